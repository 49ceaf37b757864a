/*
 * Bridges the TransactionListener2 callback to a WeatherSearchListener. onResult wraps the
 * finished AbstractSearch in a WeatherSearchInformationImpl and hands it, with the originating
 * request, to the listener stored by RequestListenerAdapter.
 */
package com.evridor.search.weather;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.AbstractSearch;
import evridor.sdk.TransactionListener2;
import evridor.sdk.WeatherSearch;

class WeatherSearchListenerImpl extends RequestListenerAdapter implements TransactionListener2 {

	public WeatherSearchListenerImpl(WeatherSearchRequest request,
			WeatherSearchListener ltkListener) {
		// The adapter keeps these as mRequest and mListener, and these typed parameters are what
		// make the casts in onResult hold.
		super(request, ltkListener);
	}

	@Override
	public void onResult(AbstractSearch abstractSearch, WeatherSearch search) {
		
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 2, "WeatherSearchListenerImpl.onWeatherSearch()","");
		}

		((WeatherSearchListener) this.mListener).onWeatherSearch(
				new WeatherSearchInformationImpl(abstractSearch), (WeatherSearchRequest) this.mRequest);

		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 3, "WeatherSearchListenerImpl.onWeatherSearch()","");
		}
		
	}	
	
}
