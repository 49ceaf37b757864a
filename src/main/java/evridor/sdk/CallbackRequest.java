/*
 * Turns engine request callbacks into calls on a single RequestListener, passing this request to
 * the listener each time. The listener is fixed at construction, and the error, start and cancel
 * callbacks clear the inProgress flag that isRequestInProgress reports.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestListener;

public abstract class CallbackRequest extends BaseRequest
    implements RequestListener3
{
    /**
     * Cleared by the start, error and cancel callbacks and read by isRequestInProgress.
     */
    protected boolean inProgress;
    protected RequestListener listener;

    /**
     * The engine is checked for null and validity. A null listener is rejected here, so later
     * callbacks can use it without a check.
     */
    public CallbackRequest(RequestListener listener, NavEngine engine)
    {
        super(listener, engine);
        // The check runs after the parent constructor has already received these arguments. An
        // engine whose isValid returns false is rejected in the same way as a null engine.
        if ((listener == null) || (engine == null) || (!engine.isValid())) {
            throw new IllegalArgumentException("Input parameter(s) are invalid");
        }

        this.listener = listener;
    }

    public void noOp()
    {
    }

    @Override
    public void notifyStarted(RequestListener2 payload)
    {
        this.inProgress = false;
        this.listener.onRequestCancelled(this);
    }

    @Override
    public void notifyProgress(RequestListener2 payload, int id)
    {
        // Progress leaves inProgress unchanged and passes the id first, then this request.
        this.listener.onRequestProgress(id, this);
    }

    @Override
    public void notifyError(RequestListener2 payload, NBException ex)
    {
        this.inProgress = false;
        this.listener.onRequestError(ex, this);
    }

    @Override
    public void notifyCancelled(RequestListener2 payload)
    {
        this.inProgress = false;
        this.listener.onRequestTimedOut(this);
    }

    @Override
    public boolean isRequestInProgress()
    {
        return this.inProgress;
    }
}
