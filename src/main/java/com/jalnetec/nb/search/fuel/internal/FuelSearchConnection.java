package com.jalnetec.nb.search.fuel.internal;

import com.jalnetec.nb.search.SearchRequestBase;

import evridor.sdk.ProxPoiSearch;
import evridor.sdk.RequestListener3;

/**
 * Adds nothing to ProxPoiSearch beyond a fuel-specific, package-private type.
 */
class FuelSearchConnection extends ProxPoiSearch {

	FuelSearchConnection(SearchRequestBase params, RequestListener3 listener) {
		super(params, listener);
	}
}
