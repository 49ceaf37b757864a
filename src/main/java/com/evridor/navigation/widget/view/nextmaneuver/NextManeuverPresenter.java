/*
 * Presenter for the next-maneuver widget: it listens to navigation updates and session events and
 * forwards maneuver image, distance, exit number, road names and the maneuver list to the view. On
 * activation it registers both listeners, returns the view to its first maneuver and, if the view
 * has no maneuvers yet, fills it from the first maneuver of the chosen route. Road names arriving
 * in nextRoadName only reach the view when maneuverType fires, together with the maneuver code and
 * an off-route flag. Presenter events switch visibility, pager scrolling and resets, while view
 * callbacks send maneuver selection, mute toggles and announcements.
 */
package com.evridor.navigation.widget.view.nextmaneuver;

import com.evridor.common.LTKException;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Maneuver;
import com.evridor.common.data.Maneuver.ManeuverCode;
import com.evridor.common.data.ManeuverList;
import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.NavUtils;
import com.evridor.navigation.event.listeners.NavigationUpdateListener;
import com.evridor.navigation.event.listeners.SessionListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

/**
 * NextManeuver Presenter.
 */
public class NextManeuverPresenter extends PresenterBase implements
        NavigationUpdateListener, SessionListener {
    /**
     * A negative index, which headerIsTouched treats as the current maneuver.
     */
    public static int CURRENT_MANEUVER_INDEX = -1;
    /**
     * nextManeuver View Interface.
     */
    interface NextManeuverView extends Widget {

        void setNextManeuverPresenter(NextManeuverPresenter presenter);

        void updateNextTurn(String actionImage,
                Maneuver.ManeuverCode maneuveriControlIndex);

        void updateNextTurnDis(double distance);

        void updateNextRoadName(String primaryRoadName, String secondaryRoadName, ManeuverCode maneuverIndex, boolean isOffRouteShow);

        void updateManeuverExitNumber(String exitNumber);

        void updateManeuverList(ManeuverList maneuverList);

        boolean hasManeuvers(); // Any maneuvers shown?

        void resetToFirstManeuver();

        void reset();

        void disableViewPagerScroll();

        void enableViewPagerScroll();

        void updatePedestrianOffRoute();


    }

    /**
     * Starts true, so headerIsTouched's early return cannot apply until maneuverType reports a
     * type that is not an off-route startup.
     */
    private boolean offRouteStartup = true;

    /**
     * Code looked up by the last maneuverType call; null before the first such call.
     */
    private ManeuverCode maneuverCode;

    private NextManeuverView view;

    /**
     * Set by the onroute and offroute callbacks; false until either one arrives.
     */
    private boolean onRoute;

    /**
     * Last names from nextRoadName, held until the next maneuverType call pushes them to the view.
     */
    private String primaryStreet, secondaryStreet;

    @Override
    protected void onActivate(NavuiContext navuiContext) {
        // Both listeners added here are removed in onDeactivate; setWidget must already have set
        // view.
        navuiContext.getNavigation().addSessionListener(this);
        view.resetToFirstManeuver();
        navuiContext.getNavigation().addNavigationUpdateListener(this);

        if (view.hasManeuvers() == false) {
            // Did not get maneuvers yet, so maybe route is already chosen
            Maneuver maneuver = null;
            RouteInformation route = navuiContext.getChosenRoute();
            // A null route or an empty list leaves maneuver null, so the view keeps its current
            // content.
            ManeuverList maneuverList = route == null ? null : route.getManeuverList();
            if (maneuverList != null && maneuverList.getNumberOfManeuvers() > 0) {
                maneuver = maneuverList.getManeuver(0);
            }
            if (maneuver != null) {
                view.updateManeuverExitNumber(maneuver.getExitNumber());
                view.updateNextTurn(maneuver.getRoutingTTF(), maneuver.getManeuverCode());
                view.updateNextTurnDis(maneuver.getDistance());
                // The off-route flag is false for this initial fill.
                view.updateNextRoadName(maneuver.getPrimaryStreet(), maneuver.getSecondaryStreet(),
                        maneuver.getManeuverCode(), false);
            }
        }

        view.show();
    }

    @Override
    protected void onDeactivate() {
        navuiContext.getNavigation().removeNavigationUpdateListener(this);
        navuiContext.getNavigation().removeSessionListener(this);
        view.hide();
    }

    @Override
    public void notifyEvent(PresenterEvent evt) {
        EventID eid = evt.getEventID();
        switch (eid) {
        case SAR_SHOW:
            view.hide();
            break;
        case SAR_HIDE:
            view.show();
            break;
        case LIST_OPENED:
            view.disableViewPagerScroll();
            break;
        case LIST_CLOSED:
            view.enableViewPagerScroll();
            break;
        // All four events return the view to its first maneuver; SESSION_END below resets the view
        // fully instead.
        case TAP_MINIMAP:
        case TAP_OVERVIEW_MINIMAP:
        case RECALC_RECEIVED:
        case BACK_PRESSED:
            view.resetToFirstManeuver();
            break;
        case SESSION_END:
            view.reset();
            break;
        default:
            break;

        }
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.NEXT_MANEUVER;
    }

    @Override
    public void setWidget(Widget widget) {
        view = (NextManeuverView) widget;
        view.setNextManeuverPresenter(this);
    }

    void toggleMute() {
        NavuiContext ctx = navuiContext;
        // Flips the context's mute flag, which headerIsTouched also reads, then sends AUDIO_TOGGLE
        // with no payload.
        ctx.setMuted(!ctx.isMuted());
        sendEvent(EventID.AUDIO_TOGGLE, null);
    }



    @Override
    public void stackTurnImageTTF(String stackTurnImageTTF) {

    }
    
    @Override
    public void maneuverType(String maneuverType) {
        // A null type leaves the stored state and the view unchanged.
        if (null != maneuverType) {
            offRouteStartup = NavUtils.isOffRouteStartupManeuver(maneuverType);
            maneuverCode = Maneuver.maneuverMap.get(maneuverType);
            // Three cases in order: off-route startup outside recalculation shows the stored names
            // with the off-route flag true; otherwise, when off route on a pedestrian route, the
            // pedestrian off-route view is shown; anything else shows the names with the flag
            // false. Example: offRouteStartup false, onRoute false, pedestrian true gives
            // updatePedestrianOffRoute.
            if (offRouteStartup && navuiContext.isInRecalculating() == false) {
                view.updateNextRoadName(primaryStreet, secondaryStreet,  maneuverCode, true);
            } else if (onRoute == false && navuiContext.getRouteOptions().isPedestrian() == true) {
                view.updatePedestrianOffRoute();
            } else {
                view.updateNextRoadName(primaryStreet, secondaryStreet,  maneuverCode, false);
            }
        }
    }

    @Override
    public void maneuverExitNumber(String maneuverExitNumber) {
        view.updateManeuverExitNumber(maneuverExitNumber);
    }

    @Override
    public void maneuverImageId(String maneuverImageId) {
        if (null != maneuverImageId) {
            // Pairs the image with the code stored by the most recent maneuverType call, which is
            // null before the first call.
            view.updateNextTurn(maneuverImageId, maneuverCode);
        }
    }

    @Override
    public void maneuverPoint(Coordinates maneuverPoint) {

    }

    @Override
    public void maneuverRemainingTime(int maneuverRemainingTime) {

    }

    @Override
    public void maneuverRemainingDistance(double maneuverRemainingDistance) {
        view.updateNextTurnDis(maneuverRemainingDistance);
    }

    @Override
    public void nextRoadName(String primaryRoadName, String secondaryRoadName) {
        // Only stored here; the view receives them at the next maneuverType call.
        this.primaryStreet = primaryRoadName;
        this.secondaryStreet = secondaryRoadName;
    }

    @Override
    public void currentRoadName(String primaryRoadName, String secondaryRoadName) {
    }

    @Override
    public void tripRemainingTime(int tripRemainingTime) {

    }

    @Override
    public void tripRemainingDistance(double tripRemainingDistance) {

    }

    @Override
    public void positionUpdated(Coordinates position, double confidence,
            int updateSource) {

    }

    @Override
    public void tripRemainingDelay(int tripRemainingDelay) {

    }

    @Override
    public void maneuverRemainingDelay(int maneuverRemainingDelay) {

    }

    @Override
    public void onroute() {
        onRoute = true;
    }

    @Override
    public void updateManeuverList(ManeuverList arg0) {
        view.updateManeuverList(arg0);

    }

    @Override
    public void offroute() {
        onRoute = false;
    }

    @Override
    public void routeError(LTKException arg0) {

    }

    @Override
    public void routeFinish() {

    }

    @Override
    public void routeProgress(int arg0) {

    }

    @Override
    public void routeReceived(int status, RouteInformation[] routes) {
        // Only status 1 with at least one route updates the list, and only from the first route.
        if (1 == status && routes != null && routes.length > 0) {
            updateManeuverList(routes[0].getManeuverList());
        }

    }

    @Override
    public void routeRequested(int arg0) {

    }

    @Override
    public void routeUpdating() {

    }

    public void maneuverSelected(ManeuverList maneuverList, int maneuverIndex) {
        // The payload is a two-element Object array: the list, then the boxed index.
        sendEvent(EventID.NEXT_MANEUVER_FLIPPER, new Object[] { maneuverList, maneuverIndex });
    }
    // to announce current maneuver. negative number means current shown
    public void headerIsTouched(int index) {

        // Skips announcing when a pedestrian route is off route after startup and sound is on.
        // Example: offRouteStartup false, onRoute false, pedestrian true, not muted returns here;
        // the same state while muted falls through.
        if (!offRouteStartup && !onRoute && navuiContext.getRouteOptions().isPedestrian() && !navuiContext.isMuted()) {
            return;
        }
        
        // No announcement happens while a route is recalculating; otherwise the index picks
        // between the navigation's two announce calls.
        if (!navuiContext.isInRecalculating()) {
            if (index < 0) {
                navuiContext.getNavigation().announce();
            } else {
                navuiContext.getNavigation().announce(index);
            }
        }

    }

}
