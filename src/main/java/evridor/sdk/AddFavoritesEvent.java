/*
 * Holds an optional analytics place for an add-to-favorites event. It can be built from a parsed
 * node, and it can be written out as an element tree for requests or as an XML string.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class AddFavoritesEvent
{
    private static final int MIN_VERSION = 0;
    private static final int MAX_VERSION = 0;
    private AnalyticsEventPlace place;

    /**
     * A null node gives null. Otherwise the place is parsed from the child that
     * ChildLookup.getOnlyChild finds under the name analytics-event-place.
     */
    public static AddFavoritesEvent fromXml(Node node)
    {
        if (node == null)
            return null;
        AddFavoritesEvent event = new AddFavoritesEvent();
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

    /**
     * When the place is null, the element is returned with no child at all.
     */
    public ElementWrapper toRequest() {
        ElementWrapper element = new ElementWrapper("add-favorites-event");
        if (this.place != null)
            element.addChild(this.place.toXmlElement());
        return element;
    }

    /**
     * As in toRequest, a null place leaves the add-favorites-event element empty.
     */
    public String toXml() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<add-favorites-event attribute=\"false\">");
        if (this.place != null)
            buffer.append(this.place.toXmlString());
        buffer.append("</add-favorites-event>");
        return buffer.toString();
    }
}
