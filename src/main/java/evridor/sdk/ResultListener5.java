package evridor.sdk;

import com.jalnetec.nb.RequestHandle;

/**
 * Receives a TypedValue2 response on a RequestHandle.
 */
public interface ResultListener5 extends RequestHandle
{
    void onResponse(TypedValue2 res);
}
