/*
 * Callback interface extending RequestListener with two notifications, each passing a data object
 * together with a RequestService.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface NavEventListener2 extends RequestListener {
  void onRouteUpdate(
          PlaceDataSource paramPlaceDataSource, RequestService paramRequestService);

  void onRouteEvent(
          NbDataStore paramNbDataStore, RequestService paramRequestService);
}
