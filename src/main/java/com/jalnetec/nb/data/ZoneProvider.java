package com.jalnetec.nb.data;

/**
 * <p>
 * The abstraction of an object which discloses information of a zone.
 * </p>
 */
public interface ZoneProvider {

	public static final String ZONE_TYPE_ENHANCED = "ez";
	public static final String ZONE_TYPE_SCHOOL = "sz";
	public static final String ZONE_TYPE_CONSTRUCTION = "cz";
	
	public static final String ZONE_TYPE_UNKNOWN = "unknown";

	/**
	 * Represent the update interval of zone.
	 */
	public static final int UPDATE_INTERVAL_MS = 60000;
	
	/**
	 * Represent the none mode of zone update
	 */
	public static final int MODE_NONE = 0;
	/**
	 * Represent the active mode of zone update
	 */
	public static final int MODE_ACTIVE = 1;

	/**
	 * <p>
	 * This method should return the type of the zone.
	 * 
	 * @return The Zone Type currently returned from this ZoneProvider.
	 */
	String getZoneType();

	/**
	 * <p>
	 * This method should return the radius of the zone.
	 * </p>
	 * 
	 * @return The radius of the zone.
	 */
	double getSpeedLimit();

}
