package evridor.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The analytics configuration from the server's analytics-config reply (see
 * AnalyticsEventsRequest.notifyResult, which names each value's source), plus the events the
 * reply answers (details) and its result timestamp. Each priority is 0 when its category is off.
 * toBytes and fromBytes keep the configuration only; details are not stored.
 */
public class AnalyticsRecord {
    private Vector details;
    private long timestamp;
    private int sessionCount;   // max-hold-time
    private int pageViews;      // max-data-age
    private int eventCount;     // max-request-size
    private int mapTileCount;   // gold events priority
    private int errorCount;     // gold events max-hold-time
    private int routeCount;     // POI events priority
    private int searchCount;    // route tracking priority
    private int geocodeCount;   // GPS probes priority
    private int poiCount;       // GPS probes sample rate
    private int navCount;       // Wi-Fi probes priority
    private int apiCallCount;   // Wi-Fi probes max speed
    private int cacheHitCount;  // Wi-Fi probes collection interval
    private int cacheMissCount; // Wi-Fi probes minimum distance delta
    private int uploadCount;    // Wi-Fi probes max horizontal uncertainty
    private int sampleRate;     // feedback priority
    private int crashCount;     // app errors priority
    private int latency;        // extpoi events priority
    private int trackCount;     // nav invocation priority
    private int retryCount;     // coupon events priority
    private Vector names = new Vector(); // app error categories

    /**
     * The priority of the category the event's type belongs to: gold events (those the last reply
     * listed), route tracking (types 7 to 9), GPS probes (10), Wi-Fi probes (13), feedback (14),
     * app errors (15), nav invocation (16), coupon events (17), extpoi events (22), otherwise POI
     * events.
     */
    public int getCountByType(SyncMessage event) {
        byte type = event.getMessageType();
        if (type >= 0 && type < Analytics2.EVENT_SENT.length && Analytics2.EVENT_SENT[type]) {
            return mapTileCount;
        }
        switch (type) {
            case 7:
            case 8:
            case 9:
                return searchCount;
            case 10:
                return geocodeCount;
            case 13:
                return navCount;
            case 14:
                return sampleRate;
            case 15:
                return crashCount;
            case 16:
                return trackCount;
            case 17:
                return retryCount;
            case 22:
                return latency;
            default:
                return routeCount;
        }
    }

    public static AnalyticsRecord fromBytes(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        AnalyticsRecord record = new AnalyticsRecord();
        record.timestamp = in.readLong();
        int[] values = new int[19];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt();
        }
        record.setValues(values);
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            record.names.addElement(in.readUTF());
        }
        return record;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeLong(timestamp);
            int[] values = getValues();
            for (int i = 0; i < values.length; i++) {
                out.writeInt(values[i]);
            }
            out.writeInt(names.size());
            for (int i = 0; i < names.size(); i++) {
                out.writeUTF((String) names.elementAt(i));
            }
            out.flush();
        } catch (IOException e) {
            // A byte array stream does not fail.
        }
        return bytes.toByteArray();
    }

    private int[] getValues() {
        return new int[] {sessionCount, pageViews, eventCount, mapTileCount, errorCount, routeCount, searchCount,
                geocodeCount, poiCount, navCount, apiCallCount, cacheHitCount, cacheMissCount, uploadCount, sampleRate,
                crashCount, latency, trackCount, retryCount};
    }

    private void setValues(int[] v) {
        sessionCount = v[0]; pageViews = v[1]; eventCount = v[2]; mapTileCount = v[3]; errorCount = v[4];
        routeCount = v[5]; searchCount = v[6]; geocodeCount = v[7]; poiCount = v[8]; navCount = v[9];
        apiCallCount = v[10]; cacheHitCount = v[11]; cacheMissCount = v[12]; uploadCount = v[13];
        sampleRate = v[14]; crashCount = v[15]; latency = v[16]; trackCount = v[17]; retryCount = v[18];
    }

    /**
     * Equal when the configuration is the same; details and timestamp are not compared.
     */
    public boolean equals(Object other) {
        if (!(other instanceof AnalyticsRecord)) {
            return false;
        }
        AnalyticsRecord that = (AnalyticsRecord) other;
        return java.util.Arrays.equals(getValues(), that.getValues()) && names.equals(that.names);
    }

    public int hashCode() {
        return java.util.Arrays.hashCode(getValues());
    }

    public String toString() {
        return "AnalyticsRecord" + java.util.Arrays.toString(getValues()) + names;
    }

    public Vector getDetails() { return details; }
    public void setDetails(Vector details) { this.details = details; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public int getSessionCount() { return sessionCount; }
    public void setSessionCount(int v) { sessionCount = v; }
    public int getPageViews() { return pageViews; }
    public void setPageViews(int v) { pageViews = v; }
    public int getEventCount() { return eventCount; }
    public void setEventCount(int v) { eventCount = v; }
    public int getMapTileCount() { return mapTileCount; }
    public void setMapTileCount(int v) { mapTileCount = v; }
    public int getErrorCount() { return errorCount; }
    public void setErrorCount(int v) { errorCount = v; }
    public int getRouteCount() { return routeCount; }
    public void setRouteCount(int v) { routeCount = v; }
    public int getSearchCount() { return searchCount; }
    public void setSearchCount(int v) { searchCount = v; }
    public int getGeocodeCount() { return geocodeCount; }
    public void setGeocodeCount(int v) { geocodeCount = v; }
    public int getPoiCount() { return poiCount; }
    public void setPoiCount(int v) { poiCount = v; }
    public int getNavCount() { return navCount; }
    public void setNavCount(int v) { navCount = v; }
    public int getApiCallCount() { return apiCallCount; }
    public void setApiCallCount(int v) { apiCallCount = v; }
    public int getCacheHitCount() { return cacheHitCount; }
    public void setCacheHitCount(int v) { cacheHitCount = v; }
    public int getCacheMissCount() { return cacheMissCount; }
    public void setCacheMissCount(int v) { cacheMissCount = v; }
    public int getUploadCount() { return uploadCount; }
    public void setUploadCount(int v) { uploadCount = v; }
    public int getSampleRate() { return sampleRate; }
    public void setSampleRate(int v) { sampleRate = v; }
    public int getCrashCount() { return crashCount; }
    public void setCrashCount(int v) { crashCount = v; }
    public int getLatency() { return latency; }
    public void setLatency(int v) { latency = v; }
    public int getTrackCount() { return trackCount; }
    public void setTrackCount(int v) { trackCount = v; }
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int v) { retryCount = v; }
    public Vector getNames() { return names; }
    public void addName(String name) { names.addElement(name); }
}
