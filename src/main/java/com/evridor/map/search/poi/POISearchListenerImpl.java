/*
 * Adapts the SDK's response callback to the public POI listener. When a response arrives, the raw
 * result list is wrapped in a new information object and passed to the client listener, together
 * with the request this adapter was built for.
 */
package com.evridor.map.search.poi;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.ItemList5;
import evridor.sdk.PoiSearch2;
import evridor.sdk.RouteResponseListener;

class POISearchListenerImpl extends RequestListenerAdapter implements
		RouteResponseListener {

	public POISearchListenerImpl(POISearchRequest region, POISearchListener l) {
		// The base class keeps the request and the listener, and onResponse casts them back to
		// their POI types.
		super(region, l);
	}

	/**
	 * Receives the search result and forwards it to the client listener.
	 */
	@Override
	public void onResponse(ItemList5 result, PoiSearch2 request) {
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 2,
					"POISearchListenerImpl.onLocalSearch()", "");
		}
		((POISearchListener)mListener).onLocalSearch(new POISearchInformationImpl(result),(POISearchRequest)mRequest);
		if(LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 3,
					"POISearchListenerImpl.onLocalSearch()", "");
		}
	}
}
