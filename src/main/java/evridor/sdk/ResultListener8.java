package evridor.sdk;

import com.jalnetec.nb.RequestHandle;

/**
 * Listener notified with the result of a request.
 */
public interface ResultListener8 extends RequestHandle {

    /**
     * Callback method invoked with the response.
     * 
     * @param response The response object.
     */
    public void onResult(StringValue response);
}
