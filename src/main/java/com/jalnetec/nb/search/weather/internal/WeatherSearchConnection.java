package com.jalnetec.nb.search.weather.internal;

import com.jalnetec.nb.search.SearchRequestBase;

import evridor.sdk.ConnectionListener;
import evridor.sdk.SearchConnection;

/**
 * Adds nothing to SearchConnection beyond a weather-specific, package-private type.
 */
class WeatherSearchConnection extends SearchConnection {

	WeatherSearchConnection(SearchRequestBase params, ConnectionListener listener) {
		super(params, listener);
	}
}
