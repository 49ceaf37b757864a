/*
 * Receives the id of a route that a route session reports as changed.
 */
package com.jalnetec.app.nexgen.core.route.impl;

public interface RouteEventSink {

	void onRouteChanged(long routeId);

}
