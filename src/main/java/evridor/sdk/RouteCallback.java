/*
 * Request handle that receives a route request's result as a PlaceSearchRequest.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestHandle;

public abstract interface RouteCallback extends RequestHandle
{
   public abstract void onRouteResult(PlaceSearchRequest request);
}
