/*
 * Keeps the two latest GPS fixes in a SlidingWindowAggregate and derives the current speed and
 * acceleration from them. onResponse pushes a location or resets the window, and getResponse reads
 * the stored samples.
 */
package evridor.sdk;

import com.jalnetec.nb.data.GpsFix;

public class LocationBuffer extends SlidingWindowAggregate {
    private static final int CAPACITY = 2;

    public LocationBuffer() {
        super(CAPACITY);
    }

    public static double distanceMeters(GpsFix x, GpsFix y) {
        return GeoMath.calculateDistance(x.getLatitude(), x.getLongitude(), y.getLatitude(), y.getLongitude(), null);
    }

    @Override
    public Object combine(Object x, Object y) {
        // Copies latitude, longitude, time, last-update time and speed from y into x and returns
        // x, so x is changed in place.
        GpsFix a = (GpsFix) x;
        GpsFix b = (GpsFix) y;

        a.setLatitude(b.getLatitude());
        a.setLongitude(b.getLongitude());
        a.setTime(b.getTime());
        a.setLastUpdate(b.getLastUpdate());
        a.setSpeed(b.getSpeed());

        return a;
    }

    @Override
    public SpeedSample getResponse() {
        SpeedSample res;
        GpsLocation f0, f1;
        double accel;
        // With no samples the result is null; with one sample, acceleration is 0.0.
        if (count > 0) {
            if (count > 1) {
                f0 = (GpsLocation) valueAt(count - 2);
                f1 = (GpsLocation) valueAt(count - 1);

                // acceleration per second from the two latest samples
                accel = 1000.0 * (f1.getSpeed() - f0.getSpeed()) / (f1.getLastUpdate() - f0.getLastUpdate());
                // Example for accel: speeds 10 then 12 with last-update times 1000 and 1500 give
                // 1000 * 2 / 500 = 4.0.
                res = new SpeedSample(((GpsLocation) valueAt(count - 1)).getSpeed(), accel);
            } else {
                res = new SpeedSample(((GpsLocation) valueAt(count - 1)).getSpeed(), 0.0);
            }
        } else {
            res = null;
        }
        return res;
    }

    @Override
    public void onResponse(GpsLocation location, boolean is_null) {
        if (is_null) {
            push(location);
        } else {
            reset();
        }
    }

    @Override
    public double measure(Object x, Object y) {
        return distanceMeters((GpsFix) x, (GpsFix) y);
    }

    @Override
    public void initialize() {
        for (int i = 0; i < capacity; i++) {
            window[i] = new GpsFix();
        }
    }

}
