/*
 * Relays a theater search result to the request dispatcher as an event numbered 86, together with
 * the listener and this request.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class AppTheaterSearchRequest extends DispatchingRequestListener3 implements RouteResultListener2
{

    public AppTheaterSearchRequest(IAppRequestListener listener)
    {
        super(listener);
    }

    public void onResult(Request2 result, AbstractSearchListener listener)
    {
        // Queues the event with the dispatcher instead of calling the listener directly, so the
        // listener, this request and the result travel together in one event.
        NBDispatcher.getDispatcher().putNBRequestEvent(listener,
            this,
            86,
            result);
    }
    
}
