package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.nb.NBException;

/**
 * Sends the cell and Wi-Fi networks of a RouteSearchParams as a network location query and hands
 * the reply to the listener on behalf of the controller. Every terminal callback frees the
 * controller for the next request first.
 */
class LocationResponseHandler extends NetRequest
{
    private RouteSearchParams params;
    private ResultListener6 listener;
    private RequestController2 controller;

    LocationResponseHandler(RouteSearchParams params, ResultListener6 listener, RequestController2 controller)
    {
        this.params = params;
        this.listener = listener;
        this.controller = controller;
    }

    @Override
    public void fillQuery(ElementWrapper query)
    {
        LocationXmlHelper.writeNetworkRequest(query, params);
    }

    /**
     * A location-error child reports its code through onIndexResult; otherwise the location child,
     * if any, goes to onItemResult. A failure while handling the reply becomes error 66.
     */
    @Override
    public void notifyResult(RequestListener2 request, Node root)
    {
        controller.reset();
        try
        {
            Node error = ChildLookup.getOnlyChild(root, "location-error");
            if (error != null)
            {
                listener.onIndexResult(LocationXmlHelper.parseErrorCode(error), controller);
            }
            else
            {
                Node location = ChildLookup.getOnlyChild(root, "location");
                if (location != null)
                {
                    listener.onItemResult(LocationXmlHelper.parseLocation(location), controller);
                }
            }
            listener.onRequestComplete(controller);
        }
        catch (Exception e)
        {
            listener.onRequestError(new NBException(66, e), controller);
        }
    }

    @Override
    public void notifyProgress(RequestListener2 request, int pct)
    {
        listener.onRequestProgress(pct, controller);
    }

    /**
     * Called when the request is cancelled.
     */
    @Override
    public void notifyStarted(RequestListener2 request)
    {
        controller.reset();
        listener.onRequestCancelled(controller);
    }

    /**
     * Called when the request times out.
     */
    @Override
    public void notifyCancelled(RequestListener2 request)
    {
        controller.reset();
        listener.onRequestTimedOut(controller);
    }

    @Override
    public void notifyError(RequestListener2 request, NBException exception)
    {
        controller.reset();
        listener.onRequestError(exception, controller);
    }

    @Override
    protected String getType()
    {
        return "location";
    }
}
