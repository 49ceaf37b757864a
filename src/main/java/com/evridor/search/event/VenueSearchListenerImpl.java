package com.evridor.search.event;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.Request2;
import evridor.sdk.AbstractSearchListener;
import evridor.sdk.RouteResultListener2;

/**
 * Bridges the native result callback to the client's VenueSearchListener. The constructor
 * parameter types guarantee the casts of mListener and mRequest, and the AbstractSearchListener argument is
 * ignored.
 */
class VenueSearchListenerImpl extends RequestListenerAdapter implements RouteResultListener2 {

    public VenueSearchListenerImpl(VenueSearchRequest request, VenueSearchListener listener) {
        super(request, listener);
    }

    @Override
    public void onResult(Request2 info, AbstractSearchListener request) {
        // Codes 2 and 3 bracket the call into client code.
        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 2, "VenueSearchListenerImpl.onEventSearch()", "");

        ((VenueSearchListener) this.mListener).onVenueSearch(new VenueSearchInformationImpl(info), (VenueSearchRequest) this.mRequest);

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 3, "VenueSearchListenerImpl.onEventSearch()", "");

    }
}
