package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/**
 * Listener of a data-store request: the request callbacks plus one result callback per operation.
 */
public interface RouteSearchListener extends RequestListener {

    void onStored(ItemList items, DataStoreRequest request);

    void onRetrieved(ItemList items, DataStoreRequest request);

    void onDeleted(ItemList items, DataStoreRequest request);
}
