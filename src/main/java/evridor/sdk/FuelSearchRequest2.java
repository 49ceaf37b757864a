/*
 * Routes fuel search status updates: state 31 passes the value as RouteInfo3 to the listener's
 * onEvent with the handle as SearchRequest3, and every other state goes to RequestEventForwarder2.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class FuelSearchRequest2 extends RequestEventForwarder2 {

    public FuelSearchRequest2(EventListener3 listener) {
        super(listener);
    }

    protected void handleFuelResults(RouteInfo3 info, SearchRequest3 request) {
        // Logs the result count even when no listener is set.
        logEvent("FuelSearch got " + info.getCount() + " results.");
        if (listener != null) {
            ((EventListener3) listener).onEvent(
                    info, request);
        }
    }

    @Override
    public void onRequestStatusUpdate(RequestHandle handle, int state, NBException error,
            int arg, Object value) {
        switch (state) {
        case 31:
            handleFuelResults((RouteInfo3) value, (SearchRequest3) handle);
            break;
        default:
            super.onRequestStatusUpdate(handle, state, error, arg, value);
        break;
        }
    }

}
