/*
 * Request handle that also receives route request options through setListener.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestHandle;

public interface TileCallback extends RequestHandle {
    void setListener(RouteRequestOptions options);
}
