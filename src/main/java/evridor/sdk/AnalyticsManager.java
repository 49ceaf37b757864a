/*
 * Records app activity (searches, locations, route samples and tagged events) into an in-memory
 * recorder, mirrors each record into a persistent record store, and uploads the batch when the
 * server-provided configuration says it is time. In the store, record 1 holds a 12-byte totals
 * block (byte size of stored records, then the oldest record time), and record 2 holds the
 * serialized config. Every other store record is a serialized message whose store id is kept as
 * its rank. The public record methods build a message and defer its write through persistLater.
 * persist evicts the oldest saved records when the store cap would be passed, then updates the
 * totals. release polls checkUpload and handles a pending location sample. startUpload sets the
 * uploading flag and hands the buffer to a service listener. The reply arrives in onSearchResult,
 * which saves the new config, deletes the records listed in the reply and clears the flag.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.ReplyPayload;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.SessionListener2;
import com.jalnetec.nb.ShortCallback;
import com.jalnetec.nb.data.GpsFix;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.internal.data.GeoPoint;
import com.jalnetec.nb.search.PointOfInterest;
import com.jalnetec.nb.search.SearchRequestBase;
import com.jalnetec.pal.connection.Channel;
import com.jalnetec.pal.storage.RecordComparator;
import com.jalnetec.pal.storage.RecordEnumerator;
import com.jalnetec.pal.storage.StorageException;

import java.util.Vector;

/**
 * Collects analytics records, keeps them in a record store and uploads them
 * according to the server provided configuration.
 */
public class AnalyticsManager implements ShortCallback, SessionListener2, Releasable, VectorListener, SingleSearchCallback {

    /**
     * Lazily built singleton; setState(1) sets it back to null so the next getInstance builds a
     * fresh manager.
     */
    private static AnalyticsManager instance;

    /**
     * Rank of a record that has not yet been written to the store, and the id recordSearch returns
     * when it records nothing.
     */
    public static final int NO_RECORD = 0;

    /**
     * Name of the record store; openStore deletes and recreates it when loading fails.
     */
    private static final String storeName = "com_nim_analytics";
    private static final int TOTALS_RECORD_ID = 1;  // special record holding the aggregate info
    private static final int CONFIG_RECORD_ID = 2;  // holds the server provided config for analytics
    
    private static final int UPLOAD_SLACK_SECONDS = 20; // allowed slack during schedule evaluation
    
    private static final long RECENT_WINDOW_MS = 6000L;   // max age of a pending sample when its results arrive
    
    
    private static final float MIN_SPEED_FACTOR = 4.47f;
    private static final float MAX_DISTANCE_METERS = 15000.0f;

    
    /**
     * Persistent store; ids 1 and 2 are reserved, and every other id is a message record.
     */
    private FileCache store;
    /**
     * In-memory list of records, sorted by timestamp on load, so index 0 is treated as the oldest
     * by updateOldestTime, ensureCapacity and trimExpiredRecords.
     */
    private RouteEventRecorder buffer;
    /**
     * Server configuration; each count getter gates one kind of record or rule, and zero disables
     * it. onSearchResult replaces it.
     */
    private AnalyticsRecord config;

    /**
     * Byte cap for stored records, read from setting 22; zero or less means ensureCapacity never
     * evicts.
     */
    private long maxStoreSize;
    /**
     * Time in milliseconds of the oldest stored record, or 0 when there are none. Zero turns off
     * the age-based upload rule.
     */
    private long oldestTime;
    /**
     * Sum of serialized byte lengths of the message records, excluding the totals and config
     * records. It is persisted in the totals record.
     */
    private int totalSize;
    /**
     * Offset set by setTimeOffset and stamped into route, blob, session and tagged records.
     */
    private long baseTime;
    /**
     * Session id of the last route-segment record; later blob and route records carry it as a
     * link.
     */
    private int lastEventId;
    /**
     * Session id of the last recordSample record, passed into route records.
     */
    private int lastTrackId;

    /**
     * Set whenever totalSize or oldestTime changes; saveTotals writes only while it is set.
     */
    private boolean dirty;
    /**
     * Stamped by processPendingSample; sendTrackPoints acts only within RECENT_WINDOW_MS of it,
     * then resets it to 0.
     */
    private long lastUploadTime;
    /**
     * Throttles checkUpload in release to one call per 20 seconds.
     */
    private long lastPollTime;
    /**
     * Time of the last failed or timed-out upload, or 0 after a successful reply. checkUpload uses
     * it to hold off retries.
     */
    private long lastFailureTime;

    private Logger2 logger;

    /**
     * Time of the last accepted recordLocation call, which spaces location points by the
     * configured interval.
     */
    private long lastLocationTime;

    /**
     * Time of the first stored record whose type is flagged in Analytics2.EVENT_SENT since the
     * last upload. It starts the error-upload timer; startUpload resets it to 0.
     */
    private long triggerTime;

    private long lastFixTime;  // time of most recent location change
    /**
     * Latest valid fix, repacked through GpsFix when that succeeds.
     */
    private GpsLocation currentLocation;
    /**
     * Location of the last recorded track, used as the distance reference in shouldRecordLocation.
     */
    private GpsLocation previousLocation;
    
    /**
     * Time of the last track record; shouldRecordLocation measures the minimum interval from it.
     */
    private long lastTrackTime;

    /**
     * Volatile because upload callbacks clear it outside the lock. While it is true, uploads and
     * location/track recording are skipped.
     */
    private volatile boolean uploading;

    /**
     * Created in openStore by the app config; may stay null, and the location paths check for
     * that.
     */
    private NavigationState locationTracker;
    /**
     * False until the first server reply. Until then, startUpload does not skip an empty buffer.
     */
    private boolean configLoaded = false;

    private SingleSearchCallback listener;
    /**
     * Queued searches; recordNavigationSample drains them into a route record on "new-route",
     * "app-exit" or "stop".
     */
    private Vector pendingSearches;

    /**
     * Set by onLocationUpdate and consumed once by processPendingSample on the next release.
     */
    private boolean pendingSample;

    /**
     * Registers with NavCore as a listener, bridge listener and observer, so each of these is tied
     * to this instance for its lifetime.
     */
    private AnalyticsManager() {

        buffer = new RouteEventRecorder();
        dirty = false;
        lastPollTime = 0;
        logger = Log2.createEntry(16777216L);
        lastFixTime = 0L;
        lastUploadTime = 0L;
        maxStoreSize = 0L;
        locationTracker = null;
        pendingSample = false;
        // Must run after buffer exists, because loadRecords fills it from the store.
        openStore();
        
        NavCore.getInstance().addListener(this);
        NavCore.getInstance().getNativeBridge().addListener(this);
        // Read after openStore, so the cap is not yet known while records are loaded; loading
        // never evicts.
        maxStoreSize = NavCore.getInstance().getIntSetting(22);
        pendingSearches = new Vector();

    }

    /**
     * Picks which config count gates a search result: the map tile count when the query carries a
     * payload, otherwise the route count. recordSearchResult treats zero as disabled.
     */
    private int selectSearchLimit(PlaceResult result) {
        PointOfInterest qinfo = result.getQueryInfo();
        if (qinfo != null && qinfo.getPayload() != null) {
            return config.getMapTileCount();
        } else {
            return config.getRouteCount();
        }
    }

    /**
     * Removes a record from the buffer and, only if that succeeds, from the store. The stored
     * bytes are read first because that is the only way the size is known; the size is then
     * subtracted from totalSize. Returns the bytes freed, which is 0 when the record was not
     * buffered, its bytes are missing or the storage call fails. The totals record is not written
     * here, so callers must call saveTotals.
     */
    private int deleteRecord(SyncMessage record, byte reason) {
        int removedBytes = 0;
        if (buffer.releaseRecord(record)) {
            if (FeatureFlags.analyticsLogging) {
                AnalyticsLogger.logRecord(record.getSessionId(), (int) record.getTimeStamp(),
                        (int) record.getExpireTime(), record.getMessageType(), reason);
            }
            try {
                int recId = record.getRank();
                byte[] sanityCheck = store.readRecord(recId);
                if (sanityCheck != null) {
                    removedBytes = sanityCheck.length;
                    totalSize -= removedBytes;
                    dirty = true;

                    store.delete(recId);
                } else {
                    Log2.log(" Record id " + recId + " is expected but missing from Analytics store",
                            2251799813685248L, (byte) 1);
                }
            } catch (StorageException e) {
                Log2.logException(e, 2251799813685248L, (byte) 1);
                if (FeatureFlags.analyticsLogging) {
                    AnalyticsLogger.logMessage("Del.Fail." + record.getSessionId());
                }
            }
        }
        return removedBytes;
    }

    /**
     * Synchronized on the class so concurrent first calls construct only one manager.
     */
    static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /**
     * Fills an event from the result's search info, then from its query info. A null result yields
     * a blank event. The query ID overrides the label taken from the limit: with a limit of 10 the
     * label is first "10", then becomes the query ID when query info exists.
     */
    private SearchParams3 buildSearchEvent(PlaceResult result, boolean isPrivate, String payload) {
        SearchParams3 event = new SearchParams3();
        if (result == null) {
            return event;
        }
        ByteSet searchInfo = (ByteSet) result.getSearchInfo();
        if (searchInfo != null) {
            event.setPageIndex(searchInfo.getMode());
            event.setLabel(String.valueOf(searchInfo.getLimit()));
            event.setMaxResults(searchInfo.getLimit());
        }
        event.setEnabled(isPrivate);
        PointOfInterest qinfo = result.getQueryInfo();
        if (qinfo != null) {
            event.setFlagTwo(qinfo.isEnhancedPOI());
            event.setPrimaryQuery(qinfo.getPayload());
            event.setFlagOne(qinfo.isPremiumPOI());
            event.setLabel(qinfo.getID());
            event.setSecondaryQuery(qinfo.getSecondaryPayload());
        }
        event.setText(payload);
        return event;
    }

    /**
     * Deletes every record of one type, using reason 11. It walks from the end so removals from
     * the same vector do not skip entries. The oldest time and totals are then refreshed.
     */
    private synchronized void removeEventsByType(byte type, Vector events) {

        if (events == null) {
            events = buffer.getRecords();
        }

        try {
            for (int i = events.size() - 1; i >= 0; i--) {
                SyncMessage record = (SyncMessage) events.elementAt(i);
                if (record.getMessageType() == type) {
                    deleteRecord(record, (byte) 11);
                }
            }

            updateOldestTime();
            saveTotals();
        } catch (StorageException e) {
            Log2.logException(e, 2251799813685248L, (byte) 1);
        }
    }

    /**
     * Defers the store write to a NavCore task, so the synchronized record methods return without
     * touching the store. persist takes the lock itself when the task runs.
     */
    private void persistLater(final SyncMessage record) {
        NavCore.runTask(new ScheduledTask() {
            @Override
            public void execute() {
                persist(record);
            }
        });
    }

    /**
     * recordSize is the projected total including the new record. Saved records are deleted from
     * the front (oldest first) until the total fits; unsaved ones (rank NO_RECORD) are stepped
     * over. Example: cap 1000, projected 1200; removing a 150-byte record leaves 1050, and
     * removing a 100-byte one leaves 950, which stops. Returns false only when the total still
     * exceeds the cap after the scan ends.
     */
    private boolean ensureCapacity(int recordSize) {
        if (maxStoreSize > 0 && recordSize > maxStoreSize) {
            Vector records = buffer.getRecords();
            int i = 0;
            // deleted records leave the vector, so the index only advances past unsaved ones
            while (i < records.size()) {
                SyncMessage lru = (SyncMessage) records.elementAt(i);
                int removed;
                if (lru.getRank() != NO_RECORD) {
                    removed = deleteRecord(lru, (byte) 5);
                } else {
                    i++;
                    removed = 0;
                }
                recordSize -= removed;
                if (recordSize <= maxStoreSize) {
                    break;
                }
            }
            if (recordSize > maxStoreSize) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only when every check passes, in order: feature 25 on, not roaming, sampling
     * enabled, interval elapsed, speed low enough, uncertainty small enough, and moved far enough.
     * A lastRecordTime of 0 skips the interval check, and a null prevLoc skips the distance check.
     */
    private boolean shouldRecordLocation(GpsLocation loc, GpsLocation prevLoc, long lastRecordTime) {

        long time = System.currentTimeMillis();

        if (!NavCore.getInstance().isFeatureEnabled(25)) {
            return false;
        }

        Channel netm = NavCore.getInstance().getSessionState().getNetworkStatus((byte) 1);
        if (netm.isCellEnabled()) {
            return false;
        }

        // Are we enabled
        if (config.getNavCount() == 0) {
            return false;
        }

        // Has enough time passed since the last location report?
        if (lastRecordTime != 0 && (time - lastRecordTime)/1000 < config.getCacheHitCount()) {
            return false;
        }

        // Is the speed too high?
        if (loc.getSpeed() > config.getApiCallCount()) {
            return false;
        }

        // Is the horizontal uncertainty too high?
        if (Math.sqrt(loc.getUncertaintyAxis() * loc.getUncertaintyAxis() +
                loc.getUncertaintyVertical() * loc.getUncertaintyVertical()) > config.getUploadCount()) {
            return false;
        }

        // Has the position moved far enough since the previous report?
        if (prevLoc != null &&
            GeoMath.calculateDistance(prevLoc.getLatitude(), prevLoc.getLongitude(),
                                      loc.getLatitude(), loc.getLongitude(), null) < config.getCacheMissCount()) {
            return false;
        }

        return true;
    }

    /**
     * Serializes the record and skips it if serialization yields null. It then makes room and
     * writes either over the record's existing store id or as a new record. Finally it updates
     * totalSize, oldestTime and triggerTime and saves the totals.
     */
    private synchronized void persist(SyncMessage record) {
        if (FeatureFlags.verboseLogging) {
            logger.logInfo("ENTER persist");
        }
        byte [] recordArray = record.toBytes();
        if (recordArray == null) {
            return;
        }

        // Need to check to see if total records is larger than max size
        // If it is, start zapping LRUs until it is not
        if (!ensureCapacity(totalSize + recordArray.length)) {
            return;
        }

        int id = record.getRank();
        boolean updated = false;

        // Overwriting subtracts the old length first, so the total reflects only the new length:
        // with a total of 500, an old length of 80 and a new one of 100, the total becomes 420,
        // then 520.
        if (id != NO_RECORD) {
            try {
                // read back existing array to remove 'old' size data
                byte[] sanityCheck = store.readRecord(id);
                if (sanityCheck != null) {
                    // elminate the old record from count
                    totalSize -= sanityCheck.length;
                }

                // write to the existing record ie an update ...
                store.setRecord(id, recordArray, 0, recordArray.length);
                updated = true;
            } catch (StorageException e) {
                // fall back to creating a new record
            }
        }
        // A new record, or a failed overwrite, gets a fresh store id stored as its rank, so later
        // updates and deletes can find it.
        if (!updated) {
            // create a new one ...
            id = store.addRecord(recordArray, 0, recordArray.length);
            record.setRank(id);
        }
        if (FeatureFlags.analyticsLogging) {
            AnalyticsLogger.logRecord(record.getSessionId(), (int) record.getTimeStamp(),
                    (int) record.getExpireTime(), record.getMessageType(), (byte) 8);
        }
        totalSize += recordArray.length;
        // Only the first record after an empty state sets this; after deletions, updateOldestTime
        // recomputes it from the buffer front.
        if (oldestTime == 0) {
            oldestTime = TimeUtil.gpsSecondsToMillis(record.getTimeStamp());
        }

        // Starts the error timer at the first flagged record; later flagged records leave it as is
        // until startUpload clears it.
        if (triggerTime == 0 && Analytics2.EVENT_SENT[record.getMessageType()]) {
            triggerTime = TimeUtil.gpsSecondsToMillis(record.getTimeStamp());
        }

        dirty = true;

        if (FeatureFlags.verboseLogging) {
            logger.logInfo("totalRecordSize=" + totalSize + ", oldestRecordTime=" + oldestTime +
                          ", length=" + recordArray.length);
        }

        saveTotals();

        if (FeatureFlags.verboseLogging) {
            logger.logInfo("LEAVE persist");
        }
    }

    /**
     * With onTrigger false, it uploads at once unless an upload is running or roaming uploads are
     * skipped. With onTrigger true, it applies the age, size and error rules, then the failure
     * hold-off.
     */
    private void checkUpload(boolean onTrigger) {
        if (uploading) {
            return;
        }

        if (FeatureFlags.verboseLogging) {
            logger.logInfo("ENTER checkUpload");
        }

        boolean upload = true;

        NetworkStatusMonitor smon = NavCore.getInstance().getSessionState();
        Channel ns = smon.getNetworkStatus((byte) 1);
        boolean isRoaming = ns.isCellEnabled();

        if (FeatureFlags.skipUploadWhenRoaming && isRoaming) {
            if (FeatureFlags.verboseLogging){
                logger.logInfo("Client is in roaming, skip upload, time=" + System.currentTimeMillis());
            }
            return;
        }

        // Check the upload schedule
        if (onTrigger) {
            long time = System.currentTimeMillis();
            // Age rule with slack: with a 3600-second interval, an oldest record 3585 s old passes
            // because 3585 >= 3580.
            if (config.getSessionCount() != 0 && oldestTime != 0 &&
                ((time - oldestTime)/1000 >= config.getSessionCount() - UPLOAD_SLACK_SECONDS)) {
                upload = true;
            } else {
                upload = false;
            }

            // Upload once the stored data reaches the size threshold or the store limit
            if (!upload && config.getEventCount() != 0 &&
                (totalSize >= config.getEventCount() || (maxStoreSize > 0 && totalSize > maxStoreSize))) {
                upload = true;
            }

            // Error triggered upload, only once the retry count is above the threshold and the error timer expired
            if (!upload && NavCore.getInstance().getRetryCount() > 5 && triggerTime != 0 &&
                config.getErrorCount() != 0 && ((time - triggerTime)/1000  >= config.getErrorCount())) {
                upload = true;
            }

            // Hold off after a recent failed upload
            if (upload && lastFailureTime != 0 &&
                ((time - lastFailureTime)/1000 < config.getSessionCount() - UPLOAD_SLACK_SECONDS)) {
                upload = false;
            }
        }

        if (upload) {
            startUpload();
        }

        if (FeatureFlags.verboseLogging) {
            logger.logInfo("upload=" + upload + ", oldestRecordTime=" + oldestTime +
                           ", totalRecordSize=" + totalSize);

            logger.logInfo("LEAVE checkUpload");
        }
    }

    private boolean isMoving(GpsLocation loc) {
        // Only a strictly positive speed counts as moving.
        return loc.getSpeed() > 0.0D;
    }

    /**
     * Rejects null, an exact 0,0 position, and latitude or longitude outside range; values of
     * exactly ±90 and ±180 are accepted.
     */
    private boolean isValidLocation(GpsLocation loc) {
        if (loc == null) {
            return false;
        }

        double lat = loc.getLatitude();
        double lon = loc.getLongitude();

        if (lat == 0.0 && lon == 0.0) {
            return false;
        }

        if (lat > 90.0 || lat < -90.0) {
            return false;
        }

        if (lon > 180.0) {
            return false;
        }

        if (lon < -180.0) {
            return false;
        }

        return true;
    }

    /**
     * Any failure while loading the totals, config or records throws the store away and starts
     * empty. The observer registration and tracker creation run in both cases.
     */
    private void openStore() {
        try {
            store = FileCache.open(storeName, true);
            loadTotals();
            config = AnalyticsRecord.fromBytes(store.readRecord(CONFIG_RECORD_ID));
            loadRecords();
        } catch (Exception e) {
            Log2.log(e.getMessage(), 16777216L, (byte) 2);
            recreateStore();
        }

        NavCore.getInstance().addObserver(this);
        locationTracker = NavCore.getInstance().getAppConfig().createNavigationState(this);

    }

    /**
     * A failure to delete the old store is ignored, so reopening still runs; later failures are
     * only logged.
     */
    private void recreateStore() {
        try {
            try {
                FileCache.deleteFile(storeName);
            } catch (StorageException e) {
                // do nothing
            }
            store = FileCache.open(storeName, true);
            resetStore();
        } catch (Exception e) {
            Log2.logException(e, 16777216L, (byte) 2);
        }
    }

    /**
     * The two adds must stay in this order so the totals and config records take the first two
     * ids, as TOTALS_RECORD_ID and CONFIG_RECORD_ID expect.
     */
    private void resetStore() {
        try {
            // The first 2 records hold totals and config data
            byte [] array;

            // Write a blank totals record
            array = new byte[12];
            store.addRecord(array, 0, array.length);

            totalSize = 0;
            oldestTime = 0;
            triggerTime = 0;
            config = new AnalyticsRecord();

            array = config.toBytes();
            store.addRecord(array, 0, array.length);
        } catch (Exception e) {
            logger.logDebug(e);
        }
    }


    /**
     * Runs from release and consumes the flag once. It compares the fix time with the tracker's
     * elapsed time. While moving, the estimate is seconds times speed: a gap of 2000 ms at speed
     * 20 gives 40, which is under 100, so tracker events are fetched. onItemsReceived passes them
     * on to sendTrackPoints.
     */
    private void processPendingSample() {
        if (pendingSample) {
            pendingSample = false;

            if (locationTracker != null && currentLocation != null) {
                long time = locationTracker.getElapsedTime();
                double delta = Math.abs(lastFixTime - time);
                double dist = delta / 1000 * currentLocation.getSpeed();

                if ((isMoving(currentLocation) && dist < 100.0) ||
                    (!isMoving(currentLocation) && delta < MAX_DISTANCE_METERS)) {
                    Vector items = locationTracker.getEvents();
                    if (items != null && !items.isEmpty()) {
                        // Stamping the time here opens the RECENT_WINDOW_MS window that
                        // sendTrackPoints requires.
                        lastUploadTime = System.currentTimeMillis();
                        onItemsReceived(items);
                    }
                } else {
                    lastUploadTime = System.currentTimeMillis();
                    locationTracker.isActive();
                }
            }
        }
    }

    /**
     * The check and the flag set share one lock, so two callers cannot both start. The rest runs
     * outside it. It returns early while an upload runs, or when the config is loaded and no
     * records exist. The flag stays set until a request callback or onSearchResult clears it.
     */
    private void startUpload() {


        synchronized (this) {
            if (uploading || (configLoaded && buffer.getRecords().size() == 0)) {
                return;
            }

            uploading = true;
        }

        DataResultListener listener =
                ServiceFactory2.create(this, NavCore.getInstance().getNativeBridge());
        if (FeatureFlags.analyticsLogging) {
            AnalyticsLogger.logMessage("Analytics (uploading)");
        }
        // Expired records are dropped before the buffer is handed over, so they are never sent.
        trimExpiredRecords();
        buffer.setRouteSession(config);
        listener.onResult(buffer);
        triggerTime = 0;
    }

    /**
     * Drops records older than the configured retention in minutes; zero disables this. It scans
     * from the newest back, and at the first expired record at index i deletes i+1 records from
     * the front. Example: with 60 minutes (3600 s) and index 2 the first expired, indexes 0 to 2
     * go. Each pass takes index 0 because deletions shift the vector.
     */
    private synchronized void trimExpiredRecords() {
        if (config != null && config.getPageViews() == 0) {
            return;
        }

        long time = RouteEventRecorder.getGpsTime();
        Vector records = buffer.getRecords();
        for (int i = records.size() - 1; i >= 0; i--) {
            SyncMessage le2 = (SyncMessage) records.elementAt(i);
            if (this.config == null || (time - le2.getTimeStamp() <= this.config.getPageViews() * 60)) {
                continue;
            }

            for (int j = 0; j <= i; j++) {
                le2 = (SyncMessage) records.elementAt(0);
                deleteRecord(le2, (byte) 4);
            }
            break;
        }
        updateOldestTime();
        saveTotals();
    }

    /**
     * Decodes the totals record little-endian: bytes 0–3 give totalSize and bytes 4–11 give
     * oldestTime. Bytes 0x10, 0x27, 0, 0 give 10000. The values are ORed into fields that are
     * still 0 at construction. loadRecords later recomputes totalSize from the records.
     */
    private void loadTotals() {
        if (store == null) {
            return;
        }

        // read total size and oldest record time from totals record
        byte[]  result = store.readRecord(TOTALS_RECORD_ID);
        int    index = 0;

        for (int i = 3; i >= index; i--) {
            totalSize = totalSize | (result[i] & 0xff);

            if (i != index) {
                totalSize <<= 8;
            }
        }

        index = 4;
        for (int i = 11; i >= index; i--) {
            oldestTime = oldestTime | (result[i] & 0xff);

            if (i != index) {
                oldestTime <<= 8;
            }
        }
    }

    /**
     * Rebuilds the buffer from the store. It skips the reserved ids and 1-byte records, deletes
     * records that fail to parse, sets each rank to its store id and sums totalSize. The highest
     * session id, at least 1, seeds the buffer's sequence so new ids follow it. A timestamp sort
     * puts the oldest first.
     */
    private void loadRecords() {
        if (store == null) {
            return;
        }

        // read all records into the records vector
        RecordEnumerator re = store.enumerate((RecordComparator) null);

        if (re != null) {
            totalSize = 0;
            int maxId = 1;
            while (re.hasNextRecord()) {
                int recordId = re.nextRecordId();

                if (recordId == TOTALS_RECORD_ID || recordId == CONFIG_RECORD_ID) {
                    continue;
                }

                byte[] record = store.readRecord(recordId);
                if (record != null && record.length != 1) {
                    SyncMessage msg = SyncMessage.fromBytes(record);

                    if (msg == null) {
                        store.delete(recordId);
                        continue;
                    }

                    totalSize += record.length;
                    msg.setRank(recordId);
                    buffer.addRecordObject(msg);

                    if (msg.getSessionId() > maxId) {
                        maxId = msg.getSessionId();
                    }
                }
            }
            buffer.resetSequence(maxId);
            HeapSorter.sort(buffer.getRecords(), new ItemComparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    if (((SyncMessage) o1).getTimeStamp() <= ((SyncMessage) o2).getTimeStamp()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * Writes only when dirty, clearing the flag first. The layout mirrors loadTotals: a totalSize
     * of 10000 is written as 0x10, 0x27, 0, 0.
     */
    private void saveTotals() {
        if (store == null) {
            return;
        }

        if (false == dirty) {
            return;
        }

        dirty = false;

        // save total Size and oldest record time to totals record
        int tmp = totalSize;
        byte[] result = new byte[12];

        for (int i = 0; i <= 3; i++) {
            result[i] = (byte)(tmp & 0xff);

            if (i != 3) {
                tmp >>= 8;
            }
        }

        long tmp2 = oldestTime;

        for (int i = 4; i <= 11; i++) {
            result[i] = (byte)(tmp2 & 0xff);

            if (i != 11) {
                tmp2 >>= 8;
            }
        }
        store.setRecord(TOTALS_RECORD_ID, result, 0, result.length);
    }

    /**
     * Takes the front record's time as the oldest, which relies on timestamp order. An empty
     * buffer gives 0. The dirty flag is set only on a change.
     */
    private void updateOldestTime() {
        Vector records = buffer.getRecords();
        long prevOldestTime = oldestTime;

        oldestTime = (records.size() > 0) ?
            TimeUtil.gpsSecondsToMillis(((SyncMessage) records.elementAt(0)).getTimeStamp()) : 0;
        if (oldestTime != prevOldestTime) {
            dirty = true;
        }
    }

    private void discardAllRecords() {
        // Passing true makes deleteRecords log reason 10 for each record.
        deleteRecords(true, buffer.getRecords());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }

    /**
     * Returns the new record's session id, or NO_RECORD when disabled or on any failure. Position
     * and extra details are added only once the retry count is above 5.
     */
    public synchronized int recordSearch(SearchRequestBase base, InvocationContext2 context) {
        try {
            if (!NavCore.getInstance().getSettings().isEnabled(14)) {
                return NO_RECORD;
            }
    
            if (config.getRouteCount() == 0) {
                return NO_RECORD;
            }
    
            SyncMessage record = buffer.addSearchRecord(
                    base.getSearchFilter(), base.getScheme(), base.getQueryText());
            if (NavCore.getInstance().getRetryCount() > 5) {
                GeoPoint point = new GeoPoint(base.getPosition().getLatitude(),
                        base.getPosition().getLongitude());
                record.setLocationInfo(point);
                record.setRouteInfo(base.getExtraData());
                record.setExtraText(base.getInputSource());
                record.setAltText(base.getQueryText());
            }
    
            persistLater(record);
            return record.getSessionId();
        } catch(Exception e) {
            logger.logDebug(e);
            return NO_RECORD;
        }
    }

    /**
     * The place is only checked for null; the record content comes from the flag, payload and
     * label.
     */
    public synchronized void recordEvent(byte type, Place2 place, boolean enhanced, String payload, String label,
            InvocationContext2 context) {
        if (place == null) {
            return;
        }

        try {
            if (!NavCore.getInstance().getSettings().isEnabled(14)) {
                return;
            }
            SearchParams3 evt = new SearchParams3();
            evt.setEnabled(enhanced);
            evt.setText(payload);
            SyncMessage record = buffer.addSearchParamsRecord(type, evt);
            record.setLabel(label);
            persistLater(record);
        } catch (Exception e) {
            logger.logDebug(e);
        }
    }

    /**
     * Needs non-zero gating from selectSearchLimit and a non-null search info. Types 11 and 2 are
     * remembered in the search info, so a repeat of either for the same result is skipped; other
     * types may repeat.
     */
    public synchronized void recordSearchResult(byte type, PlaceResult result, boolean isPrivate, String payload,
            String label, InvocationContext2 context) {
        if (result == null) {
            return;
        }
        try {
            if (!NavCore.getInstance().getSettings().isEnabled(14)) {
                return;
            }
            ByteSet searchInfo = (ByteSet) result.getSearchInfo();
            if (selectSearchLimit(result) != 0) {
                // skip types already recorded for this result
                if (searchInfo != null) {
                    if (searchInfo.contains(type)) {
                        return;
                    }
                    if (type == 11 || type == 2) {
                        searchInfo.add(type);
                    }
                    SearchParams3 event = buildSearchEvent(result, isPrivate, payload);
                    SyncMessage record = buffer.addSearchParamsRecord(type, event);
                    record.setLabel(label);
                    persistLater(record);
                }
            }
        } catch(Exception e) {
            logger.logDebug(e);
        }
    }

    public synchronized void recordSearchResult(byte type, PlaceResult result, boolean isPrivate, String payload,
            InvocationContext2 context) {
        // Delegates with a null label.
        recordSearchResult(type, result, isPrivate, payload, null, context);
    }

    public synchronized void recordSearchResult(byte type, PlaceResult result, boolean isPrivate,
            InvocationContext2 context) {
      // Delegates with a null payload and label.
      recordSearchResult(type, result, isPrivate, null, null, context);
    }

    public void setTimeOffset(long offset) {
        baseTime = offset;
    }

    /**
     * Links the blob to the last route segment through lastEventId.
     */
    public synchronized void recordSearchPayload(PlaceResult result, byte[] payload, InvocationContext2 context) {
        try {
            if (!NavCore.getInstance().getSettings().isEnabled(14)) {
                return;
            }

            if (config.getSearchCount() == 0) {
                return;
            }

            SearchParams3 event = buildSearchEvent(result, true, null);
            SyncMessage record = buffer.addSearchBlobRecord(event, baseTime, lastEventId, payload);
            persistLater(record);
        } catch(Exception e) {
            logger.logDebug(e);
        }
    }

    @Override
    public void onReply(ReplyPayload payload) {
    }

    /**
     * Queues one entry per query. Duplicates are judged only by category and prefix, so queries
     * {"a", "b"} with the same category and prefix leave a single entry.
     */
    public synchronized void addPendingSearches(String category, String section, String provider, String[] queries, String prefix) {
        if (queries != null) {
            for (int i = 0; i < queries.length; ++i) {
                PendingSearch candidate = new PendingSearch(category, section, provider, queries[i], prefix);
                if (!pendingSearches.contains(candidate)) {
                    pendingSearches.addElement(candidate);
                }
            }
        }
    }

    @Override
    public void onError(Throwable error) {
    }

    /**
     * Converts each summary into an entry with an absolute level, copying its items as
     * name/description pairs. A null item list leaves the entry without items. The entries are
     * handed to sendTrackPoints on the task thread.
     */
    @Override
    public void onItemsReceived(Vector results) {
        if (results != null && results.size() > 0) {
            NamedEntry3[] entries = new NamedEntry3[results.size()];
            int pos = 0;
            for (int i = 0; i < results.size(); i++) {
                ResultSummary result = (ResultSummary) results.elementAt(i);

                NamedEntry3 entry = new NamedEntry3(result.getLabel(), Math.abs(result.getLevel()), 0L,
                        result.getSource(), result.getPriority());

                if (entry != null) {
                    Vector pairs = new Vector();
                    Vector items = result.getItems();

                    if (items != null && pairs != null) {
                        for (int j = 0; j < items.size(); j++) {
                            NamedItem3 item = (NamedItem3) items.elementAt(j);
                            if (item != null) {
                                pairs.addElement(new Pair(item.getName(), item.getDescription()));
                            }
                        }
                        entry.setItems(pairs);
                    }
                    entries[pos++] = entry;
                }
            }
            NavCore.runTask(new ScheduledTask() {
                @Override
                public void execute() {
                    sendTrackPoints(entries);
                }
            });
        }
    }

    /**
     * Drops invalid fixes but stamps the time of each valid one. A sample is flagged only when a
     * tracker exists and reports complete, and shouldRecordLocation passes.
     */
    public void onLocationUpdate(GpsLocation loc) {
        if (loc != null) {
            if (!isValidLocation(loc)) {
                return; // dont publish
            }

            try {
                currentLocation = new GpsFix(ScaleUtils.packLocation(loc));
            } catch (NBException e) {
                currentLocation = loc; // OK, go with this instead
            }
            lastFixTime = System.currentTimeMillis();
            if (this.locationTracker == null) {
                return;
            }

            if (!this.locationTracker.isComplete()) {
                return;
            }

            if (shouldRecordLocation(currentLocation, previousLocation, lastTrackTime)) {
                this.pendingSample = true;
            }
        }
    }

    /**
     * Spaces points by the configured seconds. A point is appended to the current route record
     * when it accepts it; otherwise, or when none exists, a new route record starts at this point
     * with baseTime as its sequence.
     */
    public synchronized void recordLocation(GpsLocation loc, InvocationContext2 context) {
        try {
            if (!NavCore.getInstance().getSettings().isEnabled(15)) {
                return;
            }

            // ignore while uploading
            if (uploading) {
                return;
            }

            if (config.getGeocodeCount() == 0) {
                return;
            }

            Channel netm = NavCore.getInstance().getSessionState().getNetworkStatus((byte) 1);
            if (netm.isCellEnabled()) {
                return;
            }

            long time = System.currentTimeMillis();
            if (lastLocationTime == 0 || ((time - lastLocationTime)/1000 >= config.getPoiCount())) {
                SyncMessage route = buffer.getRouteRecord();

                // track that we already added this record
                lastLocationTime = time;


                if (route == null) {
                    //need to start a new route
                    route = buffer.addRouteStartRecord(new TrackEncoder(loc));
                    route.getMapPoint().setSequence(baseTime);
                } else if (route.getMapPoint().addPoint(loc)) {
                    persistLater(route);
                    return;
                } else {
                    route = buffer.addRouteStartRecord(new TrackEncoder(loc));
                    route.getMapPoint().setSequence(baseTime);
                }
                persistLater(route);
            }
        } catch(Exception e) {
            logger.logDebug(e);
        }
    }

    /**
     * Needs a fix and at least one result, and shouldRecordLocation must pass. Each result is
     * stamped with the offset between the last fix and the tracker time. lastTrackTime and
     * previousLocation are then updated, and they govern the next check.
     */
    public synchronized void recordTrack(GpsLocation loc, NamedEntry3[] results, InvocationContext2 context) {
        if (loc == null) {
            return;
        }
        if (results == null) {
            return;
        }
        if (results.length == 0) {
            return;
        }
        try {
            // ignore while uploading
            if (uploading) {
                return;
            }

            if (!shouldRecordLocation(loc, previousLocation, lastTrackTime)) {
                return;
            }

            // offset between the last fix and the tracker's elapsed time
            int tmp = (int) (lastFixTime - this.locationTracker.getElapsedTime());
            if (tmp < 0) {
                tmp = 32 - tmp ^ 2;
            }

            for (int i = 0; i < results.length; i++) {
                if (results[i] != null) {
                    results[i].setTimestamp(tmp);
                }
            }

            lastTrackTime = System.currentTimeMillis();
            previousLocation = loc;

            SyncMessage segment = buffer.addSegmentRecord(loc, results);
            persistLater(segment);
        } catch (Exception e) {
            logger.logDebug(e);
        }
    }

    /**
     * Not synchronized, unlike most record methods; it uses the same setting 14 and crash-count
     * gates.
     */
    public void recordCustomEvent(AsrEvent event, InvocationContext2 context) {
        try {
            if (!NavCore.getInstance().getSettings().isEnabled(14)) {
                return;
            }

            if (config.getCrashCount() == 0) {
                return;
            }

            SyncMessage drec2 = buffer.addAsrEventRecord(event);
            persistLater (drec2);

        } catch(Exception e) {
            logger.logDebug(e);
        }
    }

    /**
     * Gated only by the sample rate and the session having aliases; no settings flag is checked.
     */
    public synchronized void recordStateEvent(NavSession navsess, InvocationContext2 context) {
        try {

            if (config.getSampleRate() == 0) {
                return;
            }

            if (!navsess.hasAliases()) {
                return;
            }

            if (navsess.isSaved()) {
                navsess.setTimestamp(baseTime);
            }

            if (navsess.isExpanded()) {
                navsess.setRouteType(lastEventId);
            }

            SyncMessage rec = buffer.addNavSessionRecord(navsess);
            persistLater(rec);

        } catch(Exception e) {
            logger.logDebug(e);
        }
    }

    /**
     * Gated by setting 36 and the track count.
     */
    public void recordUsageEvent(NavInvocationEvent event, InvocationContext2 ctx) {
        try {
            if (!NavCore.getInstance().getSettings().isEnabled(36)) {
                return;
            }

            if (config.getTrackCount() == 0) {
                return;
            }

            persistLater(buffer.addInvocationRecord(event));
        } catch(Exception e) {
            logger.logDebug(e);
        }
    }

    /**
     * Same gates as recordCustomEvent.
     */
    public void recordSessionEvent(UserActionEvent sq, InvocationContext2 context) {
        try {
            if (!NavCore.getInstance().getSettings().isEnabled(14)) {
                return;
            }

            if (config.getCrashCount() == 0) {
                return;
            }

            persistLater(buffer.addUserActionRecord(sq));
        } catch(Exception e) {
            logger.logDebug(e);
        }
    }

    /**
     * Handles the server's reply to an upload. It clears the failure time and saves the config to
     * disk when it differs; a failed save is only logged, and the new config is used in memory
     * anyway. It then forwards the reply and deletes the records listed in its details with reason
     * 12. Finally it ends the upload.
     */
    @Override
    public synchronized void onSearchResult(AnalyticsRecord result, RequestHandle handle) {
        lastFailureTime = 0;
        if (FeatureFlags.verboseLogging) {
            logger.logInfo("ENTER onAnalyticsInformation");
        }

        if (!config.equals(result)) {
            try {
                // update the on-disk settings and ensure they are updated
                byte[] bytes = result.toBytes();
                store.setRecord(CONFIG_RECORD_ID, bytes, 0, bytes.length);
            } catch(StorageException e) {
                if (FeatureFlags.analyticsLogging) {
                    ConfigLogger.logMessage("Configsave failed");
                }
            }
        }

        if (listener != null) {
            listener.onSearchResult(result, (RequestHandle) null);
        }

        // record new config overriding existing one
        this.config = result;
        configLoaded = true;

        if (FeatureFlags.analyticsLogging) {
            ConfigLogger.logConfig(config);
        }

        // A null details vector makes deleteRecords fall back to the whole buffer, so every record
        // is removed.
        deleteRecords(false, result.getDetails());
        result.setDetails(null);
        uploading = false;

        if (FeatureFlags.verboseLogging) {
            logger.logInfo("LEAVE onAnalyticsInformation");
            logger.logInfo(result.toString());
        }
    }


    /**
     * Gated by setting 37 and the crash count.
     */
    public void recordNavigationEvent(CouponActionEvent cae, InvocationContext2 ctx) {
        try {
            if (!NavCore.getInstance().getSettings().isEnabled(37)) {
                return;
            }

            if (config.getCrashCount() == 0) {
                return;
            }

            persistLater(buffer.addCouponActionRecord(cae));
        } catch(Exception e) {
            logger.logDebug(e);
        }
    }

    public synchronized void recordGuidance(Position loc, TrafficAnnouncement announce, String address, int etim,
            float distance, InvocationContext2 context) {
    }

    /**
     * Optional receiver for upload replies and request callbacks; null means none are forwarded.
     */
    void setListener(SingleSearchCallback listener) {
        this.listener = listener;
    }

    /**
     * Stores the new record's id in lastEventId, which later blob and route records carry.
     */
    public synchronized void recordRouteSegment(SearchParams3 event, SearchParams3 event2,
        String text, InvocationContext2 context) {
        try {

            if (!NavCore.getInstance().getSettings().isEnabled(14)) {
                return;
            }

            if (config.getSearchCount() == 0) {
                return;
            }

            SyncMessage record = buffer.addSearchPairRecord(event, event2, baseTime, text);
            this.lastEventId = record.getSessionId();
            persistLater(record);
        } catch(Exception e) {
            logger.logDebug(e);
        }
    }

    /**
     * Keeps only reportable events whose category is listed in the config names. Type 6 gets
     * baseTime as its session id.
     */
    public synchronized void recordTaggedEvent(NavEvent evt, InvocationContext2 context) {
        try {
            if (!NavCore.getInstance().getSettings().isEnabled(14)) {
                return;
            }

            if (config.getCrashCount() == 0) {
                return;
            }

            if (!config.getNames().contains(evt.getCategory())) {
                return;
            }

            if (!evt.isReportable()) {
                return;
            }

            if (evt.getType() == 6) {
                evt.setSessionId(baseTime);
            }

            persistLater(buffer.addNavEventRecord(evt));
        } catch(Exception e) {
            logger.logDebug(e);
        }
    }

    /**
     * Passes the flag to the buffer; turning it off also deletes all stored type-10 records.
     */
    void setUploadEnabled(boolean uploadEnabled) {

        buffer.setRerouteEnabled (uploadEnabled);

        if (!uploadEnabled) {
            removeEventsByType((byte) 10, buffer.getRecords());
        }

    }

    /**
     * Deletes in reverse order so removals from the buffer's own vector do not skip entries.
     * Reason 10 applies when the flag is true, otherwise 12. A null vector means the whole buffer.
     */
    public synchronized void deleteRecords(boolean disabled, Vector records) {

        if (records == null) {
            records = buffer.getRecords();
        }

        try {
            int total = records.size();

            if (FeatureFlags.analyticsLogging) {
                AnalyticsLogger.logMessage("Deleting " + total);
            }

            // delete from persistent store in reverse order
            for (int i = total - 1; i >= 0; i--) {
                SyncMessage rec = (SyncMessage) records.elementAt(i);
                deleteRecord (rec, disabled ? (byte) 10 : (byte) 12);
            }

            if (FeatureFlags.analyticsLogging) {
                AnalyticsLogger.logMessage("Rem.Size " + buffer.getRecords ().size());
            }

            updateOldestTime();
            saveTotals();
        } catch (StorageException e) {
            Log2.logException(e, 2251799813685248L, (byte) 1);
        }
    }

    /**
     * Stores the new record's id in lastTrackId for the next route record.
     */
    public synchronized void recordSample(byte[] payload, int seq, float speed, InvocationContext2 context) {
        try {
            if (!NavCore.getInstance().getSettings().isEnabled(14)) {
                return;
            }

            if (config.getSearchCount() == 0) {
                return;
            }

            SyncMessage record = buffer.addBlobRecord (baseTime, lastEventId, payload, seq, speed);
            lastTrackId = record.getSessionId ();
            persistLater(record);
        } catch(Exception e) {
            logger.logDebug(e);
        }
    }

    public synchronized void recordNavigationSample(byte[] encroute, String trackSegment, int distance, float speed,
            float steering, InvocationContext2 context, Position origin) {
        try {
            if (!NavCore.getInstance().getSettings().isEnabled(14)) {
                return;
            }

            if (config.getSearchCount() == 0) {
                return;
            }

            // Only these three segment values drain the queue; it is cleared even when empty, and
            // other values leave it untouched and pass null.
            boolean recreateMode = ("new-route".equals(trackSegment) || "app-exit".equals(trackSegment) || "stop".equals(trackSegment));
            Vector searches = null;
            if (recreateMode && pendingSearches != null) {
                if (pendingSearches.size() > 0) {
                    searches = new Vector();
                    for (int i = 0; i < pendingSearches.size(); ++i) {
                        PendingSearch entry = (PendingSearch) pendingSearches.elementAt(i);
                        searches.addElement(new Pair(entry.source, entry.target));
                    }
                }
                pendingSearches.removeAllElements();
            }

            SyncMessage record = buffer.addRouteRecord (baseTime, lastEventId, lastTrackId, encroute, trackSegment, distance, speed, steering, searches, origin);
            persistLater(record);

        } catch(Exception e) {
            logger.logDebug(e);
        }
    }

    /**
     * Acts only within 6 s of the stamp set by processPendingSample, then clears it, so each
     * sample yields at most one track. When there are no entries, the next allowed track moves
     * forward by the interval: 30 s gives 30000 ms.
     */
    void sendTrackPoints(NamedEntry3[] entries) {
        if (currentLocation != null && System.currentTimeMillis() - lastUploadTime < RECENT_WINDOW_MS) {
            lastUploadTime = 0;
            recordTrack(currentLocation, entries, null);
            lastTrackTime = System.currentTimeMillis();
            if (entries == null || (entries != null && entries.length == 0)) {
                lastTrackTime += config.getCacheHitCount() * 1000;
            }
        }
    }

    // start an upload on the task thread
    public void requestUpload() {
        // Skips checkUpload's schedule and roaming checks; startUpload still returns early while
        // uploading or when the buffer is empty after the config has loaded.
        NavCore.runTask(new ScheduledTask() {
            @Override
            public void execute() {
                startUpload();
            }
        });
    }

    @Override
    public void setState(short st) {
        // State 2 discards every record; state 1 detaches the tracker and clears the singleton.
        if (st == 2) {
            discardAllRecords();
        }
        if (st == 1) {
            if (locationTracker != null) {
                locationTracker.setCallback(null);
            }
            instance = null;
        }
    }

    /**
     * Periodic tick: runs the scheduled upload check at most every 20 seconds, then any pending
     * sample.
     */
    @Override
    public void release() {
        // check upload time
        if (System.currentTimeMillis() - lastPollTime > 20000) {
            checkUpload(true);
            lastPollTime = System.currentTimeMillis();
        }

        processPendingSample();
    }

    @Override
    public void onRequestCancelled(RequestHandle handle) {
        // A cancelled request ends the upload without setting the failure time.
        uploading = false;
        if (listener != null) {
            listener.onRequestCancelled(handle);
        }
    }

    @Override
    public void onRequestComplete(RequestHandle handle) {
        // Clears the flag here as well, so the next check can start an upload even if no reply
        // came through onSearchResult.
        uploading = false;
        if (listener != null) {
            listener.onRequestComplete(handle);
        }
    }

    @Override
    public void onRequestError(NBException ex, RequestHandle handle) {
        uploading = false;
        // The failure time starts the hold-off applied in checkUpload.
        lastFailureTime = System.currentTimeMillis();
        if (FeatureFlags.analyticsLogging) {
            AnalyticsLogger.logMessage("Analytics (uploading failed)");
        }

        if (listener != null) {
            listener.onRequestError(ex, handle);
        }
    }

    @Override
    public void onRequestProgress(int percent, RequestHandle handle) {
        if (listener != null) {
            listener.onRequestProgress(percent, handle);
        }
    }

    @Override
    public void onRequestStart(RequestHandle handle) {
        if (listener != null) {
            listener.onRequestStart(handle);
        }
    }

    @Override
    public void onRequestTimedOut(RequestHandle handle) {
        uploading = false;
        // A timeout counts as a failure for the hold-off, like an error.
        lastFailureTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onRequestTimedOut(handle);
        }
        if (FeatureFlags.analyticsLogging) {
            AnalyticsLogger.logMessage("Analytics (uploading failed)");
        }
    }

    @Override
    public void onMessage(String topic) {
        // Any topic other than "analytics-events" runs checkUpload without the schedule rules.
        if (!topic.equals("analytics-events")) {
            checkUpload(false);
        }
    }

    /**
     * Queued search; nulls become empty strings so equals never meets a null field.
     */
    private static class PendingSearch {

        public final String source;
        public final String section;
        public final String kind;
        public final String detail;
        public final String target;

        public PendingSearch(String source_, String section_, String kind_, String detail_, String target_) {
            source = StringUtil2.nullToEmpty(source_);
            section = StringUtil2.nullToEmpty(section_);
            kind = StringUtil2.nullToEmpty(kind_);
            detail = StringUtil2.nullToEmpty(detail_);
            target = StringUtil2.nullToEmpty(target_);
        }


        @Override
        public boolean equals(Object obj) {
            return ((obj instanceof PendingSearch) &&
                    ((PendingSearch) obj).source.equals(source) &&
                    ((PendingSearch) obj).target.equals(target));
        }
    }

}
