/*
 * Abstract request handle with a static factory that checks the engine and the listener and
 * returns a DataStoreRequest; the caller then starts it by passing a RouteSelector to execute.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class AbstractRequest3 implements RequestHandle
{

    protected AbstractRequest3()
    {
    }

    public static final AbstractRequest3 create(RouteSearchListener routesearchlistener, NavEngine navengine)
    {
        // A null or invalid engine and a null listener all throw; the engine is only checked and
        // is not passed to the new request.
        if(navengine == null || !navengine.isValid() || routesearchlistener == null)
        {
            throw new IllegalArgumentException("Context or listener either null or invalid");
        } else
        {
            return new DataStoreRequest(routesearchlistener);
        }
    }

    public abstract void execute(RouteSelector routeselector);
}
