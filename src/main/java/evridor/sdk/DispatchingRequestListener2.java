/*
 * Passes each received collection to the shared NBDispatcher as a request event with code 93,
 * together with the originating request and this listener. The wrapped app listener is handed to
 * the superclass.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class DispatchingRequestListener2
        extends DispatchingRequestListener3
        implements ResponseListener2 {

    public DispatchingRequestListener2(IAppRequestListener listener) {
        super(listener);
    }

    @Override
    public void onResultReceived(IndexedCollection2 coll, ResponseListener3 originator) {
        final NBDispatcher dispatcher = NBDispatcher.getDispatcher();
        dispatcher.putNBRequestEvent(
                originator,
                this,
                93,
                coll);
    }
}
