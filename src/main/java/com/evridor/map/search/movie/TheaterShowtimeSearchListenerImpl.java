/*
 * Bridges the SDK's RouteResultListener2 callback to a TheaterShowtimeSearchListener. Each
 * Request2 passed to onResult is wrapped in a new TheaterShowtimeSearchInformationImpl and handed
 * to onTheaterShowtimesSearch, together with the TheaterShowtimeSearchRequest given to the
 * constructor.
 */
package com.evridor.map.search.movie;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.AbstractSearchListener;
import evridor.sdk.Request2;
import evridor.sdk.RouteResultListener2;

/**
 * Turns a Request2 into TheaterShowtimeSearchInformation and hands it to the listener with
 * the originating request.
 */
class TheaterShowtimeSearchListenerImpl extends RequestListenerAdapter implements RouteResultListener2 {


	public TheaterShowtimeSearchListenerImpl(TheaterShowtimeSearchRequest request, 
			TheaterShowtimeSearchListener listener){
		super(request, listener);
	}


	/**
	 * requestData is not used. The TheaterShowtimeSearchRequest constructor passes itself as the
	 * request, so mRequest is the request that issued this search, provided the adapter keeps it
	 * as given.
	 */
	@Override
	public void onResult(Request2 searchResult, AbstractSearchListener requestData) {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 2, 
					"TheaterShowtimeSearchListenerImpl.onEventSearch()", "");
		}
		((TheaterShowtimeSearchListener)mListener).onTheaterShowtimesSearch(
				new TheaterShowtimeSearchInformationImpl(searchResult), 
				(TheaterShowtimeSearchRequest) mRequest);
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 3, 
					"TheaterShowtimeSearchListenerImpl.onEventSearch()", "");
		}

	}

}
