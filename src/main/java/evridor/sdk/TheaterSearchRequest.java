/*
 * Runs an event search whose results are passed on to a RouteResultListener2.
 * onRequestStatusUpdate sends status 25 to onSearchResults and every other status to the base
 * class.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class TheaterSearchRequest extends EventSearchRequest
{

    public TheaterSearchRequest(RouteResultListener2 resultListener)
    {
        super(resultListener);
    }

    protected void onSearchResults(Request2 result, AbstractSearchListener listener)
    {
        logEvent("TheaterSearch got " + result.getPOICount() + " results.");

        // this.listener is the field the constructor hands to the base class, not the
        // AbstractSearchListener parameter, which is only passed along.
        if (null != this.listener)
        {
            ((RouteResultListener2)this.listener).onResult(result, listener);
        }
    }

    public void onRequestStatusUpdate(RequestHandle handle, int status, NBException exc, int progress, Object arg)
    {
        // Status 25 carries search results, so arg and handle must be a Request2 and an
        // AbstractSearchListener, or the casts throw.
        if (status == 25)
        {
            onSearchResults((Request2)arg, (AbstractSearchListener)handle);
        }
        else
        {
            super.onRequestStatusUpdate(handle, status, exc, progress, arg);
        }
    }

}
