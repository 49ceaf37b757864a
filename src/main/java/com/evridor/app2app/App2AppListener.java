package com.evridor.app2app;

import com.evridor.common.data.Category;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;

/**
 * Receives the results of the app-to-app commands handled by App2AppController. Which method is called depends on
 * the parsed command.
 */
public interface App2AppListener {

    /**
     * Receives every candidate of a geocode that returned several results. doit is always true
     * here; the other results get params.isImmediate().
     */
    void onAddressResult(boolean doit, MapLocation[] locations);

    void onFavoriteResult(boolean doit, Place place, Category cat);

    void onGoogleMapResult(boolean doit, Place place);

    void onLocalSearchResult(boolean doit, Place place, String whatToSearch, String categoryCodeToSearch);

    void onMapResult(boolean doit, Place place);

    void onNavigationResult(boolean doit, Place place1, Place place2, int avoidType, int vehicleType, int routeType,
            int showType, short trafficForecast);

    /**
     * Called from handleCommands when parsing failed.
     */
    void onParserError(Exception ex);

    void onRecentResult(boolean doit, Place place, Category cat);

    /**
     * Called when parsing finishes, whether or not it succeeded. The other results follow only
     * from handleCommands.
     */
    void startupApp();
}
