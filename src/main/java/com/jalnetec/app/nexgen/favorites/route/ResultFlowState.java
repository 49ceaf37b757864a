/*
 * Drives the result-list screen, whose state type is ResultListState, as one state in a screen
 * state machine. activate runs when the host switches into it and deactivate when the host leaves
 * it; the other overrides turn user actions into host state changes or view updates. Everything it
 * shows comes from the host's ResultSession, and it coordinates the camera controller, navigation
 * panel, main panel callback, detail map layer and menu helper. The only state it keeps across
 * switches is detailMode, set from outside, and wasNavigating, which deactivate records on the way
 * to NavState and activate reads on return.
 */
package com.jalnetec.app.nexgen.favorites.route;

import com.evridor.common.data.ProxMatchContent;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.ui.CameraController;
import com.jalnetec.app.nexgen.ui.Counter;
import com.jalnetec.app.nexgen.ui.MainPanelCallback;
import com.jalnetec.app.nexgen.ui.MapLayer2;
import com.jalnetec.app.nexgen.ui.MapLayer3;
import com.jalnetec.app.nexgen.ui.NavigationPanel;
import com.jalnetec.app.nexgen.ui.ProgressPanel;

public class ResultFlowState extends BaseState {
    private CameraController listView;
    private NavigationPanel panel;
    private Counter history;
    private MapLayer2 detailView;
    private MainPanelCallback session;
    private ProgressPanel mapSwitch;
    /**
     * When true, and a route was requested, re-entering from the detail state untilts the camera
     * and removes the current card from the detail layer.
     */
    private boolean detailMode = false;
    private boolean wasNavigating = false;

    /**
     * The host and menu helper go to the base class; the other collaborators are stored without
     * null checks, though activate refuses to start when listView is null.
     */
    protected ResultFlowState(ScreenHost host, CameraController listView, MapLayer2 detailView, NavigationPanel panel, MainPanelCallback session, MapLayer3 viewHelper, Counter history, ProgressPanel mapSwitch) {
        super(host, viewHelper);
        this.listView = listView;
        this.detailView = detailView;
        this.panel = panel;
        this.session = session;
        this.history = history;
        this.mapSwitch = mapSwitch;
    }

    @Override
    boolean isDetailMode() {
        return this.detailMode;
    }

    @Override
    boolean showMainView() {
        this.host.setState(ScreenState.MainViewState);
        return true;
    }

    @Override
    void startLoading() {
        this.panel.setMuted(true);
    }

    @Override
    void showOverlay() {
        this.viewHelper.hideMenuButton();
    }

    @Override
    void hideOverlay() {
        this.viewHelper.showMenuButton();
    }

    @Override
    void setQuery(String text) {
        this.panel.setSubtitle(text);
    }

    @Override
    void setBusy(boolean busy) {
        this.panel.setSelected(busy);
    }

    /**
     * Returns false only when no camera controller was supplied. Otherwise it returns true, either
     * after fully setting up the list or after handing off to the detail state.
     */
    @Override
    protected boolean activate(ScreenState from) {
        if (this.listView == null) {
            return false;
        }
        // updateCamera decides whether the source-2 block below may move the camera; it starts
        // true and is narrowed by the return-from-detail checks. For example, returning from
        // detail with a tilted view clears it, so a proximity session then leaves the camera
        // alone.
        boolean updateCamera = true;
        if (from == ScreenState.ResultDetailState) {
            updateCamera = !this.listView.isTilted();
            this.mapSwitch.setBusy(true);
        }
        // Restarts the list display from whatever the session holds now, before the branches below
        // inspect the same shared results.
        this.listView.startSearch(this.host.getSessionState().getRequest(), this.host.getSessionState().getSearchInfo(), this.host.getSessionState().getSharedResults());
        // One card turns following off and several turn it on; a null or other-typed slot 0
        // matches neither branch and leaves following unchanged.
        if (this.host.getSessionState().getSharedResults()[0] instanceof Card[]) {
            if (((Card[]) this.host.getSessionState().getSharedResults()[0]).length == 1) {
                this.listView.setFollowing(false);
            } else {
                this.listView.setFollowing(true);
            }
        } else if (this.host.getSessionState().getSharedResults()[0] instanceof ProxMatchContent[]) {
            // A lone proximity match skips the list: it is loaded as detail data at index 0 and
            // the host switches to the detail state, so the rest of this method, including showing
            // the panel, never runs.
            if (((ProxMatchContent[]) this.host.getSessionState().getSharedResults()[0]).length == 1) {
                this.host.getSessionState().setMixedData(null, (ProxMatchContent[]) this.host.getSessionState().getSharedResults()[0], 0, this.host.getSessionState().getDates());
                this.host.isLocked();
                this.host.setState(ScreenState.ResultDetailState);
                return true;
            }
            this.listView.setFollowing(true);
        }
        this.listView.setLabel(this.host.getSessionState().getPendingText());
        if (from == ScreenState.ResultDetailState || from == ScreenState.NavState) {
            this.listView.setLocked(false);
        } else {
            this.listView.setLocked(true);
        }
        // From navigation, search is disabled and a still-rotating camera keeps the menu button
        // hidden; from any state other than the main view or this list, zoom is restored from the
        // session's index for its data mode.
        if (from == ScreenState.NavState) {
            this.host.setSearchEnabled(false);
            if (this.listView.isRotating()) {
                this.viewHelper.hideMenuButton();
            }
        } else if (from != ScreenState.MainViewState && from != ScreenState.ResultListState) {
            this.listView.setZoomLevel(this.host.getSessionState().getIndexForMode(this.host.getSessionState().getDataMode()));
        }
        // Back from detail without a route, a tilted camera returns to full tracking, while an
        // animating one gets the compass and blocks the camera update below.
        if (from == ScreenState.ResultDetailState) {
            if (!this.host.getSessionState().isRouteRequested()) {
                if (this.listView.isTilted()) {
                    this.listView.setTrackingMode(true, true);
                } else if (this.listView.isAnimating()) {
                    this.listView.setCompass(true);
                    updateCamera = false;
                }
            } else {
                // With a route requested, the camera may be updated only if it still was allowed
                // and the main panel is open.
                boolean cameraReady;
                if (updateCamera && this.session.isPanelOpen()) {
                    cameraReady = true;
                } else {
                    cameraReady = false;
                }
                updateCamera = cameraReady;
                if (this.detailMode) {
                    this.listView.setTilted(false);
                    this.detailView.removeCard(this.host.getSessionState().getCurrentCard());
                } else if (this.listView.isAnimating()) {
                    this.listView.setCompass(true);
                }
            }
        } else if (from != ScreenState.NavState) {
            this.listView.setTrackingMode(false, false);
        }
        // Only fires when the camera was rotating at the moment deactivate moved to navigation.
        if (from == ScreenState.NavState && this.wasNavigating) {
            this.listView.setCompass(false);
        }
        // Source 2 is the proximity source set by setProxResults. Outside navigation it shows the
        // compass and clears the map switch's busy flag; inside navigation a tilted camera
        // switches to tracking with its second flag off.
        if (this.host.getSessionState().getResultSource() == 2 && updateCamera) {
            if (from != ScreenState.NavState) {
                this.listView.setCompass(true);
                this.mapSwitch.setBusy(false);
            } else if (this.listView.isTilted()) {
                this.listView.setTrackingMode(true, false);
            } else {
                this.listView.setCompass(true);
            }
        }
        // The panel's selected flag is what setBusy writes, so a busy panel is not forced visible
        // here.
        if (!this.panel.isSelected()) {
            this.panel.setVisible(true);
        }
        // Placed after the source-2 block so that entering from the main view while navigating
        // turns the compass off even if that block turned it on.
        if (from == ScreenState.MainViewState && this.session.isNavigating()) {
            this.listView.setCompass(false);
        }
        this.session.refreshActivity();
        this.panel.show();
        return true;
    }

    @Override
    void setDetailMode(boolean isDetail) {
        this.detailMode = isDetail;
    }

    /**
     * The base class gets the first chance; after that a non-empty history is reset and the press
     * consumed. With no history, an open sheet or a rotating camera consumes the press, the latter
     * by switching to tracking. Otherwise pending actions clear the detail layer and false lets
     * the press fall through.
     */
    @Override
    boolean onBackPressed() {
        if (super.onBackPressed()) {
            return true;
        }
        if (this.history == null || this.history.getCount() <= 0) {
            if (this.session.isSheetVisible()) {
                return true;
            }
            if (this.listView.isRotating()) {
                this.listView.setTrackingMode(true, false);
                return true;
            }
            if (this.host.hasPendingAction()) {
                this.detailView.removeAll();
            }
            return false;
        }
        this.history.reset();
        return true;
    }

    /**
     * Always returns true. Going to the list state itself keeps the camera and only clears markers
     * and refreshes the panel, and detail or traffic keep markers with full tracking. Every other
     * destination clears markers, stops or hides the panel and dismisses the main panel.
     */
    @Override
    protected boolean deactivate(ScreenState toState) {
        if (toState == ScreenState.ResultDetailState || toState == ScreenState.NavState) {
            this.listView.recenter();
        }
        if (toState == ScreenState.ResultListState) {
            this.detailView.clearMarkers();
            this.panel.refresh();
        } else {
            this.listView.zoomIn();
            if (toState == ScreenState.ResultDetailState || toState == ScreenState.TrafficDetailState) {
                this.listView.setTrackingMode(true, true);
                this.panel.setEnabled(true);
            } else {
                this.detailView.clearMarkers();
                if (toState == ScreenState.MainViewState) {
                    this.panel.stop();
                    this.panel.refresh();
                } else {
                    this.session.hideMainPanel();
                    this.panel.hide();
                }
                if (toState == ScreenState.NavState) {
                    this.wasNavigating = this.listView.isRotating();
                }
                // The camera is reset for every destination except navigation, so the view is kept
                // for the return from navigation.
                if (toState != ScreenState.NavState) {
                    this.listView.reset();
                }
                this.session.dismissPanel();
            }
        }
        return true;
    }

    @Override
    protected ScreenState stateType() {
        return ScreenState.ResultListState;
    }

    /**
     * Leaves the camera and panel as deactivate does for the detail and traffic screens, and also
     * hides the main panel.
     */
    @Override
    protected void reset() {
        this.session.hideMainPanel();
        this.listView.setTrackingMode(true, true);
        this.panel.setEnabled(true);
    }

    @Override
    boolean showNavigation() {
        this.host.setState(ScreenState.NavState);
        return true;
    }

    @Override
    boolean showDetail() {
        this.host.setState(ScreenState.ResultDetailState);
        return true;
    }

    /**
     * exitRouteView undoes this: here the menu is hidden and locked and the map switch's busy flag
     * cleared, there the menu is shown and unlocked and the flag set again.
     */
    @Override
    void prepareRouteView() {
        this.listView.setTrackingMode(true, false);
        this.viewHelper.hideMenuButton();
        this.viewHelper.lockMenu();
        this.session.refreshActivity();
        this.mapSwitch.setBusy(false);
    }

    @Override
    void exitRouteView() {
        this.viewHelper.showMenuButton();
        this.viewHelper.unlockMenu();
        this.session.refreshActivity();
        this.mapSwitch.setBusy(true);
    }

    /**
     * Always consumes the key by toggling the menu; the panel is muted first unless the menu is
     * locked, as prepareRouteView leaves it.
     */
    @Override
    boolean onMenuKey() {
        if (!this.viewHelper.isMenuLocked()) {
            this.panel.setMuted(true);
        }
        if (this.viewHelper.isMenuOpen()) {
            this.viewHelper.closeMenu();
            return true;
        }
        this.viewHelper.openMenu();
        return true;
    }

    @Override
    void showSearchBox() {
        this.viewHelper.hideMenuButton();
    }

    @Override
    void refreshRoute() {
        this.viewHelper.showMenuButton();
        this.session.onPanelClosed();
    }

    @Override
    void clearResults() {
        this.panel.refresh();
    }

    @Override
    void resetPanel() {
        this.panel.close();
    }

    @Override
    void enableMapFollow() {
        this.session.setPanelMode(true);
    }

    @Override
    void showTrafficDetail() {
        this.host.setState(ScreenState.TrafficDetailState);
    }

    @Override
    boolean isRouteAvailable() {
        return this.session.isSheetVisible();
    }

    /**
     * finish is called only on an active panel, so a call while the panel is inactive does
     * nothing.
     */
    @Override
    void updatePanel() {
        if (this.panel.isActive()) {
            this.panel.finish();
        }
    }
}
