package com.evridor.navigation.widget;

import com.evridor.common.data.Location;

/**
 * Interface that needs to be implemented by the providers of the location to
 * the Navigation
 * 
 */
public interface LocationProvider {

    /**
     * Leading zeros make these octal literals. The values 00 to 07 equal their decimal values, but
     * 08 or 09 would not compile and 010 would mean 8.
     */
    public static final int LOCATION_MODE_FIX_FAST = 00;

    public static final int LOCATION_MODE_FIX_NORMAL = 01;

    public static final int LOCATION_MODE_FIX_ACCURATE = 02;

    /**
     * Error codes reuse the values 0 to 5 that the location modes also use, so a bare int cannot
     * tell the two sets apart. For example, ERROR_CODE_STATUS_NORMAL and LOCATION_MODE_FIX_FAST
     * are both 0.
     */
    public static final int ERROR_CODE_STATUS_NORMAL = 00;

    public static final int ERROR_CODE_STATUS_CANCEL = 01;

    public static final int ERROR_CODE_STATUS_FATAL_ERROR = 02;

    public static final int ERROR_CODE_STATUS_DISABLED = 03;

    public static final int ERROR_CODE_STATUS_TIMEOUT = 04;

    public static final int ERROR_CODE_STATUS_NO_LOCATIONS = 05;

    /**
     * Request application to start receiving location updates , also known as
     * tracking.
     * 
     * @param locationListener
     *            The application listener that receives location updates
     */
    public void startTracking(LocationListener locationListener);

    /**
     * Request application to stop receiving location updates.
     * 
     * @param l
     *            The application listener that receives location updates
     */
    public void cancelLocationRequest(LocationListener l);

    /**
     * Notify application the get a one shot of the current device location.
     * 
     * @param locationListener The application listener that receives location updates
     * @param locationMode Location Mode used to get the location.
            Acceptable values are {@link #LOCATION_MODE_FIX_FAST},
            {@link #LOCATION_MODE_FIX_NORMAL},
            {@link #LOCATION_MODE_FIX_ACCURATE}
     */
    public void requestOneShotLocation(LocationListener locationListener, int locationMode);

    /**
     * Request the last acquired device location.
     * 
     * @return the last acquired location in the format as specified in {@link Location}
     */
    public Location requestLastLocation();

    /**
     * Interface to be implemented by the App that subscribes to different
     * location events
     */
    public interface LocationListener {
        /**
         * Notifies the App that a location has been updated. Implementation of
         * this method is app specific according to the
         * location update frequency that can be handled
         * 
         * @param location
         *            {@link Location}
         */
        public void onLocationUpdated(Location location);

        /**
         * Notifies the App that an error has occurred.
         * 
         * @param errorCode Error code indicating type of error has occurred
         */
        public void onLocationError(int errorCode);
    }
}
