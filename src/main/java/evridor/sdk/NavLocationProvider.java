/*
 * Gets one location fix by registering a listener as a secondary listener with the
 * LocationProviderManager. start checks the manager can be obtained, enables the feature,
 * schedules the timeout and registers with the warmup timeout. The first usable fix is stored,
 * delivered and followed by stop, which unregisters the listener. An error marks the request as
 * timed out and is reported without calling stop.
 */
package evridor.sdk;

import com.jalnetec.nb.location.LocationConfig2;
import com.jalnetec.nb.location.LocationListener2;
import com.jalnetec.nb.location.NBLocationException;

public class NavLocationProvider extends BaseLocationProvider {

    private LocationListener2 locationListener = new LocationListenerAdapter() {
        @Override
        public void onLocationUpdate(LocationFix2 location) {

            if (location == null)
                return;
            // fixes reported with method 2 are ignored
            if (location.getMethod() == 2) {
                return;
            }

            // Stored before delivery so lastLocation is current when deliverLocation runs; stop
            // then removes this listener so no further updates arrive through it.
            NavLocationProvider.this.lastLocation = location;
            NavLocationProvider.this.timedOut = false;
            NavLocationProvider.this.deliverLocation(NavLocationProvider.this.lastLocation);
            NavLocationProvider.this.stop();
        }

        @Override
        public void onLocationError(int error) {
            NavLocationProvider.this.timedOut = true;
            NavLocationProvider.this.reportError(error);
        }

        @Override
        public void providerStateChanged(int newState) {
        }
    };

    public NavLocationProvider(LocationListener2 listener2) {
        super(listener2);
        // The warmup timeout serves both as the base timeout and, in start, as the registration
        // timeout.
        timeoutMillis = super.getWarmupFixTimeout();
    }

    private boolean checkAvailable() {
        try {
            // Any exception while getting the manager counts as unavailable, as does a null
            // manager.
            LocationProviderManager lpm = LocationProviderManager.getInstance((LocationConfig2) null);
            return (lpm != null);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean stop() {
        LocationProviderManager lpm = LocationProviderManager.getInstance((LocationConfig2) null);
        if (lpm != null) {
            lpm.removeListener(locationListener);
        }
        return super.stop();
    }

    @Override
    public boolean start() {
        boolean available = checkAvailable();

        if (!available) return available;

        featureEnabled = true;
        scheduleTimeout();

        LocationProviderManager lpm = LocationProviderManager.getInstance((LocationConfig2) null);
        boolean res = false;
        if (lpm != null) {
            res = lpm.addSecondaryListener(locationListener, getWarmupFixTimeout());
        }

        // A refused registration or a null manager is reported to the listener as the error mapped
        // from 9030, and start returns false.
        if (!res) {
            if (listener != null) {
                listener.onLocationError(NBLocationException.mapErrorCode(9030));
            }
            return false;
        }

        return true;
    }
}
