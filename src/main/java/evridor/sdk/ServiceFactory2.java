/*
 * Request-handle base whose static create returns a new AuthRequest4 built from the given callback
 * and engine context.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class ServiceFactory2 implements RequestHandle {
    
    protected ServiceFactory2() {
    }

    public static DataResultListener create(SingleSearchCallback callback, NavEngine context) {
        return new AuthRequest4(callback, context);
    }
}
