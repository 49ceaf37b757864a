package com.jalnetec.nb;

/**
 * Session listener that receives transaction events.
 */
public interface SessionListener2 {

    /**
     * Announces that a transaction has started.
     */
    public void onStart();
    
    /**
     * Announces that a transaction has ended.
     */
    public void onEnd();
    
    /**
     * Called when a transaction has received a reply.
     * @param  rp  the ReplyPayload object received for the transaction
     *
     */
    public void onReply(ReplyPayload rp);
    
    /**
     * Called when a transaction encountered an error.
     * @param  t  the Throwable that specifies the error
     */
    
    public void onError( Throwable t);
    
    /**
     * Passes progress and intermediate error messages from a transaction.
     * @param  message  the String containing the message
     */
    public void onMessage( String message);
    
}
