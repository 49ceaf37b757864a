package com.evridor.search.singlesearch;

import com.evridor.common.LTKListener;

/**
 * Interface for responding to completion of a {@link TheaterSingleSearchRequest}.
 *
 * @see TheaterSingleSearchRequest
 */
public interface TheaterSingleSearchListener extends LTKListener
{
    /**
     * This method is called when the single search request is finished.
     *
     * @param information contains the requested data.
     * @param request     the single search request this callback is responding to.
     */
    void onSingleSearch(SingleSearchInformation information, TheaterSingleSearchRequest request);
}
