/*
 * Posts each search result to the NBDispatcher as event 87, passing this object as the listener,
 * the request data, and the result as topic, instead of calling the app listener directly.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class MovieSearchDispatcher extends DispatchingRequestListener3 implements RouteResultListener2 {
	public MovieSearchDispatcher(IAppRequestListener listener) {
		super(listener);
	}

	@Override
	public void onResult(Request2 result, AbstractSearchListener requestData) {
		NBDispatcher.getDispatcher().putNBRequestEvent(requestData, this, 87, result); 
	}
}
