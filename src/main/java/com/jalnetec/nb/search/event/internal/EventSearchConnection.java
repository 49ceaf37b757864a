package com.jalnetec.nb.search.event.internal;

import com.jalnetec.nb.search.SearchRequestBase;

import evridor.sdk.ProxPoiSearch;
import evridor.sdk.RequestListener3;

/**
 * Adds nothing to ProxPoiSearch beyond an event-specific, package-private type.
 */
class EventSearchConnection extends ProxPoiSearch {

	EventSearchConnection(SearchRequestBase params, RequestListener3 listener) {
		super(params, listener);
	}
}
