/*
 * Declares the calls the main screen presenter makes back into its host. These cover opening
 * screens and dialogs, toasts, phone calls, keyboard and tutorial control, and notification sync,
 * plus queries such as orientation and compass position.
 */
package com.jalnetec.app.nexgen.resources.navigation;

import com.evridor.common.LTKContext;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.RouteOptions;
import com.evridor.notification.ui.SyncNotificationListener;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.model.Card;

/**
 * The Android side of the main screen (SearchActionHandler implements it): activities, dialogs,
 * toasts and the notification sync that the NavigationScreen presenter asks for.
 */
public interface NavigationScreenListener {

    /**
     * Receives the NavigationScreen this listener serves; this is the reverse of
     * NavigationScreen.bindController.
     */
    void setCallbacks(NavigationScreen screen);

    /**
     * Takes an LTKContext and reports through a SyncNotificationListener from the notification
     * library.
     */
    void syncNotifications(LTKContext context, SyncNotificationListener listener);

    void showNotification(long notificationId);

    String formatLocation(MapLocation location);

    void showRequestError(int errorCode);

    void showSearchError(SearchException exception);

    /**
     * isUsePublicTransit is a boxed Boolean, so implementations must handle null.
     */
    void showRoute(Card from, Card to, RouteOptions options, Boolean isUsePublicTransit,
                   boolean overviewMap, boolean annotation);

    void showToast(String message);

    void openFeedback(short type);

    void setNavigationVisible(boolean visible);

    void onFavoritesAdded(Card[] cards);

    void onFavoritesRemoved(Card[] cards);

    void makeCall(String number);

    /**
     * Returns the compass position as a float array, given whether a route is on.
     */
    float[] getCompassPosition(boolean routeIsOn);

    void onNavigationStart();

    void onNavigationStop();

    void setTrafficVisible(boolean visible);

    void openWhatsNewFromMenu();

    void openSearchMenu();

    void openAbout();

    void openMyAccount();

    void openWhatsNew();

    void showEula();

    void showPrivacyPage();

    void openRoadsideAssistance();

    void finishOtherActivities();

    void showNoResult();

    void showNoMessage();

    void openFavoriteEditor();

    void showTutorial();

    void hideTutorial();

    void hideKeyboard();

    /**
     * Returns an int, whereas NavigationScreen.getRouteState returns a boolean.
     */
    int getRouteState();

    boolean isLandscape();

    void showSpeakerDialog();

    void refreshMap();

    boolean isRerouting();
}
