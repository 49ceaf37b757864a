/*
 * Contract for a request's response: the originating request, keyed results, headers, status code
 * and named resources, plus start, stop and cancel control.
 */
package com.jalnetec.request.core;

import com.jalnetec.pal.core.ResourceProvider;

public interface Response extends ResourceProvider {
    public RequestData getRequest();

    public ResultData getResultFor(String key) throws NavRequestException;

    public String getHeaderValue(int key);

    public void setOffline(boolean offline);

    public int getStatusCode();

    @Override
    public byte[] loadResource(String name);

    public void cancel();

    public void start();

    public void stop();
}
