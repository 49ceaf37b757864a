package evridor.sdk;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Tracks the GPS provider state, its satellite count and the last location fix.
 * 
 */
public class GpsLocationProvider implements LocationListener, SyncSession
{
    // object of gpslocationProvider Class
    private static GpsLocationProvider instance;

    // object of LocationManager Class
    LocationManager locationManager = null;

    // object of GpsStatus Class
    GpsStatus gpsStatus = null;

    // object of EnabledFlag
    EnabledFlag listener = null;

    /**
     * Holds only what setCallback stored; it stays null until then, and onLocationChanged does not
     * set it.
     */
    private LocationFix2 fix = null;

    /**
     * Keeps requestUpdates from registering this listener twice. stopUpdates clears it so a new
     * request can register again.
     */
    private boolean updatesRequested = false;

    // object of Context
    private Context context = null;

    // variables used for measuring time since fix
    private AtomicLong lastFixTime = new AtomicLong(0);

    // GPS status code, 0 until a status change is reported
    private AtomicInteger gpsStatusCode = new AtomicInteger(0);

    // variables with initial value as false ie gps not located
    private AtomicBoolean gpsEnabled = new AtomicBoolean(false);

    // variable used for measuring no of satellite
    private AtomicInteger satelliteCount = new AtomicInteger(0);

    // satellite status callback used from Android 7 on, where GpsStatus listeners are refused
    private Object gnssCallback = null;

    // time to first fix in milliseconds reported by the GNSS callback, -1 until the first fix
    private AtomicInteger gnssTimeToFirstFix = new AtomicInteger(-1);

    // member field
    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener()
    {
        /**
         * When the Gps status is changed, recounts the satellites.
         */
        @Override
        public void onGpsStatusChanged(int event)
        {

            // Only satellite status events trigger a recount; all other events are ignored.
            switch (event) {
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    // check if object of locationmanager is null
                    if (locationManager != null) {
                        // Passing null makes the manager allocate a new GpsStatus object.
                        gpsStatus = locationManager.getGpsStatus(null);
                        // Condition if gpsstatus is not equal to null
                        if (gpsStatus != null) {
                            // reset the count before counting again
                            satelliteCount.set(0);

                            // Gets list of GpsSatellite
                            Iterable<GpsSatellite> satellites = gpsStatus.getSatellites();

                            // Condition for satellites not equal to null
                            if (satellites != null) {
                                // For iterating a satellites list
                                Iterator<GpsSatellite> iter = satellites.iterator();
                                // check if iter is not equal to null
                                if (iter != null) {
                                    // The count starts from zero and grows while the loop runs, so
                                    // readers may see a partial value. An exception stops the
                                    // count at the satellites already seen.
                                    try {
                                        while (iter.hasNext()) {
                                            // one more satellite
                                            satelliteCount.incrementAndGet();

                                            // object of satelite
                                            @SuppressWarnings("unused")
                                            GpsSatellite satelite = iter.next();
                                        }
                                    } catch (Exception e) {
                                        // do nothing
                                    }
                                }
                            }
                        } else {
                            // if gps status is null then reset the count
                            satelliteCount.set(0);
                        }

                    }
                    break;
                default:
                    break;
            }
        }

    };

    // GpsLocationProvider constructor
    public GpsLocationProvider(Context context, EnabledFlag listener)
    {
        // retrive address of the context
        this.context = context;

        // retrive address of listener flag
        this.listener = listener;

        // no fix yet
        this.lastFixTime.set(0);

        // variables with initial value
        this.gpsStatusCode.set(0);

        // variable that GPS is false
        this.gpsEnabled.set(false);

        // variable no of satellite status
        this.satelliteCount.set(0);

        // register for gps status events
        this.startListening();

    }

    /**
     * Returns the shared instance, creating it on first use; null if there is none yet
     * and no context is given.
     * 
     */
    public static GpsLocationProvider getInstance(Context context, EnabledFlag listener)
    {
        // check if object instance is equal to null
        if (instance == null) {
            // check if object context is equal to null
            if (context == null) {
                // No instance is ever built without a context, so a null context before first
                // creation yields null.
                return null;
            }
            // if the object is null or does not exist then create the new
            // object(instance)
            instance = new GpsLocationProvider(context, listener);
            // register for gps status events
            instance.startListening();
        }

        // After creation, the arguments of later calls are ignored.
        return instance;

    }

    /**
     * Registers the gps status listener if the gps provider is enabled.
     * 
     */
    private void startListening()
    {
        // check if context is equal to null
        if (context == null) {
            // Without a context, nothing is registered and locationManager keeps its previous
            // value.
            return;
        }
        // Get location manager
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Condition if location manager not equal to null and gps provider
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // register for gps status events
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (gnssCallback == null) {
                    gnssCallback = new GnssStatus.Callback() {
                        @Override
                        public void onSatelliteStatusChanged(GnssStatus status)
                        {
                            satelliteCount.set(status.getSatelliteCount());
                        }

                        @Override
                        public void onFirstFix(int ttffMillis)
                        {
                            gnssTimeToFirstFix.set(ttffMillis);
                        }
                    };
                }
                locationManager.registerGnssStatusCallback((GnssStatus.Callback) gnssCallback);
            } else {
                locationManager.addGpsStatusListener(gpsStatusListener);
            }
        } else {
            // otherwise gpsenabled value is set to false
            gpsEnabled.set(false);
        }
    }

    /**
     * this method requestUpdate() returns boolean value
     * 
     */
    private boolean requestUpdates()
    {
        // check if location manager is equal to null then return as FALSE
        if (locationManager == null) {
            // This happens before a manager is obtained and after reset.
            return false;
        }
        // try catch block
        try {
            // check requestUpdate call
            if (!updatesRequested) {
                // Register for gps updates
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
                // flag monitoring the location update
                updatesRequested = true;
            }
            // if no exceptions then return TRUE
            return true;
        } catch (Exception ex) {
            // any exception return FALSE
            return false;
        }
    }

    /**
     * return milliseconds elapsed since the last fix was set
     * 
     */
    public long getTimestamp()
    {
        // With no fix yet, lastFixTime is 0, so this returns the whole current epoch time in
        // milliseconds rather than 0.
        return System.currentTimeMillis() - lastFixTime.get();
    }

    /**
     * this method assign the value to lastfixTime
     * 
     * 
     */
    public void setCallback(LocationFix2 fix)
    {
        // The timestamp is taken first and is set even when fix is null.
        lastFixTime.set(System.currentTimeMillis());
        this.fix = fix;

    }

    /**
     * return the last location fix
     * 
     */
    public LocationFix2 getLocation()
    {
        return fix;
    }

    /**
     * Asks the system on each call instead of using the cached manager, so it still answers after
     * reset.
     */
    public boolean isActive()
    {
        // check the context if null, then return FALSE that the gps is not on
        if (context == null) {
            return false;
        } else {
            // Get location manager
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // if there is a location manager, ask whether gps is enabled
            if (locationManager != null) {
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } 
            else {
                return false;
            }
        }
    }

    /**
     * 
     * returns the GPS Status Code
     * 
     */
    public int getCount()
    {
        // Stays 0 until onStatusChanged records 9 (out of service) or 8 (temporarily unavailable).
        return gpsStatusCode.get();
    }

    /**
     * 
     * if the listener flag is enabled, returns TRUE only when the time to first fix
     * is below 8000; otherwise returns TRUE
     */
    public boolean isReady()
    {
        // listener must be non-null here, or this throws NullPointerException.
        if (listener.isEnabled()) {

            // gpsStatus is only set by satellite status events and the GNSS time only by the first
            // fix, so before either this returns false. Time to first fix is in milliseconds.
            int gnssTtff = gnssTimeToFirstFix.get();
            if ((gpsStatus != null && (gpsStatus.getTimeToFirstFix() < 8000))
                    || (gnssTtff >= 0 && gnssTtff < 8000)) {
                return true;
            }

        } else {
            return true;
        }
        return false;
    }

    /**
     * returns the number of satellites counted at the last status event
     */
    public int getPriority()
    {
        // Returns the satellite count from the last satellite status event.
        return satelliteCount.get();
    }

    /**
     * it removes the location update event
     */
    public void reset()
    {
        // calling stopUpdate method
        stopUpdates();

        // object not equal to null
        if (locationManager != null) {

            // Method->removeGpsStatusListener()
            if (gnssCallback != null) {
                locationManager.unregisterGnssStatusCallback((GnssStatus.Callback) gnssCallback);
            } else {
                locationManager.removeGpsStatusListener(gpsStatusListener);
            }

            // Method->removeUpdate()
            locationManager.removeUpdates(this);

        }
        // Holders of the old object now get false from requestUpdates and stopUpdates.
        locationManager = null;

        // The next getInstance call with a context builds a fresh instance.
        instance = null;

    }

    /**
     * stopUpdates stop to the location update
     * 
     * @return TRUE if locationmanager is not null
     */
    public boolean stopUpdates()
    {
        // Condition location not equal to null
        if (locationManager != null) {
            // Method->removeUpdate()
            locationManager.removeUpdates(this);
            updatesRequested = false;
            if (FeatureFlags.flagFour)
            {
               ConfigLogger.logGpsStopped();
            }
            
            return true;
        } else {
            return false;
        }
    }

    /**
     * onLocationChanged() if there is any change in the location we need to stop the update
     */
    @Override
    public void onLocationChanged(Location location)
    {
        // A single location ends the updates, so each requestUpdates call yields at most one fix.
        stopUpdates();
    }

    /**
     * onProviderDisabled() check for the provider equalls gps and stop updating location events
     */
    @Override
    public void onProviderDisabled(String provider)
    {
        // check if providers are same
        if (LocationManager.GPS_PROVIDER.equals(provider)) {

            // Method->stopUpdates
            stopUpdates();

            // gps enabled flag is set to false
            gpsEnabled.set(false);
        }
    }

    /**
     * onProviderEnabled() check for the provider equalls gps and start listening again
     */
    @Override
    public void onProviderEnabled(String provider)
    {
        // check if providers are same
        if (LocationManager.GPS_PROVIDER.equals(provider)) {

            // Up-until the gps is not enabled
            if (gpsEnabled.get() == false) {

                // Method
                startListening();
            }
        }
    }

    /**
     * onStatusChanged() set the integer value of GpsStatusCode as per the status
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
        AtomicInteger target;
        // Only GPS provider changes count. AVAILABLE and other statuses return early and leave the
        // code and the satellite count unchanged.
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    target = gpsStatusCode;
                    target.set(9);
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    target = gpsStatusCode;
                    target.set(8);
                    break;
                default:
                    return;
            }
            // After an outage status, the satellite count is cleared and updates stop until
            // requested again.
            satelliteCount.set(0);
            stopUpdates();
        }

    }
}
