/*
 * Extends `RequestListener` with a callback taking a `RouteInfo3` and `SearchRequest3`.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface EventListener3 extends RequestListener {

    void onEvent(RouteInfo3 data, SearchRequest3 mgr);
}
