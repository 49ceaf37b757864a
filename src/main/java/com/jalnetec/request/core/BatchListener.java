/*
 * Request listener that also receives the finished batch's requests and handler.
 */
package com.jalnetec.request.core;

import com.jalnetec.nb.RequestListener;

public interface BatchListener extends RequestListener {
    public void onBatchComplete(RequestData[] req, BatchHandler batchHandler);
}
