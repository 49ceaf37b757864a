package com.evridor.appsupport.app2app;

import com.evridor.common.data.Category;
import com.evridor.common.data.Place;

/**
 * The listener interface that is used for receiving updates of an asynchronous app2app request.
 */
public interface App2appListener {
    /**
     * Gets announcement result from server.
     *
     * @param announcementID the announcement ID
     */
    public void onAnnouncementResult(int announcementID);

    /**
     * Gets Destination Turn map result from server.
     */
    public void onDestinationTurnMapResult();

    /**
     * Gets Detour result from server.
     */
    public void onDetourResult();

    /**
     * Called when the app2app request fails.
     *
     * @param ltke The exception representing the error
     */
    public void onException(Exception ltke);

    /**
     * Gets Facebook place result from server.
     *
     * @param isSuccess the isSuccess
     * @param place     the place
     * @param message   the message
     */
    public void onFacebookResult(boolean isSuccess, Place place, String message);

    /**
     * Gets favorite result from server.
     *
     * @param isSuccess the isSuccess
     * @param place     the place
     * @param category  the category
     */
    public void onFavoriteResult(boolean isSuccess, Place place, Category category);

    /**
     * Gets List search result from Server
     *
     * @param isSuccess      the isSuccess
     * @param place          the place
     * @param listTitle      the list title
     * @param searchCriteria the search criteria
     */
    public void onLocalSearchResult(boolean isSuccess, Place place, String listTitle, String searchCriteria);

    /**
     * Gets requested map result from server.
     *
     * @param isSuccess the isSuccess
     * @param place     the place
     */
    public void onMapResult(boolean isSuccess, Place place);

    /**
     * Gets route between the origin place and destination place.
     *
     * @param isSuccess    the isSuccess
     * @param origin       the origin
     * @param destination  the destination
     * @param distance     the distance
     * @param time         the time
     * @param routeOptions the route options
     * @param avoid        the avoid
     * @param mode         the mode
     */
    public void onNavigationResult(boolean isSuccess, Place origin, Place destination, int distance, int time, int routeOptions, int avoid, short mode);

    /**
     * Gets Next turn map result from server.
     */
    public void onNextTurnMapResult();

    /**
     * Gets the place message result from server.
     *
     * @param isSuccess the isSuccess
     * @param place     the place
     * @param message   the message
     */
    public void onPlaceMessageResult(boolean isSuccess, Place place, String message);

    /**
     * Gets the Recent result from server.
     *
     * @param isSuccess the isSuccess
     * @param place     the place
     * @param category  the category
     */
    public void onRecentResult(boolean isSuccess, Place place, Category category);

    /**
     * Gets Single search result from Nav server.
     *
     * @param poiName the poi name
     */
    public void onSingleSearchPOIInNav(String poiName);

    /**
     * Gets Traffic List result from server.
     */
    public void onTrafficListResult();

    /**
     * Gets request for the Map.
     */
    public void onTripMapResult();

    /**
     * Gets the response for Summary billboard from the server.
     */
    public void onTripSummaryResult();
}
