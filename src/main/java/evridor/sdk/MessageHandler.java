/*
 * Factory base for handlers of PlaceMessageGroup messages. create checks its inputs before
 * building a handler.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class MessageHandler implements RequestHandle {
    protected MessageHandler() {
    }

    public static MessageHandler create(BatchCallback batchCallback, NavEngine navEngine) {
        // A null callback, a null engine or an engine whose isValid is false is rejected with
        // IllegalArgumentException. Otherwise a ShareRequest is returned.
        if (batchCallback == null || navEngine == null || !navEngine.isValid()) {
            throw new IllegalArgumentException("Invalid input parameter");
        }
        return new ShareRequest(batchCallback);
    }

    public abstract void handle(PlaceMessageGroup placeMessageGroup);
}
