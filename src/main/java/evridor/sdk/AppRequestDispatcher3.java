/*
 * Forwards clip-coupon results to the NBDispatcher as request events, so the inherited
 * request-listener handling receives them.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class AppRequestDispatcher3 extends DispatchingRequestListener3 implements ClipCouponCallback {

    public AppRequestDispatcher3(final IAppRequestListener listener) {
        super(listener);
    }

    @Override
    public void onClipCouponResult(IndexedList resultList, ProgressListener2 progressListener) {
        // Queues the result list and progress listener under event code 96, with this dispatcher
        // as the event's source.
        NBDispatcher.getDispatcher().putNBRequestEvent(progressListener, this, 96, resultList);        
    }

}
