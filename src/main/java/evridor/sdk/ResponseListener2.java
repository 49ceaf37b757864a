package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/**
 * Request listener that also receives results.
 * 
 * @see RequestListener
 */
public interface ResponseListener2
        extends RequestListener

{

    /**
     * Called when a result is received.
     * 
     * @param source
     *            the result source
     * @param resultToken
     *            the result token
     */
    public void onResultReceived(IndexedCollection2 source, ResponseListener3 resultToken);

}
