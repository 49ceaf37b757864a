/*
 * Forwards each result to NBDispatcher as a request event with code 90, passing the place
 * listener, this dispatcher and the item provider.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class NavRequestDispatcher extends DispatchingRequestListener3 implements ResultListener4
{
	public NavRequestDispatcher(IAppRequestListener listener)
	{
		super(listener);
	}

	@Override
	public void onResult(ItemProvider2 itemProvider, PlaceMessageListener placeMessageListener) {
		NBDispatcher.getDispatcher().putNBRequestEvent(placeMessageListener, this, 90, itemProvider);
	}
}
