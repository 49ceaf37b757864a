/*
 * Builds, sends and tracks one networked request and routes its outcome back to the caller. A
 * subclass names the request via getType and fills its element in fillQuery, or supplies a whole
 * element via createCustomQuery. buildRequestBytes serializes that element after two header bytes
 * (flags, request id), and send passes the bytes to a Transport. startTime and replyTime drive
 * isSent and isTimedOut. Replies and progress are posted as NetTask jobs through NavCore, then
 * dispatched to handleReply or onProgress, which call the notify hooks and the global
 * ErrorListener. setRequestId must run before buildRequestBytes, because getRequestId throws while
 * the id is unset.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary.TemplateSerializer;
import com.jalnetec.io.IoStreamException;
import com.jalnetec.jni.NativeRequest;
import com.jalnetec.nb.ErrorListener;
import com.jalnetec.nb.NBException;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class for all networked requests
 */
public abstract class NetRequest implements RequestListener2,
        RequestListener3 {

    /**
     * Zero means not pending: isSent tests for a positive value. It is set by startRequest and
     * cleared by onReply and resetTimes.
     */
    private long startTime;
    /**
     * Refreshed by every reply and progress update; when nonzero, isTimedOut measures from it
     * instead of startTime, so progress pushes the deadline back.
     */
    private long replyTime;
    /**
     * Written as byte 0 of the encoded request; bit 0 is the cache flag.
     */
    private byte flags;
    /**
     * -1 marks an unassigned id; getRequestId and matchesId both check for it.
     */
    private int requestId = -1;
    private boolean enabled = true;
    private Vector queue;

    private NativeRequest nativeRequest;
    protected boolean customQuery;
    private InvocationContext2 params;
    /**
     * Highest progress fraction posted since start(); postProgress ignores updates that do not
     * exceed it.
     */
    private float maxProgress;

    private RouteSession manager;
    protected Logger2 debug = Log2
            .createEntry(1152921504606846976L);
    private Transport connection;

    public NetRequest() {
        this(NavCore.getInstance().getDispatcher());
    }

    public NetRequest(RouteSession mgr) {
        manager = mgr;
        connection = null;

        // The cache bit is set at construction when the manager's request result enables caching;
        // clearCacheFlag can undo it later.
        if (manager.getRequestResult().isUseCache()) {
            setCacheFlag();
        }
    }

    /**
     * Build the request query
     * 
     * @return the query
     */
    private Node createQuery() {
        // The subclass element from getQuery is nested inside an outer "query" element.
        ElementWrapper wrapper = new ElementWrapper("query");
        wrapper.addChild(getQuery());

        if (FeatureFlags.debugEnabled
                && Log2.isCategoryEnabled(1152921504606846976L)) {
            debug.logInfo(wrapper.toString());
        }

        return wrapper;
    }

    /**
     * Retrieve the currently assigned native request
     * 
     * @return the linked native request
     */
    @Override
    public NativeRequest getNativeRequest() {
        return nativeRequest;
    }

    @Override
    public Vector getQueue() {
        return queue;
    }

    /**
     * Construct the encoded request data
     * 
     * @return the data
     */
    protected byte[] buildRequestBytes() {

        // Note: memory monitoring is only enabled when FeatureFlags.memoryMonitoringEnabled is on
        if (FeatureFlags.memoryMonitoringEnabled && Runtime.getRuntime().freeMemory() < 500 * 1024) { // if free memory
                                                                                     // is less than
                                                                                     // 500K try
                                                                                     // passing off
                                                                                     // on some GC
            System.gc();
        }

        TemplateSerializer serializer = new TemplateSerializer(manager
                .getResult());

        byte[] data;

        try {
            serializer.write(createQuery());

            // Two extra bytes hold the header. For example, a 40-byte serialized query yields a
            // 42-byte array: flags at index 0, request id at index 1, query from index 2.
            data = new byte[serializer.size() + 2];
            data[0] = getFlags();
            data[1] = getRequestId();

            serializer.write(data, 2);
        }
        finally {
            // Runs in finally, so the serializer is closed even when write or getRequestId throws.
            serializer.close();
        }

        return data;
    }

    /**
     * get flag byte
     * 
     * @return the flags
     */
    protected byte getFlags() {
        return flags;
    }

    /**
     * Retrieve the request ID
     * 
     * @return the request Id
     */
    @Override
    public byte getRequestId() {
        // Guards against sending before setRequestId; the IllegalStateException reaches
        // buildRequestBytes and send.
        if (requestId == -1) {
            throw new IllegalStateException("ID required before being set");
        }
        return (byte) requestId;
    }

    /**
     * Perform startup processing
     * 
     * @throws IllegalStateException
     *             if the request is already pending
     */
    @Override
    public void startRequest() {
        // isSent stays true until onReply or resetTimes clears startTime, so starting twice before
        // that throws.
        if (isSent()) {
            throw new IllegalStateException("request already pending");
        }

        startTime = System.currentTimeMillis();
    }

    /**
     * Enable the cache request flag
     */
    @Override
    public void setCacheFlag() {
        flags |= 0x01;
    }

    /**
     * Reset the start/reply times
     */
    @Override
    public void resetTimes() {
        startTime = 0L;
        replyTime = 0L;
    }

    @Override
    public boolean isCacheUsed() {
        return (flags & 0x01) != 0;
    }

    /**
     * Disable the cache request flag
     */
    @Override
    public void clearCacheFlag() {
        // Masking with 0xfe clears only bit 0, and the compound assignment narrows back to byte.
        // For example, flags 0x03 becomes 0x02.
        flags &= 0xfe;
    }

    /**
     * Retrieve the query for the request
     * 
     * @return the query
     */
    @Override
    public ElementWrapper getQuery() {
        ElementWrapper query;

        // customQuery picks between a "<type>-query" element filled by the subclass and the
        // element returned by createCustomQuery.
        if (!customQuery) {
            query = new ElementWrapper(getType()
                    + "-query");

            fillQuery(query);
        }
        else {
            query = createCustomQuery();
        }

        return query;
    }

    /**
     * default implementation, returns an null query
     * 
     * @return a null object
     */
    protected ElementWrapper createCustomQuery() {
        // A subclass that sets customQuery supplies its element by overriding this.
        return null;
    }

    /**
     * Perform timeout processing
     */
    @Override
    public void onTimeout() {
        // Closes the transport recorded in send and drops the reference.
        if (connection != null) {
            connection.close();
        }
        connection = null;

        if (FeatureFlags.debugEnabled) {
            debug.logInfo(this + ".onTimedout");
        }

        // Notifies the cancel hook, then reports error code 2002 to analytics (category 4) and to
        // the global callback.
        notifyCancelled(this);

        if (FeatureFlags.analyticsEnabled) {// analytics enabled
            AnalyticsLogger.logEvent(getTarget(), requestId,
                    4,
                    2002);
        }

        ErrorListener callback = NavCore.getInstance().getCallback();

        if (callback != null) {
            callback.onError(new NBException(2002));
        }
    }

    @Override
    public int getTimeoutMillis() {
        // The req_timeout option is in seconds, so "30" yields 30000 ms. A null or non-numeric
        // option makes parseInt throw NumberFormatException.
        String timeout = manager.getRequestResult().getOption(
                "req_timeout");

        return Integer.parseInt(timeout) * 1000;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Perform Invocation Context processing
     * 
     * @return ElementWrapper
     */
    @Override
    public ElementWrapper getParamsQuery() {
        // When setParams has not supplied a context, a default one is built once and reused on
        // later calls.
        if (params == null) {
            params = new InvocationContext2();
            params.setInputSource("default");
            params
                    .setInvocationMethod("default");

            params.setScreenId("default");
            params.setSourceModule("default");
        }

        return params.toElement();
    }

     public InvocationContext2 getParams() {
        return params;
    }

    /**
     * Associate the queue with the local operation
     * 
     * @param v
     *            the queue to associate to the operation
     */
    @Override
    public void setQueue(Vector v) {
        queue = v;
    }

    /**
     * Determine if the operation is timed out
     * 
     * @return true if timed out
     */
    @Override
    public boolean isTimedOut(long elapsedTime) {
        // A request that is not pending never times out.
        if (isSent() == false) {
            return false;
        }

        boolean timedOut;
        long now = System.currentTimeMillis();
        long timeout = getTimeoutMillis();

        // A positive caller-supplied reference time wins; otherwise the last reply or progress
        // time is used, else the start time. Example: timeout 30000, startTime 1000, no reply, now
        // 32000 gives 31000 > 30000, so the request has timed out.
        if (elapsedTime > 0L) {
            timedOut = (now - elapsedTime > timeout);
        }
        else {
            if (replyTime > 0L) {
                timedOut = (now - replyTime > timeout);
            }
            else
                timedOut = (now - startTime > timeout);
        }

        return timedOut;
    }

    /**
     * Fill in the query data
     * 
     * @param wrapper
     *            the wrapper to use
     */
    abstract public void fillQuery(ElementWrapper wrapper);

    /**
     * Associate the local operation with the native one
     * 
     * @param request
     *            the native request
     */
    @Override
    public void setNativeRequest(NativeRequest request) {
        nativeRequest = request;
    }

    @Override
    public void send(Transport conn) throws IoStreamException {
        connection = conn;
        // The connection is recorded first so onTimeout and onConnectionError can close it. The
        // byte count returned by the transport goes to analytics.
        int length = conn.send(getTarget(), buildRequestBytes());

        if (FeatureFlags.analyticsEnabled) { // analytics enabled
            AnalyticsLogger.logSend(getTarget(), requestId, length, 0);
        }
    }

    /**
     * Empty hook for subclasses; onCancel calls it with this request.
     */
    @Override
    public void notifyStarted(RequestListener2 request) {
    }

    /**
     * Empty hook; onProgress calls it with the percentage (0-100).
     */
    @Override
    public void notifyProgress(RequestListener2 request, int pct) {
    }

    /**
     * Empty hook; onTimeout calls it.
     */
    @Override
    public void notifyCancelled(RequestListener2 request) {
    }

    /**
     * Empty hook; it is called by onConnectionError, onServerError and onInternalError, but not by
     * onStreamError.
     */
    @Override
    public void notifyError(RequestListener2 request,
            NBException exception) {
    }

    public void setParams(InvocationContext2 params) {
        this.params = params;
    }

    /**
     * Handle a non-error reply
     * 
     * @param node
     *            the data node
     */
    protected void onReply(Node node) {
        if (FeatureFlags.debugEnabled
                && Log2.isCategoryEnabled(1152921504606846976L)) {
            debug.logInfo(this + ".onReply");
            debug.logInfo(node.toString());
        }

        // Clearing startTime makes isSent false, so isTimedOut returns false afterwards and
        // startRequest can run again.
        startTime = 0L; // clear start time so we don't timeout a completed
                        // operation
        notifyResult(this, node);
    }

    /**
     * Handle response data/status
     * 
     * @param response
     *            the response data
     */
    @Override
    public void handleReply(OperationResult response) {
        // The connection reference is dropped on every reply without being closed.
        connection = null;
        replyTime = System.currentTimeMillis();

        try {
            // On success the document goes to onReply. On error the kinds are tested in order
            // (timeout, internal, stream, server) and only the first match is handled; an error
            // with none of these kinds is ignored.
            if (!response.isError()) {
                Node node = response.getDocument();
                onReply(node);

                if (FeatureFlags.memoryMonitoringEnabled) {
                    // With memory monitoring on, the node is disposed once onReply returns.
                    node.dispose();
                    if (Runtime.getRuntime().freeMemory() < 1024 * 500) {
                        System.gc();
                    }
                }
            } else {
                if (response.isTimeout()) {
                    onTimeout();
                } else if (response.isInternalError()) {
                    onInternalError(response.getInternalError());
                } else if (response.isStreamError()) {
                    onStreamError(response.getStreamError());
                } else if (response.isServerError()) {
                    onServerError(response.getServerError());
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by any handler are swallowed here; they are logged only when
            // debugging is enabled.
            if (FeatureFlags.debugEnabled) {
                Log2.logException(e, 1152921504606846976L,
                        (byte) 1);
            }
        }
    }

    /**
     * Cancel the request
     * 
     * @return true if successfully cancelled
     */
    public boolean cancel() {
        // The task is removed from the scheduler whether or not the manager supports this request
        // type. onCancel runs, and true is returned, only when it does.
        boolean allowed = manager.supportsRequestType(this);

        NavCore.getInstance().getScheduler().cancelTask(this);
        if (allowed) {
            onCancel();
        }

        return allowed;
    }

    @Override
    public void postReply(OperationResult response) {
        if (FeatureFlags.analyticsEnabled) {// analytics enabled
            AnalyticsLogger.logResult(getTarget(), requestId, response
                    .getLength(), 1);
        }

        // The reply is not handled inline: it is wrapped in a NetTask whose execute later calls
        // handleReply.
        NavCore.runTaskWithData(new NetTask(this, response,
                NetTask.TYPE_REPLY), this);
    }

    @Override
    public void postProgress(OperationResult response) {
        // Only strictly increasing progress is posted. For example, updates 0.2, 0.2 and 0.5
        // produce two tasks; start() resets the maximum to zero.
        if (response.getProgress() > maxProgress) {
            maxProgress = response.getProgress();

            NavCore.runTaskWithData(new NetTask(this, response,
                    NetTask.TYPE_PROGRESS), this);
        }
    }

    /**
     * Dispatch task
     */
    private static final class NetTask extends ScheduledTask {
        /**
         * NetTask carries one reply or one progress value to a RequestListener2 and calls it when
         * the scheduler runs execute.
         */
        static final int TYPE_REPLY = 1;
        static final int TYPE_PROGRESS = 2;

        private final RequestListener2 receiver;
        private final OperationResult response;
        private final int type;
        private final float progress;

        public NetTask(RequestListener2 object,
                OperationResult result, int kind) {
            response = result;
            receiver = object;
            // The progress is copied at construction, so execute reports the value seen when the
            // task was posted.
            progress = result.getProgress();
            type = kind;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (!(o instanceof NetTask)) {
                return false;
            }

            NetTask other = (NetTask) o;
            // Tasks are equal when receiver, response, type and copied progress all match; null
            // receiver or response compare equal only to null.
            boolean b = ((receiver == null) ? (other.receiver == null)
                    : receiver.equals(other.receiver))
                    && ((response == null) ?
                            (other.response == null)
                            : response.equals(other.response))
                    && (type == other.type)
                    && (progress == other.progress);

            return b;
        }

        @Override
        public void execute() {
            switch (type) {
            case TYPE_REPLY:
                receiver.handleReply(response);
                break;

            case TYPE_PROGRESS:
                receiver.onProgress(progress);
                break;

            default:
                break;
            }
        }

        @Override
        public int hashCode() {
            // Sums 25, the receiver hash, the response hash, the response's progress scaled by 100
            // and truncated (0.5 adds 50), and the type.
            int ret = 25 + ((receiver == null) ? 0
                    : receiver.hashCode());
            if (response != null) {
                ret += response.hashCode();
                ret += (int) (response.getProgress() * 100);
            }

            ret += type;
            return ret;
        }

        @Override
        public String toString() {
            // The receiver part prints as "null" when the receiver is absent.
            return "NetTask;"
                    + type
                    + ";"
                    + ((receiver != null) ? receiver.toString()
                            : null);
        }
    }

    /**
     * Perform cancellation processing. Derived classes should
     * perform cleanup/status reset actions
     */
    @Override
    public void onCancel() {
        notifyStarted(this);
    }

    /**
     * Handle a connection error
     * 
     * @param exception
     *            the exception that caused the error
     */
    @Override
    public void onConnectionError(NBException exception) {
        DebugLog.logDefaultDebug(exception);
        // When the exception carries a TransferEvent, its detail is tagged with this request's
        // "<type>-query" name.
        if ((exception != null) && (exception.getCustomData() != null)
                && (exception.getCustomData() instanceof TransferEvent)) {
            ((TransferEvent) exception.getCustomData())
                    .setDetail(getType() + "-query");
        }

        if (FeatureFlags.debugEnabled) {
            debug.logInfo(this + ".onConnectionError");
        }

        // Only error code 2002 closes and drops the connection; for other codes the connection is
        // left in place.
        if (exception != null
                && exception.getErrorCode() == 2002) {
            if (connection != null) {
                connection.close();
            }

            connection = null;
        }

        notifyError(this, exception);
        if (FeatureFlags.analyticsEnabled) {// analytics enabled
            // A null exception is reported to analytics (category 3) as code 0.
            int code = (exception != null) ? exception.getErrorCode() : 0;
            AnalyticsLogger.logEvent(getTarget(), requestId,
                    3, code);
        }

        ErrorListener callback = NavCore.getInstance()
                .getCallback();

        if (callback != null) {
            // The callback receives the exception as given, even when it is null.
            callback.onError(exception);
        }
    }

    protected void onServerError(NBException exception) {
        if (FeatureFlags.debugEnabled) {
            debug.logWarning(exception.toString());
        }

        if (FeatureFlags.debugEnabled) {
            debug.logInfo(this + ".onServerError");
        }
        // Server errors go to the error hook and to analytics (category 5), then to the global
        // callback.
        notifyError(this, exception);
        if (FeatureFlags.analyticsEnabled) {// analytics enabled
            int code = (exception != null) ? exception.getErrorCode() : 0;
            AnalyticsLogger.logEvent(getTarget(), requestId,
                    5, code);
        }

        ErrorListener callback = NavCore.getInstance()
                .getCallback();

        if (callback != null) {
            callback.onError(exception);
        }
    }

    /**
     * Stream errors skip notifyError and only reach analytics (category 3) and the callback.
     */
    protected void onStreamError(NBException exception) {
        if (FeatureFlags.debugEnabled) {
            debug.logInfo(this + ".onStreamError");
        }

        if (FeatureFlags.analyticsEnabled) {// analytics enabled
            int code = (exception != null) ? exception.getErrorCode() : 0;
            AnalyticsLogger.logEvent(getTarget(), requestId,
                    3, code);
        }

        ErrorListener callback = NavCore.getInstance()
                .getCallback();

        if (callback != null) {
            callback.onError(exception);
        }
    }

    @Override
    public void onInternalError(NBException exception) {
        // The stack trace is printed only in debug builds.
        if (FeatureFlags.debugEnabled && exception != null) {
            exception.printStackTrace();
        }

        // Tags a TransferEvent detail with the query name, the same way onConnectionError does.
        if ((exception != null) && (exception.getCustomData() != null)
                && (exception.getCustomData() instanceof TransferEvent)) {
            ((TransferEvent) exception.getCustomData()).setDetail(
                    getType() + "-query");
        }

        if (FeatureFlags.debugEnabled) {
            debug.logInfo(this + ".onInternalError");

            if (FeatureFlags.debugEnabled) {
                Log2.logException(exception, 1152921504606846976L,
                        (byte) 1);
            }
        }

        notifyError(this, exception);

        // Internal errors share analytics category 5 with server errors.
        if (FeatureFlags.analyticsEnabled) {// analytics enabled
            int code = (exception != null) ? exception.getErrorCode() : 0;
            AnalyticsLogger.logEvent(getTarget(), requestId,
                    5, code);
        }

        ErrorListener callback = NavCore.getInstance()
                .getCallback();

        if (callback != null) {
            callback.onError(exception);
        }
    }

    /**
     * Get the target used be request
     * 
     * @return the target
     */
    @Override
    public String getTarget() {
        // The target defaults to the request type. If the extra params map that type to another
        // string, that string is used instead; a missing map or a missing entry keeps the type.
        String target = getType();

        Hashtable overrides = manager.getRequestResult()
                .getExtraParams();

        if (overrides != null) {
            String overrideTarget = (String) overrides.get(target);

            if (overrideTarget == null) {
                return target;
            }

            target = overrideTarget;
        }

        return target;
    }

    /**
     * Returns the request type
     * 
     * @return the request type
     */
    abstract protected String getType();

    @Override
    public void onProgress(float pct) {
        // Progress refreshes replyTime, so the timeout counts from the latest update. The fraction
        // becomes a truncated percentage: 0.375 gives 37.
        replyTime = System.currentTimeMillis();
        notifyProgress(this, (int) (pct * 100));
    }

    /**
     * Start the request
     */
    public void start() {
        // Resetting maxProgress lets a restarted request post progress again; the request is then
        // registered with the manager and its type is logged.
        maxProgress = 0.0f;
        manager.setRequestType(this);

        //log event
        NavCore.getInstance().logMessage(getType());
    }

    /**
     * Determine if the request is pending
     * 
     * @return true if pending
     */
    @Override
    public boolean isSent() {
        return (startTime > 0L);
    }

    /**
     * Determine if this request matches the ID
     * 
     * @param id
     *            the ID to match
     * @return true if equal
     */
    @Override
    public boolean matchesId(byte id) {
        // The comparison is done as bytes, and an unassigned id never matches.
        return ((requestId != -1) && ((byte) requestId == id));
    }

    /**
     * Set the request id associated with this request
     * 
     * @param id
     *            the ID
     */
    @Override
    public void setRequestId(byte id) {
        // The byte is widened to int on storage and narrowed back in getRequestId.
        requestId = id;
    }
}
