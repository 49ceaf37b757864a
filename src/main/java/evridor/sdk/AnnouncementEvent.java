/*
 * Holds one announcement event and converts it between a binary node tree and two outputs.
 * fromNode reads the attributes and the position and traffic-announcement-info children, toNode
 * writes them back as an announcement-event element, and toXml renders a tagged text form.
 * Optional numeric fields are boxed so that null can mean absent. Both writers skip null fields,
 * so an event read without an optional attribute is written without it.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

public class AnnouncementEvent {
	private String announcement;
	private Float distance;
	private Integer duration;
	private Long navSessionId;
	private Position position;
	private Integer routeReplyEventId;
	private Integer routeRequestEventId;
	private TrafficAnnouncement trafficInfo;

	private static final int FLAG_ALL_BITS = 63;

	private static final int FLAG_LOW_BITS = 7;

	/**
	 * Returns null for a null node. Distance is always set, through getFloatOrZero. Duration,
	 * session id and the two event ids are set only when their attribute exists, and otherwise
	 * stay null.
	 */
	public static AnnouncementEvent fromNode(Node node) {
		if (node == null) {
			return null;
		}
		AnnouncementEvent announcementEvent = new AnnouncementEvent();
		announcementEvent.setAnnouncement(StringAttributes.getStringOrEmpty(node, "announcement"));

		announcementEvent.setDistance(new Float(FloatAttributes.getFloatOrZero(node, "distance")));
		if (node.hasAttribute("duration")) {
			announcementEvent.setDuration(new Integer(IntAttributes.getInt(node, "duration")));
		}
		// The session id is read as a little-endian long and boxed, matching the writer used in
		// toNode.
		if (node.hasAttribute("nav-session-id")) {
			announcementEvent
					.setNavSessionId(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "nav-session-id")));
		}
		// Position and traffic info are each parsed from the sole child of that name; their
		// parsers decide what a missing child yields.
		announcementEvent.setPosition(Position.parse(ChildLookup.getOnlyChild(node, "position")));
		if (node.hasAttribute("route-reply-event-id")) {
			announcementEvent
					.setRouteReplyEventId(new Integer(IntAttributes.getInt(node, "route-reply-event-id")));
		}
		if (node.hasAttribute("route-request-event-id")) {
			announcementEvent
					.setRouteRequestEventId(new Integer(IntAttributes.getInt(node, "route-request-event-id")));
		}
		announcementEvent.setTrafficInfo(
				TrafficAnnouncement.parse(ChildLookup.getOnlyChild(node, "traffic-announcement-info")));
		return announcementEvent;
	}

	public String getAnnouncement() {
		return this.announcement;
	}

	public Float getDistance() {
		return this.distance;
	}

	public Integer getDuration() {
		return this.duration;
	}

	public Long getNavSessionId() {
		return this.navSessionId;
	}

	public Position getPosition() {
		return this.position;
	}

	public Integer getRouteReplyEventId() {
		return this.routeReplyEventId;
	}

	public Integer getRouteRequestEventId() {
		return this.routeRequestEventId;
	}

	public TrafficAnnouncement getTrafficInfo() {
		return this.trafficInfo;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public void setDistance(Float distance) {
		this.distance = distance;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public void setNavSessionId(Long navSessionId) {
		this.navSessionId = navSessionId;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	public void setRouteReplyEventId(Integer routeReplyEventId) {
		this.routeReplyEventId = routeReplyEventId;
	}

	public void setRouteRequestEventId(Integer routeRequestEventId) {
		this.routeRequestEventId = routeRequestEventId;
	}

	public void setTrafficInfo(TrafficAnnouncement trafficInfo) {
		this.trafficInfo = trafficInfo;
	}

	/**
	 * Builds the element from non-null fields only. Position and traffic info become child
	 * elements, and every other field becomes an attribute.
	 */
	public ElementWrapper toNode() {
		ElementWrapper elementWrapper = new ElementWrapper("announcement-event");
		if (this.announcement != null) {
			StringAttributes.setString(elementWrapper, "announcement", this.announcement);
		}
		if (this.distance != null) {
			FloatAttributes.setFloat(elementWrapper, "distance", this.distance.floatValue());
		}
		if (this.duration != null) {
			IntAttributes.setInt(elementWrapper, "duration", this.duration.intValue());
		}
		if (this.navSessionId != null) {
			LittleEndianLongAttributes.setLittleEndianLong(elementWrapper, "nav-session-id",
					this.navSessionId.longValue());
		}

		if (this.position != null) {
			elementWrapper.addChild(this.position.toElement());
		}
		if (this.routeReplyEventId != null) {
			IntAttributes.setInt(elementWrapper, "route-reply-event-id", this.routeReplyEventId.intValue());
		}
		if (this.routeRequestEventId != null) {
			IntAttributes.setInt(elementWrapper, "route-request-event-id",
					this.routeRequestEventId.intValue());
		}
		if (this.trafficInfo != null) {
			elementWrapper.addChild(this.trafficInfo.toNode());
		}
		return elementWrapper;
	}

	/**
	 * Unlike toNode, this always writes the announcement element, with empty text when the field
	 * is null. Position and traffic info are appended after all scalar fields. For example, a
	 * session id of 5 is written as <nav-session-id attribute="true"
	 * type="uint32">5</nav-session-id>.
	 */
	public String toXml() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<announcement-event attribute=\"false\">");
		if (this.announcement != null) {
			stringBuffer.append("<announcement attribute=\"true\" type=\"string\">");
			stringBuffer.append(this.announcement);
		} else {
			stringBuffer.append("<announcement attribute=\"true\" type=\"string\">");
			stringBuffer.append("");
		}
		stringBuffer.append("</announcement>");
		if (this.distance != null) {
			stringBuffer.append("<distance attribute=\"true\" type=\"float\">");
			stringBuffer.append(this.distance.floatValue());
			stringBuffer.append("</distance>");
		}
		if (this.duration != null) {
			stringBuffer.append("<duration attribute=\"true\" type=\"int32\">");
			stringBuffer.append(this.duration.intValue());
			stringBuffer.append("</duration>");
		}
		if (this.navSessionId != null) {
			stringBuffer.append("<nav-session-id attribute=\"true\" type=\"uint32\">");
			stringBuffer.append(this.navSessionId.longValue());
			stringBuffer.append("</nav-session-id>");
		}
		if (this.routeReplyEventId != null) {
			stringBuffer.append("<route-reply-event-id attribute=\"true\" type=\"int32\">");
			stringBuffer.append(this.routeReplyEventId.intValue());
			stringBuffer.append("</route-reply-event-id>");
		}
		if (this.routeRequestEventId != null) {
			stringBuffer.append("<route-request-event-id attribute=\"true\" type=\"int32\">");
			stringBuffer.append(this.routeRequestEventId.intValue());
			stringBuffer.append("</route-request-event-id>");
		}
		if (this.position != null) {
			stringBuffer.append(this.position.toXmlString());
		}

		if (this.trafficInfo != null) {
			stringBuffer.append(this.trafficInfo.toXmlString());
		}
		stringBuffer.append("</announcement-event>");
		return stringBuffer.toString();
	}
}
