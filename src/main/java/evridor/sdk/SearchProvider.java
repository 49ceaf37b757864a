/*
 * Abstract handle whose create checks that the engine context is present and valid, throwing
 * IllegalStateException otherwise. It then returns a ChunkedUploader built from the bridge and
 * listener, without keeping the context.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class SearchProvider implements RequestHandle {

    protected SearchProvider() {
        super();
    }

    public abstract void initialize();

    public static SearchProvider create(final NativeBridge bridge,
                                        final UploadListener listener,
                                        final NavEngine context) {
        if (context == null || !context.isValid()) {
			throw new IllegalStateException("Invalid Context!");
		}
        return new ChunkedUploader(bridge, listener);
    }
}
