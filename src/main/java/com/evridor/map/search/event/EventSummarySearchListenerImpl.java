/*
 * Adapts the Request2 callback for an event summary search. Each result is wrapped in an
 * EventSummarySearchInformationImpl, so the listener also gets summaries and the response's total
 * count.
 */
package com.evridor.map.search.event;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.Request2;
import evridor.sdk.RequestData;
import evridor.sdk.RouteResultListener2;

class EventSummarySearchListenerImpl extends RequestListenerAdapter
implements RouteResultListener2
{

    public EventSummarySearchListenerImpl(EventSummarySearchRequest request, EventSummarySearchListener listener)
    {
        super(request, listener);
    }

    @Override
    public void onResult(Request2 searchResult, RequestData requestState)
    {
        // mListener and mRequest are cast to the types the constructor accepts. requestState is
        // dropped, and a null result still reaches the listener, wrapped.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2, "EventSummarySearchListenerImpl.onEventSearch()", "");
        }
        ((EventSummarySearchListener) mListener).onEventSummarySearch(
            new EventSummarySearchInformationImpl(searchResult),
            (EventSummarySearchRequest) mRequest);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3, "EventSummarySearchListenerImpl.onEventSearch()", "");
        }
    }
}
