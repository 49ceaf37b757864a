package com.jalnetec.pal.connection;

/**
 * Session defines a representation of a session with the server.
 * <p>
 * Session hands out channels identified by a channel id.
 */
public interface Session {
	/**
	 * Primary connection mode.
	 */
    public byte MODE_PRIMARY = 0;

    /**
     * Secondary connection mode.
     */
    public byte MODE_SECONDARY = 1; 
    
    /**
     * Gets a channel carried over this session.
     * 
     * @param channelId the channel ID in this session.
     * @return Channel the channel with the given id
     */
	public Channel getChannel(byte channelId);

	/**
	 * Closes this session.
	 */
	public void close();

	/**
	 * Sets a connection listener for this session.
	 * 
	 * @param listener the connection listener.
	 */
	public void setListener(ConnectionListener listener);

	/**
	 * Gets the name of the active network type ("wifi", a mobile type, or "nonetwork").
	 * 
	 * @return String the network type name.
	 */
    public String getNetworkType();
}
