package com.evridor.search.singlesearch;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.SuggestMatch;

/**
 * Interface for accessing the result of a {@link SuggestionSearchRequest}.
 * An instance of this interface can only be obtained from the
 * {@link SuggestionSearchListener#onSuggestionSearch(SuggestionSearchInformation, SuggestionSearchRequest)}
 * callback.
 */
public interface SuggestionSearchInformation extends LTKInformation
{
    /**
     * Get the count of {@link SuggestMatch}es received.
     *
     * @return the count of {@link SuggestMatch}es received.
     */
    int getResultCount();

    /**
     * Get the {@link SuggestMatch} at the specified index.
     *
     * @param index zero-based
     * @return A {@link SuggestMatch}.
     */
    SuggestMatch getSuggestMatch(int index);
}
