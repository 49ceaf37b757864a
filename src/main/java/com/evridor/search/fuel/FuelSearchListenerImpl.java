package com.evridor.search.fuel;

import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NbiEventLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.FuelSearchEventListener;
import evridor.sdk.FuelSearchHandler;
import evridor.sdk.FuelSearchResult;

/**
 * Bridges the native fuel search event to the public FuelSearchListener.
 */
class FuelSearchListenerImpl extends RequestListenerAdapter implements FuelSearchEventListener {

    public FuelSearchListenerImpl(FuelSearchRequest request, FuelSearchListener listener) {
        super(request, listener);
    }

    @Override
    public void onEvent(FuelSearchResult res, FuelSearchHandler searchRequest) {
        // A new FuelSearchInformationImpl wraps each result. The casts assume the request and
        // listener given to the constructor.
        if (LtkConstants.LOGGING_ENABLED) {
            NbiEventLogger.logApiCall((byte) 2, "FuelSearchListenerImpl.onFuelSearch()", "");
        }
        ((FuelSearchListener) mListener).onFuelSearch(new FuelSearchInformationImpl(res), (FuelSearchRequest) mRequest);
        if (LtkConstants.LOGGING_ENABLED) {
            NbiEventLogger.logApiCall((byte) 3, "FuelSearchListenerImpl.onFuelSearch()", "");
        }
    }

}
