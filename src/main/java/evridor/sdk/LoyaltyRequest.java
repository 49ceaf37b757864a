/*
 * Fetches loyalty program cards: onResponse wraps the received payload in a LoyaltyProgramRequest
 * and starts it, and notifyResult turns the reply's loyalty-program-card children into an item
 * list for the listener.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;

import java.util.Enumeration;

public class LoyaltyRequest extends BaseRequest implements ResponseListener3 {
	ResponseListener2 listener4;
	LoyaltyProgramRequest responseHandler;

	public LoyaltyRequest(ResponseListener2 listener, NavEngine engine) {
		super(listener, engine);
		this.listener4 = listener;
	}

	/**
	 * Cards go in in document order; the iteration result is loaded into the list's state.
	 */
	private IndexedCollection2 buildRequest(Node node) {
		ItemList4 items = new ItemList4();
		Enumeration cards = node.getChildrenNamed("loyalty-program-card");

		while (cards.hasMoreElements()) {
			items.addItem(LoyaltyCard.fromNode((Node) cards.nextElement()));
		}

		items.load(this.parseIterResult(node));
		return items;
	}

	/**
	 * Any Exception while resetting, parsing or in the listener becomes NBException code 66 passed
	 * to notifyComplete, and success completes with null. An Error completes with null and is
	 * rethrown.
	 */
	public void notifyResult(RequestListener2 requestListener, Node node) {
		NBException error = null;
		try {
			try {
				super.reset();
				IndexedCollection2 result = this.buildRequest(node);
				this.listener4.onResultReceived(result, this);
			} catch (Exception e) {
				error = new NBException(66, e);
			}
		} catch (Throwable t) {
			super.notifyComplete((NBException) null);
			throw t;
		}

		super.notifyComplete(error);
	}

	public void onResponse(TextPayload payload) {
		this.responseHandler = new LoyaltyProgramRequest(payload, this);
		super.startRequest(this.responseHandler);
	}
}
