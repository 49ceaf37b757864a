package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

/**
 * Represents an analytics impression event
 *  
 */
public class ImpressionEvent {
	private static final int CODE = 49;
	
	private static final int DEFAULT_VALUE = 0;
	
	private AnalyticsEventPlace event;
	
	/**
	 * To build ImpressionEvent from result Node
	 * 
	 * @param node
	 * @return ImpressionEvent
	 */
	public static ImpressionEvent fromNode(Node node) {
		// A null node gives null, not an empty event.
		if (node == null) {
			return null;
		}
		
		ImpressionEvent ie = new ImpressionEvent();
		ie.setEvent(AnalyticsEventPlace.fromResponse(ChildLookup.getOnlyChild(node, 
			"analytics-event-place")));
			
		return ie;
	}
	
	/**
	 * @return the event
	 */
	public AnalyticsEventPlace getEvent() {
		return event;
	}

	/**
	 * @param event the event to set
	 */
	public void setEvent(AnalyticsEventPlace event) {
		this.event = event;
	}
	
	/**
	 * Generate the ElementWrapper for ImpressionEvent
	 * 
	 * @return ElementWrapper
	 */
	public ElementWrapper toRequestElement() {
		ElementWrapper ie = new ElementWrapper("impression-event");
		if (event != null) {
			// Without an event, the element is sent with no child.
			ie.addChild(event.toXmlElement());
		}
		return ie;
	}
	
	/**
	 * generates a XML string of the object
	 * 
	 * @return
	 */
	public String toXml() {
	    StringBuffer sb = new StringBuffer();
        // The attribute is always written as false.
        sb.append("<impression-event attribute=\"false\">");
        if (null != event) {
        	sb.append(event.toXmlString());
        }
        sb.append("</impression-event>");
        return sb.toString();
	}

}
