package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

/**
 * Notify type 16 carries ItemList5 data and a PoiSearch2 request, and other types go to
 * RequestEventForwarder2. The constructor only accepts a RouteResponseListener, which the cast relies on.
 */
public class LocalSearchHandler extends RequestEventForwarder2 {
	protected void onLocalSearchResults(ItemList5 result, PoiSearch2 request) {
		logEvent("onLocalSearch: got " + result.getCount() + " results.");

		if (listener != null) {
			((RouteResponseListener) listener).onResponse(result, request);
		}
	}

	@Override
	public void onRequestStatusUpdate(RequestHandle request, int notifyType, NBException exception,
		int bytesTransferred, Object data) {
		switch (notifyType) {
			// local search results
			case 16:
				onLocalSearchResults((ItemList5) data, (PoiSearch2) request);
				break;

			default:
				super.onRequestStatusUpdate(request, notifyType, exception, bytesTransferred, data);
		}
	}

	public LocalSearchHandler(RouteResponseListener l) {
		super(l);
	}
}
