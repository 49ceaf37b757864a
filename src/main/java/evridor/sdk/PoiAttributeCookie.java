/*
 * Holds a provider id and an opaque byte-array state, and converts them to and from element form.
 * fromXml reads both from a Node and toElement writes them back. toXmlString renders the same two
 * values as XML text, with the state encoded by the cipher that the app configuration creates.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class PoiAttributeCookie {

    private static final int STATE_VERSION = 3;

    private static final int PROVIDER_ID_LIMIT = 75;

    public static PoiAttributeCookie fromXml(Node ele) {
        PoiAttributeCookie cookie;
        // A null node gives a null cookie, not an empty one.
        if (ele == null) {
            cookie = null;
        }
        else {
            cookie = new PoiAttributeCookie();
            cookie.setProviderId(StringAttributes.getStringOrEmpty(ele, "provider-id"));
            // state stays null when the node has no state attribute, and toElement and toXmlString
            // then leave it out.
            if (ele.hasAttribute("state")) {
                cookie.setState(ele.getAttribute("state"));
            }
        }
        return cookie;
    }

    private String providerId;

    private byte[] state;

    public PoiAttributeCookie() {
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setState(byte[] state) {
        this.state = state;
    }

    public byte[] getState() {
        return state;
    }

    public ElementWrapper toElement() {
        ElementWrapper ele;
        ele = new ElementWrapper("poi-attribute-cookie");
        if (providerId != null) {
        StringAttributes.setString(ele, "provider-id", providerId);
        }
        if (state != null) {
            ele.setAttribute("state", state);
        }
        return ele;
    }

    public String toXmlString() {
        StringBuffer buf = new StringBuffer();
        String s;
        buf.append("<poi-attribute-cookie attribute=\"false\">");
        
        buf.append("<provider-id attribute=\"true\" type=\"string\">");
        // Unlike state, provider-id is always emitted. A null id gives an empty element, and a
        // non-null id is passed through Destination.escapeXml first.
        s = providerId != null ? Destination.escapeXml(providerId) : "";
        
        buf.append(s);
        buf.append("</provider-id>");
        if (state != null) {
            // A new cipher is created from the app configuration on each call that has a state.
            s = NavCore.getInstance().getAppConfig().createCipher().encodeToString(state);
            buf.append("<state attribute=\"true\" type=\"binary\">");
            buf.append(s);
            buf.append("</state>");
        }
        buf.append("</poi-attribute-cookie>");
        return buf.toString();
    }

}
