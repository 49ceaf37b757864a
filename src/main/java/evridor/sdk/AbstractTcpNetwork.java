package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.SessionListener2;
import com.jalnetec.nb.ReplyPayload;
import com.jalnetec.pal.connection.ConnectionFactory;
import com.jalnetec.pal.connection.ConnectionListener;
import com.jalnetec.pal.connection.ConnectionParams;
import com.jalnetec.pal.connection.Channel;
import com.jalnetec.pal.connection.Session;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary.TemplateLibrary;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.io.StreamException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Queue-driven TCP session: each payload gets a byte request id, and a triage thread opens the
 * connection, sends, checks timeouts and closes it after an idle period. The monitor on this
 * guards triage and the connection; requestLock guards id allocation and queue edits.
 */
public abstract class AbstractTcpNetwork implements SessionListener2,
		ConnectionListener, RouteSession {

	protected RequestParams3 config;

	protected String sessionId;

	protected Vector pendingRequests = new Vector();

	/**
	 * Next id to hand out; it cycles through 255 values and never holds (byte) 0xFF.
	 */
	private byte requestId = 0;

	/**
	 * Start of the current idle period in ms, 0 while not idle; set by markIdle, cleared when a
	 * request is queued.
	 */
	private long lastFailureTime = 0;

	protected long lastActivityTime = 0;

	protected boolean triageRequested = false;

	private Thread triageThread;

	private Connection connection;

	private TemplateLibrary authContext;

	private Object requestLock = new Object();

	private boolean useBlockingIo = false;

	private Platform platform;

	private NativeBridge environment;

	protected Logger2 logger = Log2.createEntry(1125899906842624L);
	
	protected ApnConfig connectionInfo;
	
	private String configVersion;

	protected AbstractTcpNetwork(Platform platform, NativeBridge environment,
			boolean useDefaultProxy) {
		this.platform = platform;
		this.environment = environment;

		config = environment.getSettings();
		connectionInfo = new ApnConfig(config, useDefaultProxy);
		configVersion = config.getAuthToken();
		NavCore.getInstance().getSessionState().addListener(this);

		// Flag 41 sets the opened state given to each new connection. Flag 50 sets a static, so it
		// affects every ElementWrapper, not only this network.
		useBlockingIo = environment.isEnabled(41);

		// Whether to obscure the message headers.
		ElementWrapper.useObscure = environment.isEnabled(50);
	}

	private void startTriageThread() {
		triageThread = new TriageThread(this);
		triageThread.start();
	}

	/**
	 * The caller must hold this monitor, or notify throws IllegalMonitorStateException. Clearing
	 * the field ends the TriageThread loop once its wait returns.
	 */
	private void stopTriageThread() {
		triageThread = null;
		notify(); // wake it if idle
	}

	private boolean isTriageRunning() {
		return (triageThread != null);
	}

	protected void debugCheck() {
	}

	private void refreshConfigVersion() {
		configVersion = config.getAuthToken();
		connectionInfo.apply(config);
	}

	private byte nextRequestId() {
		return allocateRequestId(0);
	}

	private void advanceRequestId() {
		if (FeatureFlags.flagOne) {
			debugCheck();
		}
		// Values run 0..127, then 128 casts to -128, and on up to -2 (unsigned 254). The sum stays
		// within -127..128, so the modulo never changes it. The step from -2 gives -1 (0xFF),
		// which the check below turns into 0.
		requestId = (byte) ((requestId + 1) % 255); // unsigned
		if (requestId == (byte) 255) {
			requestId = 0;
		}
	}

	private void cleanupFinishedRequests() {
		int i = 0;
		while (i < pendingRequests.size()) {
			// Reset the timers of requests that were already sent.
			RequestListener2 p = (RequestListener2) pendingRequests.elementAt(i);
			if (p.isSent()) {
				p.resetTimes();
			}
			i++;
		}
	}

	/**
	 * notify() is used as a probe: it throws IllegalMonitorStateException exactly when this thread
	 * does not hold this monitor. lock=true demands the monitor be held; false demands it not be.
	 * Outside flagOne builds this always throws.
	 */
	private void assertNetworkState(boolean lock) {
		if (!FeatureFlags.flagOne) {
			// this should only be used when debugging..
			throw new IllegalStateException("assert in non-debug build");
		}

		boolean exnRaised = true;
		try {
			notify();
			exnRaised = false;
		} catch (IllegalMonitorStateException exception) {
			if (lock) {
				throw new IllegalMonitorStateException("want network locked");
			}
		}

		// want exception thrown (didn't throw) and want not locked
		if (!lock && !exnRaised) {
			throw new IllegalMonitorStateException("want network unlocked");
		}
	}

	private static boolean isMatchingRequest(OperationResult result,
			RequestListener2 payload) {
		// Both must match: the target against the result data decoded with the default charset,
		// and the request id against the result type.
		return payload.getTarget().equals(new String(result.getPacketName()))
				&& payload.getRequestId() == result.getStatus();
	}

	/**
	 * Returns the current id if no queued payload uses it, else advances and retries, with n
	 * counting retries. With 255 possible ids, reaching n = 256 means all are taken. The caller
	 * must hold requestLock so the queue cannot change mid-scan.
	 */
	private byte allocateRequestId(int n) {
		if (FeatureFlags.flagOne) {
			debugCheck();
		}

		if (n > 255) {
			throw new IllegalStateException("all IDs are in use");
		}

		// test if any pending requests use this request ID
		Enumeration en = pendingRequests.elements();
		while (en.hasMoreElements()) {
			RequestListener2 pending = (RequestListener2) en.nextElement();
			if (pending.matchesId(requestId)) {
				// match found, advance and try again
				advanceRequestId();
				return allocateRequestId(n + 1);
			}
		}
		byte id = requestId;
		advanceRequestId();
		return id;
	}

	private RequestListener2 findPendingRequest(OperationResult result) {
		synchronized (requestLock) {
			// A result that already carries a payload returns it only while it is still queued;
			// removeRequest clears the queue reference.
			if (result.getPayload() != null) {
				if (result.getPayload().getQueue() != null) {
					return result.getPayload();
				}
				return null;
			}
			// find the relevant service and request id
			Enumeration en = pendingRequests.elements();
			while (en.hasMoreElements()) {
				RequestListener2 payload = (RequestListener2) en.nextElement();
				if (isMatchingRequest(result, payload)) {
					result.setPayload(payload);
					return payload;
				}
			}
			// payload not found
			return null;
		}
	}

	/**
	 * onError always nulls connection in its finally block, so a connection still set afterwards
	 * means that path did not run.
	 */
	private void closeConnectionWithError(NBException error) {
		if (FeatureFlags.flagOne) {
			debugCheck();
		}

		if (connection != null) {
			connection.closeConnection(error);
			onError(error);
		}

		// the connection must have been released by the block above
		if (connection != null) {
			throw new IllegalStateException("connEnd didn't close conn");
		}
	}

	// returns the matching request, if any
	private RequestListener2 handleResponse(OperationResult result) {
		// The payload is returned only if this call removed it, so a payload already removed
		// elsewhere gets no reply.
		synchronized (requestLock) {
			// find the relevant service and request id
			boolean result_status = false;
			RequestListener2 payload = findPendingRequest(result);
			if (payload != null) {
				// the caller posts the reply to the returned payload
				result_status = removeRequest(payload);
			} else {
				// check this response for an error
				Node iden = result.getDocument();
				if (FeatureFlags.flagOne) {
					Log2.log("iden=" + iden, 2305843009213693952L, (byte) 8);
				}

				// Unmatched results are treated as identity replies; client-guid is used only when
				// there is no error child.
				byte[] data = null;
				if (iden.hasAttribute("client-guid")) {
					data = iden.getAttribute("client-guid");
				}

				ReplyPayload reply = null;
				Node err = ChildLookup.getOnlyChild(iden, "error");
				if (err != null) {
					int code = NBException.getReplyErrorCode(err);

					// for any error related to session, reset all pending
					// requests and
					// get new headers.
					if (code == 4046 || code == 4026 || code == 4040) {
						// Each turn removes element 0, so the loop ends, and every removed payload
						// gets the session error code.
						while (pendingRequests.size() != 0) {
							RequestListener2 pending = (RequestListener2) pendingRequests.elementAt(0);
							result_status = removeRequest(pending);
							if (result_status) {
								pending.onInternalError(new NBException(code));
							}
						}
						// With the queue already empty, this only drops the triage thread
						// reference and closes the connection without onError.
						getHeaders();
					}
					if (code == 4045) {
						reportConnectionError(new NBException(2001));
					}
					// returning the error to the UI
					reply = new ReplyPayload(StringAttributes
							.getStringOrEmpty(err, "code"),
							StringAttributes.getStringOrEmpty(err,
									"description"));
					if (FeatureFlags.flagFour) {
						AnalyticsLogger.logEvent("iden", result.getStatus(),
								5, code);
					}
				} else {
					if (data != null) {
						reply = new ReplyPayload(data);
						config.setPayload(data);
					}
					if (FeatureFlags.flagFour) {
						AnalyticsLogger.logResult("iden",
								result.getStatus(), result.getLength(), 1);
					}
				}

				if (reply != null) {
					NavCore.getInstance().dispatchEvent(reply);
				}
			}

		   // In the unmatched branch payload is null, so null is returned whatever result_status
		   // holds.
		   return result_status ? payload : null;
		}
	}

	private void reportConnectionError(NBException error) {
		Exception innerExc = error;
		closeConnectionWithError(error);
		if (FeatureFlags.flagOne) {
			Logger2 log;
			if (error.hasInnerException()) {
				log = logger;
				innerExc = error.getInnerException();
			} else {
				log = logger;
			}
			log.logDebug("Connection error: " + innerExc);
		}
	}

	private void resetActivityTime() {
		lastActivityTime = 0;
	}

	private void openConnection() {
		if (FeatureFlags.flagOne) {
			debugCheck();
		}

		if (connection != null) {
			throw new IllegalStateException("connection already open");
		}
		if (FeatureFlags.flagFour) {
			AnalyticsLogger.logSession(config.getAuthToken(),
					config.getAppName(), config.getBufferSize(),
					config.getCarrier());
		}
		connection = new Connection(this);
		connection.setCallback(this);

		connection.setOpened(!useBlockingIo);
	}

	private void closeConnection() {
		closeConnectionWithError(null);
	}

	private void resetFailureTime() {
		lastFailureTime = 0;
	}

	/**
	 * Example: conn_idle_timeout "30" gives 30000 ms, so a connection idle since markIdle closes
	 * on the first pass more than 30 s later. A non-numeric option throws NumberFormatException,
	 * which triage catches.
	 */
	private boolean isIdleTimedOut() {
		// "lastFailureTime" marks the start of the idle period; check
		// whether the connection was idle for the configured period
		return (System.currentTimeMillis() - lastFailureTime) > getRetryCount();
	}

	private synchronized void requestTriage() {
		if (FeatureFlags.flagOne) {
			debugCheck();
		}

		// triage clears this at its start and runs again if it is set during the pass.
		triageRequested = true;

		if (!isTriageRunning()) {
			startTriageThread();
			NavCore.getInstance().notifyPause();
		} else {
			notify(); // wake this so it responds to the request
		}
	}

	private void stopTriageIfIdle() {
		if (FeatureFlags.flagOne) {
			debugCheck();
		}

		if (isTriageRunning()) {
			// stop the triage thread
			stopTriageThread();
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onEnd() {
		if (!pendingRequests.isEmpty()) {
			cleanupFinishedRequests();
		}
	}

	/**
	 * how long to wait before checking for new data
	 * 
	 * @param n
	 *            ignored
	 */
	@Override
	public int getStatusCode(int n) {
		int interval = 10000;
		try {
			// check for optional global setting
			interval = Integer.parseInt(config.getOption("retry_interval"));
			if (interval < 1) // avoid thread starvation
			{
				interval = 10000;
			}
		} catch (NumberFormatException exn) {
			// whatever, we'll use the default
		}

		Session s = platform.getSession();
		Channel g3Chan = s.getChannel((byte) 1);
		Channel wifiChan = s.getChannel((byte) 0);

		if (g3Chan.isDegraded() || wifiChan.isDegraded()) {
			interval *= 2;
		}

		if (g3Chan.isStable() || wifiChan.isStable()) {
			interval /= 2;
		}

		return interval;
	}

	/**
	 * opens the connection if needed, sends new requests from the queue,
	 * checks for timed-out requests, or closes the connection if idle for a
	 * specific amount of time.
	 */
	synchronized protected void triage() {

		try {
			triageRequested = false; // it's running now

			// if there are no pending requests
			if (pendingRequests.isEmpty()) {
				if (connection != null) { // and a connection is open
					// wait for timeout before actually closing
					markIdle();

					if (isIdleTimedOut()) // check for timeout
						closeConnection();
				} else {
					// when idle with no connection, stop the timer
					stopTriageIfIdle();
				}
			} else // else, have content, send it
			{
				if (connection == null) {
					openConnection();
				}

				try {
					sendPendingRequests();
				} catch (StreamException sse) {
					// A send failure closes the connection, but timeouts are still checked below.
					NBException ne = new NBException(2000, sse);
					String ip = null;
					if (connection == null) {
						ip = null;
					} else {
						ip = connection.getSocketAddress();
					}
					ne.setCustomData(new TransferEvent(connectionInfo
							.getAddress(), String.valueOf(connectionInfo
							.getPort()), ip, "send"));
					reportConnectionError(ne);
				}

				checkRequestTimeouts();
			}

			if (triageRequested) {
				triage();
			}
		} catch (Exception e) {
			NBException ne = new NBException(2000, e);
			String ip = null;
			if (connection == null) {
				ip = null;
			} else {
				ip = connection.getSocketAddress();
			}
			ne.setCustomData(new TransferEvent(connectionInfo.getAddress(),
					String.valueOf(connectionInfo.getPort()), ip,
					"send"));
			reportConnectionError(ne);
			if (FeatureFlags.flagFour) {
				AnalyticsLogger.trace("Exception caught: " + e.getMessage(),
						"triage()", "TCPNetwork.java", 452);
			}
		}

	}

	/**
	 * called when the connection ends. If there was an error, the sent
	 * pending requests are handled with it; the connection is released in
	 * any case.
	 * 
	 * @param nbe
	 *            the error, or null if the connection ended without error
	 */
	@Override
	public void onError(NBException nbe) {
		// connection lost
		if (FeatureFlags.flagOne) {
			debugCheck();
		}

		if (FeatureFlags.flagOne) {
			logger.logInfo("connection ending, " + nbe);
		}

		// a null error means the connection ended without error
		try {
			// A normal end keeps sent requests queued with their timers reset; an error goes
			// through onFailure.
			if (nbe == null) {
				onEnd();
				if (FeatureFlags.flagFour) {
					AnalyticsLogger.trace("finished", "onConnectionEnd",
							"TCPNetwork.java", 333);
				}
			} else {
				onFailure(nbe);
				if (FeatureFlags.flagFour) {
					AnalyticsLogger.trace("failed (errorCode="
							+ nbe.getErrorCode() + ")", "onConnectionEnd",
							"TCPNetwork.java", 338);
				}
			}
		} finally {
			// Runs even if a handler throws; closeConnectionWithError relies on this.
			connection = null;
			NavCore.getInstance().notifyResume();
		}
	}

	/**
	 * reply is ignored
	 * 
	 * @param reply
	 *            ignored
	 */
	@Override
	public void onReply(ReplyPayload reply) {
		// ignored
	}

	/**
	 * stores the given value as the session id
	 * 
	 * @param url
	 *            the value to store
	 */
	@Override
	public void setUrl(String url) {
		sessionId = url;
	}

	/**
	 * reports an unexpected error and stops the triage thread
	 * 
	 * @param e
	 *            the exception
	 */
	@Override
	public void onError(Throwable e) {
		// Only the message is kept here; the throwable itself goes to NavCore at the end.
		NBException ne = new NBException(2000, e.getMessage());
		String ip = null;
		if (connection == null) {
			ip = null;
		} else {
			ip = connection.getSocketAddress();
		}
		ne.setCustomData(new TransferEvent(connectionInfo.getAddress(),
				String.valueOf(connectionInfo.getPort()), ip,
				"send"));
		reportConnectionError(ne);
		synchronized (this) {
			// Held because stopTriageThread calls notify.
			stopTriageThread();
		}
		NavCore.getInstance().reportThrowable(e);
	}

	/**
	 * setRequest Type
	 * 
	 * @param payload
	 *            the request
	 */
	@Override
	public synchronized void setRequestType(RequestListener2 payload) {
		synchronized (requestLock) {
			// Id allocation and enqueue share requestLock, so two callers cannot take the same id.
			payload.setRequestId(nextRequestId());
			pendingRequests.addElement(payload);
			payload.setQueue(pendingRequests);
			resetFailureTime();
		}

		requestTriage();
	}

	/**
	 * setResponse
	 * 
	 * @param result
	 *            the result
	 */
	@Override
	public void setResponse(OperationResult result) {

		if (FeatureFlags.flagOne) {
			// The caller must not hold this monitor.
			assertNetworkState(false);
		}

		RequestListener2 payload = handleResponse(result);
		if (payload != null) {
			payload.postReply(result);
		}

		cancel();
	}

	@Override
	public void onConnected() {
		if (FeatureFlags.flagOne) {
			logger.logInfo("Network Status changed.");
		}

		synchronized (this) {
			if (connection != null) {
				if (connection.isConnected()) {
					// Dropped without onError, so no onFailure runs for sent requests.
					connection.close3();
					connection = null;
				}
			}
		}

		if (!pendingRequests.isEmpty()) {
			Session s = platform.getSession();
			Channel g3Chan = s.getChannel((byte) 1);
			Channel wifiChan = s.getChannel((byte) 0);

			if (g3Chan.isStable() || wifiChan.isStable()) {
				requestTriage();
			}
		}

	}

	@Override
	public void onDisconnected() {
	}

	/**
	 * buffer size for the given request target
	 * 
	 * @param str
	 *            operation
	 * @return size of data
	 */
	@Override
	public int getHeader(String str) {
		// Size in bytes by target prefix; null and unknown targets get 5 KiB. "message-status"
		// must be tested before "message", which would also match it.
		if (str == null) {
			return 5 * 1024;
		} else if (str.startsWith("nav")) {
			return FeatureFlags.flagSix ? 5 * 1024 : 23 * 1024;
		} else if (str.startsWith("map")) {
			return FeatureFlags.flagSix ? 5 * 1024 : 6 * 1024;
		} else if (str.startsWith("vector-tile")) {
			return 20 * 1024;
		} else if (str.startsWith("proxpoi")) {
			return 3 * 1024;
		} else if (str.startsWith("sync-places-status")) {
			return 512;
		} else if (str.startsWith("traffic-notify")) {
			return 5 * 1024;
		} else if (str.startsWith("fileset-status")) {
			return 256;
		} else if (str.startsWith("message-status")) {
			return 64;
		} else if (str.startsWith("message")) {
			return 1024;
		} else if (str.startsWith("fileset-download")) {
			return FeatureFlags.flagSix ? 5 * 1024 : 10 * 1024;
		}

		else {
			return 5 * 1024;
		}
	}

	/**
	 * send pending requests
	 */
	protected void sendPendingRequests() throws StreamException {
		if (FeatureFlags.flagOne) {
			debugCheck();
		}

		// enumerate the pending requests and send data
		Enumeration eout = ((Vector) pendingRequests.clone()).elements();
		while (eout.hasMoreElements()) {
			RequestListener2 payload = (RequestListener2) eout.nextElement();
			// Only unsent payloads are sent. A failed send reports error 2000 to that payload
			// alone and drops it from the queue.
			if (!payload.isSent()) {
				try {
					payload.send(connection);
					payload.startRequest();
				} catch (Exception e) {
					NBException ne = new NBException(2000, e);
					String ip = null;
					if (connection == null) {
						ip = null;
					} else {
						ip = connection.getSocketAddress();
					}
					ne.setCustomData(new TransferEvent(connectionInfo
							.getAddress(), String.valueOf(connectionInfo
							.getPort()), ip, "send"));
					payload.onInternalError(ne);
					removeRequest(payload);
				}

				if (FeatureFlags.flagFour) {
					AnalyticsLogger.trace("sent: " + payload.getTarget(),
							"triageOutput", "TCPNetwork.java", 371);
				}
			}
		}
	}

	/**
	 * onFailure
	 * 
	 * @param exception
	 *            the exception
	 */
	@Override
	public void onFailure(NBException exception) {
		if (FeatureFlags.flagOne) {
			debugCheck();
		}

		// The queue object is replaced, not emptied. Sent payloads whose isEnabled holds get the
		// error and are left out; all others move to the new queue.
		Vector curPendingReq = pendingRequests;
		pendingRequests = new Vector();
		// go through pending request and remove sent request
		Enumeration enu = curPendingReq.elements();
		RequestListener2 payload;
		while (enu.hasMoreElements()) {
			payload = (RequestListener2) enu.nextElement();
			if (payload.isSent()) {
				payload.resetTimes(); // abort the SEND request

				if (payload.isEnabled()) {
					payload.onConnectionError(exception);
				} else {
					pendingRequests.addElement(payload);
					continue;
				}
			} else {
				pendingRequests.addElement(payload);
			}
		}
	}

	/**
	 * onResponse
	 * 
	 * @param result
	 *            the result
	 */
	@Override
	public void onResponse(OperationResult result) {
		if (FeatureFlags.flagOne) {
			assertNetworkState(false); // want connection unlocked
		}

		RequestListener2 payload = null;

		// The payload is looked up under the monitor. Progress is posted outside it, and the
		// payload stays queued.
		synchronized (this) {
			cancel();

			payload = findPendingRequest(result);
		}
		if (payload != null) {
			payload.postProgress(result);
		}
	}

	/**
	 * removes the request from the queue
	 * 
	 * @param payload
	 *            the request
	 * @return whether the request was removed
	 */
	@Override
	public boolean supportsRequestType(RequestListener2 payload) {
		synchronized (requestLock) {
			return removeRequest(payload);
		}
	}

	protected void checkRequestTimeouts() {
		if (FeatureFlags.flagOne) {
			debugCheck();
		}

		boolean timeout = false; // whether the queue has a timeout
		RequestListener2 p = null;

		// cycle through each pending request and look for a timeout
		for (int i = 0; i < pendingRequests.size(); ++i) {
			p = (RequestListener2) pendingRequests.elementAt(i);
			timeout = p.isTimedOut(lastActivityTime);
			if (timeout) {
				break; // stop looking (found one)
			}
		}

		// p is the first timed-out request, and its timeout goes into the error data. It is not
		// removed here; the close below routes it through onFailure.
		if (timeout) {

			// a timed-out request fails the entire connection

			NBException nbe = new NBException(2002);
			String ip = null;
			if (connection == null) {
				ip = null;
			} else {
				ip = connection.getSocketAddress();
			}
			nbe
					.setCustomData(new TransferEvent(connectionInfo
							.getAddress(), String.valueOf(connectionInfo
							.getPort()), ip,
							"send", null, String
									.valueOf(p.getTimeoutMillis()), null));
			
			if (FeatureFlags.flagOne) {
				Log2.log("Request timed out: " + p.getTarget()
						+ " Pending time: " + p.getTimeoutMillis(),
						1125899906842624L, (byte) 8);
				StringBuffer timeoutStr = new StringBuffer("Pending requests: ");
				for (int i = 0; i < pendingRequests.size(); ++i) {
					RequestListener2 payload = (RequestListener2) pendingRequests.elementAt(i);
					timeoutStr.append(payload.getTarget() + "("
							+ payload.getTimeoutMillis() + ")");
				}
				Log2.logObject(timeoutStr, 1125899906842624L, (byte) 8);
			}

		    reportConnectionError(nbe);
		}
	}

	/**
	 * The caller should hold requestLock. If the payload was not queued, false is returned, but
	 * its queue reference is still cleared.
	 */
	protected boolean removeRequest(RequestListener2 payload) {
		if (FeatureFlags.flagOne) {
			debugCheck();
		}

		// once the queue is empty, start the idle timer
		boolean result = pendingRequests.removeElement(payload);
		payload.setQueue(null);

		if (pendingRequests.isEmpty()) {
			markIdle();
		}

		return result;
	}

	@Override
	public void reset() {
		// Drops every queued payload without any callback to it.
		while (pendingRequests.size() != 0) {
			supportsRequestType((RequestListener2) pendingRequests.elementAt(0));
		}
	}

	/**
	 * result of the connection
	 * 
	 * @return the templates
	 */
	@Override
	public TemplateLibrary getResult() {
		if (authContext == null) {
			authContext = ProtocolFactory.getTemplateLibrary(this);
		}
		return authContext;
	}

	/**
	 * connection body
	 * 
	 * @return the body
	 */
	@Override
	public byte[] getBody() {
		ByteArrayOutputStream body = null;
		try {
			body = new ByteArrayOutputStream();

			body.write(getResult().getHash());

			// append the client identity
			body.write(ByteSerializer.serialize(getResult(),
					buildClientIdentity()));

			return body.toByteArray();
		} catch (IOException ioe) {
			throw new RuntimeException("ByteArrayOutputStream IOException: "
					+ ioe);
		} finally {
			if (body != null) {
				try {
					body.close();
				} catch (IOException e) {
				}
			}
		}

	}

	@Override
	public int getContentLength()
	{
		// Also the triage wait: TriageThread waits up to 5000 ms between passes.
		return 5000;
	}

	@Override
	public int getRetryCount() {
		// Seconds in config, milliseconds here.
		return Integer.parseInt(getRequestResult().getOption(
				"conn_idle_timeout")) * 1000;
	}

	@Override
	public int getTimeout()
	{
		return 5000;
	}

	@Override
	public void cancel() // record the time of the latest activity
	{
		lastActivityTime = System.currentTimeMillis();
	}

	@Override
	public RequestParams3 getRequestResult() {
		return config;
	}

	/**
	 * this extracts the network proxy details
	 * 
	 * @return the proxy details
	 */
	@Override
	public ConnectionParams getPalHandler() {
		return connectionInfo;
	}

	@Override
	public ConnectionFactory getPalStorage() {
		return platform.getConnectionFactory();
	}

	@Override
	public InputStream getInputStream() {
		return environment.getStream();
	}

	/**
	 * removes all pending requests and closes the connection
	 * 
	 * @return a vector of the removed requests
	 */
	@Override
	public Vector getHeaders() {
		Vector messages = new Vector();

		// remove each request, reset its timers, then add it to messages
		while (pendingRequests.size() != 0) {
			RequestListener2 payload = (RequestListener2) pendingRequests.elementAt(0);
			if (supportsRequestType(payload)) {
				payload.resetTimes();
				messages.addElement(payload);
			}

		}

		// release the triage thread and the connection
		triageThread = null;
		// The triage thread is not notified, so it exits after its current wait of up to 5000 ms.
		if (connection != null) {
			connection.close3();
			connection = null;
		}

		return messages;
	}

	protected void markIdle() // set the current time
	{
		// Only the first idle moment counts; setRequestType clears it.
		if (lastFailureTime == 0) {
			lastFailureTime = System.currentTimeMillis();
		}

		resetActivityTime();
	}

	protected Node buildClientIdentity() {
		// A changed auth token means proxy settings are re-applied before the identity is built.
		if (!configVersion.equals(config.getAuthToken())) {
			refreshConfigVersion();
		}
		Node node = RouteRequestBuilder.buildIdentity(environment, config);
		if (FeatureFlags.flagOne) {
			Log2.log("iden=" + node, 2305843009213693952L, (byte) 8);
		}
		return node;
	}

	public int getRetryTimeout() {
		return config.getBufferSize();
	}

	/**
	 * Holds the owner's monitor for its whole loop and gives it up only inside wait, so
	 * synchronized calls on the owner run between passes.
	 */
	static class TriageThread extends ProtectedThread {
		AbstractTcpNetwork owner;

		TriageThread(AbstractTcpNetwork owner) {
			super("Triage Thread");
			this.owner = owner;
		}

		@Override
		public void execute() {
			if (FeatureFlags.flagOne) {
				owner.logger.logInfo("periodic network triage enabled");
			}

			synchronized (owner) {
				while (owner.triageThread != null) // while running ...
				{
					owner.triage(); // wait for / send / receive data
					// wait for the next period or just reply
					try {
						// notify from requestTriage or stopTriageThread wakes it early; an
						// interrupt just starts the next pass.
						owner.wait(owner.getContentLength());
					} catch (InterruptedException exn) {
						/* ignore */
					}
				}
			}

			if (FeatureFlags.flagOne) {
				owner.logger.logInfo("periodic network triage disabled");
			}
		}

		@Override
		public SessionListener2 getErrorListener() {
			return owner;
		}

		@Override
		public void onFinished() {
			owner = null;
		}
	}

	@Override
	public void onMessage(String data) {
	}
}
