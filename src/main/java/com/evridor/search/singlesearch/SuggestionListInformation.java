package com.evridor.search.singlesearch;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.SuggestionList;

/**
 * The Interface SuggestionListInformation represents the results of a SuggestionListRequest.
 */
public interface SuggestionListInformation extends LTKInformation {

    /**
     * The number of elements available on the suggestionList.
     * 
     * @return the result count
     */
    public int getResultCount();

    /**
     * The suggestionList item information conforming to the search filters and location.
     * 
     * @param index index of the item
     * @return suggestionList item information
     */
    public SuggestionList getSuggestionList(int index);
}
