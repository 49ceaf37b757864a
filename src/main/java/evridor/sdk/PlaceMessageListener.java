/*
 * Request handle whose onMessage callback receives a message as IterAttributes.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestHandle;

public interface PlaceMessageListener extends RequestHandle {

    public void onMessage(IterAttributes msg);
}
