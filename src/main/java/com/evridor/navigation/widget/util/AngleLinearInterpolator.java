package com.evridor.navigation.widget.util;

/**
 * This class defines an interpolator that provides a means of animating any values linearly along an angular path
 */
public class AngleLinearInterpolator {

    private long duration;
    private double startValue;
    private double endValue;

    double interpolate(long lapsedTime) {
        double value = endValue;
        // Once lapsedTime reaches duration the end angle is returned as is. Otherwise the shorter
        // turn is taken: from 350 to 10, diff is 20, not -340.
        if (lapsedTime < duration) {
            double diffValue = endValue-startValue;
            if (diffValue>180) {
                diffValue -= 360;
            }
            if (diffValue<-180) {
                diffValue += 360;
            }
            value = startValue + (diffValue / duration) * lapsedTime;
            // Wraps into 0..360: in the example, 350 + 20 at the end gives 370, then 10.
            value = (value + 360) % 360;
        }
        return value;
    }

    void setValues(long duration, double startValue, double endValue) {
        this.duration = duration;

        this.startValue = startValue;
        this.endValue = endValue;

    }

}
