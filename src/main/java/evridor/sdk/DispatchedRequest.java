package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class DispatchedRequest extends DispatchingRequestListener3 implements RouteResponseListener {

    public DispatchedRequest(IAppRequestListener paramIAppRequestListener) {
        super(paramIAppRequestListener);
    }

    @Override
    public void onResponse(ItemList5 paramRouteResponseX, PoiSearch2 paramRequestX) {
        // Passes the response, unprocessed, to the shared dispatcher as event type 16, with this
        // object as the listener.
        NBDispatcher.getDispatcher().putNBRequestEvent(paramRequestX, this, 16, paramRouteResponseX);
    }
}
