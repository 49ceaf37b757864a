/*
 * Fills in a move-clipping-request: a new child of the top element gets a shape built from the
 * options' mode and a clipping-id attribute taken from the options' name.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.StringAttributes;

public class MoveClippingRequest2 extends CouponRequestHandler {
    RouteRequestOptions request4;

    public MoveClippingRequest2(RouteRequestOptions params, RequestListener3 listener) {
        super(params, listener);
        this.request4 = params;
    }

    @Override
    public void fillQuery(ElementWrapper topElement) {
        ElementWrapper moveCouponNode = new ElementWrapper("move-clipping-request");
        topElement.addChild(moveCouponNode);
        RequestParamBuilder.addShape(moveCouponNode, this.request4.getMode());
        StringAttributes.setString(moveCouponNode, "clipping-id", this.request4.getName());
    }
}
