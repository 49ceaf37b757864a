/*
 * Sends status 94 updates to the ClipCouponListener as clip-coupon events, logging the coupon key
 * and subtitle first. Every other status goes to the default handling in RequestEventForwarder2.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

/**
 * Forwards clip coupon results to a ClipCouponListener.
 * 
 */
public class ClipCouponRequest2 extends RequestEventForwarder2 {

    public ClipCouponRequest2(ClipCouponListener listener) {
        super(listener);
    }

    public void onClipCoupon(DescribedItem coupon, StatusListener status) {
        StringBuffer desc = new StringBuffer("ClipCouponRequest: ");
        desc.append("status - ").append(coupon.getKey()).append(";");
        desc.append("clippingID - ").append(coupon.getSubtitle()).append(";");
        logEvent(desc.toString());

        // The log line is written even when there is no listener; the null check only skips
        // delivery.
        if (listener != null) {
            ((ClipCouponListener) listener).onClipCoupon(coupon, status);
        }
    }

    @Override
    public void onRequestStatusUpdate(RequestHandle requestHandle, int status,
            NBException exception, int event, Object data) {
        switch (status) {
            case 94:

                // For this status the data must be a DescribedItem and the handle a
                // StatusListener, or the casts throw ClassCastException.
                onClipCoupon((DescribedItem) data, (StatusListener) requestHandle);
                break;

            default:
                super.onRequestStatusUpdate(requestHandle, status, exception, event, data);
        }
    }
}
