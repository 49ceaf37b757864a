/*
 * Handles status updates for reverse geocoding: code 15 is handed to the route listener given in
 * the constructor, and every other code goes to the superclass.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class ReverseGeocodeListener2 extends RequestEventForwarder2 {

  public ReverseGeocodeListener2(RouteResultListener3 listener) {
    super(listener);
  }

  protected void onReverseGeocode(final ResultProvider result, 
    final ServiceRequest3 req) {
    logEvent("onReverseGeocode: " + result.getResult().toString());
    // The result is logged before this check, so it is logged even when there is no listener.
    if (listener != null) {
      ((RouteResultListener3) listener).onRouteResult(result, req);
    }
  }

  @Override
  public void onRequestStatusUpdate(RequestHandle req, int what, NBException e,
                                    int progress, Object result) {
    switch (what) {
    case 15:
      // The casts assume a code 15 update carries a ResultProvider and a ServiceRequest3; any
      // other types throw ClassCastException.
      onReverseGeocode((ResultProvider) result, (ServiceRequest3) req);
      break;

    default:
      super.onRequestStatusUpdate(req, what, e, progress, result);
      break;
    }
  }
}
