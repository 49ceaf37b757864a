/*
 * Turns RouteResultListener3 callbacks into ReverseGeocodeListener calls. onRouteResult wraps the
 * ResultProvider in ReverseGeocodeInformationImpl and passes it with the stored request, logged
 * with codes 2 and 3.
 */
package com.evridor.common.geocode;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.ResultProvider;
import evridor.sdk.RouteResultListener3;
import evridor.sdk.ServiceRequest3;

class ReverseGeocodeListenerImpl extends RequestListenerAdapter implements RouteResultListener3{

	ReverseGeocodeListenerImpl(ReverseGeocodeRequest request,ReverseGeocodeListener listener){
		super(request,listener);
	}
	/**
	 * The request parameter is ignored, and the wrapper's MapLocation is built before the listener
	 * runs.
	 */
	public void onRouteResult(ResultProvider result,ServiceRequest3 request){
		boolean bLogging = LtkConstants.LOGGING_ENABLED;
		if(bLogging){
			SegmentLogger.logNbiApiCall((byte) 2, "ReverseGeocodeListenerImpl.onReverseGeocode()", "");
		}
		((ReverseGeocodeListener)this.mListener).onReverseGeocode(
				new ReverseGeocodeInformationImpl(result),
				(ReverseGeocodeRequest)this.mRequest
				);
		if(bLogging){
			SegmentLogger.logNbiApiCall((byte) 3, "ReverseGeocodeListenerImpl.onReverseGeocode()", "");
		}
	}

}
