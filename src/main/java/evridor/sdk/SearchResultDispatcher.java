/*
 * Does not handle search callbacks itself. It posts each payload to the shared NBDispatcher with
 * this listener and a fixed event code: 59 for search results, 51 for landmarks, 52 for categories
 * and 60 for alerts. The IAppRequestListener is passed to the DispatchingRequestListener3 base.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

import java.util.Vector;

public class SearchResultDispatcher extends DispatchingRequestListener3 implements
		SearchResultListener3 {
	public SearchResultDispatcher(IAppRequestListener listener) {
		super(listener);
	}

	@Override
	public void onSearchResult(ServiceRegistry3 request) {
		NBDispatcher.getDispatcher().putNBRequestEvent(null, this, 59, request);
	}

	@Override
	public void onLandmarks(Vector landmarks) {
		NBDispatcher.getDispatcher().putNBRequestEvent(null, this, 51,
				landmarks);
	}

	@Override
	public void onCategories(Vector categories) {
		NBDispatcher.getDispatcher().putNBRequestEvent(null, this, 52,
				categories);
	}

	@Override
	public void onAlerts(Vector alerts) {
		NBDispatcher.getDispatcher().putNBRequestEvent(null, this, 60, alerts);
	}
}
