/*
 * Routes theater showtime search status updates to a RouteResultListener2 and passes all other
 * statuses to EventSearchRequest.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class TheaterShowtimeRequest extends EventSearchRequest {

    public TheaterShowtimeRequest(RouteResultListener2 callback) {
        super(callback);
    }

    @Override
    protected void onSearchResults(Request2 results,
            AbstractSearchListener request) {
        // Logged even when no listener is set, in which case the results are dropped.
        logEvent("TheaterShowtimeSearch");
        if (listener != null) {
            ((RouteResultListener2) listener).onResult(
                    results, request);
        }
    }

    @Override
    public void onRequestStatusUpdate(RequestHandle handle, int status, NBException error,
            int step, Object value) {
        switch (status) {
        // Status 87 carries a Request2 value; every other status goes to the superclass.
        case 87:
            // value must be a Request2 and handle an AbstractSearchListener, otherwise the casts
            // throw ClassCastException.
            onSearchResults((Request2) value, (AbstractSearchListener) handle);
            break;
        default:
            super.onRequestStatusUpdate(handle, status, error, step, value);
            break;
        }
    }
}
