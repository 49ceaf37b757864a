/*
 * Bridges the native search callback to the application's FuelSearchListener. When the native
 * layer delivers a RouteInfo3, onEvent wraps it in a FuelSearchInformationImpl and passes it on,
 * together with the FuelSearchRequest given at construction.
 */
package com.evridor.map.search.fuel;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.EventListener3;
import evridor.sdk.RouteInfo3;
import evridor.sdk.SearchRequest3;

/**
 * This is implementation of EventListener.
 */
class FuelSearchListenerImpl extends RequestListenerAdapter implements
        EventListener3 {

    /**
     * Constructor for the class;
     *
     * @param request
     *            Request for fuel search
     * @param listener
     *            Listener registered for fuel search
     */
    public FuelSearchListenerImpl(FuelSearchRequest request,
            FuelSearchListener listener) {
        // onEvent casts mListener and mRequest back to the fuel types, so they must hold the
        // objects passed here.
        super(request, listener);
    }

    @Override
    public void onEvent(RouteInfo3 routeInfo, SearchRequest3 request) {

        // Bytes 2 and 3 bracket the callback dispatch, where API calls use 0 and 1. The native
        // SearchRequest3 argument is not used; the stored FuelSearchRequest is passed instead.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2,
                    "FuelSearchListenerImpl.onFuelSearch()", "");
        }

        ((FuelSearchListener) mListener)
                .onFuelSearch(new FuelSearchInformationImpl(routeInfo),
                        (FuelSearchRequest) mRequest);

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3,
                    "FuelSearchListenerImpl.onFuelSearch()", "");
        }

    }

}
