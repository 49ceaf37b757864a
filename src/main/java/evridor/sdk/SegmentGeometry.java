/*
 * Stores a segment's point arrays, start and end headings and length, handing out the caller's
 * arrays without copying. Through GeoPolygon, the start heading is returned as the center
 * latitude, the end heading as the center longitude and the length as the radius, so callers
 * reading those getters receive these values.
 */
package evridor.sdk;

public class SegmentGeometry implements GeoPolygon {
    private final double[] latitudes;
    private final double[] longitudes;
    private final double startHeading;
    private final double endHeading;
    private final double length;

    public SegmentGeometry(double[] latitudes, double[] longitudes, double startHeading, double endHeading, double length) {
        this.latitudes = latitudes;
        this.longitudes = longitudes;
        this.startHeading = startHeading;
        this.endHeading = endHeading;
        this.length = length;
    }

    @Override
    public double[] getLatitudes() {
        return this.latitudes;
    }

    @Override
    public double[] getLongitudes() {
        return this.longitudes;
    }

    @Override
    public double getCenterLatitude() {
        return this.startHeading;
    }

    @Override
    public double getCenterLongitude() {
        return this.endHeading;
    }

    @Override
    public double getRadius() {
        return this.length;
    }
}
