/*
 * Holds one analytics event record as a set of optional parts: a raw active-session byte value,
 * three numeric attributes (id, session id and timestamp), and one field for each kind of
 * sub-event, each null until set. parse fills the object from a binary Node: it checks for the
 * three attributes and hands each named child to that sub-event type's own factory.
 * toBinaryElement rebuilds a binary element from whatever is non-null, and toXml renders the same
 * content as text. No part is required on either path, so an object with nothing set produces a
 * bare analytics-event element in both forms.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.LongAttributes;

public class AnalyticsEvent2 {
    private static final int MAX_RETRIES = 3;
    private static final int MAX_QUEUE = 15;
    /**
     * Each sub-event field below is filled by parse from the child of the matching name.
     * toBinaryElement and toXml emit it only when it is non-null, so null always means the part is
     * absent.
     */
    private SearchDetailEvent searchDetailEvent;
    private SearchQuery searchQueryEvent;
    /**
     * Boxed so that null can mean the session-id attribute was absent. A primitive would leave no
     * way to tell an unset value from a real one, and both outputs would then include it.
     */
    private Long sessionId;
    private SessionStartEvent sessionStartEvent;
    private SettingsChangeEvent settingsChangeEvent;
    private ShareEvent shareEvent;
    private TransactionDetailView transactionDetailViewEvent;
    private TransactionEvent transactionEvent;
    /**
     * Read and written under the short attribute name ts in both the binary and the text form.
     */
    private Long timestamp;
    private UserActionEvent userActionEvent;
    private WebUrlEvent weburlEvent;
    private WifiProbesEvent wifiProbesEvent;
    /**
     * Raw bytes kept exactly as given. The binary form carries them directly as an attribute,
     * while toXml first turns them into text through the app config's encoder.
     */
    private byte[] activeSession;
    private AddFavoritesEvent addFavoritesEvent;
    private AnnouncementEvent announcementEvent;
    private AppErrorEvent appErrorEvent;
    private ArrivalEvent arrivalEvent;
    private ArrivalEvent2 arrivalEvent2;
    private AsrEvent2 asrEvent;
    private CallEvent callEvent;
    private CouponAnalyticsEvent couponAnalyticsActionEvent;
    private ExtPoiEvent extPoiEvent;
    private FacebookUpdateEvent facebookUpdateEvent;
    private FeedbackEvent feedbackEvent;
    private GpsProbesEvent gpsProbesEvent;
    /**
     * Read and written under the attribute name id. Null means the attribute is absent, and both
     * outputs then leave it out.
     */
    private Long id;
    private ImpressionEvent impressionEvent;
    private InvocationContext2 invocationContext;
    private MapEvent mapEvent;
    /**
     * Carried as a child element named metadata, handled the same way as the sub-event children.
     */
    private ItemMetadata metadata;
    private NavInvocationEvent2 navInvocationEvent;
    private PlaceMessageEvent placeMessageEvent;
    private RevealDescriptionEvent revealDescriptionEvent;
    private RouteReplyEvent routeReplyEvent;
    private RouteRequestEvent routeRequestEvent;
    private RouteStateEvent routeStateEvent;

    /**
     * Returns null for a null node. Otherwise it returns a new instance, even when the node has
     * none of the recognised attributes or children. Attributes are read only when present, so a
     * missing one leaves its field null rather than zero. Each child lookup result goes straight
     * to that type's factory, and the factory's return value is stored unchanged. How an absent
     * child is handled is therefore up to ChildLookup and each factory.
     */
    public static AnalyticsEvent2 parse(Node node) {
        if (node == null) {
            return null;
        }
        AnalyticsEvent2 analyticsEvent2 = new AnalyticsEvent2();
        // The byte array is stored as returned by getAttribute; no copy is made here.
        if (node.hasAttribute("active-session")) {
            analyticsEvent2.setActiveSession(node.getAttribute("active-session"));
        }
        // Children are matched by exact element name. Factory method names differ by type
        // (fromXml, fromNode, fromElement, parse, fromNavMessage, fromSource), but each takes the
        // child node and yields the value its setter stores. A round trip keeps a part only if its
        // name here matches the element name its serializer writes.
        analyticsEvent2.setAddFavoritesEvent(AddFavoritesEvent.fromXml(ChildLookup.getOnlyChild(node, "add-favorites-event")));
        analyticsEvent2.setAnnouncementEvent(AnnouncementEvent.fromNode(ChildLookup.getOnlyChild(node, "announcement-event")));
        analyticsEvent2.setAppErrorEvent(AppErrorEvent.fromElement(ChildLookup.getOnlyChild(node, "app-error-event")));
        analyticsEvent2.setArrivalEvent(ArrivalEvent.parse(ChildLookup.getOnlyChild(node, "arrival-event")));
        analyticsEvent2.setArrivalEvent2(ArrivalEvent2.parse(ChildLookup.getOnlyChild(node, "arrival-event")));
        analyticsEvent2.setAsrEvent(AsrEvent2.parse(ChildLookup.getOnlyChild(node, "asr-event")));
        analyticsEvent2.setCallEvent(CallEvent.fromXml(ChildLookup.getOnlyChild(node, "call-event")));
        analyticsEvent2.setCouponAnalyticsActionEvent(CouponAnalyticsEvent.fromXml(ChildLookup.getOnlyChild(node, "coupon-analytics-action-event")));
        analyticsEvent2.setExtPoiEvent(ExtPoiEvent.fromXml(ChildLookup.getOnlyChild(node, "extpoi-event")));
        analyticsEvent2.setFacebookUpdateEvent(FacebookUpdateEvent.parse(ChildLookup.getOnlyChild(node, "facebook-update-event")));
        analyticsEvent2.setFeedbackEvent(FeedbackEvent.parse(ChildLookup.getOnlyChild(node, "feedback-event")));
        analyticsEvent2.setGpsProbesEvent(GpsProbesEvent.fromXml(ChildLookup.getOnlyChild(node, "gps-probes-event")));
        // Like every attribute, id is guarded by hasAttribute. It stays null when the node lacks
        // it, and both outputs then omit it.
        if (node.hasAttribute("id")) {
            analyticsEvent2.setId(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "id")));
        }
        analyticsEvent2.setImpressionEvent(ImpressionEvent.fromNode(ChildLookup.getOnlyChild(node, "impression-event")));
        // invocation-context is read as a child element, like the sub-events, not as an attribute.
        analyticsEvent2.setInvocationContext(InvocationContext2.fromXml(ChildLookup.getOnlyChild(node, "invocation-context")));
        analyticsEvent2.setMapEvent(MapEvent.fromXml(ChildLookup.getOnlyChild(node, "map-event")));
        analyticsEvent2.setMetadata(ItemMetadata.parse(ChildLookup.getOnlyChild(node, "metadata")));
        analyticsEvent2.setNavInvocationEvent(NavInvocationEvent2.parse(ChildLookup.getOnlyChild(node, "nav-invocation-event")));
        analyticsEvent2.setPlaceMessageEvent(PlaceMessageEvent.fromElement(ChildLookup.getOnlyChild(node, "place-message-event")));
        analyticsEvent2.setRevealDescriptionEvent(RevealDescriptionEvent.parse(ChildLookup.getOnlyChild(node, "reveal-description-event")));
        analyticsEvent2.setRouteReplyEvent(RouteReplyEvent.fromXml(ChildLookup.getOnlyChild(node, "route-reply-event")));
        analyticsEvent2.setRouteRequestEvent(RouteRequestEvent.fromNavMessage(ChildLookup.getOnlyChild(node, "route-request-event")));
        analyticsEvent2.setRouteStateEvent(RouteStateEvent.parse(ChildLookup.getOnlyChild(node, "route-state-event")));
        analyticsEvent2.setSearchDetailEvent(SearchDetailEvent.fromElement(ChildLookup.getOnlyChild(node, "search-detail-event")));
        analyticsEvent2.setSearchQueryEvent(SearchQuery.fromElement(ChildLookup.getOnlyChild(node, "search-query-event")));
        if (node.hasAttribute("session-id")) {
            analyticsEvent2.setSessionId(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "session-id")));
        }
        analyticsEvent2.setSessionStartEvent(SessionStartEvent.parse(ChildLookup.getOnlyChild(node, "session-start-event")));
        analyticsEvent2.setSettingsChangeEvent(SettingsChangeEvent.parse(ChildLookup.getOnlyChild(node, "settings-change-event")));
        analyticsEvent2.setShareEvent(ShareEvent.parse(ChildLookup.getOnlyChild(node, "share-event")));
        analyticsEvent2.setTransactionDetailViewEvent(TransactionDetailView.parse(ChildLookup.getOnlyChild(node, "transaction-detail-view-event")));
        analyticsEvent2.setTransactionEvent(TransactionEvent.fromElement(ChildLookup.getOnlyChild(node, "transaction-event")));
        // The timestamp is read from the attribute named ts and boxed before being stored.
        if (node.hasAttribute("ts")) {
            analyticsEvent2.setTimestamp(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "ts")));
        }
        analyticsEvent2.setUserActionEvent(UserActionEvent.parse(ChildLookup.getOnlyChild(node, "user-action-event")));
        analyticsEvent2.setWeburlEvent(WebUrlEvent.fromSource(ChildLookup.getOnlyChild(node, "weburl-event")));
        analyticsEvent2.setWifiProbesEvent(WifiProbesEvent.fromXml(ChildLookup.getOnlyChild(node, "wifi-probes-event")));
        return analyticsEvent2;
    }

    /**
     * Null when parse found no session-id attribute and setSessionId was never given a value.
     */
    public Long getSessionId() {
        return this.sessionId;
    }

    public SessionStartEvent getSessionStartEvent() {
        return this.sessionStartEvent;
    }

    public SettingsChangeEvent getSettingsChangeEvent() {
        return this.settingsChangeEvent;
    }

    public ShareEvent getShareEvent() {
        return this.shareEvent;
    }

    public TransactionDetailView getTransactionDetailViewEvent() {
        return this.transactionDetailViewEvent;
    }

    public TransactionEvent getTransactionEvent() {
        return this.transactionEvent;
    }

    /**
     * Null unless a ts attribute was parsed or setTimestamp was called. The value passes through
     * with no unit conversion anywhere in this class.
     */
    public Long getTimestamp() {
        return this.timestamp;
    }

    public UserActionEvent getUserActionEvent() {
        return this.userActionEvent;
    }

    public WebUrlEvent getWeburlEvent() {
        return this.weburlEvent;
    }

    public WifiProbesEvent getWifiProbesEvent() {
        return this.wifiProbesEvent;
    }

    /**
     * Builds a fresh element named analytics-event on each call and attaches only the non-null
     * parts. They go in the same order parse reads them, and the three numeric values are set as
     * attributes at their places in that order. Each sub-event supplies its own child element
     * through its own serializer method, and whatever that method returns is added without
     * inspection.
     */
    public ElementWrapper toBinaryElement() {
        ElementWrapper elementWrapper = new ElementWrapper("analytics-event");
        // A field set to null simply disappears from the element; neither a placeholder attribute
        // nor an empty child is written.
        if (this.activeSession != null) {
            elementWrapper.setAttribute("active-session", this.activeSession);
        }
        if (this.addFavoritesEvent != null) {
            elementWrapper.addChild(this.addFavoritesEvent.toRequest());
        }
        if (this.announcementEvent != null) {
            elementWrapper.addChild(this.announcementEvent.toNode());
        }
        if (this.appErrorEvent != null) {
            elementWrapper.addChild(this.appErrorEvent.toElement());
        }
        if (this.arrivalEvent != null) {
            elementWrapper.addChild(this.arrivalEvent.toElement());
        }
        if (this.arrivalEvent2 != null) {
            elementWrapper.addChild(this.arrivalEvent2.toTuple());
        }
        if (this.asrEvent != null) {
            elementWrapper.addChild(this.asrEvent.toEvent());
        }
        if (this.callEvent != null) {
            elementWrapper.addChild(this.callEvent.toElement());
        }
        if (this.couponAnalyticsActionEvent != null) {
            elementWrapper.addChild(this.couponAnalyticsActionEvent.toXmlElement());
        }
        if (this.extPoiEvent != null) {
            elementWrapper.addChild(this.extPoiEvent.toXmlElement());
        }
        if (this.facebookUpdateEvent != null) {
            elementWrapper.addChild(this.facebookUpdateEvent.toElement());
        }
        if (this.feedbackEvent != null) {
            elementWrapper.addChild(this.feedbackEvent.toEvent());
        }
        if (this.gpsProbesEvent != null) {
            elementWrapper.addChild(this.gpsProbesEvent.toElement());
        }
        if (this.id != null) {
            LongAttributes.setLong(elementWrapper, "id", this.id.longValue());
        }
        if (this.impressionEvent != null) {
            elementWrapper.addChild(this.impressionEvent.toRequestElement());
        }
        if (this.invocationContext != null) {
            elementWrapper.addChild(this.invocationContext.toElement());
        }
        if (this.mapEvent != null) {
            elementWrapper.addChild(this.mapEvent.toElement());
        }
        if (this.metadata != null) {
            elementWrapper.addChild(this.metadata.toElement());
        }
        if (this.navInvocationEvent != null) {
            elementWrapper.addChild(this.navInvocationEvent.toEvent());
        }
        if (this.placeMessageEvent != null) {
            elementWrapper.addChild(this.placeMessageEvent.toElement());
        }
        if (this.revealDescriptionEvent != null) {
            elementWrapper.addChild(this.revealDescriptionEvent.toBundle());
        }
        if (this.routeReplyEvent != null) {
            elementWrapper.addChild(this.routeReplyEvent.toXmlElement());
        }
        if (this.routeRequestEvent != null) {
            // Serializer method names vary by type, such as toNavMessage here. Renaming one
            // requires updating both this call and the matching call in toXml.
            elementWrapper.addChild(this.routeRequestEvent.toNavMessage());
        }
        if (this.routeStateEvent != null) {
            elementWrapper.addChild(this.routeStateEvent.toBundle());
        }
        if (this.searchDetailEvent != null) {
            elementWrapper.addChild(this.searchDetailEvent.toElement());
        }
        if (this.searchQueryEvent != null) {
            elementWrapper.addChild(this.searchQueryEvent.toElement());
        }
        // The session-id attribute sits among the children by its place in the name order, not
        // grouped with the other attributes.
        if (this.sessionId != null) {
            LongAttributes.setLong(elementWrapper, "session-id", this.sessionId.longValue());
        }
        if (this.sessionStartEvent != null) {
            elementWrapper.addChild(this.sessionStartEvent.toRequest());
        }
        if (this.settingsChangeEvent != null) {
            elementWrapper.addChild(this.settingsChangeEvent.toNode());
        }
        if (this.shareEvent != null) {
            elementWrapper.addChild(this.shareEvent.toNavBuilderObject());
        }
        if (this.transactionDetailViewEvent != null) {
            elementWrapper.addChild(this.transactionDetailViewEvent.toEvent());
        }
        if (this.transactionEvent != null) {
            elementWrapper.addChild(this.transactionEvent.toXmlNode());
        }
        if (this.timestamp != null) {
            LongAttributes.setLong(elementWrapper, "ts", this.timestamp.longValue());
        }
        if (this.userActionEvent != null) {
            elementWrapper.addChild(this.userActionEvent.toElement());
        }
        if (this.weburlEvent != null) {
            elementWrapper.addChild(this.weburlEvent.buildEvent());
        }
        if (this.wifiProbesEvent != null) {
            elementWrapper.addChild(this.wifiProbesEvent.toElement());
        }
        return elementWrapper;
    }

    /**
     * Produces the text form in one pass. It writes the opening element, then the four
     * attribute-valued parts as nested elements tagged attribute="true" with a type label, then
     * each non-null sub-event's own XML string, then the closing tag. Unlike toBinaryElement, the
     * attributes come before all sub-events rather than interleaved by name. Sub-event strings are
     * inserted exactly as returned, with no escaping at this level.
     */
    public String toXml() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<analytics-event attribute=\"false\">");
        if (this.activeSession != null) {
            // The encoder is obtained from the shared NavCore instance's app config on every call.
            // That means NavCore and its app config must be usable whenever activeSession is set;
            // with a null activeSession they are not touched. The encoded text, not the raw bytes,
            // goes into the element labelled binary.
            String encoded = NavCore.getInstance().getAppConfig().createCipher().encodeToString(this.activeSession);
            stringBuffer.append("<active-session attribute=\"true\" type=\"binary\">");
            stringBuffer.append(encoded);
            stringBuffer.append("</active-session>");
        }
        if (this.id != null) {
            // For an id of 42 this appends <id attribute="true" type="uint64">42</id>, with the
            // number printed in decimal through StringBuffer.append(long).
            stringBuffer.append("<id attribute=\"true\" type=\"uint64\">");
            stringBuffer.append(this.id.longValue());
            stringBuffer.append("</id>");
        }
        if (this.sessionId != null) {
            stringBuffer.append("<session-id attribute=\"true\" type=\"uint64\">");
            stringBuffer.append(this.sessionId.longValue());
            stringBuffer.append("</session-id>");
        }
        // The element is named ts to match the binary attribute name rather than the field name.
        if (this.timestamp != null) {
            stringBuffer.append("<ts attribute=\"true\" type=\"uint64\">");
            stringBuffer.append(this.timestamp.longValue());
            stringBuffer.append("</ts>");
        }
        if (this.addFavoritesEvent != null) {
            stringBuffer.append(this.addFavoritesEvent.toXml());
        }
        if (this.announcementEvent != null) {
            stringBuffer.append(this.announcementEvent.toXml());
        }
        if (this.appErrorEvent != null) {
            stringBuffer.append(this.appErrorEvent.toXml());
        }
        if (this.arrivalEvent != null) {
            stringBuffer.append(this.arrivalEvent.toXmlString());
        }
        if (this.arrivalEvent2 != null) {
            stringBuffer.append(this.arrivalEvent2.toXml());
        }
        if (this.asrEvent != null) {
            stringBuffer.append(this.asrEvent.toXml());
        }
        if (this.callEvent != null) {
            stringBuffer.append(this.callEvent.toXmlString());
        }
        if (this.couponAnalyticsActionEvent != null) {
            stringBuffer.append(this.couponAnalyticsActionEvent.toXmlString());
        }
        if (this.extPoiEvent != null) {
            stringBuffer.append(this.extPoiEvent.toXmlString());
        }
        if (this.facebookUpdateEvent != null) {
            stringBuffer.append(this.facebookUpdateEvent.toXmlString());
        }
        if (this.feedbackEvent != null) {
            stringBuffer.append(this.feedbackEvent.toXmlString());
        }
        if (this.gpsProbesEvent != null) {
            stringBuffer.append(this.gpsProbesEvent.toXml());
        }
        if (this.impressionEvent != null) {
            stringBuffer.append(this.impressionEvent.toXml());
        }
        if (this.invocationContext != null) {
            stringBuffer.append(this.invocationContext.toXmlString());
        }
        if (this.mapEvent != null) {
            stringBuffer.append(this.mapEvent.toXmlString());
        }
        if (this.metadata != null) {
            stringBuffer.append(this.metadata.toXml());
        }
        if (this.navInvocationEvent != null) {
            stringBuffer.append(this.navInvocationEvent.toXml());
        }
        if (this.placeMessageEvent != null) {
            stringBuffer.append(this.placeMessageEvent.toXmlString());
        }
        if (this.revealDescriptionEvent != null) {
            stringBuffer.append(this.revealDescriptionEvent.toXml());
        }
        if (this.routeReplyEvent != null) {
            stringBuffer.append(this.routeReplyEvent.toXmlString());
        }
        if (this.routeRequestEvent != null) {
            stringBuffer.append(this.routeRequestEvent.toXml());
        }
        if (this.routeStateEvent != null) {
            stringBuffer.append(this.routeStateEvent.toXml());
        }
        if (this.searchDetailEvent != null) {
            stringBuffer.append(this.searchDetailEvent.toXmlString());
        }
        if (this.searchQueryEvent != null) {
            stringBuffer.append(this.searchQueryEvent.toXmlString());
        }
        if (this.sessionStartEvent != null) {
            stringBuffer.append(this.sessionStartEvent.toXmlString());
        }
        if (this.settingsChangeEvent != null) {
            stringBuffer.append(this.settingsChangeEvent.toXmlString());
        }
        if (this.shareEvent != null) {
            stringBuffer.append(this.shareEvent.toXml());
        }
        if (this.transactionDetailViewEvent != null) {
            stringBuffer.append(this.transactionDetailViewEvent.toXmlString());
        }
        if (this.transactionEvent != null) {
            stringBuffer.append(this.transactionEvent.toXmlString());
        }
        if (this.userActionEvent != null) {
            stringBuffer.append(this.userActionEvent.toXmlString());
        }
        if (this.weburlEvent != null) {
            stringBuffer.append(this.weburlEvent.toXmlString());
        }
        if (this.wifiProbesEvent != null) {
            stringBuffer.append(this.wifiProbesEvent.toXmlString());
        }
        stringBuffer.append("</analytics-event>");
        return stringBuffer.toString();
    }

    /**
     * Passing null removes the id from both outputs. No range check is made, so any long value is
     * stored as given.
     */
    public void setId(Long l) {
        this.id = l;
    }

    /**
     * Like every sub-event setter, it accepts null, which drops that part from both outputs.
     */
    public void setTransactionEvent(TransactionEvent transactionEvent) {
        this.transactionEvent = transactionEvent;
    }

    public void setAnnouncementEvent(AnnouncementEvent announcementEvent) {
        this.announcementEvent = announcementEvent;
    }

    public void setAppErrorEvent(AppErrorEvent appErrorEvent) {
        this.appErrorEvent = appErrorEvent;
    }

    public void setSettingsChangeEvent(SettingsChangeEvent settingsChangeEvent) {
        this.settingsChangeEvent = settingsChangeEvent;
    }

    public void setGpsProbesEvent(GpsProbesEvent gpsProbesEvent) {
        this.gpsProbesEvent = gpsProbesEvent;
    }

    public void setMapEvent(MapEvent mapEvent) {
        this.mapEvent = mapEvent;
    }

    public void setCallEvent(CallEvent callEvent) {
        this.callEvent = callEvent;
    }

    public void setSessionStartEvent(SessionStartEvent sessionStartEvent) {
        this.sessionStartEvent = sessionStartEvent;
    }

    public void setNavInvocationEvent(NavInvocationEvent2 navInvocationEvent2) {
        this.navInvocationEvent = navInvocationEvent2;
    }

    public void setTransactionDetailViewEvent(TransactionDetailView transactionDetailView) {
        this.transactionDetailViewEvent = transactionDetailView;
    }

    public void setUserActionEvent(UserActionEvent userActionEvent) {
        this.userActionEvent = userActionEvent;
    }

    public void setRouteRequestEvent(RouteRequestEvent routeRequestEvent) {
        this.routeRequestEvent = routeRequestEvent;
    }

    public void setSearchDetailEvent(SearchDetailEvent searchDetailEvent) {
        this.searchDetailEvent = searchDetailEvent;
    }

    public void setImpressionEvent(ImpressionEvent impressionEvent) {
        this.impressionEvent = impressionEvent;
    }

    public void setPlaceMessageEvent(PlaceMessageEvent placeMessageEvent) {
        this.placeMessageEvent = placeMessageEvent;
    }

    public void setSearchQueryEvent(SearchQuery searchQuery) {
        this.searchQueryEvent = searchQuery;
    }

    public void setWeburlEvent(WebUrlEvent webUrlEvent) {
        this.weburlEvent = webUrlEvent;
    }

    public void setMetadata(ItemMetadata itemMetadata) {
        this.metadata = itemMetadata;
    }

    public void setAsrEvent(AsrEvent2 asrEvent) {
        this.asrEvent = asrEvent;
    }

    public void setFacebookUpdateEvent(FacebookUpdateEvent facebookUpdateEvent) {
        this.facebookUpdateEvent = facebookUpdateEvent;
    }

    public void setRouteReplyEvent(RouteReplyEvent routeReplyEvent) {
        this.routeReplyEvent = routeReplyEvent;
    }

    public void setExtPoiEvent(ExtPoiEvent extPoiEvent) {
        this.extPoiEvent = extPoiEvent;
    }

    public void setCouponAnalyticsActionEvent(CouponAnalyticsEvent couponAnalyticsEvent) {
        this.couponAnalyticsActionEvent = couponAnalyticsEvent;
    }

    public void setRouteStateEvent(RouteStateEvent routeStateEvent) {
        this.routeStateEvent = routeStateEvent;
    }

    public void setArrivalEvent(ArrivalEvent arrivalEvent) {
        this.arrivalEvent = arrivalEvent;
    }

    public void setRevealDescriptionEvent(RevealDescriptionEvent revealDescriptionEvent) {
        this.revealDescriptionEvent = revealDescriptionEvent;
    }

    public void setWifiProbesEvent(WifiProbesEvent wifiProbesEvent) {
        this.wifiProbesEvent = wifiProbesEvent;
    }

    public void setInvocationContext(InvocationContext2 invocationContext2) {
        this.invocationContext = invocationContext2;
    }

    public void setFeedbackEvent(FeedbackEvent feedbackEvent) {
        this.feedbackEvent = feedbackEvent;
    }

    /**
     * Independent of arrivalEvent. The two are serialized separately, this one through its own
     * toTuple and toXml methods.
     */
    public void setArrivalEvent2(ArrivalEvent2 arrivalEvent2) {
        this.arrivalEvent2 = arrivalEvent2;
    }

    public void setShareEvent(ShareEvent shareEvent) {
        this.shareEvent = shareEvent;
    }

    public void setAddFavoritesEvent(AddFavoritesEvent addFavoritesEvent) {
        this.addFavoritesEvent = addFavoritesEvent;
    }

    /**
     * Keeps a reference to the caller's array rather than a copy, so later changes to that array
     * show up in every later serialization. Null removes the attribute.
     */
    public void setActiveSession(byte[] bArr) {
        this.activeSession = bArr;
    }

    /**
     * Returns the stored array itself, so a caller that modifies it changes this event's content.
     */
    public byte[] getActiveSession() {
        return this.activeSession;
    }

    /**
     * Sub-event getters return the stored object itself. If its type allows changes, changes made
     * through it appear in later toBinaryElement and toXml output.
     */
    public AddFavoritesEvent getAddFavoritesEvent() {
        return this.addFavoritesEvent;
    }

    public void setSessionId(Long l) {
        this.sessionId = l;
    }

    public AnnouncementEvent getAnnouncementEvent() {
        return this.announcementEvent;
    }

    public void setTimestamp(Long l) {
        this.timestamp = l;
    }

    public AppErrorEvent getAppErrorEvent() {
        return this.appErrorEvent;
    }

    public ArrivalEvent getArrivalEvent() {
        return this.arrivalEvent;
    }

    public ArrivalEvent2 getArrivalEvent2() {
        return this.arrivalEvent2;
    }

    public AsrEvent2 getAsrEvent() {
        return this.asrEvent;
    }

    public CallEvent getCallEvent() {
        return this.callEvent;
    }

    public CouponAnalyticsEvent getCouponAnalyticsActionEvent() {
        return this.couponAnalyticsActionEvent;
    }

    public ExtPoiEvent getExtPoiEvent() {
        return this.extPoiEvent;
    }

    public FacebookUpdateEvent getFacebookUpdateEvent() {
        return this.facebookUpdateEvent;
    }

    public FeedbackEvent getFeedbackEvent() {
        return this.feedbackEvent;
    }

    public GpsProbesEvent getGpsProbesEvent() {
        return this.gpsProbesEvent;
    }

    /**
     * Returns the boxed value as stored, which may be null, so callers must check before unboxing.
     */
    public Long getId() {
        return this.id;
    }

    public ImpressionEvent getImpressionEvent() {
        return this.impressionEvent;
    }

    public InvocationContext2 getInvocationContext() {
        return this.invocationContext;
    }

    public MapEvent getMapEvent() {
        return this.mapEvent;
    }

    public ItemMetadata getMetadata() {
        return this.metadata;
    }

    public NavInvocationEvent2 getNavInvocationEvent() {
        return this.navInvocationEvent;
    }

    public PlaceMessageEvent getPlaceMessageEvent() {
        return this.placeMessageEvent;
    }

    public RevealDescriptionEvent getRevealDescriptionEvent() {
        return this.revealDescriptionEvent;
    }

    public RouteReplyEvent getRouteReplyEvent() {
        return this.routeReplyEvent;
    }

    public RouteRequestEvent getRouteRequestEvent() {
        return this.routeRequestEvent;
    }

    public RouteStateEvent getRouteStateEvent() {
        return this.routeStateEvent;
    }

    public SearchDetailEvent getSearchDetailEvent() {
        return this.searchDetailEvent;
    }

    public SearchQuery getSearchQueryEvent() {
        return this.searchQueryEvent;
    }
}
