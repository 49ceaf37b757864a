/*
 * Requests repeating fixes from the EmulatedGps instance looked up through getConfig(), keeping
 * the results in inherited BaseLocationProvider state. start tries a cached location first, then
 * registers the inner listener with that provider. stop unregisters the listener before the base
 * stop runs. The listener records each non-null fix with its time and forwards it through
 * deliverLocation. Errors and status changes set timedOut and go to reportError or onTimeout.
 */
package evridor.sdk;

import com.jalnetec.nb.location.LocationListener2;

public class GpsLocationRequest extends BaseLocationProvider {
    private boolean fixAcquired = false;
    /**
     * A null update is ignored. Otherwise fixAcquired is set, timedOut is cleared and the fix time
     * is stamped before delivery.
     */
    private LocationListener2 locationListener = new LocationListener2() {
        @Override
        public void onLocationUpdate(LocationFix2 lf) {
            if (lf == null)
                return;
            fixAcquired = true;
            timedOut = false;
            lastFixTime = System.currentTimeMillis();
            lastLocation = lf;
            deliverLocation(lastLocation);
        }

        @Override
        public void onLocationError(int errorCode) {
            timedOut = true;
            reportError(errorCode);
        }

        @Override
        public void providerStateChanged(int state) {
            if (listener != null)
                listener.providerStateChanged(state);
        }

        @Override
        public void onStatusChanged(int status) {
            timedOut = true;
            onTimeout(status);
        }
    };

    public GpsLocationRequest(LocationListener2 listener) {
        super(listener);
        // Fixes are waited for up to the base class's accurate-fix timeout.
        timeoutMillis = super.getAccurateGpsFixTimeout();
    }

    /**
     * Returns true only when getInstance yields a non-null provider without throwing; an exception
     * counts as unavailable.
     */
    private boolean isProviderAvailable() {
        boolean available = false;
        try {
            if (EmulatedGps.getInstance(getConfig()) == null)
                return false;
            available = true;
        } catch (Exception ex) {
        }
        return available;
    }

    @Override
    public boolean stop() {
        EmulatedGps provider = EmulatedGps.getInstance(getConfig());
        if (provider != null) {
            provider.removeListener(locationListener);
        }
        return super.stop();
    }

    @Override
    public boolean start() {
        repeating = true;
        // The cached location, limited by getMaxNormalGpsAge, is tried before the provider is
        // checked.
        tryCachedLocation(getMaxNormalGpsAge());

        boolean bReturn = isProviderAvailable();
        if (!bReturn) {
            return bReturn;
        }

        EmulatedGps provider = EmulatedGps.getInstance(getConfig());

        boolean added = false;
        if (provider != null) {
            added = provider.addListener(this.locationListener);
        }
        // If the provider refuses the listener, error 9030 goes to the listener and start returns
        // false.
        if (!added) {
            listener.onLocationError(9030);
            return false;
        }

        return true;
    }
}
