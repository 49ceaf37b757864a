/*
 * Reads a payload's input stream fully into memory and sends it as one request through a
 * RequestHandler built for the payload's stream source, returning the result stored under the
 * payload's content type. It passes itself as the listener, but every callback is empty and
 * shouldHandle returns false. Errors are logged only when FeatureFlags enables logging, which is
 * also the only case in which the logger is created.
 */
package com.jalnetec.request.core;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import evridor.sdk.FeatureFlags;
import evridor.sdk.Log2;
import evridor.sdk.Logger2;

public class ContentFetcher implements ResponseListener {
    private Logger2 logger = null;
    private NavEngine engine = null;

    public ContentFetcher(NavEngine context) {
        engine = context;
        if (FeatureFlags.loggingEnabled) {
            logger = Log2.createEntry(16384L);
        }
    }

    /**
     * Copies byte by byte until read returns -1; an empty stream gives a zero-length array and an
     * IOException gives null. Only the buffer is closed, so the caller keeps ownership of the
     * source stream.
     */
    private byte[] readStream(InputStream source) {
        byte[] result = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            int next = -1;
            while ((next = source.read()) > -1) {
                out.write(next);
            }
            out.flush();
            result = out.toByteArray();
        } catch (IOException e) {
            if (FeatureFlags.loggingEnabled)
                logger.logError(e);
            result = null;
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException ioe) {}
        }
        return result;
    }

    public ResultData fetch(StreamPayload payload) {
        RequestHandler rh = RequestHandler.create(this, payload.getSource(), engine);
        // The content type serves as the request's name and title and as the key for its result.
        RequestData rd = new RequestData(payload.getContentType());

        rd.setData(readStream(payload.getStream()));

        try {
            // A NavRequestException from execute or from the result lookup yields null.
            return rh.execute(rd).getResultFor(payload.getContentType());
        } catch (NavRequestException ex) {
            if (FeatureFlags.loggingEnabled)
                logger.logError(ex);
            return null;
        }
    }

    @Override
    public void onResponse(Response res, RequestHandler handler) {
    }

    @Override
    public boolean shouldHandle(RequestData req, RequestHandler req_h) {
        return false;
    }

    @Override
    public void onRequestCancelled(RequestHandle req) {
    }

    @Override
    public void onRequestComplete(RequestHandle req) {
    }

    @Override
    public void onRequestError(NBException excep, RequestHandle req) {
    }

    @Override
    public void onRequestProgress(int percentage, RequestHandle req) {
    }

    @Override
    public void onRequestStart(RequestHandle req) {
    }

    @Override
    public void onRequestTimedOut(RequestHandle req) {
    }

    /**
     * Holds the source, stream and content type exactly as given.
     */
    public static class StreamPayload {
        StreamSource source;
        InputStream stream;
        String contentType;

        public StreamPayload(StreamSource ss, InputStream is, String c_type) {
            source = ss;
            stream = is;
            contentType = c_type;
        }

        public StreamSource getSource() {
            return source;
        }

        public InputStream getStream() {
            return stream;
        }

        public String getContentType() {
            return contentType;
        }
    }
}
