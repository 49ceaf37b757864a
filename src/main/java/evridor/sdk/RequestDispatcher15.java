/*
 * Forwards each route result to the shared NBDispatcher as a request event tagged 15, carrying the
 * request, this listener and the response, so handling happens wherever the dispatcher delivers
 * events.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class RequestDispatcher15 extends DispatchingRequestListener3 implements RouteResultListener3 {

    public RequestDispatcher15(IAppRequestListener listener){
        super(listener);
    }

    @Override
    public void onRouteResult(final ResultProvider response, final ServiceRequest3 request) {
        NBDispatcher.getDispatcher().putNBRequestEvent(request, this, 15, response);
    }

}
