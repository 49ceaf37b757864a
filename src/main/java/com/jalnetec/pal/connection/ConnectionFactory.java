package com.jalnetec.pal.connection;

import java.io.IOException;

/**
 * ConnectionFactory is responsible for creating connections.
 */
public interface ConnectionFactory {
	/**
	 * Gets a stream connection as specified by the params object.
	 *
	 * @param params parameters of the connection.
	 * @return StreamConnection stream connection as defined by the params.
	 * @throws IOException if connection cannot be created. 
	 */
	public StreamConnection createStream(ConnectionParams params)  throws IOException;
	
	/**
	 * Gets a HttpConnection as specified by the params object.
	 *
	 * @param params parameters defining the http connection.
	 * @return HttpConnection the http connection as defined by passed in params.
	 * @throws IOException if connection could not be established.
	 */
	public HttpConnection createHttpConnection(ConnectionParams params) throws IOException;

	/**
	 * Frees the resources allocated by the factory.
	 */
	public void shutdown();
}
