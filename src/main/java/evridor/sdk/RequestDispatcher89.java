/*
 * Forwards each item result to the shared NBDispatcher as a request event tagged 89, passing the
 * PlaceResponseListener in the request position together with this object and the item.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class RequestDispatcher89 extends DispatchingRequestListener3 implements
        ResultCallback {

    public RequestDispatcher89(IAppRequestListener listener) {
        super(listener);
    }

    @Override
    public void onResult(final ItemProvider item,
            PlaceResponseListener listener) {
        NBDispatcher.getDispatcher().putNBRequestEvent(listener, this, 89, item);
    }

}
