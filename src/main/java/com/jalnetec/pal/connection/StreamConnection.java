package com.jalnetec.pal.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * StreamConnection is mainly designed to introduce data providers 
 * (InputStream) and receivers (OutputStream) based on the underlying technology
 * for a raw stream oriented socket-like communications.
 *
 */
public interface StreamConnection {
	/**
	 * URL prefix defining a raw socket based communications.
	 */
	public static final String SOCKET_PREFIX = "socket://";
	
	/**
	 * Opens an input stream for the underlying communications stream.
	 * 
	 * @return InputStream the input stream associated with the connection.
	 */
	public InputStream openInputStream() throws IOException;

	/**
	 * Opens an output stream for the underlying communications stream.
	 * 
	 * @return OutputStream the output stream associated with the connection.
	 */
	public OutputStream openOutputStream() throws IOException;

	/**
	 * Releases the connection.
	 * 
	 * @throws IOException when the connection cannot be closed.
	 */
	public void close() throws IOException;

	/**
	 * Returns the network type name read when this connection was opened.
	 *
	 * @return the network type name
	 */
	public String getNetworkType();
}
