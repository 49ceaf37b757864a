package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.StringAttributes;

public class UnenrollLoyaltyRequest extends CouponRequestHandler
{
    /**
     * Kept with its own type so fillQuery can read the kind and label.
     */
    Session request5;

    public UnenrollLoyaltyRequest(Session request, RequestListener3 listener)
    {
        super(request, listener);
        this.request5 = request;
    }

    @Override
    public void fillQuery(ElementWrapper query)
    {
        ElementWrapper element = new ElementWrapper("unenroll-loyalty-program-request");
        query.addChild(element);
        RequestParamBuilder.addShape(element, this.request5.getKind());
        // The request label goes out as the "phone" attribute.
        StringAttributes.setString(element, "phone", this.request5.getLabel());
    }
}
