/*
 * Forwards request status updates to RouteResultListener callbacks. Code 80 goes to onMapConfig,
 * 81 to onMapConfigReady, 82 to onMapConfigChanged and 19 to onMapTile, and every other code goes
 * to the superclass. The payload and the handle are cast to the types each callback expects.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class StatusUpdateListener extends RequestEventForwarder2
{

    /**
     * Without a listener every notify method does nothing, but non-map codes still reach the
     * superclass.
     */
    protected StatusUpdateListener()
    {
        this(null);
    }

    protected StatusUpdateListener(RouteResultListener routeresultlistener)
    {
        super(routeresultlistener);
    }

    protected void notifyUpdate(TileResult tileresult, DataService dataservice)
    {
        // The listener field is inherited and cast here. A listener of another type would throw
        // ClassCastException.
        if(listener != null)
        {
            ((RouteResultListener)listener).onMapTile(tileresult, dataservice);
        }
    }

    protected void notifyStart(MapConfig mapconfig, DataService dataservice)
    {
        if(listener != null)
        {
            ((RouteResultListener)listener).onMapConfig(mapconfig, dataservice);
        }
    }

    protected void notifyProgress(MapConfig mapconfig, DataService dataservice)
    {
        if(listener != null)
        {
            ((RouteResultListener)listener).onMapConfigReady(mapconfig, dataservice);
        }
    }

    protected void notifyComplete(MapConfig mapconfig, DataService dataservice)
    {
        if(listener != null)
        {
            ((RouteResultListener)listener).onMapConfigChanged(mapconfig, dataservice);
        }
    }

    @Override
    public void onRequestStatusUpdate(RequestHandle requesthandle, int i, NBException nbexception, int j, Object obj)
    {
        switch(i)
        {
        default:
            super.onRequestStatusUpdate(requesthandle, i, nbexception, j, obj);
            return;

        case 80:
            notifyStart((MapConfig)obj, (DataService)requesthandle);
            return;

        case 81:
            notifyProgress((MapConfig)obj, (DataService)requesthandle);
            return;

        case 82:
            notifyComplete((MapConfig)obj, (DataService)requesthandle);
            return;

        // Code 19 leaves the switch and reaches notifyUpdate after it, unlike the other cases,
        // which return.
        case 19:
            break;
        }
        notifyUpdate((TileResult)obj, (DataService)requesthandle);
    }
}
