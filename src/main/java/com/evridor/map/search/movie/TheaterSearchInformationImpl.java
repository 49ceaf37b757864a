/*
 * Adapts a theater search result held in a Request2 to TheaterSearchInformation. Each result is a
 * theater, read as a POI by index, and the result count is the POI count.
 * TheaterShowtimeSearchRequest calls getResultCount to validate a theater index, then getPOI to
 * take that theater's search filter. Getters other than getInternalObject log around their
 * delegate call when LtkConstants.LOGGING_ENABLED is set.
 */
package com.evridor.map.search.movie;

import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;

import evridor.sdk.Request2;

/**
 * Wraps a Request2 from a theater search. The constructor cast throws ClassCastException
 * for any other type.
 */
class TheaterSearchInformationImpl implements TheaterSearchInformation {
	private Request2 searchResult;
	
	public TheaterSearchInformationImpl(Object internalObj){
		searchResult = (Request2) internalObj;
	}
	
	@Override
	public Object getInternalObject() {
		return searchResult;
	}
	
	/**
	 * No range or null check is done here; the index goes straight to getPoiAt.
	 * TheaterShowtimeSearchRequest checks the index against getResultCount() before it calls this.
	 */
	@Override
	public EventPOI getPOI(int theaterIndex) {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"TheaterSearchInformationImpl.getPOI()", theaterIndex+"");
		}
		EventPOI ret = new EventPOI(searchResult.getPoiAt(theaterIndex));
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"TheaterSearchInformationImpl.getPOI()", "");
		}
		return ret;
	}

	@Override
	public int getResultCount() {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"TheaterSearchInformationImpl.getResultCount()", "");
		}
		int poiCount = searchResult.getPOICount();
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"TheaterSearchInformationImpl.getResultCount()", poiCount + "");
		}
		return poiCount;
	}

	@Override
	public boolean hasMoreResults() {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"TheaterSearchInformationImpl.hasMoreResults()", "");
		}
		boolean ret = searchResult.hasMoreResults();
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"TheaterSearchInformationImpl.hasMoreResults()", ret + "");
		}
		return ret;
	}

}
