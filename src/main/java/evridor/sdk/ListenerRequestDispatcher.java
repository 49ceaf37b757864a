package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

/**
 * Passes search responses on to the dispatcher as request events.
 */
public class ListenerRequestDispatcher extends DispatchingRequestListener3
        implements SearchResponseListener
{

    /**
     * Instantiates a new listener request dispatcher.
     * 
     * @param listener
     *            the listener
     */
    public ListenerRequestDispatcher(IAppRequestListener listener)
    {
        super(listener);
    }

    @Override
    public void onResponse(SearchResults t, TrafficSearchRequest token)
    {
        // Results are not handled here. They are passed to the dispatcher as event 49, with this
        // object as the listener and the results as data.
        NBDispatcher.getDispatcher().putNBRequestEvent(token, this,
                49, t);

    }

}
