/*
 * Decides when to show a pedestrian recalculation marker, and sends PED_OFFROUTE_RECALC when the
 * widget reports a tap. The session callbacks onroute and offroute keep routeActive up to date.
 * Each non-null maneuver type from the navigation update listener then re-checks visibility
 * against that flag, the pedestrian route option, and the recalculation and detour state. RECALC,
 * CHANGING_OPTIONS and DETOUR events, and deactivation, hide the marker directly. setWidget must
 * run before any callback that touches the view.
 */
package com.evridor.navigation.widget.view.pedrecalc;

import com.evridor.common.LTKException;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.ManeuverList;
import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.event.listeners.NavigationUpdateListener;
import com.evridor.navigation.event.listeners.SessionListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

/**
 * Shows a marker while a pedestrian is off route; tapping it requests
 * a route recalculation.
 */
public class PedRecalcPresenter extends PresenterBase implements
        NavigationUpdateListener, SessionListener {
    interface PedRecalcView extends Widget {
        void setPedRecalcPresenter(PedRecalcPresenter presenter);
    }

    private PedRecalcView recalcView;

    /**
     * Starts false, so before the first onroute the marker can show on a maneuver update if the
     * other conditions hold.
     */
    private boolean routeActive = false;

    @Override
    public void currentRoadName(String extension, String name) {

    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.PED_RECALC;
    }

    @Override
    public void maneuverExitNumber(String exitNumber) {

    }

    @Override
    public void maneuverImageId(String imageId) {

    }

    @Override
    public void maneuverPoint(Coordinates maneuverPoint) {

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

    /**
     * Shows the marker while a pedestrian is off route and no recalculation
     * or detour is in progress; hides it otherwise.
     */
    @Override
    public void maneuverType(String type) {
        // A null type is ignored and leaves visibility as it was. Example: a pedestrian route,
        // offroute received, no recalculation and no detour request, and a non-null type show the
        // marker; if any one of these fails, the marker is hidden.
        if (type != null) {
            if (!routeActive && navuiContext.getRouteOptions().isPedestrian() &&
                    !navuiContext.isInRecalculating() && !navuiContext.isInRequestingDetour())
                recalcView.show();
            else
                recalcView.hide();
        }
    }

    @Override
    public void nextRoadName(String extension, String name) {

    }

    /**
     * Hides the marker when a recalculation, an option change or a detour starts.
     */
    @Override
    public void notifyEvent(PresenterEvent event) {
        switch (event.getEventID()) {
        case RECALC:
        case CHANGING_OPTIONS:
        case DETOUR:
            // The marker stays hidden until a later maneuver type update checks visibility again.
            recalcView.hide();
            break;

        default:
            break;
        }
    }

    /**
     * Called when the user has left the route.
     */
    @Override
    public void offroute() {
        routeActive = false;
    }

    @Override
    protected void onActivate(NavuiContext nc) {
        // Both listeners are added so that maneuver updates and on-route or off-route state reach
        // this presenter; onDeactivate removes the same two.
        nc.getNavigation().addNavigationUpdateListener(this);
        nc.getNavigation().addSessionListener(this);
    }

    @Override
    protected void onDeactivate() {
        navuiContext.getNavigation().removeNavigationUpdateListener(this);
        navuiContext.getNavigation().removeSessionListener(this);

        recalcView.hide();
    }

    /**
     * Called when the user is on the route.
     */
    @Override
    public void onroute() {
        routeActive = true;
    }

    @Override
    public void positionUpdated(Coordinates position, double heading, int type) {

    }

    @Override
    public void routeError(LTKException exception) {

    }

    @Override
    public void routeFinish() {

    }

    @Override
    public void routeProgress(int id) {

    }

    @Override
    public void routeReceived(int requestId, RouteInformation[] routeInfo) {

    }

    @Override
    public void routeRequested(int requestId) {

    }

    @Override
    public void routeUpdating() {

    }

    @Override
    public void setWidget(Widget widgetView) {
        // Links the view back to this presenter so its touch handler can call requestRecalc; this
        // override does not call the base setWidget.
        recalcView = (PedRecalcView) widgetView;
        recalcView.setPedRecalcPresenter(this);
    }

    @Override
    public void stackTurnImageTTF(String imageTtf) {

    }

    @Override
    public void tripRemainingDelay(int delay) {

    }

    @Override
    public void tripRemainingDistance(double distance) {

    }

    @Override
    public void tripRemainingTime(int time) {

    }

    @Override
    public void updateManeuverList(ManeuverList maneuvers) {

    }

    /**
     * Send the event to recalculate a route.
     */
    void requestRecalc () {
        // Called by the widget on a tap; the event carries no data.
        sendEvent(EventID.PED_OFFROUTE_RECALC, null);
    }
}
