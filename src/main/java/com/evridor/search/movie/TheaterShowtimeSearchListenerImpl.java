/*
 * Receives a finished Request2 from the SDK and passes it to a TheaterShowtimeSearchListener as
 * TheaterShowtimeSearchInformation, along with the originating request. RequestListenerAdapter
 * holds the request and listener, and onResult casts them back to the theater showtime types the
 * constructor accepted.
 */
package com.evridor.search.movie;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.Request2;
import evridor.sdk.AbstractSearchListener;
import evridor.sdk.RouteResultListener2;

class TheaterShowtimeSearchListenerImpl extends RequestListenerAdapter
  implements RouteResultListener2
{
  public TheaterShowtimeSearchListenerImpl(TheaterShowtimeSearchRequest req, TheaterShowtimeSearchListener listener)
  {
    super(req, listener);
  }

  @Override
  public void onResult(Request2 request2, AbstractSearchListener requestData)
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)2, "TheaterShowtimeSearchListenerImpl.onEventSearch()", "");
    }
    // Each callback wraps the delivered Request2 in a new information object before handing it to
    // the listener.
    TheaterShowtimeSearchInformationImpl theaterShowtimeSearchInfoImpl = new TheaterShowtimeSearchInformationImpl(request2);
    ((TheaterShowtimeSearchListener)this.mListener).onTheaterShowtimesSearch(theaterShowtimeSearchInfoImpl, (TheaterShowtimeSearchRequest)this.mRequest);
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)3, "TheaterShowtimeSearchListenerImpl.onEventSearch()", "");
    }
  }
}
