/*
 * Forwards request status updates to a route result listener, turning status 98 into a result
 * callback that passes the request handle as the response listener.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class StatusRelay extends RequestEventForwarder2 {
    public StatusRelay(RouteResultListener4 listener) {
        super(listener);
    }

    public void notifyListener(ResultLists resultLists, ResponseListener4 responseListener) {
        // With no listener the result is dropped; the listener must be a RouteResultListener4 or
        // the cast fails.
        if (listener != null) {
            ((RouteResultListener4) listener).onResult(resultLists, responseListener);
        }
    }

    @Override
    public void onRequestStatusUpdate(RequestHandle handle, int what, NBException e, int arg, Object data) {
        // Status 98 carries a result for the listener; every other status goes to the base handler.
        if (what == 98) {
            // For this status the data must be a ResultLists and the handle a ResponseListener4,
            // as both are cast without checks.
            notifyListener((ResultLists) data, (ResponseListener4) handle);
        } else {
            super.onRequestStatusUpdate(handle, what, e, arg, data);
        }
    }
}
