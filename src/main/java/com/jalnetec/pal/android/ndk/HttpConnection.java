/*
 * Runs queued HTTP requests on one background thread and reports each result to native code
 * through the notify calls. create stores the userData and starts the thread. connect records the
 * host, port and secure flag. Each sent builds a request, queues it, moves the state to send and
 * wakes the thread, which drains the queue in FIFO order. All state changes go through one shared
 * lock, and after close sets closed, callbacks other than the closing status are dropped.
 */
package com.jalnetec.pal.android.ndk;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import evridor.sdk.Log2;

/**
 * HTTP network connection that processes queued requests on a background thread.
 */
public class HttpConnection extends BaseHttpConnection {
	// internal state of connection
	private static final int STATE_IDLE = 0;
	/**
	 * create sets STATE_CREATED, connect sets STATE_CONNECT and sent sets STATE_SEND; the loop
	 * does work only in STATE_SEND and otherwise just waits.
	 */
	private static final int STATE_CREATED = 1;
	private static final int STATE_CONNECT = 2;
	private static final int STATE_SEND = 3;

	/**
	 * Opaque value from create, passed back with every status and data callback.
	 */
	private long httpUserData;
	/**
	 * Monitor shared by the network thread and the API methods; each state change is made under it
	 * and followed by notifyAll so the waiting loop wakes.
	 */
	private Object lock = new Object();
	/**
	 * Set by close; it ends the network loop and mutes most callbacks.
	 */
	private boolean closed = false;
	private int state = STATE_IDLE;

	/**
	 * Connection for the request in progress; openConnection leaves it null when the URL or
	 * connection cannot be made, and processRequest checks for that.
	 */
	private HttpURLConnection urlConnection;
	/**
	 * Host, port and secure are filled by connect and copied into every request built by sent, so
	 * connect must come first.
	 */
	private String host;
	private int port;
	private boolean secure;

	// Http package queue
	protected HttpPackageQueue httpPackageQueue = new HttpPackageQueue();

	/**
	 * Any exception escaping the loop is logged and reported as PNCS_Error, after which the thread
	 * ends.
	 */
	class NetworkThread extends Thread {
		public NetworkThread(String threadName)
		{
			super(threadName);
		}
		
		public void run() {
			synchronized (lock) {
				try {
					runNetworkLoop();
				} catch (Exception e) {
					e.printStackTrace();
					Log2.log("[NetworkThread]InterruptedException!");
					onNotifyHttpNetworkStatus(NetworkConnection.PNCS_Error, httpUserData);
				}
			}
		}
	}	

	private void onConnectedState() {
		return;
	}

	/**
	 * Together with processRequest, this handles requests one after another until the queue is
	 * empty.
	 */
	private void sendQueuedMessages() {
		HttpParameters parameters = httpPackageQueue.takeMsgs();
		processRequest(parameters);
	}
	
	/**
	 * Builds one "Name: value\r\n" line per header, skipping the null key, so Content-Type
	 * text/xml gives "Content-Type: text/xml\r\n".
	 */
	private String getHeaders(HttpURLConnection urlConnection) {
		StringBuffer sb = new StringBuffer();
		for (String header : urlConnection.getHeaderFields().keySet()) {
			if(header == null) continue;
			String nextHeader = header + ": "+ urlConnection.getHeaderField(header) + "\r\n";
			sb.append(nextHeader);
		}

		return sb.toString();
	}

	private void processRequest(HttpParameters parameters) {
		openConnection(parameters);
		// Only POST writes a body; other methods get no setRequestMethod call and so go out as
		// GET.
		if(urlConnection != null && parameters.getMethod().equalsIgnoreCase("POST")) writePostData(parameters);
		if(urlConnection != null) handleResponse(parameters);
		if (!httpPackageQueue.isEmpty()){
			// take the next one
			sendQueuedMessages();
		}
	}

	private void openConnection(HttpParameters parameters) {
		urlConnection = null;
		String urlPath = parameters.getScheme() + parameters.getHost() + ":" + parameters.getPort();
		if(parameters.getMethod().equalsIgnoreCase("GET")) urlPath += parameters.getParemeters();
		URL url = null;
		try {
			url = new URL(urlPath);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			Log2.log("MalformedURLException");
			onNotifyHttpNetworkStatus(PNCS_Failed, httpUserData);
			return;
		}
		try {
			urlConnection = (HttpURLConnection)url.openConnection();
			if(parameters.geteTag() != null) urlConnection.setRequestProperty("If-None-Match", parameters.geteTag());
			if(parameters.getActiveSessionID() != null) urlConnection.setRequestProperty("active-session", parameters.getActiveSessionID());
			urlConnection.setRequestProperty("X-NAVBUILDER-CLIENTID", parameters.getGuid());
		} catch (Exception e) {
			e.printStackTrace();
			Log2.log("[generateConnection]openConnection faild!");
			urlConnection = null;
			onNotifyHttpNetworkStatus(PNCS_Failed, httpUserData);
			return;
		}
	}
	
	/**
	 * Reads the response and turns it into native callbacks; the finally block closes the stream
	 * and disconnects on every path, early returns included.
	 */
	private void handleResponse(HttpParameters parameters) {
		InputStream input = null;
		try {
			int status = urlConnection.getResponseCode();
			// Statuses of 400 and above are reported as a data callback carrying that status and
			// no body.
			if (status >= 400) {
				onNotifyHttpDataReceived(parameters.getcPointer(), status, null, 0, httpUserData);
				return;
			}
			input = urlConnection.getInputStream();
			int length = urlConnection.getContentLength();
			byte[] data = null;
			// length -1 means the response has no Content-Length header
			if(length == -1){
				// Here the body is not read: status and headers are reported, then a zero-length
				// data callback with status 0.
				int responseCode = urlConnection.getResponseCode();
				String headers =  getHeaders(urlConnection);
				NetworkConnection.NotifyHttpResponseStatus(parameters.getcPointer(), responseCode, httpUserData);
				NetworkConnection.NotifyHttpResponseHeaders(parameters.getcPointer(), headers, httpUserData);
				onNotifyHttpDataReceived(parameters.getcPointer(),0, data, 0, httpUserData);
				input.close();
				urlConnection.disconnect();
				return;
			}
			data = new byte[length];
			int readOffset = 0;
			int readLength = 0;
			// read may return fewer bytes than asked, so the offset keeps adding up; with length
			// 1000, reads of 600 then 400 end the loop at 1000.
			while(readOffset < length){
				readLength = input.read(data, readOffset, length-readOffset);
				// If the stream ends before length bytes arrive, only PNCS_Error is reported and
				// no data callback is made.
				if(readLength == -1) {
					onNotifyHttpNetworkStatus(PNCS_Error, httpUserData);
					return;
				}
				readOffset+=readLength;
			}
			
			/*
			 * Get response code
			 */
			int responseCode = -1;
			try{
				responseCode = urlConnection.getResponseCode();
			} catch (Exception e ){
				e.printStackTrace();
				Log2.log("[HandleRequest]Get ResponseCode Faild!");
				onNotifyHttpNetworkStatus(PNCS_Error, httpUserData);
				return;
			}
			
			if (responseCode != 200){
				onNotifyHttpDataReceived(parameters.getcPointer(), responseCode, null, 0, httpUserData);
			} else {
				// 1) get all the header fields
				String headers =  getHeaders(urlConnection);
				// 2) Notify Http response status!
				NotifyHttpResponseStatus(parameters.getcPointer(), responseCode, httpUserData);
				// 3) Send callback to deliver the http data
				onNotifyHttpDataReceived(parameters.getcPointer(),0, data, data.length, httpUserData);
				// 4) Notify Http headers callback
				NotifyHttpResponseHeaders(parameters.getcPointer(), headers, httpUserData);
				// A last data callback with no bytes and status 0 follows the body and headers.
				onNotifyHttpDataReceived(parameters.getcPointer(),0, null, 0, httpUserData);
			}
			input.close();
			urlConnection.disconnect();
		} catch (FileNotFoundException e){
			Log2.log("[NetworkThread]FileNotFoundException:" + urlConnection.getURL());
			onNotifyHttpNetworkStatus(PNCS_Error, httpUserData);
		} catch (Exception e) {
			e.printStackTrace();
			Log2.log("[NetworkThread]handleRequest Faild! ");
			onNotifyHttpNetworkStatus(PNCS_Error, httpUserData);
		} finally {
			try {
				if (input != null) input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			urlConnection.disconnect();
		}
	}

	/**
	 * Writes the whole postMessages array as the body; on failure it reports PNCS_Error, but the
	 * connection stays set, so processRequest still calls handleResponse.
	 */
	private void writePostData(HttpParameters parameters) {
		try {
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setUseCaches(false);
			urlConnection.setInstanceFollowRedirects(true);
			urlConnection.connect();
			DataOutputStream output = new DataOutputStream(urlConnection.getOutputStream());
			output.write(parameters.getPostMessages());
			output.flush();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log2.log("[generateConnection]initPost faild!");
			onNotifyHttpNetworkStatus(PNCS_Error, httpUserData);
			return;
		}
	}

	/**
	 * Each pass handles the current state, then waits for notifyAll from connect, sent or close;
	 * after waking it checks closed again.
	 */
	private void runNetworkLoop() throws InterruptedException {
		while(!closed) {
			synchronized(lock) {
				switch(state) {
				case STATE_IDLE:
					state = STATE_CREATED;
					lock.wait();
					break;
				case STATE_CREATED:
					lock.wait();
					break;
				case STATE_CONNECT:
					onConnectedState();
					lock.wait();
					break;
				case STATE_SEND:
					// With an empty queue the loop only waits for the next sent or close.
					if (httpPackageQueue.isEmpty()){
						lock.wait();
					}
					else {
						// processRequest also handles any requests queued meanwhile, so one
						// wake-up can send several requests.
						processRequest(httpPackageQueue.takeMsgs());
						lock.wait();
					}
					break;
				default:
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}			
		}
	}
		
	// ****************************************** Network Connection APIs ****************************************************
	@Override
	public void close() {
		// Disconnects any request in progress, sets closed, reports PNCS_Closed, then wakes the
		// thread so its loop sees closed and returns.
		if (urlConnection != null) {
			urlConnection.disconnect();
		}
		closed = true;
		onNotifyHttpNetworkClosed(PNCS_Closed, httpUserData);
		synchronized(lock) {
			lock.notifyAll();
		}		
	}

	/**
	 * This overload does nothing; only the three-argument form records a target.
	 */
	@Override
	public void connect(String host, int port) {
	}

	/**
	 * Reports PNCS_Connected at once; no socket is opened here, since each request opens its own
	 * connection.
	 */
	@Override
	public void connect(String host, int port, boolean secureConnection) {
		this.host = host;
		this.port = port;
		this.secure = secureConnection;
		synchronized (lock) {
			state = STATE_CONNECT;
			lock.notifyAll();
		}
		notifyHttpNetworkStatus(PNCS_Connected, httpUserData);
	}

	/**
	 * Call once: each call starts another network thread.
	 */
	@Override
	public void create(long httpUserData) {
		Log2.log("[create]");
		this.httpUserData = httpUserData;
		state = STATE_CREATED;
		new NetworkThread("HttpConnection-NetworkThread").start();
		notifyHttpNetworkStatus(PNCS_Created, httpUserData);
	}

	@Override
	public void sent(byte[] data, int length) {
	}

	/**
	 * Builds a request from the connect settings, using the scheme argument as the HTTP method and
	 * parameters as the path and query; extraHeader is parsed by initHeaders. It then queues the
	 * request and switches to STATE_SEND.
	 */
	@Override
	public void sent(byte[] data, int length, String scheme, String parameters, String pathSegment, String extraHeader, long cPointer) {
		HttpParameters parenters = new HttpParameters();
		parenters.setHost(host);
		parenters.setPort(port);
		parenters.setPostMessages(data);
		parenters.setScheme(secure ?"https://" : "http://");
		parenters.setMethod(scheme);
		parenters.setParemeters(parameters);
		parenters.initHeaders(extraHeader);
		parenters.setcPointer(cPointer);
		httpPackageQueue.pushMsgs(parenters);
		synchronized (lock) {
			state = STATE_SEND;
			lock.notifyAll();
		}
	}
	
	/**
	 * Dropped once closed is set.
	 */
	public void onNotifyHttpDataReceived(long cPointer,  int statusCode, byte[] data, int length, long userData) {
		if (closed)
			return;
		NotifyHttpDataReceived(cPointer, statusCode, data, length, userData);
	}

	/**
	 * Unlike the other callbacks, this one does not check closed, so PNCS_Closed still reaches
	 * native code.
	 */
	public void onNotifyHttpNetworkClosed(int status, long userData) {
		notifyHttpNetworkStatus(status, userData);
	}
	
	/**
	 * Always logs, but forwards the status only while the connection is open.
	 */
	public void onNotifyHttpNetworkStatus(int status, long userData) {
		Log2.log("onNotifyHttpNetworkStatus status:" + status + ",pHttpUserData:" + userData);
		if (closed)
			return;
		notifyHttpNetworkStatus(status, userData);
	}
}
