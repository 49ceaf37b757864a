/*
 * Bridges the SDK's RouteResultListener2 callback to a TheaterSearchListener. Each Request2 passed
 * to onResult is wrapped in a new TheaterSearchInformationImpl and handed to onTheaterSearch,
 * together with the TheaterSearchRequest given to the constructor.
 */
package com.evridor.map.search.movie;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.AbstractSearchListener;
import evridor.sdk.Request2;
import evridor.sdk.RouteResultListener2;

/**
 * Turns a Request2 into TheaterSearchInformation and hands it to the listener with the
 * originating request.
 */
class TheaterSearchListenerImpl extends RequestListenerAdapter implements RouteResultListener2 {


	public TheaterSearchListenerImpl(TheaterSearchRequest request, TheaterSearchListener listener){
		super(request, listener);
	}


	/**
	 * requestData is not used. The casts rely on the adapter keeping the TheaterSearchRequest and
	 * TheaterSearchListener passed to the constructor.
	 */
	@Override
	public void onResult(Request2 searchResult, AbstractSearchListener requestData) {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 2, 
					"TheaterSearchListenerImpl.onEventSearch()", "");
		}
		((TheaterSearchListener)mListener).onTheaterSearch(
				new TheaterSearchInformationImpl(searchResult), 
				(TheaterSearchRequest) mRequest);
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 3, 
					"TheaterSearchListenerImpl.onEventSearch()", "");
		}

	}

}
