/*
 * Base for requests that drive one CouponRequestHandler at a time and relay its callbacks to a
 * RequestListener, always passing itself as the handle. The requestActive flag gates startRequest;
 * the error and cancel paths, reset and cancelRequest clear it, while notifyComplete reports
 * without clearing it.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.RequestListener;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public abstract class BaseRequest implements RequestHandle, RequestListener3 {

    RequestListener listener;

    protected boolean requestActive;

    CouponRequestHandler activeRequest;

    NavEngine nbContext;

    public BaseRequest(RequestListener listener, NavEngine nbContext) {
        this.listener = listener;
        this.nbContext = nbContext;

    }

    /**
     * Picks the iter-result child via ChildLookup.getOnlyChild and hands it to SyncState.parse.
     */
    public SyncState parseIterResult(Node resultData) {
        Node root = ChildLookup.getOnlyChild(resultData, "iter-result");
        return SyncState.parse(root);
    }

    public void reset() {
        requestActive = false;
    }

    /**
     * A non-null exception is reported as an error instead of completion, never both.
     */
    public void notifyComplete(NBException ex) {
        if (ex != null) {
            listener.onRequestError(ex, this);
            return;
        }

        listener.onRequestComplete(this);
    }

    public void notifyStarted(RequestListener2 source) {
        requestActive = false;
        listener.onRequestCancelled(this);

    }

    public void notifyProgress(RequestListener2 source, int progressPercent) {
        listener.onRequestProgress(progressPercent, this);
    }

    public void notifyError(RequestListener2 source, NBException nbe) {
        requestActive = false;
        listener.onRequestError(nbe, this);
    }

    /**
     * Throws if a request is already active. The flag is set and onRequestStart sent before the
     * handler starts, so callbacks fired during start see an active request; a null handler still
     * marks the request active.
     */
    public void startRequest(CouponRequestHandler request2) {
        if (requestActive) {
            throw new IllegalStateException("Another request is in progress.");
        }
        requestActive = true;
        activeRequest = request2;
        listener.onRequestStart(this);

        if (activeRequest != null) {
            activeRequest.start();
        }
    }

    public void notifyCancelled(RequestListener2 source) {
        requestActive = false;
        listener.onRequestTimedOut(this);
    }

    /**
     * Cancels and drops the handler only while active, then clears the flag in every case.
     */
    public void cancelRequest() {
        if (requestActive && activeRequest != null) {
            activeRequest.cancel();
            activeRequest = null;
        }
        requestActive = false;
    }

    public boolean isRequestInProgress() {
        return requestActive;
    }

}
