/*
 * Static front door for analytics: most public methods read setting 53 from NavCore and hand their
 * arguments to one of two singleton sinks, AnalyticsRecorder when the setting is on or
 * AnalyticsManager when it is off. Most events come as a pair: a short form that builds a fresh
 * default InvocationContext2, and a longer form that takes the caller's context and does the
 * dispatch. Some methods have a recorder branch only and do nothing when the setting is off, while
 * sendSettingsEvent works the other way round. Separately, the EVENT_NAMES table and its parallel
 * EVENT_SENT flags record which named events have been marked as sent.
 */
package evridor.sdk;

import com.jalnetec.nb.data.BusinessListing;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.search.SearchRequestBase;

public class Analytics2 {
    /**
     * Type codes 0 to 12; each equals the index of its name in EVENT_NAMES, for example EVENT_MAP
     * is 3 and EVENT_NAMES[3] is "map-event".
     */
    public static final byte EVENT_NONE = 0;
    public static final byte EVENT_SEARCH_QUERY = 1;
    public static final byte EVENT_SEARCH_DETAIL = 2;
    public static final byte EVENT_MAP = 3;
    public static final byte EVENT_PLACE_MESSAGE = 4;
    public static final byte EVENT_CALL = 5;
    public static final byte EVENT_ADD_FAVORITES = 6;
    public static final byte EVENT_ROUTE_REQUEST = 7;
    public static final byte EVENT_ROUTE_REPLY = 8;
    public static final byte EVENT_ROUTE_STATE = 9;
    public static final byte EVENT_GPS_PROBES = 10;
    public static final byte EVENT_IMPRESSION = 11;
    public static final byte EVENT_FACEBOOK_UPDATE = 12;
    public static final String REALISTIC_SIGNS = "realistic signs";
    public static final String JUNCTION = "junction";
    public static final String CITY_MODELS = "city models";
    /**
     * Event names indexed by type code, with an empty name at index 0; the 31 entries run past the
     * byte constants above, up to "transaction-detail-view-event" at index 30.
     */
    static String[] EVENT_NAMES = { "",
            "search-query-event",
            "search-detail-event",
            "map-event",
            "place-message-event",
            "call-event",
            "add-favorites-event",
            "route-request-event",
            "route-reply-event",
            "route-state-event",
            "gps-probes-event",
            "impression-event",
            "facebook-update-event",
            "wifi-probes-event",
            "feedback-event",
            "app-error-event",
            "nav-invocation-event",
            "coupon-analytics-action-event",
            "weburl-event",
            "arrival-event",
            "asr-event",
            "reveal-description-event",
            "extpoi-event",
            "arrival-event",
            "user-action-event",
            "share-event",
            "settings-change-event",
            "session-start-event",
            "transaction-event",
            "announcement-event",
            "transaction-detail-view-event" };

    /**
     * Parallel flag array sized from EVENT_NAMES when the class loads, so index i refers to
     * EVENT_NAMES[i]; markEventSent sets entries and resetEventFlags clears them all.
     */
    static boolean[] EVENT_SENT = new boolean[EVENT_NAMES.length];

    /**
     * No instances: everything is reached through static methods.
     */
    private Analytics2() {
    }

    /**
     * Builds a fresh default context and returns the int produced by whichever sink
     * sendSearchResultWith picks.
     */
    public static int sendSearchResult(SearchRequestBase request) {
        InvocationContext2 context = createDefaultContext();

        return sendSearchResultWith(request, context);
    }

    /**
     * Setting 53 is looked up on every call rather than cached, so changing it at runtime moves
     * later calls between AnalyticsRecorder and AnalyticsManager. The recorder records the request
     * as a search query and the legacy manager records it as a search; either result is returned
     * unchanged.
     */
    public static int sendSearchResultWith(SearchRequestBase request, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            return instance.recordSearchQuery(request, context);
        }
        AnalyticsManager instance = legacySink();

        return instance.recordSearch(request, context);
    }

    /**
     * Wraps a GpsLocation in a Position whose variant is the given name: "gps" stores the packed
     * form from ScaleUtils.packLocation, "point" stores latitude and longitude, and
     * "geographic-postion" also stores accuracy and time. The name is compared exactly, so it must
     * match one of these strings character for character; within this class only sendGpsProbeEvent
     * calls it, with "gps".
     */
    private static Position buildPositionEvent(String name, GpsLocation location) {
        Position position = new Position();
        if (name.equals("gps")) {
            position.setVariant(name);
            GpsData gps = new GpsData();
            gps.setPackedData(ScaleUtils.packLocation(location));

            position.setGps(gps);
        } else if (name.equals("point")) {
            position.setVariant(name);
            GeoPoint2 point = new GeoPoint2();
            point.setLatitude(Double.valueOf(location.getLatitude()));
            point.setLongitude(Double.valueOf(location.getLongitude()));

            position.setPoint(point);
        } else if (name.equals("geographic-postion")) {
            position.setVariant(name);
            GeoPosition2 geographicPosition = new GeoPosition2();
            // The uncertainty magnitude is cast to long, so a fractional value such as 12.7
            // becomes 12.
            geographicPosition.setAccuracy(Long.valueOf((long) location.getUncertaintyMagnitude()));
            geographicPosition.setLatitude(Double.valueOf(location.getLatitude()));
            geographicPosition.setLongitude(Double.valueOf(location.getLongitude()));
            geographicPosition.setTime(Double.valueOf(location.getTime()));

            position.setGeographicPosition(geographicPosition);
        }
        // Any other name returns a Position with no variant or payload set.
        return position;
    }

    /**
     * With setting 53 on, this fetches the recorder singleton and discards it; with the setting
     * off nothing happens.
     */
    public static void initEvents() {
        if (NavCore.getInstance().getSettings().isEnabled(53))
            primarySink();
    }

    /**
     * Short form of sendEventWithTracking, the variant that carries no source or search id.
     */
    public static void sendEvent(byte eventType, PlaceResult target, boolean newSearch) {
        InvocationContext2 context = createDefaultContext();

        sendEventWithTracking(eventType, target, newSearch, context);
    }

    /**
     * Short form of sendEventWithContext under a default context.
     */
    public static void sendEventWithSource(byte eventType, PlaceResult target, boolean newSearch, String source) {
        InvocationContext2 context = createDefaultContext();

        sendEventWithContext(eventType, target, newSearch, source, context);
    }

    /**
     * Short form of sendEventFull under a default context.
     */
    public static void sendEventWithSourceAndId(byte eventType, PlaceResult target, boolean newSearch, String source, String searchId) {
        InvocationContext2 context = createDefaultContext();

        sendEventFull(eventType, target, newSearch, source, searchId, context);
    }

    /**
     * Richest search-event variant: the type, target, new-search flag, source and search id all
     * reach recordSearchEvent, or the recordSearchResult overload that takes the same arguments.
     */
    public static void sendEventFull(byte eventType, PlaceResult target, boolean newSearch, String source, String searchId, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordSearchEvent(eventType, target, newSearch, source, searchId, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordSearchResult(eventType, target, newSearch, source, searchId, context);
        }
    }

    /**
     * Like sendEventFull but without a search id; the recorder side uses
     * recordSearchEventWithVendor.
     */
    public static void sendEventWithContext(byte eventType, PlaceResult target, boolean newSearch, String source, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordSearchEventWithVendor(eventType, target, newSearch, source, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordSearchResult(eventType, target, newSearch, source, context);
        }
    }

    /**
     * Variant with neither source nor search id; the recorder side uses recordBasicSearchEvent.
     */
    public static void sendEventWithTracking(byte eventType, PlaceResult target, boolean newSearch, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordBasicSearchEvent(eventType, target, newSearch, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordSearchResult(eventType, target, newSearch, context);
        }
    }

    /**
     * Recorder-only: with setting 53 off, the event is not passed anywhere.
     */
    public static void sendEventPayload(byte eventType, AnalyticsEvent2 event) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordEvent(eventType, event);
        }
    }

    /**
     * The same value goes to setStartTime on the recorder or to setTimeOffset on the legacy
     * manager.
     */
    public static void recordDuration(long value) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.setStartTime(value);
        } else {
            AnalyticsManager instance = legacySink();

            instance.setTimeOffset(value);
        }
    }

    /**
     * Short form of sendTransactionEventWith under a default context.
     */
    public static void sendTransactionEvent(Place2 place, boolean calledPlace, String source, String searchId) {
        InvocationContext2 context = createDefaultContext();

        sendTransactionEventWith(place, calledPlace, source, searchId, context);
    }

    /**
     * Both sinks receive the fixed type code 22 along with the place, the calledPlace flag, the
     * source and the search id.
     */
    public static void sendTransactionEventWith(Place2 place, boolean calledPlace, String source, String searchId, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordContactEvent((byte)22, place, calledPlace, source, searchId, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordEvent((byte)22, place, calledPlace, source, searchId, context);
        }
    }

    /**
     * Short form of sendRequestEventWithContext; nothing is recorded while setting 53 is off.
     */
    public static void sendRequestEvent(PlaceResult target, boolean newSearch, String source) {
        InvocationContext2 context = createDefaultContext();

        sendRequestEventWithContext(target, newSearch, source, context);
    }

    /**
     * Passes target, newSearch and source to sendRequestEventTracked under a fresh default
     * context.
     */
    public static void sendRequestEventWithDetail(PlaceResult target, boolean newSearch, String source, String searchId) {
        InvocationContext2 context = createDefaultContext();

        sendRequestEventTracked(target, newSearch, source, context);
    }

    /**
     * Recorder-only: forwards to recordWebUrlEvent.
     */
    public static void sendRequestEventWithContext(PlaceResult target, boolean newSearch, String source, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordWebUrlEvent(target, newSearch, source, context);
        }
    }

    /**
     * Short form of sendBinaryEventWithContext.
     */
    public static void sendBinaryEvent(PlaceResult place, byte[] payload) {
        InvocationContext2 context = createDefaultContext();

        sendBinaryEventWithContext(place, payload, context);
    }

    /**
     * The same payload array reference goes to recordArrivalEvent or to recordSearchPayload.
     */
    public static void sendBinaryEventWithContext(PlaceResult place, byte[] payload, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordArrivalEvent(place, payload, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordSearchPayload(place, payload, context);
        }
    }

    /**
     * Unlike most of the methods that take a context, this one replaces a null context with a
     * default one. Recorder-only: nothing happens with setting 53 off.
     */
    public static void sendStateEvent(BusinessListing poi, boolean intransit, InvocationContext2 context) {
        if (context == null) {
            context = createDefaultContext();
        }
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordPoiEvent(poi, intransit, context);
        }
    }

    /**
     * Case-insensitive linear scan that stops at the first match, so for "arrival-event", listed
     * at index 19 and again at 23, only flag 19 is set. A name not in the table, or null, leaves
     * every flag unchanged.
     */
    static void markEventSent(String eventName) {
        for (int i = 0; i < EVENT_NAMES.length; i++)
            if (EVENT_NAMES[i].equalsIgnoreCase(eventName)) {
                EVENT_SENT[i] = true;
                return;
            }
    }

    /**
     * Passes the name, categories, search terms and capacity message to addSearchTerms on the
     * recorder or to addPendingSearches on the legacy manager.
     */
    public static void sendListEvent(String name, String category, String subCategory, String[] searches, String capacityMessage) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.addSearchTerms(name, category, subCategory, searches, capacityMessage);
        } else {
            AnalyticsManager instance = legacySink();

            instance.addPendingSearches(name, category, subCategory, searches, capacityMessage);
        }
    }

    /**
     * A null context is replaced by a default one. The value becomes the action name of a new
     * UserActionEvent, which is built before the sink is chosen, so both branches receive the same
     * event object.
     */
    public static void sendStringEvent(String value, InvocationContext2 context) {
        if (context == null) {
            context = createDefaultContext();
        }
        UserActionEvent event = new UserActionEvent();
        event.setActionName(value);
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordUserAction(event, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordSessionEvent(event, context);
        }
    }

    /**
     * Short form of sendLocationEventWith.
     */
    public static void sendLocationEvent(GpsLocation location) {
        InvocationContext2 context = createDefaultContext();

        sendLocationEventWith(location, context);
    }

    /**
     * Recorded as a GPS probe by the recorder, or through recordLocation by the legacy manager.
     */
    public static void sendLocationEventWith(GpsLocation location, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordGpsProbe(location, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordLocation(location, context);
        }
    }

    /**
     * Short form of sendLocationItemsEventWith.
     */
    public static void sendLocationItemsEvent(GpsLocation gpsLocation, NamedEntry3[] wifiScans) {
        InvocationContext2 context = createDefaultContext();

        sendLocationItemsEventWith(gpsLocation, wifiScans, context);
    }

    /**
     * Sends the GPS fix together with the NamedEntry3 scan array to recordWifiProbes or to
     * recordTrack.
     */
    public static void sendLocationItemsEventWith(GpsLocation gpsLocation, NamedEntry3[] wifiScans, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordWifiProbes(gpsLocation, wifiScans, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordTrack(gpsLocation, wifiScans, context);
        }
    }

    /**
     * Short form of sendEntityEventWith.
     */
    public static void sendEntityEvent(AsrEvent event) {
        InvocationContext2 context = createDefaultContext();

        sendEntityEventWith(event, context);
    }

    /**
     * The AsrEvent goes to recordAsrEvent or to recordCustomEvent.
     */
    public static void sendEntityEventWith(AsrEvent event, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordAsrEvent(event, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordCustomEvent(event, context);
        }
    }

    /**
     * Records nothing itself: with setting 53 on it installs the SessionListener on the recorder
     * through setAnalyticsListener, and with the setting off it does nothing.
     */
    public static void sendAddFavoriteEvent(SessionListener event) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.setAnalyticsListener(event);
        }
    }

    /**
     * Short form of sendPlaceEventWith.
     */
    public static void sendPlaceEvent(NavSession event) {
        InvocationContext2 context = createDefaultContext();

        sendPlaceEventWith(event, context);
    }

    /**
     * The NavSession goes to recordFeedbackEvent or to recordStateEvent.
     */
    public static void sendPlaceEventWith(NavSession session, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordFeedbackEvent(session, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordStateEvent(session, context);
        }
    }

    /**
     * Short form of sendNotificationEventWith.
     */
    public static void sendNotificationEvent(NavInvocationEvent event) {
        InvocationContext2 context = createDefaultContext();

        sendNotificationEventWith(event, context);
    }

    /**
     * The NavInvocationEvent goes to recordNavInvocation or to recordUsageEvent.
     */
    public static void sendNotificationEventWith(NavInvocationEvent event, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordNavInvocation(event, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordUsageEvent(event, context);
        }
    }

    /**
     * Short form of sendRouteRequestEventWith.
     */
    public static void sendRouteRequestEvent(CouponActionEvent event) {
        InvocationContext2 context = createDefaultContext();

        sendRouteRequestEventWith(event, context);
    }

    /**
     * The CouponActionEvent goes to recordCouponEvent or to recordNavigationEvent.
     */
    public static void sendRouteRequestEventWith(CouponActionEvent event, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordCouponEvent(event, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordNavigationEvent(event, context);
        }
    }

    /**
     * Only the sink picked by setting 53 is told; the other one is not updated.
     */
    public static void setTrackingEnabled(boolean enabled) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.setUploadEnabled(enabled);
        } else {
            AnalyticsManager instance = legacySink();

            instance.setUploadEnabled(enabled);
        }
    }

    public static void warmUp() {
    }

    /**
     * Short form of sendSampleEventWith.
     */
    public static void sendSampleEvent(byte[] vccsData, int entryId, float progress) {
        InvocationContext2 context = createDefaultContext();

        sendSampleEventWith(vccsData, entryId, progress, context);
    }

    /**
     * The byte array, entry id and progress go to recordRouteReply or to recordSample.
     */
    public static void sendSampleEventWith(byte[] vccsData, int entryId, float progress, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordRouteReply(vccsData, entryId, progress, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordSample(vccsData, entryId, progress, context);
        }
    }

    /**
     * A null context is replaced by a default one. The setting is read once into useRecorder, and
     * the gps Position is built before branching, so whichever sink runs receives the same
     * Position, derived from gpsLocation, alongside the other arguments.
     */
    public static void sendGpsProbeEvent(byte[] lcsData, String currentRouteData, int sampleIndex, float samplePercent, float totalSampleCount, InvocationContext2 context, GpsLocation gpsLocation) {
        if (context == null) {
            context = createDefaultContext();
        }
        boolean useRecorder = NavCore.getInstance().getSettings().isEnabled(53);
        Position positionEvent = buildPositionEvent("gps", gpsLocation);
        if (useRecorder) {
            AnalyticsRecorder instance = primarySink();

            instance.recordRouteState(lcsData, currentRouteData, sampleIndex, samplePercent, totalSampleCount, context, positionEvent);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordNavigationSample(lcsData, currentRouteData, sampleIndex, samplePercent, totalSampleCount, context, positionEvent);
        }
    }

    /**
     * Short form of sendRouteSegmentEventWith.
     */
    public static void sendRouteSegmentEvent(Position position, TrafficAnnouncement route, String routeName, int totalRoutes, float routeDuration) {
        InvocationContext2 context = createDefaultContext();

        sendRouteSegmentEventWith(position, route, routeName, totalRoutes, routeDuration, context);
    }

    /**
     * The position, announcement, route name, route count and duration go to recordAnnouncement or
     * to recordGuidance.
     */
    public static void sendRouteSegmentEventWith(Position position, TrafficAnnouncement route, String routeName, int totalRoutes, float routeDuration, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordAnnouncement(position, route, routeName, totalRoutes, routeDuration, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordGuidance(position, route, routeName, totalRoutes, routeDuration, context);
        }
    }

    /**
     * Inverted check: returns at once when setting 53 is on, so the listener is set only on the
     * legacy manager.
     */
    public static void sendSettingsEvent(SingleSearchCallback listener) {
        if (NavCore.getInstance().getSettings().isEnabled(53))
            return;
        AnalyticsManager instance = legacySink();

        instance.setListener(listener);
    }

    /**
     * Recorder-only and without a context argument; the event goes to recordShareEvent with the
     * target, flag and source.
     */
    public static void sendPayloadEvent(AnalyticsEvent2 event, PlaceResult target, boolean newSearch, String source) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordShareEvent(event, target, newSearch, source);
        }
    }

    /**
     * Short form of sendPairEventWith.
     */
    public static void sendPairEvent(SearchParams3 origin, SearchParams3 destination, String routeId) {
        InvocationContext2 context = createDefaultContext();

        sendPairEventWith(origin, destination, routeId, context);
    }

    /**
     * Origin, destination and route id go to recordRouteRequest or to recordRouteSegment.
     */
    public static void sendPairEventWith(SearchParams3 origin, SearchParams3 destination, String routeId, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordRouteRequest(origin, destination, routeId, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordRouteSegment(origin, destination, routeId, context);
        }
    }

    /**
     * Short form of sendFeedbackEventWith.
     */
    public static void sendFeedbackEvent(NavEvent event) {
        InvocationContext2 context = createDefaultContext();

        sendFeedbackEventWith(event, context);
    }

    /**
     * The NavEvent goes to recordAppError or to recordTaggedEvent.
     */
    public static void sendFeedbackEventWith(NavEvent event, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordAppError(event, context);
        } else {
            AnalyticsManager instance = legacySink();

            instance.recordTaggedEvent(event, context);
        }
    }

    /**
     * Returns a new context on every call, with input source, invocation method, screen id and
     * source module all set to "default", so a caller can change it without touching contexts
     * given to others.
     */
    public static InvocationContext2 createDefaultContext() {
        InvocationContext2 context = new InvocationContext2();
        context.setInputSource("default");
        context.setInvocationMethod("default");
        context.setScreenId("default");
        context.setSourceModule("default");

        return context;
    }

    /**
     * Recorder-only: forwards to recordVendorEvent.
     */
    public static void sendRequestEventTracked(PlaceResult target, boolean newSearch, String source, InvocationContext2 context) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.recordVendorEvent(target, newSearch, source, context);
        }
    }

    /**
     * No context is involved. This is the one place where the legacy instance is null-checked; a
     * null instance skips the update.
     */
    public static void sendLocationOnly(GpsLocation location) {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.onLocation(location);
        } else {
            AnalyticsManager instance = legacySink();
            if (instance != null)
                instance.onLocationUpdate(location);
        }
    }

    /**
     * Asks the active sink to upload: forceUpload on the recorder, requestUpload on the legacy
     * manager.
     */
    public static void flushPendingEvents() {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.forceUpload();
        } else {
            AnalyticsManager instance = legacySink();

            instance.requestUpload();
        }
    }

    /**
     * Clears stored data in the active sink; the legacy side deletes records with the arguments
     * false and null.
     */
    public static void clearEvents() {
        if (NavCore.getInstance().getSettings().isEnabled(53)) {
            AnalyticsRecorder instance = primarySink();

            instance.clearData();
        } else {
            AnalyticsManager instance = legacySink();

            instance.deleteRecords(false, null);
        }
    }

    /**
     * Sets every flag back to false; EVENT_NAMES itself is left as it is.
     */
    static void resetEventFlags() {
        for (int i = 0; i < EVENT_SENT.length; i++)
            EVENT_SENT[i] = false;
    }

    /**
     * Both sink accessors fetch the singleton on every call instead of keeping a reference.
     */
    private static AnalyticsManager legacySink() {
        return AnalyticsManager.getInstance();
    }

    // Used instead of the legacy AnalyticsManager when feature 53 is enabled.
    private static AnalyticsRecorder primarySink() {
        return AnalyticsRecorder.getInstance();
    }
}
