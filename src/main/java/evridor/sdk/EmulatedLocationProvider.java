/*
 * Obtains a single position from the emulated GPS replay. start registers a one-shot pending
 * listener; the first fix that arrives is passed on through deliverLocation, and the listener then
 * unregisters itself through stop. Errors and status changes from the replay go to the base class,
 * and provider state changes go to the caller's listener.
 */
package evridor.sdk;

import com.jalnetec.nb.location.LocationListener2;

class EmulatedLocationProvider extends BaseLocationProvider {
    /**
     * Makes sure only the first fix after start is passed on; start clears it for the next
     * request.
     */
    private boolean fixReceived = false;
    private LocationListener2 locationListener = new LocationListener2() {
        @Override
        public void onLocationUpdate(LocationFix2 fix) {
            if (fix == null) {
                return;
            }

            timedOut = false;
            if (!fixReceived) {
                fixReceived = true;
                EmulatedLocationProvider.this.deliverLocation(fix);
            }

            // Runs on the replay thread; removing the last listener from there stops the replay
            // without a join, since requestStop skips the join on its own thread.
            stop();
        }
        
        @Override
        public void onLocationError(int errorCode) {
        	timedOut = true;
        	reportError(errorCode);
        }

        @Override
        public void providerStateChanged(int newState) {
            if (listener != null) {
                listener.providerStateChanged(newState);
            }
        }

        @Override
        public void onStatusChanged(int status) {
            timedOut = true;
            onTimeout(status);
        }
    };
    
    public EmulatedLocationProvider(LocationListener2 listener) {
        super(listener);
        timeoutMillis = super.getAccurateGpsFixTimeout();
    }
    
    private boolean isEmulatorAvailable() {
        boolean result = false;
        try {
            // getInstance creates the shared instance when needed, so this is false only when that
            // creation throws.
            result = (EmulatedGps.getInstance(getConfig()) != null);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
    
    @Override
    public boolean stop() {
        EmulatedGps egps = EmulatedGps.getInstance(getConfig());
        if (egps != null) {
            egps.removeListener(locationListener);
        }
        
        return super.stop();
    }
    
    @Override
    public boolean start() {
        // A failed registration, which happens when no log file is configured, is reported to the
        // listener as error 9031, and start returns false.
        repeating = false;
        fixReceived = false;
        
        boolean result = isEmulatorAvailable();
        if (!result) {
            return result;
        } else {
            EmulatedGps egps = EmulatedGps.getInstance(getConfig());
            result = (egps == null ? false : egps.addPendingListener(
                locationListener, timeoutMillis));
            if (!result) {
                if (listener != null) {
                    listener.onLocationError(9031);
                }

                return false;
            }

            return true;
        }
        
    }
}
