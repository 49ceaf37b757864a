/*
 * Watches location fixes while navigation runs in the background, to detect that the device has
 * stopped moving. If no fix has moved more than MIN_INTERVAL_DISTANCE from a reference fix for
 * MIN_INTERVAL_TIMER, it sends events that show a stop-navigation dialog and a notification. It
 * also starts a timer that ends the trip after NAV_STOP_TIMER. Moving far enough, any dialog
 * choice, or the timer firing calls dismissBackgroundState; returning to the foreground calls
 * reset. lastLocation, notificationShown and timer are shared by the location callback, the dialog
 * listeners and the timer task.
 */
package com.evridor.navigation.widget.view.background;

import android.app.Activity;
import android.content.DialogInterface;

import com.evridor.common.data.Location;
import com.evridor.navigation.widget.LocationProvider;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.util.NavMapUtil;

import java.util.Timer;
import java.util.TimerTask;

public class BackGroundPresenter extends PresenterBase implements LocationProvider.LocationListener {

    /**
     * Threshold compared with NavMapUtil.losDistance between the reference fix and each new fix.
     */
    public static int MIN_INTERVAL_DISTANCE = 50;
    /**
     * 5 * 60 * 1000 = 300000 ms, so five minutes without enough movement.
     */
    public static long MIN_INTERVAL_TIMER = 5 * 60 * 1000L;
    /**
     * Copied from MIN_INTERVAL_TIMER when the class initializes; assigning MIN_INTERVAL_TIMER
     * later does not change it.
     */
    public static long NAV_STOP_TIMER = MIN_INTERVAL_TIMER;

    private Location lastLocation;
    private long lastUpdateTime;
    private NavuiContext navuiContext;
    private boolean notificationShown = false;
    private boolean trackingDisabled = false;
    private Timer timer;

    private void endTrip(boolean showsummary) {
        sendEvent(EventID.END_TRIP, null);
    }

    /**
     * Unlike dismissBackgroundState, this also zeroes lastUpdateTime and sends no hide events.
     */
    private void reset() {
        lastLocation = null;
        lastUpdateTime = 0;
        notificationShown = false;
        cancelTimer();
    }

    private void cancelTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Whoever handles SHOW_BACKGROUND_STOP_NAV_DIALOG receives the listeners in this order:
     * cancel, disable tracking, stop navigation. Cancel only clears the state, so measuring starts
     * again from the next fix.
     */
    private void showStopNavDialog() {
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissBackgroundState();
            }
        };
        DialogInterface.OnClickListener disableTrackingClicksListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tracking stops now, and trackingDisabled keeps later activations from starting
                // it again.
                trackingDisabled = true;
                LocationProvider lp = navuiContext.getLocationProvider();
                if (null != lp) {
                    lp.cancelLocationRequest(BackGroundPresenter.this);
                }
                dismissBackgroundState();
            }
        };
        DialogInterface.OnClickListener stopNavigationClicksListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissBackgroundState();
                endTrip(true);
            }
        };
        sendEvent(EventID.SHOW_BACKGROUND_STOP_NAV_DIALOG, new Object[]{
                onCancelListener, disableTrackingClicksListener, stopNavigationClicksListener});
    }

    /**
     * Any earlier timer is cancelled first, so at most one stop is pending.
     */
    private void scheduleNavStopTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // This runs on the Timer's own thread. It checks isActived, then posts the work to
                // the UI thread, which needs navuiContext's context to be an Activity for the
                // cast.
                if (isActived()) {
                    ((Activity) (navuiContext.getContext())).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dismissBackgroundState();
                            endTrip(true);
                        }
                    });
                }
            }
        }, NAV_STOP_TIMER);
    }

    /**
     * Clearing lastLocation makes the next fix the new reference, which restarts the five-minute
     * wait; that fix also overwrites lastUpdateTime.
     */
    private void dismissBackgroundState() {
        lastLocation = null;
        notificationShown = false;
        cancelTimer();
        sendEvent(EventID.HIDE_BACKGROUND_STOP_NAV_DIALOG, null);
        sendEvent(EventID.HIDE_BACKGROUND_NAV_NOTIFICATION, null);
    }

    @Override
    public void notifyEvent(PresenterEvent event) {

        // Events are ignored while inactive.
        if (!isActived()) {
            return;
        }

        switch (event.getEventID()) {
            case UPDATE_BACKGROUND_STATE:
                // Once navigation is back in the foreground, all stop-detection state and any
                // pending timer are dropped.
                if (!navuiContext.isNavInBackground()) {
                    reset();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivate(NavuiContext navuiContext) {
        this.navuiContext = navuiContext;
        // After the user picks disable tracking, later activations skip startTracking; nothing in
        // this class sets the flag back to false.
        if (!trackingDisabled) {
            LocationProvider lp = this.navuiContext.getLocationProvider();
            if (null != lp) {
                lp.startTracking(this);
            }
        }
    }

    @Override
    protected void onDeactivate() {}

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.BACKGROUND_HANDLE;
    }


    @Override
    public void onLocationError(int errorcode) {}

    @Override
    public void onLocationUpdated(Location location) {
        if (!isActived()) {
            return;
        }
        if (!navuiContext.isNavInBackground()) {
            return;
        }

        if (!navuiContext.isNavRunning()) {
            return;
        }

        // The first fix while navigation runs in the background becomes the reference and starts
        // the clock.
        if (null == lastLocation) {
            lastLocation = location;
            lastUpdateTime = System.currentTimeMillis();
            return;
        }
        // dismissBackgroundState clears lastLocation again, so the update after this one starts a
        // fresh reference.
        if (NavMapUtil.losDistance(lastLocation.getLatitude(), lastLocation.getLongitude(),
                location.getLatitude(), location.getLongitude(), null) > MIN_INTERVAL_DISTANCE) {
            lastLocation = location;
            lastUpdateTime = System.currentTimeMillis();
            dismissBackgroundState();
            return;
        }
        // With the reference taken at t=0, an update at t=299000 returns here, and one at t=300000
        // goes on.
        if (System.currentTimeMillis() - lastUpdateTime < MIN_INTERVAL_TIMER) {
            return;
        }

        // notificationShown keeps later stationary fixes from repeating the dialog, until
        // dismissBackgroundState or reset clears it.
        if (!notificationShown) {
            notificationShown = true;
            showStopNavDialog();
            sendEvent(EventID.SHOW_BACKGROUND_NAV_NOTIFICATION, null);
            scheduleNavStopTimer();
        }
    }

}
