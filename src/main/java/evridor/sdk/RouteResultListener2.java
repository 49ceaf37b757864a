package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/** 
 * A listener for request results
 *
 */
public interface RouteResultListener2 extends RequestListener {
    
    /**
     * Called with a request and its result data
     * @param request
     * @param data
     */
    public void onResult(Request2 request, AbstractSearchListener data);
    
}
