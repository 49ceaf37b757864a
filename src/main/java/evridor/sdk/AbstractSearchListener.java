/*
 * Search-task base whose factory checks the engine and the listener before it builds the concrete
 * SearchListenerImpl; subclasses get results through handleResult.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.search.AbstractSearchTask;
import com.jalnetec.nb.search.event.internal.SearchListenerImpl;

public abstract class AbstractSearchListener extends AbstractSearchTask
{
    protected AbstractSearchListener()
    {
    }

    public static AbstractSearchListener create(RouteResultListener2 listener2, NavEngine navEngine)
    {
        // The engine is checked before the listener, so a call where both are bad reports "Invalid
        // Context". An engine that exists but reports itself not valid is rejected the same way as
        // a null one.
        if ((navEngine == null) || (!navEngine.isValid()))
            throw new IllegalArgumentException("Invalid Context");
        if (listener2 == null)
            throw new IllegalArgumentException("listener cannot be null");
        return new SearchListenerImpl(listener2, navEngine);
    }

    public abstract void handleResult(AbstractVenueSearch eventTask);
}
