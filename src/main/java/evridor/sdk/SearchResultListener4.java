/*
 * Callback contract that adds delivery of a metadata source reply, together with its request
 * factory, to RequestListener.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface SearchResultListener4 extends RequestListener {
    void onResult(MetadataSourceReply metadataSourceReply, RequestFactoryBase requestFactoryBase);
}
