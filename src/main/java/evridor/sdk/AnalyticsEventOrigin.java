/*
 * Wraps one optional place object and converts it between a parsed XML node and two output forms,
 * an element tree and a markup string. fromXml builds the instance from the node's single place
 * child. toElement and toXmlString each emit an origin wrapper that holds the place only when it
 * is set, so an origin without a place is still written as an empty wrapper.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class AnalyticsEventOrigin
{
    private AnalyticsEventPlace place;
    private static final int DEFAULT_TYPE = 0;
    private static final int SOURCE_TYPE = 5;
    
    public AnalyticsEventOrigin()
    {
    }
    
    /**
     * A null node gives null, so a missing origin stays absent rather than becoming an empty
     * object.
     */
    public static AnalyticsEventOrigin fromXml(Node node)
    {
        if (node == null) {
            return null;
        }
        AnalyticsEventOrigin analyticsEventOrigin = new AnalyticsEventOrigin();
        analyticsEventOrigin.setPlace(AnalyticsEventPlace.fromResponse(ChildLookup.getOnlyChild(node, "analytics-event-place")));
        return analyticsEventOrigin;
    }
    
    public AnalyticsEventPlace getPlace()
    {
        return this.place;
    }
    
    public void setPlace(AnalyticsEventPlace place)
    {
        this.place = place;
    }
    
    public ElementWrapper toElement()
    {
        ElementWrapper elementWrapper = new ElementWrapper("analytics-event-origin");
        if (this.place != null) {
            elementWrapper.addChild(this.place.toXmlElement());
        }
        return elementWrapper;
    }
    
    public String toXmlString()
    {
        final StringBuffer sb = new StringBuffer();
        // The wrapper tag is marked attribute="false", the same marking the other string
        // serializers use for element wrappers.
        sb.append("<analytics-event-origin attribute=\"false\">");
        if (this.place != null) {
            sb.append(this.place.toXmlString());
        }
        sb.append("</analytics-event-origin>");
        return sb.toString();
    }
}
