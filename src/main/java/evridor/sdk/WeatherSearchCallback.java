/*
 * Handles request status updates for weather searches. Status 21 is logged and passed to the
 * TransactionListener2 as a request and result pair. Every other status goes to
 * RequestEventForwarder2.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class WeatherSearchCallback extends RequestEventForwarder2 {

    public WeatherSearchCallback(TransactionListener2 transactionListener) {
        super(transactionListener);
    }

    /**
     * Logs the event, then calls the listener's onResult when a listener is set.
     */
    protected void notifyWeatherSearch(AbstractSearch request, WeatherSearch response) {
    	
    	logEvent("onWeatherSearch");
    	
        if (listener != null) {
            ((TransactionListener2) listener).onResult(request, response);
        }
    }


    @Override
    public void onRequestStatusUpdate(RequestHandle requestHandle, int status, NBException e, int progress, Object obj) {
        // Status 21 hands obj as the request and the handle as the result. Every other status goes
        // to RequestEventForwarder2.
        switch (status) {
            case 21:
                notifyWeatherSearch((AbstractSearch)
                        obj,
                        (WeatherSearch) requestHandle);
                break;

            default:
                super.onRequestStatusUpdate(requestHandle, status, e, progress, obj);
        }
    }
}
