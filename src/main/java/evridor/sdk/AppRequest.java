/*
 * Request listener that turns coupon-clip calls into request events on the shared NBDispatcher.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class AppRequest extends DispatchingRequestListener3 implements ClipCouponListener {

    public AppRequest(IAppRequestListener external) {
        super(external);
    }

    public void onClipCoupon(DescribedItem item, StatusListener listener) {
        // The event is queued with code 94, this object as the requester, and the item and status
        // listener carried along.
        NBDispatcher.getDispatcher().putNBRequestEvent(listener, this, 94, item);
    }
}
