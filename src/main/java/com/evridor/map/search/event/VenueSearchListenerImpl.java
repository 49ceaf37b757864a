package com.evridor.map.search.event;

import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NbiEventLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.PoiSearchResult2;
import evridor.sdk.RequestData;
import evridor.sdk.RouteResultListener2;

/**
 * Adapts the SDK result callback to a VenueSearchListener and wraps each result in a
 * VenueSearchInformationImpl.
 */
class VenueSearchListenerImpl extends RequestListenerAdapter
implements RouteResultListener2
{

    public VenueSearchListenerImpl(VenueSearchRequest request, VenueSearchListener listener)
    {
        super(request, listener);
    }

    /**
     * A new wrapper is built for each callback and handed to the listener together with the
     * request cast to VenueSearchRequest.
     */
    @Override
    public void onResult(PoiSearchResult2 searchResult, RequestData requestState)
    {
        if (LtkConstants.LOGGING_ENABLED) {
            NbiEventLogger.logApiCall((byte) 2, "VenueSearchListenerImpl.onEventSearch()", "");
        }
        ((VenueSearchListener) mListener).onVenueSearch(
            new VenueSearchInformationImpl(searchResult),
            (VenueSearchRequest) mRequest);
        if (LtkConstants.LOGGING_ENABLED) {
            NbiEventLogger.logApiCall((byte) 3, "VenueSearchListenerImpl.onEventSearch()", "");
        }
    }
}
