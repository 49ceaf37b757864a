package com.evridor.search.movie;

import com.evridor.common.LTKListener;

/**
 * Defines the callback interface that is used when TheaterShowtime search operations are requested.
 * If you are notified that the request has been serviced, then call the methods on the
 * {@link TheaterShowtimeSearchInformation} to get the individual results.
 */
public interface TheaterShowtimeSearchListener extends LTKListener {
    /**
     * Notification that the theater showtime search has completed successfully.
     * 
     * @param info
     *            The returned information for this search.
     * @param request
     *            Contains the request that caused this callback to be called.
     */
    void onTheaterShowtimesSearch(TheaterShowtimeSearchInformation info,
            TheaterShowtimeSearchRequest request);
}
