/*
 * Exposes a theater search result, held in a Request2, as a list of places. getResultCount reports
 * the Request2 place count and getPOI wraps the place at an index, so callers read indexes from 0
 * up to that count. Unlike the movie information classes, it does not implement LTKObject, yet it
 * still returns the Request2 through getInternalObject.
 */
package com.evridor.search.movie;

import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;

import evridor.sdk.Request2;

class TheaterSearchInformationImpl    
  implements TheaterSearchInformation
{
  private Request2 request2;

  public TheaterSearchInformationImpl(Object result)
  {
    // Throws ClassCastException for anything other than a Request2; the stored reference is never
    // replaced.
    this.request2 = ((Request2)result);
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
      SegmentLogger.logNbiApiCall((byte)0, "TheaterSearchInformationImpl.getPOI()", "" + index);
    }
    // No null check is made, so whatever getPoiAt returns for this index is wrapped directly.
    EventPOI result = new EventPOI(this.request2.getPoiAt(index));
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)1, "TheaterSearchInformationImpl.getPOI()", "");
    }
    return result;
  }

  @Override
  public int getResultCount()
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)0, "TheaterSearchInformationImpl.getResultCount()", "");
    }
    int count = this.request2.getPOICount();
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)1, "TheaterSearchInformationImpl.getResultCount()", "" + count);
    }
    return count;
  }

  @Override
  public boolean hasMoreResults()
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)0, "TheaterSearchInformationImpl.hasMoreResults()", "");
    }
    boolean hasMoreResults = this.request2.hasMoreResults();
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)1, "TheaterSearchInformationImpl.hasMoreResults()", "" + hasMoreResults);
    }
    return hasMoreResults;
  }
}
