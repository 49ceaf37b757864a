/*
 * Carries one credential string for a product-info element. It is read from a parsed node and
 * written as an element tree or as an XML string with the value escaped.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class ProductInfo
{
    private static final int TYPE_ID = 78;
    private static final int TYPE_VERSION = 1;
    private String credential;

    public static ProductInfo fromXml(Node node)
    {
        if (node == null)
            return null;
        ProductInfo productInfo = new ProductInfo();
        // Read with StringAttributes.getStringOrEmpty, not a plain getter that could return
        // nothing.
        productInfo.setCredential(StringAttributes.getStringOrEmpty(node, "credential"));
        return productInfo;
    }

    public String getCredential()
    {
        return this.credential;
    }

    public void setCredential(String credential)
    {
        this.credential = credential;
    }

    public ElementWrapper toRequest() {
        ElementWrapper element = new ElementWrapper("product-info");
        // A null credential leaves the attribute out of the element tree, while toXml still writes
        // an empty credential element in that case.
        if (this.credential != null)
            StringAttributes.setString(element, "credential", this.credential);
        return element;
    }

    public String toXml() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<product-info attribute=\"false\">");
        String str;
        // Both branches open the same credential tag and differ only in the text. A non-null value
        // goes through Destination.escapeXml; null becomes "".
        if (this.credential != null)
        {
            buffer.append("<credential attribute=\"true\" type=\"string\">");
            str = Destination.escapeXml(this.credential);
        }
        else
        {
            buffer.append("<credential attribute=\"true\" type=\"string\">");
            str = "";
        }
        buffer.append(str);
        buffer.append("</credential>");
        buffer.append("</product-info>");
        return buffer.toString();
    }
}
