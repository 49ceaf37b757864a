/*
 * Runs one MapTileSourceRequest at a time for a MaptileSourceQuery and reports its start to the
 * SearchResponseListener2 given at construction. The two execute overloads differ only in passing
 * an InvocationContext2 to the request before it starts. requestActive is what every entry point
 * checks.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;

public class MapTileRequest2 extends ProviderRequest
{
    
    private boolean requestActive;
    private SearchResponseListener2 listener;
    private MapTileSourceRequest currentRequest;

    public MapTileRequest2(SearchResponseListener2 listener, NavEngine engine)
    {
        if(listener == null)
        {
            throw new IllegalArgumentException(
                    "MaptileSource listener cannot be null");
        }
        // The engine is only checked for validity and is not kept.
        if(engine == null || !engine.isValid())
        {
            throw new IllegalArgumentException("Invalid Context");
        } else
        {
            this.listener = listener;
            return;
        }
    }

    public void release()
    {
    }

    @Override
    public void execute(MaptileSourceQuery maptilesourcequery)
    {
        if(requestActive)
        {
            throw new IllegalStateException("Another request is in progress");
        }
        if(maptilesourcequery == null)
        {
            throw new IllegalArgumentException("Invalid input parameter");
        } else
        {
            // requestActive is set before the listener hears of the start, so if onRequestStart
            // throws, further execute calls fail until reset or cancelRequest clears the flag.
            requestActive = true;
            listener.onRequestStart(this);
            currentRequest = new MapTileSourceRequest(listener, this, maptilesourcequery);
            currentRequest.start();
            return;
        }
    }

    @Override
    public void execute(MaptileSourceQuery maptilesourcequery, InvocationContext2 invocationcontext2)
    {
        if(requestActive)
        {
            throw new IllegalStateException("Another request is in progress");
        }
        if(maptilesourcequery == null)
        {
            throw new IllegalArgumentException("Invalid input parameter");
        } else
        {
            requestActive = true;
            listener.onRequestStart(this);
            currentRequest = new MapTileSourceRequest(listener, this, maptilesourcequery);
            currentRequest.setParams(invocationcontext2);
            currentRequest.start();
        }
    }

    /**
     * Package-private; clears the state without telling the listener, so whoever ends a request
     * this way reports the outcome itself.
     */
    void reset()
    {
        requestActive = false;
        currentRequest = null;
    }

    @Override
    public void cancelRequest()
    {
        // The flag is cleared even when no request object exists, and without checking whether the
        // cancel succeeded.
        if(requestActive && currentRequest != null)
        {
            currentRequest.cancel();
            currentRequest = null;
        }
        requestActive = false;
    }

    @Override
    public boolean isRequestInProgress()
    {
        return requestActive;
    }

}
