/*
 * Lists the callbacks a screen state uses to reach its owner: switching to another ScreenState,
 * reading the shared ResultSession, and driving map, route and card display. ResultFlowState, for
 * example, calls setState to move between screens and getSessionState for everything it shows.
 */
package com.jalnetec.app.nexgen.favorites.route;

import com.evridor.map3d.MapController;
import com.evridor.search.ui.model.Card;

public interface ScreenHost {
    void setGpsMode(MapController.GPSMode gpsMode);

    void setState(ScreenState screenState);

    Card[] buildCards(Object[] results, int index, boolean enabled);

    void refreshView();

    boolean hasPendingAction();

    void clearPending();

    boolean isShowingMap();

    void showRoute();

    void hideRoute();

    boolean isLocked();

    boolean isDetailLoaded();

    ResultSession getSessionState();

    int getCurrentViewMode();

    void showCards(Card[] cards, int index);

    void refreshAll();

    void selectCardItem(Card card);

    void setSearchEnabled(boolean enabled);
}
