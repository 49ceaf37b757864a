package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/**
 * 
 * Base type for all similar RequestListeners
 *
 */
public interface ResultListener2 extends RequestListener {
    /**
     * Receives the outcome of a request as a ResponseCodes value.
     */
    public void onResult(
            ResponseCodes result);
}
