/*
 * One-shot location request: start attaches an internal result listener to the location source and
 * asks it for a fix, and the first non-null result is stored, delivered and followed by stop.
 * Error codes and timeouts from the source set featureEnabled and are passed on to the base class.
 */
package evridor.sdk;

import com.jalnetec.nb.location.LocationListener2;
import com.jalnetec.nb.location.NBLocationException;

public class LocationRequest2 extends BaseLocationProvider {
    private ProviderResultListener listener3 = new ProviderResultListener() {
        @Override
        public void onCode(int errorCode) {
        	featureEnabled = true;
            reportError(NBLocationException.mapErrorCode(errorCode));
        }

        @Override
        public void onError(int errorCode) {
        }

        @Override
        public void onResult(LocationFix2 location) {
            // A null fix is ignored and the request keeps waiting; lastFixTime is stamped before
            // delivery.
            if (location == null) {
                return;
            }
            lastFixTime = System.currentTimeMillis();
            lastLocation = location;
            deliverLocation(lastLocation);
            stop();
        }

        public void onLocationTimeout(int timeoutMS) {
        	featureEnabled = true;
            onTimeout(timeoutMS);
        }
    };

    public LocationRequest2(LocationListener2 listener) {
        super(listener);
    }

    /**
     * setListener runs before the null test, so a null source throws inside the try. Any exception
     * yields false.
     */
    private boolean startRequest() {
        boolean started = false;
        try {
            locationSource = super.getLocationSource();
            locationSource.setListener(listener3, super.getApiKey());
            started = locationSource != null;
        } catch (Exception e) {
        }
        return started;

    }

    @Override
    public boolean start() {
        boolean isStarted = startRequest();
        if (!isStarted) {
            return isStarted;
        }
        // Only reached after startRequest has set locationSource and attached listener3.
        isStarted = locationSource.requestLocation();
        if (!isStarted) {
            // A refused request is reported as mapped error 9030 through the source, but only when
            // a listener is set; false is returned either way.
            if (this.listener != null) {
                locationSource.onLocationError(NBLocationException.mapErrorCode(9030));
            }
            isStarted = false;
        }
        return isStarted;
    }
}
