/*
 * Smooths sparse location fixes into a steady stream of positions. Each new fix sets the
 * interpolators to move from the previous position to the new one over the same time that passed
 * between the two fixes. A timer then emits an interpolated Location to the listener every 50 ms.
 * Heading is interpolated only when the fix is accurate and moving; otherwise the sensor heading
 * is used. The first fix only sets the baseline, and the timer starts from the second.
 */
package com.evridor.navigation.widget.util;

import com.evridor.common.data.Location;
import com.evridor.navigation.widget.LocationProvider;

import java.util.Timer;
import java.util.TimerTask;

public class GPSInterpolatorAdapter {

    /**
     * Timer period in milliseconds, which gives 20 updates per second.
     */
    private final int updateInterval = 50;
    private final LinearInterpolator latitudeInterpolator = new LinearInterpolator();
    private final LinearInterpolator longitudeInterpolator = new LinearInterpolator();
    private final AngleLinearInterpolator headingInterpolator = new AngleLinearInterpolator();
    public static final double VALID_ACCURACY_THRESHOLD = 100; // 100m
    /**
     * 2.5 km/h divided by 3.6 gives metres per second.
     */
    public static final double VALID_SPEED_THRESHOLD = 0.6944444444444444; // 2.5 kph

    private Location location;
    private long lastUpdateTime;
    private Timer timer;
    private LocationProvider.LocationListener locationListener;
    private float sensorHeading; // From 0 North ,180 South

    /**
     * Constructor.
     */
    public GPSInterpolatorAdapter() {
    }

    /**
     * A fix with accuracy 20 and speed 0.5 fails the speed check, so its heading comes from the
     * sensor.
     */
    private boolean isLocationValid(Location loc) {
        return !(loc.getAccuracy() > VALID_ACCURACY_THRESHOLD || loc.getHorizontalVelocity() < VALID_SPEED_THRESHOLD);
    }

    /**
     * Any earlier timer is cancelled first, so only one update timer runs. The task runs on the
     * timer's thread, and the listener is called there.
     */
    private void startMockUpdates() {

        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer("GPS_MOCK");
        TimerTask task = new TimerTask() {

            @Override
            public void run() {

                Location fakeLocation = getMockLocation();

                if (locationListener != null) {
                    locationListener.onLocationUpdated(fakeLocation);
                }
            }
        };

        timer.scheduleAtFixedRate(task, 0, updateInterval);
    }

    /**
     * Cancel location updates.
     */

    public void cancelGetLocation() {
        // location and lastUpdateTime are kept, so the next startReceivingFixes interpolates from
        // the last position.
        if (timer != null) {
            timer.cancel();
        }

        locationListener = null;
    }

    protected Location getMockLocation() {

        long currentTime = System.currentTimeMillis();

        Location loc = new Location();
        // loc refers to the stored fix, so the setters below overwrite it, and the next segment
        // starts from the last position emitted.
        loc = location;

        // Elapsed time at or beyond the segment length gives the end value. For example, latitude
        // moving from 10.000 to 10.001 over 1000 ms gives 10.00025 at 250 ms.
        loc.setLatitude(latitudeInterpolator.interpolate(currentTime - lastUpdateTime));
        loc.setLongitude(longitudeInterpolator.interpolate(currentTime - lastUpdateTime));

        if (isLocationValid(loc)) {
            loc.setHeading(headingInterpolator.interpolate(currentTime - lastUpdateTime));
        } else {
            loc.setHeading(sensorHeading);
        }

        // Each tick hands the listener a separate Location object built from loc.
        return new Location(loc);
    }

    /**
     * Set sensor heading to use if location is not suitable.
     * 
     * @param sensorHeading New value
     */
    public void setSensorHeading(float sensorHeading) {

        this.sensorHeading = sensorHeading;
    }

    /**
     * Start mocking location updates.
     * 
     * @param listener LocationListener on location updated
     * @param locationNew New location to be used as current
     */
    public void startReceivingFixes(LocationProvider.LocationListener listener, Location locationNew) {

        // A null listener leaves the current listener and timer unchanged.
        if (listener == null) {
            return;
        }

        locationListener = listener;

        // The first fix only sets the baseline and starts no timer, so the listener hears nothing
        // until a second fix arrives.
        if (location == null) {
            updateLocation(locationNew);
        } else {

            long currentTime = System.currentTimeMillis();

            latitudeInterpolator.setValues(currentTime - lastUpdateTime,
                    location.getLatitude(),
                    locationNew.getLatitude());
            longitudeInterpolator.setValues(currentTime - lastUpdateTime,
                    location.getLongitude(),
                    locationNew.getLongitude());

            // The angle interpolator takes the shorter way round, so 350 to 10 turns +20 through
            // north. Two fixes in the same millisecond give a duration of 0, which makes every
            // interpolator return its end value right away.
            headingInterpolator.setValues(currentTime - lastUpdateTime,
                    location.getHeading(),
                    locationNew.getHeading());

            location = locationNew;
            lastUpdateTime = currentTime;

            startMockUpdates();
        }
    }

    /**
     * Update mocking location.
     * 
     * @param locationNew New location value to use.
     */
    public void updateLocation(Location locationNew) {

        // This resets the baseline without touching the interpolators, so a running timer keeps
        // applying the old segment until the next startReceivingFixes.
        location = locationNew;
        lastUpdateTime = System.currentTimeMillis();
    }

}
