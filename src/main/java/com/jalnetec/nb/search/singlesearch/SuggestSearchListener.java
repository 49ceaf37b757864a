package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.RequestListener;

/**
 * Used by search object to communicate information to the application about the status of the search.
 * 
 */
public interface SuggestSearchListener extends RequestListener {
    /**
     * Called when results are available for the current request.
     * 
     * @param resultSet results of search
     * @param handle the request handle associated with this suggest search request
     */
    public void onSuggestResult(SingleSearchResult resultSet, RequestHandle handle);

}
