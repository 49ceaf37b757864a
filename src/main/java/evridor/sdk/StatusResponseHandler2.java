/*
 * Handles a status response. onResponse starts an UnenrollLoyaltyRequest for the session, passing
 * itself. notifyResult turns the reply node's status and description into a ServiceInfo, hands it
 * to the callback, and then reports completion.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;

public class StatusResponseHandler2 extends BaseRequest implements ResultListener5 {
    UnenrollLoyaltyRequest task;
    SearchResultListener2 callback;
    
    public StatusResponseHandler2(SearchResultListener2 cb, NavEngine navcore) {
        super(cb, navcore);
        callback = cb;
    }

    private ServiceInfo buildStatus(Node node) {
       DefaultRouteListener info = new DefaultRouteListener();
       info.setKey(StringAttributes.getStringOrEmpty(node, "status"));
       info.setValue(StringAttributes.getStringOrEmpty(node, "description"));
       return info;
    }
    
    @Override
    public void notifyResult(RequestListener2 requestListener2, Node node) {
        NBException nbe = null;
        try {
            super.reset();
            ServiceInfo info = buildStatus(node);
            callback.onResult(info, this);
        }
        catch (Exception e) {
            // Any exception from building or delivering the status is wrapped with code 66. The
            // finally block reports completion either way, with null on success.
            nbe = new NBException(66, e);
        }
        finally {
            super.notifyComplete(nbe);
        }    
    }
    
    @Override
    public void onResponse(final Session request) {
        task = new UnenrollLoyaltyRequest(request, this);
        super.startRequest(task);
    }
}
