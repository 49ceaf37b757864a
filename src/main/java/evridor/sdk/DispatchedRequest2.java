/*
 * Forwards route results to the shared NBDispatcher: onResult queues the data, this listener and
 * the request as an event with code 25.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class DispatchedRequest2 extends DispatchingRequestListener3
    implements RouteResultListener2
{

    public DispatchedRequest2(IAppRequestListener listener)
    {
        super(listener);
    }

    @Override
	public void onResult(Request2 request, AbstractSearchListener data)
    {
        NBDispatcher.getDispatcher().putNBRequestEvent(data, this, 25, request);
    }
}
