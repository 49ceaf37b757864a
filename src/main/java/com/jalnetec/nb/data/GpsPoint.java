/*
 * An immutable latitude and longitude pair that acts as a ResponseListener. The copy constructor
 * duplicates another point, and getFixType always reports 1.
 */
package com.jalnetec.nb.data;

import evridor.sdk.ResponseListener;

public class GpsPoint implements ResponseListener{
	private double latitude;
	private double longitude; 

	public GpsPoint(double lat, double lon) {
		latitude = lat;
		longitude = lon;
	}

	public GpsPoint(GpsPoint point) {
		latitude = point.latitude;
		longitude = point.longitude;
	}
	
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String toString() {
		return "GPSPoint (" + this.latitude + ", " + this.longitude + ")";
	}

	public short getFixType() {
		return 1;
	}
};
