/*
 * Receives a finished Request2 from the SDK and passes it to a MovieSearchListener as
 * MovieSearchInformation, together with the request it belongs to. RequestListenerAdapter holds
 * the request and listener, and onResult casts them back to the movie search types the constructor
 * accepted.
 */
package com.evridor.search.movie;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.Request2;
import evridor.sdk.AbstractSearchListener;
import evridor.sdk.RouteResultListener2;

class MovieSearchListenerImpl extends RequestListenerAdapter
  implements RouteResultListener2
{
  public MovieSearchListenerImpl(MovieSearchRequest req, MovieSearchListener listener)
  {
    super(req, listener);
  }

  @Override
  public void onResult(Request2 request2, AbstractSearchListener requestData)
  {
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)2, "MovieSearchListenerImpl.onEventSearch()", "");
    }
    // A new information object is built on every callback, so each result delivered gets its own
    // wrapper.
    MovieSearchInformationImpl movieSearchInfoImpl = new MovieSearchInformationImpl(request2);
    ((MovieSearchListener)this.mListener).onMovieSearch(movieSearchInfoImpl, (MovieSearchRequest)this.mRequest);
    if (LtkConstants.LOGGING_ENABLED)
    {
      SegmentLogger.logNbiApiCall((byte)3, "MovieSearchListenerImpl.onEventSearch()", "");
    }
  }
}
