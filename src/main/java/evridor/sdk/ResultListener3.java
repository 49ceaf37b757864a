/*
 * Extends RequestListener with a callback delivering a RouteDataSource result and its request.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface ResultListener3 extends RequestListener
{
    public void onResult( RouteDataSource result, ServiceRequest2 callBack );


}
