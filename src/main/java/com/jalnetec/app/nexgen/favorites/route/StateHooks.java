/*
 * Supplies a default for every hook a screen state can answer, so a concrete state overrides only
 * the ones it handles. Every void hook does nothing and every boolean hook returns false, which
 * reads as not handled or not available. An override can call the base version first and go on
 * with its own handling when that returns false.
 */
package com.jalnetec.app.nexgen.favorites.route;

import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.services.geocode.OnDoneListener;

abstract class StateHooks {

    /**
     * False means the press was not consumed, leaving it to the overriding state or the caller.
     */
    boolean onBackPressed() {
        return false;
    }

    public void refresh() {
    }

    /**
     * Package-private, so only classes in this package can extend it.
     */
    StateHooks() {
    }

    boolean selectCard(Card selectedCard) {
        return false;
    }

    boolean isDetailMode() {
        return false;
    }

    void setDetailMode(boolean detailMode) {
    }

    boolean canSelect() {
        return false;
    }

    void onEnterState() {
    }

    void onExitState() {
    }

    boolean confirm(boolean join) {
        return false;
    }

    boolean findIndex(int index) {
        return false;
    }

    void scrollTo(int position) {
    }

    boolean isBusy() {
        return false;
    }

    boolean showNavigation() {
        return false;
    }

    boolean showDetail() {
        return false;
    }

    void clearSelection() {
    }

    void prepareRouteView() {
    }

    void exitRouteView() {
    }

    boolean onMenuKey() {
        return false;
    }

    void showSearchBox() {
    }

    void refreshRoute() {
    }

    void clearResults() {
    }

    void resetPanel() {
    }

    void onLayoutChanged() {
    }

    void onAppStart() {
    }

    void enableMapFollow() {
    }

    boolean isNavigationActive() {
        return false;
    }

    void onPause() {
    }

    void showTrafficDetail() {
    }

    boolean isRouteAvailable() {
        return false;
    }

    void updatePanel() {
    }

    boolean showMainView() {
        return false;
    }

    void startLoading() {
    }

    void showOverlay() {
    }

    void hideOverlay() {
    }

    void onDestroy() {
    }

    void updateCards(Card oldCard, Card newCard, boolean join, boolean isDetail) {
    }

    void handleEvent(OnDoneListener tEvent) {
    }

    void setQuery(String query) {
    }

    void setBusy(boolean busy) {
    }

    void setPage(int newDetailIndex) {
    }

}
