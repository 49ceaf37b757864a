/*
 * Wraps a search result handle so callers can read it through the WeatherSearchInformation
 * interface. The constructor casts the given object to AbstractSearch. getWeatherPOI turns the
 * handle's created WaypointItem into a WeatherPOI, and hasMoreResults forwards to the handle.
 * getInternalObject exposes the handle and getNativeResults its raw item. Public accessors log on
 * entry and exit only when LOGGING_ENABLED is set.
 */
package com.evridor.search.weather;

import com.evridor.common.LTKObject;
import com.evridor.common.data.WeatherPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.WaypointItem;

import evridor.sdk.AbstractSearch;

/**
 * Class implements weather search information
 */
class WeatherSearchInformationImpl implements LTKObject, WeatherSearchInformation {
	
	private AbstractSearch resultHandle;
		
	/**
	 * Constructor
	 * @param result result native handle
	 */
	public WeatherSearchInformationImpl(Object result) {
	
		// The cast fails with ClassCastException here, at construction, if result is not an
		// AbstractSearch.
		this.resultHandle = (AbstractSearch) result;
	}

	@Override
	public Object getInternalObject() {

		return this.resultHandle;
	}

	@Override
	public WeatherPOI getWeatherPOI() {
		
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0, "WeatherSearchInformationImpl.getWeatherPOI()","");
		}
		
		WeatherPOI weatherPOI = null;
	
		// A null item from createResult leaves weatherPOI null, which callers receive as "no
		// result".
		WaypointItem wpFeature = this.resultHandle.createResult();
    	if (wpFeature != null) {
    		
    		weatherPOI = new WeatherPOI(wpFeature);
    	}
           	
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1, "WeatherSearchInformationImpl.getWeatherPOI()","");
		}
		
		return weatherPOI;
	}

	@Override
	public boolean hasMoreResults() {
		
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0, "WeatherSearchInformationImpl.hasMoreResults()","");
		}
		
		boolean hasMoreResults =this.resultHandle.hasMoreResults();
		
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1, "WeatherSearchInformationImpl.hasMoreResults()",""+hasMoreResults);
		}
		
		return hasMoreResults;
	}
	
	/**
	 * Returns the native results of the underlying search.
	 * @return result handle
	 */
	public Object getNativeResults () {
		
		// Calls createResult the same way getWeatherPOI does, but returns the raw item without
		// wrapping it.
		return this.resultHandle.createResult();
	}
}
