/*
 * Adapts the Request2 callback for a venue search. Each result is wrapped in a
 * VenueSearchInformationImpl and passed, with the originating request, to the VenueSearchListener
 * given at construction.
 */
package com.evridor.map.search.event;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.Request2;
import evridor.sdk.RequestData;
import evridor.sdk.RouteResultListener2;

class VenueSearchListenerImpl extends RequestListenerAdapter
implements RouteResultListener2
{

    public VenueSearchListenerImpl(VenueSearchRequest request, VenueSearchListener listener)
    {
        super(request, listener);
    }

    @Override
    public void onResult(Request2 searchResult, RequestData requestState)
    {
        // Both inherited fields are cast to the constructor's parameter types. requestState is not
        // forwarded to the listener.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2, "VenueSearchListenerImpl.onEventSearch()", "");
        }
        ((VenueSearchListener) mListener).onVenueSearch(
            new VenueSearchInformationImpl(searchResult),
            (VenueSearchRequest) mRequest);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3, "VenueSearchListenerImpl.onEventSearch()", "");
        }
    }
}
