/*
 * Builds a query for loading an image: it hands the image value to the parent handler and, when
 * asked to fill a query, adds one load-image-request child that carries the value as image-url.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.StringAttributes;

public class LoadImageRequest2 extends CouponRequestHandler
{
    StringValue image;

    public LoadImageRequest2(StringValue image, RequestListener3 requestListener3)
    {
        super(image, requestListener3);
        this.image = image;
    }

    @Override
    public void fillQuery(ElementWrapper query)
    {
        ElementWrapper requestElement = new ElementWrapper("load-image-request");
        query.addChild(requestElement);
        StringAttributes.setString(requestElement, "image-url", image.getValue());
    }
}
