/*
 * Holds map view and routing settings copied once from a RoutingConfig at construction; afterwards
 * values change only through the setters and nothing is written back to the config.
 */
package evridor.sdk;

public class NavSettings2 {
	
	public static int MIN_ZOOM = 1;
	public static int MAX_ZOOM = 7;
	public static double DEFAULT_SCALE = 3.0;
	private int originX, originY, zoom, unitType;
	private boolean enabled;
	private long timeoutMillis = 0, intervalMillis = 0;
	private double threshold = 0.0;
	private int orientation = 0, pitch = 0, tilt = 0, rotation = 0;

	/**
	 * load runs here, so every field reflects the config before the object is returned, replacing
	 * the field initialisers.
	 */
	public NavSettings2(RoutingConfig config) {
		
		load(config);
	}

	public int getZoom() {
		return this.zoom;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public void setUnitType(int unitType) {
		this.unitType = unitType;
	}

	public void setTimeoutMillis(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	/**
	 * Source getters do not share names with the fields they fill, so check this mapping before
	 * renaming; unitType and orientation both read getRerouteDelay.
	 */
	protected void load(RoutingConfig settings) {
		this.originX = settings.getCacheSize();
		this.originY = settings.getThreadCount();
		this.zoom = settings.getAlertInterval();
		this.unitType = settings.getRerouteDelay();
		this.enabled = settings.isAutoReroute();
		this.threshold = settings.getRerouteDistance();
		// Batch and buffer sizes are scaled by 1000 into the millisecond fields: a batch size of 5
		// gives timeoutMillis 5000.
		this.timeoutMillis = settings.getBatchSize()*1000;
		this.intervalMillis = settings.getBufferSize()*1000;
		this.orientation = settings.getRerouteDelay();
		this.pitch = settings.getRerouteTimeout();
		this.tilt = settings.getAlertDelay();
		this.rotation = settings.getAlertCount();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getOriginX() {
		return this.originX;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setIntervalMillis(long intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	public int getOriginY() {
		return this.originY;
	}

	public void setPitch(int pitch) {
		this.pitch = pitch;
	}

	public int getUnitType() {
		return this.unitType;
	}

	public void setTilt(int tilt) {
		this.tilt = tilt;
	}

	public long getTimeoutMillis() {
		return this.timeoutMillis;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public long getIntervalMillis() {
		return this.intervalMillis;
	}

	public void setOriginX(int originX) {
		this.originX = originX;
	}

	public void setOriginY(int originY) {
		this.originY = originY;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public double getThreshold() {
		return threshold;
	}
	
	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
	
	public int getOrientation () {
		return this.orientation;
	}
	
	public int getPitch() {
		return this.pitch;
	}
	
	public int getTilt() {
		return this.tilt;
	}
	
	public int getRotation() {
		return this.rotation;
	}
}
