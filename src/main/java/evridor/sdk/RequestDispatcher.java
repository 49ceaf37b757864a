/*
 * Forwards each route result to the shared dispatcher as a request event with code 88, passing the
 * listener, itself and the result.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class RequestDispatcher extends DispatchingRequestListener3 implements RouteResultListener2
{


	public RequestDispatcher(IAppRequestListener requester)

	{
		super(requester);
	}

	@Override
	public void onResult(Request2 result, AbstractSearchListener ob) {
		NBDispatcher.getDispatcher().putNBRequestEvent (ob, this, 88,  result);
	}

}
