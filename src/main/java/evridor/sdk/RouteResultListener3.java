package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/**
 * Listener for the result of a request.
 */
public interface RouteResultListener3 extends RequestListener {
    /**
     * Called when a result is received.
     * 
     * @param resultProvider the result
     * @param request the request that this is the result for
     */
    void onRouteResult(ResultProvider resultProvider, ServiceRequest3 request);
}
