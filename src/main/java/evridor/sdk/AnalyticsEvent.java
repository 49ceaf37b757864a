/*
 * Converts an analytics event between a parsed node tree and XML. fromXml takes the place from the
 * node's "analytics-event-place" child through AnalyticsEventPlace.fromResponse. toElement and
 * toXmlString both emit an "analytics-event-destination" element, which holds the place's own
 * output only when a place is set.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class AnalyticsEvent {
    private static final int PLACE_FLAG = 4;
    private static final int DEFAULT_INDEX = 0;
    
    private AnalyticsEventPlace place;
    
    public static AnalyticsEvent fromXml(Node node) {
        AnalyticsEvent event = null;
        
        // A null node gives a null event rather than an empty one, so callers must check the
        // result.
        if (node == null) {
            return event;
        }
        
        event = new AnalyticsEvent();
        
        Node child = ChildLookup.getOnlyChild(node, "analytics-event-place");
        event.setPlace(AnalyticsEventPlace.fromResponse(child));
        
        return event;
    }
    
    public AnalyticsEventPlace getPlace() {
        return place;
    }
    
    public void setPlace(AnalyticsEventPlace place) {
        this.place = place;
    }
    
    public ElementWrapper toElement() {
        ElementWrapper node = new ElementWrapper("analytics-event-destination");
        
        // With no place set, the element is written with no children.
        if (place != null) {
            node.addChild(place.toXmlElement());
        }
        
        return node;
    }
    
    public String toXmlString() {
        StringBuffer sb = new StringBuffer();
        
        sb.append("<analytics-event-destination attribute=\"" + "false" + "\">");
        
        if (place != null) {
            sb.append(place.toXmlString());
        }
        
        sb.append("</analytics-event-destination>");
        
        return sb.toString();
    }
}
