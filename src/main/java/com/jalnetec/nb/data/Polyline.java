package com.jalnetec.nb.data;

import java.nio.ByteBuffer;

import evridor.sdk.GeoMath;

/**
 * The shape of a route maneuver: its points in order, read from the "polyline" attribute of a
 * nav-maneuver (each point a big-endian double latitude then longitude, in degrees). Point i is
 * the start of the segment that ends at point i + 1; the last point starts no segment, so its
 * length is 0 and its heading is -999.
 */
public class Polyline {

    /** The heading given for the last point, which has no following segment. */
    public static final double NO_HEADING = -999.0;

    private final double[] latitudes;
    private final double[] longitudes;

    public Polyline() {
        this(new double[0], new double[0]);
    }

    public Polyline(byte[] data) {
        int count = data == null ? 0 : data.length / 16;
        latitudes = new double[count];
        longitudes = new double[count];
        if (count > 0) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            for (int i = 0; i < count; i++) {
                latitudes[i] = buffer.getDouble();
                longitudes[i] = buffer.getDouble();
            }
        }
    }

    public Polyline(double[] latitudes, double[] longitudes) {
        this.latitudes = latitudes;
        this.longitudes = longitudes;
    }

    public int getPointCount() {
        return latitudes.length;
    }

    public double getLatitude(int index) {
        return latitudes[index];
    }

    public double getLongitude(int index) {
        return longitudes[index];
    }

    /**
     * Gives point index and the segment that starts there: its length in meters and its heading in
     * degrees. Any array may be null. False, with nothing written, when there is no such point.
     */
    public boolean getPoint(int index, double[] latitude, double[] longitude, double[] length,
            double[] heading) {
        if (index < 0 || index >= latitudes.length) {
            return false;
        }
        if (latitude != null) {
            latitude[0] = latitudes[index];
        }
        if (longitude != null) {
            longitude[0] = longitudes[index];
        }
        double segmentLength = 0.0;
        double[] bearing = { NO_HEADING };
        if (index + 1 < latitudes.length) {
            segmentLength = GeoMath.calculateDistance(latitudes[index], longitudes[index],
                    latitudes[index + 1], longitudes[index + 1], bearing);
        }
        if (length != null) {
            length[0] = segmentLength;
        }
        if (heading != null) {
            heading[0] = bearing[0];
        }
        return true;
    }

    /** Whether the segment starting at index is the last one, the one that ends at the turn. */
    public boolean hasGuidanceAt(int index) {
        return index == latitudes.length - 2;
    }

    /**
     * Whether the point lies within tolerance degrees of the bounding box of the whole line (the
     * route config's box buffer, 0.003 degrees, some 300 m: a prefilter before the distance tests).
     */
    public boolean containsPoint(double latitude, double longitude, double tolerance) {
        return latitudes.length > 0
                && isInBox(0, latitudes.length - 1, latitude, longitude, tolerance);
    }

    /** Whether the point lies within tolerance degrees of the bounding box of segment index. */
    public boolean isNearPoint(int index, double latitude, double longitude, double tolerance) {
        if (index < 0 || index >= latitudes.length) {
            return false;
        }
        return isInBox(index, Math.min(index + 1, latitudes.length - 1), latitude, longitude,
                tolerance);
    }

    private boolean isInBox(int first, int last, double latitude, double longitude,
            double tolerance) {
        double minLat = latitudes[first];
        double maxLat = minLat;
        double minLon = longitudes[first];
        double maxLon = minLon;
        for (int i = first + 1; i <= last; i++) {
            minLat = Math.min(minLat, latitudes[i]);
            maxLat = Math.max(maxLat, latitudes[i]);
            minLon = Math.min(minLon, longitudes[i]);
            maxLon = Math.max(maxLon, longitudes[i]);
        }
        return latitude >= minLat - tolerance && latitude <= maxLat + tolerance
                && longitude >= minLon - tolerance && longitude <= maxLon + tolerance;
    }

    /**
     * This line followed by other, as a new line. Where other starts at this line's last point,
     * that point is kept once.
     */
    public Polyline mergeWith(Polyline other) {
        int count = latitudes.length;
        int skip = (count > 0 && other.latitudes.length > 0
                && latitudes[count - 1] == other.latitudes[0]
                && longitudes[count - 1] == other.longitudes[0]) ? 1 : 0;
        int total = count + other.latitudes.length - skip;
        double[] lats = new double[total];
        double[] lons = new double[total];
        System.arraycopy(latitudes, 0, lats, 0, count);
        System.arraycopy(longitudes, 0, lons, 0, count);
        System.arraycopy(other.latitudes, skip, lats, count, other.latitudes.length - skip);
        System.arraycopy(other.longitudes, skip, lons, count, other.longitudes.length - skip);
        return new Polyline(lats, lons);
    }

    /** The smallest latitude of the points; NaN when there are none. */
    public double getMinLatitude() {
        return extreme(latitudes, -1);
    }

    public double getMaxLatitude() {
        return extreme(latitudes, 1);
    }

    public double getMinLongitude() {
        return extreme(longitudes, -1);
    }

    public double getMaxLongitude() {
        return extreme(longitudes, 1);
    }

    private static double extreme(double[] values, int sign) {
        double result = Double.NaN;
        for (double value : values) {
            if (Double.isNaN(result) || (value - result) * sign > 0) {
                result = value;
            }
        }
        return result;
    }
}
