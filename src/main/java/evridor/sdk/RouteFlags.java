/*
 * Holds a fixed set of location-source flags and a mode byte, exposed through the Channel
 * interface; none of the values can change after construction.
 */
package evridor.sdk;

import com.jalnetec.pal.connection.Channel;

public class RouteFlags implements Channel {

	private byte mode;
	
	private boolean gpsEnabled;	
	private boolean networkEnabled;
	private boolean passiveEnabled;
	private boolean wifiEnabled;
	private boolean cellEnabled;
	
	/**
	 * Parameters come in the order gps, passive, network, wifi, cell, which differs from the field
	 * order, so callers must match it.
	 */
	public RouteFlags(byte mode, boolean gpsEnabled, boolean passiveEnabled, boolean networkEnabled, boolean wifiEnabled, boolean cellEnabled) {
		this.mode = mode;
		this.gpsEnabled = gpsEnabled;
		this.networkEnabled = networkEnabled;
		this.passiveEnabled = passiveEnabled;
		this.wifiEnabled = wifiEnabled;
		this.cellEnabled = cellEnabled;
	}
	
	@Override
	public byte getMode() {
		return mode;
	}
	
	@Override
	public boolean isGpsEnabled() {
		return this.gpsEnabled;
	}
	
	@Override
	public boolean isNetworkEnabled() {
		return this.networkEnabled;
	}
	
	@Override
	public boolean isPassiveEnabled() {
		return this.passiveEnabled;
	}
	
	@Override
	public boolean isWifiEnabled() {
		return this.wifiEnabled;
	}
	
	@Override
	public boolean isCellEnabled() {
		return this.cellEnabled;
	}

	@Override
	public boolean isDegraded() {
		// True when passive or cell is on, whatever the other flags are.
		return this.passiveEnabled || this.cellEnabled;
	}

	@Override
	public boolean isStable() {
		// Needs both network and wifi; network alone gives false.
		return this.networkEnabled && this.wifiEnabled;
	}
}
