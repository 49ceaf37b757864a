/*
 * Each onResult call is queued on the shared NBDispatcher as event 75, carrying the result data,
 * this object and the source request.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class AppRequestDispatcher extends DispatchingRequestListener3 implements RouteResultListener2 {

	public AppRequestDispatcher(IAppRequestListener callback) {
		super(callback);
	}

	@Override
	public void onResult(Request2 source, AbstractSearchListener data) {
		NBDispatcher.getDispatcher().putNBRequestEvent(data, this,
				75,
				source);

	}
}
