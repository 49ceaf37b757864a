/*
 * Routes request status updates for a coupon search. Status 89 is treated as a finished result: it
 * is logged with its count and passed to the listener as a ResultCallback. Every other status goes
 * to the parent forwarder's handling.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class CouponSearchHandler extends RequestEventForwarder2 {

    public CouponSearchHandler(ResultCallback couponListener) {
        super(couponListener);
    }

    protected void notifyCouponResults(ItemProvider results, PlaceResponseListener searchRequest) {
        StringBuffer buf = new StringBuffer();
        buf.append("CouponSearchRequest: ").append("count - ").append(results.getCount())
        .append(" results;");
        logEvent(buf.toString());

        // The listener is inherited from the forwarder; when it is null, the result is logged but
        // goes nowhere.
        if (listener != null) {
            ((ResultCallback)listener).onResult(results, searchRequest);
        }
    }

    @Override
    public void onRequestStatusUpdate(RequestHandle request, int status, NBException exception, int progress, Object result) {

        // Only status 89 takes this path. The result must be an ItemProvider and the request a
        // PlaceResponseListener, or the casts throw ClassCastException.
        if (status == 89) {
            ItemProvider response = (ItemProvider)result;
            PlaceResponseListener requestListener = (PlaceResponseListener)request;
            notifyCouponResults(response, requestListener);
        } else {
            super.onRequestStatusUpdate(request, status, exception, progress, result);
        }
    }
}
