/*
 * Fetches map tiles for one layer through a shared download manager and a tile store. The tile
 * headers tx and ty fill two layer patterns: getSecret() yields the cache key and getKey() the
 * download URL. start with a callback answers from the store when the cached version matches the
 * configured generation id; otherwise it queues a PendingTile carrying any stale checksum as
 * if-none-match. The manager then calls the DownloadItemListener methods here, which store the
 * data or handle error 5304 and finish the tile's callback.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;

import java.io.InputStream;
import java.util.Hashtable;

public class TileDownloadController implements LocationProvider3,
        DownloadItemListener {
    
    
    private static final String LOG_PREFIX = "[UMTM] ";

    private final DownloadManager2 downloadManager;
    /**
     * Type passed to addItem when queuing and to removeAllByType in stop, so it decides which
     * items stop cancels.
     */
    private final int downloadLevel;
    private final String layerId;
    /**
     * Generation id that a cached tile's trimmed version must equal for fetch to return it; it is
     * also stamped on every tile stored or updated here.
     */
    private final String dsGenId;
    private final TileStore2 tileStore;
    private final Identity layer;

    private static final String X_TOKEN = "$x";
    private static final String Y_TOKEN = "$y";

    public TileDownloadController(Identity def, Hashtable params, TileStore2 tileStore) {
        layer = def;
        downloadManager = (DownloadManager2) params.get("PARA_KEY_DOWNLOAD_MANAGER");

        // parseInt throws NumberFormatException when the level entry is missing or not numeric, so
        // construction fails without it.
        downloadLevel = Integer.parseInt((String) params.get("PARA_KEY_DOWNLOAD_LEVEL"));
        layerId = (String) params.get("PARA_KEY_LAYERID");
        dsGenId = (String) params.get("PARA_KEY_DS_GEN_ID");

        this.tileStore = tileStore;
    }
    
    /**
     * Replace the first occurrence of a token in an URL string
     * 
     * @param s
     *            the URL including the tokens
     * @param token
     *            the token to be replaced
     * @param val
     *            the value to replace the token
     */
    private static String replaceToken(String s, String token, String val) {
        // Only the first occurrence is replaced, and a missing token leaves s unchanged; a null
        // val inserts the text null.
        StringBuffer sb = new StringBuffer();
        int pos = s.indexOf(token);

        if (pos != -1) {
            sb.append(s.substring(0, pos) + val);
            s = s.substring(pos + token.length());
        }

        sb.append(s);
        return sb.toString();
    }

    /**
     * Build the download from given tile header and an URL pattern
     */
    private String buildUrl(Hashtable header, String pattern) {
        String url;

        // With pattern t/$x/$y and headers tx 5 and ty 9 the result is t/5/9; header values must
        // be Strings or the cast throws.
        url = replaceToken(pattern, X_TOKEN, (String) header.get("tx"));
        url = replaceToken(url, Y_TOKEN, (String) header.get("ty"));

        return url;
    }

    private void logException(Exception e){
        DebugLog.logTraceError(e);
    }
    
    private void logInfo(Object info){
        DebugLog.logTimingInfo(LOG_PREFIX + info);
    }
    

    private void logWarning(Object info){
        DebugLog.logTimingError(LOG_PREFIX + info);
    }
    

    private void logDebug(Object info){
        DebugLog.logTimingDebug(LOG_PREFIX + info);
    }
    
    @Override
    public Identity getState(){
        return layer;
    }
    
    
    /**
     * Cancel a pending tile request
     */
    @Override
    public void start(final HashtableProvider tile) {
        logInfo("Cancel a pending tile:" + tile);

        // Builds a throwaway PendingTile with no callback; removeItem can match the queued one
        // because PendingTile equality uses only the cache key.
        final String key = buildUrl(tile.getHeaders(), layer.getSecret());

        PendingTile t = new PendingTile(tile, buildUrl(tile.getHeaders(), layer.getKey()), key, null,
                this, null);

        downloadManager.removeItem(t);
    }


    /**
     * Start to fetch a tile. It firstly fetch from local cache. If tile is not
     * found from cache, it will go to download it from backend.
     */
    @Override
    public void start(final HashtableProvider tile, final LocationProvider3.Callback callback) {

        // fetch returns only a tile whose version matches dsGenId, so a hit is served without
        // downloading.
        ResourceStream existing = fetch(tile);
        if (null != existing ) {
            logDebug("Trying to download an existing latest tile! -->"+tile);
            // The success callback is handed to the NavCore scheduler as a task instead of being
            // called directly inside start.
            NavCore.getInstance().getScheduler().runTask(new ScheduledTask() {

                @Override
                public void execute() {
                    callback.onSuccess(tile, existing);
                }
            });

            return;
        }

        // A stale cached copy is still read so its getChecksum() value can be sent as the if-none-match
        // attribute.
        ResourceStream pendingTile = loadTile(tile);

        final String key = buildUrl(tile.getHeaders(), layer.getSecret());

        PendingTile t = new PendingTile(tile, buildUrl(tile.getHeaders(), layer.getKey()), key,
                callback, this, pendingTile == null ? null : pendingTile.getChecksum());

        DataEntry e = t;
        // The item's owner is this controller, so the manager reports URL building, progress, data
        // and errors for it back through the listener methods here.
        downloadManager.addItem(downloadLevel, e);

    }


    /**
     * Load a tile from the tile store
     */
    protected ResourceStream loadTile(HashtableProvider tile) {
        ResourceStream t = null;

        // build the cache key of the tile
        String k = buildUrl(tile.getHeaders(), layer.getSecret());

        // The store logs its own errors and treats them as a miss, returning null.
        t = tileStore.getTile(k);

        return t;
    }


    /**
     * Cancel all pending tile requests
     */
    @Override
    public void stop() {

        // Cancels every queued item registered under type downloadLevel.
        logInfo("Cancel all pending tiles for layer:" + layerId);

        // remove all pending items which of this type
        downloadManager.removeAllByType(downloadLevel);

    }


    /**
     * Get a tile from local cache if its version is the current one
     */
    @Override
    public ResourceStream fetch(final HashtableProvider tile) {

        ResourceStream t = loadTile(tile);

        // A tile from an older generation still exists in the store but counts as a miss here;
        // start then reuses its checksum for if-none-match.
        if (t != null && t.getVersion().trim().equals(dsGenId) ) {
            return t;
        }

        return null;

    }
    

    public void destroy() {
        stop();

        logInfo(TileDownloadController.class.getName() + " destroyed.");
    }


    @Override
    public String onBuildDownloadItemUrl(DataEntry item) {
        PendingTile pending = (PendingTile) item;
        // The start time is taken when the manager asks for the URL, so useTime in the store step
        // measures from here until storing finishes.
        pending.startTime = System.currentTimeMillis();
        return pending.url;
    }


    @Override
    public void onDownloadItemError(int type, DataEntry item, NBException e) {
        PendingTile pending = (PendingTile) item;

        // For code 5304, which the log reports as a 304, the store gets removeTile with a
        // TileContent holding the key, current generation id and the sent if-none-match value, and
        // the callback receives that TileContent as its success.
        if (e.getErrorCode() == 5304) {

            logInfo("304 found when downloading tile:" + pending);

            TileContent tc = new TileContent(pending.key, dsGenId, pending.getIfNoneMatch());

            try {
                tileStore.removeTile(tc);

                logInfo("tile: " + pending + " was successfully updated ");

                pending.callback.onSuccess(pending.tile, tc);

            } catch (NBException e1) {
                logWarning("Error when updating tile version: " + pending);

                logException(e1);
                // A store failure reports the original download error e, not e1, to the callback;
                // any other exception becomes NBException 70.
                pending.callback.onError(pending.tile, e);
            } catch (Exception e2) {
                logWarning("Error when updating tile version: " + pending);
                DebugLog.logTraceError(e2);
                pending.callback.onError(pending.tile, new NBException(70));
            }

        } else {
            logWarning("Error when download tile:" + pending);            
            DebugLog.logTraceError(e);
           
            // Every other download error is passed to the callback unchanged.
            pending.callback.onError(pending.tile, e);
        }

    }


    @Override
    public void onDownloadItemProcessed(int type, DataEntry item, int percent) {
        PendingTile pending = (PendingTile) item;
        logInfo("TileURL: " + pending.url);
        logInfo("Tile - " + item + " processed: " + percent);
    }


    @Override
    public boolean onDownloadItemStreamAvailable(int type, DataEntry item,
            InputStream data) {

        PendingTile pending = (PendingTile) item;

        try {

            
            // A missing or empty ETag is only logged, and the tile is still stored with that
            // value.
            if(pending.getEtag() == null || "".equals(pending.getEtag())){
                logWarning("!!!!!!!!! Returned ETAG is null");
            }
            
            LocalTile lt = new LocalTile(pending.key, dsGenId, pending.getEtag(),data);

            tileStore.storeTile(lt);
            long useTime = System.currentTimeMillis() - pending.startTime;
            logInfo("Success store tile:" + pending+" useTime:"+useTime+" etag:"+pending.getEtag());

            // This branch parses tx, ty and tz as ints; a parse failure lands in the Exception
            // branch and reports NBException 70 even though the tile was already stored.
            if(FeatureFlags.flagFour){
                ConfigLogger.logTileStats(Integer.parseInt((String)pending.tile.getHeaders().get("tx")), 
                        Integer.parseInt((String)pending.tile.getHeaders().get("ty")), 
                        Integer.parseInt((String)pending.tile.getHeaders().get("tz")),layerId,
                        pending.getContentLength(),
                        useTime);
            }

            pending.callback.onSuccess(pending.tile, lt);

            // true is returned only after storing and the success callback; every failure path
            // calls onError and falls through to false.
            return true;

        } catch (NBException e) {
            logWarning("Error when store tile:" + pending);
            logException(e);
            pending.callback.onError(pending.tile, e);

        } catch (Exception e2) {
            logWarning("Error when store tile:" + pending);
            DebugLog.logTraceError(e2);
            pending.callback.onError(pending.tile, new NBException(70));
        }

        return false;

    }

    /**
     * Queue item for one tile request, holding the download URL, cache key, callback, start time
     * and, when a stale copy existed, an if-none-match attribute.
     */
    private static class PendingTile extends DataEntry {
        public final HashtableProvider tile;
        public final String url;
        public final String key;
        public long startTime;
        public final LocationProvider3.Callback callback;

        public PendingTile(HashtableProvider tile, String url, String cacheKey,
                LocationProvider3.Callback callback, DownloadItemListener owner,
                String versionInfo) {
            super(0);

            this.tile = tile;
            this.url = url;
            this.key = cacheKey;
            this.owner = owner;
            this.callback = callback;

            if (versionInfo != null) {
                putAttribute("if-none-match", versionInfo);
            }

        }


        public String getIfNoneMatch() {
            return (String) attributes
                    .get("if-none-match");
        }


        public String getEtag() {
            return lookupString("ETag");
        }


        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof PendingTile)) {
                return false;
            }

            PendingTile other = (PendingTile) obj;

            // Equality and hashCode use only the cache key, so items for the same tile match
            // regardless of callback or URL.
            return this.key.equals(other.key);

        }


        @Override
        public int hashCode() {
            return key.hashCode();
        }


        @Override
        public String toString() {
            return this.tile.toString();
        }

    }

}
