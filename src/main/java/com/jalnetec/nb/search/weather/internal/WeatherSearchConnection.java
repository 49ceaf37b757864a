/*
 * Weather search connection: a ProxPoiSearch built unchanged from the request parameters and the
 * listener that receives its callbacks.
 */
package com.jalnetec.nb.search.weather.internal;

import com.jalnetec.nb.search.SearchRequestBase;

import evridor.sdk.ProxPoiSearch;
import evridor.sdk.RequestListener3;

class WeatherSearchConnection extends ProxPoiSearch {

	WeatherSearchConnection(SearchRequestBase params, RequestListener3 listener) {
		super(params, listener);
	}
}
