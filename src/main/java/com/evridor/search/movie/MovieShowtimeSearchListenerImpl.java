/*
 * Receives a finished Request2 from the SDK and passes it to a MovieShowtimeSearchListener as
 * MovieShowtimeSearchInformation, along with the originating request. RequestListenerAdapter holds
 * the request and listener, and onResult casts them back to the showtime types the constructor
 * accepted.
 */
package com.evridor.search.movie;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.Request2;
import evridor.sdk.AbstractSearchListener;
import evridor.sdk.RouteResultListener2;

class MovieShowtimeSearchListenerImpl extends RequestListenerAdapter
  implements RouteResultListener2
{
  public MovieShowtimeSearchListenerImpl(MovieShowtimeSearchRequest req, MovieShowtimeSearchListener listener)
  {
    super(req, listener);
  }

  @Override
  public void onResult(Request2 request2, AbstractSearchListener requestData)
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)2, "MovieShowtimeSearchListenerImpl.onEventSearch()", "");
    }
    // Each callback builds its own wrapper around the delivered Request2 before notifying the
    // listener.
    MovieShowtimeSearchInformationImpl movieShowtimeSearchInfoImpl = new MovieShowtimeSearchInformationImpl(request2);
    ((MovieShowtimeSearchListener)this.mListener).onMovieShowtimesSearch(movieShowtimeSearchInfoImpl, (MovieShowtimeSearchRequest)this.mRequest);
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)3, "MovieShowtimeSearchListenerImpl.onEventSearch()", "");
    }
  }
}
