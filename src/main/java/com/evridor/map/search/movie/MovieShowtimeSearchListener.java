package com.evridor.map.search.movie;

import com.evridor.common.LTKListener;

/**
 * A class that implements this interface receives callbacks
 * (via the {@link #onMovieShowtimesSearch(MovieShowtimeSearchInformation, MovieShowtimeSearchRequest)}
 * method) when an application 
 * has made an explicit request for movie showtime information for a movie at a theater.
 */
public interface MovieShowtimeSearchListener extends LTKListener {
  /**
   * This callback is invoked when a MovieShowtimesSearch is finished.
   * 
   * @param movieShowtimeSearchInfo a MovieShowtimeSearchInformation instance
   * stores a user-selected movie info
   * @param movieShowtimeSearchRequest a MovieShowtimeSearchRequest object
   */
  public void onMovieShowtimesSearch(MovieShowtimeSearchInformation movieShowtimeSearchInfo,
                                     MovieShowtimeSearchRequest movieShowtimeSearchRequest);
}
