/*
 * Receives route responses and posts each one, together with the request and this listener, as an
 * event with type 16 on the shared NBDispatcher.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class DispatchedRequest extends DispatchingRequestListener3 implements RouteResponseListener {

    public DispatchedRequest(IAppRequestListener listener) {
        super(listener);
    }

    @Override
    public void onResponse(ItemList5 results, PoiSearch2 request) {
        NBDispatcher.getDispatcher().putNBRequestEvent(request, this, 16, results);
    }
}
