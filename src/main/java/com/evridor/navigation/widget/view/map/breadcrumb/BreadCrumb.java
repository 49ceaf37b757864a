/*
 * Holds one recorded location as a trail point and measures it two ways. Ground distance in metres
 * comes from android.location.Location.distanceBetween, and on-screen distance comes from
 * projecting through a NavigationMap. Screen positions are computed from snapshot on every call
 * rather than cached, so they follow the map's current projection.
 */
package com.evridor.navigation.widget.view.map.breadcrumb;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Location;
import com.evridor.common.data.Point;
import com.evridor.navigation.widget.NavigationMap;

/**
 * The BreadCrumb class contains the logic for each individual breadcrumb
 */
public class BreadCrumb {

    public static final int COLOR_BLUE = 0xfe;
    public static final int COLOR_GREEN = 0x99;
    public static final int COLOR_RED = 0x00;
    private final Location location;
    /*
     * Separate copy of the location used for the crumb's screen position.
     */
    private final Location snapshot;
    /**
     * Returned by getRadius; no other method here reads it.
     */
    private final int radius = 8;

    public BreadCrumb(Location loc) {
        // Two separate Location objects are built from loc: location serves the getters and ground
        // distances, and snapshot serves the screen projection.
        this.location = new Location(loc);
        this.snapshot = new Location(loc);
    }

    public int distanceTo(Coordinates loc) {
        float[] results = new float[1];
        // distanceBetween writes the distance in metres into results[0]; the cast truncates it,
        // e.g. 12.9 m becomes 12.
        android.location.Location.distanceBetween(getLatitude(), getLongitude(), loc.getLatitude(), loc.getLongitude(), results);
        return (int) results[0];
    }

    public int distanceTo(BreadCrumb loc) {
        float[] results = new float[1];
        android.location.Location.distanceBetween(getLatitude(), getLongitude(), loc.getLatitude(), loc.getLongitude(), results);
        return (int) results[0];
    }

    public int getHeading() {
        // The cast to int drops any fraction of the heading.
        return (int) location.getHeading();
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public Location getLocation() {
        return location;
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public int getRadius() {
        return radius;
    }

    public int getX(NavigationMap mapView) {
        // Projects anew on each call, so the result changes when the map is panned or zoomed.
        return mapView.toScreenLocation(new Coordinates(snapshot.getLatitude(), snapshot.getLongitude())).getX();
    }

    public int getY(NavigationMap mapView) {
        return mapView.toScreenLocation(new Coordinates(snapshot.getLatitude(), snapshot.getLongitude())).getY();
    }
    public double pixelDistance(BreadCrumb previousCrumb, NavigationMap mapView) {


        // Euclidean pixel distance, not rounded, with each crumb projected twice; e.g. crumbs at
        // (0, 0) and (3, 4) give 5.0.
        return Math.sqrt(
                Math.pow(getX(mapView) - previousCrumb.getX(mapView), 2) +
                Math.pow(getY(mapView) - previousCrumb.getY(mapView), 2)
        );
    }
    /**
     * Returns the distance (in pixels) between this crumb and the given one.
     * @param other the other crumb
     * @param mapView the map used to project both crumbs to the screen
     * @return the distance in pixels
     */
    public int pixelsDistanceTo(BreadCrumb other, NavigationMap mapView) {
        Point thisPixels = mapView.toScreenLocation(new Coordinates(snapshot.getLatitude(), snapshot.getLongitude()));
        Point otherPixels = mapView.toScreenLocation(new Coordinates(other.snapshot.getLatitude(), other.snapshot.getLongitude()));
        int thisPx = thisPixels.getX();
        int thisPy = thisPixels.getY();
        int otherPx = otherPixels.getX();
        int otherPy = otherPixels.getY();

        // Same measure as pixelDistance, but each crumb is projected once and the result is
        // truncated to int.
        return (int) Math.hypot(thisPx - otherPx, thisPy - otherPy);
    }

    public String stringify(NavigationMap mapView) {
        Point pixels = mapView.toScreenLocation(new Coordinates(snapshot.getLatitude(), snapshot.getLongitude()));
        // Debug text such as Crumb (120, 45) for the current projection.
        return "Crumb (" + pixels.getX() + ", " + pixels.getY() + ")";
    }
}
