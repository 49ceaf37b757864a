package evridor.sdk;

import com.jalnetec.nb.RequestHandle;

/**
 * Receives a Session response on a RequestHandle.
 */
public interface ResultListener5 extends RequestHandle
{
    void onResponse(Session res);
}
