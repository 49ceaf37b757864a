package com.evridor.map.search.movie;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventPOI;

/**
 * Holds the sort of data returned by a {@link MovieSearchRequest}.
 * The data consists of:
 * <ul>
 * <li>Number of results of <code>MovieSearchRequest</code> with regard to movies/events.
 * <li>A list of POIs returned by a <code>MovieSearchRequest</code>.
 * <li>A list of movie contents.
 * </ul>
 * To retrieve the number of result search call, use {@link #getResultCount()}.
 * To retrieve POI in this <code>MovieSearchInformation</code> by index,
 *  use {@link #getPOI(int)}.
 * To retrieve the movie content of a POI in this <code>MovieSearchInformation</code> by index,
 * use {@link #getEventContent(int)}.
 */
public interface MovieSearchInformation extends LTKInformation
{
  /**
   * Returns the number of movie/event results resulting from the {@link MovieSearchRequest}.
   * 
   * @return number of movie/event results resulting from the <code>MovieSearchRequest</code>
   */
  public int getResultCount();

  /**
   * Returns the number of unique POIs returned by the <code>MovieSearchRequest</code>.
   * 
   * @return number of unique POIs returned by the <code>MovieSearchRequest</code>
   */
  public int getPOICount();

  /**
   * Returns an {@link EventPOI} object at the specified <code>index</code> in the returned array of
   * unique POIs.
   * @param index Index of <code>EventPOI</code> to return.
   * @return <code>EventPOI</code> at the specified <code>index</code> if index is valid;
   *         null otherwise.
   */
  public EventPOI getPOI(int index);

  /**
   * Returns an {@link EventContent} object at the specified <code>index</code> in the <code>POI</code>
   * at the specified <code>index</code> in the returned array of unique POIs from
   * <code>MovieSearchRequest</code>.
   * 
   * @param index Index of <code>EventContent</code> to return.
   * @return <code>EventContent</code> at the specified <code>index</code> if <code>index</code> is
   *         valid; null otherwise.
   */
  public EventContent getEventContent(int index);
}
