package com.evridor.map.search.movie;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventPOI;

/**
 * Holds the data returned by a {@link MovieShowtimeSearchRequest}: the showtimes
 * of a movie at theaters.
 */
public interface MovieShowtimeSearchInformation extends LTKInformation
{
  /**
   * Returns the number of movie showing results for a movie at a theater.
   * @return Number of movie showing results for a movie at a theater.
   */
  public int getResultCount();

  /**
   * Returns an <code>EventPOI</code> object at the specified index in the array of
   * <code>EventPOI</code> objects.
   * @param index Index of <code>EventPOI</code> to return in search results.
   * @return An <code>EventPOI</code> at the specified index of array or null if
   *         an invalid index is passed.
   */
  public EventPOI getPOI(int index);

  /**
   * Returns an <code>EventContent</code> object containing user-selected movie.
   * @return An <code>EventContent</code> object containing user-selected movie or null by default.
   */
  public EventContent getEventContent();
}
