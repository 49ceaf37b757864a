package com.evridor.map.search.movie;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.EventPOI;

/**
 * Holds the sort of data returned by a {@link TheaterSearchRequest}.
 * The data consists of:
 * <ul>
 * <li>Number of result POIs from <code>TheaterSearchRequest</code>.
 * <li>A list of POIs returned by <code>TheaterSearchRequest</code>.
 * </ul>
 * To retrieve the number of result search, use {@link #getResultCount()}.
 * To retrieve POI, use {@link #getPOI(int)}.
 */
public interface TheaterSearchInformation extends LTKInformation
{
  /**
   * Returns the number of POIs in the <code>TheaterSearchInformation</code> that
   *          has been returned as result from the <code>TheaterSearchRequest</code>.
   * @return number of POIs in the <code>TheaterSearchInformation</code> that has been returned
   *         as result from the <code>TheaterSearchRequest</code>
   */
  public int getResultCount();

  /**
   * <code>getPOI</code> retrieves an {@link EventPOI} for a given index
   * passed in from a <code>TheaterSearchInformation</code> object.
   *
   * @param index index of the EventPOI of theater info
   * @return EventPOI of theater info
   */
  public EventPOI getPOI(int index);
}
