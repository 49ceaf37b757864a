/*
 * A RequestListener that also receives a TileCache2 tile with its request handle.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.RequestListener;

public interface ResponseHandler2 extends RequestListener {
    void handleResponse(TileCache2 tile, RequestHandle handle);
}
