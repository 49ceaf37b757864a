package com.jalnetec.app.nexgen.resources.navigation;

import com.evridor.common.LTKContext;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.RouteOptions;
import com.evridor.notification.ui.SyncNotificationListener;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.model.Card;

public interface NavigationScreenListener {

    /**
     * NavigationScreen.bindController takes this listener along with a controller.
     */
    void bindScreen(NavigationScreen screen);

    void initSync(LTKContext context, SyncNotificationListener listener);

    void onArrival();

    void onGuidanceCue();

    void onDestinationSet();

    void onDetourStart();

    void onDetourEnd();

    void onNightMode();

    void onSoundChange();

    void onTrafficUpdate();

    void onReroute();

    void onMapUpdate();

    void onResume();

    void onPause();

    void onStop();

    void onVisibilityChanged(boolean visible);

    void onQueryChanged(String query);

    void onNavigationStart();

    void onNavigationStop();

    boolean isNavigating();

    boolean isRerouting();

    int getRouteState();

    float[] getRouteCoordinates(boolean guided);

    void setRouteId(long routeId);

    void onSpeedChanged();

    void onLaneChange();

    void onEvent(short eventId);

    void onSearchError(SearchException exception);

    void onErrorCode(int errorCode);

    void setFollowing(boolean following);

    void onCardsUpdated(Card[] cards);

    void onCardsRemoved(Card[] cards);

    /**
     * isAutoReroute is a boxed Boolean, so implementations must handle null. getTexts and setTexts
     * carry the flags of RouteSettingsPresenter.applyRouteSettings.
     */
    void onRouteRequested(Card startCard, Card endCard, RouteOptions options, Boolean isAutoReroute,
                          boolean getTexts, boolean setTexts);

    void onRouteComplete();

    void onRouteCleared();

    /**
     * Get a location description string.
     */
    String getLocationText(MapLocation location);

    void setQueryText(String queryText);

}
