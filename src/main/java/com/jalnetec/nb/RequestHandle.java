package com.jalnetec.nb;

/**
 * The handle for an asynchronous request, which is used to cancel such
 * a request.
 * <p>
 * An asynchronous request can be cancelled through the cancelRequest method.  To
 * check if the request has terminated or completed, methods isRequestInProgress
 * should be called.
 *
 * @see com.jalnetec.nb.RequestListener
 */
public interface RequestHandle {
    
    /**
     * Cancels the asynchronous transaction. 
     */
    public void cancelRequest();
    
    /**
     * Check if the request is in progress.
     * @return  true if the request is in progress, false otherwise
     */
    public boolean isRequestInProgress();
    
}
