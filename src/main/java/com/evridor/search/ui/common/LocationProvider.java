package com.evridor.search.ui.common;

import com.evridor.common.data.Location;

/**
 * Interface to define the required capability of location provider.
 */
public interface LocationProvider {
    //Error code definition for onLocationError
    /**
     * Normal status, no error.
     */
    int ERROR_CODE_STATUS_NORMAL = 0;

    /**
     * The one-shot location request was cancelled.
     */
    int ERROR_CODE_STATUS_CANCEL = 1;

    /**
     * Fatal error in the one-shot location.
     */
    int ERROR_CODE_STATUS_FATAL_ERROR = 2;

    /**
     * Location is disabled in the one-shot location.
     */
    int ERROR_CODE_STATUS_DISABLED = 3;

    /**
     * The one-shot location timed out.
     */
    int ERROR_CODE_STATUS_TIMEOUT = 4;

    /**
     * No location could be produced in the one-shot location.
     */
    int ERROR_CODE_STATUS_NO_LOCATIONS = 5;

    //Location mode for one shot location configuration
    /**
     * Fast fix mode.
     */
    int LOCATION_MODE_FIX_FAST = 0;

    /**
     * Normal fix mode.
     */
    int LOCATION_MODE_FIX_NORMAL = 1;

    /**
     * Accurate fix mode.
     */
    int LOCATION_MODE_FIX_ACCURATE = 2;

    /**
     * Request one shot location with option on fall back to network location or not
     * @param locationListener client location listener
     * @param locationMode     location mode for one shot location configuration
     * @param enableFallback   option on to fall back to network location or not
     */
    void requestOneShotLocation(LocationListener locationListener, int locationMode,
                                Boolean enableFallback);

    /**
     * Request one shot location
     * @param locationListener client location listener
     * @param locationMode     location mode for one shot location configuration
     */
    void requestOneShotLocation(LocationListener locationListener, int locationMode);

    /**
     * Cancel a location request given the location listener.
     * @param locationListener client location listener
     */
    void cancelLocationRequest(LocationListener locationListener);

    /**
     * Enable location tracking with given listener
     * @param locationListener client location listener
     */
    void startTracking(LocationListener locationListener);

    /**
     * Return last location
     * @return the last valid location fix
     */
    Location requestLastLocation();

    /**
     * Return the search center.
     * @return search center
     */
    Location requestSearchCenter();

    /**
     * This interface is used to get updated location
     */
    interface LocationListener {

        /**
         * Once location returned, this method will be called
         * @param location updated location
         */
        void onLocationUpdated(Location location);

        /**
         * Error occurs, this method will be called
         * @param errorCode error code
         */
        void onLocationError(int errorCode);

    }
}
