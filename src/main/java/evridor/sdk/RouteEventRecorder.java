/*
 * Collects analytics records for a navigation session. Each add method builds a SyncMessage of a
 * fixed message type, stamped with the next id from a counter shared by all instances and with the
 * current time in GPS-epoch seconds. It then fills the type-specific fields, appends the message
 * to the records Vector and returns it. The route-start record (type 10) is also tracked as
 * lastRecord until it is released. Only instances created with type 1 accept attributes, and the
 * routing preference flags all default to true.
 */
package evridor.sdk;

import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.search.SearchFilter;

import java.util.Vector;

public class RouteEventRecorder {
    /**
     * The values 1 and 2 are the same numbers addAttribute requires and the constructors set by
     * default as the type.
     */
    public static final byte PRIORITY_HIGH = 0x1;
    public static final byte PRIORITY_LOW = 0x2;
    public static final String EVENT_SUBSCRIPTION = "subscription";
    public static final String EVENT_UNSUBSCRIPTION = "unsubscription";
    public static final String EVENT_USAGE = "usage";
    public static final String EVENT_INIT = "init";
    public static final String EVENT_RESTART = "restart";
    public static final String EVENT_RELOAD = "reload";
    public static final String EVENT_OFF_ROUTE = "off-route";
    public static final String EVENT_WRONG_WAY = "wrong-way";
    public static final String EVENT_USER = "user";
    public static final String EVENT_DETOUR = "detour";
    public static final String EVENT_RECALC = "recalc";
    public static final String EVENT_APP_SUSPEND = "app-suspend";
    public static final String EVENT_APP_RESUME = "app-resume";
    public static final String EVENT_APP_EXIT = "app-exit";
    public static final String EVENT_STOP = "stop";
    public static final String EVENT_NEW_ROUTE = "new-route";
    public static final String EVENT_PAUSE_ROUTE = "pause-route";
    public static final String EVENT_RESUME_ROUTE = "resume-route";
    /**
     * RouteAttribute entries, added only through addAttribute.
     */
    private Vector attributes;
    private AnalyticsRecord routeSession;
    /**
     * Every record made by the add methods plus those passed to addRecordObject, in insertion
     * order.
     */
    private Vector records;
    /**
     * The current route-start record (type 10); addRouteStartRecord and addRecordObject set it and
     * releaseRecord clears it.
     */
    private SyncMessage lastRecord;
    /**
     * Defaults to 2; addAttribute works only when this is 1.
     */
    private byte type;
    private boolean announceEnabled;
    private boolean voiceEnabled;
    private boolean trafficEnabled;
    private boolean rerouteEnabled;
    private boolean tollEnabled;
    private boolean ferryEnabled;
    private boolean highwayEnabled;
    /**
     * Static, so all instances draw ids from one counter. nextId pre-increments, so after the
     * static initializer sets 1 the first id issued is 2.
     */
    private static int sequence;

    static {
        RouteEventRecorder.sequence = 1;
    }

    public RouteEventRecorder() {
        this.type = 2;
        this.announceEnabled = true;
        this.voiceEnabled = true;
        this.trafficEnabled = true;
        this.rerouteEnabled = true;
        this.tollEnabled = true;
        this.ferryEnabled = true;
        this.highwayEnabled = true;
        this.attributes = new Vector();
        this.records = new Vector();
    }

    /**
     * Applies the same defaults as the no-argument constructor, then overrides type with the given
     * value.
     */
    public RouteEventRecorder(final byte type) {
        this.type = 2;
        this.announceEnabled = true;
        this.voiceEnabled = true;
        this.trafficEnabled = true;
        this.rerouteEnabled = true;
        this.tollEnabled = true;
        this.ferryEnabled = true;
        this.highwayEnabled = true;
        this.attributes = new Vector();
        this.records = new Vector();
        this.type = type;
    }

    private static void setSequence(final int val) {
        RouteEventRecorder.sequence = val;
    }

    // Seconds elapsed since the GPS epoch (6 January 1980)
    public static long getGpsTime() {
        // Integer division drops the milliseconds before the offset is subtracted; for example,
        // 315964800500 ms gives 315964800 s and then 0.
        return System.currentTimeMillis() / 1000L - 315964800L;
    }

    private int nextId() {
        return ++RouteEventRecorder.sequence;
    }

    public byte getType() {
        return this.type;
    }

    public SyncMessage addEventRecord(final byte messageType, final AnalyticsEvent2 value) {
        final SyncMessage msg = new SyncMessage(messageType, this.nextId(),
                getGpsTime(), NavCore.GPS_TIME_BASE);
        this.records.addElement(msg);
        // The returned message is the same object held in records, so changes the caller makes
        // later show up in the stored record.
        return msg;
    }

    public SyncMessage addSearchParamsRecord(final byte messageType, final SearchParams3 params) {
        final SyncMessage msg =
            new SyncMessage(messageType, this.nextId(), getGpsTime(),
                    NavCore.GPS_TIME_BASE);
        msg.setPrimaryBody(params);
        this.records.addElement(msg);
        return msg;
    }

    /**
     * The message header carries the current time. The gpsTime argument is stored separately
     * through setEventTime.
     */
    public SyncMessage addPositionRecord(final long gpsTime, final int sourceId, final int pointIndex,
                                         final int pointCount, final float weight) {
        // Type 29 record; pointCount is stored as scale, pointIndex as widthY and weight as
        // scoreA.
        final SyncMessage record = new SyncMessage((byte) 29,
            this.nextId(), getGpsTime(), NavCore.GPS_TIME_BASE);
        record.setEventTime(gpsTime);
        record.setWidthX(sourceId);
        record.setScale(pointCount);
        record.setWidthY(pointIndex);
        record.setScoreA(weight);
        this.records.addElement(record);
        return record;
    }

    /**
     * Parameter names do not match where values go. id is stored as event time, event as widthX,
     * intensity as widthY, threshold as description, level as scale, rate as scoreA and amount
     * as scoreB.
     */
    public SyncMessage addRouteRecord(final long id, final int event, final int intensity, final byte[] payload,
                                      final String threshold, final int level, final float rate, final float amount,
                                      final Vector points, final Position position) {
        // Type 9 record; points are stored as the pair list and position as meta info, alongside
        // the fields listed above.
        final SyncMessage record = new SyncMessage((byte) 9,
            this.nextId(), getGpsTime(), NavCore.GPS_TIME_BASE);
        record.setEventTime(id);
        record.setWidthX(event);
        record.setWidthY(intensity);
        record.setPayload(payload);
        record.setDescription(threshold);
        record.setScoreA(rate);
        record.setScoreB(amount);
        record.setScale(level);
        record.setPairList(points);
        record.setMetaInfo(position);
        this.records.addElement(record);
        return record;
    }

    public SyncMessage addBlobRecord(final long gpsTime, final int sourceId, final byte[] payload,
                                     final int pointCount, final float weight) {
        // Type 8 record: gpsTime goes to event time, sourceId to widthX and pointCount to scale,
        // as in addPositionRecord, but with a payload in place of pointIndex.
        final SyncMessage record = new SyncMessage((byte) 8,
            this.nextId(), getGpsTime(), NavCore.GPS_TIME_BASE);
        record.setEventTime(gpsTime);
        record.setWidthX(sourceId);
        record.setPayload(payload);
        record.setScale(pointCount);
        record.setScoreA(weight);
        this.records.addElement(record);
        return record;
    }

    public SyncMessage addSearchRecord(final SearchFilter filter, final String query,
                                       final String category) {
        // Type 1 record; category is stored in the extra text field.
        final SyncMessage event = new SyncMessage((byte) 1,
            this.nextId(), getGpsTime(), NavCore.GPS_TIME_BASE);
        event.setSearchFilter(filter);
        event.setQuery(query);
        event.setExtraText(category);
        this.records.addElement(event);
        return event;
    }

    public SyncMessage addSegmentRecord(final GpsLocation location, final NamedEntry3[] entries) {
        final SyncMessage record = new SyncMessage((byte) 13,
            this.nextId(), getGpsTime(), NavCore.GPS_TIME_BASE);
        record.setEntries(location, entries);

        // When FeatureFlags.flagFour is set, each entry is logged before the record is appended,
        // and a null entries array throws NullPointerException here. The count is cast to a byte,
        // so 200 entries would be logged as -56.
        if (FeatureFlags.flagFour) {
            for (int i = 0; i < entries.length; i++) {
                // Casting the long timestamp to int keeps only its low 32 bits.
                ConfigLogger.log(location, (byte) entries.length, entries[i].getLabel(), entries[i].getPriority(), entries[i].getSource(), (int) entries[i].getTimestamp());
            }

        }
        this.records.addElement(record);
        return record;
    }

    public SyncMessage addAsrEventRecord(final AsrEvent event) {
        final SyncMessage newEvent = new SyncMessage((byte) 20,
            this.nextId(), getGpsTime(), NavCore.GPS_TIME_BASE);
        // Type 20 record; the ASR event is stored through setTrafficInfo.
        newEvent.setTrafficInfo(event);
        this.records.addElement(newEvent);
        return newEvent;
    }

    public SyncMessage addNavSessionRecord(final NavSession session) {
        final SyncMessage newEvent = new SyncMessage((byte) 14,
            this.nextId(), getGpsTime(), NavCore.GPS_TIME_BASE);
        // Type 14 record; the session is stored through setZoneInfo.
        newEvent.setZoneInfo(session);
        this.records.addElement(newEvent);
        return newEvent;
    }

    public SyncMessage addInvocationRecord(final NavInvocationEvent invocation) {
        final SyncMessage event = new SyncMessage((byte) 16,
            this.nextId(), getGpsTime(), NavCore.GPS_TIME_BASE);
        // Type 16 record; the invocation is stored through setImageInfo.
        event.setImageInfo(invocation);
        this.records.addElement(event);
        return event;
    }

    public SyncMessage addUserActionRecord(final UserActionEvent value) {
        final SyncMessage newRecord = new SyncMessage((byte) 24,
            this.nextId(), getGpsTime(), NavCore.GPS_TIME_BASE);
        // Type 24 record; the action is stored through setAdInfo.
        newRecord.setAdInfo(value);
        this.records.addElement(newRecord);
        return newRecord;
    }

    public SyncMessage addCouponActionRecord(final CouponActionEvent couponAction) {
        final SyncMessage msg = new SyncMessage((byte) 17,
            this.nextId(), getGpsTime(), NavCore.GPS_TIME_BASE);
        // Type 17 record; the coupon action is stored through setMapInfo.
        msg.setMapInfo(couponAction);
        this.records.addElement(msg);
        return msg;
    }

    public SyncMessage addSearchBlobRecord(final SearchParams3 params, final long gpsTime, final int sourceId,
                                       final byte[] payload) {
        // Type 23 record: time, source and payload are set as in addBlobRecord, but the search
        // parameters become the primary body and no scale or weight is set.
        final SyncMessage event = new SyncMessage((byte) 23,
            this.nextId(), getGpsTime(), NavCore.GPS_TIME_BASE);
        event.setEventTime(gpsTime);
        event.setWidthX(sourceId);
        event.setPayload(payload);
        event.setPrimaryBody(params);
        this.records.addElement(event);
        return event;
    }

    public SyncMessage addSearchPairRecord(final SearchParams3 params, final SearchParams3 secondaryParams,
                                       final long gpsTime, final String key) {
        // All three references are checked before nextId runs, so a null argument throws
        // IllegalArgumentException without using up an id or appending anything.
        if (params == null || secondaryParams == null || key == null) {
            throw new IllegalArgumentException("Invalid argument");
        }
        SyncMessage value = new SyncMessage((byte) 7,
            this.nextId(), getGpsTime(), NavCore.GPS_TIME_BASE);
        value.setEventTime(gpsTime);
        value.setLabel(key);
        // params becomes the secondary body and secondaryParams the tertiary body; the primary
        // body is not set here.
        value.setSecondaryBody(params);
        value.setTertiaryBody(secondaryParams);
        this.records.addElement(value);
        return value;
    }

    public SyncMessage addNavEventRecord(final NavEvent navEvent) {
        final SyncMessage newEvent = new SyncMessage((byte) 15,
            this.nextId(), getGpsTime(), NavCore.GPS_TIME_BASE);
        newEvent.setContextInfo(navEvent);
        // The message was just created, so contains finds it only if SyncMessage.equals matches an
        // existing record; in that case, unlike the other add methods, the record is returned
        // without being appended.
        if (!this.records.contains(newEvent)) {
            this.records.addElement(newEvent);
        }
        return newEvent;
    }

    public SyncMessage addRouteStartRecord(final TrackEncoder params) {
        // Replaces any earlier route-start reference; the older record stays in records.
        this.lastRecord =
            new SyncMessage((byte) 10, this.nextId(),
                getGpsTime(), NavCore.GPS_TIME_BASE);
        this.lastRecord.setMapPoint(params);
        this.records.addElement(this.lastRecord);
        return this.lastRecord;
    }

    public void resetSequence(final int seqNo) {
        setSequence(seqNo);
    }

    public void addAttribute(final String key, final String value, final PhoneNumber data) {
        // Only instances built with type 1 accept attributes; the default type 2 throws
        // IllegalArgumentException.
        if (this.type != 1) {
            throw new IllegalArgumentException(
                "Invalid type, must initialize instance with TYPE_AAA");
        }
        this.attributes.addElement(new RouteAttribute(key, value, data));
    }

    public void setRouteSession(final AnalyticsRecord record) {
        this.routeSession = record;
    }

    public void addRecordObject(final SyncMessage s) {
        // Type 10 marks a route-start record, so one built elsewhere also becomes the current
        // route record and replaces any earlier one.
        if (s.getMessageType() == 10) {
            this.lastRecord = s;
        }
        this.records.addElement(s);
    }

    public boolean releaseRecord(final SyncMessage event) {
        // Vector.removeElement removes the first equal element and reports whether one was found;
        // lastRecord is compared by identity and cleared even when nothing was removed.
        final boolean result = this.records.removeElement(event);
        if (event == this.lastRecord) {
            this.lastRecord = null;
        }
        return result;
    }

    /**
     * Returns the live Vector, so changes made by callers affect this recorder.
     */
    public Vector getAttributes() {
        return this.attributes;
    }

    public void setAnnounceEnabled(final boolean flag) {
        this.announceEnabled = flag;
    }

    public void setVoiceEnabled(final boolean flag) {
        this.voiceEnabled = flag;
    }

    /**
     * Returns the live Vector, so callers can read or change the stored records directly.
     */
    public Vector getRecords() {
        return this.records;
    }

    public void setTrafficEnabled(final boolean flag) {
        this.trafficEnabled = flag;
    }

    public SyncMessage getRouteRecord() {
        return this.lastRecord;
    }

    public void setRerouteEnabled(final boolean isRerouteEnabled) {
        this.rerouteEnabled = isRerouteEnabled;
    }

    public void setTollEnabled(final boolean flag) {
        this.tollEnabled = flag;
    }

    public void setFerryEnabled(final boolean flag) {
        this.ferryEnabled = flag;
    }

    public boolean isAnnounceEnabled() {
        return this.announceEnabled;
    }

    public void setHighwayEnabled(final boolean flag) {
        this.highwayEnabled = flag;
    }

    public boolean isVoiceEnabled() {
        return this.voiceEnabled;
    }

    public boolean isTrafficEnabled() {
        return this.trafficEnabled;
    }

    public boolean isRerouteEnabled() {
        return this.rerouteEnabled;
    }

    public AnalyticsRecord getRouteSession() {
        return this.routeSession;
    }

    public boolean isTollEnabled() {
        return this.tollEnabled;
    }

    public boolean isFerryEnabled() {
        return this.ferryEnabled;
    }

    public boolean isHighwayEnabled() {
        return this.highwayEnabled;
    }

    /**
     * Feature ids 36 and 37 are queried on the NavCore singleton on each call; instance flags such
     * as rerouteEnabled are not consulted.
     */
    public boolean supportsRerouting() {
        return NavCore.getInstance().isFeatureEnabled(36);
    }

    public boolean supportsTraffic() {
        return NavCore.getInstance().isFeatureEnabled(37);
    }

    /**
     * Holds a key, a value and phone number data, set once at construction and exposed only
     * through getters.
     */
    public static final class RouteAttribute {
        private String key;
        private String value;
        private PhoneNumber data;

        RouteAttribute(final String key, final String value, final PhoneNumber data) {
            this.key = key;
            this.value = value;
            this.data = data;
        }

        public String getKey() {
            return this.key;
        }

        public String getValue() {
            return this.value;
        }

        public PhoneNumber getData() {
            return this.data;
        }
    }
}
