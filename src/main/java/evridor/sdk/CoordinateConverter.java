/*
 * Declares conversions between pixel and latitude/longitude positions that write into
 * caller-supplied arrays, plus two point-in-area tests.
 */
package evridor.sdk;

public interface CoordinateConverter {
    void projectFrom(double pixelX, double pixelY, double[] location, double[] fastFwd);

    void projectTo(double latitude, double longitude, double[] tile, double[] center);

    boolean isInExtent(double x, double y);

    boolean isInBounds(double x, double y);
}
