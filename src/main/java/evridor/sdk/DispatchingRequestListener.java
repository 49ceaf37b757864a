/*
 * Sends each transaction reply to the shared dispatcher instead of handling it here, queuing an
 * event with code 103 together with the request handler and this listener.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class DispatchingRequestListener
		extends DispatchingRequestListener3
		implements TransactionListener3 {

	public DispatchingRequestListener(IAppRequestListener listener) {
		super(listener);
	}

	@Override
	public void onTransaction(TransactionReply transactionData,
			RequestHandler requestHandler) {
		NBDispatcher.getDispatcher().putNBRequestEvent(requestHandler, this,
				103, transactionData);
	}
}
