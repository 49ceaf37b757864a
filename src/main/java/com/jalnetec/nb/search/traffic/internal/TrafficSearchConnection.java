package com.jalnetec.nb.search.traffic.internal;

import com.jalnetec.nb.search.SearchRequestBase;

import evridor.sdk.ConnectionListener;
import evridor.sdk.SearchConnection;

/**
 * Adds nothing to SearchConnection beyond a traffic-specific, package-private type.
 */
class TrafficSearchConnection extends SearchConnection {

	TrafficSearchConnection(SearchRequestBase params, ConnectionListener listener) {
		super(params, listener);
	}
}
