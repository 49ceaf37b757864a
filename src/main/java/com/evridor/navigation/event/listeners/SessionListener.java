package com.evridor.navigation.event.listeners;

import com.evridor.common.LTKException;
import com.evridor.common.route.RouteInformation;

/**
 * Receives the route and session events of a navigation session.
 */
public interface SessionListener {

	void onroute();

	void offroute();

	void routeRequested(int requestId);

	void routeProgress(int progress);

	void routeReceived(int requestId, RouteInformation[] routes);

	void routeError(LTKException exception);

	void routeFinish();

	void routeUpdating();
}
