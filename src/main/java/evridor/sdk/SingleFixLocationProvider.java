/*
 * Gets a single fix from the location provider manager. start registers an inner listener as a
 * secondary listener with the accurate GPS fix timeout. That listener delivers the first non-null
 * fix and then stops the provider. Errors and status changes mark the provider timed out and go to
 * the base class's error and timeout handling, and state changes are forwarded to the client
 * listener.
 */
package evridor.sdk;

import com.jalnetec.nb.location.LocationConfig2;
import com.jalnetec.nb.location.LocationListener2;

public class SingleFixLocationProvider extends BaseLocationProvider {

    private boolean locationReceived = false;
    
    private LocationListener2 locationListener = new LocationListener2() {
        @Override
        public void onLocationUpdate(LocationFix2 location2) {
            if (location2 == null)
                return;
            
            timedOut = false;
            
            // locationReceived is only ever set to true in this class, so only the first fix over
            // the provider's lifetime is delivered.
            if (!locationReceived) {
                locationReceived = true;
                deliverLocation(location2);                
            }

            // Stop runs for every non-null fix, including ones that are not delivered.
            stop();
        }
        

        @Override
        public void onLocationError(int error) {
            timedOut = true;
            reportError(error);
        }

        @Override
        public void providerStateChanged(int state) {
            if(listener != null) {
                listener.providerStateChanged(state);
            }
        }
        
        @Override
        public void onStatusChanged(int newStatus) {
            timedOut = true;
            onTimeout(newStatus);
        }
    };

    /**
     * Constructor to create instance with a location listener
     * 
     * @param list listener to notify
     */
    public SingleFixLocationProvider(final LocationListener2 list) {
        super(list);
        timeoutMillis = super.getAccurateGpsFixTimeout();

    }

    /**
     * Returns false only when getting the manager throws; a null manager still counts as started.
     */
    private boolean startLocationProvider() {
        boolean res = true;
        try {
            LocationProviderManager registry = LocationProviderManager.getInstance((LocationConfig2) null);
            
            if (registry != null) {
                registry = LocationProviderManager.getInstance((LocationConfig2) null);
            }

        } catch (Exception ce) {
            res = false;
        }
        return res;
    }

    @Override
    public boolean start() {
        boolean started = false;
        boolean res = false;

        repeating = false;
        
        // Start GpsProvider
        started = startLocationProvider();
        if (!started)
            return started;
        
        LocationProviderManager registry = LocationProviderManager.getInstance((LocationConfig2) null);

        // A null manager and a failed registration both end in error 9031 for the listener and a
        // false result.
        res = (registry != null? registry.addSecondaryListener(locationListener, timeoutMillis) : false);

        
        
        if (!res) {
            if (listener != null) {
                listener.onLocationError(9031);
            }
            return false;
        }

        return true;
    }
}
