/*
 * Receives a finished Request2 from the SDK and passes it to a TheaterSearchListener as
 * TheaterSearchInformation, together with the request it belongs to. RequestListenerAdapter holds
 * the request and listener, and onResult casts them back to the theater search types given to the
 * constructor.
 */
package com.evridor.search.movie;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.Request2;
import evridor.sdk.AbstractSearchListener;
import evridor.sdk.RouteResultListener2;

class TheaterSearchListenerImpl extends RequestListenerAdapter
  implements RouteResultListener2
{
  public TheaterSearchListenerImpl(TheaterSearchRequest req, TheaterSearchListener listener)
  {
    super(req, listener);
  }

  @Override
  public void onResult(Request2 request2, AbstractSearchListener requestData)
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)2, "TheaterSearchListenerImpl.onEventSearch()", "");
    }
    // A fresh information object wraps the delivered Request2 on each callback.
    TheaterSearchInformationImpl theaterSearchInfoImpl = new TheaterSearchInformationImpl(request2);
    ((TheaterSearchListener)this.mListener).onTheaterSearch(theaterSearchInfoImpl, (TheaterSearchRequest)this.mRequest);
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)3, "TheaterSearchListenerImpl.onEventSearch()", "");
    }
  }
}
