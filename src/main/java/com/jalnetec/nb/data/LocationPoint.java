/*
 * Holds a named position with an integer accuracy, fixed at construction, and exposes it through
 * GeoPosition.
 */
package com.jalnetec.nb.data;

import evridor.sdk.GeoPosition;

public class LocationPoint implements GeoPosition {

    private double latitude;

    private double longitude;

    private String name;

    private int accuracy;

    public LocationPoint(String name, double lat, double lon, int accuracy) {
        latitude = lat;
        longitude = lon;
        this.name = name;
        this.accuracy = accuracy;
    }

    public int getAccuracy() {
        return accuracy;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public short getFixType() {
        // Always 3 for this type, while GpsFix returns 2.
        return 3;
    }

    public String getName() {
        return name;
    }
}
