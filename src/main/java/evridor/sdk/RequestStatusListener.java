/*
 * Routes request status events to a SearchResultListener3, falling back to the parent forwarder
 * for other events. Each handler does nothing when no listener is set.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

import java.util.Vector;

public class RequestStatusListener extends RequestEventForwarder2
{
    public RequestStatusListener(SearchResultListener3 callback)
    {
        super(callback);
    }

    @SuppressWarnings("unchecked")
	public void onItemAdded(ServiceRegistry3 config)
    {
        if (listener != null)
        {
            ((SearchResultListener3) listener).onSearchResult(config);
        }
    }

    @SuppressWarnings("unchecked")
	public void onItemsAdded(Vector landMarks)
    {
        if (listener != null)
        {
            ((SearchResultListener3) listener).onLandmarks(landMarks);
        }
    }

    @SuppressWarnings("unchecked")
	public void onItemsChanged(Vector alerts)
    {
        if (listener != null)
        {
            ((SearchResultListener3) listener).onAlerts(alerts);
        }
    }

    @SuppressWarnings("unchecked")
	public void onItemsRemoved(Vector categories)
    {
        // Event 52 arrives here and is forwarded to onCategories.
        if (listener != null)
        {
            ((SearchResultListener3) listener).onCategories(categories);
        }
    }

    @Override
    public void onRequestStatusUpdate(RequestHandle request, int event,
            NBException exception, int statusCode, Object data)
    {
        // Mapping: 59 goes to onSearchResult, 51 to onLandmarks, 52 to onCategories and 60 to
        // onAlerts. Every other event goes to the superclass with all its arguments unchanged.
        switch (event)
        {
            case 59:
                // For event 59, data must be a ServiceRegistry3; events 51, 52 and 60 expect a Vector. Any
                // other type throws ClassCastException.
                onItemAdded((ServiceRegistry3) data);
                break;
            case 51:
                onItemsAdded((Vector) data);
                break;
            case 52:
                onItemsRemoved((Vector) data);
                break;
            case 60:
                onItemsChanged((Vector) data);
                break;
            default:
                super.onRequestStatusUpdate(request, event, exception,
                        statusCode, data);
        }
    }
}
