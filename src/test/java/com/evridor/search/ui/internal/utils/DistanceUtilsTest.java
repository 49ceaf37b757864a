package com.evridor.search.ui.internal.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evridor.common.LTKContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DistanceUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String away(double miles, LTKContext.Measurement unit) {
        return DistanceUtils.getFormatDistance(context, miles * DistanceUtils.MILE2METER, unit);
    }

    /** Between 0.17 mi and the first tenth of a mile a place reads the last block, in feet or yards, not "0 ft". */
    @Test
    public void aPlaceJustShortOfATenthOfAMileReadsTheLastBlock() {
        assertEquals("500 ft away", away(0.17, LTKContext.Measurement.NON_METRIC));
        assertEquals("500 ft away", away(0.175, LTKContext.Measurement.NON_METRIC));
        assertEquals("500 ft away", away(0.1799, LTKContext.Measurement.NON_METRIC));
        assertEquals("0.2 mi away", away(0.18, LTKContext.Measurement.NON_METRIC));
        assertEquals("200 yd away", away(0.175, LTKContext.Measurement.NON_METRIC_YARDS));
    }

    /** A metric place a little over 100 m away reads the nearby rounding, like every metric card. */
    @Test
    public void aMetricPlaceNearbyReadsTheRoundedMeters() {
        assertEquals("100 m away", DistanceUtils.getFormatDistance(context, 120, LTKContext.Measurement.METRIC));
        assertEquals("200 m away", DistanceUtils.getFormatDistance(context, 230, LTKContext.Measurement.METRIC));
    }
}
