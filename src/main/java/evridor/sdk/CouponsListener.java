package evridor.sdk;

/**
 * A callback that receives the results of coupon processing.
 */
public interface CouponsListener extends FlagStatusCallback {

	/**
	 * Called when the processing of coupons has completed.
	 * 
	 * @param result
	 *            the resulting objects
	 */
	void onCouponsReceived(BaseRequest2[] result);
}
