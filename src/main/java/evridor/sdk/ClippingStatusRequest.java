/*
 * Bridges a clip-coupon query to the network layer and reports its parsed status back. onResult
 * wraps the query in a ClipCouponRequest that reports to this object and starts it. When a reply
 * arrives, notifyResult resets the base request, parses the status node and hands the item to the
 * clipping listener, then signals completion.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class ClippingStatusRequest extends BaseRequest implements StatusListener
{

    ClipCouponRequest responseHandler;
    ClipCouponListener clippingListener;
    
    public ClippingStatusRequest(ClipCouponListener clippingListener, NavEngine navEngine) {
        super(clippingListener, navEngine);
        this.clippingListener = clippingListener;
    }
    
    private DescribedItem parseClippingStatus(Node node){
        StubSearch item = new StubSearch();
        item.setStatus(StringAttributes.getStringOrEmpty(node, "status"));
        item.setClippingId(StringAttributes.getStringOrEmpty(node, "clipping-id"));
        return item;
    }

    @Override
    public void onResult(TypedDescriptor query)
    {
        responseHandler = new ClipCouponRequest(query, this);
        super.startRequest(responseHandler);
        
    }

    @Override
    public void notifyResult(RequestListener2 requester, Node result)
    {
        NBException error = null;
        try
        {
            super.reset();
            DescribedItem clippingStatus = parseClippingStatus(result);
            clippingListener.onClipCoupon(clippingStatus, this);
        }
        catch(Exception err)
        {
            error = new NBException(66, err);
        }
        finally
        {
            // Runs whether parsing or the listener call succeeds or throws, so completion is
            // reported once per reply, with a null error on success.
            super.notifyComplete(error);
        }
        
    }
}
