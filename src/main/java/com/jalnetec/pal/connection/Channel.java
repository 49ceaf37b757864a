package com.jalnetec.pal.connection;

/**
 * State of one network channel of a session (0 wifi, 1 mobile), as the platform last reported it.
 */
public interface Channel {

	public byte getMode();

	/** The network of this type is available. */
	public boolean isGpsEnabled();

	/** The network of this type is connecting. */
	public boolean isPassiveEnabled();

	/** The network of this type is connected. */
	public boolean isNetworkEnabled();

	/** The network of this type is the system's active network. */
	public boolean isWifiEnabled();

	/** The network of this type is roaming. */
	public boolean isCellEnabled();

	/** Still connecting, or roaming: retries are spaced out. */
	public boolean isDegraded();

	/** Connected and active: retries come sooner. */
	public boolean isStable();
}
