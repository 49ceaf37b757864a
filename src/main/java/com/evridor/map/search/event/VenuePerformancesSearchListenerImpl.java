/*
 * Adapts the Request2 callback for a venue performances search. Each result becomes a
 * VenuePerformancesSearchInformationImpl, which is passed with the originating request to the
 * VenuePerformancesSearchListener given at construction.
 */
package com.evridor.map.search.event;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.Request2;
import evridor.sdk.RequestData;
import evridor.sdk.RouteResultListener2;

class VenuePerformancesSearchListenerImpl extends RequestListenerAdapter
implements RouteResultListener2
{

    public VenuePerformancesSearchListenerImpl(VenuePerformancesSearchRequest request, VenuePerformancesSearchListener listener)
    {
        super(request, listener);
    }

    @Override
    public void onResult(Request2 searchResult, RequestData requestState)
    {
        // The listener runs synchronously between the two log calls. requestState is not
        // forwarded, and a null result is wrapped as is.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2, "VenuePerformancesSearchListenerImpl.onEventSearch()", "");
        }
        ((VenuePerformancesSearchListener) mListener).onVenuePerformancesSearch(
            new VenuePerformancesSearchInformationImpl(searchResult),
            (VenuePerformancesSearchRequest) mRequest);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3, "VenuePerformancesSearchListenerImpl.onEventSearch()", "");
        }
    }
}
