package com.jalnetec.pal.connection;

/**
 * Defines the interface for receiving connection events.
 */
public interface ConnectionListener {
	/**
	 * Notifies that a connection has been established.
	 */
	public void onConnected();

	/**
	 * Notifies that the connection was lost.
	 */
	public void onDisconnected();
}
