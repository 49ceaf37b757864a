/*
 * Hands each weather search result to the shared NBDispatcher as a request event, passing this
 * object, the originating search and a fixed event code.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class DispatchingRequest extends DispatchingRequestListener3 implements TransactionListener2{

	public DispatchingRequest(IAppRequestListener applistener) {
		super(applistener);
	}

    @Override
	public void onResult(AbstractSearch searhc, WeatherSearch weatherSearch) {
		NBDispatcher.getDispatcher().putNBRequestEvent(weatherSearch, this, 21, searhc);
	}

}
