/*
 * Adapts the Request2 from a theater showtime search to TheaterShowtimeSearchInformation, exposing
 * a single theater as the POI at index 0. Paging is not offered: hasMoreResults never consults the
 * request. Both getters that log do so only when LtkConstants.LOGGING_ENABLED is set.
 */
package com.evridor.map.search.movie;

import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.TypedPlaceResult;

import evridor.sdk.Request2;

/**
 * Wraps a Request2. The constructor cast throws ClassCastException for any other type.
 */
class TheaterShowtimeSearchInformationImpl implements TheaterShowtimeSearchInformation {
	private Request2 searchResult;
	
	public TheaterShowtimeSearchInformationImpl(Object internalObj) {
		searchResult = (Request2) internalObj;
	}

	@Override
	public EventPOI getEventPOI() {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"TheaterShowtimeSearchInformationImpl.getEventPOI()", "");
		}
		EventPOI ret = null;
		// Only index 0 is read. A null place result gives null instead of an EventPOI around null.
		TypedPlaceResult placeResult = searchResult.getPoiAt(0);
		if(placeResult != null){
			ret = new EventPOI(placeResult);
		}
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"TheaterShowtimeSearchInformationImpl.getEventPOI()", "");
		}
		return ret;
	}

	@Override
	public Object getInternalObject() {
		return searchResult;
	}

	/**
	 * Always returns false without consulting the Request2, so callers never see further results
	 * here. Both logging calls still run, and the second records false.
	 */
	@Override
	public boolean hasMoreResults() {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"TheaterShowtimeSearchInformationImpl.hasMoreResults()", "");
		}
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"TheaterShowtimeSearchInformationImpl.hasMoreResults()", "" + false);
		}

		return false;
	}

}
