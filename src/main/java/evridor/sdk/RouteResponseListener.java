package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/**
 * Receives the results of a POI search along the route, and its progress as any request.
 */
public interface RouteResponseListener extends RequestListener {

    void onResponse(ItemList5 results, PoiSearch2 request);
}
