package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/**
 * Callback interface for receiving the result of a request.
 * 
 */
public interface ClipCouponCallback extends RequestListener {

    /**
     * Process the result of a request.
     * 
     * @param response
     *            the response
     * @param handle
     *            the handle of the request
     */
    public void onClipCouponResult(final IndexedList response, final ProgressListener2 handle);
}
