package com.evridor.search.singlesearch;

import com.evridor.common.LTKListener;

/**
 * A callback interface for getting notification when the results of a movie search are returned.
 * 
 * @see MovieSingleSearchRequest
 * 
 */
public interface MovieSingleSearchListener extends LTKListener {
    
    /**
     * This callback is invoked when movie related search results are returned from the
     * server.
     * 
     * @param progressInformation The search information returned for the request.
     * @param request The original request-object which initiated this call-back.
     */
    void onSingleSearch(SingleSearchInformation progressInformation,
            MovieSingleSearchRequest request);
    
}
