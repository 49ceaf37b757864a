package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/**
 * Callback delivering a coupon image together with a ResultListener8.
 */
public interface ResultListener7 extends RequestListener {
	void onResult(CouponImage image, ResultListener8 listener);
}
