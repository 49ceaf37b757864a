/*
 * Converts an arrival event between a binary node tree and two output forms, an ElementWrapper
 * tuple and a hand-built XML string. parse fills a new instance from a node, while toTuple and
 * toXml read the same four fields back out. Optional fields stay null when their attribute is
 * missing, and both writers skip null fields, so only what was present gets written again.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;

public class ArrivalEvent2 {

	private static final int MIN_FORMAT = 10;
	private static final int MAX_FORMAT = 7;
	private AnalyticsEventPlace place;
	private Long sessionId;
	private byte[] routeId;
	private Integer routeRequestEventId;
	/**
	 * Returns null for a null node; otherwise the place is always set from the
	 * analytics-event-place child, and the other three fields only when the node carries the
	 * matching attribute.
	 */
	public static ArrivalEvent2 parse(Node node) {
		if (node == null) {
			return null;
		}
		ArrivalEvent2 arrivalEvent = new ArrivalEvent2();
		arrivalEvent.setPlace(AnalyticsEventPlace.fromResponse(ChildLookup.getOnlyChild(node, "analytics-event-place")));
		if (node.hasAttribute("nav-session-id")) {
			// The session id is read as a little-endian long attribute and boxed so that null can
			// mean absent.
			arrivalEvent.setSessionId(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "nav-session-id")));
		}
		if(node.hasAttribute("route-id")) {
			arrivalEvent.setRouteId(node.getAttribute("route-id"));
		}
		if(node.hasAttribute("route-request-event-id")) {
			arrivalEvent.setRouteRequestEventId(new Integer(IntAttributes.getInt(node, "route-request-event-id")));
		}
		return arrivalEvent;
	}

	public AnalyticsEventPlace getPlace() {
		return place;
	}

	public void setRouteRequestEventId(Integer routeRequestEventId) {
		this.routeRequestEventId = routeRequestEventId;
	}

	public void setSessionId(Long sessionId) {
		this.sessionId = sessionId;
	}

	public void setPlace(AnalyticsEventPlace place) {
		this.place = place;
	}
	public void setRouteId(byte[] id) {
		this.routeId = id;
	}

	public Long getSessionId() {
		return sessionId;
	}

	public byte[] getRouteId() {
		return routeId;
	}
	
	public Integer getRouteRequestEventId() {
		return routeRequestEventId;
	}
	
	public ElementWrapper toTuple() {
		ElementWrapper arrivalElement = new ElementWrapper("arrival-event");
		if (place != null) {
			// In the tuple the place becomes a child element, while the other fields become
			// attributes of arrival-event itself.
			arrivalElement.addChild(place.toXmlElement());
		}
		if (sessionId != null) {
			LittleEndianLongAttributes.setLittleEndianLong(arrivalElement, "nav-session-id", sessionId.longValue());
		}
		if(routeId != null){
			arrivalElement.setAttribute("route-id", routeId);
		}
		if(routeRequestEventId != null) {
			IntAttributes.setInt(arrivalElement, "route-request-event-id", routeRequestEventId.intValue());
		}
		return arrivalElement;
	}
	public String toXml() {
		StringBuffer xml = new StringBuffer();
		xml.append("<arrival-event attribute=\"false\">");
		if (sessionId != null) {
			xml.append("<nav-session-id attribute=\"true\" type=\"uint32\">");
			xml.append(sessionId.longValue());
			xml.append("</nav-session-id>");
		}
		if(routeId != null){
			// The raw route-id bytes are turned into text with a cipher from the app configuration
			// reached through the NavCore singleton, so that singleton is only touched when a
			// route id is set.
			String encodedBinaryData = NavCore.getInstance().getAppConfig().createCipher().encodeToString(this.routeId);
			xml.append("<route-id attribute=\"true\" type=\"binary\">");
			xml.append(encodedBinaryData);
			xml.append("</route-id>");	
		}
		if(routeRequestEventId != null) {
			xml.append("<route-request-event-id attribute=\"true\" type=\"int32\">");
			xml.append(routeRequestEventId.intValue());
			xml.append("</route-request-event-id>");
		}
		// Unlike toTuple, the place markup comes after the attribute elements here.
		if (place != null) {
			xml.append(place.toXmlString());
		}
		xml.append("</arrival-event>");
		return xml.toString();
	}
}
