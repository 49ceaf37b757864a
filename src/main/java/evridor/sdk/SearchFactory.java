/*
 * Abstract request handle whose subclasses send NamedEntry requests; create validates the listener
 * and engine context, then returns an AsyncRequest for the listener.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class SearchFactory implements RequestHandle {
    protected SearchFactory() {
        super();
    }

    public abstract void sendRequest(NamedEntry request);

    public static SearchFactory create(final MessageListener2 listener,
            final NavEngine context) {
        // The warm-up runs before validation, so it happens even when create then throws. The
        // context is checked before the listener and is not kept.
        Analytics2.warmUp();
        validateArguments(listener, context);
        return new AsyncRequest(listener);
    }

    private static void validateArguments(final MessageListener2 listener,
            final NavEngine context) {
        if (context == null || !context.isValid()) {
            throw new IllegalArgumentException("Context either null or invalid");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
    }
}
