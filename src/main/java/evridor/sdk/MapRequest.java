/*
 * Runs at most one map request at a time. handleResponse checks its input, creates a
 * MapRequestBuilder that reports back to this object, marks the request as in progress, tells the
 * EventHandler it has started and starts the task. The task's notify callbacks clear the
 * in-progress flag (except for progress) and forward to the EventHandler. On a result, the
 * builder's map projection is passed to handle and then onRequestComplete is called.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.search.traffic.internal.TrafficSearchResults;

public class MapRequest extends NavRequest implements RequestListener3
{

    /**
     * Assigned only by handleResponse and null before the first request, so cancelRequest may
     * touch it only while requestInProgress is true.
     */
    private MapRequestBuilder task;

    private EventHandler listener;

    private boolean requestInProgress;

    public MapRequest(EventHandler eventHandler, NavEngine navEngine)
    {
        if (navEngine == null || !navEngine.isValid())
        {
            throw new IllegalArgumentException("Invalid Context");
        }

        if (eventHandler == null)
        {
            throw new IllegalArgumentException("Map listener cannot be null");
        }

        listener = eventHandler;
    }

    @Override
    public void cancelRequest()
    {
        // Cancels only while a request runs, which also keeps a null task from being dereferenced
        // before any request has started.
        if (requestInProgress)
        {
            requestInProgress = false;
            task.cancel();
        }
    }

    @Override
    public boolean isRequestInProgress()
    {
        return requestInProgress;
    }

    @Override
    public void notifyCancelled(RequestListener2 request)
    {
        requestInProgress = false;
        listener.onRequestTimedOut(this);
    }

    @Override
    public void notifyError(RequestListener2 request, NBException nbex)
    {
        requestInProgress = false;
        listener.onRequestError(nbex, this);
    }

    @Override
    public void notifyProgress(RequestListener2 request, int currentProgress)
    {
        listener.onRequestProgress(currentProgress, this);
    }

    @Override
    public void notifyResult(RequestListener2 request, com.jalnetec.binary.Node node)
    {

        try
        {
            // The flag is cleared before the handler runs, so the handler may start a new request
            // from inside handle or onRequestComplete without hitting the in-progress check.
            requestInProgress = false;
            MapProjection data;

            data = task.getMapResult();

            listener.handle(data, data.getSource(), new TrafficSearchResults(data.points), this);
            listener.onRequestComplete(this);
        } catch (Exception ex)
        {
            Log2.log("Internal Exception on Map Handling", 256L, (byte) 2);
            Log2.logException(ex, 256L, (byte) 2);
            listener.onRequestError(new NBException(66, ex), this);
        }

    }

    @Override
    public void notifyStarted(RequestListener2 request)
    {
        requestInProgress = false;
        listener.onRequestCancelled(this);
    }

    @Override
    public void handleResponse(RouteOptions4 params)
    {
        // The busy check runs before the null check, so a null argument during a running request
        // reports the busy state.
        if (requestInProgress)
        {
            throw new IllegalStateException("Another request is in progress");
        }
        if (params == null)
        {
            throw new IllegalArgumentException("Map parameter cannot be null");
        }

        // Each request gets a new builder. The flag is set before start so that a callback made
        // during start sees a running request.
        task = new MapRequestBuilder(params, this);
        requestInProgress = true;
        listener.onRequestStart(this);

        task.start();
    }

    public void reset()
    {
    }

}
