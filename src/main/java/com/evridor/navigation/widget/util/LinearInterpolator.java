package com.evridor.navigation.widget.util;

/**
 * This class defines an interpolator that provides a means of animating any values linearly
 */
public class LinearInterpolator {

    private long duration;
    private double startValue;
    private double endValue;

    double interpolate(long lapsedTime) {

        double value = endValue;
        // Past the duration, or with duration 0, endValue is returned. Example: 10 to 20 over 100
        // ms at 25 ms gives 12.5.
        if (lapsedTime < duration) {
            value = startValue + ((endValue - startValue) / duration) * (lapsedTime);
        }
        return value;
    }

    void setValues(long duration, double startValue, double endValue) {
        this.duration = duration;

        this.startValue = startValue;
        this.endValue = endValue;

    }

}
