package com.evridor.search.movie;

import com.evridor.common.LTKListener;

/**
 * Defines the callback interface that is used when Theater search operations are requested. If you
 * are notified that the request has been serviced, then call the methods on the
 * {@link TheaterSearchInformation} to get the individual results.
 */
public interface TheaterSearchListener extends LTKListener {
    /**
     * Notification that the Theater search has completed successfully.
     *
     * @param info
     *            Returns the returned information for this search.
     * @param request
     *            Contains the request that caused this callback to be called.
     */
    void onTheaterSearch(TheaterSearchInformation info, TheaterSearchRequest request);
}
