/*
 * Abstract batch request handle whose create factory checks the engine first, then the listener,
 * throwing IllegalArgumentException for either, and returns a FileSetUpdateRequest bound to the
 * listener and stream source.
 */
package com.jalnetec.request.core;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

import evridor.sdk.FileSetUpdateRequest;

public abstract class BatchHandler implements RequestHandle {
	protected BatchHandler() {}
	
	public static BatchHandler create(BatchListener lis, StreamSource stream_source, NavEngine context) {
		if(context == null || !context.isValid()) {
			throw new IllegalArgumentException("Context either null or invalid");
		}
		if(lis == null) {
			throw new IllegalArgumentException("Listener cannot be null");
		}

		return new FileSetUpdateRequest(lis, stream_source);
	}
	
	public abstract void submitBatch(RequestBatch req);
}
