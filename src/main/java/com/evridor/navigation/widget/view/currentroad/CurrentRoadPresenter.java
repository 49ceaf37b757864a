/*
 * Shows the current road name from navigation updates; every other NavigationUpdateListener
 * callback is left empty. The view stays hidden while any of three conditions holds: lane guidance
 * shown in SAR (tracked here from events), recalculation in progress, or route options changed
 * (both read from navuiContext). Activation registers the presenter for updates; deactivation
 * unregisters it and hides the view. setWidget must run before any event or update reaches it.
 */
package com.evridor.navigation.widget.view.currentroad;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.ManeuverList;
import com.evridor.navigation.event.listeners.NavigationUpdateListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class CurrentRoadPresenter extends PresenterBase implements NavigationUpdateListener {
    
    interface CurrentRoadView extends Widget {
        void onCurrentRoadNameUpdated(String roadName, String detail);
        
        void setCurrentRoadPresenter(CurrentRoadPresenter presenter);
    }

    private CurrentRoadView view;
    /**
     * True from LANE_GUIDANCE_SHOW_IN_SAR until LANE_GUIDANCE_SHOW_IN_NO_SAR or
     * LANE_GUIDANCE_HIDE.
     */
    private boolean laneGuidanceInSar = false;

    @Override
    public void currentRoadName(String roadName, String detail) {
        // Updates that arrive while inactive are dropped.
        if (isActived) {
            // The name is passed on even when the view is then hidden, so a later show displays
            // the latest name.
            view.onCurrentRoadNameUpdated(roadName, detail);
            if (laneGuidanceInSar || navuiContext.isInRecalculating() || navuiContext.isRouteOptionsChanged()) {
                view.hide();
            } else {
                view.show();
            }
        }
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.CURRENTROAD;
    }

    @Override
    public void maneuverExitNumber(String exitNumber) {
    }

    @Override
    public void maneuverImageId(String icon) {
    }

    @Override
    public void maneuverPoint(Coordinates coordinates) {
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
    public void maneuverType(String type) {
    }

    @Override
    public void nextRoadName(String nextRoadName, String nextRoadName2) {
    }

    @Override
    public void notifyEvent(PresenterEvent evnt) {
        // Unlike currentRoadName, there is no isActived check here, so these events change
        // visibility whether or not the presenter is active.
        switch (evnt.getEventID()) {
            case RECALC:
            case CHANGING_OPTIONS:
                view.hide();
                break;
            case RECALC_RECEIVED:
                // Only the lane-guidance flag is checked here, not recalculation or route-options
                // state.
                if (!laneGuidanceInSar) {
                    view.show();
                }
                break;
            case LANE_GUIDANCE_SHOW_IN_SAR:
                laneGuidanceInSar = true;
                view.hide();
                break;
            case LANE_GUIDANCE_SHOW_IN_NO_SAR:
            case LANE_GUIDANCE_HIDE:
                laneGuidanceInSar = false;
                // Shows only if neither of the other two hiding conditions holds.
                if (!navuiContext.isInRecalculating() && !navuiContext.isRouteOptionsChanged()) {
                    view.show();
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivate(NavuiContext navuiContext) {
        navuiContext.getNavigation().addNavigationUpdateListener(this);
    }

    @Override
    protected void onDeactivate() {
        // Unregistering first stops further name updates from showing the view again after it is
        // hidden.
        navuiContext.getNavigation().removeNavigationUpdateListener(this);
        view.hide();
    }

    @Override
    public void positionUpdated(Coordinates coordinates, double heading,
                                int speed) {
    }

    @Override
    public void setWidget(Widget widget) {
        view = (CurrentRoadView) widget;
        view.setCurrentRoadPresenter(this);
    }

    @Override
    public void stackTurnImageTTF(String stackTurnImage) {
    }

    @Override
    public void tripRemainingDelay(int arg0) {
    }

    @Override
    public void tripRemainingDistance(double arg0) {
    }

    @Override
    public void tripRemainingTime(int arg0) {
    }

    @Override
    public void updateManeuverList(ManeuverList list) {
    }
}
