/*
 * Receives single-search results and does not handle them in the callback. Instead it queues them
 * on the shared NBDispatcher along with the request handle, this listener and event code 99. The
 * app listener is handed to the superclass.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.search.singlesearch.SingleSearchListener2;

/**
 * Sends NB request results to client.
 */
public class NbRequestSender extends DispatchingRequestListener3 implements
		SingleSearchListener2 {

	public NbRequestSender(IAppRequestListener appListener) {
		super(appListener);
	}

    @Override
    public void onSingleResult(ItemList5 results, RequestHandle requestHandle) {
        NBDispatcher.getDispatcher().putNBRequestEvent(requestHandle, this,
                99, results);
    }
}
