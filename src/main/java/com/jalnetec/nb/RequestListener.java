package com.jalnetec.nb;

/**
 * The interface that should be implemented to monitor the progress of an
 * asynchronous request.
 * 
 * @see com.jalnetec.nb.RequestHandle
 */
public interface RequestListener {
    /**
     * Called when a request has been cancelled.
     * @param  h  the request handle that identifies the request
     */
    public void onRequestCancelled( RequestHandle h );
    
    /**
     * Called when a request has been completed.
     * @param  h  the request handle that identifies the request
     */
    public void onRequestComplete( RequestHandle h );
    
    /**
     * Called when an error occurs.
     * @param  nbe  the exception that contains the error
     * @param  h    the request handle that identifies the request
     */
    public void onRequestError( NBException nbe, RequestHandle h );

    /**
     * Called when the progress has advanced.
     * @param  progress  the progress of the request
     * @param  h         the request handle that identifies the request
     */
    public void onRequestProgress( int progress, RequestHandle h );

    /**
     * Called when a request had started.
     * @param  h  the request handle that identifies the request
     */
    public void onRequestStart( RequestHandle h );

    /**
     * Called when a request has timed out.
     * @param  h  the request handle that identifies the request
     */
    public void onRequestTimedOut( RequestHandle h );
    
}
