/*
 * Adapts a movie search result held in a Request2 to the MovieSearchInformation interface. Events
 * and POIs are read by index straight from the Request2 on each call, and nothing is cached, so
 * every getter reflects the Request2 as it is when called. MovieSearchListenerImpl builds one per
 * result and passes it to the caller's listener. Every getter except getInternalObject wraps its
 * delegate call in two logging calls when LtkConstants.LOGGING_ENABLED is set, and the second
 * logging call carries the result.
 */
package com.evridor.map.search.movie;

import com.evridor.common.LTKObject;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;

import evridor.sdk.Request2;

/**
 * Wraps a Request2. The constructor cast throws ClassCastException for any other type.
 */
class MovieSearchInformationImpl implements LTKObject,
		MovieSearchInformation {
	
	/**
	 * The only state: set once by the constructor and returned unchanged by getInternalObject.
	 */
	private Request2 searchResult;
	
	public MovieSearchInformationImpl(Object internalObj){
		searchResult = (Request2) internalObj;
	}
	


	/**
	 * Wraps the event at programIndex in a new EventContent on every call. No range check is done
	 * here, so an out-of-range index is left to Request2.getEventAt.
	 */
	@Override
	public EventContent getEventContent(int programIndex) {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"MovieSearchInformationImpl.getEventContent()", 
					programIndex+"");
		}
		EventContent eventContent = 
				new EventContent(searchResult.getEventAt(programIndex));
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"MovieSearchInformationImpl.getEventContent()", "");
		}
		return eventContent;
	}

	@Override
	public Object getInternalObject() {
		return searchResult;
	}

	@Override
	public EventPOI getPOI(int programIndex) {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"MovieSearchInformationImpl.getPOI()", programIndex+"");
		}
		EventPOI eventPOI = null;
		// getPoiAt is called twice, once to test for null and once to wrap it, so a null POI gives
		// null instead of an EventPOI around null.
		if(searchResult.getPoiAt(programIndex)!= null) {
			eventPOI = new EventPOI(searchResult.getPoiAt(programIndex));
		}
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"MovieSearchInformationImpl.getPOI()", "");
		}

		return eventPOI;
	}

	/**
	 * Counts POIs, while getResultCount counts events, so the two can differ for the same result.
	 */
	@Override
	public int getPOICount() {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"MovieSearchInformationImpl.getPOICount()", "");
		}
		int poiCount = searchResult.getPOICount();
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"MovieSearchInformationImpl.getPOICount()", poiCount+"");
		}
		return poiCount;
	}

	@Override
	public int getResultCount() {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"MovieSearchInformationImpl.getResultCount()", "");
		}
		int eventCount = searchResult.getEventCount();
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"MovieSearchInformationImpl.getResultCount()", eventCount+"");
		}

		return eventCount;
	}

	@Override
	public boolean hasMoreResults() {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"MovieSearchInformationImpl.hasMoreResults()", "");
		}
		boolean hasMore = searchResult.hasMoreResults();
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"MovieSearchInformationImpl.hasMoreResults()", hasMore+"");
		}

		return hasMore;
	}

}
