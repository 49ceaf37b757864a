/*
 * Accepts search results as a RouteResultListener2 and hands each result, its listener and this
 * dispatcher to the shared NBDispatcher as event 23.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class NbRequestDispatcher extends DispatchingRequestListener3 implements RouteResultListener2 {
    public NbRequestDispatcher(IAppRequestListener appListener) {
        super(appListener);
    }

    @Override
    public void onResult(Request2 searchResult, AbstractSearchListener listener) {
        NBDispatcher.getDispatcher().putNBRequestEvent(listener, this, 23, searchResult);
    }
}
