package com.evridor.navigation.route;

import com.evridor.common.LTKListener;
import com.evridor.common.route.RouteInformation;

/**
 * Receives the routes computed for a {@link RouteRequest}.
 */
public interface RouteListener extends LTKListener {

    /**
     * @param routes the route and its alternatives
     * @param request the request that asked for them
     */
    void onRoute(RouteInformation[] routes, RouteRequest request);
}
