/*
 * Receives request status events for a search and delivers the results to a RouteResultListener2.
 * The results path logs the event count before forwarding.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class MovieSearchListener extends EventSearchRequest {
	
	public MovieSearchListener(RouteResultListener2 listener) {
		super(listener);
	}

	@Override
	protected void onSearchResults(Request2 results, AbstractSearchListener requestData) {
		logEvent("MovieSearch got " + results.getEventCount() + " results.");
		// The cast matches the constructor, which only accepts a RouteResultListener2.
		if (listener != null) {
			((RouteResultListener2)listener).onResult(results, requestData);
		}
	}
	
	@Override
	public void onRequestStatusUpdate(RequestHandle requestData, int requestEvent, NBException ex, int progress, Object topic) {
		// Event 20 carries a Request2 in topic; every other event goes to the base
		// forwarder.
		switch(requestEvent) {
		case 20:
			onSearchResults((Request2)topic, (AbstractSearchListener)requestData);
			break;
		default:
			super.onRequestStatusUpdate(requestData, requestEvent, ex, progress, topic);
		}
	}
}
