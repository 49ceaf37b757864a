/*
 * Extends RequestListener with a callback delivering a ContentMetadataStore and its SyncRequest3.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface ResultCallback7 extends RequestListener {

    void onResult(final ContentMetadataStore contentMetadataStore, final SyncRequest3 syncRequest3);

}
