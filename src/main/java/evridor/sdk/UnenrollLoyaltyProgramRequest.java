/*
 * Sends status updates on to a listener. Request id 92 is handled here by logging and reporting a
 * ServiceInfo; every other id goes to the superclass.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class UnenrollLoyaltyProgramRequest extends RequestEventForwarder2 {

    public UnenrollLoyaltyProgramRequest(SearchResultListener2 listener) {
        super(listener);
    }

    /**
     * statusCode must be non-null, because getKey and getValue are called before the listener
     * check. A null listener only skips the callback.
     */
    public void send(ServiceInfo statusCode, ResultListener5 source) {
        logEvent(new StringBuffer("UnenrollLoyaltyProgramRequest: ").append("status - ").append(
            statusCode.getKey()).append(";").append("card description - ")
            .append(statusCode.getValue()).append(";").toString());

        if (listener != null) {
            ((SearchResultListener2) listener).onResult(statusCode, source);
        }
    }

    @Override
    public void onRequestStatusUpdate(RequestHandle request, int requestId, NBException exception,
            int reqStatus, Object data) {
        if (requestId == 92) {
            // data and request are cast, so any other types throw ClassCastException.
            send((ServiceInfo) data, (ResultListener5) request);
        } else {
            super.onRequestStatusUpdate(request, requestId, exception, reqStatus, data);
        }
    }
}
