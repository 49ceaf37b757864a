/*
 * Route session that relays route-change ids to a listener and turns stop into a release on its
 * host. attach must come first, because stop and routeChanged both use the fields it sets.
 */
package com.jalnetec.app.nexgen.core.route.impl;

import com.jalnetec.app.nexgen.core.route.RouteHost;
import com.jalnetec.app.nexgen.core.route.RouteSession;

public class RouteSessionImpl implements RouteSession {

	private RouteHost host;

	private RouteEventSink listener;

	@Override
    public void stop() {
		host.release();
	}

	@Override
    public void routeChanged(long routeId) {
		listener.onRouteChanged(routeId);
	}

	@Override
    public void attach(RouteEventSink listener, RouteHost host) {
		this.listener = listener;
		this.host = host;
		// Both fields are set before registering, so the host may call routeChanged or stop at
		// once.
		host.register(this);
	}

}
