package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class WebUrlEvent{
	
	private static final int EVENT_CODE = 111;
	private static final int NONE_CODE = 0;
	private AnalyticsEventPlace place;
	
	/**
	 * Builds a WebUrlEvent from the given node.
	 *
	 * @param encoded
	 *            the node holding the event place
	 * @return WebUrlEvent object, or null if the node is null
	 */
	public static WebUrlEvent fromSource(Node encoded) {
		if (encoded == null) {
			return null;
		}
		WebUrlEvent instance = new WebUrlEvent();

		// The place comes from the single "analytics-event-place" child of the node.
		instance.setPlace(AnalyticsEventPlace.fromResponse (
                ChildLookup.getOnlyChild(encoded,
                        "analytics-event-place")));
		return instance;
	}

	/**
	 * @return the place
	 */
	public AnalyticsEventPlace getPlace() {
		return place;
	}

	/**
	 * @param place
	 *            the place to set
	 */
	public void setPlace(AnalyticsEventPlace place) {
		this.place = place;
	}

	/**
	 * A null place yields an empty weburl-event element.
	 */
	public ElementWrapper buildEvent() {
	    ElementWrapper weburlEvent = new ElementWrapper ("weburl-event");
	    if(this.place != null){
	        weburlEvent.addChild(place.toXmlElement());
	    }
	    return weburlEvent;
	}

	public String toXmlString() {
		StringBuffer xml = new StringBuffer();
		// attribute is always written as "false", and the place is omitted when null.
		xml.append ("<weburl-event attribute=\"false\">");
		if(this.place != null){
			xml.append(place.toXmlString());
		}
		xml.append ("</weburl-event>");
		return xml.toString();
	}

}
