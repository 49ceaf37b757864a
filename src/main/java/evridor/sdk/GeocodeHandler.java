package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

/**
 * Request handler for a geocoding request. Geocode results are passed on to
 * the listener; all other status updates are handled by the base class.
 */
public class GeocodeHandler extends RequestEventForwarder2 {

    public GeocodeHandler(ResultListener3 aListener) {
        super(aListener);
    }

    /**
     * dataSource must be non-null, as it is read for logging before the listener check; with no
     * listener the result is dropped.
     */
    protected void onGeocodeResult(RouteDataSource dataSource,
            ServiceRequest2 request) {
        logEvent("onGeocode: got " + dataSource.getSegmentCount() + " results.");
        if (listener != null) {
            ((ResultListener3) listener).onResult(dataSource, request);
        }
    }

    @Override
    public void onRequestStatusUpdate(RequestHandle handle, int status,
            NBException ex, int progress, Object data) {
        switch (status) {
        // Status 14 carries the geocode result.
        case 14:
            // The casts assume this status always comes with a RouteDataSource and a
            // ServiceRequest2 handle.
            onGeocodeResult((RouteDataSource) data, (ServiceRequest2) handle);
            break;
        default:
            super.onRequestStatusUpdate(handle, status, ex, progress, data);
        }
    }

}
