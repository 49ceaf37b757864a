/*
 * Mutable latitude and longitude pair held in two public double fields.
 */
package com.jalnetec.app.nexgen.map.provider;

public class LatLng {

    public double latitude;
    public double longitude;

}
