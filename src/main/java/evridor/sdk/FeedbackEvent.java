/*
 * Holds one user feedback record: optional ids, screen and provider strings, a list of issue types
 * and nested destination, origin, place and text parts. parse builds an instance from a binary
 * Node tree, and toEvent writes the same fields back into an ElementWrapper named feedback-event.
 * toXmlString produces an XML text form of the same data, with string fields always present and
 * numeric fields omitted when unset.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import java.util.Enumeration;
import java.util.Vector;

public class FeedbackEvent
{
    private Long navSessionId;
    private String poiId;
    private PlaceInfo place;
    /**
     * A raw Vector of IssueType, created in the constructor so it is never null. getIssueTypes
     * returns this same Vector, so changes made by callers affect this event.
     */
    private Vector issueTypes;
    private String providerId;
    private Integer routeRequestEventId;
    private String screenId;
    private Integer searchQueryEventId;
    private BinaryDataPayload text;
    private Origin origin;
    private Destination destination;
    // character codes of '&' and '?'
    private static final int CHAR_AMPERSAND = 38;
    private static final int CHAR_QUESTION_MARK = 63;

    public FeedbackEvent()
    {
        this.issueTypes = new Vector();
    }

    public Destination getDestination() {
        return this.destination;
    }

    public void setRouteRequestEventId(Integer inRouteRequestEventId) {
        this.routeRequestEventId = inRouteRequestEventId;
    }

    public void setNavSessionId(Long inNavSessionId) {
        this.navSessionId = inNavSessionId;
    }

    public void setPoiId(String inPoiId) {
        this.poiId = inPoiId;
    }

    public void setPlace(PlaceInfo inPlace) {
        this.place = inPlace;
    }

    public void setDestination(Destination inDestination)
    {
        this.destination = inDestination;
    }

    public void addIssueType(IssueType inIssueType) {
        this.issueTypes.addElement(inIssueType);
    }

    public void setText(BinaryDataPayload inText) {
        this.text = inText;
    }

    public void setOrigin(Origin inOrigin) {
        this.origin = inOrigin;
    }

    public Vector getIssueTypes() {
        return this.issueTypes;
    }

    public void setSearchQueryEventId(Integer inSearchQueryEventId) {
        this.searchQueryEventId = inSearchQueryEventId;
    }

    public void setProviderId(String inProviderId) {
        this.providerId = inProviderId;
    }

    public Long getNavSessionId() {
        return this.navSessionId;
    }

    public void setScreenId(String inScreenId) {
        this.screenId = inScreenId;
    }

    public Origin getOrigin() {
        return this.origin;
    }

    public PlaceInfo getPlace() {
        return this.place;
    }

    public String getPoiId() {
        return this.poiId;
    }

    public String getProviderId() {
        return this.providerId;
    }

    public Integer getRouteRequestEventId() {
        return this.routeRequestEventId;
    }

    public String getScreenId() {
        return this.screenId;
    }

    public Integer getSearchQueryEventId() {
        return this.searchQueryEventId;
    }

    public BinaryDataPayload getText() {
        return this.text;
    }

    /**
     * A null node gives null. The three numeric ids are set only when their attribute exists, so
     * missing ones stay null. The string fields and the nested parts are set unconditionally from
     * whatever the lookups return.
     */
    public static FeedbackEvent parse(Node node) {
        if (node == null) {
            return null;
        }
        FeedbackEvent result = new FeedbackEvent();
        result.setDestination(Destination.fromXml(ChildLookup.getOnlyChild(node, "destination")));

        // Every issue-type child is added in the order the enumeration yields it.
        Enumeration issueTypesEnum = node.getChildrenNamed("issue-type");
        while (issueTypesEnum.hasMoreElements()) {
            result.addIssueType(IssueType.fromElement((Node)issueTypesEnum.nextElement()));
        }
        if (node.hasAttribute("nav-session-id")) {
            // Read with the little-endian long helper and boxed, matching how toEvent writes it
            // back.
            result.setNavSessionId(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "nav-session-id")));
        }
        result.setOrigin(Origin.fromXml(ChildLookup.getOnlyChild(node, "origin")));
        result.setPlace(PlaceInfo.fromXml(ChildLookup.getOnlyChild(node, "place")));
        result.setPoiId(StringAttributes.getStringOrEmpty(node, "poi-id"));
        result.setProviderId(StringAttributes.getStringOrEmpty(node, "provider-id"));
        if (node.hasAttribute("route-request-event-id")) {
            result.setRouteRequestEventId(new Integer(IntAttributes.getInt(node, "route-request-event-id")));
        }
        result.setScreenId(StringAttributes.getStringOrEmpty(node, "screen-id"));
        if (node.hasAttribute("search-query-event-id")) {
            result.setSearchQueryEventId(new Integer(IntAttributes.getInt(node, "search-query-event-id")));
        }
        result.setText(BinaryDataPayload.fromElement(ChildLookup.getOnlyChild(node, "text")));

        return result;
    }

    /**
     * Every field is written only when it is non-null. Child elements are added in this order:
     * destination, issue types, origin, place, text, while attributes are set in between as they
     * come.
     */
    public ElementWrapper toEvent() {
        ElementWrapper result = new ElementWrapper("feedback-event");

        if (this.destination != null) {
            result.addChild(this.destination.toXmlElement());
        }
        for (int i = 0; i < this.issueTypes.size(); i++) {
            result.addChild(((IssueType)this.issueTypes.elementAt(i)).toElement());
        }
        if (this.navSessionId != null) {
            LittleEndianLongAttributes.setLittleEndianLong(result, "nav-session-id", this.navSessionId.longValue());
        }
        if (this.origin != null) {
            result.addChild(this.origin.toNbObject());
        }
        if (this.place != null) {
            result.addChild(this.place.toElement());
        }
        if (this.poiId != null) {
            StringAttributes.setString(result, "poi-id", this.poiId);
        }
        if (this.providerId != null) {
            StringAttributes.setString(result, "provider-id", this.providerId);
        }
        if (this.routeRequestEventId != null) {
            IntAttributes.setInt(result, "route-request-event-id", this.routeRequestEventId.intValue());
        }
        if (this.screenId != null) {
            StringAttributes.setString(result, "screen-id", this.screenId);
        }
        if (this.searchQueryEventId != null) {
            IntAttributes.setInt(result, "search-query-event-id", this.searchQueryEventId.intValue());
        }
        if (this.text != null) {
            result.addChild(this.text.toElement());
        }
        return result;
    }

    /**
     * Attribute-flagged elements come first and nested children afterwards. poi-id, provider-id
     * and screen-id are always emitted, with empty content when null. The numeric ids are left out
     * entirely when null.
     */
    public String toXmlString() {
        StringBuffer result = new StringBuffer();

        result.append("<feedback-event attribute=\"false\">");

        if (this.navSessionId != null) {
            result.append("<nav-session-id attribute=\"true\" type=\"uint32\">");
            result.append(this.navSessionId.longValue());
            result.append("</nav-session-id>");
        }
        if (this.poiId != null) {
            result.append("<poi-id attribute=\"true\" type=\"string\">");
            result.append(this.poiId);
        } else {
            result.append("<poi-id attribute=\"true\" type=\"string\">");
            result.append("");
        }

        result.append("</poi-id>");

        if (this.providerId != null) {
            result.append("<provider-id attribute=\"true\" type=\"string\">");
            result.append(this.providerId);
        } else {
            result.append("<provider-id attribute=\"true\" type=\"string\">");
            result.append("");
        }

        result.append("</provider-id>");

        if (this.routeRequestEventId != null) {
            result.append("<route-request-event-id attribute=\"true\" type=\"int32\">");
            result.append(this.routeRequestEventId.intValue());
            result.append("</route-request-event-id>");
        }
        if (this.screenId != null) {
            result.append("<screen-id attribute=\"true\" type=\"string\">");
            result.append(this.screenId);
        } else {
            result.append("<screen-id attribute=\"true\" type=\"string\">");
            result.append("");
        }

        result.append("</screen-id>");

        if (this.searchQueryEventId != null) {
            result.append("<search-query-event-id attribute=\"true\" type=\"int32\">");
            result.append(this.searchQueryEventId.intValue());
            result.append("</search-query-event-id>");
        }
        if (this.destination != null) {
            result.append(this.destination.toXmlString());
        }

        // Issue types are written in insertion order, the same order toEvent uses.
        for (int i = 0; i < this.issueTypes.size(); i++) {
            result.append(((IssueType)this.issueTypes.elementAt(i)).toXmlString());
        }

        if (this.origin != null) {
            result.append(this.origin.toXml());
        }

        if (this.place != null) {
            result.append(this.place.toXmlString());
        }

        if (this.text != null) {
            result.append(this.text.toXmlString());
        }

        result.append("</feedback-event>");

        return result.toString();
    }
}
