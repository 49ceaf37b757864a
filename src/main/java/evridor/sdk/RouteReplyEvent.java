/*
 * Holds the route-reply-event fields as nullable wrappers and builds them from a parsed node. It
 * writes them back either as a binary element or as a tagged string. Null fields are left out of
 * both outputs. fromXml sets a field only when its attribute is present, except distance, which is
 * always set.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;

/**
 * XML wrapper for the route-reply-event tag.
 */
public class RouteReplyEvent {
    private static final int DISTANCE_KEY_UNUSED = 82;

    private static final int DURATION_KEY_UNUSED = 31;

    private Float distance;

    private Integer duration;

    private Long navSessionId;

    private byte[] routeId;

    private Integer routeRequestEventId;

    public RouteReplyEvent() {
    }

    public static RouteReplyEvent fromXml(Node root) {
        // A null root gives null rather than an empty event.
        if (root == null) {
            return null;
        }

        RouteReplyEvent result = new RouteReplyEvent();
        // A missing distance attribute gives 0, so a parsed event never has a null distance, and
        // toXmlElement always writes distance for it.
        float distanceValue = FloatAttributes.getFloatOrZero(root, "distance");
        result.setDistance(new Float(distanceValue));

        if (root.hasAttribute("duration")) {
            result.setDuration(new Integer(IntAttributes
                    .getInt(root, "duration")));
        }

        if (root.hasAttribute("nav-session-id")) {
            // Read with the same little-endian long codec that toXmlElement uses to write it, then
            // boxed.
            long navId = LittleEndianLongAttributes.getLittleEndianLong(root,
                    "nav-session-id");
            result.setNavSessionId(new Long(navId));
        }

        if (root.hasAttribute("route-id")) {
            // The route id is kept as the raw attribute bytes.
            result.setRouteId(root.getAttribute("route-id"));
        }

        if (root.hasAttribute("route-request-event-id")) {
            Integer ridwrap = new Integer(IntAttributes.getInt(root,
                    "route-request-event-id"));
            result.setRouteRequestEventId(ridwrap);
        }

        return result;
    }

    /**
     * Gets the distance.
     */
    public Float getDistance() {
        return distance;
    }

    /**
     * Gets the duration.
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * Gets the navigation session ID
     */
    public Long getNavSessionId() {
        return navSessionId;
    }

    /**
     * Gets the route id
     */
    public byte[] getRouteId() {
        return routeId;
    }

    /**
     * Gets the id of the route request event.
     */
    public Integer getRouteRequestEventId() {
        return routeRequestEventId;
    }

    /**
     * Sets the distance.
     */
    public void setDistance(Float val) {
        distance = val;
    }

    /**
     * Sets the duration.
     */
    public void setDuration(Integer val) {
        duration = val;
    }

    /**
     * Sets the navigation session ID.
     */
    public void setNavSessionId(Long val) {
        navSessionId = val;
    }

    /**
     * Sets the route id.
     */
    public void setRouteId(byte[] val) {
        routeId = val;
    }

    /**
     * Sets the route request event id.
     */
    public void setRouteRequestEventId(Integer val) {
        routeRequestEventId = val;
    }

    /**
     * Returns an element representing the data contained in this class.
     */
    public ElementWrapper toXmlElement() {
        // Each non-null field becomes an attribute with the same name and codec that fromXml
        // reads, so the two methods agree on layout.
        ElementWrapper rre = new ElementWrapper("route-reply-event");

        if (distance != null) {
            FloatAttributes.setFloat(rre, "distance", distance.floatValue());
        }

        if (duration != null) {
            IntAttributes.setInt(rre, "duration", duration.intValue());
        }

        if (navSessionId != null) {
            LittleEndianLongAttributes.setLittleEndianLong(rre,
                    "nav-session-id", navSessionId.longValue());
        }

        if (routeId != null) {
            // The raw bytes are stored here, while toXmlString turns them into text first.
            rre.setAttribute("route-id", routeId);
        }

        if (routeRequestEventId != null) {
            IntAttributes.setInt(rre, "route-request-event-id",
                    routeRequestEventId.intValue());
        }

        return rre;
    }

    /**
     * Returns an XML string representation of the data in this class.
     */
    public String toXmlString() {
        StringBuffer buffer = new StringBuffer();

        // Each field becomes a child tag with attribute="true" and a type name, and the outer tag
        // is marked attribute="false".
        buffer.append("<route-reply-event attribute=\"false\">");

        if (distance != null) {
            buffer.append("<distance attribute=\"true\" type=\"float\">");
            buffer.append(distance.floatValue());
            buffer.append("</distance>");
        }

        if (duration != null) {
            buffer.append("<duration attribute=\"true\" type=\"int32\">");
            buffer.append(duration.intValue());
            buffer.append("</duration>");
        }

        if (navSessionId != null) {
            buffer.append("<nav-session-id attribute=\"true\" type=\"uint32\">");
            buffer.append(navSessionId.longValue());
            buffer.append("</nav-session-id>");
        }

        if (routeId != null) {
            // The bytes are turned into text with a cipher from the NavCore singleton's app
            // config, so this method needs NavCore.getInstance() to return a configured instance
            // whenever a route id is set.
            String idStr = NavCore.getInstance().getAppConfig()
                    .createCipher().encodeToString(routeId);
            buffer.append("<route-id attribute=\"true\" type=\"binary\">");
            buffer.append(idStr);
            buffer.append("</route-id>");
        }

        if (routeRequestEventId != null) {
            buffer
                    .append("<route-request-event-id attribute=\"true\" type=\"int32\">");
            buffer.append(routeRequestEventId.intValue());
            buffer.append("</route-request-event-id>");
        }

        buffer.append("</route-reply-event>");

        return buffer.toString();
    }

}
