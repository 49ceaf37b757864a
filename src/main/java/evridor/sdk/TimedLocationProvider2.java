/*
 * start first tries a cached fix. Otherwise it registers a result callback on the location source,
 * schedules the base timeout, adds a secondary listener when the manager is available and active,
 * starts a local timer, and asks the source for a location. Fixes from either the listener or the
 * result callback are stored as the last location, delivered, and followed by stop, which cancels
 * the timer and removes the listener. Errors first fall back to the source's last location and
 * then to the app config's validity window, and are reported only when both are missing.
 */
package evridor.sdk;

import com.jalnetec.nb.location.LocationConfig2;
import com.jalnetec.nb.location.LocationListener2;
import com.jalnetec.nb.location.NBLocationException;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Concrete provider which will try for a specified time frame to acquire a
 * position reading before making a callback to listener clients. On time out
 * it will issue a callback with the last known position.
 * 
 */
public class TimedLocationProvider2 extends BaseLocationProvider {

    /**
     * Non-null only between startTimeout and cancelTimeout2, which both stop and TimeoutTask call.
     */
    private Timer timeoutTimer = null;

    private LocationListener2 locationListener = new LocationListener2() {
        @Override
        public void onLocationUpdate(LocationFix2 location2) {
            LocationFix2 curr = location2;
            if (curr == null) {
                return;
            }
            // Fixes of this method are delivered through the result callback
            if (curr.getMethod() == 2) {
                resultListener.onResult(curr);
                return;
            }

            timedOut = false;
            lastFixTime = System.currentTimeMillis();
            lastLocation = curr;

            deliverLocation(lastLocation);
            stop();
        }

        @Override
        public void onLocationError(int errorCode) {

            // The first fallback is the source's last location, which onLocationUpdate then
            // handles like a new fix, including the method 2 route.
            if (locationSource != null)
                if ((locationSource.getLastLocation() != null)) {
                    LocationFix2 lastLocation = locationSource.getLastLocation();
                    if (lastLocation != null) {
                        onLocationUpdate(lastLocation);
                        return;
                    }
                }

            // The second fallback is the validity window's getTo location from the app config.
            Platform appConfig = NavCore.getInstance().getAppConfig();
            if (appConfig != null) {
                ValidityWindow lastFixHolder = appConfig.getValidityWindow();
                if (lastFixHolder != null) {
                    LocationFix2 lastLocation = lastFixHolder.getTo();
                    if (lastLocation != null) {
                        onLocationUpdate(lastLocation);
                        return;
                    }
                }
            }

            timedOut = true;
            reportError(errorCode);
        }

        // State changes are ignored here, whereas SingleFixLocationProvider forwards them to its
        // listener.
        @Override
        public void providerStateChanged(int status) {

        }

        @Override
        public void onStatusChanged(int status) {

            timedOut = true;

            onTimeout(status);
        }
    };

    private ProviderResultListener resultListener = new ProviderResultListener() {
        @Override
        public void onResult(final LocationFix2 location) {
            if (location == null) {
                return;
            }
            lastFixTime = System.currentTimeMillis();
            lastLocation = location;
            deliverLocation(lastLocation);
            stop();
        }

        @Override
        public void onError(int error) {
        }

        // onError does nothing; only onCode reports an error, after setting featureEnabled and
        // mapping the code.
        @Override
        public void onCode(final int errCode) {
            featureEnabled = true;
            reportError(NBLocationException.mapErrorCode(errCode));
        }
    };

    public TimedLocationProvider2(final LocationListener2 list) {
        super(list);
        // Uses the network timeout, while TimeoutTask uses the fast GPS fix timeout.
        timeoutMillis = getNetworkTimeout();

    }

    /*
     * Registers the result callback with the location source.
     */
    private boolean startProvider() {
        // locationSource is assigned before the null checks. The method returns false if the
        // source or manager is missing or if setListener throws; on success the source holds
        // resultListener with this provider's API key.
        try {
            LocationProviderManager registry = LocationProviderManager.getInstance((LocationConfig2) null);
            locationSource = super.getLocationSource();
            if (locationSource == null)
                return false;

            if (registry == null)
                return false;

            locationSource.setListener(resultListener, this.getApiKey());
        } catch (Exception ce) {
            return false;
        }
        return true;
    }

    private void startTimeout() {

        timeoutTimer = new Timer();
        // Runs TimeoutTask once, after the fast GPS fix timeout.
        timeoutTimer.schedule(new TimeoutTask(), this.getFastGpsFixTimeout());

    }

    private void cancelTimeout2() {

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    @Override
    public boolean stop() {

        // The timer is cancelled first so a pending TimeoutTask does not fire after stop.
        cancelTimeout2();

        boolean res = false;
        // get the location provider manager
        LocationProviderManager registry = LocationProviderManager.getInstance((LocationConfig2) null);

        // remove the locationListener
        if (registry != null) {
            registry.removeListener(locationListener);
        }

        res = super.stop();

        return res;
    }

    @Override
    public boolean start() {
        boolean started = false;
        boolean led = false;

        // A cached fix within the maximum fast GPS age ends start at once with true, and nothing
        // is registered.
        if (this.tryCachedLocation(this.getMaxFastGpsAge()))
            return true;

        // Start GpsProvider
        started = startProvider();
        if (!started)
            return started;

        // Schedule Initial time out
        scheduleTimeout();

        // Two timeouts can be running: the base class one from scheduleTimeout, and the local
        // timer, which starts only when the manager is active.
        LocationProviderManager registry = LocationProviderManager.getInstance((LocationConfig2) null);

        // if registry is available start updates
        if (registry != null && registry.isAvailable())

        {
            // if registry is not active then time out immediately
            if (registry.isActive()) {
                led = registry.addSecondaryListener(locationListener, this.getFastGpsFixTimeout());

                // Schedule additional final timeout
                startTimeout();

            } else {
                // An inactive manager marks the provider timed out and notifies a state change,
                // but the source request below still runs.
                timedOut = true;
                super.notifyStateChanged();
                led = false;
            }
        } else {
            timedOut = true;
            led = false;
        }

        // Runs in every branch; locationSource is non-null here because startProvider returned
        // true.
        started = this.locationSource.requestLocation();

        // start fails only when both the listener registration and the source request fail; either
        // one is enough.
        if (!led && !started) {
            if (listener != null)
                listener.onLocationError(NBLocationException.mapErrorCode(9030));
            return false;
        }

        return true;
    }

    // inner class definitions

    public class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Cancels its own timer first, then delivers the last known location through
            // notifyLocation, or reports 9031 when there is none.
            cancelTimeout2();

            timedOut = true;

            if (lastLocation != null)
                notifyLocation(lastLocation);
            else
                reportError(9031);
        }
    }
}
