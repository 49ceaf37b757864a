/*
 * Carries a provider id and an opaque binary state, read from a binary node and written back
 * either as an element or as a hand-built XML string. The two outputs differ: toElement leaves out
 * a null provider id, while toXmlString always writes a provider-id element, empty when the id is
 * null. setState keeps the caller's array, so later changes to it show through getState and both
 * outputs.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class PlaceEventCookie {
    private String providerId;
    private byte[] state;

    private static final int DEFAULT_CAPACITY = 72;
    private static final int DEFAULT_RETRIES = 3;

    public static PlaceEventCookie fromElement(Node node) {
        // A null node gives null; a missing provider-id becomes whatever getStringOrEmpty returns,
        // and a missing state attribute leaves state null.
        if (node == null) return null;
        PlaceEventCookie res = new PlaceEventCookie();
        res.setProviderId(StringAttributes.getStringOrEmpty(node, "provider-id"));
        if (node.hasAttribute("state")) {
            res.setState(node.getAttribute("state"));
        }
        return res;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String id) {
        this.providerId = id;
    }

    public void setState(byte[] state) {
        this.state = state;
    }

    public byte[] getState() {
        return this.state;
    }

    public ElementWrapper toElement() {
        ElementWrapper ret = new ElementWrapper("place-event-cookie");
        if (providerId != null)
            StringAttributes.setString(ret, "provider-id", providerId);
        if (state != null)
            ret.setAttribute("state", state);
        return ret;
    }

    public String toXmlString() {
        StringBuffer b = new StringBuffer();
        b.append("<place-event-cookie attribute=\"false\">");
        if (providerId != null)
            b.append("<provider-id attribute=\"true\" type=\"string\">").append(Destination.escapeXml(providerId)).append("</provider-id>");
        else
            b.append("<provider-id attribute=\"true\" type=\"string\">").append("").append("</provider-id>");
        if(state != null){
            NavCore engine = NavCore.getInstance();
            // State bytes are encoded by the cipher from the engine's app config, so
            // NavCore.getInstance must be usable whenever state is set.
            String encode = engine.getAppConfig().createCipher().encodeToString(state);
            b.append("<state attribute=\"true\" type=\"binary\">").append(encode).append("</state>");
        }
        b.append("</place-event-cookie>");
        return b.toString();
    }

}
