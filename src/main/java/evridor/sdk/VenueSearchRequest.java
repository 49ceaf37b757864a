package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class VenueSearchRequest extends EventSearchRequest {

	public VenueSearchRequest( RouteResultListener2 listener )
	{
		super(listener );
	}

	@Override
	protected void onSearchResults( Request2 search, AbstractSearchListener results ) {
		logEvent( "VenueSearch" );
		if( listener != null ) ((RouteResultListener2)listener).onResult( search, results );
	}

	@Override
	public void onRequestStatusUpdate( RequestHandle handle, int operation, NBException exception, int status, Object userData )
	{
		// Operation 75 is handled here, casting handle to AbstractSearchListener and userData to Request2.
		// All other operations go to the superclass.
		if( operation == 75 )
		{
			onSearchResults( (Request2)userData, (AbstractSearchListener)handle );
			return;
		}
		super.onRequestStatusUpdate( handle, operation,exception,status,userData );
	}
}
