/*
 * Forwards each onEvent call to the shared NBDispatcher with the request, this listener, the
 * constant 31 and the route info; the superclass receives the wrapped IAppRequestListener.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class DispatchingListener extends DispatchingRequestListener3
		implements EventListener3 {

	public DispatchingListener(IAppRequestListener listener) {
		super(listener);
	}

	@Override
	public  void onEvent(RouteInfo3 routeInfo, SearchRequest3 request) {
		NBDispatcher.getDispatcher().putNBRequestEvent(request, this, 31, routeInfo);
	}
}
