/*
 * Passes each coupon image result, with its request and this dispatcher, to the shared
 * NBDispatcher as an event tagged 97.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class AppRequestDispatcher2 extends DispatchingRequestListener3 implements ResultListener7 {

    public AppRequestDispatcher2(IAppRequestListener listener) {
        super(listener);
    }

    @Override
    public void onResult(CouponImage image, ResultListener8 request) {
        NBDispatcher.getDispatcher().putNBRequestEvent(request, this, 97, image);
    }

}
