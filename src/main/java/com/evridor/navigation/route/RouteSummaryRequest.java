package com.evridor.navigation.route;

import com.evridor.common.LTKRequest;

/**
 * A request for the summary (distance, time, via) of a route; its answer goes to a
 * {@link RouteSummaryListener}.
 */
public interface RouteSummaryRequest extends LTKRequest {
}
