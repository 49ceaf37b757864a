/*
 * Forwards request status updates to a SearchResponseListener. Status 49 carries search results in
 * data and goes to onResponse; every other status falls through to the superclass handling.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class RequestStatusForwarder extends RequestEventForwarder2 {

    public RequestStatusForwarder(SearchResponseListener l) {
        super(l);
    }

    public void deliverResult(SearchResults result, 
            TrafficSearchRequest request) {

        // Without a listener, the result is dropped without notice.
        if (listener != null) ((SearchResponseListener)listener).onResponse(result, 
                request);
    }

    @Override
    public void onRequestStatusUpdate(RequestHandle request, 
            int nbi_status, NBException exception, int code, Object data) {
        switch(nbi_status) {
        case 49:
            // Assumes data is SearchResults and the handle is a TrafficSearchRequest; other types
            // throw ClassCastException.
            deliverResult((SearchResults)data, (TrafficSearchRequest)request);
            return;
        default:
            super.onRequestStatusUpdate(request,nbi_status, exception, 
                    code, data);
        }

    }
}
