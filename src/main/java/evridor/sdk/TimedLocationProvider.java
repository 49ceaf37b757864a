/*
 * Gets one location fix for the listener and then stops. start first tries a cached fix. Failing
 * that, it attaches fallbackListener to the location source, schedules a timeout, registers
 * primaryListener with an available LocationProviderManager and asks the source for a location.
 * Fixes reach the listener through deliverLocation, and stop then removes primaryListener, cancels
 * the timer and calls the base stop. Both listeners write the inherited lastLocation, lastFixTime
 * and timedOut.
 */
package evridor.sdk;

import com.jalnetec.nb.location.LocationConfig2;
import com.jalnetec.nb.location.NBLocationException;
import com.jalnetec.nb.location.LocationListener2;

import java.util.Timer;

public class TimedLocationProvider extends BaseLocationProvider {
    private Timer refreshTimer = null;

    private ProviderResultListener fallbackListener =
            new ProviderResultListener() {
                @Override
                public void onCode(int code) {
                    // A code from the source sets featureEnabled and is reported as the error that
                    // NBLocationException maps it to.
                    featureEnabled = true;
                    reportError(NBLocationException.mapErrorCode(code));
                }

                @Override
                public void onError(int paramInt) {
                }

                @Override
                public void onResult(LocationFix2 location) {

                    if (location == null) {
                        return;
                    }

                    // Source fixes always update lastLocation and lastFixTime. They are delivered,
                    // ending the session, only when a manager exists but is unavailable; while it
                    // is available, primaryListener delivers instead.
                    lastFixTime = System.currentTimeMillis();

                    lastLocation = location;

                    LocationProviderManager manager = LocationProviderManager.getInstance((LocationConfig2) null);

                    if (manager != null && !manager.isAvailable()) {
                        deliverLocation(lastLocation);
                        stop();
                    }
                }
            };

    private LocationListener2 primaryListener =
            new LocationListener2() {
                @Override
                public void onLocationUpdate(LocationFix2 location) {
                    if (location == null) {
                        return;
                    }

                    // Fixes with method 2 follow fallbackListener's path. Any other fix clears
                    // timedOut, is delivered at once and ends the session.
                    if (location.getMethod() == 2) {
                        fallbackListener.onResult(location);
                    }
                    else {
                        timedOut = false;
                        lastFixTime = System.currentTimeMillis();
                        lastLocation = location;

                        deliverLocation(lastLocation);
                        stop();
                    }
                }

                @Override
                public void onLocationError(int code) {
                    timedOut = true;
                    reportError(code);
                }

                @Override
                public void providerStateChanged(int newState) {
                }

                @Override
                public void onStatusChanged(int newStatus) {
                    // Errors and status changes both mark the session timedOut before the code is
                    // passed on.
                    timedOut = true;
                    onTimeout(newStatus);
                }

            };

    public TimedLocationProvider(LocationListener2 listener) {
        super(listener);
        // The same timeout is later given to addSecondaryListener.
        timeoutMillis = getAccurateGpsFixTimeout();
    }

    private boolean startProvider() {

        boolean rv = false;
        try {
            LocationProviderManager manager = LocationProviderManager.getInstance((LocationConfig2) null);
            locationSource = super.getLocationSource();

            // Returns false when there is no source, when a source exists but the manager is
            // missing (no listener is attached then), or when any exception is thrown.
            if (locationSource != null) {
                if (manager == null) {
                    return false;
                }
                locationSource.setListener(fallbackListener, getApiKey());
                rv = true;
            }

        }
        catch (Exception e) {
            rv = false;
        }

        return rv;
    }

    private void cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public boolean stop() {
        LocationProviderManager manager = LocationProviderManager.getInstance((LocationConfig2) null);
        if (manager != null) {
            manager.removeListener(primaryListener);
        }

        cancelTimer();

        return super.stop();
    }

    @Override
    public boolean start() {
        // If tryCachedLocation succeeds with the normal GPS age limit, start returns true without
        // starting any provider.
        boolean result = tryCachedLocation(getMaxNormalGpsAge());

        if (result) {
            return true;
        }
        result = startProvider();

        if (!result) {
            return result;
        }

        scheduleTimeout();

        boolean useManager = false;
        boolean useNetwork = false;

        LocationProviderManager manager = LocationProviderManager.getInstance((LocationConfig2) null);
        if (manager != null && manager.isAvailable()) {
            useManager = manager.addSecondaryListener(primaryListener, getAccurateGpsFixTimeout());
        }
        else {
            // Without an available manager the session is marked timedOut at once, and only the
            // network request can still succeed.
            timedOut = true;
        }

        final NavigationState network = super.getNetworkProvider();
        if (network != null) {
            if (network.getStatus() == NavigationState.STATE_2) {
                network.isActive();
            }
            // locationSource is non-null here because startProvider returned true only when it was
            // set.
            useNetwork = locationSource.requestLocation();
        }
        // start fails only when neither the manager registration nor the network request
        // succeeded. The listener then gets the error mapped from code 9030, and false is
        // returned.
        if (!useManager && !useNetwork) {
            if (listener != null) {
                listener.onLocationError(NBLocationException.mapErrorCode(9030));
            }
            return false;
        }

        else {
            return true;
        }
    }
}
