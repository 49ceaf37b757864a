/*
 * Network request that fetches the list of map tile sources for a custom query and relays its
 * lifecycle to a search listener, passing the MapTileRequest2 as the handle. The query element
 * comes from the MaptileSourceQuery. The start, result, error and cancel callbacks each forward to
 * the listener and then reset that request, while progress only forwards.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

public class MapTileSourceRequest extends NetRequest
{

    private SearchResponseListener2 listener;
    private MapTileRequest2 request;
    private MapTileSourceList result;
    private MaptileSourceQuery query;
    
    MapTileSourceRequest(SearchResponseListener2 listener,
            MapTileRequest2 request, MaptileSourceQuery query) {
        this.listener = listener;
        this.request = request;
        this.query = query;
        this.customQuery = true;
    }
    
    @Override
    public ElementWrapper createCustomQuery()
    {
        return query.toXmlElement();
    }

    /**
     * Null until a reply has been parsed.
     */
    MapTileSourceList getResult() {
        return result;
    }
    
    @Override
    public void fillQuery(ElementWrapper query)
    {
        // With no parent element the custom element is still built but discarded, so only a
        // non-null query receives the child.
        if(query != null)
        {
            ElementWrapper customQuery = createCustomQuery();
            query.addChild(customQuery);
        }  
        else
        {
            createCustomQuery();
        }
        
    }

    @Override
    public void notifyStarted(RequestListener2 requestOnQueue)
    {
        super.notifyStarted(requestOnQueue);
        listener.onRequestCancelled(request);
        request.reset();
    }

    @Override
    public void notifyProgress(RequestListener2 requestOnQueue, int status)
    {
        super.notifyProgress(requestOnQueue, status);
        listener.onRequestProgress(status, request);
    }

    @Override
    public void notifyResult(RequestListener2 requestOnQueue, Node result)
    {
        // The parsed list is kept so getResult returns the latest reply; this override does not
        // call the base notifyResult.
        this.result = MapTileSourceList.fromXml(result);
        listener.onResponse(this.result, request);
        listener.onRequestComplete(request);
        request.reset();        
    }

    @Override
    protected String getType()
    {
        return "maptile-source";
    }
    
    @Override
    public void notifyError(RequestListener2 requestOnQueue, NBException exception)
    {
        super.notifyError(requestOnQueue, exception);
        listener.onRequestError(exception, request);
        request.reset();   
    }
    
    @Override
    public void notifyCancelled(RequestListener2 requestOnQueue)
    {
        super.notifyCancelled(requestOnQueue);
        listener.onRequestTimedOut(request);   
        request.reset();
    }

}
