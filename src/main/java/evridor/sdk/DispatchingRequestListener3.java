/*
 * Wraps another request listener so that request lifecycle callbacks are turned into events queued
 * on the shared dispatcher. Start, cancel, progress, timeout, completion and error each queue an
 * event that names this wrapper as the listener and carries a fixed numeric code, plus the
 * progress value or exception where there is one. Status updates do not use the dispatcher and go
 * straight to the wrapped listener.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class DispatchingRequestListener3 
implements IAppRequestListener {
    
    protected IAppRequestListener delegate;

    /**
     * The constructor is protected, so instances come from subclasses or this package. The
     * delegate is not checked here, so a null one fails only when a status update arrives.
     */
    protected DispatchingRequestListener3(IAppRequestListener delegate) {
        this.delegate = delegate;
    }

    public void onRequestCancelled(RequestHandle handle) {
        NBDispatcher dispatcher = NBDispatcher.getDispatcher();
        // Passes this wrapper, not the delegate, as the listener, and passes the handle through
        // unchanged.
        dispatcher.putNBRequestEvent(handle, this, 6);
    }

    public void onRequestComplete(RequestHandle handle) {
        NBDispatcher dispatcher = NBDispatcher.getDispatcher();
        dispatcher.putNBRequestEvent(handle, this, 9);
    }

    public void onRequestError(NBException exception, RequestHandle handle) {
        NBDispatcher dispatcher = NBDispatcher.getDispatcher();
        dispatcher.putNBRequestEvent(handle, this, 10, exception);
    }

    public void onRequestProgress(int progress, RequestHandle handle) {
        NBDispatcher dispatcher = NBDispatcher.getDispatcher();
        dispatcher.putNBRequestEvent(handle, this, 7, progress);
    }

    public void onRequestStart(RequestHandle handle) {
        NBDispatcher dispatcher = NBDispatcher.getDispatcher();
        dispatcher.putNBRequestEvent(handle, this, 5);
    }

    @Override
    public void onRequestStatusUpdate(
        RequestHandle requestHandle, int statusCode, NBException exception, 
        int progress, Object details) {
        
        // Forwards all five arguments unchanged within this call, without queuing anything on the
        // dispatcher.
        delegate.onRequestStatusUpdate(requestHandle, statusCode, exception, progress, details);
    }

    public void onRequestTimedOut(RequestHandle handle) {
        NBDispatcher dispatcher = NBDispatcher.getDispatcher();
        dispatcher.putNBRequestEvent(handle, this, 8);
    }
}
