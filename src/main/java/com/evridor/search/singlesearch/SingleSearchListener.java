package com.evridor.search.singlesearch;

import com.evridor.common.LTKListener;

/**
 * Receives the outcome of a SingleSearchRequest. The same callback reports both success and
 * failure.
 */
public interface SingleSearchListener extends LTKListener {

    /**
     * The method that will be called when the SingleSearchRequest succeeded or failed. The
     * SingleSearchInformation is the information associated with the request. It has the results from a request.
     * 
     * @param info the search information
     * @param request the single search request
     */
    public void onSingleSearch(SingleSearchInformation info, SingleSearchRequest request);
}
