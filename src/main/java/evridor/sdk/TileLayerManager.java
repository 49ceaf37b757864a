/*
 * Serves map-layer tiles for one fixed zoom level. A single background worker loads the layer
 * configuration, builds one TileManager per layer and keeps downloading the tiles the prefetcher
 * asks for, while hasCoverage and buildTiles answer lookups from callers. The worker re-runs its
 * current state until that state posts the next one: InitiationState, then CachedConfigState or
 * LatestConfigState, and back to InitiationState when error code 5400 or 5404 forces a config
 * refresh. onDataReceived hands visible tiles to the worker through pendingPrefetches, guarded by
 * this object's monitor, which also carries the wait and notify signals. In the array built by
 * initTileManagers, slot 0 is the base layer holding coverage bits and the rest are overlay
 * layers.
 */
package evridor.sdk;

import tellanex.SegmentLogger;
import com.jalnetec.nb.ErrorReportingThread;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.CoordinateGrid;
import com.jalnetec.nb.tile.unifiedmap.config.ConfigManager;
import com.jalnetec.nb.tile.unifiedmap.config.TileSourceInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TileLayerManager implements DataCallback2 {
    private static final int ZERO_INDEX = 0;
    /**
     * The largest number of decoded base-layer tiles hasCoverage keeps at once; the least recently
     * accessed one is dropped to make room.
     */
    private static final int CACHE_SIZE = 4;
    private static final int RETRY_DELAY_MS = 2000;
    private static final int THREAD_COUNT = 1;
    private static final int QUEUE_SIZE = 5;
    /**
     * The attempts count at which processFailedRequests gives up on a failed request.
     */
    private static final int MAX_ATTEMPTS = 3;
    /**
     * Cap on requests in flight; LatestConfigState tops the pending list up to this on each pass.
     */
    private static final int MAX_PENDING = 8;
    private static final String LOG_PREFIX = "[3DLM] ";
    private int userZoom;
    private int zoomOffset = 7;
    private int tilesPerAxis;
    private DataProvider tileGrid;
    private LocationFix4 tileKeyMapper;
    private RequestConfig config;
    private PlaceRequestFactory requestFactory = new PlaceRequestFactory();
    /**
     * Prefetch batches from onDataReceived that wait for the worker. They are read and written
     * only under this object's monitor, with hasPendingPrefetch as the flag the worker waits on.
     */
    private Vector pendingPrefetches = new Vector();
    private boolean hasPendingPrefetch = false;
    private TileManager[] tileManagers = null;
    /**
     * Keyed by the TileKey from TileUtils.tileAt; hasCoverage keeps it at no more than CACHE_SIZE
     * CachedTile entries.
     */
    private Hashtable tileCache = new Hashtable(CACHE_SIZE);
    private ConfigManager configManager;
    private DownloadManager2 downloadManager;
    private TilePrefetcher lamTileCache = new TilePrefetcher();
    /**
     * Set on the first 5400 or 5404 failure and never reset in this class, so later such failures
     * are dropped instead of triggering another config refresh.
     */
    private boolean metadataRequested = false;
    private ScheduledTask metadataStore;
    private ErrorReportingThread worker = null;
    private WorkerThread workerTask = null;
    /**
     * Read by every worker state through isStopped; it is volatile so the worker sees stopWorker's
     * write without locking.
     */
    private volatile boolean stopRequested = false;

    public TileLayerManager(RequestConfig config) {
        this.config = config;
        this.userZoom = config.getLimit();
        // Example: userZoom 12 with zoomOffset 7 gives 1 << 5 = 32, so hasCoverage reads position
        // (row % 32, column % 32) of a base tile.
        this.tilesPerAxis = 1 << (userZoom - zoomOffset);
        this.tileGrid = ComponentFactory.create();
        this.tileKeyMapper = new LocationFix4();
        this.tileKeyMapper.setBearing(userZoom);
        this.configManager = config.getConfigManager();
        // Every layer's TileManager shares this download manager, which reaches them through
        // buildTileParams.
        this.downloadManager = new DownloadManager2(config.getStorage(), null, QUEUE_SIZE, THREAD_COUNT, false);
        this.metadataStore = config.getListener();
        // The worker starts at once with InitiationState, so configuration loading begins inside
        // the constructor.
        this.startWorker();
    }

    /**
     * Keeps layers whose type is not in config.getNames() and whose range
     * getVersionCode()..getMaxZoom() contains userZoom. Example: with userZoom 12, a range of
     * 10..15 passes and a range of 13..15 is dropped. A null names array skips the name test, and
     * input order is kept.
     */
    private Vector filterEnabledLayers(Vector layers) {
        String[] disabledNames = this.config.getNames();
        if (isLogEnabled() && disabledNames != null) {
            for (int i = 0; i < disabledNames.length; ++i) {
                logInfo("Disable layer:" + disabledNames[i]);
            }
        }
        Vector enabled = new Vector();
        for (int i = 0; i < layers.size(); ++i) {
            boolean enabledFlag = true;
            TileSourceInfo layer = (TileSourceInfo) layers.elementAt(i);
            if (disabledNames != null) {
                for (int j = 0; j < disabledNames.length; ++j) {
                    if (disabledNames[j].equals(layer.getType())) {
                        enabledFlag = false;
                    }
                }
            }
            if (userZoom < layer.getVersionCode() || userZoom > layer.getMaxZoom()) {
                if (isLogEnabled()) {
                    logWarning("Zoom level not suitable, disable " + layer.getType() + "  userzoom:" + userZoom
                        + " minzoom:" + layer.getVersionCode() + " maxzoom:" + layer.getMaxZoom());
                }
                enabledFlag = false;
            }
            if (enabledFlag) {
                enabled.addElement(layer);
            }
        }
        return enabled;
    }

    /**
     * The layer's membership in the alt-name list is passed on to TileManager, and the store
     * capacity in the params is getDisplayScale() times 1024.
     */
    private TileManager createTileManager(TileSourceInfo layer) {
        if (isLogEnabled()) {
            logInfo("Create TileManager for layer:" + layer.getType());
            logInfo("FullURL:" + layer.getUrlTemplate());
            logInfo("TileTemplate:" + layer.getOtherUrlTemplate());
            logInfo("LamIndex:" + layer.getMinZoom());
            logInfo("Buget:" + layer.getDisplayScale() * 1024);
            logInfo("DownloadPriority:" + layer.getTileSize());
            logInfo("Storepath:" + layer.getCacheKey());
            logInfo("MinZoom:" + layer.getVersionCode());
            logInfo("MaxZoom:" + layer.getMaxZoom());
            logInfo("DsGenId:" + layer.getLayerName());
        }
        ApiCredentials apiCredentials = new ApiCredentials(layer.getUrlTemplate(), layer.getOtherUrlTemplate());
        return new TileManager(requestFactory.create(apiCredentials, buildTileParams(layer)),
            layer.getTileSize(), layer.getType(), layer.getMinZoom(),
            layer.getCacheKey(), isDisabledLayer(layer.getType()));
    }

    private void logException(Exception e) {
        DebugLog.logTraceError(e);
    }

    private void logInfo(Object s) {
        DebugLog.logTimingInfo(LOG_PREFIX + s);
    }

    /**
     * Replaces the worker's current state; the new state starts only after the current run()
     * returns. Throws IllegalStateException once stopWorker has cleared workerTask.
     */
    private void postTask(Runnable runnable) {
        if (this.workerTask == null) {
            throw new IllegalStateException("LayerManager worker is null.");
        }
        this.workerTask.setTask(runnable);
    }

    private boolean isDisabledLayer(String layerName) {
        String[] altNames = this.config.getAltNames();
        if (altNames != null) {
            for (int i = 0; i < altNames.length; ++i) {
                if (layerName.equals(altNames[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The result has the base layer at index 0 and the filtered layers after it, so its length is
     * the number of enabled layers plus one.
     */
    private TileManager[] initTileManagers(ConfigManager.LayerSet layerSet) {
        this.logInfo("Start initiate TileManager.");
        Vector list = this.filterEnabledLayers(layerSet.layers);
        TileManager[] managers = new TileManager[list.size() + 1];
        managers[0] = this.createTileManager(layerSet.baseLayer);
        for (int i = 1; i < managers.length; ++i) {
            managers[i] = this.createTileManager((TileSourceInfo) list.elementAt(i - 1));
        }
        // order the layers after the base layer by ascending priority
        int i = 1;
        // Selection sort over indices 1..length-1: j = i++ keeps the scan start in j, while i - 1
        // names the slot being filled. Trace with priorities [base, 3, 1, 2]: the first pass swaps
        // 1 into slot 1, giving [base, 1, 3, 2]; the second pass swaps 2 into slot 2, giving
        // [base, 1, 2, 3]; the loop then stops because i equals length - 1.
        while (i < managers.length - 1) {
            int j = i++;
            int min = i - 1;
            while (j < managers.length) {
                if (managers[j].priority < managers[min].priority) {
                    min = j;
                }
                ++j;
            }
            // The slot already holds the smallest priority, so no swap is needed.
            if (min == i - 1) continue;
            TileManager temp = managers[min];
            managers[min] = managers[i - 1];
            managers[i - 1] = temp;
        }
        return managers;
    }

    private Hashtable buildTileParams(TileSourceInfo layer) {
        // Every value is a string except the shared download manager object.
        Hashtable params = new Hashtable();
        params.put("PARA_KEY_DOWNLOAD_LEVEL", String.valueOf(ZERO_INDEX));
        params.put("PARA_KEY_DOWNLOAD_MANAGER", downloadManager);
        params.put("PARA_KEY_LAYERID", layer.getType());
        params.put("PARA_KEY_STORE_ROOT", layer.getCacheKey());
        params.put("PARA_KEY_STORE_CAPACITY", String.valueOf(layer.getDisplayScale() * 1024));
        params.put("PARA_KEY_DS_GEN_ID", layer.getLayerName());
        return params;
    }

    private void logDebug(Object s) {
        DebugLog.logTimingError(LOG_PREFIX + s);
    }

    private void logWarning(Object s) {
        DebugLog.logTimingDebug(LOG_PREFIX + s);
    }

    private boolean isLogEnabled() {
        return DebugLog.enabled;
    }

    /**
     * Wakes LatestConfigState.run if it is waiting on this monitor, so download callbacks can
     * prompt the next pass.
     */
    private synchronized void notifyStateChange() {
        this.notifyAll();
    }

    /**
     * Does nothing while a worker exists. stopRequested is cleared first so the new thread does
     * not exit at once.
     */
    private void startWorker() {
        if (this.worker != null) {
            return;
        }
        this.stopRequested = false;
        this.workerTask = new WorkerThread();
        this.workerTask.setTask(new InitiationState());
        this.worker = new ErrorReportingThread(this.workerTask, this.workerTask.getClass().getName());
        this.worker.start();
        this.logInfo("LayerManagerWorker is started.");
    }

    /**
     * The interrupt breaks the worker out of any wait, and join waits for its loop to end. If the
     * joining thread is itself interrupted, the wait is abandoned, but the fields are still
     * cleared.
     */
    private void stopWorker() {
        if (this.worker == null) {
            return;
        }
        this.stopRequested = true;
        this.worker.interrupt();
        try {
            this.worker.join();
        } catch (InterruptedException interruptedException) {
        }
        this.worker = null;
        this.workerTask = null;
        this.logInfo("LayerManagerWorker is stopped.");
    }

    @Override
    public void destroy() {
        // The worker is stopped before the download manager is destroyed, so no state starts a
        // download on a destroyed manager.
        this.stopWorker();
        if (this.downloadManager != null) {
            this.downloadManager.destroy();
            this.downloadManager = null;
        }
        this.logInfo(TileLayerManager.class.getName() + " destroyed.");
    }

    @Override
    public void onDataReceived(CoordinateGrid[] grids, byte level) {
        // Tile keys are computed outside the lock; only the queue update holds the monitor, where
        // notifyAll wakes a waiting LatestConfigState.
        TileKey[] actives = TileUtils.collectTiles(grids, this.tileGrid, this.tileKeyMapper);
        TileKey[] interested = TileUtils.remapTiles(actives, this.userZoom, this.zoomOffset);
        TileLayerManager tileLayerManager = this;
        synchronized (tileLayerManager) {
            if (this.isLogEnabled()) {
                this.logInfo("PrefetchActiveTiles:" + level);
            }
            // Following the constructor's parameter order, actives become PrefetchTask.tiles and
            // interested become remapped.
            this.pendingPrefetches.addElement(new PrefetchTask(actives, interested, level));
            this.hasPendingPrefetch = true;
            this.notifyAll();
        }
        if (FeatureFlags.flagFour) {
            for (int i2 = ZERO_INDEX; i2 < actives.length; ++i2) {
                SegmentLogger.logRequestTile((short) 47, actives[i2].row, actives[i2].column, actives[i2].level);
            }
            for (int i2 = ZERO_INDEX; i2 < interested.length; ++i2) {
                SegmentLogger.logRequestTile((short) 47, interested[i2].row, interested[i2].column, interested[i2].level);
            }
        }
    }

    public synchronized void setTileManagers(TileManager[] tileManagers) {
        this.tileManagers = tileManagers;
    }

    @Override
    public boolean hasCoverage(int row, int column, int lamIndex) throws NBException {
        // Finds the base tile covering (row, column), decoding it once and caching it, then passes
        // lamIndex through to getBit.
        TileKey key = TileUtils.tileAt(row, column, this.userZoom, this.zoomOffset);
        CachedTile cached = (CachedTile) this.tileCache.get(key);
        if (cached == null) {
            // When the cache is full, the entry with the smallest lastAccess is evicted before the
            // new tile is added; on ties the first entry seen is kept.
            if (this.tileCache.size() == CACHE_SIZE) {
                Enumeration cacheEnum = this.tileCache.elements();
                CachedTile oldest = (CachedTile) cacheEnum.nextElement();
                while (cacheEnum.hasMoreElements()) {
                    CachedTile item = (CachedTile) cacheEnum.nextElement();
                    if (item.lastAccess >= oldest.lastAccess) continue;
                    oldest = item;
                }
                this.tileCache.remove(oldest.tile);
            }
            TileManager[] managers = this.getTileManagers();
            // Always fetches from managers[0], the base layer, using that manager's lamIndex
            // rather than the caller's.
            TileRequest request = new TileRequest(key.row, key.column, key.level, managers[0].lamIndex, null, -1);
            ResourceStream stream = managers[0].source.fetch(request);
            // A missing base tile is an error (code 9502) rather than a no-coverage answer.
            // Nothing is cached for it, so the next call fetches again.
            if (stream == null) {
                throw new NBException(9502,
                    "Lam tile is not exist:" + key + " when check:" + row + "_" + column
                        + " LamIndex:" + lamIndex);
            }
            cached = new CachedTile(key, System.currentTimeMillis(),
                PngUtil.extractPng(stream));
            this.tileCache.put(key, cached);
        } else {
            // Refreshing the access time keeps this entry from being the next one evicted.
            cached.lastAccess = System.currentTimeMillis();
        }
        // Example: with tilesPerAxis 32, row 100 and column 70, getBit reads position (4, 6).
        return PngUtil.getBit(cached.data, lamIndex, row % this.tilesPerAxis,
            column % this.tilesPerAxis);
    }

    @Override
    public DisplayTile[] buildTiles(int[][] requested) {
        DisplayTile[] tks;
        Vector tileStrings = new Vector();
        // Index 0, the base layer, is skipped. Only overlay layers holding a stored tile for a
        // requested cell produce a DisplayTile, and output is grouped layer by layer, then in
        // request order. With no tile managers set, the result is empty.
        TileManager[] managers = this.getTileManagers();
        if (managers != null) {
            for (byte i = 1; i < managers.length; i = (byte) (i + 1)) {
                for (int j = 0; j < requested.length; ++j) {
                    int row = requested[j][0];
                    int column = requested[j][1];
                    TileRequest request = new TileRequest(row, column, this.userZoom,
                        managers[i].lamIndex, null, -1);
                    ResourceStream stream = managers[i].source.fetch(request);
                    if (stream == null) continue;
                    // The cache key is the layer type and the stream's name joined by a slash.
                    String cacheKey = managers[i].type + "/" + stream.getName();
                    tileStrings.addElement(new DisplayTile(cacheKey, managers[i].lamIndex, row, column,
                        this.userZoom));
                }
            }
        }
        tks = new DisplayTile[tileStrings.size()];
        for (int k = 0; k < tileStrings.size(); ++k) {
            tks[k] = (DisplayTile) tileStrings.elementAt(k);
        }
        if (this.isLogEnabled()) {
            this.logInfo("tiledisplay ==========================");
            for (int i = 0; i < requested.length; ++i) {
                this.logInfo("RequestTile:    " + requested[i][0] + "_" + requested[i][1]);
            }
            for (int i = 0; i < tks.length; ++i) {
                this.logInfo("ExistTile    :" + tks[i]);
            }
            this.logInfo("tiledisplay  ==========================");
        }
        return tks;
    }

    public synchronized TileManager[] getTileManagers() {
        return this.tileManagers;
    }

    private static class PrefetchTask {
        TileKey[] remapped;
        TileKey[] tiles;
        byte level;

        public PrefetchTask(TileKey[] tiles, TileKey[] mapped, byte level) {
            this.remapped = mapped;
            this.tiles = tiles;
            this.level = level;
        }
    }

    /**
     * lastAccess is a System.currentTimeMillis() value used only to choose eviction victims; data
     * holds the bytes PngUtil.extractPng returned.
     */
    private static class CachedTile {
        private TileKey tile;
        private long lastAccess;
        private byte[] data;

        public CachedTile(TileKey tile, long lastAccess, byte[] data) {
            this.tile = tile;
            this.lastAccess = lastAccess;
            this.data = data;
        }
    }

    /**
     * Steady state: moves queued prefetch batches into lamTileCache, keeps up to MAX_PENDING
     * downloads in flight and retries failures. finished is true once nothing is pending or
     * failed, and run blocks only in that case.
     */
    private class LatestConfigState extends WorkerState implements LocationProvider3.Callback {
        private boolean finished = false;
        private boolean needMetadata = false;
        private Vector pendingRequests = new Vector();
        private Vector failedRequests = new Vector();
        /**
         * Guards pendingRequests and the hand-off into failedRequests between the download
         * callbacks and the worker.
         */
        private Object lock = new Object();
        /**
         * Captured once when the state is built, so a later setTileManagers does not change this
         * state's sources.
         */
        private TileManager[] managers = TileLayerManager.this.getTileManagers();

        public LatestConfigState() {
            TileLayerManager.this.lamTileCache.setSources(this.managers, TileLayerManager.this);
        }

        /**
         * Starts a download only if an equal request is not already pending and the manager has no
         * stored result for it (fetch returns null); this state receives the callbacks.
         */
        private void addRequest(TileRequest request) {
            Object object = this.lock;
            synchronized (object) {
                if (!this.pendingRequests.contains(request)
                    && request.manager.fetch(request) == null) {
                    request.manager.start(request, this);
                    if (TileLayerManager.this.isLogEnabled()) {
                        TileLayerManager.this.logInfo("Add Request:" + request);
                    }
                    this.pendingRequests.addElement(request);
                }
            }
        }

        private void processFailedRequests() {
            while (!this.failedRequests.isEmpty() && !this.isStopped()) {
                // Failures are taken from the front of the list. A request whose retry time has
                // not yet come goes back to the end.
                TileRequest tileRequest = (TileRequest) this.failedRequests.elementAt(0);
                this.failedRequests.removeElementAt(0);
                NBException exception = tileRequest.error;
                // The first 5400 or 5404 ever seen sets needMetadata and returns at once, leaving
                // the rest of the failed list for after the refresh; later ones are dropped.
                if (exception.getErrorCode() == 5400
                    || exception.getErrorCode() == 5404) {
                    if (!TileLayerManager.this.metadataRequested) {
                        TileLayerManager.this.logInfo("Encouter 400 or 404, will triger get metadatasource.");
                        TileLayerManager.this.metadataRequested = true;
                        this.needMetadata = true;
                        return;
                    }
                    TileLayerManager.this.logInfo("Encouter 400 or 404 again, ignor.");
                    continue;
                }
                // These codes are dropped without any retry.
                if (exception.getErrorCode() == 5204
                    || exception.getErrorCode() == 5500
                    || exception.getErrorCode() == 5502) {
                    continue;
                }
                // error 2004 is retried without an attempt limit
                if (exception.getErrorCode() != 2004
                    && tileRequest.attempts == TileLayerManager.MAX_ATTEMPTS) continue;
                // Retries once RETRY_DELAY_MS has passed since the failure, counting the attempt
                // and clearing the old error.
                if ((System.currentTimeMillis() - tileRequest.lastAttempt) >= (long) RETRY_DELAY_MS) {
                    ++tileRequest.attempts;
                    tileRequest.error = null;
                    this.addRequest(tileRequest);
                    continue;
                }
                this.failedRequests.addElement(tileRequest);
            }
            try {
                // Requests keep being taken from the prefetcher until 8 are pending, the
                // prefetcher returns null, or a stop is requested.
                while (this.pendingRequests.size() < MAX_PENDING && !this.isStopped()) {
                    TileRequest request = TileLayerManager.this.lamTileCache.getNextTileToDownload();
                    if (request == null) {
                        break;
                    }
                    this.addRequest(request);
                }
                Object object = this.lock;
                synchronized (object) {
                    // Setting finished lets run block on its next pass until new prefetch work
                    // arrives.
                    if (this.pendingRequests.isEmpty() && this.failedRequests.isEmpty()) {
                        this.finished = true;
                    }
                }
            } catch (NBException nBException) {
                TileLayerManager.this.logDebug(nBException.getMessage());
            }
        }

        @Override
        public void onError(HashtableProvider provider, NBException exception) {
            Object object = this.lock;
            synchronized (object) {
                TileLayerManager.this.logWarning("Donwload tile:" + provider + " fail. ErrorCode:" + exception.getErrorCode());
                this.pendingRequests.removeElement(provider);
                TileRequest request = (TileRequest) provider;
                request.error = exception;
                request.lastAttempt = System.currentTimeMillis();
                this.failedRequests.addElement(request);
            }
            if (FeatureFlags.flagFour) {
                TileRequest request = (TileRequest) provider;
                SegmentLogger.logTileDownloadFailure(request.getRow(), request.getColumn(), request.getLevel(),
                    String.valueOf(request.getLamIndex()), exception.getErrorCode());
            }
            TileLayerManager.this.notifyStateChange();
        }

        @Override
        public void onSuccess(HashtableProvider provider, ResourceStream stream) {
            Object object = this.lock;
            synchronized (object) {
                TileLayerManager.this.logInfo("Request response:" + provider);
                this.pendingRequests.removeElement(provider);
            }
            TileLayerManager.this.notifyStateChange();
        }

        @Override
        public void run() {
            TileLayerManager object = TileLayerManager.this;
            synchronized (object) {
                try {
                    // Blocks only when the last pass finished all work and no prefetch is queued;
                    // the interrupt from stopWorker or notifyAll from onDataReceived ends the
                    // wait.
                    while (!TileLayerManager.this.hasPendingPrefetch && this.finished && !this.isStopped()) {
                        TileLayerManager.this.wait();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (this.isStopped()) {
                    return;
                }
                if (TileLayerManager.this.hasPendingPrefetch) {
                    for (int i2 = 0; i2 < TileLayerManager.this.pendingPrefetches.size(); ++i2) {
                        PrefetchTask task = (PrefetchTask) TileLayerManager.this.pendingPrefetches.elementAt(i2);
                        TileLayerManager.this.lamTileCache.addTask(task.tiles, task.remapped, task.level);
                    }
                    TileLayerManager.this.pendingPrefetches.removeAllElements();
                    TileLayerManager.this.hasPendingPrefetch = false;
                    // New tasks mean there is work to do, so the next pass must not block.
                    this.finished = false;
                }
            }
            this.processFailedRequests();
            // Refresh path: drop the prefetch state and tile managers, ask ConfigManager for
            // refreshed layers, then restart from InitiationState.
            if (this.needMetadata) {
                TileLayerManager.this.lamTileCache.reset();
                TileLayerManager.this.setTileManagers(null);
                TileLayerManager.this.configManager.requestLayersWithRefresh(null, ZERO_INDEX, true);
                TileLayerManager.this.postTask(new InitiationState());
                return;
            }
            TileLayerManager object2 = TileLayerManager.this;
            synchronized (object2) {
                try {
                    // Waits up to 1 s between passes; a callback or onDataReceived can wake it
                    // sooner.
                    TileLayerManager.this.wait(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Follows a start that used cached config. It asks again for layers, ignores cached deliveries
     * and switches to LatestConfigState with managers built from the loaded set.
     */
    private class CachedConfigState extends WorkerState implements ConfigManager.LayerSetListener {
        private ConfigManager.LayerSet pendingLayerSet;
        private boolean received = false;
        private boolean ready = false;
        private TileManager[] managers = null;

        private CachedConfigState() {
        }

        @Override
        public void onLayersLoaded(final ConfigManager.LayerSet layerSet) {
            TileLayerManager.this.logInfo("Receive config in CachedConfigState");
            // With metadataStore set, metadataStore.execute() runs first, and the layer set
            // reaches run only after a 5000 ms delay on the NavCore scheduler.
            if (TileLayerManager.this.metadataStore != null) {
                TileLayerManager.this.metadataStore.execute();
                ScheduledTask scheduled = new ScheduledTask(){

                    @Override
                    public void execute() {
                        CachedConfigState cachedConfigState = CachedConfigState.this;
                        synchronized (cachedConfigState) {
                            CachedConfigState.this.received = true;
                            CachedConfigState.this.pendingLayerSet = layerSet;
                            CachedConfigState.this.notifyAll();
                        }
                    }
                };
                NavCore.getInstance().getScheduler().scheduleDelayed(scheduled, 5000L);
            } else {
                CachedConfigState cachedConfigState = this;
                synchronized (cachedConfigState) {
                    this.received = true;
                    this.pendingLayerSet = layerSet;
                    this.notifyAll();
                }
            }
        }

        @Override
        public void onLayersUpdated(ConfigManager.LayerSet layerSet) {
            TileLayerManager.this.logInfo("Receive cached config in CachedConfigState, ignore it.");
        }

        @Override
        public void onLayersError(NBException exception) {
        }

        @Override
        public void run() {
            TileLayerManager.this.logInfo("Will triger check unfiedmap config in CachedConfigState");
            TileLayerManager.this.configManager.requestLayers(this, ZERO_INDEX);
            CachedConfigState cachedConfigState = this;
            synchronized (cachedConfigState) {
                try {
                    // If nothing arrives within 5 s, run returns and the worker loop calls it
                    // again, which issues another requestLayers.
                    if (!this.received && !this.isStopped()) {
                        this.wait(5000);
                    }
                } catch (InterruptedException e) {
                }
                if (this.received && !this.isStopped()) {
                    this.managers = TileLayerManager.this.initTileManagers(this.pendingLayerSet);
                    this.ready = true;
                }
            }
            if (!this.ready || this.isStopped()) {
                return;
            }
            TileLayerManager.this.setTileManagers(this.managers);
            TileLayerManager.this.logInfo("Use latest config produced TileManager.");
            TileLayerManager.this.postTask(new LatestConfigState());
        }
    }

    /**
     * Entry state: requests layers and accepts either a loaded set (onLayersLoaded) or a cached
     * set (onLayersUpdated). It then builds and installs tile managers and posts the next state.
     */
    private class InitiationState extends WorkerState implements ConfigManager.LayerSetListener {
        private ConfigManager.LayerSet pendingLayerSet;
        private boolean received = false;
        private boolean cached = false;
        private boolean ready = false;
        private TileManager[] managers = null;

        private InitiationState() {
        }

        @Override
        public void onLayersLoaded(ConfigManager.LayerSet layerSet) {
            TileLayerManager.this.logInfo("Receive config in InitiationState");
            InitiationState initiationState = this;
            synchronized (initiationState) {
                this.received = true;
                this.pendingLayerSet = layerSet;
                this.notifyAll();
            }
        }

        @Override
        public void onLayersUpdated(ConfigManager.LayerSet layerSet) {
            TileLayerManager.this.logInfo("Receive cached config in InitiationState");
            InitiationState initiationState = this;
            synchronized (initiationState) {
                this.received = true;
                // cached is never cleared, so once a cached set has arrived the next state is
                // CachedConfigState, even if a loaded set replaced pendingLayerSet afterwards.
                this.cached = true;
                this.pendingLayerSet = layerSet;
                this.notifyAll();
            }
        }

        @Override
        public void onLayersError(NBException exception) {
        }

        @Override
        public void run() {
            TileLayerManager.this.logInfo("Will triger check unfiedmap config in InitiationState");
            TileLayerManager.this.configManager.requestLayers(this, ZERO_INDEX);
            InitiationState initiationState = this;
            synchronized (initiationState) {
                try {
                    if (!this.received && !this.isStopped()) {
                        this.wait(5000);
                    }
                } catch (InterruptedException e) {
                }
                if (this.received && !this.isStopped()) {
                    this.managers = TileLayerManager.this.initTileManagers(this.pendingLayerSet);
                    this.ready = true;
                }
            }
            if (!this.ready || this.isStopped()) {
                return;
            }
            TileLayerManager.this.setTileManagers(this.managers);
            if (this.cached) {
                TileLayerManager.this.logInfo("Use cached config produced TileManager.");
                TileLayerManager.this.postTask(new CachedConfigState());
            } else {
                TileLayerManager.this.logInfo("Use latest config produced TileManager.");
                TileLayerManager.this.postTask(new LatestConfigState());
            }
        }
    }

    private abstract class WorkerState
    implements Runnable {
        private WorkerState() {
        }

        protected boolean isStopped() {
            return TileLayerManager.this.stopRequested;
        }
    }

    /**
     * Holds the current state; setTask is called both from states running on the worker and from
     * startWorker, so task is read and written under this object's monitor.
     */
    private class WorkerThread
    implements Runnable {
        Runnable task = null;

        private synchronized Runnable getTask() {
            return this.task;
        }

        public synchronized void setTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Re-runs the current task until stopRequested is set. An exception from a state is
            // logged, and the same state runs again.
            while (!TileLayerManager.this.stopRequested) {
                try {
                    this.getTask().run();
                } catch (Exception e) {
                    TileLayerManager.this.logDebug("Error in LayerManagerWorker:" + e.getMessage());
                    TileLayerManager.this.logException(e);
                }
            }
        }
    }
}
