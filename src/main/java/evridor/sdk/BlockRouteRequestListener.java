package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

/**
 * Queues the loyalty enroll result on the shared dispatcher under event code 91.
 */
public class BlockRouteRequestListener extends DispatchingRequestListener3 implements ResultCallback2 {

    public BlockRouteRequestListener(IAppRequestListener listener) {
        super(listener);
    }

    @Override
    public void onResult(ServiceInfo status, RouteCallback helper) {
        NBDispatcher.getDispatcher().putNBRequestEvent(helper, this, 91, status);
    }
}
