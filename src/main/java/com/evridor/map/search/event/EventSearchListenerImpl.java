/*
 * Adapts the Request2 callback for an event search. On each result it wraps the Request2 in an
 * EventSearchInformationImpl and hands it, with the originating request, to the
 * EventSearchListener given at construction.
 */
package com.evridor.map.search.event;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.Request2;
import evridor.sdk.RequestData;
import evridor.sdk.RouteResultListener2;

class EventSearchListenerImpl extends RequestListenerAdapter
implements RouteResultListener2
{

    public EventSearchListenerImpl(EventSearchRequest request, EventSearchListener listener)
    {
        super(request, listener);
    }

    @Override
    public void onResult(Request2 searchResult, RequestData requestState)
    {
        // requestState is not passed on. Only the wrapped result and the stored request reach the
        // listener, and this happens between the two log calls.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2, "EventSearchListenerImpl.onEventSearch()", "");
        }
        ((EventSearchListener) mListener).onEventSearch(
            new EventSearchInformationImpl(searchResult),
            (EventSearchRequest) mRequest);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3, "EventSearchListenerImpl.onEventSearch()", "");
        }
    }
}
