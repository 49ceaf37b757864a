package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.io.IoStreamException;
import com.jalnetec.jni.NativeRequest;
import com.jalnetec.nb.NBException;

import java.util.Vector;

/**
 * The interface controls the flow of requests through different stages of the
 * request cycle for a single request.
 * 
 */
public interface RequestListener2
{
    /** The timeout state */
    public static final int STATE_TIMED_OUT = 0x0;

    /** Object has been queued */
    public static final int STATE_QUEUED = 0x1;

    /** Object has been sent */
    public static final int STATE_SENT = 0x2;

    /** Object has a result */
    public static final int STATE_RESULT = 0x3;

    /** Object failed */
    public static final int STATE_FAILED = 0x4;

    /** The object has been suspended */
    public static final int STATE_SUSPENDED = 0x5;

    /**
     * New requests start queued, so this must stay equal to STATE_QUEUED. An int state that was
     * never set reads 0, which is STATE_TIMED_OUT, so state fields should be set from this
     * constant.
     */
    public static final int DEFAULT_STATE = 0x1;

    /**
     * A priority, not a state. It shares the value 0x1 with DEFAULT_STATE and STATE_QUEUED, so it
     * must not be compared with the STATE_ constants.
     */
    public static final int DEFAULT_PRIORITY = 0x1;

    /**
     * Returns whether a request is expired/timed-out or still pending.
     * @param currentTime
     */
    public boolean isTimedOut(long currentTime);

    /**
     * Returns whether a request is enabled.
     * 
     * @return boolean whether a request is enabled.
     */
    public boolean isEnabled();

    /**
     * Returns whether the request has been sent and awaits its reply.
     */
    public boolean isSent();

    /**
     * Sets request id
     * 
     * @param requestId
     */
    public void setRequestId(byte requestId);

    /**
     * Gets request id
     * 
     * @return byte request id
     */
    public byte getRequestId();

    /**
     * Returns whether the given id matches this request
     * 
     * @param requestId
     */
    public boolean matchesId(byte requestId);

    /**
     * Gets intermediate request queue
     * 
     * @return Vector intermediate request queue
     */
    public Vector getQueue();

    /**
     * Sets intermediate request queue
     * 
     * @param queue
     *            Intermediate request queue
     */
    public void setQueue(Vector queue);

    /**
     * Returns the query associated with the request
     * 
     * @return ElementWrapper
     */
    public ElementWrapper getQuery();

    /**
     * Returns the query associated with the parameters for a request
     * 
     * @return ElementWrapper
     */
    public ElementWrapper getParamsQuery();

    /**
     * Returns whether use cache
     * 
     * @return boolean
     */
    public boolean isCacheUsed();

    /**
     * Sets use cache flag to false
     */
    public void clearCacheFlag();

    /**
     * Sets use cache flag to true
     */
    public void setCacheFlag();
    
    /**
     * Resets the request times.
     */
    public void resetTimes();

    /**
     * Called when the timout timer expires
     */
    public void onTimeout();

    /**
     * Called when the request is meant to generate a progress callback
     * 
     * @param percentageComplete
     *            The percentage of the task that is complete
     */
    public void onProgress(float percentageComplete);

    /**
     * Called once the request has been submitted
     */
    public void startRequest();

    /**
     * When there is an I/O error while communication with the server
     * 
     * @param exception
     *            The exception object
     */
    public void onConnectionError(NBException exception);

    /**
     * When an internal process error occurs while building the request or
     * processing the result.
     * 
     * @param exception
     *            The exception object
     */
    public void onInternalError(NBException exception);

    /**
     * Called when the task is cancelled
     */
    public void onCancel();

    /**
     * Returns the request type associated with the request
     * 
     * @return The request type targeted at the server
     */
    public String getTarget();

    /**
     * Gets the timeout length in milliseconds
     * 
     * @return int The length of the timeout in milliseconds
     */
    public int getTimeoutMillis();

    /**
     * Sets the object that will send the request to the server
     * 
     * @param transport
     *            The transport object which will actually send the reqeust
     * @throws IoStreamException
     *             when an I/O error occurs
     */
    public void send(Transport transport) throws IoStreamException;

    /**
     * Sets the results associated with the result object associated with the
     * request
     * 
     * @param result
     *            The result object to be handled
     */
    public void handleReply(OperationResult result);

    /**
     * Posts the result of the transaction
     * 
     * @param result
     *            The result of the transaction
     */
    public void postReply(final OperationResult result);

    /**
     * Posts the progress of the transaction
     * 
     * @param result
     *            The result to be posted to the caller
     */
    public void postProgress(final OperationResult result);

    /**
     * Gives access to the parent request object
     * 
     * @return NativeRequest this request belongs to
     */
    public NativeRequest getNativeRequest();

    /**
     * Sets the parent request object
     * 
     * @param nativeRequest
     *            Parent NativeRequest object
     */
    public void setNativeRequest(NativeRequest nativeRequest);
}
