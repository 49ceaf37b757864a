/*
 * Request listener that also receives responses and is asked whether it handles a given request.
 */
package com.jalnetec.request.core;

import com.jalnetec.nb.RequestListener;

public interface ResponseListener extends RequestListener {
    public void onResponse(Response res, RequestHandler handler);

    public boolean shouldHandle(RequestData req, RequestHandler req_h);
}
