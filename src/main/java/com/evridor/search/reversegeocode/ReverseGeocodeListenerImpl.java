/*
 * Bridges the SDK's result callback to the user's ReverseGeocodeListener. onRouteResult wraps the
 * ResultProvider in a ReverseGeocodeInformationImpl and hands it, together with the request, to
 * the listener.
 */
package com.evridor.search.reversegeocode;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.ResultProvider;
import evridor.sdk.RouteResultListener3;
import evridor.sdk.ServiceRequest3;

/**
 * Receives reverse geocoding results and passes them back to the {@link ReverseGeocodeListener}
 * of the TellaNex user.
 * 
 */
class ReverseGeocodeListenerImpl extends RequestListenerAdapter implements
        RouteResultListener3 {

    ReverseGeocodeListenerImpl(ReverseGeocodeRequest container,
            ReverseGeocodeListener listener) {
        super(container, listener);
    }

    @Override
    public void onRouteResult(ResultProvider results,
            ServiceRequest3 locationRequest) {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "ReverseGeocodeListenerImpl.onReverseGeocode()", "");
        }
        // The wrapper is built before the listener is called, so an exception here means the
        // listener is never called.
        ReverseGeocodeInformationImpl reverseGeocodeInfo = new ReverseGeocodeInformationImpl(
                results);
        ((ReverseGeocodeListener) this.mListener)
                .onReverseGeocode(reverseGeocodeInfo,
                        (ReverseGeocodeRequest) this.mRequest);
        // Runs only after the listener returns; if the listener throws, this second log call is
        // skipped.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "ReverseGeocodeListenerImpl.onReverseGeocode()", "");
        }
    }
}
