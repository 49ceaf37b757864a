package evridor.sdk;

/**
 * Represents a location fix.
 */
public class LocationFix2 {

	/** Unknown location fix type. */
	public static final int TYPE_NONE = 0;

	/** GPS location fix type. */
	public static final int TYPE_GPS = 1;

	/** Network location fix type. */
	public static final int TYPE_NETWORK = 2;

	/** WiFi location fix type. */
	public static final int TYPE_WIFI = 4;

	/** Cell location fix type. */
	public static final int TYPE_CELL = 8;

	/** Sensor location fix type. */
	public static final int TYPE_SENSOR = 16;

	/** Hybrid location fix type. */
	public static final int TYPE_HYBRID = 32;

	/** Cached location fix type. */
	public static final int TYPE_CACHED = 64;

	/** Passive location fix type. */
	public static final int TYPE_PASSIVE = 128;

	/** Manual location fix type. */
	public static final int TYPE_MANUAL = 256;

	/** Fused location fix type. */
	public static final int TYPE_FUSED = 512;


	/** No status. */
	public static final int STATUS_NONE = 0;

	/** Partial status. */
	public static final int STATUS_PARTIAL = 1;

	/** Full status. */
	public static final int STATUS_FULL = 2;

	private double altitude;
	private long timestamp;
	private double heading;
	private double speed;
	private double latitude;
	private double longitude;
	/**
	 * The TYPE_ values are distinct powers of two from 1 to 512, with TYPE_NONE as 0. setType
	 * stores any int unchecked.
	 */
	private int type;
	private int status;
	private int satellites;
	private int source;
	private int method;
	private String provider;

	/**
	 * All numbers start at zero, type and status at their NONE values, and provider at an empty
	 * string rather than null.
	 */
	public LocationFix2() {
		altitude = 0;
		timestamp = 0;
		heading = 0;
		speed = 0;
		latitude = 0;
		longitude = 0;
		type = TYPE_NONE;
		status = STATUS_NONE;
		satellites = 0;
		source = 0;
		method = 0;
		provider = "";
	}

	/** Create a new LocationFix2 initialized with the values of the specified LocationFix2. */
	public LocationFix2(LocationFix2 loc) {
		// A null source leaves every field at its Java default, so provider is null here, unlike
		// with the no-argument constructor.
		if (loc != null) {
			altitude = loc.getAltitude();
			timestamp = loc.getTimestamp();
			heading = loc.getHeading();
			speed = loc.getSpeed();
			latitude = loc.getLatitude();
			longitude = loc.getLongitude();
			type = loc.getType();
			status = loc.getStatus();
			satellites = loc.getSatellites();
			source = loc.getSource();
			method = loc.getMethod();
			provider = loc.getProvider();
		}
	}

	public double getAltitude() {
		return altitude;
	}

	/** sets the altitude */
	public void setAltitude(double value) {
		altitude = value;
	}

	/**
	 * sets the location fix type, one of the TYPE_ constants.
	 */
	public void setType(int value) {
		type = value;
	}

	/** sets the timestamp of the fix */
	public void setTimestamp(long value) {
		timestamp = value;
	}

	/** sets the name of the provider */
	public void setProvider(String value) {
		provider = value;
	}

	public double getHeading() {
		return heading;
	}

	/** sets the heading */
	public void setHeading(double value) {
		heading = value;
	}

	/**
	 * sets the location fix status, one of the STATUS_ constants.
	 */
	public void setStatus(int value) {
		status = value;
	}

	public double getSpeed() {
		return speed;
	}

	/** sets the speed */
	public void setSpeed(double value) {
		speed = value;
	}

	/** sets the number of satellites */
	public void setSatellites(int value) {
		satellites = value;
	}

	public double getLatitude() {
		return latitude;
	}

	/** sets the latitude */
	public void setLatitude(double value) {
		latitude = value;
	}

	/** sets the source value */
	public void setSource(int value) {
		source = value;
	}

	public double getLongitude() {
		return longitude;
	}

	/** sets the longitude */
	public void setLongitude(double value) {
		longitude = value;
	}

	/** sets the method value */
	public void setMethod(int value) {
		method = value;
	}

	/**
	 * Returns the location fix type, one of the TYPE_ constants.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Returns the location fix status, one of the STATUS_ constants.
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Returns the number of satellites.
	 */
	public int getSatellites() {
		return satellites;
	}

	/**
	 * Returns the timestamp.
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Returns the source for this location fix.
	 */
	public int getSource() {
		return source;
	}

	/**
	 * Returns the method for this location fix.
	 */
	public int getMethod() {
		return method;
	}

	/**
	 * Returns the provider for this location fix.
	 */
	public String getProvider() {
		return provider;
	}
}
