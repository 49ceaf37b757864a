package com.evridor.search.singlesearch;

import com.evridor.common.LTKListener;

/**
 * The listener interface for receiving the results of a SuggestionListRequest.
 * 
 */
public interface SuggestionListListener extends LTKListener {

    /**
     * This method will be called when the SuggestionListRequest succeeded or failed. The SuggestionListInformation is
     * the information associated with the request. It has the results from a request.
     * 
     * @param info the information with the the SuggestionListRequest
     * @param request the SuggestionListRequest
     * 
     */
    public void onSuggestionList(SuggestionListInformation info, SuggestionListRequest request);
}
