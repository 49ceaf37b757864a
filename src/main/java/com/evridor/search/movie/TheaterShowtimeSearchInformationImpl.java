/*
 * Exposes a theater showtime result, held in a Request2, as a single place. getEventPOI wraps only
 * the first place and returns null when there is none. hasMoreResults is fixed to false without
 * consulting the Request2, so this result is never reported as having more pages.
 */
package com.evridor.search.movie;

import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.TypedPlaceResult;

import evridor.sdk.Request2;

class TheaterShowtimeSearchInformationImpl    
  implements TheaterShowtimeSearchInformation
{
  private Request2 request2;

  public TheaterShowtimeSearchInformationImpl(Object result)
  {
    this.request2 = ((Request2)result);
  }

  @Override
  public EventPOI getEventPOI()
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)0, "TheaterShowtimeSearchInformationImpl.getEventPOI()", "");
    }
    EventPOI eventPOI = null;
    // Only index 0 is read; when it holds no place, the method returns null instead of an
    // EventPOI.
    TypedPlaceResult place = this.request2.getPoiAt(0);
    if (place != null)
    {
      eventPOI = new EventPOI(place);
    }
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)1, "TheaterShowtimeSearchInformationImpl.getEventPOI()", "");
    }
    return eventPOI;
  }

  @Override
  public Object getInternalObject()
  {
    return this.request2;
  }

  @Override
  public boolean hasMoreResults()
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)0, "TheaterShowtimeSearchInformationImpl.hasMoreResults()", "");
    }
    // Constant false, yet still logged, so this call appears in the trace like the other
    // accessors.
    boolean hasMoreResults = false;
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)1, "TheaterShowtimeSearchInformationImpl.hasMoreResults()", "" + hasMoreResults);
    }
    return hasMoreResults;
  }
}
