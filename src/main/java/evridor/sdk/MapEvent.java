/*
 * Wraps one optional place analytics record in a map-event element. fromXml returns null for a
 * null node and otherwise parses the single place child; toElement and toXmlString write the
 * record as an element tree or as an XML string.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class MapEvent {
    private static final int SUB_TYPE_ID = 0;
    private static final int TYPE_ID = 58;
    private AnalyticsEventPlace placeEvent;

    public static MapEvent fromXml(Node node) {
        if (node == null) {
            return null;
        }
        MapEvent mapEvent = new MapEvent();
        mapEvent.setPlaceEvent(AnalyticsEventPlace.fromResponse(ChildLookup.getOnlyChild(node, "analytics-event-place")));
        return mapEvent;
    }

    public AnalyticsEventPlace getPlaceEvent() {
        return this.placeEvent;
    }

    public void setPlaceEvent(AnalyticsEventPlace placeEvent) {
        this.placeEvent = placeEvent;
    }

    public ElementWrapper toElement() {
        ElementWrapper mapEventElement = new ElementWrapper("map-event");
        if (this.placeEvent != null) {
            mapEventElement.addChild(this.placeEvent.toXmlElement());
        }
        return mapEventElement;
    }

    public String toXmlString() {
        StringBuffer sb = new StringBuffer();
        // The string form adds attribute false to the wrapper; a missing place record yields an
        // empty map-event element in both forms.
        sb.append("<map-event attribute=\"false\">");
        if (this.placeEvent != null) {
            sb.append(this.placeEvent.toXmlString());
        }
        sb.append("</map-event>");
        return sb.toString();
    }
}
