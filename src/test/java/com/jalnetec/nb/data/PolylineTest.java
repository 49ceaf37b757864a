package com.jalnetec.nb.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * A maneuver's shape read from its polyline attribute: the segments that the route matching and
 * the prefetch walk, and the joined shape of a composite maneuver.
 */
public class PolylineTest {

    private static byte[] encode(double... latLon) {
        ByteBuffer b = ByteBuffer.allocate(latLon.length * 8);
        for (double v : latLon) {
            b.putDouble(v);
        }
        return b.array();
    }

    @Test
    public void segmentsGiveLengthAndHeadingAndTheLastPointNone() {
        // north 0.01 deg (about 1.1 km), then east 0.01 deg along the equator
        Polyline line = new Polyline(encode(0.0, 0.0, 0.01, 0.0, 0.01, 0.01));
        double[] lat = new double[1];
        double[] len = new double[1];
        double[] heading = new double[1];

        assertEquals(3, line.getPointCount());
        assertTrue(line.getPoint(0, lat, null, len, heading));
        assertEquals(1111.9, len[0], 5.0);
        assertEquals(0.0, heading[0], 0.5);
        assertTrue(line.getPoint(1, lat, null, len, heading));
        assertEquals(0.01, lat[0], 1e-12);
        assertEquals(90.0, heading[0], 0.5);
        assertTrue(line.getPoint(2, null, null, len, heading));
        assertEquals(0.0, len[0], 0.0);
        assertEquals(Polyline.NO_HEADING, heading[0], 0.0);
        assertFalse(line.getPoint(3, lat, null, len, heading));
        assertTrue(line.hasGuidanceAt(1));
        assertFalse(line.hasGuidanceAt(0));
    }

    @Test
    public void nearnessUsesToleranceInDegrees() {
        Polyline line = new Polyline(encode(0.0, 0.0, 0.0, 0.01));

        // 0.0005 deg north is about 56 m off the line; the route config's box buffer is 0.003 deg
        assertTrue(line.containsPoint(0.0005, 0.005, 0.003));
        assertFalse(line.containsPoint(0.0005, 0.005, 0.0004));
        assertTrue(line.isNearPoint(0, 0.0005, 0.005, 0.0006));
        assertFalse(line.isNearPoint(5, 0.0, 0.005, 0.003));
    }

    @Test
    public void mergeKeepsTheSharedJoinPointOnce() {
        Polyline first = new Polyline(encode(0.0, 0.0, 0.0, 0.01));
        Polyline second = new Polyline(encode(0.0, 0.01, 0.01, 0.01));

        Polyline joined = first.mergeWith(second);

        assertEquals(3, joined.getPointCount());
        assertArrayEquals(new double[] {0.0, 0.0, 0.01},
                new double[] {joined.getLatitude(0), joined.getLatitude(1), joined.getLatitude(2)}, 0.0);
    }
}
