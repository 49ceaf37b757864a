package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

/**
 * Base class for request handlers
 */
public abstract class RequestHandler2 implements RequestHandle {

    /**
     * Protected so only subclasses construct directly. Callers use create.
     */
    protected RequestHandler2() {
    }

    /**
     * Create a RequestHandler2.
     * 
     * @param listener events will be delivered to this listener
     * @param context must be valid
     * @throws IllegalArgumentException if listener is null or context is invalid
     */
    public static RequestHandler2 create(ResultListener2 listener, NavEngine context) {
        // Both checks run before construction, and each throws IllegalArgumentException.
        if (listener == null) {
            throw new IllegalArgumentException("listener can't be null");
        }
        if (context == null || !context.isValid()) {
            throw new IllegalArgumentException("invalid context");
        }
        // Always returns an AsrRequest, whatever the listener.
        return new com.jalnetec.asr.AsrRequest(listener, context);
    }

    /**
     * Executes the given request
     * 
     * @param request the request to execute
     */
    public abstract void execute(SearchRequest2 request);


}
