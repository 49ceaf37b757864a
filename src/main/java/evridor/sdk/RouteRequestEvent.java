/*
 * Models a route request event holding a destination, an origin, an optional session id and a
 * reason. It converts between that object and the node form, and also renders an XML string.
 * fromNavMessage reads the two child elements and the attributes, and toNavMessage writes only the
 * parts that are non-null. toXml writes the session id and reason before the destination and
 * origin.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

public class RouteRequestEvent
{
    private final static int typeCode = 0x00000053;
    private final static int subtypeCode = 0x00000003;
 
    private AnalyticsEvent destination;
    private AnalyticsEventOrigin origin;
    private Long sessionId;
    private String reason;

    public RouteRequestEvent()
    {
    }

    public static RouteRequestEvent fromNavMessage(Node node)
    {
        // A null node yields null rather than an empty event.
        if (node == null) return null;

        RouteRequestEvent result = new RouteRequestEvent();

        result.setDestination(AnalyticsEvent.fromXml(ChildLookup.getOnlyChild(node, "analytics-event-destination")));
        result.setOrigin(AnalyticsEventOrigin.fromXml(ChildLookup.getOnlyChild(node, "analytics-event-origin")));

        // An absent attribute leaves sessionId null, so both writers then omit it.
        if (node.hasAttribute("nav-session-id"))
        {
            // Read as a little-endian long and boxed, so a present attribute always gives a
            // non-null sessionId.
            result.setSessionId(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "nav-session-id")));
        }

        result.setReason(StringAttributes.getStringOrEmpty(node, "reason"));

        return result;
    }

    public AnalyticsEvent getDestination()
    {
        return this.destination;
    }

    public void setSessionId(Long value)
    {
        this.sessionId = value;
    }

    public void setReason(String value)
    {
        this.reason = value;
    }

    public void setOrigin(AnalyticsEventOrigin value)
    {
        this.origin = value;
    }

    public void setDestination(AnalyticsEvent value)
    {
        this.destination = value;
    }

    public AnalyticsEventOrigin getOrigin()
    {
        return this.origin;
    }

    public Long getSessionId()
    {
        return this.sessionId;
    }

    public String getReason()
    {
        return this.reason;
    }

    public ElementWrapper toNavMessage()
    {
        // Children are added destination first, then origin, and the session id is stored as a
        // little-endian long attribute, the same way fromNavMessage reads it.
        ElementWrapper node = new ElementWrapper("route-request-event");

        // child: destination
        if (this.destination != null)
        {
            node.addChild(this.destination.toElement());
        }

        // child: origin
        if (this.origin != null)
        {
            node.addChild(this.origin.toElement());
        }

        // attribute: sessionId
        if (this.sessionId != null)
        {
            LittleEndianLongAttributes.setLittleEndianLong(node, "nav-session-id", this.sessionId.longValue());
        }

        // attribute: reason
        if (this.reason != null)
        {
            // A null reason is omitted here, while toXml always writes a reason element, empty
            // when reason is null.
            StringAttributes.setString(node, "reason", this.reason);
        }

        return node;
    }

    public String toXml()
    {
        StringBuffer result = new StringBuffer();

        result.append("<route-request-event attribute=\"false\">");

        if (this.sessionId != null)
        {
           // The session id is written as decimal text, tagged as uint32.
           result.append("<nav-session-id attribute=\"true\" type=\"uint32\">");
           result.append(this.sessionId.longValue());
           result.append("</nav-session-id>");
        }

        result.append("<reason attribute=\"true\" type=\"string\">");
        result.append(this.reason != null ? this.reason : "");
        result.append("</reason>");

        if (this.destination != null)
        {
            result.append(this.destination.toXmlString());
        }

        if (this.origin != null)
        {
            result.append(this.origin.toXmlString());
        }

        result.append("</route-request-event>");

        return result.toString();
    }
}
