/*
 * Exposes a movie search result, held in a Request2, through the MovieSearchInformation interface.
 * The constructor casts the result object once and keeps it. Each accessor then reads from that
 * same Request2, wrapping events in EventContent and places in EventPOI, and getInternalObject
 * returns the Request2 itself. When LtkConstants.LOGGING_ENABLED is set, every accessor except
 * getInternalObject makes one SegmentLogger call before reading and one after, passing the
 * argument or the result as text.
 */
package com.evridor.search.movie;

import com.evridor.common.LTKObject;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;

import evridor.sdk.Request2;

class MovieSearchInformationImpl implements LTKObject, MovieSearchInformation
{
  /**
   * Set only in the constructor, never reassigned, and read by every accessor.
   */
  private Request2 request2;

  /**
   * The cast throws ClassCastException unless result is a Request2; a null result passes the cast
   * and fails later, at the first accessor call.
   */
  public MovieSearchInformationImpl(Object result)
  {
    this.request2 = ((Request2)result);
  }

  @Override
  public EventContent getEventContent(int index)
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)0, "MovieSearchInformationImpl.getEventContent()", "" + index);
    }
    // There is no range check here, so an out-of-range index is handled however
    // Request2.getEventAt handles it.
    EventContent eventContent = new EventContent(this.request2.getEventAt(index));
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)1, "MovieSearchInformationImpl.getEventContent()", "");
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
      SegmentLogger.logNbiApiCall((byte)0, "MovieSearchInformationImpl.getPOI()", "" + index);
    }
    EventPOI eventPOI = null;
    // When there is no place at this index the method returns null rather than an EventPOI, so
    // callers must check the result.
    if (this.request2.getPoiAt(index) != null)
    {
      eventPOI = new EventPOI(this.request2.getPoiAt(index));
    }
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)1, "MovieSearchInformationImpl.getPOI()", "");
    }
    return eventPOI;
  }

  @Override
  public int getPOICount()
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)0, "MovieSearchInformationImpl.getPOICount()", "");
    }
    int count = this.request2.getPOICount();
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)1, "MovieSearchInformationImpl.getPOICount()", "" + count);
    }
    return count;
  }

  @Override
  public int getResultCount()
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)0, "MovieSearchInformationImpl.getResultCount()", "");
    }
    // The result count is the number of events; places are counted separately by getPOICount, so
    // the two numbers need not match.
    int count = this.request2.getEventCount();
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)1, "MovieSearchInformationImpl.getResultCount()", "" + count);
    }
    return count;
  }

  @Override
  public boolean hasMoreResults()
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)0, "MovieSearchInformationImpl.hasMoreResults()", "");
    }
    boolean hasMoreResults = this.request2.hasMoreResults();
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)1, "MovieSearchInformationImpl.hasMoreResults()", "" + hasMoreResults);
    }
    return hasMoreResults;
  }
}
