package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class ShowtimeSearchHandler extends EventSearchRequest
{
    public ShowtimeSearchHandler(RouteResultListener2 callback)
    {
        super(callback);
    }

    /**
     * With no listener, results are only logged.
     */
    @Override
    protected void onSearchResults(Request2 result, AbstractSearchListener data)
    {
        logEvent("MovieShowtimeSearch got " + result.getPOICount() + " results.");
        if (this.listener != null)
            ((RouteResultListener2)this.listener).onResult(result, data);
    }

    /**
     * Only request type 86 is handled here, with the handle cast to AbstractSearchListener and the result to
     * Request2. All other types go to the parent.
     */
    @Override
    public void onRequestStatusUpdate(RequestHandle handle, int requestType, NBException exception, int reqStatus, Object reqObj)
    {
        if (requestType == 86)
            onSearchResults((Request2)reqObj, (AbstractSearchListener)handle);
        else
            super.onRequestStatusUpdate(handle, requestType, exception, reqStatus, reqObj);
    }
}
