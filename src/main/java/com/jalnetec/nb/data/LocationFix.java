/*
 * Immutable location fix that keeps coordinates, an accuracy and a time exactly as passed to the
 * constructor, with no checks, and serves them through the GeoPosition interface.
 */
package com.jalnetec.nb.data;

import evridor.sdk.GeoPosition;

/**
 * Create LocationFix object with latitude and longitude
 *
 */
public class LocationFix implements GeoPosition {
    private double latitude;
    private double longitude;
    private int accuracy;
    private long time;

    /**
     * Create geo location fix
     * @param latitude
     * @param longitude
     */
    public LocationFix(double latitude, double longitude, int accuracy, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.time = time;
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
    
    public long getTime() {
        return time;
    }

    @Override
    public short getFixType(){
        // Every instance reports the same fixed type 4, whatever values it was built with.
        return 4;
    }

}
