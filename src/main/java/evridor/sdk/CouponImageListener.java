/*
 * Routes request status events to a ResultListener7. Event 97 delivers a loaded coupon image
 * through onResult, and every other event falls through to the base forwarder.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class CouponImageListener extends RequestEventForwarder2 
{  
	public CouponImageListener(ResultListener7 listener) {
		super(listener);
	}


	protected void onLoadCompleted(CouponImage content, ResultListener8 requestData)
	{
		logEvent("LoadCouponImageRequest: completed.");
		if (listener != null) {
			((ResultListener7)listener).onResult(content, requestData);
		}
	}
		
	@Override
	public void onRequestStatusUpdate(RequestHandle requestData, int requestEvent, NBException ex, int progress, Object topic) {
		switch(requestEvent) {
		case 97:
			// For event 97, topic must be a CouponImage and requestData a ResultListener8, or the
			// casts throw ClassCastException.
			onLoadCompleted((CouponImage)topic, (ResultListener8)requestData);
			break;
		default:
			super.onRequestStatusUpdate(requestData, requestEvent, ex, progress, topic);
		}
	}

}
