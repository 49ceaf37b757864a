/*
 * Returns the Location2 objects lying within a radius in miles of a GPS reference point, sorted by
 * ascending distance. A latitude/longitude box rejects far points cheaply; GeoMath then gives the
 * exact distance, written into each boxed location's public distance field, which the sort reads.
 */
package com.jalnetec.nb.data;

import java.util.Vector;

import evridor.sdk.ItemComparator;
import evridor.sdk.GeoMath;
import evridor.sdk.GpsLocation;
import evridor.sdk.HeapSorter;

public class NearbyLocations {
    private static final int METERS_PER_MILE = 1609;

    public static Vector getNearbyLocations(GpsLocation p_referenceLocation, Vector p_locations, int p_radiusInMiles) {
        Vector v = new Vector();
        // No input, or a reference still at the -999.0 unset marker, yields an empty Vector.
        if (p_locations == null || p_locations.size() == 0 || p_referenceLocation == null
                || p_referenceLocation.getLatitude() == -999.0 || p_referenceLocation.getLongitude() == -999.0)
            return v;

        // Integer arithmetic runs before the conversion to double. Example: 5 miles gives
        // 5 * 1609 = 8045 meters.
        double radiusInMeter = p_radiusInMiles * METERS_PER_MILE;
        // Taking 111319.5 m per degree of latitude, 8045 m gives about 0.0723 degrees.
        double latitudeDiffDd = radiusInMeter / 111319.5;
        // Longitude degrees shrink with cos(latitude): at 60 degrees the box is twice as wide in
        // degrees.
        double longitudeDiffDd = radiusInMeter / (111319.5 * Math.cos(Math.toRadians(p_referenceLocation.getLatitude())));
        double latMax = p_referenceLocation.getLatitude() + latitudeDiffDd;
        double latMin = p_referenceLocation.getLatitude() - latitudeDiffDd;
        double lonMax = p_referenceLocation.getLongitude() + longitudeDiffDd;
        double lonMin = p_referenceLocation.getLongitude() - longitudeDiffDd;

        for (int i = 0, n = p_locations.size(); i < n; i++) {
            Location2 l = (Location2) p_locations.elementAt(i);
            if (l.getLatitude() < latMax && l.getLatitude() > latMin && l.getLongitude() < lonMax
                    && l.getLongitude() > lonMin) {
                l.distance = GeoMath.calculateDistance(p_referenceLocation.getLatitude(),
                        p_referenceLocation.getLongitude(), l.getLatitude(), l.getLongitude(), null);
                // Box corners lie outside the circle, so this exact check drops them.
                if (l.distance < radiusInMeter)
                    v.addElement(l);
            }
        }

        HeapSorter.sort(v, new ItemComparator() {
            public int compare(Object p_o1, Object p_o2) {
                double dist1 = ((Location2) p_o1).distance;
                double dist2 = ((Location2) p_o2).distance;

                // Ascending order puts the nearest location first.
                if (dist1 > dist2)
                    return 1;
                if (dist1 < dist2)
                    return -1;
                return 0;
            }
        });

        return v;
    }
}
