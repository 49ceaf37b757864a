/*
 * Runs a profile request. process refuses a second call while inProgress is set, builds a
 * ProfileRequest2 that reports back to this object, marks the request running, tells the listener
 * it started and then starts the task. The task's result, error and cancel callbacks each clear
 * inProgress before notifying the listener, so the listener may start the next request from inside
 * its callback.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;

/**
 * Profile request: sends the privacy settings through a ProfileRequest2 and hands its parsed
 * NameAddressInfo to the listener. Only one request runs at a time.
 */
public class ProfileRequest3
        extends AbstractRequest2
        implements RequestListener3
{
    private ProfileListener2 listener;
    private ProfileRequest2 task;
    private boolean inProgress;

    public ProfileRequest3(ProfileListener2 listener, NavEngine navEngine)
    {
        // The engine is only checked here and is never stored.
        if ((listener == null) || (navEngine == null) || (!navEngine.isValid()))
            throw new IllegalArgumentException("Input parameter(s) are invalid");
        this.listener = listener;
    }

    @Override
    public void process(PrivacySettings settings)
    {
        if (this.inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        if (settings == null) {
            throw new IllegalArgumentException("Invalid input parameter");
        }
        this.task = new ProfileRequest2(settings, this);
        // The flag is set before onRequestStart and start, so a process call made from
        // onRequestStart throws.
        this.inProgress = true;
        this.listener.onRequestStart(this);
        this.task.start();
    }

    @Override
    public void notifyStarted(RequestListener2 request)
    {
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
            // If getResponse or a listener callback throws, the failure is logged and reported as
            // error 66.
            this.inProgress = false;
            this.listener.onProfile(this.task.getResponse(), this);
            this.listener.onRequestComplete(this);
        } catch (Exception e) {
            Log2.logException(e, 8388608L, (byte)2);
            this.listener.onRequestError(new NBException(66, e), this);
        }
    }

    @Override
    public void notifyError(RequestListener2 request, NBException e)
    {
        this.inProgress = false;
        this.listener.onRequestError(e, this);
    }

    @Override
    public void notifyCancelled(RequestListener2 request)
    {
        this.inProgress = false;
        this.listener.onRequestCancelled(this);
    }

    @Override
    public void cancelRequest()
    {
        // This is a no-op when nothing runs. The flag is cleared before cancel, so a later
        // notifyCancelled finds it already false.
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
