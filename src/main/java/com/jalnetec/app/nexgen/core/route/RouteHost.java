/*
 * Host side of a route session: it takes the session's registration and releases it when the
 * session stops.
 */
package com.jalnetec.app.nexgen.core.route;

public interface RouteHost {

	void register(RouteSession session);

	void release();

}
