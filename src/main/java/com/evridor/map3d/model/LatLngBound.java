package com.evridor.map3d.model;

/**
 * A {@link LatLngBound} refers to a rectangular bounding box geographical area on the 
 * map, defined by its top-left (north-west) and bottom-right (south-east) geographical coordinates.
 *
 */
public class LatLngBound {
	/**
	 * Top-left (north-west) corner latitude (double) in degrees
	 */
	public double topLeftLatitude;
	/**
	 * Top-left (north-west) corner longitude (double) in degrees
	 */
	public double topLeftLongitude;
	/**
	 * bottom-right (south-east) corner latitude (double) in degrees
	 */
	public double bottomRightLatitude;
	/**
	 * bottom-right (south-east) corner longitude (double) in degrees
	 */
	public double bottomRightLongitude;
}
