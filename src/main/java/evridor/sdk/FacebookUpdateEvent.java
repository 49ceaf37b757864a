/*
 * Holds one Facebook update event with at most one place. parse reads the place from a parsed
 * binary node. toElement writes the event as an element tree and toXmlString as XML text, each
 * wrapping the place, when set, in a facebook-update-event element.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

/**
 * A place shared as a Facebook update; the place is the single "analytics-event-place" child.
 */
public class FacebookUpdateEvent
{
    private AnalyticsEventPlace place;

    /**
     * A null node gives null.
     */
    public static FacebookUpdateEvent parse(Node node)
    {
        if (node == null)
            return null;
        FacebookUpdateEvent event = new FacebookUpdateEvent();
        // The result of fromResponse is stored without a null check; both writers below skip a
        // null place.
        event.setPlace(AnalyticsEventPlace.fromResponse(ChildLookup.getOnlyChild(node, "analytics-event-place")));
        return event;
    }

    public AnalyticsEventPlace getPlace()
    {
        return this.place;
    }

    public void setPlace(AnalyticsEventPlace place)
    {
        this.place = place;
    }

    public ElementWrapper toElement() {
        ElementWrapper element = new ElementWrapper("facebook-update-event");
        if (this.place != null)
            element.addChild(this.place.toXmlElement());
        return element;
    }

    public String toXmlString() {
        StringBuffer buffer = new StringBuffer();
        // The text form always carries attribute="false" on its opening tag, which toElement does
        // not set itself. An event with no place gives just the open and close tags.
        buffer.append("<facebook-update-event attribute=\"false\">");
        if (this.place != null)
            buffer.append(this.place.toXmlString());
        buffer.append("</facebook-update-event>");
        return buffer.toString();
    }
}
