/*
 * Moves a provider id and optional state bytes between three forms: a response node read by parse,
 * an element tree from toBundle and an XML string from toXml. The three paths treat a missing
 * provider id differently.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

/**
 * Transaction cookie carrying a provider id and an optional binary state.
 * It may be parsed from a response node or constructed directly.
 */
public class TransactionCookie
{
    private String providerId;
    private byte[] state;

    private static final int COOKIE_CODE = 98;
    private static final int COOKIE_FLAGS = 3;

    public static TransactionCookie parse(Node cookie)
    {
        if (cookie == null) {
            return null;
        }
        TransactionCookie tranCookie = new TransactionCookie();
        // Only the state attribute is checked with hasAttribute. The provider id is always read,
        // through getStringOrEmpty.
        tranCookie.setProviderId(StringAttributes.getStringOrEmpty(cookie, "provider-id"));
        if (cookie.hasAttribute("state")){
            tranCookie.setState(cookie.getAttribute("state"));
        }

        return tranCookie;
    }
    
    public String getProviderId()
    {
        return providerId;
    }

    public void setProviderId(String providerId)
    {
        this.providerId = providerId;
    }

    /**
     * The array reference itself is kept, so later changes the caller makes to that array show up
     * in getState and in every later serialization.
     */
    public void setState(byte[] state){
        this.state = state;
    }

    public byte[] getState(){
        return this.state;
    }

    public ElementWrapper toBundle()
    {
        ElementWrapper element = new ElementWrapper("transaction-cookie");

        // A null provider id is left out of the element here, while toXml still writes an empty
        // provider-id tag.
        if (providerId != null)
        {
           StringAttributes.setString(element, "provider-id", providerId);
        }

        if (this.state != null){
            element.setAttribute("state", this.state);
        }

        return element;
    }

    /**
     * Returns the cookie as an XML string; the state is written encoded.
     *
     * @return xml string
     */
    public String toXml(){
        StringBuffer xmlString = new StringBuffer();
        xmlString.append("<transaction-cookie attribute=\"false\">");
        if (this.providerId != null)
        {
           xmlString.append("<provider-id attribute=\"true\" type=\"string\">");
           xmlString.append(Destination.escapeXml(this.providerId));
           xmlString.append("</provider-id>");
        } else {
           xmlString.append("<provider-id attribute=\"true\" type=\"string\">");
           xmlString.append("");
           xmlString.append("</provider-id>");
        }

        if (this.state != null){
            // Binary state cannot go into XML text as raw bytes, so it is converted with
            // encodeToString from a cipher that is created from the app config on each call.
            String temp = NavCore.getInstance().getAppConfig().createCipher().encodeToString(this.state);
            xmlString.append("<state attribute=\"true\" type=\"binary\">");
            xmlString.append(temp);
            xmlString.append("</state>");
        }
        xmlString.append("</transaction-cookie>");
        return xmlString.toString();
    }

}
