/*
 * Turns a search-result callback into a queued dispatcher event, so the result reaches the app
 * listener given to the constructor through the dispatcher.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

/**
 * Queues the unenroll result on the shared dispatcher under event code 92.
 */
public class RequestEventSender extends DispatchingRequestListener3 implements SearchResultListener2 {

    public RequestEventSender(IAppRequestListener listener) {
        super(listener);
    }

    @Override
    public void onResult(ServiceInfo serviceInfo, ResultListener5 resultListener) {
        // The result listener goes in as the request handle and this sender as the event's
        // listener.
        NBDispatcher.getDispatcher().putNBRequestEvent(resultListener, this, 92, serviceInfo);
    }
}
