/*
 * Connects the native search callback to the application's FuelSearchListener.
 * FuelSearchRequest.startSearch creates one per search, and onEvent wraps each native result and
 * passes it on with the originating request, which the base adapter holds.
 */
package com.evridor.search.fuel;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.EventListener3;
import evridor.sdk.RouteInfo3;
import evridor.sdk.SearchRequest3;

class FuelSearchListenerImpl extends RequestListenerAdapter implements EventListener3 {

    public FuelSearchListenerImpl(FuelSearchRequest request, FuelSearchListener listener) {
        super(request, listener);
    }

    @Override
    public void onEvent(RouteInfo3 res, SearchRequest3 searchRequest) {
        // Code 2 marks delivery start and code 3 its end, so an exception thrown by the listener
        // skips the end log.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2, "FuelSearchListenerImpl.onFuelSearch()", "");
        }
        ((FuelSearchListener) mListener).onFuelSearch(new FuelSearchInformationImpl(res), (FuelSearchRequest) mRequest);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3, "FuelSearchListenerImpl.onFuelSearch()", "");
        }
    }

}
