package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;

/**
 * {@link StatusResponseHandler} extends BaseRequest to read a status and a description from the reply.
 */
public class StatusResponseHandler extends BaseRequest implements RouteCallback {

	LoyaltyProgramEnrollment handler;
	ResultCallback2 callback;

	/**
	 * Constructs an instance of {@link StatusResponseHandler}.
	 */
	public StatusResponseHandler(ResultCallback2 callback, NavEngine engine) {
		super(callback, engine);
		this.callback = callback;
	}

	/**
	 * Executes the {@link StatusResponseHandler} request.
	 */
	@Override
	public void onRouteResult(PlaceSearchRequest request) {
		handler = new LoyaltyProgramEnrollment(request, this);
		super.startRequest(handler);
	}

	@Override
	public void notifyResult(RequestListener2 result, Node resultNode) {
		NBException exp = null;
		try {
			super.reset();
			ServiceInfo status = parseStatus(resultNode);
			callback.onResult(status, this);
		} catch (Exception e) {
			exp = new NBException(66, e);
		} finally {
			super.notifyComplete(exp);
		}
	}

	/**
	 * Reads the status and description from the result node.
	 */
	private ServiceInfo parseStatus(Node resultNode) {
		// Missing attributes give empty strings, not null.
		SearchHelper2 searchHelper = new SearchHelper2();
		searchHelper.setKey(StringAttributes.getStringOrEmpty(resultNode, "status"));
		searchHelper.setValue(StringAttributes.getStringOrEmpty(resultNode, "description"));
		return searchHelper;
	}
}
