package com.evridor.navigation.route;

import com.evridor.common.LTKListener;
import com.evridor.common.route.RouteSummaryInformation;

/**
 * Receives the route summary computed for a {@link RouteSummaryRequest}.
 */
public interface RouteSummaryListener extends LTKListener {

    void onRouteSummary(RouteSummaryInformation summary, RouteSummaryRequest request);
}
