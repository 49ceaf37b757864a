/*
 * Sends one NO_GPS_TIME_OUT event when, NO_GPS_TIMEOUT ms after activation, the location is still
 * not precise and no route has been requested. It listens to the navigation session only to catch
 * routeRequested, and every other session callback is ignored.
 */
package com.evridor.navigation.widget.view.nogps.timeout;

import android.os.Handler;

import com.evridor.common.LTKException;
import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.event.listeners.SessionListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;

public class NoGpsTimeOutPresenter extends PresenterBase implements
        SessionListener {

    public static final int NO_GPS_TIMEOUT = 15000;

    private final Handler handler = new Handler();

    /**
     * Set by routeRequested and never cleared in this class, so after any route request no later
     * activation schedules the timer.
     */
    private boolean routeRequested = false;

    private Runnable timeoutRunnable;

    private void handleTimeout() {
        // Removing the runnable leaves no further check pending.
        handler.removeCallbacks(timeoutRunnable);
        if (!navuiContext.isPreciseLocation() && !routeRequested) {
            sendEvent(EventID.NO_GPS_TIME_OUT, null);
        }
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.NO_GPS_TIME_OUT;
    }

    @Override
    public void offroute() {

    }

    @Override
    protected void onActivate(NavuiContext nc) {

        // Registered before the timer is scheduled, so a route request during the wait stops the
        // event.
        nc.getNavigation().addSessionListener(this);

        if (!routeRequested) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    handleTimeout();
                }
            };

            handler.postDelayed(timeoutRunnable, NO_GPS_TIMEOUT);
        }
    }

    @Override
    protected void onDeactivate() {
        handler.removeCallbacks(timeoutRunnable);
        navuiContext.getNavigation().removeSessionListener(this);
    }

    @Override
    public void onroute() {

    }

    @Override
    public void routeError(LTKException exception) {

    }

    @Override
    public void routeFinish() {

    }

    @Override
    public void routeProgress(int routeId) {

    }

    @Override
    public void routeReceived(int requestId, RouteInformation[] routeInfo) {

    }

    @Override
    public void routeRequested(int requestId) {
        routeRequested = true;
    }

    @Override
    public void routeUpdating() {

    }

}
