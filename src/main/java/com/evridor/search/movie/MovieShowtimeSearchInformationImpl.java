/*
 * Exposes a movie showtime result, held in a Request2, as one event plus a list of places.
 * getEventContent reads only the first event, while getResultCount and getPOI work over the
 * places, so here the result count is a place count. As in the other classes in this package, the
 * constructor casts and stores the Request2. When logging is enabled, each reading method except
 * getInternalObject is bracketed by two SegmentLogger calls.
 */
package com.evridor.search.movie;

import com.evridor.common.LTKObject;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;

import evridor.sdk.Request2;

class MovieShowtimeSearchInformationImpl implements LTKObject, MovieShowtimeSearchInformation
{
  /**
   * Set once in the constructor and read by every accessor.
   */
  private Request2 request2;

  public MovieShowtimeSearchInformationImpl(Object result)
  {
    this.request2 = ((Request2)result);
  }

  @Override
  public EventContent getEventContent()
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)0, "MovieShowtimeSearchInformationImpl.getEventContent()", "");
    }
    EventContent eventContent = null;
    // With zero events the method returns null instead of calling getEventAt(0); any events after
    // index 0 are never exposed.
    if (this.request2.getEventCount() != 0)
    {
      eventContent = new EventContent(this.request2.getEventAt(0));
    }
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)1, "MovieShowtimeSearchInformationImpl.getEventContent()", "");
    }
    return eventContent;
  }

  @Override
  public Object getInternalObject()
  {
    return this.request2;
  }

  @Override
  public EventPOI getPOI(int index)
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)0, "MovieShowtimeSearchInformationImpl.getPOI()", "" + index);
    }
    // The place is wrapped as returned, with no null check, unlike getPOI in
    // MovieSearchInformationImpl.
    EventPOI eventPOI = new EventPOI(this.request2.getPoiAt(index));
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)1, "MovieShowtimeSearchInformationImpl.getPOI()", "");
    }
    return eventPOI;
  }

  @Override
  public int getResultCount()
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)0, "MovieShowtimeSearchInformationImpl.getResultCount()", "");
    }
    // Counts places, not events, so a caller that loops getPOI(i) for i from 0 up to this count
    // stays inside the place list.
    int count = this.request2.getPOICount();
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)1, "MovieShowtimeSearchInformationImpl.getResultCount()", "" + count);
    }
    return count;
  }

  @Override
  public boolean hasMoreResults()
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)0, "MovieShowtimeSearchInformationImpl.hasMoreResults()", "");
    }
    boolean hasMoreResults = this.request2.hasMoreResults();
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)1, "MovieShowtimeSearchInformationImpl.hasMoreResults()", "" + hasMoreResults);
    }
    return hasMoreResults;
  }
}
