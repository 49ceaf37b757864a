/*
 * Holds a provider id and optional binary state, filled from a binary node by parse and written
 * out either as an ElementWrapper tuple or as an XML string.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class GoldenCookie {

    private static final int SENTINEL = 42;
    private static final int REVISION = 3;
    private String providerId;
    private byte[] state;

    public static GoldenCookie parse(Node n) {
        if (n == null) {
            return null;
        }
        GoldenCookie gc = new GoldenCookie();
        // The provider id is read with getStringOrEmpty, while state is set only when the node has
        // a state attribute and otherwise stays null.
        gc.setProviderId(StringAttributes.getStringOrEmpty(n, "provider-id"));
        if (n.hasAttribute("state")) {
            gc.setState(n.getAttribute("state"));
        }
        return gc;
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

    public ElementWrapper toTuple() {
        ElementWrapper xml = new ElementWrapper("golden-cookie");
        // Null fields are left out of the tuple entirely.
        if (providerId != null) {
            StringAttributes.setString(xml, "provider-id", providerId);
        }
        if (state != null) {
            xml.setAttribute("state", state);
        }
        return xml;
    }

    public String toXml() {
        StringBuffer xml = new StringBuffer();
        xml.append("<golden-cookie attribute=\"false\">");
        xml.append("<provider-id attribute=\"true\" type=\"string\">");
        // The XML form always contains a provider-id element, with empty text when the id is null.
        xml.append(providerId != null ? providerId : "");
        xml.append("</provider-id>");
        if (state != null) {
            // encode binary state as text
            String encodedState = NavCore.getInstance().getAppConfig().createCipher().encodeToString(state);
            // Written only when state is set; the cipher comes from the app configuration of the
            // NavCore singleton.
            xml.append("<state attribute=\"true\" type=\"binary\">");
            xml.append(encodedState);
            xml.append("</state>");
        }
        xml.append("</golden-cookie>");
        return xml.toString();
    }
}
