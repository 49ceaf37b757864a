package com.jalnetec.pal.android.ndk;

/**
 * Base class for network connections that report their events to native code.
 */
public abstract class NetworkConnection {

	// event types
	public static final int PNCS_Undefined = 0;
	/**
	 * These values are passed unchanged to native code, so the numbers matter, not the declaration
	 * order. PNCS_Closed is 9 but is listed among the lower values.
	 */
	public static final int PNCS_Created = 1;
	public static final int PNCS_Initialized = 2;
	public static final int PNCS_Resolving = 3;
	public static final int PNCS_Closed = 9;
	public static final int PNCS_Connecting = 4;
	public static final int PNCS_Connected = 5;
	public static final int PNCS_Failed = 6;
	public static final int PNCS_Error = 7;
	public static final int PNCS_Closing = 8;
	public static final int PNCS_ProxyAuthRequired = 10;
	public static final int PNCS_PppStateChanged = 11;

	// respose code types
	public static final int RESPONSE_CODE_SUCCESS = 0;
	public static final int RESPONSE_CODE_FAIL = 1;

	/**
	 * notify network event status such as connected ,disconnected ,error, etc.
	 * 
	 * @param statusCode
	 *            one of the PNCS_ event types
	 */
	public static native void notifyHttpNetworkStatus(int statusCode,
			long userData);

	/**
	 * notify network connected status.
	 * 
	 * @param networkStatus
	 *            the network status
	 */
	public static native void notifyNetworkStatus(int networkStatus,
			long userData);

	/**
	 * notify response header
	 * 
	 * @param headers
	 *            response headers
	 */

	public static native void NotifyHttpResponseHeaders(long cPointer,
			String headers, long userData);

	/**
	 * notify response status
	 * 
	 * @param statusCode
	 *            the status code of the response
	 */
	public static native void NotifyHttpResponseStatus(long cPointer, int statusCode,
			long userData);

	/**
	 * notify network received data
	 * 
	 * @param recvBuffer
	 *            received data buffer.
	 * @param length
	 *            received data length.
	 */
	public static native void NotifyHttpDataReceived(long cPointer, int statusCode, byte[] recvBuffer,
			int length, long userData);

	/**
	 * notify network received data
	 * 
	 * @param recvBuffer
	 *            received data buffer.
	 * @param length
	 *            received data length.
	 */
	public static native void notifyNetWorkRecvData(byte[] recvBuffer,
			int length, long userData);

	/**
	 * a Synchronous API provided for creating a connection.
	 * 
	 * @param host
	 * @param port
	 */
	public abstract void connect(String host, int port);

	/**
	 * secure selects https or http for the requests that follow. In HttpConnection this call does
	 * no network I/O.
	 */
	public abstract void connect(String host, int port, boolean secure);

	/**
	 * a Synchronous API provided for sending data to peer.
	 * 
	 * @param buffer
	 *            the data to send.
	 * @param length
	 *            the data's length
	 */
	public abstract void sent(byte[] buffer, int length);
	
	/**
	 * a Synchronous API provided for sending data to peer.
	 * 
	 * @param buffer
	 *            the data to send.
	 * @param length
	 *            the data's length
	 * */
	public abstract void sent(byte[] buffer, int length, String scheme, String parameters, String pathSegment, String extraHeader, long cPointer);

	/**
	 * release the network connection. Release connection until receive the closed event. 
	 *
	 */
	public abstract void close();

	/**
	 * a Synchronous API provided for creating network connection handle.
	 * 
	 * @param userData
	 */
	public abstract void create(long userData);
}
