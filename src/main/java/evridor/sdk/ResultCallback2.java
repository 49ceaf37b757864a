package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/**
 * Request listener that is also notified of the result of the request, together with the callback
 * the result is associated with.
 *
 */
public interface ResultCallback2 extends RequestListener {

    /**
     * Notifies the client of the result of its request.
     *
     * @param obj the result
     * @param helper the callback that the result is associated with
     */
    public void onResult(ServiceInfo obj, RouteCallback helper);

}
