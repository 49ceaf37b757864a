/*
 * Builds an enroll-loyalty-program-request on top of CouponRequestHandler. fillQuery adds that
 * element under the given parameters, then fills it with a shape from the request's type and a
 * "phone" string from the request's text. The request is kept in enrollInfo so fillQuery can read
 * it later.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.StringAttributes;

public class LoyaltyProgramEnrollment extends CouponRequestHandler {
    PlaceSearchRequest enrollInfo;

    public LoyaltyProgramEnrollment(PlaceSearchRequest request, RequestListener3 requestListener) {
        super(request, requestListener);
        this.enrollInfo = request;
    }

    @Override
    public void fillQuery(ElementWrapper parameters) {
        ElementWrapper content = new ElementWrapper("enroll-loyalty-program-request");
        parameters.addChild(content);
        RequestParamBuilder.addShape(content, enrollInfo.getType());
        StringAttributes.setString(content, "phone", enrollInfo.getText());
    }

}
