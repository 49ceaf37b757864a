/*
 * Abstract request handle exposing a query handler and a start step; its factory always builds a
 * MapTileRequest.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestHandle;

public abstract class RequestHandler4 implements RequestHandle
{
    public abstract QueryHandler getQueryHandler();

    public abstract void start();

    public static RequestHandler4 create(NavSettings2 settings, ResponseHandler2 responseHandler)
    {
        return new MapTileRequest(settings, responseHandler);
    }
}
