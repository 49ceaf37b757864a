package com.evridor.search.event;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.Request2;
import evridor.sdk.AbstractSearchListener;
import evridor.sdk.RouteResultListener2;

/**
 * Bridges the native result callback to the client's EventSearchListener. The casts of mListener
 * and mRequest hold because the constructor accepts only those types, and the AbstractSearchListener argument
 * is not used.
 */
class EventSearchListenerImpl extends RequestListenerAdapter implements RouteResultListener2 {

    public EventSearchListenerImpl(EventSearchRequest request, EventSearchListener listener) {
        super(request, listener);
    }

    @Override
    public void onResult(Request2 info, AbstractSearchListener request) {
        // Codes 2 and 3 bracket the call into client code.
        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 2, "EventSearchListenerImpl.onEventSearch()", "");

        ((EventSearchListener) this.mListener).onEventSearch(new EventSearchInformationImpl(info), (EventSearchRequest) this.mRequest);

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 3, "EventSearchListenerImpl.onEventSearch()", "");

    }
}
