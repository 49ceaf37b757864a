/*
 * Routes request status updates. Status 24 is taken as search results: they are logged with their
 * POI count and, when a listener is set, passed to it as a RouteResultListener2. Every other
 * status goes to the superclass.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class EventSearchRequest extends RequestEventForwarder2 
{

	public EventSearchRequest(RouteResultListener2 listener){
		super(listener);
	}

	
	protected void onSearchResults(Request2 response,
			AbstractSearchListener handle) {
        logEvent( "EventSearch got " + response.getPOICount()
                + " results." );
        
	   	if (this.listener != null) 
   	  	{
		((RouteResultListener2) listener).onResult(response,
				handle);
	    }

	}

	@Override
	public void onRequestStatusUpdate(RequestHandle handle,
			int requestStatus, NBException ex, int progress,
			Object callbackData) 
	{

        switch ( requestStatus )
        {        	
            case 24:
            	// Status 24 needs callbackData to be a Request2 and handle to be an
            	// AbstractSearchListener, or the casts throw ClassCastException.
            	onSearchResults((Request2 )callbackData, (AbstractSearchListener) handle );
                break;
                default:
                super.onRequestStatusUpdate(handle, requestStatus, ex, progress, callbackData);
    	}

	}
}
