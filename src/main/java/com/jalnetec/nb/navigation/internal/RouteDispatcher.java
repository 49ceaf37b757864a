/*
 * Passes every route request to one shared dispatcher, which execute creates as a
 * RouteRequestBuilder on its first call. destroy drops it, so the next execute builds a fresh one.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary.ElementWrapper;

import evridor.sdk.RouteRequest2;
import evridor.sdk.RoutingConfig;

public abstract class RouteDispatcher
{
    private static RouteDispatcher instance;
    
    public static void execute(final RouteRequest2 routeRequest2, final ElementWrapper elementWrapper, final RoutingConfig routingConfig) {
        if (RouteDispatcher.instance == null) {
            RouteDispatcher.instance = new RouteRequestBuilder();
        }
        RouteDispatcher.instance.run(routeRequest2, elementWrapper, routingConfig);
    }
    
    public static void destroy() {
        RouteDispatcher.instance = null;
    }
    
    /**
     * Subclasses do the work; execute hands its three arguments on unchanged.
     */
    protected abstract void run(final RouteRequest2 routeRequest, final ElementWrapper element, final RoutingConfig config);
}
