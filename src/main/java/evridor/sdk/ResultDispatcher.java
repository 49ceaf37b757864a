/*
 * Forwards each route result to the application by posting it, with its request handle and this
 * listener, as event code 14 on the shared NBDispatcher.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class ResultDispatcher extends DispatchingRequestListener3 implements ResultListener3 {
    public ResultDispatcher(IAppRequestListener l) {
        super(l);
    }

    @Override
    public void onResult(RouteDataSource d, ServiceRequest2 h) {
        NBDispatcher.getDispatcher().putNBRequestEvent(h, this, 14, d);
    }
}
