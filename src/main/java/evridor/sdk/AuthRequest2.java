/*
 * Runs one authorization request at a time and passes the task's callbacks on to an AuthListener2.
 * handle wraps the LicenseRequest3 in an AuthRequest3 task that reports back to this object, sets
 * inProgress, tells the listener the request started and then starts the task. The started,
 * result, error and cancelled callbacks clear inProgress before calling the listener; progress is
 * passed on with the flag unchanged. inProgress is the only guard: handle refuses while it is set,
 * and cancelRequest acts only while it is set.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;

//authorization request
public class AuthRequest2
        extends AsyncRequest4
        implements RequestListener3
{
    private AuthListener2 listener;
    private AuthRequest3 task;
    private boolean inProgress;

    public AuthRequest2(AuthListener2 listener, NavEngine navEngine)
    {
        // The engine must be non-null and report isValid, so an invalid engine fails here before
        // the listener is stored.
        if ((listener == null) || (navEngine == null) || (!navEngine.isValid()))
            throw new IllegalArgumentException("Input parameter(s) are invalid");
        this.listener = listener;
    }

    public void reset() {}

    @Override
    public void notifyStarted(RequestListener2 request)
    {
        this.inProgress = false;
        this.listener.onRequestCancelled(this);
    }

    @Override
    public void notifyProgress(RequestListener2 request, int percentComplete)
    {
        this.listener.onRequestProgress(percentComplete, this);
    }

    @Override
    public void notifyResult(RequestListener2 request, Node node)
    {
        try {
            this.inProgress = false;
            // The flag is cleared first, so the listener may start a new request from inside
            // onAuth. Any exception from getResponse or from either listener call is logged and
            // reported through onRequestError as an NBException with code 66, so it never reaches
            // the task's caller.
            this.listener.onAuth(this.task.getResponse(), this);
            this.listener.onRequestComplete(this);
        } catch (Exception e) {
            Log2.log("Internal Exception on Auth Handling", 8388608L, (byte)2);
            Log2.logException(e, 8388608L, (byte)2);
            NBException exception = new NBException(66, e);
            this.listener.onRequestError(exception, this);
        }
    }

    @Override
    public void notifyError(RequestListener2 request, NBException e)
    {
        this.inProgress = false;
        this.listener.onRequestError(e, this);
    }

    @Override
    public void handle(LicenseRequest3 request)
    {
        // The busy check comes before the null check, so a call made while busy throws
        // IllegalStateException even when the request is null.
        if (this.inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        if (request == null) {
            throw new IllegalArgumentException("Invalid input parameter");
        }
        // task is assigned before the flag is set, so task is non-null whenever inProgress is
        // true. onRequestStart runs before start, so the listener hears of the start before any
        // callback the task may send.
        this.task = new AuthRequest3(request, this);
        this.inProgress = true;
        this.listener.onRequestStart(this);
        this.task.start();
    }

    @Override
    public void notifyCancelled(RequestListener2 request)
    {
        this.inProgress = false;
        this.listener.onRequestTimedOut(this);
    }

    @Override
    public void cancelRequest()
    {
        // Clearing the flag before cancelling makes isRequestInProgress report false at once and
        // lets handle accept a new request. When no request is running, the call does nothing.
        if (this.inProgress) {
            this.inProgress = false;
            this.task.cancel();
        }
    }

    @Override
    public boolean isRequestInProgress()
    {
        return this.inProgress;
    }
}
