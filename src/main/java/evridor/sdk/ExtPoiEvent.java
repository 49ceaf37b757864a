/*
 * Holds an external POI analytics event made of a name and an optional analytics place. It
 * converts the event from a parsed node and back into an element tree or markup text. fromXml
 * reads the name attribute and the single analytics-event-place child. toXmlElement and
 * toXmlString each write whichever parts are non-null.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

public class ExtPoiEvent {

    private static final int ATTR_VERSION = 0x24;

    private static final int ATTR_TYPE = 0x01;

    private AnalyticsEventPlace analyticsPlace;

    private String name;

    /**
     * A null node yields null, and an absent name attribute becomes an empty string rather than
     * null.
     */
    public static ExtPoiEvent fromXml(Node node) {
        if (node == null) {
            return null;
        }
        ExtPoiEvent eventObject = new ExtPoiEvent();
        eventObject.setAnalyticsPlace(AnalyticsEventPlace
                .fromResponse(ChildLookup.getOnlyChild(node, "analytics-event-place")));
        eventObject.setName(StringAttributes.getStringOrEmpty(node, "name"));
        return eventObject;
    }

    public AnalyticsEventPlace getAnalyticsPlace() {
        return analyticsPlace;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAnalyticsPlace(AnalyticsEventPlace analyticsPlace) {
        this.analyticsPlace = analyticsPlace;
    }

    public String getName() {
        return name;
    }

    /**
     * The place child is added before the name attribute is set, and null parts are left out, so
     * an empty event gives a bare extpoi-event element.
     */
    public ElementWrapper toXmlElement() {
        ElementWrapper eventElement = new ElementWrapper("extpoi-event");
        if (this.analyticsPlace != null) {
            eventElement.addChild(this.analyticsPlace.toXmlElement());
        }
        if (this.name != null) {
            StringAttributes.setString(eventElement, "name", this.name);
        }
        return eventElement;
    }

    /**
     * Unlike the element form, this always writes the name element, empty when name is null, and
     * the place markup follows it.
     */
    public String toXmlString() {
        StringBuffer eventString = new StringBuffer();
        eventString.append("<extpoi-event attribute=\"false\">");
        eventString.append("<name attribute=\"true\" type=\"string\">");
        if (this.name != null) {
            eventString.append(this.name);
        } else {
            eventString.append("");
        }
        eventString.append("</name>");
        if (this.analyticsPlace != null) {
            eventString.append(this.analyticsPlace.toXmlString());
        }
        eventString.append("</extpoi-event>");
        return eventString.toString();
    }
}
