/*
 * Forwards each ServiceInfo result to the NBDispatcher singleton as event 92 with the callback and
 * this listener; the IAppRequestListener is handed to the DispatchingRequestListener3 base.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class ServiceInfoRequestListener extends DispatchingRequestListener3 implements SearchResultListener2 {
    public ServiceInfoRequestListener(IAppRequestListener callback) {
        super(callback);
    }

    @Override
    public void onResult(ServiceInfo result, ResponseCallback callback) {
        NBDispatcher.getDispatcher().putNBRequestEvent(callback, this, 92, result);
    }
}
