/*
 * Coupon request handler whose query asks for loyalty-program information for a phone number.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.StringAttributes;

public class LoyaltyProgramRequest extends CouponRequestHandler {

    TextPayload request2;

    public LoyaltyProgramRequest(TextPayload request2, RequestListener3 listener) {
        super(request2, listener);
        this.request2 = request2;
    }

    /**
     * Adds one lookup element to the query and sets its phone attribute from the payload text.
     */
    public void fillQuery(ElementWrapper query) {
        ElementWrapper lookup = new ElementWrapper("get-loyalty-program-information-request");
        query.addChild(lookup);
        StringAttributes.setString(lookup, "phone", request2.getText());

    }

}
