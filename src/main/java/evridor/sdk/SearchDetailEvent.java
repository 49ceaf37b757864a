/*
 * Wraps one analytics place as a search detail event. It can be read from a binary Node and
 * written back either as an ElementWrapper or as an XML string.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class SearchDetailEvent {

	private static final int EVENT_TYPE = 87;
	private static final int EVENT_FLAG = 0;
	private AnalyticsEventPlace place;

	/**
	 * A null node gives null. Otherwise the place is read from the single analytics-event-place
	 * child.
	 */
	public static SearchDetailEvent fromElement(Node element) {
		if (element == null) {
			return null;
		}

		SearchDetailEvent result = new SearchDetailEvent();
		Node childElement = ChildLookup.getOnlyChild(element,
				"analytics-event-place");
		result.setPlace(AnalyticsEventPlace.fromResponse(childElement));
		return result;
	}

	public AnalyticsEventPlace getPlace() {
		return place;
	}

	public void setPlace(AnalyticsEventPlace place) {
		this.place = place;
	}

	public ElementWrapper toElement() {
		ElementWrapper searchDetailEvent = new ElementWrapper(
				"search-detail-event");
		if (place != null) {
			searchDetailEvent.addChild(place.toXmlElement());
		}
		return searchDetailEvent;
	}

	/**
	 * Unlike toElement, the XML form carries the fixed attribute="false" on the root.
	 */
	public String toXmlString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<search-detail-event attribute=\"false\">");
		if (place != null) {
			buffer.append(place.toXmlString());
		}
		buffer.append("</search-detail-event>");
		return buffer.toString();
	}
}
