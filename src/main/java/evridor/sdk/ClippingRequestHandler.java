/*
 * Runs a clipping request. setListener wraps the options in a MoveClippingRequest2 and starts it.
 * notifyResult parses the returned node into a response with a status and a clipping-id, then
 * hands it to the listener.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;

public class ClippingRequestHandler extends BaseRequest implements TileCallback{
    
    RequestEventListener listener6;
    MoveClippingRequest2 responseHandler;

    public ClippingRequestHandler(RequestEventListener listener, NavEngine engine){
        super(listener, engine);  
        this.listener6 = listener;        
    }

    private DisplayableItem parseClipping(Node node){
        DefaultResponse item = new DefaultResponse();       
        item.setStatus(StringAttributes.getStringOrEmpty(node, "status"));
        item.setClippingId(StringAttributes.getStringOrEmpty(node, "clipping-id"));        
        return item;
    }

    @Override
    public void notifyResult(RequestListener2 payload, Node node) {

        // ex stays null on success. Any exception from reset, parsing or the listener is wrapped
        // in an NBException, and the finally block reports completion in both cases.
        NBException ex = null;      
        try {
            super.reset();
            
            DisplayableItem clipping = parseClipping(node);
            listener6.onResponse(clipping,this);        
        } catch (Exception exception) {
           ex = new NBException(66, exception);                    
        }finally{
            notifyComplete(ex);
        }
    }

    @Override
    public void setListener(RouteRequestOptions listener) {
        responseHandler = new MoveClippingRequest2(listener,this);
        super.startRequest(responseHandler);
        
    }
}
