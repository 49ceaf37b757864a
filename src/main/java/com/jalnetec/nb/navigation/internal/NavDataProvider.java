/*
 * Exposes, through getters only, seven components of a navigation: six SDK objects and the
 * NavStatusManager; PrefetchTask reads only getRouteData() from it.
 */
package com.jalnetec.nb.navigation.internal;

import evridor.sdk.MapTileStorage;
import evridor.sdk.RequestHandler4;
import evridor.sdk.NavTileProcessor;
import evridor.sdk.RouteProvider;
import evridor.sdk.RoutingConfig;
import evridor.sdk.TileConfigListener;

public interface NavDataProvider {

    MapTileStorage getSettings();

    NavTileProcessor getRouteInfo();

    TileConfigListener getMapInfo();

    RequestHandler4 getLocation();

    RouteProvider getPreferences();

    RoutingConfig getRouteData();

    NavStatusManager getStatusManager();

}
