/*
 * Request handle that also receives a place response as a ValueHolder.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestHandle;

public interface PlaceResponseListener extends RequestHandle {
    void onResponse(ValueHolder response);
}
