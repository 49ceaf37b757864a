/*
 * Callback contract that adds delivery of route result lists, together with a response listener,
 * to RequestListener.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface RouteResultListener4 extends RequestListener {
    void onResult(ResultLists resultLists, ResponseListener4 responseListener4);
}
