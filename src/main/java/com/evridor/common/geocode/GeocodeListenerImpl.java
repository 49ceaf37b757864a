/*
 * Turns ResultListener3 callbacks for geocode requests into GeocodeListener calls. onResult wraps
 * the data source in GeocodeInformationImpl, copies the request's Location2 onto it, and passes
 * both to the listener held by RequestListenerAdapter, with log codes 2 and 3 around the call.
 */
package com.evridor.common.geocode;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.ResultListener3;
import evridor.sdk.RouteDataSource;
import evridor.sdk.ServiceRequest2;

/*package*/ class GeocodeListenerImpl extends RequestListenerAdapter implements
		ResultListener3 {

	public GeocodeListenerImpl(GeocodeRequest request,
			GeocodeListener listener) {
		super(request, listener);
	}
	/**
	 * Called when a {@link GeocodeRequest } has produced a result.
	 * 
	 * @param dataSource
	 *            object representing the geocode result
	 * @param request
	 *            The corresponding request
	 */
	public void onResult(RouteDataSource dataSource, ServiceRequest2 request) {
		boolean bLogging = LtkConstants.LOGGING_ENABLED;
		if (bLogging) {
			SegmentLogger.logNbiApiCall((byte) 2,
					"GeocodeListenerImpl.onGeocode()", "");
		}
		// The request stored at construction is used, not the request parameter.
		GeocodeRequest mRequest = (GeocodeRequest)this.mRequest;
		GeocodeInformation geocodeInfo= new GeocodeInformationImpl(dataSource);
		((GeocodeInformationImpl)geocodeInfo).setJccLocation(mRequest.getJccLocation());
		((GeocodeListener)this.mListener).onGeocode(geocodeInfo, mRequest);
		if (bLogging) {
			SegmentLogger.logNbiApiCall((byte) 3,
					"GeocodeListenerImpl.onGeocode()", "");
		}
	}

}
