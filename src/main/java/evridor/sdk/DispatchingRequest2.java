/*
 * Receives route result lists and forwards each one to the global dispatcher as a request event;
 * the constructor only hands the app listener to the superclass.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class DispatchingRequest2 extends DispatchingRequestListener3 implements RouteResultListener4
{
    public DispatchingRequest2(final IAppRequestListener appRequestListener) {
        super(appRequestListener);
    }
    
    @Override
    public void onResult(final ResultLists list, final ResponseListener4 responseListener4) {
        // The event carries the response listener, this object as the request and the result list.
        NBDispatcher.getDispatcher().putNBRequestEvent(responseListener4, this, 98, list);
    }
}
