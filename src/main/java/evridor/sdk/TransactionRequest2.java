/*
 * Sends a TransactionQuery as a "transaction" request. The constructor sets customQuery, and
 * createCustomQuery returns the query's element. notifyResult parses the reply into the result
 * field and then calls onTransaction and onRequestComplete. Started, error and cancel call the
 * base class and the listener. Every lifecycle path ends with callback.resetState, and getResult
 * exposes the last parsed reply.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;

public class TransactionRequest2 extends NetRequest {

    private RequestController callback;
    private TransactionListener3 listener; 
    private TransactionQuery request;
    /**
     * Null until notifyResult runs.
     */
    private TransactionReply result;
        
    TransactionRequest2(TransactionListener3 listener,
            RequestController callback, TransactionQuery mLtkQuery) {
        this.listener = listener;
        this.callback = callback;
        this.request = mLtkQuery;
        // Inherited flag set on every instance of this request.
        customQuery = true;
    }

    @Override
    public ElementWrapper createCustomQuery() {
        return this.request.toElement();
    }

    @Override
    protected String getType() {        
        return "transaction";
    }
    
    TransactionReply getResult() {
        return result;
    }

    @Override
    public void fillQuery(ElementWrapper query) {
        if( query != null ) {
            // A non-null query receives the transaction element as a child.
            query.addChild(this.request.toElement());
        } else {
            createCustomQuery();
        }

    }

    @Override
    public void notifyStarted(RequestListener2 requestListener) {
        super.notifyStarted(requestListener);        
        listener.onRequestCancelled(callback);
        callback.resetState();
    }

    @Override
    public void notifyProgress(RequestListener2 requestListener, int progress) {
        super.notifyProgress(requestListener, progress);
        listener.onRequestProgress(progress, callback);
    }

    @Override
    public void notifyResult(RequestListener2 requestListener, Node result) {
        // The field is assigned before the listeners run, so getResult already returns the reply
        // during onTransaction.
        this.result = TransactionReply.parse(result);
        listener.onTransaction(this.result, callback);
        listener.onRequestComplete(callback);
        callback.resetState();
    }

    @Override
    public void notifyError(RequestListener2 requestListener, NBException nbe) {
        super.notifyError(requestListener, nbe);
        listener.onRequestError(nbe, callback);
        callback.resetState();
    }

    @Override
    public void notifyCancelled(RequestListener2 requestListener) {
        super.notifyCancelled(requestListener);
        listener.onRequestTimedOut(callback);
        callback.resetState();
    }

}
