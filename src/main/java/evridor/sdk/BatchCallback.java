/*
 * Extends RequestListener with one callback carrying a ProviderInfo array and its MessageHandler.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface BatchCallback extends RequestListener {

    void onBatch(ProviderInfo[] results, MessageHandler request);
}
