/*
 * Adapts a movie showtime result held in a Request2 to MovieShowtimeSearchInformation: one event,
 * read from index 0, across several theaters, read as POIs by index. The result count is the POI
 * count rather than the event count, so results are counted and indexed by theater. The event
 * getter and the POI getter both return null instead of reading past the data. Every getter except
 * getInternalObject wraps its work in logging calls when LtkConstants.LOGGING_ENABLED is set.
 */
package com.evridor.map.search.movie;

import com.evridor.common.LTKObject;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;

import evridor.sdk.Request2;

/**
 * Wraps a Request2 from a movie showtime search: one event across several POIs. The
 * constructor cast throws ClassCastException for any other type.
 */
class MovieShowtimeSearchInformationImpl implements LTKObject,
		MovieShowtimeSearchInformation {
	
	private Request2 searchResult;

	public MovieShowtimeSearchInformationImpl(Object eventObj) {
		searchResult = (Request2) eventObj;
	}
	
	/**
	 * Only the first event is read. When getEventCount() is 0 the method returns null without
	 * calling getEventAt(0).
	 */
	@Override
	public EventContent getEventContent() {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"MovieShowtimeSearchInformationImpl.getEventContent()", "");
		}
		EventContent ret = null;
		if(searchResult.getEventCount() != 0){
			ret = new EventContent(searchResult.getEventAt(0));
		}
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"MovieShowtimeSearchInformationImpl.getEventContent()", "");
		}
		return ret;
	}

	@Override
	public Object getInternalObject() {
		return searchResult;
	}
	
	@Override
	public EventPOI getPOI(int theaterIndex) {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"MovieShowtimeSearchInformationImpl.getPOI()", theaterIndex+"");
		}
		// An index outside the POI count yields null.
		EventPOI eventPOI = null;
		// Example: with 3 POIs, indices 0 to 2 give an EventPOI, while -1 or 3 give null without
		// calling getPoiAt.
		if(theaterIndex >= 0 && theaterIndex < searchResult.getPOICount()){
			eventPOI = new EventPOI(searchResult.getPoiAt(theaterIndex));
		}
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"MovieShowtimeSearchInformationImpl.getPOI()", "");
		}
		return eventPOI;
	}

	/**
	 * Counts theaters (POIs), which matches the index range that getPOI accepts.
	 */
	@Override
	public int getResultCount() {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"MovieShowtimeSearchInformationImpl.getResultCount()", "");
		}
		int poiCount = searchResult.getPOICount();
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"MovieShowtimeSearchInformationImpl.getResultCount()", poiCount+"");
		}
		return poiCount;
	}

	@Override
	public boolean hasMoreResults() {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"MovieShowtimeSearchInformationImpl.hasMoreResults()", "");
		}
		boolean ret = searchResult.hasMoreResults();
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"MovieShowtimeSearchInformationImpl.hasMoreResults()", ret+"");
		}
		return ret;
	}

}
