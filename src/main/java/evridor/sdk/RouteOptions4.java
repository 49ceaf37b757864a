/*
 * Mutable holder for the parameters of a route or map request: position, heading, accuracy, view
 * size, request id, units, protocol, service level, mode, result limit and a list of byte chunks.
 * The constructor sets position, size, heading and accuracy. Every other field keeps its default
 * until its setter is called, or until code in the package writes the package-private fields
 * directly. No value is validated.
 */
package evridor.sdk;

import java.util.Vector;

public class RouteOptions4 {
	public static final byte PRIORITY_LOW = 0;
	public static final byte PRIORITY_MEDIUM = 1;
	public static final byte PRIORITY_HIGH = 2;
	public static final byte PRIORITY_CRITICAL = 3;

	/**
	 * These are the expected units values, but setUnits accepts any string.
	 */
	public static final String UNITS_IMPERIAL = "imperial";
	public static final String UNITS_METRIC = "metric";
	public static final String UNITS_BOTH = "both";
	public static final String UNITS_NONE = "none";
	private int requestId;
	private int width;
	private int height;
	/**
	 * Package-private, and 0 until setMaxResults is called.
	 */
	int maxResults;
	private double latitude;
	private double longitude;
	float heading;
	float accuracy;
	private boolean ready;
	private String units = "none";
	private boolean verbose;
	private boolean enabled = true;
	private byte mode = 0;
	private String protocol = "rmc";

	private String serviceLevel = "vzw-premium";
	private Vector chunks;

	public RouteOptions4(double latitude, double longitude, int width,
			int height, float heading, float accuracy) {
		// chunks starts as an empty Vector, so addChunk works without calling setChunks first.
		this.chunks = new Vector();

		// requestId stays -1 until setRequestId is called.
		this.requestId = -1;
		initialize(latitude, longitude, width, height, heading, accuracy);
	}

	private void initialize(double latitude, double longitude,
			int width, int height, float heading, float accuracy) {
		this.latitude = latitude;
		this.longitude = longitude;

		this.width = width;
		this.height = height;
		this.heading = heading;
		this.accuracy = accuracy;
	}

	public int getHeight() {
		return this.height;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	/**
	 * Replaces the list itself, so later addChunk calls append to the caller's Vector, and
	 * getChunks returns that same object.
	 */
	public void setChunks(Vector chunks) {
		this.chunks = chunks;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * Appends the array reference; the bytes are not copied.
	 */
	public void addChunk(byte[] chunk) {
		this.chunks.addElement(chunk);
	}

	public int getWidth() {
		return this.width;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public void setServiceLevel(String serviceLevel) {
		this.serviceLevel = serviceLevel;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public float getAccuracy() {
		return this.accuracy;
	}

	public int getRequestId() {
		return this.requestId;
	}

	public float getHeading() {
		return this.heading;
	}

	public Vector getChunks() {
		return this.chunks;
	}

	public boolean isReady() {
		return this.ready;
	}

	public String getUnits() {
		return this.units;
	}

	public byte getMode() {
		return this.mode;
	}

	public boolean isVerbose() {
		return this.verbose;
	}

	public String getProtocol() {
		return this.protocol;
	}

	public String getServiceLevel() {
		return this.serviceLevel;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public int getMaxResults() {
		return this.maxResults;
	}
}
