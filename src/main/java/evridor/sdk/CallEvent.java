/*
 * Holds one optional place analytics record and converts it between a parsed node and two outgoing
 * forms, an element tree and an XML string. fromXml builds the object from a node and returns null
 * for a null node; toElement and toXmlString each wrap the place record, when present, in a
 * call-event element.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class CallEvent {
    private static final int SUB_TYPE_ID = 0;
    private static final int TYPE_ID = 15;
    private AnalyticsEventPlace placeEvent;

    public static CallEvent fromXml(Node node) {
        if (node == null) {
            return null;
        }
        CallEvent callEvent = new CallEvent();
        callEvent.setPlaceEvent(AnalyticsEventPlace.fromResponse(ChildLookup.getOnlyChild(node, "analytics-event-place")));
        return callEvent;
    }

    public AnalyticsEventPlace getPlaceEvent() {
        return this.placeEvent;
    }

    public void setPlaceEvent(AnalyticsEventPlace placeEvent) {
        this.placeEvent = placeEvent;
    }

    public ElementWrapper toElement() {
        ElementWrapper callEventElement = new ElementWrapper("call-event");
        if (this.placeEvent != null) {
            callEventElement.addChild(this.placeEvent.toXmlElement());
        }
        return callEventElement;
    }

    public String toXmlString() {
        StringBuffer sb = new StringBuffer();
        // The string form marks the wrapper with attribute false, which the element form does not;
        // with no place record both produce an empty call-event.
        sb.append("<call-event attribute=\"false\">");
        if (this.placeEvent != null) {
            sb.append(this.placeEvent.toXmlString());
        }
        sb.append("</call-event>");
        return sb.toString();
    }
}
