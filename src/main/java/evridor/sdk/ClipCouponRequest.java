package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.StringAttributes;

public class ClipCouponRequest extends CouponRequestHandler {
    
    TypedDescriptor couponRequest;
    
    public ClipCouponRequest(TypedDescriptor key, RequestListener3 listener) {
        super(key, listener);
        couponRequest = key;         
    }

    /**
     * Adds a "clip-coupon-request" child to holder. The descriptor's type becomes its loyalty card and
     * the descriptor's value its "coupon-id".
     */
    @Override
    public void fillQuery(ElementWrapper holder) {
        ElementWrapper queryElement = new ElementWrapper("clip-coupon-request");
        holder.addChild(queryElement);
        RequestParamBuilder.addShape(queryElement, couponRequest.getType());
        StringAttributes.setString(queryElement, "coupon-id", couponRequest.getValue());
    }

}
