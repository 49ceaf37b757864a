/*
 * Web-map projection helpers: projectToMercator converts degrees to radians, wraps the longitude,
 * clamps the latitude and computes the Mercator value, and toTileCoordinates maps such radian
 * values to integer tile indices. The returned LatLng holds the wrapped longitude in its latitude
 * field and the Mercator value in its longitude field, and toTileCoordinates reads its arguments
 * in that order, the first giving x and the second y.
 */
package com.jalnetec.app.nexgen.support;

import com.jalnetec.app.nexgen.map.provider.LatLng;
import com.jalnetec.app.nexgen.map.provider.Vector3i;

public class TileProjection
{
    private static int degreesInCircle      = 360;
    private static int halfCircleDegrees    = degreesInCircle / 2;
    private static int quarterCircleDegrees = degreesInCircle / 4;
    private static double pi                = Math.PI;
    // about 89 degrees in radians
    private static double maxLatitudeRadians = 1.5533430342749537;

    /**
     * Clamps to plus or minus maxLatitudeRadians; each loop body runs at most once.
     */
    private static double clampLatitude(double latitudeRadians) {
        while (latitudeRadians < -maxLatitudeRadians) {
            latitudeRadians = -maxLatitudeRadians;
        }

        while (latitudeRadians > maxLatitudeRadians) {
            latitudeRadians = maxLatitudeRadians;
        }

        return latitudeRadians;
    }

    private static final double metersPerPixelBase = 156543.034d;

    private static final double mapScale = 111860800.0d;

    public static double getMetersPerPixel(int zoomLevel) {
        // Grows with zoomLevel and returns an angle in degrees: zoom 1 gives 2·atan(78271.517 /
        // 111860800) ≈ 0.0802 degrees.
        double metersPerPixel = zoomLevel * metersPerPixelBase / 2.0;
        metersPerPixel /= mapScale;
        double foo = 2 * Math.atan(metersPerPixel);
        return Math.toDegrees(foo);
    }

    public static LatLng projectToMercator(double latDegrees, double lonDegrees) {
        LatLng latLng = new LatLng();
        latLng.latitude = wrapLongitude(toRadians(lonDegrees));

        double latitudeRadians = toRadians(latDegrees);
        latitudeRadians = clampLatitude(latitudeRadians);
        // ln(tan φ + sec φ): latitude 0 gives 0, and the clamp keeps tan and sec finite.
        latLng.longitude = Math.log(Math.tan(latitudeRadians) + 1 / Math.cos(latitudeRadians));

        return latLng;
    }

    public static Vector3i toTileCoordinates(double latRadians, double lonRadians, int zoomLevel) {
        Vector3i tCoords = new Vector3i();
        // zoomLevel must be at least 1, since a shift of -1 is taken as 31 and gives a negative
        // count. Inputs in [-pi, pi] map to 0 through 2^zoom, e.g. zoom 2 with both inputs 0 gives
        // tile (2, 2).
        double tilesInOneDirection = 1 << (zoomLevel - 1);
        double tilecoordx = (latRadians / pi + 1) * tilesInOneDirection;
        double tilecoordy = (1 - lonRadians / pi) * tilesInOneDirection; // flipped y
        tCoords.x = (int) tilecoordx;
        tCoords.y = (int) tilecoordy;
        tCoords.z = zoomLevel;
        return tCoords;
    }

    private static double wrapLongitude(double longitudeRadians) {
        while (longitudeRadians < -pi) {
            longitudeRadians = longitudeRadians + 2 * pi;
        }

        // Keeps the range half-open, so pi itself maps to -pi.
        while (longitudeRadians >= pi) {
            longitudeRadians = longitudeRadians - 2 * pi;
        }

        return longitudeRadians;
    }

    private static double toRadians(double degrees) {
        return degrees * pi / halfCircleDegrees;
    }

    private static double toDegrees(double radians) {
        return radians * halfCircleDegrees / pi;
    }
}
