/*
 * Holds a latitude/longitude pair in public fields and converts it to and from a "point" element
 * whose attributes are keyed "lat" and "lon". One constructor reads a Node through
 * DoubleAttributes, while toNode and fromLocation write elements, so both directions share the two
 * key constants.
 */
package com.jalnetec.nb.data;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;

import evridor.sdk.ResponseListener;

public class GeoPoint
{
public  static final String LATITUDE_KEY = "lat";
public  static final String LONGITUDE_KEY = "lon";

	/**
	 * Sentinel that the no-argument constructor stores in both coordinates to mark a point as
	 * unset.
	 */
	public static final double INVALID = -999.0d;

	public GeoPoint() {
		latitude = INVALID;
		longitude = INVALID;
	}
	
    public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
    }

    public GeoPoint(Node node) {
		latitude = DoubleAttributes.getDouble(node, LATITUDE_KEY);
		longitude = DoubleAttributes.getDouble(node, LONGITUDE_KEY);
    }

    /**
     * Copy constructor
     * @param source
     */
    public GeoPoint(GeoPoint source) {
		latitude = source.latitude;
		longitude = source.longitude;
    }

    /**
     * Convert a ResponseListener into an ElementWrapper.
     * @param locationToConvert
     * @return ElementWrapper
     */
    public static ElementWrapper fromLocation(ResponseListener locationToConvert) {
        ElementWrapper point = new ElementWrapper("point");
        DoubleAttributes.setDouble(point, LATITUDE_KEY, locationToConvert.getLatitude());
        DoubleAttributes.setDouble(point, LONGITUDE_KEY, locationToConvert.getLongitude());
        return point;
    }
    
    /**
     * Compares exact double values, so points that differ only by rounding are unequal; g must not
     * be null.
     */
    public boolean isEqualTo(GeoPoint g) {
		return (this.latitude == g.latitude && this.longitude == g.longitude);
    }
    
   public GeoPoint assign(GeoPoint src) {
    	this.latitude = src.latitude;
    	this.longitude = src.longitude;
    	return this;
    }
    
    public double latitude;
    public double longitude;
    
    /**
     * Truncates the sum of the coordinates and adds 25; for (37.5, -122.3) the sum -84.8 becomes
     * -84, giving -59.
     */
    public int hashCode() {
    	return (int) (latitude + longitude) + (5 * 5);
    }
    public ElementWrapper toNode(){
    	ElementWrapper point = new ElementWrapper("point");
		DoubleAttributes.setDouble(point, LATITUDE_KEY, latitude );
		DoubleAttributes.setDouble(point, LONGITUDE_KEY, longitude );
		return point;

    }
}
