/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and pushes it to
 * registered ValueListeners. Adding a listener starts sensor tracking, while removing the last one
 * or calling stop unregisters the sensors and resets the throttle state. Each sensor event updates
 * that sensor's buffer, and the two buffers are combined into a rotation matrix and an azimuth.
 * notifyListeners then corrects for display rotation and passes the heading on only when it moved
 * more than 5 degrees and more than a second has passed since the last delivery.
 */
package com.jalnetec.app.nexgen;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.jalnetec.app.nexgen.resources.LocationDataSource;
import com.jalnetec.app.nexgen.support.Logger;

import java.util.ArrayList;

public class CompassProvider implements SensorEventListener, LocationDataSource {
    private static final String TAG = "CompassProvider";

    /**
     * Compass heading accuracy threshold. Listeners are notified only if heading changed bigger than this threshold
     */
    private static final float ACCURACY_THRESHOLD = 5.0f;

    /**
     * Minimal update interval between two notifications
     */
    private static final int MIN_UPDATE_INTERVAL_MS = 1000;

    /**
     * Fetched only after both sensors register; while it is null, notifyListeners applies no
     * display-rotation offset.
     */
    private WindowManager windowManager = null;

    private Context context;

    /**
     * Accelerometer sensor
     */
    private Sensor accelerometer = null;
    /**
     * Magnetic field sensor
     */
    private Sensor magnetometer = null;
    private SensorManager sensorManager = null;

    /**
     * Latest raw reading from each sensor, overwritten in place; the rotation matrix needs both,
     * so the first heading waits for an event from each sensor.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magneticValues = new float[3];
    /**
     * Reused output buffers: a 3x3 rotation matrix and the orientation angles, whose index 0 is
     * the azimuth in radians.
     */
    private float[] rotationMatrix = new float[9];
    private float[] orientationAngles = new float[3];

    /**
     * Created in the constructor and never replaced, so stopTracking can call isEmpty without a
     * null check.
     */
    private ArrayList<ValueListener> listeners;

    /**
     * -999 means no heading has been delivered yet, and 0 means there is no delivery time; both
     * let the first reading through the throttle, and stopTracking restores them.
     */
    private float lastHeading = -999;
    private long lastUpdateTime = 0;
    /**
     * -1 until the first accuracy callback; these values are only logged and never used to filter
     * readings.
     */
    private int accelerometerAccuracy = -1;
    private int magneticAccuracy = -1;

    public CompassProvider(Context appContext) {
        // Keeps the application context because startTracking later looks up the window manager
        // from it.
        this.context = appContext.getApplicationContext();
        listeners = new ArrayList<ValueListener>();
        sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
    }

    private void notifyListeners(float heading) {
        // The compass should still indicate north when the top part of the device is pointing to north,
        // so the heading is offset manually based on the display rotation.
        int activeDisplayRotation = 0;
        // ROTATION_90 adds 90 and ROTATION_270 subtracts 90; other rotations leave the heading
        // unchanged. For example, a raw heading of 300 on a display at ROTATION_90 becomes 390,
        // which normalizes to 30.
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                if ((display.getRotation() == Surface.ROTATION_90)) {
                    activeDisplayRotation = 90;
                }
                if ((display.getRotation() == Surface.ROTATION_270)) {

                    activeDisplayRotation = -90;
                }
            }
        }
        heading = normalizeAngle(heading + activeDisplayRotation);

        long currentTime = System.currentTimeMillis();

        // Both conditions must hold: a 3-degree move is dropped however much time passes, and a
        // 20-degree move within a second of the last delivery is dropped too. A dropped reading
        // leaves lastHeading alone, so the next reading is still compared with the last delivered
        // heading.
        boolean headingChanged = lastHeading == -999 || Math.abs(lastHeading - heading) > ACCURACY_THRESHOLD;
        boolean timeElapsed = lastUpdateTime == 0 || currentTime - lastUpdateTime > MIN_UPDATE_INTERVAL_MS;

        if (headingChanged && timeElapsed) {
            lastHeading = heading;
            lastUpdateTime = currentTime;

            if (this.listeners != null && !this.listeners.isEmpty()) {
                // Notify motion listeners
                for (ValueListener l : listeners) {
                    l.onValueChanged(heading);
                }
            }
        }
    }

    private void handleSensorEvent(SensorEvent event) {
        float[] values;

        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            values = magneticValues;
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            values = accelerometerValues;
        } else {
            return;
        }

        for (int i = 0; i < 3; i++) {
            values[i] = event.values[i];
        }

        // Returns false when the buffers cannot yield a matrix, for example before both sensors
        // have reported; that event then produces no heading.
        if (SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues)) {
            SensorManager.getOrientation(rotationMatrix, orientationAngles);

            // Radians to degrees
            float heading = orientationAngles[0] * 57.29578f;
            // Azimuth runs from -180 to 180 degrees, so negative values are shifted into 0 to 360:
            // -0.5 rad gives about -28.6, which becomes 331.4.
            if (heading < 0) {
                heading += 360.0f;
            }

            // Finally notify listeners
            notifyListeners(heading);
        }
    }

    @Override
    public void stop() {
        // Clears every listener first, so stopTracking sees an empty list and unregisters the
        // sensors.
        if (listeners != null) {
            try {
                listeners.clear();
            } catch (UnsupportedOperationException e) { /* Does nothing */ }
        }
        stopTracking();
    }

    @Override
    public void addListener(ValueListener listener) {
        // A null or already registered listener is not added, but startTracking still runs; it
        // does nothing once both sensor fields are set.
        if (listener != null) {
            if (listeners != null) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }

        startTracking();
    }

    /**
     * Loops instead of taking a modulo, bringing the angle into [0, 360): 390 becomes 30 and -90
     * becomes 270.
     */
    private float normalizeAngle(float angle) {
        while (angle >= 360) {
            angle -= 360;
        }
        while (angle < 0) {
            angle += 360;
        }

        return angle;
    }

    private boolean startTracking() {
        Logger.debug(TAG, "enableCompassTracking: start");
        boolean shouldRegisterSensorEvents = false;
        // Runs only when neither sensor field is set, so repeated addListener calls do not
        // register the sensors twice.
        if (sensorManager != null && accelerometer == null && magnetometer == null) {
            // Both sensors are not active so register both sensors
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if (accelerometer != null && magnetometer != null) {
                // The && short-circuits: if accelerometer registration fails, the magnetometer is
                // not registered and the result is false.
                shouldRegisterSensorEvents = sensorManager.registerListener(this, accelerometer,
                        SensorManager.SENSOR_DELAY_NORMAL)
                        && sensorManager.registerListener(this, magnetometer,
                        SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                String errorMessage = "";
                errorMessage += (accelerometer == null) ? "TYPE_ACCELEROMETER=null" : "";
                errorMessage += (magnetometer == null) ? "TYPE_MAGNETIC_FIELD=null" : "";
                Logger.debug(TAG, "enableCompassTracking: " + errorMessage);
            }
        }

        if (shouldRegisterSensorEvents && windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        Logger.debug(TAG, "enableCompassTracking: done " + shouldRegisterSensorEvents);

        return shouldRegisterSensorEvents;
    }

    private void stopTracking() {
        Logger.debug(TAG, "disableCompassTracking: start");
        // Tracking stays on while any listener remains, so removing one of several listeners only
        // logs.
        if (listeners.isEmpty()) {
            if (sensorManager == null) {
                return;
            }
            if (accelerometer != null && magnetometer != null) {
                sensorManager.unregisterListener(this, accelerometer);
                sensorManager.unregisterListener(this, magnetometer);
                magnetometer = null;
                accelerometer = null;
            }
            // Resetting the throttle makes the first heading after tracking restarts go straight
            // to listeners.
            lastHeading = -999;
            lastUpdateTime = 0;
            Logger.debug(TAG, "disableCompassTracking: compass tracking was disabled");
        } else {
            Logger.debug(TAG, "disableCompassTracking: compass tracking was NOT disabled");
        }
    }

    @Override
    public void removeListener(ValueListener listener) {
        if (listener != null) {
            if (listeners != null) {
                try {
                    listeners.remove(listener);
                } catch (UnsupportedOperationException e) {
                }
            }
        }

        stopTracking();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        if (sensorType == Sensor.TYPE_ACCELEROMETER || sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
            handleSensorEvent(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Stores each sensor's accuracy and logs only when it differs from the last stored value.
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            if (accuracy != accelerometerAccuracy) {
                Logger.debug(TAG, "accelerometer accuracy changed to " + accuracy);
            }
            accelerometerAccuracy = accuracy;
        } else if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            if (accuracy != magneticAccuracy) {
                Logger.debug(TAG, "magnetic accuracy changed to " + accuracy);
            }
            magneticAccuracy = accuracy;
        }
    }
}
