/*
 * Models one route-state event: optional scalar fields, an optional position and a list of
 * content-displayed entries. parse fills it from a Node, toBundle writes it back as an
 * ElementWrapper tree and toXml renders it as a string. Boxed types let null mean absent, so both
 * writers skip null fields, except that toXml always emits a state element. The two writers order
 * children differently: toBundle puts content-displayed children first, toXml puts them after the
 * scalar elements and just before position.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;
import java.util.Vector;

public class RouteStateEvent {
  private static final int MAX_CHANNEL_VALUE = 85;
  private static final int GRAY_LEVEL = 255;
  /**
   * Boxed so null can mark an absent value, though parse always sets this one and
   * distanceTraveled.
   */
  private Float distance;
  private Float distanceTraveled;
  private Integer duration;
  private Long navSessionId;
  private Position position;
  /**
   * Raw bytes of the route-id attribute; toXml encodes them with the cipher from the application
   * config instead of writing them directly.
   */
  private byte[] routeId;
  private Integer routeReplyEventId;
  private Integer routeRequestEventId;
  private String state;
  /**
   * ContentDisplayed entries in insertion order; getEvents returns this vector itself, not a copy.
   */
  private Vector events = new Vector();

  /**
   * A null node gives null. Optional attributes are read only after a hasAttribute check, while
   * distance, distance-traveled and state are set unconditionally from getFloatOrZero and
   * getStringOrEmpty.
   */
  public static RouteStateEvent parse(Node paramNode) {
    if (paramNode == null) {
      return null;
    }
    RouteStateEvent localRouteStateEvent = new RouteStateEvent();
    // Each content-displayed child becomes one event, in the order the enumeration yields them.
    Enumeration localEnumeration = paramNode.getChildrenNamed("content-displayed");
    while (localEnumeration.hasMoreElements()) {
      localRouteStateEvent.addEvent(ContentDisplayed.fromElement((Node) localEnumeration.nextElement()));
    }
    // No presence check here, unlike the optional fields below, so distance and distance-traveled
    // are never null after parse and toBundle always writes them back.
    localRouteStateEvent.setDistance(new Float(FloatAttributes.getFloatOrZero(paramNode, "distance")));
    localRouteStateEvent.setDistanceTraveled(new Float(FloatAttributes.getFloatOrZero(paramNode, "distance-traveled")));
    // A missing attribute leaves the field null, and both toBundle and toXml then omit it.
    if (paramNode.hasAttribute("duration")) {
      localRouteStateEvent.setDuration(new Integer(IntAttributes.getInt(paramNode, "duration")));
    }
    if (paramNode.hasAttribute("nav-session-id")) {
      // Read as a little-endian long; toXml later labels it uint32 but prints the full long in
      // decimal.
      localRouteStateEvent.setNavSessionId(new Long(LittleEndianLongAttributes.getLittleEndianLong(paramNode, "nav-session-id")));
    }
    // Set to whatever Position.parse returns for the single position child; a null result means
    // neither writer emits a position.
    localRouteStateEvent.setPosition(Position.parse(ChildLookup.getOnlyChild(paramNode, "position")));
    if (paramNode.hasAttribute("route-id")) {
      // Keeps the attribute's raw bytes with no decoding.
      localRouteStateEvent.setRouteId(paramNode.getAttribute("route-id"));
    }
    if (paramNode.hasAttribute("route-reply-event-id")) {
      localRouteStateEvent.setRouteReplyEventId(new Integer(IntAttributes.getInt(paramNode, "route-reply-event-id")));
    }
    if (paramNode.hasAttribute("route-request-event-id")) {
      localRouteStateEvent.setRouteRequestEventId(new Integer(IntAttributes.getInt(paramNode, "route-request-event-id")));
    }
    // Always set, with no presence check.
    localRouteStateEvent.setState(StringAttributes.getStringOrEmpty(paramNode, "state"));
    return localRouteStateEvent;
  }

  public Vector getEvents() {
    return events;
  }

  public void setDistance(
          Float paramFloat) {
    distance = paramFloat;
  }

  public void setDuration(
          Integer paramInteger) {
    duration = paramInteger;
  }

  public void setNavSessionId(
          Long paramLong) {
    navSessionId = paramLong;
  }

  public void setState(
          String paramString) {
    state = paramString;
  }

  /**
   * Appends at the end, so both writers output events in the order they were added.
   */
  public void addEvent(
          ContentDisplayed paramContentDisplayed) {
    events.addElement(paramContentDisplayed);
  }

  public void setPosition(
          Position paramPosition) {
    position = paramPosition;
  }

  public void setRouteId(
          byte[] paramArrayOfByte) {
    routeId = paramArrayOfByte;
  }

  public Float getDistance() {
    return distance;
  }

  public void setDistanceTraveled(
          Float paramFloat) {
    distanceTraveled = paramFloat;
  }

  public void setRouteReplyEventId(
          Integer paramInteger) {
    routeReplyEventId = paramInteger;
  }

  public Float getDistanceTraveled() {
    return distanceTraveled;
  }

  public void setRouteRequestEventId(
          Integer paramInteger) {
    routeRequestEventId = paramInteger;
  }

  public Integer getDuration() {
    return duration;
  }

  public Long getNavSessionId() {
    return navSessionId;
  }

  public Position getPosition() {
    return position;
  }

  public byte[] getRouteId() {
    return routeId;
  }

  public Integer getRouteReplyEventId() {
    return routeReplyEventId;
  }

  public Integer getRouteRequestEventId() {
    return routeRequestEventId;
  }

  public String getState() {
    return state;
  }

  /**
   * Adds content-displayed children first, then each non-null scalar as a typed attribute, and the
   * position child last; unlike toXml, a null state is left out entirely.
   */
  public ElementWrapper toBundle() {
    ElementWrapper localElementWrapper = new ElementWrapper("route-state-event");
    for (int i = 0; i < events.size(); i++) {
      localElementWrapper.addChild(((ContentDisplayed) events.elementAt(i)).toElement());
    }
    if (distance != null) {
      FloatAttributes.setFloat(localElementWrapper, "distance", distance.floatValue());
    }
    if (distanceTraveled != null) {
      FloatAttributes.setFloat(localElementWrapper, "distance-traveled", distanceTraveled.floatValue());
    }
    if (duration != null) {
      IntAttributes.setInt(localElementWrapper, "duration", duration.intValue());
    }
    if (navSessionId != null) {
      LittleEndianLongAttributes.setLittleEndianLong(localElementWrapper, "nav-session-id", navSessionId.longValue());
    }
    if (position != null) {
      localElementWrapper.addChild(position.toElement());
    }
    if (routeId != null) {
      localElementWrapper.setAttribute("route-id", routeId);
    }
    if (routeReplyEventId != null) {
      IntAttributes.setInt(localElementWrapper, "route-reply-event-id", routeReplyEventId.intValue());
    }
    if (routeRequestEventId != null) {
      IntAttributes.setInt(localElementWrapper, "route-request-event-id", routeRequestEventId.intValue());
    }
    if (state != null) {
      StringAttributes.setString(localElementWrapper, "state", state);
    }
    return localElementWrapper;
  }

  /**
   * Builds the XML by hand: the root tag has attribute="false" and each scalar becomes a child
   * element with attribute="true" and a type name. Example: distance 12.5 with every other field
   * null and no events gives <route-state-event attribute="false"><distance attribute="true"
   * type="float">12.5</distance><state attribute="true"
   * type="string"></state></route-state-event>.
   */
  public String toXml() {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("<route-state-event attribute=\"").append(false).append("\">");
    // Reused, first for the encoded route id and then for the state text.
    String str;
    if (distance != null) {
      localStringBuffer.append("<distance attribute=\"").append(true).append("\" type=\"").append("float")
              .append("\">");
      localStringBuffer.append(distance.floatValue());
      localStringBuffer.append("</distance>");
    }
    if (distanceTraveled != null) {
      localStringBuffer.append("<distance-traveled attribute=\"").append(true).append("\" type=\"").append("float")
              .append("\">");
      localStringBuffer.append(distanceTraveled.floatValue());
      localStringBuffer.append("</distance-traveled>");
    }
    if (duration != null) {
      localStringBuffer.append("<duration attribute=\"").append(true).append("\" type=\"").append("int32")
              .append("\">");
      localStringBuffer.append(duration.intValue());
      localStringBuffer.append("</duration>");
    }
    if (navSessionId != null) {
      localStringBuffer.append("<nav-session-id attribute=\"").append(true).append("\" type=\"").append("uint32")
              .append("\">");
      localStringBuffer.append(navSessionId.longValue());
      localStringBuffer.append("</nav-session-id>");
    }
    if (routeId != null) {
      // The route id is encoded by the cipher that NavCore's app config creates, and the resulting
      // string becomes the element body.
      str = NavCore.getInstance().getAppConfig().createCipher()
              .encodeToString(routeId);
      localStringBuffer.append("<route-id attribute=\"").append(true).append("\" type=\"").append("binary")
              .append("\">");
      localStringBuffer.append(str);
      localStringBuffer.append("</route-id>");
    }
    if (routeReplyEventId != null) {
      localStringBuffer.append("<route-reply-event-id attribute=\"").append(true).append("\" type=\"").append("int32")
              .append("\">");
      localStringBuffer.append(routeReplyEventId.intValue());
      localStringBuffer.append("</route-reply-event-id>");
    }
    if (routeRequestEventId != null) {
      localStringBuffer.append("<route-request-event-id attribute=\"").append(true).append("\" type=\"")
              .append("int32").append("\">");
      localStringBuffer.append(routeRequestEventId.intValue());
      localStringBuffer.append("</route-request-event-id>");
    }
    // Both branches write the same opening tag and differ only in the body, so a null state still
    // produces an empty state element.
    if (state != null) {
      localStringBuffer.append("<state attribute=\"").append(true).append("\" type=\"").append("string")
              .append("\">");
      str = state;
    } else {
      localStringBuffer.append("<state attribute=\"").append(true).append("\" type=\"").append("string")
              .append("\">");
      str = "";
    }
    localStringBuffer.append(str);
    localStringBuffer.append("</state>");
    // Events and position follow the scalar elements here, whereas toBundle places events before
    // them.
    for (int i = 0; i < events.size(); i++) {
      localStringBuffer.append(((ContentDisplayed) events.elementAt(i)).toXml());
    }
    if (position != null) {
      localStringBuffer.append(position.toXmlString());
    }
    localStringBuffer.append("</route-state-event>");
    return localStringBuffer.toString();
  }
}
