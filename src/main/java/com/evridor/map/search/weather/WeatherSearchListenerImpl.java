/*
 * Adapts the SDK transaction callback to the public weather listener. Each result is wrapped in a
 * new information object and passed to the client listener, together with the request this adapter
 * was built for. The adapter base class holds the request and the listener, and they are cast back
 * here.
 */
package com.evridor.map.search.weather;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.AbstractSearch;
import evridor.sdk.TransactionListener2;
import evridor.sdk.WeatherSearch;

class WeatherSearchListenerImpl extends RequestListenerAdapter implements
		TransactionListener2 {

	public WeatherSearchListenerImpl(WeatherSearchRequest region,
			WeatherSearchListener l) {
		super(region, l);
	}

	@Override
	public void onResult(AbstractSearch result, WeatherSearch request) {
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall(
					(byte) 2,
					"WeatherSearchListenerImpl.onWeatherSearch()", "");
		}
		WeatherSearchInformationImpl obj = new WeatherSearchInformationImpl(
				result);
		((WeatherSearchListener) mListener).onWeatherSearch(obj,
				(WeatherSearchRequest) mRequest);
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 3,
					"WeatherSearchListenerImpl.onWeatherSearch()", "");
		}
	}
}
