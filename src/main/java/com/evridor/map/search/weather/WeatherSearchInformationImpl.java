/*
 * Wraps the search object delivered to a weather callback and exposes its result as a WeatherPOI.
 * getWeatherPOI and hasMoreResults delegate to the wrapped object, with logger calls around each
 * when logging is enabled.
 */
package com.evridor.map.search.weather;

import com.evridor.common.LTKObject;
import com.evridor.common.data.WeatherPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.WaypointItem;

import evridor.sdk.AbstractSearch;

class WeatherSearchInformationImpl
    implements LTKObject,WeatherSearchInformation {

    private AbstractSearch result;

    public WeatherSearchInformationImpl(Object o) {
        // Any argument that is not an AbstractSearch makes this cast throw ClassCastException.
        result = (AbstractSearch)o;
    }

    @Override
    public Object getInternalObject() {
        return result;
    }

    @Override
    public WeatherPOI getWeatherPOI() {
        if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"WeatherSearchInformationImpl.getWeatherPOI()", "");
		}
		// createResult runs on every call, and a null item yields null rather than a WeatherPOI,
		// so callers must check for null.
		WaypointItem item = result.createResult();
		WeatherPOI r = null;
		if (item != null) {
			r = new WeatherPOI(item);
		}
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"WeatherSearchInformationImpl.getWeatherPOI()", "");
		}
		return r;
    }

    @Override
    public boolean hasMoreResults() {
        if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"WeatherSearchInformationImpl.hasMoreResults()", "");
		}
        final boolean bHasMoreResults = result.hasMoreResults();
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"WeatherSearchInformationImpl.hasMoreResults()", bHasMoreResults + "");
		}
		return(bHasMoreResults);
    }

    public Object getNativeResult() {
        return result.getNativeResult();
    }
}
