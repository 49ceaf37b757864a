/*
 * Holds the analytics place of a reveal-description event. parse reads it from a response node,
 * and toBundle or toXml write it back as an element tree or as an XML string.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class RevealDescriptionEvent
{
    private static final int EVENT_CODE = 81;
    private static final int EVENT_FLAGS = 0;
    private AnalyticsEventPlace place;

    /**
     * Returns null for a null node. Otherwise the event holds whatever
     * AnalyticsEventPlace.fromResponse makes of the single analytics-event-place child.
     */
    public static RevealDescriptionEvent parse(Node actionEvent){
        if (actionEvent == null) {
            return null;
        }
        RevealDescriptionEvent event = new RevealDescriptionEvent();
        Node placeNode = ChildLookup.getOnlyChild(actionEvent, "analytics-event-place");
        event.setPlace(AnalyticsEventPlace.fromResponse(placeNode));
        return event;
    }

    public AnalyticsEventPlace getPlace()
    {
        return place;
    }

    public void setPlace(AnalyticsEventPlace place)
    {
        this.place = place;
    }

    public ElementWrapper toBundle(){
        ElementWrapper aef = new ElementWrapper("reveal-description-event");

        if (place != null) {
            aef.addChild(place.toXmlElement());
        }

        return aef;
    }

    /**
     * Without a place, only the empty reveal-description-event wrapper is written.
     */
    public String toXml(){
        StringBuffer xmlString = new StringBuffer();
        xmlString.append("<reveal-description-event attribute=\"false\">");
        if (place != null)
        {
           xmlString.append(place.toXmlString());
        }
        xmlString.append("</reveal-description-event>");
        return xmlString.toString();

    }
}
