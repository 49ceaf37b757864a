/*
 * Keeps location fixes flowing by combining a primary-listener feed from LocationProviderManager
 * with a pulled location source, and two repeating timers. start prepares and connects the source,
 * registers the primary listener, then arms a stale timer at the wifi scan interval and a refresh
 * timer at the cell id request interval. Fixes arrive either through locationListener or through
 * providerListener, which restarts both timers and picks a fix from the source, the cached app
 * config window or the given one. Each timer task reschedules itself until stop sets
 * timersStopped, cancels both timers and detaches every listener.
 */
package evridor.sdk;

import com.jalnetec.nb.location.LocationConfig2;
import com.jalnetec.nb.location.LocationListener2;
import com.jalnetec.nb.location.NBLocationException;

import java.util.Timer;
import java.util.TimerTask;

public class LocationRefresher extends BaseLocationProvider {

    /**
     * Runs StaleTask; replaced, never reused, each time startStaleTimer runs.
     */
    private Timer staleTimer = null;

    /**
     * Runs RefreshTask; each schedule creates a new Timer after cancelling the old one.
     */
    protected Timer refreshTimer = null;

    private boolean hasFix = false;

    /**
     * Last error code mapped in onCode; stays 0 until a code arrives while timed out.
     */
    private int errorCode2 = 0;

    /**
     * Read by timer threads and written by start and stop, hence volatile; while true the tasks do
     * not reschedule themselves.
     */
    private volatile boolean timersStopped = false;

    /**
     * Receives fixes and errors pushed by LocationProviderManager once registered as primary
     * listener in start or providerListener.onResult.
     */
    private LocationListener2 locationListener = new LocationListener2() {

        /* (non-Javadoc)
         * @see com.jalnetec.nb.location.LocationListener2#onLocationUpdate(LocationFix2)
         */
        public void onLocationUpdate(final LocationFix2 location) {

            if (location == null) {
                return;
            }

            // Fixes with method 2 are handed to providerListener.onResult instead, which applies
            // its own timer and source logic.
            if (location.getMethod() == 2) {
                providerListener.onResult(location);
                return;
            }

            // A pushed fix clears the timeout flag and stamps lastFixTime, which the timer tasks
            // compare against their intervals.
            hasFix = true;

            timedOut = false;
            lastFixTime = System.currentTimeMillis();

            lastLocation = location;
            deliverLocation(lastLocation);
        }

        /* (non-Javadoc)
         * @see com.jalnetec.nb.location.LocationListener2#onLocationError(int)
         */
        public void onLocationError(int code) {
            // Marking timedOut lets a later providerListener.onCode report the mapped error.
            timedOut = true;
            reportError(code);
        }

        /* (non-Javadoc)
         * @see com.jalnetec.nb.location.LocationListener2#providerStateChanged(int)
         */
        public void providerStateChanged(int newState) {
            if (listener != null) {
                listener.providerStateChanged(newState);
            }
        }

        /* (non-Javadoc)
         * @see com.jalnetec.nb.location.LocationListener2#onStatusChanged(int)
         */
        public void onStatusChanged(int status) {
            // A status change is treated like a timeout, so onCode will report errors afterwards.
            timedOut = true;
            onTimeout(status);
        }
    };

    /**
     * Receives results from the pulled location source attached in connectProvider and
     * prepareProvider.
     */
    private ProviderResultListener providerListener = new ProviderResultListener() {

        /**
         * Gets the cached location from the app config.
         *
         * @return LocationFix2 the cached location, or null.
         */
        private LocationFix2 getCachedLocation() {
            // Returns null if the app config, its validity window or the window's starting fix is
            // missing.
            Platform locProvider = null;
            locProvider = NavCore.getInstance().getAppConfig();

            ValidityWindow window = null;
            if (locProvider != null) {
                window = locProvider.getValidityWindow();
                if (window != null) {
                    LocationFix2 cachedFix = window.getFrom();
                    if (null != cachedFix) {
                        return cachedFix;
                    }
                }
            }

            return null;
        }

        /* (non-Javadoc)
         * @see evridor.sdk.ProviderResultListener#onCode(int)
         */
        public void onCode(int code) {
            // Codes are only acted on after a timeout; otherwise they are ignored. The refresh
            // timer is rescheduled and the stale timer restarted before the listener hears the
            // error.
            if (timedOut) {
                errorCode2 = NBLocationException.mapErrorCode(code);
                cancelRefreshTimer();
                startStaleTimer();
                if (listener != null) {
                    listener.onLocationError(errorCode2);
                }
            }
        }

        /* (non-Javadoc)
         * @see evridor.sdk.ProviderResultListener#onResult(LocationFix2)
         */
        public void onResult(final LocationFix2 location) {

            if (location == null) {
                return;
            }

            // Both timers are stopped first and both are restarted at the end, so a result always
            // restarts the full refresh and stale intervals.
            cancelStaleTimer();
            stopRefreshTimer();

            boolean deliverLastLoc = false;
            // Age is measured before any branch resets lastFixTime.
            long fixage = System.currentTimeMillis() - lastFixTime;
            LocationProviderManager mgr = LocationProviderManager
                    .getInstance((LocationConfig2) null);
            // Without an available manager the given fix is delivered as is and hasFix is cleared.
            if ((mgr == null) || !mgr.isAvailable()) {
                lastFixTime = System.currentTimeMillis();
                hasFix = false;
                lastLocation = location;
                deliverLocation(lastLocation);

            } else {

                // only replace the current location when there is none or it is too old
                if ((lastLocation == null)
                        || (fixage > getCellIdRequestTimer())) {

                    // Reached only when there is no last location or it is older than the cell id
                    // request interval; the source's last location wins, then the cached fix, then
                    // the given fix.
                    lastFixTime = System.currentTimeMillis();
                    deliverLastLoc = false;

                    if (locationSource != null) {
                        lastLocation = locationSource.getLastLocation();
                        if (lastLocation != null) {
                            deliverLocation(lastLocation);
                            deliverLastLoc = true;
                        }
                    }

                    if (!deliverLastLoc) {
                        lastLocation = getCachedLocation();
                        if (lastLocation == null) {
                            lastLocation = location;
                        }

                        deliverLocation(lastLocation);
                    }
                }

                if (mgr != null) {
                    // Registering the primary listener lets later fixes arrive through
                    // locationListener; timedOut is cleared so onCode stays quiet until a new
                    // timeout.
                    mgr.addPrimaryListener(locationListener);

                    timedOut = false;
                }
            }

            startStaleTimer();
            cancelRefreshTimer();
        }

        public void onError(int code) {
            // Do nothing
        }

        /**
         * Reports the last mapped error code to the listener.
         */
        public void notifyLastError(int type) {
            // Sends the code saved by onCode, not the argument.
            if (listener != null) {
                listener.onLocationError(errorCode2);
            }
        };
    };

    /**
     * @see BaseLocationProvider#BaseLocationProvider(LocationListener2)
     */
    public LocationRefresher(LocationListener2 listener) {
        super(listener);

        // The fix timeout is taken from the base provider's accurate GPS fix timeout.
        timeoutMillis = super.getAccurateGpsFixTimeout();
    }

    /**
     * Cancels the refresh timer and schedules a new one.
     */
    private synchronized void cancelRefreshTimer() {
        // Despite its name this reschedules: any running refresh timer is stopped and a new
        // RefreshTask is set for one cell id request interval.
        stopRefreshTimer();
        refreshTimer = new Timer();
        refreshTimer.schedule(new RefreshTask(), getCellIdRequestTimer());
    }

    /**
     * Cancels the stale timer.
     */
    private synchronized void cancelStaleTimer() {
        if (staleTimer != null) {
            staleTimer.cancel();
            staleTimer = null;
        }
    }

    /**
     * Cancels the refresh timer.
     */
    private synchronized void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Connects the location source to the provider listener.
     * @return true if the source is connected
     */
    private boolean connectProvider() {
        try {
            // Returns false at once when the base provider is not running.
            if (!running)
                return false;

            // already connected
            if ((locationSource != null)
                    && (locationSource.isRunning())) {
                return true;
            }

            // Any exception while getting the source makes the method return false.
            locationSource = null;
            locationSource = getLocationSource();
        } catch (Exception exc) {
            return false;
        }

        if (locationSource != null) {
            locationSource.setListener(
                    providerListener, getApiKey());
            // True is returned only when the source reports requestLocation() true; otherwise the mapped
            // error is sent to the source and false is returned.
            if (!locationSource.requestLocation()) {
                if (locationSource != null) {
                    locationSource.onLocationError(NBLocationException
                            .mapErrorCode(9032));
                }
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Gets the location source and attaches the provider listener.
     * @return true if a location source was found
     */
    private boolean prepareProvider() {
        try {
            LocationProviderManager locMan =
                    LocationProviderManager.getInstance((LocationConfig2) null);

            // The provider listener is attached only when a manager instance exists; with a source
            // but no manager the result is false, and exceptions are swallowed and also give
            // false.
            locationSource = getLocationSource();
            if (locationSource != null) {
                if (locMan != null) {
                    locationSource.setListener(
                            providerListener, getApiKey());
                } else {
                    return false;
                }

                return true;
            }
        } catch (Exception exc) {

        }

        return false;
    }

    /**
     * Cancels the stale timer and schedules a new one.
     */
    private synchronized void startStaleTimer() {
        // Any earlier stale timer is cancelled so only one StaleTask is pending at a time.
        cancelStaleTimer();
        staleTimer = new Timer();
        staleTimer.schedule(new StaleTask(), getWifiScanTimer());
    }


    /* (non-Javadoc)
     * @see evridor.sdk.BaseLocationProvider#stop()
     */
    public boolean stop() {
        // Setting timersStopped under the class lock, the same lock the tasks hold, keeps a task
        // that is running from rescheduling after this.
        synchronized (LocationRefresher.class) {
            timersStopped = true;
            cancelStaleTimer();
            stopRefreshTimer();
        }

        // Cell updates stop, the network provider callback is cleared and the primary listener is
        // removed before the base class stops.
        NetworkLocationProvider cellProvider = getCellLocator();
        if (cellProvider != null) {
            cellProvider.stopUpdates();
        }

        NavigationState networkProvider = getNetworkProvider();
        if (networkProvider != null) {
            networkProvider.setCallback(null);
        }

        LocationProviderManager mgr = LocationProviderManager
                .getInstance((LocationConfig2) null);
        if (mgr != null) {
            mgr.removeListener(locationListener);
        }

        return super.stop();
    }

    /**
     * <p> Start listener continuous fixes </p>
     * 
     * @see BaseLocationProvider#start()
     * 
     * @return
     */
    public boolean start() {
        // Clears timersStopped before any timer is armed, so the tasks can reschedule again.
        timersStopped = false;
        repeating = true;
        // A cached location no older than the maximum normal GPS age is tried first.
        tryCachedLocation((long) getMaxNormalGpsAge());
        // With no location source start returns false and arms no timers.
        boolean locSrcFound = prepareProvider();
        if (!locSrcFound) {
            return locSrcFound;
        }

        boolean srcConnectFailed = !connectProvider();

        LocationProviderManager mgr =
            LocationProviderManager.getInstance((LocationConfig2) null);

        // if we failed and can't connect to the provider
        if ((mgr == null) || (!mgr.addPrimaryListener(locationListener))) {
            // start fails only when the connection failed and the primary listener could not be
            // added either; if one of them works it goes on and arms both timers.
            if (srcConnectFailed) {
                if (locationSource != null) {
                    // Before returning false, the mapped error for code 9030 is sent to the
                    // source.
                    locationSource.onLocationError(NBLocationException
                            .mapErrorCode(9030));
                }

                return false;
            }
        }

        // start listening to fixes
        startStaleTimer();

        // Arms the first RefreshTask; together with the stale timer above these keep running until
        // stop.
        cancelRefreshTimer();

        return true;
    }

    /**
     * Reconnects the provider when no fix arrived within the cell id request time.
     */
    public class RefreshTask extends TimerTask {

        /* (non-Javadoc)
         * @see java.util.TimerTask#run()
         */
        public void run() {
            // Holds the class lock so stop cannot interleave; the current refresh timer is
            // released first.
            synchronized (LocationRefresher.class) {
                stopRefreshTimer();

                // If no fix has arrived for at least one cell id request interval and a listener
                // exists, reconnecting is queued through NavCore.runTask rather than run on the
                // timer thread.
                if (((System.currentTimeMillis() - lastFixTime) >= getCellIdRequestTimer())
                        && (listener != null)) {
                    NavCore.runTask(new ScheduledTask() {
                        public void execute() {
                            connectProvider();
                        }
                    });
                }

                NavigationState networkProvider = getNetworkProvider();
                // A network provider with status 2 is queried through isActive.
                if ((networkProvider != null)
                        && (networkProvider.getStatus() == 2)) {
                    networkProvider.isActive();
                }

                // Reschedules itself unless stop has run, so the check repeats every interval.
                if (!timersStopped) {
                    cancelRefreshTimer();
                }
            }
        }
    }

    /**
     * Checks the network provider when no fix arrived within the wifi scan time.
     */
    private class StaleTask extends TimerTask {

        /* (non-Javadoc)
         * @see java.util.TimerTask#run()
         */
        public void run() {
            // Same locking as RefreshTask; the spent stale timer is cancelled before any new one.
            synchronized (LocationRefresher.class) {
                cancelStaleTimer();

                // Acts only if no fix has arrived for at least one wifi scan interval, and then
                // only on a network provider with status 2.
                if ((System.currentTimeMillis() - lastFixTime) >= getWifiScanTimer()) {
                    NavigationState networkProvider = getNetworkProvider();
                    if ((networkProvider != null)
                            && (networkProvider.getStatus() == 2)) {
                        networkProvider.isActive();
                    }
                }

                // Restarts itself unless stop has set timersStopped.
                if (!timersStopped) {
                    startStaleTimer();
                }
            }
        }
    }
}
