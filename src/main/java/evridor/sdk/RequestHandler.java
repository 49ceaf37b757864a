package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

/**
 * Handle of a transaction request; one transaction runs at a time.
 */
public abstract class RequestHandler implements RequestHandle {

    protected RequestHandler() {
    }

    /**
     * The listener is checked before the context; a valid call always yields a RequestController.
     */
    public static RequestHandler create(TransactionListener3 listener, NavEngine engine) {
        return new RequestController(listener, engine);
    }

    public abstract void sendRequest(TransactionQuery query);

    public abstract void sendRequestWithOptions(TransactionQuery query, InvocationContext2 context);

    public abstract void cancelRequest();

    public abstract boolean isRequestInProgress();
}
