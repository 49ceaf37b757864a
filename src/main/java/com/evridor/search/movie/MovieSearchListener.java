package com.evridor.search.movie;

import com.evridor.common.LTKListener;

/**
 * Defines the callback interface that is used when Movie search operations are requested. If you
 * are notified that the request has been serviced, then call the methods on the
 * {@link MovieSearchInformation} to get the individual results.
 */
public interface MovieSearchListener extends LTKListener {
    /**
     * Notification that the Movie search has completed successfully.
     *
     * @param info
     *            Returns the returned information for this search.
     * @param request
     *            Contains the request that caused this callback to be called.
     */
    void onMovieSearch(MovieSearchInformation info, MovieSearchRequest request);
}
