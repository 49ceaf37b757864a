/*
 * A search event cookie holding a provider id and an optional binary state. It is read from a
 * response node and written back either as an ElementWrapper or as XML text, where the state is
 * encoded through the app config's cipher.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class SearchEventCookie
{
    private static final int VERSION = 3;
    private static final int TYPE_CODE = 88;

    /**
     * A null node gives null. The state is set only when a "state" attribute exists, so a null
     * state means it was absent.
     */
    public static SearchEventCookie fromResponse(final Node n)
    {
        if(n == null)
        {
            return null;
        } else
        {
            final SearchEventCookie result = new SearchEventCookie();
            result.setProviderId(StringAttributes.getStringOrEmpty(n, "provider-id"));
            if(n.hasAttribute("state"))
                result.setState(n.getAttribute("state"));
            return result;
        }
    }

    public String getProviderId()
    {
        return providerId;
    }

    public void setProviderId(final String providerId)
    {
        this.providerId = providerId;
    }

    /**
     * The array reference is stored as given, so later changes to the caller's array show up here.
     */
    public void setState(final byte _state[])
    {
        state = _state;
    }

    public byte[] getState()
    {
        return state;
    }

    /**
     * Null fields are left out. The state is set as a raw binary attribute, with no text encoding.
     */
    public ElementWrapper toXmlElement()
    {
        final ElementWrapper e = new ElementWrapper("search-event-cookie");
        if(providerId != null)
            StringAttributes.setString(e, "provider-id", providerId);
        if(state != null)
            e.setAttribute("state", state);
        return e;
    }

    /**
     * provider-id is always written, escaped, and empty when null. The state is written only when
     * set, as text from the app configuration's cipher.
     */
    public String toXmlString()
    {
        final StringBuffer s = new StringBuffer();
        s.append("<search-event-cookie attribute=\"false\">");
        if(providerId != null)
        {
            s.append("<provider-id attribute=\"true\" type=\"string\">");
            s.append(Destination.escapeXml(providerId));
        } else
        {
            s.append("<provider-id attribute=\"true\" type=\"string\">");
            s.append("");
        }
        s.append("</provider-id>");
        if(state != null)
        {
            final String stateStr = NavCore.getInstance().getAppConfig().createCipher().encodeToString(state);
            s.append("<state attribute=\"true\" type=\"binary\">");
            s.append(stateStr);
            s.append("</state>");
        }
        s.append("</search-event-cookie>");
        return s.toString();
    }

    private String providerId;
    private byte state[];
}
