package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class NavRequest implements RequestHandle {

	/**
	 * Creates an instance of {@link NavRequest}.
	 * @param eventHandler the event handler.
	 * @param ne the {@link NavEngine} instance.
	 * @return an instance of {@link NavRequest}
	 */
	public static NavRequest create(EventHandler eventHandler, NavEngine ne){
		// Always returns a MapRequest. Neither argument is checked here.
		return new MapRequest(eventHandler, ne);
	}
	
	public abstract void handleResponse(RouteOptions4 response);
	
	
}
