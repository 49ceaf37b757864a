/*
 * Runs one vector-tile download at a time. start creates a VectorTileLayer over the settings and
 * the TileCache2 built from them, with this object as its listener. The inProgress flag blocks
 * overlapping starts, and every notify callback except notifyProgress clears it. notifyResult
 * turns each "vector-tile" child into a MapTile, adds it to the cache, then hands the cache to the
 * listener. release cancels any running layer and drops the settings, listener and cache.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.MapTile;

import java.util.Enumeration;

public class MapTileRequest
  extends RequestHandler4
  implements RequestListener3
{
    private VectorTileLayer task;
    private NavSettings2 request;
    private ResponseHandler2 listener;
    private boolean inProgress;
    private TileCache2 tileCollection;
    
    public MapTileRequest(NavSettings2 request, ResponseHandler2 listener) {
        this.request = request;
        this.listener    = listener;
        this.tileCollection   = new TileCache2(request);
    }
    
    public void start() {
        // A second start while a run is active throws IllegalStateException, so wait for a
        // callback or cancel first.
        if(inProgress)
            throw new IllegalStateException();
        
        // When the cache reports no pending tiles, no layer is created and the listener is not
        // called.
        if(tileCollection.pendingCount() > 0)           
        {
            inProgress = true;
            task   = new VectorTileLayer(request, tileCollection, this);
              
            // The listener's onRequestStart runs before task.start() is called.
            if(listener != null)
                listener.onRequestStart(this);
            
            task.start();
        }
    }

    public void notifyStarted(RequestListener2 origin) 
    {
        inProgress = false;
        
        if(listener != null)
            listener.onRequestCancelled(this);
    }

    public void notifyProgress(RequestListener2 origin, int progress) 
    {
        if(listener != null)
            listener.onRequestProgress(progress, this);
    }

    public void notifyResult(RequestListener2 origin, Node result)
    {
       try
        {
            Enumeration e = result.getChildrenNamed("vector-tile");
            
            while(e.hasMoreElements())
            {
                MapTile mt =  new MapTile((Node)e.nextElement());
                
                tileCollection.addTile(mt);
            }
            
            //Notify
            if(listener != null)
            {
                // Completion is signalled first, and then the filled cache is passed to
                // handleResponse.
                listener.onRequestComplete(this);
                listener.handleResponse(tileCollection, this);
            }
            
            // The flag is cleared only after the listener calls return, so isRequestInProgress is
            // still true inside them.
            task     = null;
            inProgress = false;  
        }
        catch(Exception e)
        {
            // An exception from building tiles or from the listener calls lands here. The run is
            // reset and reported as an NBException with code 66.
            Log2.log("Internal Exception on Map Handling", 256L, (byte) 2);
            
            Log2.logException(e, 256L, (byte) 2);

            task     = null;
            inProgress = false;

            if(listener != null)
                listener.onRequestError(new NBException(
                    66, e), this);
        }
    }

    public void notifyError(RequestListener2 origin, NBException error)
    {
        inProgress = false;

        if(listener != null)
            listener.onRequestError(error, this);   
    }

    public void setListener(ResponseHandler2 listener)
    {
        this.listener = listener;
    }    
    
    public void clear() {
    }
    
    public void notifyCancelled(RequestListener2 origin) 
    {
        inProgress = false;
        
        if(listener != null)
            listener.onRequestTimedOut(this);
    }

    public QueryHandler getQueryHandler() 
    {
        return this.tileCollection;
    }


    public void cancelRequest()
    {
        if(inProgress)
        {
            // The flag is cleared before task.cancel() runs. A cancel with no active run does
            // nothing.
            inProgress = false;
            task.cancel();
        }
    }

    public NavSettings2 getRequest() 
    {
        return request;
    }

    public void release() 
    {	
        // The running layer is cancelled before it is released. Afterwards the cache is gone, so
        // getQueryHandler returns null.
        if(this.task != null)
        {
            this.cancelRequest();
            this.task.release();
            this.task = null;
        }
        
        this.listener  = null;
        this.request = null;

        if(this.tileCollection != null)
        {
            this.tileCollection.release();
            this.tileCollection = null;
        }
    }

    public boolean isRequestInProgress() {
        return inProgress;
    }
}
