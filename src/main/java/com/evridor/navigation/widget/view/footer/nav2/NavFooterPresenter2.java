/*
 * Drives the navigation footer from navigation updates and presenter events. While active it is
 * registered as a navigation update listener, keeps the last remaining time, delay and distance,
 * and pushes the formatted distance, the time left, the ETA and a traffic color to the view.
 * Presenter events open or close the list, forward the menu key and restyle the menu button. They
 * also disable the action bar while a detour, recalculation or option change is pending and
 * re-enable it when that ends. setWidget must be called before activation or any update, because
 * these paths all use the view.
 */
package com.evridor.navigation.widget.view.footer.nav2;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.ManeuverList;
import com.evridor.navigation.event.listeners.NavigationUpdateListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;
import com.evridor.navigation.widget.view.utils.Utilities;

public class NavFooterPresenter2 extends PresenterBase implements NavigationUpdateListener {

    /**
     * timeType values passed with onTripRemainingTimeUpdated: the arrival clock time versus the
     * time left.
     */
    public final static byte TIME_TYPE_ETA = 0;

    public final static byte TIME_TYPE_INTERVAL = 1;

    private NavFooterView   navFooterView;

    // TRAFFIC COLOR

    public static final byte TRAFFIC_GREEN = 0;

    /**
     * calculateTrafficLevel returns these colors as the plain literals 0, 1 and 2, so the two must
     * stay in step.
     */
    public static final byte TRAFFIC_YELLOW = 1;

    public static final byte TRAFFIC_RED = 2;

    /**
     * -1 means no value has been received yet; time and traffic color stay hidden until the values
     * they need arrive.
     */
    private int              remainingTime   = -1;

    private int              remainingDelay  = -1;

    private double           remainingDistance = -1;

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.NAV_FOOTER;
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        switch (event.getEventID()) {
            case BACK_PRESSED:
                // An open list closes with animation; when the list is already closed the close
                // call is made without animation.
                if (navFooterView.isListOpen()) {
                    navFooterView.onCloseList(true);
                } else {
                    navFooterView.onCloseList(false);
                }
                break;
            case MENU_KEY_EVENT:
                navFooterView.handleMenuKey();
                break;
            case TRAFFIC_DETAIL_SHOW:
                navFooterView.onOpenList(false);
                break;
            case CONTENT_SCROLLED_TO_TOP:
                // The flag arrives as the first data element and must be a Boolean; missing or
                // empty data is ignored.
                if (event.getData() != null && event.getData().length > 0) {
                    boolean isScrolledToTop = (Boolean)event.getData()[0];
                    navFooterView.onContentScrolledToTop(isScrolledToTop);
                }
                break;
            case START_NAV:
            case TAP_DETOUR_MINIMAP:
                navFooterView.onCloseList(false);
                break;
            // The action bar stays disabled while a route request is pending and is re-enabled
            // once the request succeeds, fails or is cancelled.
            case DETOUR:
            case RECALC:
            case CHANGING_OPTIONS:
                navFooterView.enableActionBar(false);
                break;
            case DETOUR_RECEIVED:
            case CANCEL_DETOUR:
            case RECALC_ERROR:
            case RECALC_RECEIVED:
                navFooterView.enableActionBar(true);
                break;
            case MENU_DISMISS:
                navFooterView.setMenuButtonStyle();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivate(NavuiContext context) {
        // Registered on every activation and removed in onDeactivate, so updates arrive only while
        // the footer is active.
        context.getNavigation().addNavigationUpdateListener(this);
        // If a recalculation, detour request or option change is already pending, the bar starts
        // disabled and the list is left as it is.
        if (context.isInRecalculating() || context.isInRequestingDetour() || context.isRouteOptionsChanged()) {
            navFooterView.enableActionBar(false);
        } else {
            navFooterView.enableActionBar(true);
            navFooterView.onCloseList(false);
        }
        navFooterView.show();
    }

    @Override
    protected void onDeactivate() {
        navuiContext.getNavigation().removeNavigationUpdateListener(this);
        navFooterView.hide();
    }

    @Override
    public void setWidget(Widget widget) {
        this.navFooterView = (NavFooterView) widget;
        navFooterView.setNavFooterPresenter(this);
    }

    interface NavFooterView extends Widget {

        public void setNavFooterPresenter(NavFooterPresenter2 presenter);

        public void handleMenuKey();

        boolean isListOpen();

        void enableActionBar(boolean enable);

        void onCloseList(boolean animate);

        void onOpenList(boolean animate);

        void onContentScrolledToTop(boolean isScrolledToTop);

        void onTrafficColorUpdated(byte trafficColor);

        void onTripRemainingDistanceUpdated(String distance);

        void onTripRemainingTimeUpdated(String time, byte timeType);

        public void setMenuButtonStyle();
    }

    void notifyListOpened() {
        sendEvent(EventID.LIST_OPENED, null);
    }

    void notifyListClosed() {
        sendEvent(EventID.LIST_CLOSED, null);
    }

    void notifyMenuPressed(Object src) {
        Object[] data = {src};
        sendEvent(EventID.MENU_PRESSED, data);
    }

    void notifyFooterBarStyleChanged(boolean isEta) {
        sendEvent(EventID.FOOTER_BAR_STYLE_CHANGED, new Object[]{isEta});
    }

    @Override
    public void tripRemainingDistance(double value) {

    	remainingDistance = value;
        // The distance is formatted with the user's unit preference before it reaches the view.
        navFooterView.onTripRemainingDistanceUpdated(Utilities.getDistanceByPreference(navuiContext.getContext(), navuiContext.getPreference(), value));

        // Time and color are refreshed as well, because the time display waits for a distance
        // value.
        updateRemainingTime();
        updateTrafficColor();
    }

    private void updateRemainingTime() {
        // Needs both a remaining time and a non-negative distance; until both exist nothing is
        // sent.
        if (remainingTime != -1 && remainingDistance >= 0) {
            long timeInSecond = remainingTime;
            // Sends two updates: first the time left, then the arrival clock time.
            navFooterView.onTripRemainingTimeUpdated(
                    Utilities.getTimeIntervalFromSecond(navuiContext.getContext(),
                            timeInSecond),
                    TIME_TYPE_INTERVAL);

            long currentTimeInMs = System.currentTimeMillis();
            // The ETA is the current time plus the remaining seconds; for 600 s at current time T
            // ms it is T + 600000 ms.
            long eta = Long.valueOf(timeInSecond * 1000 + currentTimeInMs);
            String etaString = Utilities.formatDate(navuiContext.getContext(), eta,
                    14).toUpperCase();

            navFooterView.onTripRemainingTimeUpdated(etaString, TIME_TYPE_ETA);
        }
    }

    @Override
    public void tripRemainingTime(int value) {
        remainingTime = value;
        updateRemainingTime();
        updateTrafficColor();
    }

    private void updateTrafficColor() {
        // No color is sent until both time and delay are known, and none is ever sent for
        // pedestrian routes.
        if (remainingTime == -1 || remainingDelay == -1 || isPedestrian()) {
            return;
        }
        navFooterView.onTrafficColorUpdated(calculateTrafficLevel());
    }

    /**
     * trafficLevel: green - 0 ~ 25 % yellow - 26 ~ 75 % red - 76 ~ 100 %
     */
    private byte calculateTrafficLevel() {
        // The ratio is delay over delay-free time, not over total time. With time 1000 s, a delay
        // of 200 s gives 200/800 = 25 % (green), 400 s gives 400/600 ≈ 66.7 % (yellow) and 500 s
        // gives 100 % (red).
        double delayFreeTime = remainingTime - remainingDelay;
        // Equal time and delay would divide by zero, so that case is reported as green; a delay
        // larger than the time gives a negative ratio, which also lands in green.
        if (delayFreeTime == 0) {
            return 0;
        }
        double ratio = (double) remainingDelay / delayFreeTime;
        ratio = ratio * 100;

        if (ratio <= 25) {
            return 0;
        } else if (ratio > 25 && ratio <= 75) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void tripRemainingDelay(int value) {
        // Only stored here; the color picks it up on the next time or distance update.
        remainingDelay = value;
    }

    /**
     * The footer does not use turn, road, maneuver or position callbacks, so these overrides stay
     * empty.
     */
    @Override
    public void stackTurnImageTTF(String imageTtf) {
    }

    @Override
    public void currentRoadName(String currentRoadNum, String currentRoadSign) {
    }

    @Override
    public void nextRoadName(String nextRoadNum, String nextRoadSign) {
    }

    @Override
    public void maneuverType(String type) {
    }

    @Override
    public void maneuverPoint(Coordinates coords) {
    }

    @Override
    public void maneuverRemainingDistance(double value) {
    }

    @Override
    public void maneuverRemainingTime(int value) {
    }

    @Override
    public void maneuverRemainingDelay(int value) {
    }

    @Override
    public void maneuverExitNumber(String imageTtf) {
    }

    @Override
    public void maneuverImageId(String imageTtf) {
    }

    public boolean isPedestrian() {
        // Read from the current route options on each call, so a change of options applies to the
        // next color update.
        return navuiContext.getRouteOptions().isPedestrian();
    }

    @Override
    public void updateManeuverList(ManeuverList maneuverList) {
    }

    @Override
    public void positionUpdated(Coordinates point, double heading, int sourceType) {
    }

}
