/*
 * Contract for a route session that passes route changes to a sink and stops through its host.
 */
package com.jalnetec.app.nexgen.core.route;

import com.jalnetec.app.nexgen.core.route.impl.RouteEventSink;

public interface RouteSession {

	void stop();

	void routeChanged(long routeId);

	void attach(RouteEventSink listener, RouteHost host);

}
