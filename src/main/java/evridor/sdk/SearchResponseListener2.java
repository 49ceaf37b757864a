/*
 * A request listener that also receives a tile source list with its request.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface SearchResponseListener2 extends RequestListener {

  void onResponse(MapTileSourceList source, ProviderRequest request);
}
