package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/**
 * A callback interface for notification on response from clip coupon operation
 */
public interface ClipCouponListener extends RequestListener {

    /**
     * @param distributorCoupon the coupon item
     * @param response the response
     */
    void onClipCoupon(DescribedItem distributorCoupon, StatusListener response);
}
