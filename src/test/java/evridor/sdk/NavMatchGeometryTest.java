package evridor.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Map matching projects a fix onto a route segment: the closest point, its distance and on which
 * side of the segment the projection fell.
 */
public class NavMatchGeometryTest {

    private final double[] lat = new double[1];
    private final double[] lon = new double[1];
    private final double[] dist = new double[1];

    @Test
    public void fixBesideSegmentIsMatchedOntoIt() {
        // segment along the equator from lon 0 to lon 0.01 (about 1.1 km); fix 0.001 deg north
        int side = Vector3D.closestSegmentPoint(0.001, 0.004, 0.0, 0.0, 0.0, 0.01, lat, lon, dist);

        assertEquals(0, side);
        assertEquals(0.0, lat[0], 1e-12);
        assertEquals(0.004, lon[0], 1e-12);
        assertEquals(111.2, dist[0], 1.0);
    }

    @Test
    public void fixPastSegmentEndIsClampedToTheEnd() {
        int side = Vector3D.closestSegmentPoint(0.0, 0.012, 0.0, 0.0, 0.0, 0.01, lat, lon, dist);

        assertEquals(1, side);
        assertEquals(0.01, lon[0], 1e-12);
        assertEquals(222.4, dist[0], 2.0);
    }
}
