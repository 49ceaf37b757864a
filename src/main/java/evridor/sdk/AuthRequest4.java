/*
 * Runs one analytics-config fetch at a time for a search callback. onResult builds an
 * AnalyticsEventsRequest for the recorder, sets the in-progress flag, signals start and starts the
 * worker. The worker reports back through notifyResult, which clears the flag and passes the
 * worker's config to the SingleSearchCallback. cancelRequest stops the worker only while the flag
 * is set.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;

public class AuthRequest4 extends CallbackRequest implements DataResultListener
{

    private AnalyticsEventsRequest worker;

    public AuthRequest4(SingleSearchCallback callback, NavEngine engine) 
    {
        super(callback, engine);
    }

    @Override
    public void notifyResult(RequestListener2 payload, Node data) 
    {
        try 
        {
            // The flag is cleared before the callbacks run, so a listener that reacts to the
            // result can start a new request without tripping the in-progress check in onResult.
            inProgress = false;
            
            SingleSearchCallback callback = (SingleSearchCallback) this.listener;
            
            callback.onSearchResult(worker.getAnalyticsConfig(), this);
            listener.onRequestComplete(this);
            
        } 
        catch (Exception e) 
        {
            Log2.log("Internal Exception on Auth Handling", 
                                        16777216L, (byte) 2);
            Log2.logException(e, 16777216L, (byte) 2);
            NBException exception = new NBException(66, 
                                                                         e);
            listener.onRequestError(exception, this);
        }
    }

    @Override
    public void onResult(RouteEventRecorder recorder) 
    {
        if (inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        if (recorder == null) {
            throw new IllegalArgumentException("Invalid input parameter");
        }
        
        worker = new AnalyticsEventsRequest(recorder, this);
        
        inProgress = true;
        
        listener.onRequestStart(this);
        worker.start();
    }

    @Override
    public void cancelRequest()
    {
        if (inProgress)
        {
            inProgress = false;
            worker.cancel();
        }
    }
}
