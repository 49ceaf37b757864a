/*
 * Turns route results into dispatcher events: onResult queues the listener, this request, event
 * code 24 and the result on the shared NBDispatcher rather than handling them in place.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class AppRequest2 extends DispatchingRequestListener3 implements RouteResultListener2 {

	public AppRequest2(IAppRequestListener listener){
		super(listener);
	}

	@Override
	public void onResult(Request2 result, AbstractSearchListener listener) {
		NBDispatcher.getDispatcher().putNBRequestEvent(listener,this, 24,result);
		return;
	}

}
