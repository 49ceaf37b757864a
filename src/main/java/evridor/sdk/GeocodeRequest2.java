/*
 * Runs one geocode request at a time. execute checks the busy flag and the cursor, marks the
 * request busy, informs the listener, then starts a GeocodeRequest5 worker given this object and
 * the listener. cancelRequest cancels that worker, and resetState, visible within the package,
 * clears the flag and the worker.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;

/**
 * Geocode request that runs on a worker and reports to a listener.
 */
public class GeocodeRequest2 extends ServiceRequest2 {
    
    private GeocodeRequest5 worker;
    private boolean requestInProgress;
    private ResultListener3 listener;
    
    public GeocodeRequest2(ResultListener3 listener, NavEngine navEngine) {
        if (listener == null) {
            throw new IllegalArgumentException("Geocode listener cannot be null"); 
        }
        // navEngine is only validated here; it is never stored.
        if (navEngine == null || !navEngine.isValid()) {
            throw new IllegalArgumentException("Invalid Context");
        }
        this.listener = listener;
    }
    
    public void cleanup() {
        
    }
    
    /**
     * Starts a geocode request for the given input
     */
    @Override
    public void execute(SegmentCursor cursor) {
        
        if (requestInProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        
        if (cursor == null) {
            throw new IllegalArgumentException("Invalid input parameter");
        }
        
        // The flag is set before the worker starts, so a second execute call made meanwhile
        // throws.
        requestInProgress = true;
        listener.onRequestStart(this);
        worker = new GeocodeRequest5(cursor, this, listener);
        worker.start();
        
    }
    
    void resetState() {
        requestInProgress = false;
        worker = null;
    }
    
    @Override
    public void cancelRequest() {
        if (requestInProgress) {
            if (worker != null) {
                worker.cancel();
                worker = null;
            }
        }
        // Cleared even when no request was running, so cancelling while idle changes nothing.
        requestInProgress = false;
    }
    
    @Override
    public boolean isRequestInProgress() {
        return requestInProgress;
    }
  
}
