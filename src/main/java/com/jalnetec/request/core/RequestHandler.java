/*
 * Abstract request handle built through create, which rejects a null or invalid engine before a
 * null listener with IllegalArgumentException and returns a FileSetRequest2; execute sends one
 * request and may throw NavRequestException.
 */
package com.jalnetec.request.core;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

import evridor.sdk.FileSetRequest2;

public abstract class RequestHandler implements RequestHandle {
    protected RequestHandler() {
    }

    public static RequestHandler create(ResponseListener lis, StreamSource stream_source, NavEngine context) {
        if (context == null || !context.isValid()) {
            throw new IllegalArgumentException("Context either null or invalid");
        }
        if (lis == null) {
            throw new IllegalArgumentException("Listener cannot be null");
        }

        return new FileSetRequest2(lis, stream_source);
    }

    public abstract Response execute(RequestData req) throws NavRequestException;

    public abstract void setResults(RequestBatch res_batch);
}
