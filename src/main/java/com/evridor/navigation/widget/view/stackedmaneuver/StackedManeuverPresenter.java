/*
 * Shows or hides a stacked turn image based on two separate conditions: whether a non-empty turn
 * image string has come in through the navigation listener, and whether a SAR event is covering
 * the screen. The presenter registers itself as a navigation update listener on activation and
 * removes itself on deactivation. The road, maneuver, position and trip callbacks are empty; only
 * stackTurnImageTTF reacts to updates. setWidget must supply the view before any event or update
 * arrives, because every visible change goes through it. The sarShown and ttfLoaded flags are
 * shared between the update path and the event path, so each path shows the view only when the
 * other allows it.
 */
package com.evridor.navigation.widget.view.stackedmaneuver;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.ManeuverList;
import evridor.sdk.StringUtil2;
import com.evridor.navigation.event.listeners.NavigationUpdateListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class StackedManeuverPresenter extends PresenterBase implements NavigationUpdateListener {

    private StackedManeuverView view;

    /**
     * True between SAR_SHOW and SAR_HIDE; while true, a newly loaded turn image stays hidden.
     */
    private boolean sarShown = false;

    /**
     * True once a non-empty turn image has been loaded into the view; SAR_HIDE checks it so it
     * does not reveal a widget with nothing loaded.
     */
    private boolean ttfLoaded = false;

    @Override
    public void currentRoadName(String name, String linkType) {
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.STACKED_MANEUVER;
    }

    @Override
    public void maneuverExitNumber(String exitNumber) {
    }

    @Override
    public void maneuverImageId(String imageId) {
    }

    @Override
    public void maneuverPoint(Coordinates coordinate) {
    }

    @Override
    public void maneuverRemainingDelay(int delay) {
    }

    @Override
    public void maneuverRemainingDistance(double distance) {
    }

    @Override
    public void maneuverRemainingTime(int time) {
    }

    @Override
    public void maneuverType(String maneuverType) {
    }

    @Override
    public void nextRoadName(String name, String linkType) {
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        // Any event other than SAR_SHOW and SAR_HIDE matches no case and changes nothing.
        switch (event.getEventID()) {
            case SAR_SHOW:
                sarShown = true;
                view.hide();
                break;

            case SAR_HIDE:
                sarShown = false;
                // For example, a SAR_HIDE that arrives before any stackTurnImageTTF leaves the
                // view hidden.
                if (ttfLoaded) {
                    view.show();
                }
                break;
        }
    }

    @Override
    protected void onActivate(final NavuiContext navuiContext) {
        navuiContext.getNavigation().addNavigationUpdateListener(this);
    }

    @Override
    protected void onDeactivate() {
        navuiContext.getNavigation().removeNavigationUpdateListener(this);
        // Resetting both flags makes the next activation start hidden and wait for a fresh turn
        // image, whatever SAR state was left behind.
        view.hide();
        ttfLoaded = false;
        sarShown = false;
    }

    @Override
    public void positionUpdated(Coordinates coordinate, double streetPositionScore,
            int streeetHeading) {
    }

    @Override
    public void setWidget(final Widget widget) {
        view = (StackedManeuverView) widget;
        view.setStackedManeuverPresenter(this);
    }

    @Override
    public void stackTurnImageTTF(String imageTTF) {
        // Updates that arrive while inactive are dropped, so nothing is shown again after
        // onDeactivate has hidden the view.
        if (!isActived) {
            return;
        }
        if (!StringUtil2.isEmpty(imageTTF)) {
            view.loadTTF(imageTTF);
            ttfLoaded = true;
            if (!sarShown) {
                view.show();
            }
        } else {
            // An empty image string clears the loaded state, so a later SAR_HIDE will not show the
            // view either.
            ttfLoaded = false;
            view.hide();
        }
    }

    /**
     * Contract for the widget: besides show and hide from Widget, it accepts turn image data and a
     * back reference to this presenter.
     */
    interface StackedManeuverView extends Widget {

        public void loadTTF(String imageTTF);

        public void setStackedManeuverPresenter(StackedManeuverPresenter stackManeuverPresenter);

    }

    @Override
    public void tripRemainingDelay(int tripRemainingDelay) {
    }

    @Override
    public void tripRemainingDistance(double tripRemainingDistance) {
    }

    @Override
    public void tripRemainingTime(int tripRemainingTime) {
    }

    @Override
    public void updateManeuverList(ManeuverList maneuverList) {
    }

}
