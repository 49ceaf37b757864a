package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

/**
 * Forwards the existing clippings of a coupon query to a ClipCouponCallback.
 */
public class ExistingClippingRequest extends RequestEventForwarder2 {

    public ExistingClippingRequest(ClipCouponCallback listener) {
        super(listener);
    }

    @Override
    public void onRequestStatusUpdate(RequestHandle requestHandle, int status,
            NBException exception, int event, Object data) {
        // Status 96 hands data as the clipping list and the handle as the query. Every other
        // status goes to the superclass.
        if (status == 96) {
            logEvent("GetExistingClippingsRequest: result");
            if (listener != null) {
                ((ClipCouponCallback) listener).onClipCouponResult((IndexedList) data, (ProgressListener2) requestHandle);
            }
        } else {
            super.onRequestStatusUpdate(requestHandle, status, exception, event, data);
        }
    }
}
