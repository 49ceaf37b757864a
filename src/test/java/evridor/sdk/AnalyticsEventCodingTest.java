package evridor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ids of an analytics event are written as 8-byte longs and read back as variable-length
 * ones; the binary form the engine stores must give the same values. (String attributes need a
 * running NavCore for their charset, so the event carries none here.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsEventCodingTest {

    @Test
    public void eventIdsReadBackFromTheBinaryForm() {
        AnalyticsEvent2 event = new AnalyticsEvent2();
        event.setId(Long.valueOf(7));
        event.setSessionId(Long.valueOf(1700000000123L));
        event.setTimestamp(Long.valueOf(1700000000456L));

        AnalyticsEvent2 read = AnalyticsEvent2.parse(event.toBinaryElement());

        assertEquals(Long.valueOf(7), read.getId());
        assertEquals(Long.valueOf(1700000000123L), read.getSessionId());
        assertEquals(Long.valueOf(1700000000456L), read.getTimestamp());
        assertNull(read.getExtPoiEvent());
    }

    @Test
    public void boxCornersReadBackFromTheBinaryForm() {
        GeoPoint2 upperLeft = new GeoPoint2();
        upperLeft.setLatitude(Double.valueOf(33.0));
        GeoPoint2 lowerRight = new GeoPoint2();
        lowerRight.setLatitude(Double.valueOf(32.0));
        BoundingBox2 box = new BoundingBox2();
        box.setUpperLeft(upperLeft);
        box.setLowerRight(lowerRight);

        BoundingBox2 read = BoundingBox2.parse(box.toElement());

        assertEquals(Double.valueOf(33.0), read.getUpperLeft().getLatitude());
        assertEquals(Double.valueOf(32.0), read.getLowerRight().getLatitude());
    }
}
