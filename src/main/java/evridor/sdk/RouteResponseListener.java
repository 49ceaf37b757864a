package evridor.sdk;

/**
 * Receives the results of a POI search along the route.
 */
public interface RouteResponseListener {

    void onResponse(ItemList5 results, PoiSearch2 request);
}
