/*
 * Extends `RequestHandle` with a callback that receives a `TextPayload`.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestHandle;

public interface ResponseListener3 extends RequestHandle {

    void onResponse(TextPayload state);
}
