package com.evridor.search.movie;

import com.evridor.common.LTKListener;

/**
 * Defines the callback interface that is used when MovieShowtime search operations are requested.
 * If you are notified that the request has been serviced, then call the methods on the
 * {@link MovieShowtimeSearchInformation} to get the individual results.
 */
public interface MovieShowtimeSearchListener extends LTKListener {
    /**
     * Notification that the movie showtime search has completed successfully.
     *
     * @param info
     *            The returned information for this search.
     * @param request
     *            Contains the request that caused this callback to be called.
     */
    void onMovieShowtimesSearch(MovieShowtimeSearchInformation info,
            MovieShowtimeSearchRequest request);
}
