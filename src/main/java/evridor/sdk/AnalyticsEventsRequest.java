/*
 * Serializes the analytics records held by a RouteEventRecorder into a request query and reads the
 * server's analytics configuration out of the reply. The constructor snapshots the recorder's
 * records into events and, when a route session exists, sorts that snapshot. fillQuery then writes
 * either plain event-detail elements (recorder type 1) or one analytics-event per record, followed
 * by a want-analytics-config block built from the recorder's category flags and NavCore feature
 * checks. notifyResult builds a fresh AnalyticsRecord from the reply's analytics-config children,
 * stores the same events vector in it as details, and only then forwards the reply to the
 * delegate.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.LongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.internal.data.PlaceResultParser;
import com.jalnetec.nb.internal.data.PlaceResponseParser;
import com.jalnetec.nb.internal.data.SearchXmlCodec;
import com.jalnetec.nb.search.SearchPayload;

import java.util.Enumeration;
import java.util.Vector;

public class AnalyticsEventsRequest extends DelegatingListener {

    /**
     * Null until notifyResult runs; each reply replaces it with a new AnalyticsRecord, so
     * getAnalyticsConfig returns null before the first reply.
     */
    private AnalyticsRecord analyticsConfig;
    /**
     * Source of the records, the route session, the recorder type and the category flags that
     * writeAnalyticsConfig reads; it is kept for the object's whole life.
     */
    private RouteEventRecorder recorder;
    /**
     * Snapshot of recorder.getRecords() taken once in the constructor, so records added to the
     * recorder afterwards are not sent. Its elements are cast to RouteAttribute for type-1
     * recorders and to SyncMessage otherwise.
     */
    private Vector events;

    public AnalyticsEventsRequest(RouteEventRecorder recorder, RequestListener3 requestListener) {
        super(requestListener);
        this.recorder = recorder;
        // Sorting works on this copy, so the recorder's own vector keeps its order.
        this.events = this.copyVector(recorder.getRecords());
        if (recorder.getRouteSession() != null) {
            // Higher counts first; ties go to the larger event id
            HeapSorter.sort(this.events, new ItemComparator() {
                // Counts come from the recorder's current route session, looked up again on every
                // comparison. Example: first with count 2 and second with count 5 returns 1, so
                // second is placed first; with equal counts, ids 4 and 9 also return 1, putting id
                // 9 first.
                public int compare(Object first, Object second) {
                    AnalyticsRecord firstSession = recorder.getRouteSession();
                    SyncMessage firstEvent = (SyncMessage) first;
                    int firstCount = firstSession.getCountByType(firstEvent);
                    AnalyticsRecord secondSession = recorder.getRouteSession();
                    SyncMessage secondEvent = (SyncMessage) second;
                    int secondCount = secondSession.getCountByType(secondEvent);
                    if (firstCount < secondCount) {
                        return 1;
                    }
                    if (firstCount > secondCount) {
                        return -1;
                    }
                    if (firstEvent.getSessionId() < secondEvent.getSessionId()) {
                        return 1;
                    }
                    // Equal counts with equal ids also land here, so the comparator never returns
                    // 0.
                    return -1;
                }
            });
        }

    }

    /**
     * Returns a detached element named name, which the caller must attach. The sa and str
     * attributes appear only for a non-null address and street, while the point child with lat and
     * lon is always added; a location with only a street gives name[str] containing point[lat,
     * lon].
     */
    private ElementWrapper buildPlace(String name, Location2 location) {
        ElementWrapper place = new ElementWrapper(name);
        String address = location.getAddress();
        String street = location.getStreet();
        if (address != null) {
            StringAttributes.setString(place, "sa", address);
        }

        if (street != null) {
            StringAttributes.setString(place, "str", street);
        }

        ElementWrapper point = new ElementWrapper("point");
        DoubleAttributes.setDouble(point, "lat", location.getLatitude());
        DoubleAttributes.setDouble(point, "lon", location.getLongitude());
        place.addChild(point);
        return place;
    }

    /**
     * Copies element references one by one into a new Vector, so the elements themselves are
     * shared. An empty source gives an empty copy, and a null source throws NullPointerException
     * at size().
     */
    private Vector copyVector(Vector source) {
        Vector copy = new Vector();
        int size = source.size();

        for (int i = 0; i < size; ++i) {
            copy.addElement(source.elementAt(i));
        }

        return copy;
    }

    /**
     * Packed GPS bytes take precedence: when present, a name element holding gps[packed] is
     * created under parent and location is ignored. Otherwise a non-null location is added through
     * buildPlace; with both null nothing is written and the named element is simply absent.
     */
    private void addLocation(ElementWrapper parent, String name, byte[] packedGps, Location2 location) {
        if (packedGps != null) {
            ElementWrapper element = new ElementWrapper(name, parent);
            ElementWrapper gps = new ElementWrapper("gps", element);
            gps.setAttribute("packed", packedGps);
        } else if (location != null) {
            parent.addChild(this.buildPlace(name, location));
        }

    }

    /**
     * Writes one analytics-event-place under parent. A null place throws IllegalArgumentException,
     * which propagates through writeAnalyticsEvents and fillQuery, so every event type that calls
     * this needs a non-null body. The id and search-query-event-id attributes are always written;
     * the marker children and cookie appear only when their flag or query is set.
     */
    private void addAnalyticEventPlace(ElementWrapper parent, SearchParams3 place) {
        if (place == null) {
            throw new IllegalArgumentException("analytic-event-place cannot be empty");
        } else {
            ElementWrapper element = new ElementWrapper("analytics-event-place", parent);
            element.setAttributeText("id", place.getLabel());
            IntAttributes.setInt(element, "search-query-event-id", place.getMaxResults());
            if (place.isEnabled()) {
                element.addChild(new ElementWrapper("gps-based"));
            }

            if (place.getPrimaryQuery() != null) {
                PlaceResultParser.writeProviderInfo(element, place.getPrimaryQuery(), "golden-cookie");
            }

            if (place.isFlagOne()) {
                element.addChild(new ElementWrapper("premium-placement"));
            }

            if (place.isFlagTwo()) {
                element.addChild(new ElementWrapper("enhanced-poi"));
            }

            // The secondary cookie, index and origin are added only when NavCore's retry count
            // exceeds 5: a count of 6 includes them, a count of 5 leaves them out. The same
            // threshold gates the search-event extras in writeAnalyticsEvents and
            // want-max-hold-time in writeAnalyticsConfig.
            if (NavCore.getInstance().getRetryCount() > 5) {
                if (place.getSecondaryQuery() != null) {
                    PlaceResultParser.writeProviderInfo(element, place.getSecondaryQuery(), "place-event-cookie");
                }

                LittleEndianLongAttributes.setLittleEndianLong(element, "index", place.getPageIndex());
                if (place.getText() != null) {
                    StringAttributes.setString(element, "origin", place.getText());
                }
            }

        }
    }

    /**
     * Used only for type-1 recorders. Each element of events is cast to RouteAttribute and becomes
     * one event-detail with id and type attributes.
     */
    private void writeEventDetails(ElementWrapper parent) {
        Vector details = this.events;
        int size = details.size();
        // An empty snapshot throws here, so a type-1 recorder with no records cannot build a
        // query.
        if (size == 0) {
            throw new IllegalArgumentException("Invalid input parameter, size=0");
        } else {
            for (int i = 0; i < size; ++i) {
                RouteEventRecorder.RouteAttribute detail = (RouteEventRecorder.RouteAttribute) details.elementAt(i);
                ElementWrapper detailElement = new ElementWrapper("event-detail", parent);
                detailElement.setAttributeText("id", detail.getKey());
                detailElement.setAttributeText("type", detail.getValue());
                // The phone element is added only for details that carry data. It has the four
                // attributes of PhoneConverter.buildPhone: this PhoneNumber holds no extension.
                if (detail.getData() != null) {
                    ElementWrapper phone = new ElementWrapper("phone", detailElement);
                    phone.setAttributeText("kind", detail.getData().getTypeName());
                    phone.setAttributeText("country", detail.getData().getCountryCode());
                    phone.setAttributeText("area", detail.getData().getAreaCode());
                    phone.setAttributeText("number", detail.getData().getNumber());
                }
            }

        }
    }

    /**
     * Each element of events is cast to SyncMessage and becomes one analytics-event whose id, ts
     * and session-id come from getSessionId, getTimeStamp and getExpireTime in that order; the
     * switch then adds the typed child. Unlike writeEventDetails, an empty snapshot is not
     * rejected and simply writes no events.
     */
    private void writeAnalyticsEvents(ElementWrapper parent) {
        Vector messages = this.events;
        int size = messages.size();

        for (int i = 0; i < size; ++i) {
            SyncMessage message = (SyncMessage) messages.elementAt(i);
            // Logs each record with status byte 2 as it is written; notifyResult logs the same
            // records with status 3 after the reply. The int casts keep only the low 32 bits of
            // the two long values.
            if (FeatureFlags.flagFour) {
                AnalyticsLogger.logRecord(message.getSessionId(), (int) message.getTimeStamp(), (int) message.getExpireTime(), message.getMessageType(), (byte) 2);
            }

            ElementWrapper eventElement = new ElementWrapper("analytics-event", parent);
            LongAttributes.setLong(eventElement, "id", message.getSessionId());
            LongAttributes.setLong(eventElement, "ts", message.getTimeStamp());
            LongAttributes.setLong(eventElement, "session-id", message.getExpireTime());
            byte messageType = message.getMessageType();
            // Types without a case, such as 0 or 24, fall to default and leave the analytics-event
            // without a typed child.
            switch (messageType) {
                case 1: {
                    ElementWrapper searchEvent = new ElementWrapper("search-query-event", eventElement);
                    if (message.getSearchFilter() != null) {
                        searchEvent.addChild(SearchXmlCodec.buildSearchFilterElement(message.getSearchFilter()));
                    }

                    // Location, search cookie and input-method are written only when NavCore's
                    // retry count is above 5; scheme and the ASR id below are written regardless.
                    if (NavCore.getInstance().getRetryCount() > 5) {
                        if (message.getLocationInfo() != null) {
                            searchEvent.addChild(message.getLocationInfo().toNode());
                        }

                        SearchPayload searchCookie = message.getRouteInfo();
                        if (searchCookie != null) {
                            PlaceResultParser.writeProviderInfo(searchEvent, searchCookie, "search-event-cookie");
                        }

                        StringAttributes.setString(searchEvent, "input-method", message.getExtraText());
                    }

                    StringAttributes.setString(searchEvent, "scheme", message.getQuery());
                    // Only a non-empty result becomes asr-provider-session-id, so the attribute is
                    // omitted rather than written empty.
                    String asrSessionId = StringUtil2.nullToEmpty(message.getAltText());
                    if (asrSessionId.length() > 0) {
                        StringAttributes.setString(searchEvent, "asr-provider-session-id", asrSessionId);
                    }
                    break;
                }
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 11:
                case 12:
                case 18:
                case 19:
                case 21: {
                    // The child's name is looked up by type number in Analytics2.EVENT_NAMES, so
                    // that array needs an entry at every index listed here and at 22. The place
                    // comes from getPrimaryBody and must not be null.
                    ElementWrapper placeEvent = new ElementWrapper(Analytics2.EVENT_NAMES[messageType], eventElement);
                    this.addAnalyticEventPlace(placeEvent, message.getPrimaryBody());
                    break;
                }
                case 7: {
                    ElementWrapper routeRequest = new ElementWrapper("route-request-event", eventElement);
                    // Origin and destination each wrap their own analytics-event-place; a null
                    // secondary or tertiary body throws from addAnalyticEventPlace.
                    ElementWrapper origin = new ElementWrapper("analytics-event-origin", routeRequest);
                    this.addAnalyticEventPlace(origin, message.getSecondaryBody());
                    ElementWrapper destination = new ElementWrapper("analytics-event-destination", routeRequest);
                    this.addAnalyticEventPlace(destination, message.getTertiaryBody());
                    LittleEndianLongAttributes.setLittleEndianLong(routeRequest, "nav-session-id", message.getEventTime());
                    StringAttributes.setString(routeRequest, "reason", message.getLabel());
                    break;
                }
                case 8: {
                    // Route reply, route state and arrival share getWidthX as
                    // route-request-event-id and getPayload as route-id, and together with route
                    // request they all take nav-session-id from getEventTime.
                    ElementWrapper routeReply = new ElementWrapper("route-reply-event", eventElement);
                    LittleEndianLongAttributes.setLittleEndianLong(routeReply, "nav-session-id", message.getEventTime());
                    IntAttributes.setInt(routeReply, "route-request-event-id", message.getWidthX());
                    routeReply.setAttribute("route-id", message.getPayload());
                    IntAttributes.setInt(routeReply, "duration", message.getScale());
                    FloatAttributes.setFloat(routeReply, "distance", message.getScoreA());
                    break;
                }
                case 9: {
                    ElementWrapper routeState = new ElementWrapper("route-state-event", eventElement);
                    LittleEndianLongAttributes.setLittleEndianLong(routeState, "nav-session-id", message.getEventTime());
                    IntAttributes.setInt(routeState, "route-request-event-id", message.getWidthX());
                    IntAttributes.setInt(routeState, "route-reply-event-id", message.getWidthY());
                    routeState.setAttribute("route-id", message.getPayload());
                    StringAttributes.setString(routeState, "state", message.getDescription());
                    FloatAttributes.setFloat(routeState, "distance", message.getScoreA());
                    FloatAttributes.setFloat(routeState, "distance-traveled", message.getScoreB());
                    IntAttributes.setInt(routeState, "duration", message.getScale());
                    // A null or empty pair list adds no content-displayed elements; otherwise each
                    // pair gives one, with its key as type and its value as country.
                    Vector contentPairs = message.getPairList();
                    if (contentPairs != null && contentPairs.size() > 0) {
                        for (int j = 0; j < contentPairs.size(); ++j) {
                            Pair pair = (Pair) contentPairs.elementAt(j);
                            ElementWrapper content = new ElementWrapper("content-displayed", routeState);
                            StringAttributes.setString(content, "type", pair.getKey());
                            StringAttributes.setString(content, "country", pair.getValue());
                        }
                    }
                    break;
                }
                case 10: {
                    // getMapPoint must be non-null here. One gps element holds the main packed
                    // data, then each entry of getPoints, cast to byte[], adds one gps-offset, so
                    // three entries give three gps-offset siblings.
                    TrackEncoder probes = message.getMapPoint();
                    ElementWrapper probesEvent = new ElementWrapper("gps-probes-event", eventElement);
                    LittleEndianLongAttributes.setLittleEndianLong(probesEvent, "nav-session-id", probes.getSequence());
                    StringAttributes.setString(probesEvent, "packing-version", probes.getVersion());
                    ElementWrapper gps = new ElementWrapper("gps", probesEvent);
                    gps.setAttribute("packed", probes.getData());
                    Vector offsets = probes.getPoints();
                    int offsetCount = offsets.size();

                    for (int j = 0; j < offsetCount; ++j) {
                        byte[] packedOffset = (byte[]) offsets.elementAt(j);
                        new ElementWrapper("gps-offset", probesEvent).setAttribute("packed", packedOffset);
                    }
                    break;
                }
                case 13: {
                    ElementWrapper wifiEvent = new ElementWrapper("wifi-probes-event", eventElement);
                    ElementWrapper gps = new ElementWrapper("gps", wifiEvent);
                    gps.setAttribute("packed", message.getRawData());
                    // getEntries must return a non-null array. Each entry becomes one wifi-probe
                    // with frequency, MAC address, signal strength, SSID and time delta.
                    NamedEntry3[] probes = message.getEntries();

                    for (int j = 0; j < probes.length; ++j) {
                        ElementWrapper probe = new ElementWrapper("wifi-probe", wifiEvent);
                        LittleEndianLongAttributes.setLittleEndianLong(probe, "frequency", probes[j].getPriority());
                        probe.setAttributeText("mac-address", probes[j].getSource());
                        LittleEndianLongAttributes.setLittleEndianLong(probe, "signal-strength", probes[j].getLevel());
                        probe.setAttributeText("ssid", probes[j].getLabel());
                        LongAttributes.setLong(probe, "time-delta", probes[j].getTimestamp());
                        Vector capabilities = probes[j].getItems();
                        if (capabilities != null) {
                            ElementWrapper capabilitiesElement = new ElementWrapper("wifi-capabilities", probe);

                            // The pair element is created before the null check, so a null entry
                            // still leaves an empty pair. A null capabilities vector adds no
                            // wifi-capabilities element at all, while an empty one adds an empty
                            // element.
                            for (int k = 0; k < capabilities.size(); ++k) {
                                ElementWrapper pairElement = new ElementWrapper("pair", capabilitiesElement);
                                Pair pair = (Pair) capabilities.elementAt(k);
                                if (pair != null) {
                                    StringAttributes.setString(pairElement, "key", pair.getKey());
                                    StringAttributes.setString(pairElement, "value", pair.getValue());
                                }
                            }
                        }
                    }
                    break;
                }
                case 14: {
                    ElementWrapper feedbackEvent = new ElementWrapper("feedback-event", eventElement);
                    // getZoneInfo must be non-null. The place element is optional, origin and
                    // destination each prefer packed bytes over an address as in addLocation, and
                    // a text element appears only when getName is non-null.
                    NavSession feedback = message.getZoneInfo();
                    Place2 place = feedback.getLocation();
                    if (place != null) {
                        feedbackEvent.addChild(PlaceResponseParser.buildPlaceElement(place));
                    }

                    this.addLocation(feedbackEvent, "origin", feedback.getThumbnail(), feedback.getAddress());
                    this.addLocation(feedbackEvent, "destination", feedback.getRouteGeometryBytes(), feedback.getDestinationAddress());
                    if (feedback.getName() != null) {
                        ElementWrapper text = new ElementWrapper("text", feedbackEvent);
                        StringAttributes.setString(text, "data", feedback.getName());
                    }

                    StringAttributes.setString(feedbackEvent, "screen-id", feedback.getPhone());
                    LittleEndianLongAttributes.setLittleEndianLong(feedbackEvent, "nav-session-id", feedback.getTimestamp());
                    IntAttributes.setInt(feedbackEvent, "route-request-event-id", feedback.getRouteType());
                    IntAttributes.setInt(feedbackEvent, "search-query-event-id", feedback.getSearchType());
                    StringAttributes.setString(feedbackEvent, "provider-id", feedback.getTitle());
                    StringAttributes.setString(feedbackEvent, "poi-id", feedback.getId());
                    // Each issue type must be a String and gives one issue-type element; a null
                    // vector adds none.
                    Vector issueTypes = feedback.getAliases();
                    if (issueTypes != null) {
                        for (int j = 0; j < issueTypes.size(); ++j) {
                            ElementWrapper issueType = new ElementWrapper("issue-type", feedbackEvent);
                            StringAttributes.setString(issueType, "type", (String) issueTypes.elementAt(j));
                        }
                    }
                    break;
                }
                case 15: {
                    ElementWrapper errorEvent = new ElementWrapper("app-error-event", eventElement);
                    NavEvent appError = message.getContextInfo();
                    // Null pairs are skipped here, unlike wifi capabilities, so no empty pair
                    // element is written.
                    Vector errorPairs = appError.toPairs();
                    if (errorPairs != null) {
                        for (int j = 0; j < errorPairs.size(); ++j) {
                            Pair pair = (Pair) errorPairs.elementAt(j);
                            if (pair != null) {
                                ElementWrapper pairElement = new ElementWrapper("pair", errorEvent);
                                StringAttributes.setString(pairElement, "key", pair.getKey());
                                StringAttributes.setString(pairElement, "value", pair.getValue());
                            }
                        }
                    }

                    ElementWrapper errorCategory = new ElementWrapper("error-category", errorEvent);
                    StringAttributes.setString(errorCategory, "type", appError.getCategory());
                    LittleEndianLongAttributes.setLittleEndianLong(errorEvent, "error-code", appError.getCode());
                    StringAttributes.setString(errorEvent, "detailed-code", appError.getDescription());
                    StringAttributes.setString(errorEvent, "detailed-description", appError.getLabel());
                    break;
                }
                case 16: {
                    NavInvocationEvent invocation = message.getImageInfo();
                    ElementWrapper invocationEvent = new ElementWrapper("nav-invocation-event", eventElement);
                    ElementWrapper invocationDetail;
                    // Event type 2 gives a use-navigator detail holding the destination place and
                    // route options, both of which must be present. Any other value gives
                    // app-discovery, with an app-present child only when isSuppressUi is true. The
                    // three attributes below go on whichever detail was chosen.
                    if (invocation.getEventType() == 2) {
                        invocationDetail = new ElementWrapper("use-navigator", invocationEvent);
                        invocationDetail.addChild(PlaceResponseParser.buildPlaceElement(invocation.getDestination()));
                        invocationDetail.addChild(invocation.getRouteOptions().toElement());
                    } else {
                        invocationDetail = new ElementWrapper("app-discovery", invocationEvent);
                        if (invocation.isSuppressUi()) {
                            new ElementWrapper("app-present", invocationDetail);
                        }
                    }

                    StringAttributes.setString(invocationDetail, "platform", invocation.getAction());
                    StringAttributes.setString(invocationDetail, "carrier", invocation.getCategory());
                    StringAttributes.setString(invocationDetail, "sdk-version", invocation.getLabel());
                    break;
                }
                case 17: {
                    // Coupon, store data and loyalty card children are each written only when
                    // present; the action attribute is always set from getCouponId.
                    CouponActionEvent couponAction = message.getMapInfo();
                    ElementWrapper couponEvent = new ElementWrapper("coupon-analytics-action-event", eventElement);
                    if (couponAction.getCoupon() != null) {
                        couponEvent.addChild(CouponData.toNodeFromData(couponAction.getCoupon()));
                    }

                    if (couponAction.getPayload() != null) {
                        couponEvent.addChild(StoreData2.toStoreDataFull(couponAction.getPayload()));
                    }

                    if (couponAction.getAttachment() != null) {
                        couponEvent.addChild(LoyaltyCard.fromCard(couponAction.getAttachment()));
                    }

                    StringAttributes.setString(couponEvent, "action", couponAction.getCouponId());
                    break;
                }
                case 20: {
                    // getTrafficInfo must be non-null; all five ASR strings are copied onto
                    // asr-event.
                    AsrEvent asrEvent = message.getTrafficInfo();
                    ElementWrapper asrElement = new ElementWrapper("asr-event", eventElement);
                    StringAttributes.setString(asrElement, "asr-screen", asrEvent.getAsrScreen());
                    StringAttributes.setString(asrElement, "session-id", asrEvent.getSessionId());
                    StringAttributes.setString(asrElement, "asr-text", asrEvent.getText());
                    StringAttributes.setString(asrElement, "provider-session-id", asrEvent.getProviderSessionId());
                    StringAttributes.setString(asrElement, "user-lang", asrEvent.getUserLang());
                    break;
                }
                case 22: {
                    // Same name lookup and place as the shared place case, plus a name attribute
                    // from getTitleText.
                    ElementWrapper namedPlaceEvent = new ElementWrapper(Analytics2.EVENT_NAMES[messageType], eventElement);
                    namedPlaceEvent.setAttributeText("name", message.getTitleText());
                    this.addAnalyticEventPlace(namedPlaceEvent, message.getPrimaryBody());
                    break;
                }
                case 23: {
                    // Arrival combines the route references shared with route-reply-event with a
                    // place from addAnalyticEventPlace, whose null check applies here too.
                    ElementWrapper arrivalEvent = new ElementWrapper("arrival-event", eventElement);
                    LittleEndianLongAttributes.setLittleEndianLong(arrivalEvent, "nav-session-id", message.getEventTime());
                    IntAttributes.setInt(arrivalEvent, "route-request-event-id", message.getWidthX());
                    arrivalEvent.setAttribute("route-id", message.getPayload());
                    this.addAnalyticEventPlace(arrivalEvent, message.getPrimaryBody());
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Writes nothing unless one of the six flags tested first is set; the highway and two supports
     * flags alone do not open the block. Each category is then added in fixed order when its
     * recorder flag and, for most, a NavCore feature number both hold, while wifi-probes depends
     * only on feature 25. With announce enabled, feature 46 off and no other condition met, an
     * empty event-categories element is still sent.
     */
    private void writeAnalyticsConfig(ElementWrapper parent) {
        if (this.recorder.isAnnounceEnabled() || this.recorder.isRerouteEnabled() || this.recorder.isTrafficEnabled() || this.recorder.isVoiceEnabled() || this.recorder.isTollEnabled() || this.recorder.isFerryEnabled()) {
            ElementWrapper wantConfig = new ElementWrapper("want-analytics-config", parent);
            ElementWrapper categories = new ElementWrapper("event-categories", wantConfig);
            ElementWrapper goldCategory;
            if (this.recorder.isAnnounceEnabled() && NavCore.getInstance().isFeatureEnabled(46)) {
                goldCategory = new ElementWrapper("gold-category");
                categories.addChild(goldCategory);
                // want-max-hold-time uses the same retry-count threshold above 5 as the place and
                // search extras.
                if (NavCore.getInstance().getRetryCount() > 5) {
                    goldCategory.addChild(new ElementWrapper("want-max-hold-time"));
                }
            }

            if (this.recorder.isVoiceEnabled() && NavCore.getInstance().isFeatureEnabled(47)) {
                categories.addChild(new ElementWrapper("poi-category"));
            }

            if (this.recorder.isTrafficEnabled()) {
                categories.addChild(new ElementWrapper("route-tracking-category"));
            }

            if (this.recorder.isRerouteEnabled() && NavCore.getInstance().isFeatureEnabled(15)) {
                categories.addChild(new ElementWrapper("gps-probes-category"));
            }

            if (NavCore.getInstance().isFeatureEnabled(25)) {
                categories.addChild(new ElementWrapper("wifi-probes-category"));
            }

            if (this.recorder.isTollEnabled() && NavCore.getInstance().isFeatureEnabled(48)) {
                categories.addChild(new ElementWrapper("feedback-category"));
            }

            if (this.recorder.isFerryEnabled()) {
                categories.addChild(new ElementWrapper("app-errors-category"));
            }

            if (this.recorder.isHighwayEnabled() && NavCore.getInstance().isFeatureEnabled(49)) {
                categories.addChild(new ElementWrapper("extpoi-category"));
            }

            if (this.recorder.supportsRerouting() && NavCore.getInstance().isFeatureEnabled(36)) {
                categories.addChild(new ElementWrapper("nav-invocation-category"));
            }

            if (this.recorder.supportsTraffic() && NavCore.getInstance().isFeatureEnabled(37)) {
                categories.addChild(new ElementWrapper("coupons-category"));
            }

        }
    }

    /**
     * Null until a reply has been handled by notifyResult.
     */
    protected AnalyticsRecord getAnalyticsConfig() {
        return this.analyticsConfig;
    }

    public void fillQuery(ElementWrapper query) {
        // Type 1 only reports event details; otherwise events plus the config request
        if (this.recorder.getType() == 1) {
            this.writeEventDetails(query);
        } else {
            this.writeAnalyticsEvents(query);
            this.writeAnalyticsConfig(query);
        }
    }

    /**
     * Replaces analyticsConfig with a new record on each reply and gives it the same events vector
     * that was sent, not a copy. Every sub-config is optional: a missing child leaves that part of
     * the record as a new AnalyticsRecord holds it. Long reply values are narrowed to int, keeping
     * only the low 32 bits.
     */
    public void notifyResult(RequestListener2 requestListener, Node reply) {
        this.analyticsConfig = new AnalyticsRecord();
        this.analyticsConfig.setDetails(this.events);
        // The timestamp is set only when the reply carries a result attribute.
        if (reply.hasAttribute("result")) {
            this.analyticsConfig.setTimestamp(LittleEndianLongAttributes.getLittleEndianLong(reply, "result"));
        }

        Node config = ChildLookup.getOnlyChild(reply, "analytics-config");
        if (config != null) {
            this.analyticsConfig.setSessionCount((int) LittleEndianLongAttributes.getLittleEndianLong(config, "max-hold-time"));
            this.analyticsConfig.setPageViews((int) LittleEndianLongAttributes.getLittleEndianLong(config, "max-data-age"));
            this.analyticsConfig.setEventCount((int) LittleEndianLongAttributes.getLittleEndianLong(config, "max-request-size"));
            Node goldConfig = ChildLookup.getOnlyChild(config, "gold-events-config");
            if (goldConfig != null) {
                this.analyticsConfig.setMapTileCount((int) LittleEndianLongAttributes.getLittleEndianLong(goldConfig, "priority"));
                // Unlike the other fields, max-hold-time on the gold config is read only when
                // present, so its absence leaves the error count untouched.
                if (goldConfig.hasAttribute("max-hold-time")) {
                    this.analyticsConfig.setErrorCount((int) LittleEndianLongAttributes.getLittleEndianLong(goldConfig, "max-hold-time"));
                }

                Enumeration eventTypes = goldConfig.getChildrenNamed("event-type");
                // Event flags are reset only when a gold-events-config arrives and are then marked
                // once per event-type child by name, so a gold config with no event-type children
                // leaves all flags cleared. A reply without a gold config leaves earlier flags as
                // they were.
                Analytics2.resetEventFlags();

                while (eventTypes.hasMoreElements()) {
                    Analytics2.markEventSent(StringAttributes.getStringOrEmpty((Node) eventTypes.nextElement(), "name"));
                }
            }

            Node poiConfig = ChildLookup.getOnlyChild(config, "poi-events-config");
            if (poiConfig != null) {
                this.analyticsConfig.setRouteCount((int) LittleEndianLongAttributes.getLittleEndianLong(poiConfig, "priority"));
            }

            Node routeTrackingConfig = ChildLookup.getOnlyChild(config, "route-tracking-config");
            if (routeTrackingConfig != null) {
                this.analyticsConfig.setSearchCount((int) LittleEndianLongAttributes.getLittleEndianLong(routeTrackingConfig, "priority"));
            }

            Node gpsConfig = ChildLookup.getOnlyChild(config, "gps-probes-config");
            if (gpsConfig != null) {
                this.analyticsConfig.setGeocodeCount((int) LittleEndianLongAttributes.getLittleEndianLong(gpsConfig, "priority"));
                this.analyticsConfig.setPoiCount((int) LittleEndianLongAttributes.getLittleEndianLong(gpsConfig, "sample-rate"));
            }

            Node wifiConfig = ChildLookup.getOnlyChild(config, "wifi-probes-config");
            if (wifiConfig != null) {
                this.analyticsConfig.setNavCount((int) LittleEndianLongAttributes.getLittleEndianLong(wifiConfig, "priority"));
                this.analyticsConfig.setApiCallCount((int) LittleEndianLongAttributes.getLittleEndianLong(wifiConfig, "max-speed"));
                this.analyticsConfig.setCacheHitCount((int) LittleEndianLongAttributes.getLittleEndianLong(wifiConfig, "collection-interval"));
                this.analyticsConfig.setCacheMissCount((int) LittleEndianLongAttributes.getLittleEndianLong(wifiConfig, "minimum-distance-delta"));
                this.analyticsConfig.setUploadCount((int) LittleEndianLongAttributes.getLittleEndianLong(wifiConfig, "max-horizontal-uncertainty"));
            }

            Node feedbackConfig = ChildLookup.getOnlyChild(config, "feedback-config");
            if (feedbackConfig != null) {
                this.analyticsConfig.setSampleRate((int) LittleEndianLongAttributes.getLittleEndianLong(feedbackConfig, "priority"));
            }

            Node appErrorsConfig = ChildLookup.getOnlyChild(config, "app-errors-config");
            if (appErrorsConfig != null) {
                this.analyticsConfig.setCrashCount((int) LittleEndianLongAttributes.getLittleEndianLong(appErrorsConfig, "priority"));
                Enumeration errorCategories = appErrorsConfig.getChildrenNamed("error-category");

                // Each error-category child adds its type through addName in document order;
                // repeated types are added again, since nothing here checks for duplicates.
                while (errorCategories.hasMoreElements()) {
                    Node errorCategory = (Node) errorCategories.nextElement();
                    this.analyticsConfig.addName(StringAttributes.getStringOrEmpty(errorCategory, "type"));
                }
            }

            Node extPoiConfig = ChildLookup.getOnlyChild(config, "extpoi-event-config");
            if (extPoiConfig != null) {
                this.analyticsConfig.setLatency((int) LittleEndianLongAttributes.getLittleEndianLong(extPoiConfig, "priority"));
            }

            Node navInvocationConfig = ChildLookup.getOnlyChild(config, "nav-invocation-config");
            if (navInvocationConfig != null) {
                this.analyticsConfig.setTrackCount((int) LittleEndianLongAttributes.getLittleEndianLong(navInvocationConfig, "priority"));
            }

            Node couponConfig = ChildLookup.getOnlyChild(config, "coupon-events-config");
            if (couponConfig != null) {
                this.analyticsConfig.setRetryCount((int) LittleEndianLongAttributes.getLittleEndianLong(couponConfig, "priority"));
            }

            // The config is logged only when an analytics-config child was present.
            if (FeatureFlags.flagFour) {
                ConfigLogger.logConfig(this.analyticsConfig);
            }
        }

        // Mirrors fillQuery: only non-type-1 recorders sent SyncMessage events, so only those are
        // logged, with status byte 3 to pair with the byte 2 logged when sending.
        if (FeatureFlags.flagFour && this.recorder.getType() != 1) {
            Vector messages = this.events;
            int size = messages.size();

            for (int i = 0; i < size; ++i) {
                SyncMessage message = (SyncMessage) messages.elementAt(i);
                AnalyticsLogger.logRecord(message.getSessionId(), (int) message.getTimeStamp(), (int) message.getExpireTime(), message.getMessageType(), (byte) 3);
            }
        }

        // The delegate is called last, so anything that reads getAnalyticsConfig from its callback
        // sees the parsed values.
        this.delegate.notifyResult(requestListener, reply);
    }

    /**
     * Fixed type string, the same for every recorder type.
     */
    protected String getType() {
        return "analytics-events";
    }
}
