package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.RequestListener;

/**
 * Used by search object to communicate information to the application about the status of the search.
 * 
 */
public interface SuggestionListSearchListener extends RequestListener {

    /**
     * Callback indicating results are available for the matched suggestions.
     * 
     * @param resultSet match results
     * @param handle the request handle associated with this suggest search request
     */
    public void onSuggestionsResult(KeywordSuggestResult resultSet, RequestHandle handle);

    /**
     * Callback indicating status of the request.
     * 
     * @param handle the request handle associated with the request
     * @param status message indicating status of the request.
     */
    public void onStatus(RequestHandle handle, String status);

    /**
     * Callback indicating error during the request.
     * 
     * @param error exception indicating error
     * @param handle the request handle associated with this request
     * @param errorMsg message
     */
    public void onError(NBException error, RequestHandle handle, String errorMsg);

}
