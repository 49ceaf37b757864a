/*
 * Downloads POI photos and keeps them in two size-bounded stores, one for thumbnails and one for
 * large images, each backed by a file cache. addPois and indexOf queue downloads on a shared
 * DownloadManager2 for items not already cached, keyed by the POI or result-set ID. When a stream
 * arrives it is read fully, stored under that ID and pushed to the listener as a one-entry
 * ImageEntryList. configure rebuilds the downloader and both caches from a RetryPolicy, while
 * clear suspends both caches, logs them when flagFour is on, and recreates them empty. The object
 * registers with NavCore on construction, reacts to lifecycle events 2 and 1, and unregisters in
 * destroy.
 */
package com.jalnetec.nb.search.poi.internal;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.ShortCallback;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.search.PointOfInterest;
import com.jalnetec.nb.search.SearchResultSet;
import com.jalnetec.pal.storage.RecordEnumerator;
import com.jalnetec.pal.storage.StorageException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import evridor.sdk.CacheEntry;
import evridor.sdk.CacheEntrySerializer;
import evridor.sdk.ConfigLogger;
import evridor.sdk.DataEntry;
import evridor.sdk.DbCache;
import evridor.sdk.DownloadItemListener;
import evridor.sdk.DownloadManager2;
import evridor.sdk.EntryProvider;
import evridor.sdk.FeatureFlags;
import evridor.sdk.FileCache;
import evridor.sdk.StringUtil2;
import evridor.sdk.Log2;
import evridor.sdk.NavCore;
import evridor.sdk.NoOpListener;
import evridor.sdk.PoiSearch;
import evridor.sdk.RequestQueue2;
import evridor.sdk.ResultCallback4;
import evridor.sdk.ResultListener;
import evridor.sdk.RetryPolicy;

public class PoiImageCache extends PoiSearch implements ShortCallback,
        DownloadItemListener {
    private final static String LARGE_IMAGES_KEY = "poi_large_images";

    private final static int THUMBNAIL_CACHE_TYPE = 0;

    private final static int LARGE_CACHE_TYPE = 1;

    private final static String THUMBNAIL_IMAGES_KEY = "poi_thumbnail_images";

    private static final String TAG = "[PIM] ";

    private static final int LOG_LEVEL = 2;

    /**
     * Queue item holding what a download needs and what is logged about it; the DataEntry priority
     * is 0 for thumbnails and 1 for large images. Equality and hashing use only isThumbnail,
     * itemId and url, so two items for the same image and kind are equal even when byteSize or
     * poiName differ.
     */
    private final static class PoiDownloadItem extends DataEntry {
        public final boolean isThumbnail;

        public final String url;

        public final String itemId;

        /**
         * Set from the downloaded length in onDownloadItemStreamAvailable and stays 0 until then,
         * so events logged earlier report size 0.
         */
        public int byteSize;

        public String poiName;

        public PoiDownloadItem(int priority, String itemId, String url,
                boolean isThumbnail) {
            super(priority);

            this.itemId = itemId;
            this.url = url;
            this.isThumbnail = isThumbnail;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PoiDownloadItem)) {
                return false;
            }
            final PoiDownloadItem other = (PoiDownloadItem) obj;
            if (isThumbnail != other.isThumbnail) {
                return false;
            }
            if (itemId == null) {
                if (other.itemId != null) {
                    return false;
                }
            } else if (!itemId.equals(other.itemId)) {
                return false;
            }
            if (url == null) {
                if (other.url != null) {
                    return false;
                }
            } else if (!url.equals(other.url)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, with null fields counting as 0,
            // so equal items always share a hash.
            final int prime = 31;
            int result = 17;
            result = prime * result + (isThumbnail ? 1 : 0);
            result = prime * result + ((itemId == null) ? 0 : itemId.hashCode());
            result = prime * result + ((url == null) ? 0 : url.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return (new StringBuffer())
                    .append("POIDownloadItem").append(
                            "(" + itemId).append(
                            "; " + String.valueOf(isThumbnail) + ")")
                    .toString();
        }

    }

    /**
     * One named image store guarded by its own monitor. It moves between RELEASED (nothing open),
     * READY (lookups and puts allowed) and CLEARED (suspended, where lookups return null until
     * clear rebuilds it). It is handed to DbCache as its ResultListener so store events can be
     * logged.
     */
    private final static class ImageCache implements ResultListener {

        private static final String LOG_PREFIX = "[CACHE] ";

        /**
         * The numeric order matters: clear() tests state >= STATE_CLEARED to mean CLEARED or
         * READY.
         */
        private static final byte STATE_RELEASED = 0;

        private static final byte STATE_CLEARED = 1;

        private static final byte STATE_READY = 2;

        private String mName;

        private String cachePath;

        private int cacheSize;

        private FileCache diskCache = null;

        private RequestQueue2 cacheStore = null;

        private byte state = STATE_RELEASED;

        public ImageCache(String name) {
            super();
            this.mName = name;
        }

        /**
         * Deletes any file at cachePath first, ignoring a StorageException from the delete, so
         * each call starts empty. A positive size opens a file cache wrapped in a DbCache. Zero or
         * a negative size uses a NoOpListener store with no disk file. On an open failure both
         * fields are nulled and false is returned, and the caller leaves the state unchanged.
         */
        private boolean createCache(String cachePath, int cacheSize) {
            Log2.log(TAG + LOG_PREFIX + "Creating empty cache for (" + mName
                    + ")...", LOG_LEVEL, (byte) 8);
            try {
                FileCache.deleteFile(cachePath);
            } catch (StorageException e) {
            }
            try {
                if (cacheSize > 0) {
                    diskCache = FileCache.open(cachePath, true);
                    cacheStore = new DbCache(cacheSize, diskCache, this);
                } else {
                    cacheStore = new NoOpListener();
                }
            } catch (StorageException e) {
                Log2.log(TAG + LOG_PREFIX + "cache (" + mName
                        + ") creating failed", LOG_LEVEL, (byte) 1);
                Log2.logException(e, LOG_LEVEL, (byte) 1);

                diskCache = null;
                cacheStore = null;
                return false;
            }
            Log2.log(TAG + LOG_PREFIX + "... cache (" + mName + ") created",
                    LOG_LEVEL, (byte) 8);
            return true;
        }

        /**
         * Get disk cache instance. Need for logging.
         * 
         * @return {@link FileCache}
         */
        public synchronized FileCache getDiskCache() {
            return diskCache;
        }

        /**
         * Only READY moves to CLEARED, after which get and put fail until clear() rebuilds the
         * store. A RELEASED cache stays RELEASED, so clear() will not revive a cache that was
         * never initialized.
         */
        public synchronized void suspend() {
            if (state == STATE_READY) {
                state = STATE_CLEARED;
            }
        }

        @Override
        public void onResult(RequestQueue2 q, int result, String key) {
            // The event type comes from the cache's name. The entry is looked up again through
            // getImage, which returns null unless the cache is READY, so nothing is logged while
            // suspended or released.
            byte tp = (byte) ((mName.equals("large")) ? LARGE_CACHE_TYPE
                    : THUMBNAIL_CACHE_TYPE);
            CacheEntry entry = getImage(key);
            if (entry != null && result == 0) {
                logImageEvent((byte) 4, entry.getKey(), "",
                        tp, ((byte[]) entry.getValue()).length, "");
            }
        }

        public synchronized CacheEntry getImage(String url) {
            // Returns null without touching the store when the cache is not READY, which covers
            // the states where cacheStore may be null.
            if (state != STATE_READY) {
                return null;
            }

            return cacheStore.find(url);
        }

        public synchronized boolean putImage(CacheEntry entry) {
            // Refuses when the cache is not READY or the size is not positive, the case where the
            // store is a NoOpListener. A false result makes the caller log the store as failed.
            if (state != STATE_READY || cacheSize <= 0) {
                return false;
            }

            cacheStore.add(entry);
            cacheStore.clear();
            return true;
        }

        public synchronized void clear() {
            // Acts only on CLEARED or READY. It releases the store, then rebuilds it empty with
            // the path and size saved by initialize. If the rebuild fails, the state stays
            // RELEASED from release(), so later lookups return null.
            if (state >= STATE_CLEARED) {
                release();

                if (createCache(cachePath, cacheSize)) {
                    state = STATE_READY;
                } else {
                    Log2.log(TAG + LOG_PREFIX + "cache (" + mName
                            + ") clear failed", LOG_LEVEL, (byte) 1);
                }
            }
        }

        public synchronized void initialize(String cachePath, int cacheSize) {
            Log2
                    .log(TAG + LOG_PREFIX + "initializing (" + mName + ")...",
                            LOG_LEVEL, (byte) 8);
            // A READY cache ignores repeated calls and keeps its old path and size.
            if (state == STATE_READY) {
                Log2.log(TAG + LOG_PREFIX + "cache (" + mName
                        + ") already initialized", LOG_LEVEL,
                        (byte) 2);
                return;
            }

            // Path and size are saved for later clear() calls. The state becomes READY only if
            // createCache succeeds; otherwise it stays as it was.
            this.cachePath = cachePath;
            this.cacheSize = cacheSize;

            if (createCache(cachePath, cacheSize)) {
                state = STATE_READY;
            }
            Log2.log(TAG + LOG_PREFIX + "... (" + mName + ") initialize finished: "
                    + (state == STATE_READY), LOG_LEVEL, (byte) 8);
        }

        public synchronized void release() {
            Log2.log(TAG + LOG_PREFIX + "releasing (" + mName + ")...",
                    LOG_LEVEL, (byte) 8);
            if (state == STATE_RELEASED) {
                Log2.log(TAG + LOG_PREFIX + "cache (" + mName
                        + ") was not initialized", LOG_LEVEL, (byte) 2);
                return;
            }

            // If stop throws, the fields keep their references, but the state still becomes
            // RELEASED below, so get and put are refused anyway.
            try {
                cacheStore.stop();
                cacheStore = null;
                diskCache = null;
            } catch (StorageException e) {
                Log2.log(TAG + LOG_PREFIX + "cache (" + mName
                        + ") release failed", LOG_LEVEL, (byte) 1);
                Log2.logException(e, LOG_LEVEL, (byte) 1);
            }

            state = STATE_RELEASED;
            Log2.log(TAG + LOG_PREFIX + "... (" + mName + ") released", LOG_LEVEL,
                    (byte) 8);
        }
    }

    private final ImageCache thumbnailCache;

    private final ImageCache largeCache;

    /**
     * Receives each downloaded image. When it is null, images are only cached.
     */
    private ResultCallback4 listener;

    /**
     * The current policy; setConfig compares against it to skip rebuilding when the policy is
     * unchanged.
     */
    private RetryPolicy config;

    /**
     * Replaced by createDownloader and nulled by cancelDownloads. addPois and indexOf use it
     * without a null check, so they need it to be set.
     */
    private DownloadManager2 downloader;

    public PoiImageCache(RetryPolicy config) {
        super();

        // Registers with NavCore before configuring. configure then builds the downloader and both
        // caches, so the object is usable once the constructor returns.
        NavCore.getInstance().addListener(this);

        thumbnailCache = new ImageCache("thumbnail");
        largeCache = new ImageCache("large");

        configure(config);
    }

    private void initThumbnailCache() {
        // The thumbnail cache size is the policy's getDelayMillis value as is. The large cache
        // size is getTimeoutMillis divided by 40: 4000 gives 100, while anything under 40 gives 0,
        // a store that refuses every put.
        thumbnailCache.initialize(THUMBNAIL_IMAGES_KEY, config
                .getDelayMillis());
    }

    private void initLargeCache() {
        final int cacheSize = config.getTimeoutMillis() / 40;
        largeCache.initialize(LARGE_IMAGES_KEY, cacheSize);
    }

    /**
     * Runs clear() first, which removes queued downloads and rebuilds any CLEARED or READY cache,
     * then releases both, leaving them RELEASED. On first construction both caches are already
     * RELEASED, so clear() leaves them alone.
     */
    private void closeCaches() {
        Log2
        .log(TAG + "Closing cache...", LOG_LEVEL,
                (byte) 8);
        clear();
        largeCache.release();
        thumbnailCache.release();
        Log2
        .log(TAG + "... cache closed!", LOG_LEVEL,
                (byte) 8);
    }

    /**
     * Log all entries from cache.
     */
    private void logClearedCaches() {
        // Each cache's disk file is listed while holding that cache's own lock, so its state
        // cannot change mid-listing. A failure while listing one cache is logged and does not stop
        // the other.
        if (FeatureFlags.flagFour) {
            try {
                synchronized (largeCache) {
                    FileCache cache = largeCache.getDiskCache();
                    if (cache != null) {
                        logCacheEntries(cache, (byte) LARGE_CACHE_TYPE);
                    }
                }
            } catch (Exception e) {
                Log2.log(TAG + "Can't log Large cache clearing", LOG_LEVEL,
                        (byte) 4);
            }
            try {
                synchronized (thumbnailCache) {
                    FileCache cache = thumbnailCache.getDiskCache();
                    if (cache != null) {
                        logCacheEntries(cache, (byte) THUMBNAIL_CACHE_TYPE);
                    }
                }
            } catch (Exception e) {
                Log2.log(TAG + "Can't log Thumbnail cache clearing", LOG_LEVEL,
                        (byte) 4);
            }
        }
    }

    private void createDownloader() {
        // Tears down any existing downloader first, then builds a new one over the policy's
        // connection and retry count, with this object receiving the item callbacks.
        cancelDownloads();
        downloader = new DownloadManager2(config.getConnection(), this,
                config.getRetries(), 2);
    }

    /**
     * Static so the nested ImageCache can call it. It does nothing unless flagFour is on.
     */
    private static void logImageEvent(byte type, String key, String poiName,
            byte flag, int size, String url) {
        if (FeatureFlags.flagFour) {
            ConfigLogger.logPoiImageEvent(key, poiName, flag, size, url, type);
        }
    }

    /**
     * Log entries from cache.
     * 
     * @param cache {@link FileCache}
     * @param flag <code>THUMBNAIL_CACHE_TYPE</code> or
     *            <code>LARGE_CACHE_TYPE</code>
     */
    private void logCacheEntries(FileCache cache, byte flag) {
        // Walks every record in the file cache, skipping empty records and ones that fail to
        // deserialize. For each remaining entry it logs type 4 with the key and value length;
        // values are byte arrays, as storeImage puts them.
        RecordEnumerator re = cache.enumerate(null);
        if (re == null) {
            return;
        }
        while (re.hasNextRecord()) {
            int recordId = re.nextRecordId();
            byte data[] = cache.readRecord(recordId);
            if (data != null && data.length > 0) {
                CacheEntry entry = CacheEntrySerializer.deserialize(data);
                if (entry != null) {
                    logImageEvent((byte) 4, entry.getKey(),
                            "", flag, ((byte[]) entry.getValue()).length, "");
                }
            }
        }
    }

    private boolean queueDownload(int priority, PlaceResult pr,
            boolean thumbnail) {
        String url = null;
        String itemId = null;

        // Thumbnails take the URL from the query POI's thumbnail-photo-url and the POI's ID. Large
        // images take photo-url and the ID from the result set. Callers check that the part they
        // need is non-null before calling.
        if (thumbnail) {
            PointOfInterest poi = pr.getQueryInfo();
            url = poi.getDataValue("thumbnail-photo-url");
            itemId = poi.getID();
        } else {
            SearchResultSet srs = pr.getContext();

            url = srs.getValueFor("photo-url");
            itemId = srs.getID();
        }

        // Only a non-empty URL is queued. The priority argument is passed to addItem separately
        // from the item's own 0/1 priority. The return value tells whether anything was queued.
        if (!StringUtil2.isEmpty(url)) {
            PoiDownloadItem item = new PoiDownloadItem(thumbnail ? 0 : 1,
                    itemId, url, thumbnail);
            item.poiName = getImageName(pr);
            downloader.addItem(priority, item);
            return true;
        }
        return false;
    }

    private boolean storeImage(String url, byte[] imageBytes,
            boolean thumbnail) {

        // The key is whatever string the caller passes; onDownloadItemStreamAvailable passes the
        // item ID, matching the ID-based lookups in getCachedImage.
        CacheEntry entry = new CacheEntry(url, imageBytes);

        ImageCache cache = thumbnail ? thumbnailCache : largeCache;
        return cache.putImage(entry);
    }

    private void configure(RetryPolicy config) {
        // The policy is stored first because the init methods read the cache sizes from it.
        this.config = config;

        createDownloader();
        closeCaches();

        initThumbnailCache();
        initLargeCache();
    }

    /**
     * Copies in 1000-byte chunks until end of stream. Any IOException yields null, which the
     * caller treats as a failed download. The input stream itself is not closed here.
     */
    private byte[] readStream(InputStream is) {
        final byte[] buf = new byte[1000];
        ByteArrayOutputStream baos = null;

        try {
            baos = new ByteArrayOutputStream();
            int os;

            while ((os = is.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, os);
            }
            baos.flush();

            return baos.toByteArray();
        } catch (IOException e) {
            Log2.log(TAG + "Image can't be read", LOG_LEVEL,
                    (byte) 1);
            Log2.logException(e, LOG_LEVEL, (byte) 1);
            return null;
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    private byte toByteFlag(boolean flag) {
        // Maps true to the thumbnail type 0 and false to the large type 1.
        return (byte) ((flag == true) ? THUMBNAIL_CACHE_TYPE : LARGE_CACHE_TYPE);
    }

    private byte toStatusCode(int status) {
        // Status 0 and any unknown value give log type 1, status 1 gives 3, and status 2 gives 2.
        switch (status) {
            case 0:
                return 1;
            case 1:
                return 3;
            case 2:
                return 2;
            default:
                return 1;
        }
    }

    private String getImageName(PlaceResult pr) {
        // The place name is used as the POI name
        Place2 place = pr.getPlace();
        return place != null ? place.getName() : null;
    }

    private void cancelDownloads() {
        // Pauses and empties the queue before destroying the downloader, then nulls the field so a
        // second call does nothing.
        if (downloader != null) {
            downloader.pause();
            downloader.removeAll();
            downloader.destroy();
            downloader = null;
        }
    }

    private byte[] getCachedImage(String url, boolean thumbnail) {

        ImageCache cache = thumbnail ? thumbnailCache : largeCache;
        // Returns null both on a miss and when the chosen cache is not READY, so callers queue a
        // download in either case.
        CacheEntry entry = cache.getImage(url);

        return (entry != null) ? (byte[]) entry.getValue() : null;
    }

    private void onDestroy() {
        Log2
        .log(TAG + "Destroying...", LOG_LEVEL,
                (byte) 8);
        // Ends with the downloader null and both caches RELEASED; the object stays registered with
        // NavCore.
        cancelDownloads();
        closeCaches();
        Log2
        .log(TAG + "... destroyed", LOG_LEVEL,
                (byte) 8);
    }

    @Override
    public void setListener(final ResultCallback4 listener) {
        this.listener = listener;
    }

    @Override
    public int addPois(Vector vpr) {
        // Drops every pending download first, then queues a thumbnail for each result whose query
        // info has a non-empty ID and no cached thumbnail. For example, three results where one
        // thumbnail is cached and one has no thumbnail URL return 1.
        downloader.pause();
        downloader.removeAll();
        int count = 0;

        // A null or empty vector returns 0 without resuming the downloader.
        if (vpr == null || vpr.size() == 0) {
            downloader.removeAll();
            return 0;
        }

        for (int i = 0, size = vpr.size(); i < size; i++) {
            PlaceResult pr = (PlaceResult) vpr.elementAt(i);

            if (pr.getQueryInfo() != null) {
                // The thumbnail cache is keyed by the POI's ID, so this value is an ID despite the
                // variable name.
                String url = pr.getQueryInfo().getID();
                if (StringUtil2.isEmpty(url)) {
                    continue;
                }
                byte[] data = getCachedImage(url, true);
                if (data != null) {
                    continue;
                }
                boolean queue = queueDownload(1, pr, true);
                if (queue) {
                    count++;
                }
            }
        }

        downloader.resume();
        return count;
    }

    @Override
    public void setConfig(RetryPolicy config) {
        // Rejects a null or invalid policy. An equal policy is ignored; any other rebuilds the
        // downloader and both caches, discarding all cached images.
        if (config == null || !config.isValid()) {
            throw new IllegalArgumentException("Config is null or invalid");
        }
        if (!config.equals(this.config)) {
            configure(config);
        }
    }

    @Override
    public void setState(short lifeCycleEvent) {
        Log2.log(TAG + "onLifeCycleEvent(" + lifeCycleEvent
                + ")", LOG_LEVEL, (byte) 8);

        // Event 2 empties the caches and queue but keeps the object usable. Event 1 tears down the
        // downloader and caches without unregistering from NavCore. Other values are only logged.
        if (lifeCycleEvent == 2) {
            clear();
        } else if (lifeCycleEvent == 1) {
            onDestroy();
        }
    }

    @Override
    public void clear() {
        Log2.log(TAG + "Clearing cache...", LOG_LEVEL, (byte) 8);
        // Removes queued downloads first, then suspends both caches so lookups return null. While
        // suspended, their files are still open for logging. Both caches are then recreated empty.
        stop();
        largeCache.suspend();
        thumbnailCache.suspend();
        if (FeatureFlags.flagFour) {
            logClearedCaches();
        }
        largeCache.clear();
        thumbnailCache.clear();
        Log2
        .log(TAG + "... cache cleared!", LOG_LEVEL,
                (byte) 8);
    }

    @Override
    public void destroy() {
        onDestroy();

        // Unregisters from NavCore after teardown, which lifecycle event 1 does not do.
        NavCore.getInstance().removeListener(this);
    }

    @Override
    public int indexOf(PlaceResult pr) {
        int count = 0;

        // Removes queued items of type 1, then queues, at priority 0, whichever of this result's
        // thumbnail and large image is missing from cache. The return value counts the downloads
        // queued, from 0 to 2. A null result returns 0 and leaves the downloader paused.
        downloader.pause();
        downloader.removeAllByType(1);

        if (pr == null) {
            return 0;
        }

        if (pr != null && pr.getQueryInfo() != null) {
            byte[] data = getCachedImage(pr.getQueryInfo().getID(), true);
            if (data == null) {
                boolean queue = queueDownload(0, pr, true);
                if (queue) {
                    count++;
                }
            }
        }

        if (pr != null && pr.getContext() != null) {
            byte[] data = getCachedImage(pr.getContext().getID(), false);
            if (data == null) {
                boolean queue = queueDownload(0, pr, false);
                if (queue) {
                    count++;
                }
            }
        }
        downloader.resume();
        return count;
    }

    @Override
    public byte[] getPoiBytes(PlaceResult pr) {
        // Returns the cached thumbnail, looked up by the query POI's ID, or null.
        byte thumbImage[] = null;
        if (pr != null && pr.getQueryInfo() != null) {
            thumbImage = getCachedImage(pr.getQueryInfo().getID(), true);
        }
        return thumbImage;
    }

    @Override
    public byte[] getPoiThumbnail(PlaceResult pr) {
        // Returns the cached large image, looked up by the result set's ID, or null.
        byte fullImage[] = null;
        if (pr != null && pr.getContext() != null) {
            fullImage = getCachedImage(pr.getContext().getID(), false);
        }
        return fullImage;
    }

    @Override
    public String onBuildDownloadItemUrl(DataEntry downloadItem) {
        if (FeatureFlags.flagFour) {
            PoiDownloadItem poi = (PoiDownloadItem) downloadItem;
            logImageEvent((byte) 0, poi.itemId,
                    poi.poiName, toByteFlag(poi.isThumbnail), poi.byteSize,
                    poi.url);
        }
        return ((PoiDownloadItem) downloadItem).url;
    }

    @Override
    public void onDownloadItemError(int error, DataEntry downloaditem,
            NBException e) {
        // Only logs the failure; nothing is re-queued or reported to the listener.
        Log2.log(TAG + "Image - " + downloaditem + " error",
                LOG_LEVEL, (byte) 1);
        Log2.logException(e, LOG_LEVEL, (byte) 1);
    }

    @Override
    public void onDownloadItemProcessed(int error, DataEntry downloaditem,
            int status) {
        Log2.log(TAG + "Image - " + downloaditem + " processed: "
                + status, LOG_LEVEL, (byte) 8);
        // With flagFour on, the final status is logged as the type chosen by toStatusCode.
        if (FeatureFlags.flagFour) {
            PoiDownloadItem poi = (PoiDownloadItem) downloaditem;
            logImageEvent(toStatusCode(status), poi.itemId, poi.poiName,
                    toByteFlag(poi.isThumbnail), poi.byteSize, poi.url);
        }
    }

    @Override
    public boolean onDownloadItemStreamAvailable(int error,
            DataEntry downloaditem, InputStream istream) {
        // Reads the whole stream, records its size and stores the bytes under the item ID. A
        // refused store (cache not READY, or size 0) is logged as type 5, but the image is still
        // delivered to the listener. Returns true when bytes were read and false when the read
        // failed.
        byte[] imageBytes = readStream(istream);
        if (imageBytes != null) {
            PoiDownloadItem item = (PoiDownloadItem) downloaditem;
            item.byteSize = imageBytes.length;
            boolean stored = storeImage(item.itemId, imageBytes,
                    item.isThumbnail);
            if (!stored) {
                logImageEvent((byte) 5, item.itemId,
                        item.poiName, toByteFlag(item.isThumbnail),
                        item.byteSize, item.url);
            }

            if (listener != null) {
                ImageEntryList list = new ImageEntryList();

                list.addItem(new EntryProvider.Entry(item.itemId, imageBytes,
                        item.isThumbnail));

                listener.onResult(list);
            }
            return true;
        }
        return false;
    }

    @Override
    public void stop() {
        // Unlike cancelDownloads, this keeps the downloader alive, so later addPois or indexOf
        // calls can refill and resume it.
        if (downloader != null) {
            downloader.pause();
            downloader.removeAll();
        }
    }
}
