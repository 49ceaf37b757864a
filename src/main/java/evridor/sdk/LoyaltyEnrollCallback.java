/*
 * Handles request status updates for loyalty program enrollment. Status 91 is logged and then
 * forwarded to the ResultCallback2 given at construction. Every other status goes to
 * RequestEventForwarder2.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class LoyaltyEnrollCallback extends RequestEventForwarder2 {

    public LoyaltyEnrollCallback(ResultCallback2 callback){
        super(callback);
    }

    /**
     * Logs the status key and card description from ServiceInfo, then passes both objects to the
     * listener's onResult when a listener is set.
     */
    public void notifyEnrollLoyaltyProgram(ServiceInfo requestStatus, RouteCallback request) {
        logEvent(new StringBuffer("EnrollLoyaltyProgramRequest: ").
        		append("status - ").append(requestStatus.getKey()).append(";").
        		append("card description - ").append(requestStatus.getValue()).append(";").toString());

        if (listener != null) {
            ((ResultCallback2) listener).onResult(requestStatus, request);
        }
    }

    @Override
    public void onRequestStatusUpdate(RequestHandle requestHandle, int status, NBException e,
                                      int progress, Object obj)
    {

    	// Status 91 hands obj as a ServiceInfo and the handle as a RouteCallback. Other statuses
    	// go to RequestEventForwarder2.
    	switch (status) {

            case 91:
                notifyEnrollLoyaltyProgram((ServiceInfo) obj, (RouteCallback)
                        requestHandle);
                break;
            default:
                super.onRequestStatusUpdate(requestHandle, status, e, progress, obj);
        }
    }

}
