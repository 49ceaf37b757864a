package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestListener;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.ShortCallback;
import com.jalnetec.nb.data.BoundingBox2;
import com.jalnetec.nb.data.DataItem;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.data.ProjectionParameters;
import com.jalnetec.pal.connection.ConnectionListener;
import com.jalnetec.pal.connection.Channel;

import java.util.Vector;

/**
 * Use this object to download and query enhanced data such as junction view,
 * city model, 3D building model and other data. This object
 * allows developers to download metadata for downloaded cities.
 */
public class EnhancedDataManager
extends MapTileStorage
implements ShortCallback,
ConnectionListener,
ResultCallback6
{
    private static final String LOG_PREFIX = "[EDM] ";

    private static final long RETRY_WINDOW_MILLIS = 1000 * 60 * 30;  // 30 minutes

    private static final int MAX_RETRIES = 3;  // retry 3 times

    /**
     * Format of request for HTTP actual download.
     */
    private static final String ZIP_FORMAT = "zip";

    /**
     * City download status: download in progress.
     */
    private static final int STATUS_DOWNLOADING = 1;
    /**
     * process all requests including city download and on demand downloads
     */
    private static final int MODE_ALL = 0;
    /**
     * process ondemand request only
     */
    private static final int MODE_ON_DEMAND_ONLY = 1;
    /**
     * process non-city data request only
     */
    private static final int MODE_NON_CITY_ONLY = 2;

    private SizeTracker preloadTracker;

    private int processMode = MODE_ALL;

    private boolean initialized = false;

    // 0: not started, 1: in progress, 2: paused, 3: complete
    private int cityDownloadStatus = 0;

    /**
     * Counts attempts at the current preload dataset. It is separate from errorRetryCount, which
     * limits the sync restarts triggered by errors.
     */
    private long retryCount = 0;

    /**
     * The configuration object for EDM
     */
    private EnhancedDataManagerParameters config;

    /**
     * The manifest/metadata cache
     */
    private DataStore metadata;

    /**
     * Dispatches the data downloads
     */
    private DataSource dataDispatcher;

    /**
     * The handler for download data block requests and add/remove
     * data items to download storage
     */
    private ItemCallback2 localStore;

    /**
     * Listener for city download events
     */
    private RequestCallback2 clientListener;

    private NetworkStatusMonitor networkMonitor;

    private ProbeConfig syncConfig;

    private SpeechResultsListener dataSyncListener;

    private boolean manifestReceived;

   /**
    * Metadata query request parameters
    */
    private SyncConfig queryRequest;


    /**
     * The manifest query manager
     */
    private DataHandler syncManager;

    private CityInfo[] selectedCities;   // The cities selected for download

    private RequestOption downloadStatusSource;

    /**
     * Starts at 0, so the first retryable error always opens a new window.
     */
    private long lastErrorTime;
    private int errorRetryCount;

    private GpsPoint updateOptions;

    private DataItemIdentifier currentDataset;

    /**
     * Constructor of the EDM object
     * This object allows developers to download and query enhanced data such as junction view,
     * city model, 3D building model and other data.
     * This object allows developers to download metadata for downloaded cities.
     *
     * @param parameters - configuration object that controls processing of EDM.
     */
    public EnhancedDataManager(EnhancedDataManagerParameters parameters)
    {
        logInfo(parameters);
        config = parameters;

        // The manager registers for observer and session events before initialize builds its
        // state.
        NavCore.getInstance().addListener(this);
        networkMonitor = NavCore.getInstance().getSessionState();
        networkMonitor.addListener(this);
        initialize();
    }
    
    /**
     * This runs only when storage verification is enabled. Only cities that already hold
     * downloaded data are checked, each through its type 0 item. Unavailable ones go to the same
     * store call that uninstallCity uses.
     */
    private void removeUnavailableCities()
    {
        if (!NavCore.getInstance().getAppConfig().getLocationSettings().isEnabled())
        {
        	return;
        }
        CityInfo[] allNodes = metadata.getSortedCities();
        if (allNodes == null)
        {
        	return;
        }
        Vector unavailableNodes = new Vector(allNodes.length);
        for (int i = 0; i < allNodes.length; i++)
        {
            if (allNodes[i].getDownloadedDataSize() > 0)
            {
                DataItemIdentifier dataItem =
                    DataItemIdentifier.create((byte) 0,
                                                      allNodes[i].getCityId());
                if (!dataDispatcher.isDataAvailable(dataItem))
                {
                    unavailableNodes.addElement(allNodes[i]);
                }
            }
        }

        if (!unavailableNodes.isEmpty())
        {
            CityInfo[] temp = new CityInfo[unavailableNodes.size()];
            unavailableNodes.copyInto(temp);
            localStore.onWsCompleted(temp);
        }
    }

    /**
     * Clears the object fields
     */
    private void resetState()
    {
        // config, networkMonitor, downloadStatusSource, lastErrorTime and errorRetryCount are not
        // touched, so the error retry window survives a reset. initialized becomes false, so every
        // public call guarded by checkInitialized throws until initialize runs again.
        metadata = null;
        localStore = null;
        dataDispatcher = null;
        syncConfig = null;
        syncManager = null;
        queryRequest = null;
        clientListener = null;
        dataSyncListener = null;
        preloadTracker = null;
        processMode = MODE_ALL;
        initialized = false;
        setCityDownloadStatus(0);
        manifestReceived = false;
        currentDataset  = null;
        retryCount = 0;
        selectedCities = null;
        updateOptions = null;
    }

    /**
     * This is a positional array passed to createResourceKey. ZIP_FORMAT fills the third and
     * fourth slots.
     */
    private String[] getSyncParams()
    {
        return new String[]
        {
            config.getDataFormat(),
            config.getBinaryFormat(),
            ZIP_FORMAT,
            ZIP_FORMAT,
            config.getTileFormat(),
            config.getImageFormat(),
            config.getSignFormat()
        };
    }

    /**
     * Every field is copied from config as is. interval is fixed at 1, and this object is the
     * callback sink. metadata must already exist because it becomes the session.
     */
    private ProbeConfig buildSyncConfig()
    {
        ProbeConfig result = new ProbeConfig();
        result.host = config.getEnhancedCityModelCachePath();
        result.query = config.getMotorwayJunctionCachePath();
        result.port = config.getDownloadThreads();
        result.agent = config.getRealisticSignCachePath();
        result.timeout = config.getThreadCount();
        result.realm = config.getSpeedLimitSignCachePath();
        result.retries = config.getTileCount();
        result.token = config.getSpecialRegionSignCachePath();
        result.mode = config.getBatchSize();
        result.flags = config.getRetryCount();
        result.path = config.getTextureCachePath();
        result.sensor = config.getConnectionHandler();
        result.enabled = config.isUseCachedData();
        result.interval = 1;
        result.session = metadata;
        result.sink = this;

        // The GUID hash is set only when a GUID is required and the app config supplies a clock.
        if (config.isGuidRequired())
        {
            result.clock = NavCore.getInstance().getAppConfig().createCipher();
            if (result.clock != null)
            {
                String versionCode = NavCore.getInstance().getAppConfig().getRequestState().getName();
                String stateCode = NavCore.getInstance().getAppConfig().getRequestState().getUrl();
                String hashCode = HashUtil.checksum(versionCode, stateCode, config.getGuid());
                result.clock.setKey(hashCode);
            }
        }

        return result;
    }


    private void onDownloadComplete()
    {
        logInfo("onDownloadComplete: download complete");
        // Listeners hear of completion only if the download was in progress or paused. The status
        // still becomes 3 in every case.
        if (getCityDownloadStatus() == STATUS_DOWNLOADING
                || getCityDownloadStatus() == 2)
        {
            if (clientListener != null)
            {
                clientListener.onRequestComplete(null);
            }
            dataDispatcher.checkStorage();
        }
        else
        {
            logInfo("onDownloadComplete: city download not in progress or paused, ignored");
        }

        /*
         * The status becomes complete even if the download was paused.
         */
        setCityDownloadStatus(3);
    }

    private void advanceDownloadQueue()
    {
        downloadDataset(metadata.getNextDatasetToUpdate());
    }

    private SyncConfig createMetadataQuery()
    {
        SyncConfig request = new SyncConfig();

        request.setCountry(config.getCountry());

        request.setLanguage(config.getLanguage());

        request.setManifest(metadata);

        request.setNbContext(config.getNbContext());

        request.setFlagOne(config.isTileCacheEnabled());

        request.setFlagTwo(config.isMapCacheEnabled());

        request.setFlagThree(config.isSignCacheEnabled());

        request.setFlagFour(config.isSpeedSignEnabled());

        request.setFlagFive(config.isRegionSignEnabled());

        request.setManifestSync(localStore);
        request.setScreenHeight(config.getScreenHeight());
        request.setScreenWidth(config.getScreenWidth());
        request.setScreenResolution(config.getScreenResolution());

        /*
         * Set metadata query callback
         */
        request.setSyncListener(new ResultListener9()
        {
        	 /*
             * Callback when manifest/metadata have been retrieved.
             */
            @Override
            public void onStatus(boolean complete, String incompleteCityId)
            {
                logInfo("manifest reply received, city download status: "
                         + getCityDownloadStatus() + ",allManifestsDownloaded: " + complete);
                // When the manifest is incomplete, the listed segments are dropped from the
                // dispatcher and manifestReceived stays false. Preload therefore does not start,
                // and the next check asks for the manifest again.
                if (!complete)
                {
                    DataItemIdentifier[] downloads = metadata.getNewRequests();
                    if (downloads != null && downloads.length != 0)
                    {
                        dataDispatcher.removeData(downloads);
                    }
                    if (incompleteCityId != null)
                    {
                        CityInfo city = metadata.getCity(incompleteCityId);
                        if (city != null)
                        {
                            if (clientListener != null)
                            {
                                clientListener.onStatus(city.getProgressPercent(), new CityInfo(city));
                            }
                        }
                    }
                    return;
                }
                
                // Marks the manifest as received before preload starts. A paused download stays
                // paused: the status is not changed and the queue is not advanced.
                manifestReceived = true;
                if (getCityDownloadStatus() != 2)
                {
                    setCityDownloadStatus(STATUS_DOWNLOADING);
                    advanceDownloadQueue();
                    
                }
                // The handler is released once the manifest is complete, so the next manifest or
                // sync request gets a new one from createSyncManager.
                syncManager = null;
            }

            /**
             * Callback when metadata is retrieved.
             *
             * @param tiles the datasets to update
             */
            @Override
            public void onResults(DataItemIdentifier[] tiles)
            {
                // Order: the queue is restarted, then cities whose data is no longer available are
                // dropped, then the listener gets CityInfo objects built from the stored ones, and
                // only then are the datasets to update queued.
                logInfo("metadata reply received");
                dataDispatcher.resumeDownload();
                // drop cities whose downloaded metadata is no longer available
                removeUnavailableCities();
                if (dataSyncListener != null)
                {
                    CityInfo[] cities = metadata.getSortedCities();
                    logInfo("Cities received:");
                    logCities(cities);
                    CityInfo[] copy = copyCities(cities);
                    dataSyncListener.onResults(copy);
                }
                if (tiles != null)
                {
                    for (int i = 0; i < tiles.length; i++)
                    {
                        logInfo("start updating dataset " + tiles[i]);
                    }
                    dataDispatcher.requestOnDemandData(tiles);
                }
                else
                {
                    logInfo("onMetadataReceived: no texture to update");
                }
                DataItemIdentifier[] downloads = metadata.getSegments();
                if (downloads != null && downloads.length != 0)
                {
                    dataDispatcher.removeData(downloads);
                }
                // New metadata invalidates the manifest, so the flag is cleared and a fresh
                // manifest is requested.
                manifestReceived = false;
                requestManifestIfNeeded(false);
            }
        });

        /*
         * Set the manager context
         */
        request.setPrimaryContext(new RequestListener()
        {
            @Override
            public void onRequestCancelled(RequestHandle handle)
            {
                logInfo("metadata query cancelled");
                if (dataSyncListener != null)
                {
                    dataSyncListener.onRequestCancelled(handle);
                }
                else
                {
                    logInfo("onRequestCancelled: dataSyncListener null");
                }
                syncManager = null;
                dataDispatcher.resumeDownload();
            }

            @Override
            public void onRequestComplete(RequestHandle handle)
            {
                logInfo("metadata query complete");

                if (dataSyncListener != null)
                {
                    dataSyncListener.onRequestComplete(handle);
                }
                else
                {
                    logInfo("onRequestComplete: dataSyncListener null");
                }
                // Unlike cancel, error and timeout, completion keeps the handler, because the
                // manifest reply may still arrive through the sync listener.
                dataDispatcher.resumeDownload();
            }

            @Override
            public void onRequestError(NBException exception, RequestHandle handle)
            {
                logWarning("metadata query error:" + exception);
                if (dataSyncListener != null)
                {
                    dataSyncListener.onRequestError(exception, handle);
                }
                else
                {
                    logInfo("onRequestError: dataSyncListener null");
                }
                syncManager = null;
                dataDispatcher.resumeDownload();
            }

            @Override
            public void onRequestProgress(int progress, RequestHandle handle)
            {
                logInfo("metadata query in progress " + progress);
                if (dataSyncListener != null)
                {
                    dataSyncListener.onRequestProgress(progress, handle);
                }
                else
                {
                    logInfo("onRequestProgress: dataSyncListener null");
                }
            }

            @Override
            public void onRequestStart(RequestHandle handle)
            {
                logInfo("metadata query started");
                if (dataSyncListener != null)
                {
                    dataSyncListener.onRequestStart(handle);
                }
                else
                {
                    logInfo("onRequestStart: dataSyncListener null");
                }
            }

            @Override
            public void onRequestTimedOut(RequestHandle handle)
            {
                logWarning("metadata query timedout");
                if (dataSyncListener != null)
                {
                    // A timeout is reported to the data sync listener as a cancellation.
                    dataSyncListener.onRequestCancelled(handle);
                }
                else
                {
                    logInfo("onRequestTimedOut: dataSyncListener null");
                }
                syncManager = null;
                dataDispatcher.resumeDownload();
            }
        });

        /*
         * Set the daemon context
         */
        request.setSecondaryContext(new RequestListener()
        {
            @Override
            public void onRequestCancelled(RequestHandle handle)
            {
                logInfo("manifest query cancelled");
                if (clientListener != null)
                {
                    clientListener.onRequestCancelled(handle);
                }
                syncManager = null;
            }

            @Override
            public void onRequestComplete(RequestHandle handle)
            {
                logInfo("manifest query complete");
            }

            @Override
            public void onRequestError(NBException error, RequestHandle handle)
            {
                logWarning("manifest query error: " + error);
                if (clientListener != null)
                {
                    clientListener.onRequestError(error, handle);
                }
                // Manifest errors and timeouts re-send the last stored selection. selectCities2
                // returns early when no selection was stored or metadata is not ready, so no
                // request is sent in those cases.
                syncManager = null;
                //resend the query for cities
                logError("manifest query error -- retrying selectCities()...");
                selectCities2(selectedCities);
            }

            @Override
            public void onRequestProgress(int progress, RequestHandle handle)
            {
                logInfo("manifest query in progress " + progress);
            }

            @Override
            public void onRequestStart(RequestHandle handle)
            {
                logInfo("manifest query started");
            }

            @Override
            public void onRequestTimedOut(RequestHandle handle)
            {
                logWarning("manifest query timeout");
                if (clientListener != null)
                {
                    clientListener.onRequestTimedOut(handle);
                }
                syncManager = null;
                //resend the query for cities
                logError("manifest query timed out -- retrying selectCities()...");
                selectCities2(selectedCities);
            }
        });

        return request;
    }

    private void createSyncManager()
    {
        logInfo("Create syncManager");
        syncManager = ObjectFactory.createRequestHandler(queryRequest);
    }

    private boolean isManifestAvailable()
    {
        // Uses the stricter check that also waits for any running metadata sync.
        return requestManifestIfNeeded(true);
    }

    private void onMasterClear()
    {
        logInfo("onMasterClear begin");
        setCityDownloadStatus(0);
        if (syncManager != null)
        {
            syncManager.reset();
            syncManager = null;
        }
        if (dataDispatcher != null)
        {
            dataDispatcher.masterClear();
            dataDispatcher = null;
        }
        localStore = null;
        if (metadata != null)
        {
            metadata.clearPersistentStores();
            metadata = null;
        }
        resetState();
        logInfo("onMasterClear end");
    }

    private void destroyResources()
    {
        logInfo("onDestroy begin");
        if (syncManager != null)
        {
            syncManager.release();
            syncManager = null;
        }
        if (dataDispatcher != null)
        {
            dataDispatcher.destroy();
            dataDispatcher = null;
        }

        localStore = null;
        if (metadata != null)
        {
            metadata.saveManifest();
            metadata = null;
        }
        resetState();
        logInfo("onDestroy end");
    }

    /**
     * Throws IllegalArgumentException, not IllegalStateException, while uninitialized.
     */
    private synchronized void checkInitialized()
    {
        if (! initialized)
        {
            throw new IllegalArgumentException("Enhanced Data Manager not initialized!");
        }
    }

    /**
     * While paused, MODE_ALL is narrowed to on-demand only. The other modes map the same way
     * whether or not preload is paused.
     */
    private void applyProcessMode()
    {
        if (getCityDownloadStatus() != 2)
        {
            if (processMode == MODE_ALL)
            {
                logInfo("City download not paused, process all requests");
                dataDispatcher.processAllRequests();
            }
            else if (processMode == MODE_ON_DEMAND_ONLY)
            {
                logInfo("City download not paused, process ondemand requests only");
                dataDispatcher.processOnDemandRequestsOnly();
            }
            else if (processMode == MODE_NON_CITY_ONLY)
            {
                logInfo("City download not paused, process ondemand non-city requests only");
                dataDispatcher.processOnDemandNonCityRequestsOnly();
            }
            else
            {
                logError("City download not paused, allowed downloads unknown: " + processMode);
            }
        }
        else
        {
            if (processMode == MODE_ALL)
            {
                logInfo("City download paused, process all requests -> on demand only");
                dataDispatcher.processOnDemandRequestsOnly();
            }
            else if (processMode == MODE_ON_DEMAND_ONLY)
            {
                logInfo("City download paused, process on demand only");
                dataDispatcher.processOnDemandRequestsOnly();
            }
            else if (processMode == MODE_NON_CITY_ONLY)
            {
                logInfo("City download paused, process ondemand non-city requests only");
                dataDispatcher.processOnDemandNonCityRequestsOnly();
            }
            else
            {
                logError("City download paused, allowed downloads unknown: " + processMode);
            }
        }
    }
    
    /**
     * Checks the type 2 item keyed by the root path and the type 3 item keyed by the store label.
     */
    private void queuePreloadDatasets()
    {
        isDatasetAvailable(DataItemIdentifier.create((byte) 2,
                                                           metadata.getPath()));
       
        isDatasetAvailable(DataItemIdentifier.create((byte) 3,
                                                           metadata.getLabel()));
    }

    private void setCityDownloadStatus(int status)
    {
        logInfo("change city download status from "
                        + cityDownloadStatus + " to " + status);
        cityDownloadStatus = status;
    }

    private void logInfo(Object s)
    {
    	DebugLog.logGuideInfo(LOG_PREFIX + s);
    }

    /**
     * Accepts only the two error codes that onError groups together; any other code returns false
     * without touching the counters. Retries are limited per 30-minute window (RETRY_WINDOW_MILLIS
     * = 1000 * 60 * 30 = 1,800,000 ms). The window opens at the first matching error after the
     * previous window has run out. Since lastErrorTime starts at 0, the very first error always
     * opens one. Example: errors at t, t+1 min, t+2 min, t+3 min and t+4 min give true, true,
     * true, true, false. The opening error resets the count to 0 and then raises it to 1, and each
     * later retry is allowed only while the count is below MAX_RETRIES. A null error throws
     * IllegalArgumentException.
     */
    private boolean shouldRetryError(NBException error)
    {
        if (error == null)
            throw new IllegalArgumentException("invalid NBException");
        int errorCode = error.getErrorCode();
        if (errorCode != 5404
                && errorCode != 9450)
            return false;
        long now = System.currentTimeMillis();
        boolean shouldRetry = false;
        // lastErrorTime moves only here, when a new window opens. Errors inside a window never
        // extend it.
        if (now - lastErrorTime > RETRY_WINDOW_MILLIS)
        {
            //this is the first error within current retry window
            errorRetryCount = 0;
            lastErrorTime = now;
            shouldRetry = true;
        }
        else
        {
           //within current retry window
           if (errorRetryCount < MAX_RETRIES)
           {
               shouldRetry = true;
           }
        }
        if (shouldRetry)
        {
            errorRetryCount++;
        }
        return shouldRetry;
    }

    /**
     * Returns true only once a complete manifest has been reported. Otherwise it returns false,
     * even when it has just sent a manifest request. It creates the sync handler if needed.
     * metadata must be non-null.
     */
    private boolean requestManifestIfNeeded(boolean wait)
    {
        if (manifestReceived)
        {
            return true;
        }
        if (!metadata.isReady())
        {
            return false;
        }
        if (syncManager == null)
        {
            createSyncManager();
        }
        // With wait true, no request is sent while either a metadata sync or a manifest request is
        // running. With false, only a running manifest request blocks it, so a metadata sync that
        // is still flagged as running does not hold back the follow-up manifest request from
        // onResults.
        boolean needManifest;
        if (wait)
        {
            needManifest = !syncManager.isMetadataSyncing() && !syncManager.isManifestSyncing();
        }
        else
        {
            needManifest = !syncManager.isManifestSyncing();
        }
        if (needManifest)
        {
            logInfo("manifest has not been received: requesting manifest");
            syncManager.startManifestSync();
        }
        return false;
    }

    private void logWarning(Object s)
    {
    	DebugLog.logGuideError(LOG_PREFIX + s);
    }

    private void storeSelectedCities(CityInfo[] cities)
    {
        selectedCities = copyCities(cities);
        logInfo("Cities selected:");
        logCities(selectedCities);
    }

    private void logError(Object s)
    {
    	DebugLog.logGuideDebug(LOG_PREFIX + s);
    }

    /**
     * Null or empty input gives an empty array, so callers such as pauseCities never get null.
     */
    private CityInfo[] copyCities(CityInfo[] cities)
    {
        if (cities != null && cities.length != 0)
        {
            CityInfo[] cloned = new CityInfo[cities.length];
            for (int i = 0; i < cities.length; i++)
            {
                cloned[i] = new CityInfo(cities[i]);
            }
            return cloned;
        }
        else
        {
            return new CityInfo[0];
        }
    }

    /**
     * Only entries whose isSelected is false are paused and blocked in the size tracker. A
     * selection with nothing deselected changes nothing.
     */
    private void pauseCities(CityInfo[] selectedCities)
    {
        Vector deselected = new Vector();
        for (int i = 0; i < selectedCities.length; i++)
        {
            String cityId = selectedCities[i].getCityId();
            if (! selectedCities[i].isSelected())
            {
                logInfo("Prepare to pause: " + cityId);
                deselected.addElement(cityId);
            }
        }
        if (deselected.size() == 0)
        {
        	return;
        }
        String[] cities = new String[deselected.size()];
        deselected.copyInto(cities);
        dataDispatcher.cancelDatasetRequests(cities);
        preloadTracker.setBlockedKeys(cities);
        preloadTracker.removeBlockedEntries(cities);
    }

    private void notifyDownloadProgress(final DataItemIdentifier source)
    {
        if (clientListener == null)
        {
            return;
        }

        // The percent and the city are computed now. The status and mode are checked when the task
        // runs, so a pause in between suppresses the overall percent but not the per-city status.
        final DataStorageStats progress = (DataStorageStats) metadata.getDownloadStats();
        progress.setQueuedSize(preloadTracker.getTotalSize());
        logInfo("onDownloadProgress: download progress: " + progress);
        final int percent = progress.getStatus();

        // the city the item belongs to, if any
        final CityInfo city = source != null ? metadata.getCityFor(source) : null;

        NavCore.runTask(new ScheduledTask ()
        {
            @Override
            public void execute()
            {
		        if (getCityDownloadStatus() == STATUS_DOWNLOADING && processMode == MODE_ALL)
		        {
		            // clientListener is checked again because it can be cleared between scheduling
		            // and running.
		            if (clientListener != null)
		            {
		                clientListener.onRequestProgress(percent, null);
		            }
		        }
		        else
		        {
		            logInfo("onDownloadProgress: city download not in progress, ignored");
		        }
		
		        if (city != null && clientListener != null)
		        {
		            clientListener.onStatus(city.getProgressPercent(), new CityInfo(city));
		        }
            }
        });
    }

    private void logCities(CityInfo[] cities)
    {
        if (cities == null || cities.length <= 0)
        {
            logInfo("Number of cities: 0");
        }
        else
        {
            logInfo("Number of cities: " + cities.length);
            for (int iii = 0; iii < cities.length; iii ++)
            {
                logInfo("City " + iii + " :" + cities[iii]);
            }
        }
    }

    private void downloadDataset(DataItemIdentifier dataset)
    {
        if (dataset != null)
        {
            // retryCount counts consecutive attempts at the same dataset. It resets to 0 whenever
            // a different dataset comes next.
            if (currentDataset != null)
            {
                if (dataset.equals(currentDataset))
                {
                    // The same dataset is not requested again while it is still pending, or, for
                    // type 0, while the dispatcher is still downloading.
                    if ((dataset.getType() == 0 && dataDispatcher.hasPreloadRequests())
                            || dataDispatcher.isRequestPending(dataset))
                    {
                        logError("Current dataset still pending " + currentDataset);
                        return;
                    }
                    retryCount++;
                    logError("Retry count: " + retryCount + " currentDataset:" + currentDataset);
                }
                else
                {
                    logError("NewDataset:" + dataset);
                    retryCount = 0;
                }
            }

            logError("Download next dataset: " + dataset);

            currentDataset = dataset;

            byte type = dataset.getType();

            String datasetId = dataset.getDatasetId();

            String preloadKey = metadata.getLabel();

            // Type 2 items, and type 3 items whose id matches the store label (case-insensitive),
            // are requested directly. They are not gated by the city download status or process
            // mode, so they continue while preload is paused.
            if (type == 2
                    || (type == 3
                    && datasetId.equalsIgnoreCase(preloadKey)))
            {
                dataDispatcher.requestOnDemandData(new DataItemIdentifier[]
                		{dataset});
                return;
            }

            // Other datasets are fetched only while city download is in progress and the mode is
            // not non-city only.
            if (getCityDownloadStatus() == STATUS_DOWNLOADING && processMode != MODE_NON_CITY_ONLY)
            {
                dataDispatcher.requestPreloadData(new DataItemIdentifier[]
                		{dataset});
            }
            else
            {
                logInfo("City preload is not in progress, skip update next dataset");
            }
        }
        else
        {
            // A null next dataset means the queue is exhausted and ends the preload.
            logInfo("No more dataset to update");
            onDownloadComplete();
        }
    }
    
    /**
     * Returns false when storage verification is off or metadata is null. A missing item with a
     * non-null id is handed to the local store through onItemCancelled.
     */
    private boolean isDatasetAvailable(final DataItemIdentifier dataItem)
    {
        if (NavCore.getInstance().getAppConfig().getLocationSettings().isEnabled())
        {
            if (metadata != null)
            {
                DataItemIdentifier key =
                    DataItemIdentifier.create(dataItem.getType(),
                                                      dataItem.getDatasetId());
                if (dataDispatcher.isDataAvailable(key))
                {
                    return true;
                }
                else
                {
                    //If item is not ready, queue it for notification
                    if (key.getDatasetId() != null)
                    {
                        localStore.onItemCancelled(key);
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Order matters: localStore is a view of metadata, buildSyncConfig stores metadata as its
     * session, the dispatcher needs that config, queuePreloadDatasets needs the dispatcher and
     * localStore, and the query needs metadata and localStore. initialized becomes true last.
     */
    private void initialize()
    {
        logInfo("init");

        /*
         * Create the manifest storage
         */
        metadata = ObjectFactory.createResourceKey(getSyncParams(), config.getNbgmVersion());
        localStore = ObjectFactory.castToResourceHandle(metadata);
        

        // The configured location is pushed to the store at start. Later setUpdateOptions values
        // are pushed only by selectCities2.
        updateOptions = config.getLocation();
        if (updateOptions != null)
        {
            localStore.onData(updateOptions);
        }

        /*
         * Build the download configuration
         */
        syncConfig = buildSyncConfig();

        /*
         * Create the download dispatcher
         */
        dataDispatcher = ObjectFactory.createDataSource(syncConfig);
        
        // The returned availability is discarded. The call only registers missing type 2 and type
        // 3 items with the local store.
        queuePreloadDatasets();

        /*
         * Create the Data component query request object
         */
        queryRequest = createMetadataQuery();

        setCityDownloadStatus(0);
        manifestReceived = false;
        preloadTracker = new SizeTracker();

        processMode = MODE_ALL;
        initialized = true;
    }

    /**
     * Clears the on-demand download requests.
     *
     **/
    @Override
    public void clear()
    {
        checkInitialized();
        logInfo("clear on demand downloads");
        dataDispatcher.cancelOnDemandTileRequests();
    }

    /**
     * Sets the location information used for downloads.
     *
     * @param location
     *            Update options containing current location information.
     **/
    @Override
    public void setUpdateOptions(GpsPoint location)
    {
        // The new location is only stored here. It reaches the store on the next selectCities2.
        this.updateOptions = location;
    }

    /**
     * Sets the SpeechResultsListener associated with the EnhancedDataManager.
     * This object receives updates (such as onResults) from the EnhancedDataManager via
     * associated callbacks on this interface.
     *
     * @param listener
     *            the SpeechResultsListener to associate with this EnhancedDataManager.
     *
     **/
    @Override
    public void setDataSyncListener(SpeechResultsListener listener)
    {
        dataSyncListener = listener;
    }
    
    /**
     * Updates the stored version of a data item.
     *
     * @param tile
     *            Indicates the data item.
     * @param hash
     *            Indicates the data item version.
     */
    @Override
    public void storeTile(final DataItemIdentifier tile, final String hash)
    {
        // Ignored after a reset, when localStore is null.
        if (localStore != null)
        {
            logInfo("update version to " + hash + " item: " + tile);
            localStore.onItemResult(tile, hash);
        }
    }

    /**
     * Sets the source from which the download status is derived
     * and updates the download status.
     */
    @Override
    public void setDownloadStatusListener(RequestOption option)
    {
        downloadStatusSource = option;
        updateDownloadStatus();
    }

    /**
     * Sets the RequestCallback2 object which will receive update from the EnhancedDataManager.
     * This object receives updates (such as onStatus) from the EnhancedDataManager
     * via associated callbacks on this interface.
     *
     * @param listener
     *            the RequestCallback2 to associate with this EnhancedDataManager.
     **/
    @Override
    public void setClientListener(RequestCallback2 listener)
    {
        this.clientListener = listener;
    }

    @Override
    public void uninstallCity(final CityInfo city)
    {
        checkInitialized();
        logInfo("uninstallCity: " + city);

        if (city == null)
        {
            logWarning("uninstallCity. Nothing to remove!");
            return;
        }
        

        metadata.getCity(city.getCityId()).setReady(true);
        
        NavCore.runTask(new ScheduledTask()
        {
            @Override
            public void execute()
            {
				// The tracker keys are blocked and removed in the same order as in pauseCities.
				// After that, both the type 0 and type 3 items for the city are removed.
				preloadTracker.setBlockedKeys(new String[]
				        {city.getCityId()});
				preloadTracker.removeBlockedEntries(new String[]
				        {city.getCityId()});
				
				String cityToRemove = city.getCityId();
				logInfo("Prepare to remove: " + cityToRemove);
				localStore.onWsCompleted(new CityInfo[]
				        {city});
				dataDispatcher.removeData(new DataItemIdentifier[]
				        {DataItemIdentifier.create((byte) 0,
				                                           cityToRemove)});
				
				dataDispatcher.removeData(new DataItemIdentifier[]
				        {DataItemIdentifier.create((byte) 3,
				                                           cityToRemove)});
            }
        });
    }
    
    /**
     * Implementation of ResultCallback6 interface
     *
     * @param isRequest
     *            Whether requested or automatic
     * @param tile
     *            the updated dataset
     */
    @Override
    public void onResult(boolean isRequest, DataItemIdentifier tile)
    {
        logInfo("OnItemReadyTask: isPreloadRequest=" + isRequest + " " + tile);
        
        if (isRequest)
        {
            preloadTracker.removeEntry(tile);
        }
        
        // The tracker entry is removed before progress is reported, so the queued size no longer
        // includes this item. resolveItem gives the next dataset to fetch, and null ends the
        // preload in downloadDataset.
        DataItemIdentifier result = localStore.resolveItem(tile);

        if (isRequest)
        {
            notifyDownloadProgress(tile);
        }
        
        downloadDataset(result);
        
        logInfo("OnItemReadyTask: exit");
    }
    
    /**
     * Implementation of ResultCallback6 interface.
     *
     * @param isRequest
     *            Whether requested or automatic
     * @param tile
     *            the updated dataset
     */
    @Override
    public void onResultWithDelay(boolean isRequest, DataItemIdentifier tile, long delay)
    {
    	// Pending sizes are tracked only for requested items while city download is in progress.
    	if (isRequest && getCityDownloadStatus() == STATUS_DOWNLOADING)
    	{
    		preloadTracker.addEntry(tile, delay);
    		notifyDownloadProgress(tile);
    	}
    }
        
    /**
     * Implementation of ResultCallback6 interface
     *
     * @param isRequest
     *            Whether requested or automatic
     * @param tile
     *            the updated dataset
     * @param error
     *            the exception received
     */
    @Override
    public void onError(boolean isRequest, DataItemIdentifier tile, final NBException error)
    {
        logError("OnItemFailedTask: isPreloadRequest=" + isRequest + " " +
                                 tile + "exception: " + error);
        
        // The local store records the failure before the tracker entry is removed and listeners
        // are told.
        localStore.onItemError(tile, error);
        if (isRequest)
        {
            preloadTracker.removeEntry(tile);
        }

        DataStore meta = metadata;
        logInfo("OnItemFailedTask: download progress: " + meta.getDownloadStats());
        if (clientListener != null)
        {
            NavCore.runTask(new ScheduledTask()
            {
                @Override
                public void execute()
                {
            		if (clientListener != null)
            			clientListener.onRequestError(error, null);
                }
            });
        }

        // The two retryable codes abort pending dataset updates and restart the metadata sync only
        // while shouldRetryError allows it.
        switch (error.getErrorCode())
        {
            case 9450:
            case 5404:
            {
                logInfo("OnItemFailedRunnable encountered HTTP 404 error or unknown host exception, "
                                         + "aborting update of next datasets");
                dataDispatcher.cancelPreloadRequests();

                if (shouldRetryError(error))
                {
                    // restart the metadata sync
                    startDataSync();
                }
                break;
            }
            case 6502:
            {
                logInfo("OnItemFailedRunnable encountered file system write error, aborting update of next datasets by datatype:"+tile.getType());
                dataDispatcher.pauseDownloadByType(tile.getType());
                break;
            }
            default:
            {
                // && binds tighter than ||, so this reads as: downloading, or the failed item's id
                // equals the root path, or (its id equals the store name and it is a special
                // type). Those items advance the queue even when preload is not running.
                if (getCityDownloadStatus() == STATUS_DOWNLOADING || tile.getDatasetId().equals(getRootPath())
                        || (tile.getDatasetId().equals(getStoreName())) && tile.isSpecialType())
                {
                    // Download next dataset, skipping the failed one.
                    advanceDownloadQueue();
                }
                else
                {
                    logInfo("OnItemFailedRunnable city preload is not in progress, do not download next data set");
                }
            }
        }
        logInfo("OnItemFailedTask: exit");
    }

    /**
     * Requests download of the given data items.
     *
     * @param tiles
     *            the list of enhanced data identifiers to be downloaded
     */
    @Override
    public void deleteTiles(DataItemIdentifier[] tiles)
    {
        checkInitialized();
        if (metadata != null && metadata.isReady())
        {
            dataDispatcher.requestOnDemandData(tiles);
        }
        else
        {
            logError("No valid metadata");
        }
    }

    /**
     * Sets the selection of cities for which EnhancedDataManager should download Junction Views and City Models.
     * <p>
     * This is an asynchronous call and hence will not return any results to the caller.
     * Upon invocation, this request starts the actual download of EnhancedDataManager data.
     * <p>
     * Note that this API uses the RequestCallback2 object registered with EnhancedDataManager
     * to asynchronously return results.
     *
     * @param selectedCities : the cities information object array.
     */
    @Override
    public void selectCities2(final CityInfo[] selectedCities)
    {
        checkInitialized();
        logInfo("selectCities");
        if (selectedCities == null)
        {
            logWarning("selected city list empty");
            return;
        }
        if (!metadata.isReady())
        {
            logWarning("metadata not vlid, data sync needs to be started first");
            return;
        }
        // The copy is stored before the task is scheduled, and the task reads the stored copy, not
        // the caller's array.
        storeSelectedCities(selectedCities);
        NavCore.runTask(new ScheduledTask()
        {
            @Override
            public void execute()
            {
				// Clearing the flag makes later queue processing wait for this new manifest.
				manifestReceived = false;
				pauseCities(EnhancedDataManager.this.selectedCities);
				localStore.onData(updateOptions);
				// The location is applied before the selection, and the client hears
				// onRequestStart before the manifest request goes out.
				localStore.onWsResults(EnhancedDataManager.this.selectedCities);
				if (syncManager == null)
				{
				    createSyncManager();
				}
				if (clientListener != null)
				{
				    clientListener.onRequestStart(null);
				}
				syncManager.startManifestSync();
            }
        });
    }
    
    /**
     * Returns a boolean flag indicating whether or not the metadata entry identified by the given key
     * is enabled in the metadata database.
     *
     * @param key
     *             The key identifying the record
     * @return A boolean value indicating whether or not the metadata exists in the metadata database
     *         for given key
     */
    @Override
    public boolean containsKey(String key)
    {
        checkInitialized();
        DataItemIdentifier mHash = DataItemIdentifier.create((byte) 0, key);
        return metadata.isSelected(mHash);
    }

    /**
     * Returns a boolean flag indicating whether or not the data item identified by the given key is
     * in storage.
     *
     * @param key
     *            Data item identifier of which the existence is being checked
     * @return A boolean flag indicating whether or not the item identified by the given key is in storage.
     */
    @Override
    public boolean hasTile(DataItemIdentifier key)
    {
        checkInitialized();

        boolean result = metadata.hasSegment(key);
        
        if (result)
        {
            // Type 0 needs only the metadata entry. Types 1, 4, 5 and 6 must also be available in
            // the dispatcher. Types 2 and 3 go through isDatasetAvailable, which is false whenever
            // storage verification is off. An unknown type returns false.
            switch (key.getType())
            {
                case 0:
                {
                    break;
                }
                
                case 1:
                case 4:
                case 5:
                case 6:
                {
                    result = dataDispatcher.isDataAvailable(key);
                    break;
                }
                case 2:
                case 3:
                {
                    result = isDatasetAvailable(key);
                    break;
                }
                default:
                {
                    logError("isDataAvailable: wrong data type Id: " + key.getType());
                    return false;
                }
            }
        }
        
       return result;
    }
    
    /**
     * Returns a bytearray representing the matching enhanced data item corresponding to the DataItemIdentifier.
     * <p>
     * The download will start if updateOnNeed is set to {@code true} and the data file does not exist yet.
     *
     * @param tileHash
     *            data item identifier of which contents are required
     * @param updateOnNeed
     *            a flag indicating whether or not to download this enhanced data
     *             in case the file does not exist in storage
     * @return the byte array related to data item ID
     * @throws IllegalArgumentException
     *             if passed data item is a dataset rather than a data item ID.
     */
    @Override
    public byte[] loadTile(DataItemIdentifier tileHash, boolean updateOnNeed)
    {
        checkInitialized();
        if (tileHash.isDataset())
        {
            throw new IllegalArgumentException("Wrong data item received. Should provide data item ID");
        }

        byte[] result = null;
        if (metadata != null && metadata.isReady())
        {
            // Data is read only after hasTile confirms it. If nothing is read and updateOnNeed is
            // set, a download is queued and this call still returns null.
            if (hasTile(tileHash))
            {
                result = dataDispatcher.readData(tileHash);
            }
            
            // Download on demand.
            if (updateOnNeed && (result == null))
            {
                logInfo("start download item: " + tileHash);
                DataItemIdentifier[] dataToUpdate = new DataItemIdentifier[1];
                dataToUpdate[0] = tileHash;
                dataDispatcher.requestOnDemandData(dataToUpdate);
            }

            return result;
        }
        else
        {
            logError("metadata invalid");
            return result;
        }
    }
    
    @Override
    public void onConnected()
    {
        // Connection changes are ignored until a status source has been set.
        if (downloadStatusSource != null)
        {
            updateDownloadStatus();
        }
    }

    @Override
    public void onDisconnected()
    {
        //Do nothing
    }

    /**
     * Returns the contents of the metadata database that have the given Record hash identifier.
     *
     * @param key
     *            Indicates the Record hash identifier.
     * @return contents of the metadata database that have the given key
     */
    @Override
    public BoundingBox2 getEntry(String key)
    {
        checkInitialized();
        if (metadata != null && metadata.isReady())
        {
            return metadata.getBounds(key);
        }

        logError("No valid metadata");
        return null;
    }

	@Override
	public void startDataSync()
	{
		checkInitialized();
		logInfo("startDataSync");
		NavCore.runTask(new ScheduledTask()
		{
			@Override
			public void execute()
			{
				// A running metadata sync is left to finish. Otherwise, pending dataset updates
				// are aborted before a new sync starts.
				if (syncManager != null && syncManager.isMetadataSyncing())
				{
					logWarning("data sync already in progress, let it complete");
					return;
				}
				if (syncManager == null)
				{
					createSyncManager();
				}
				dataDispatcher.cancelPreloadRequests();
				logInfo("start metadata sync ...");
				syncManager.startMetadataSync();
			}
		});
	}

    /**
     * This method is called to process lifecycle events on the manager
     */
    @Override
    public void setState(short state)
    {
        logInfo("onLifeCycleEvent begin");
        // State 2 clears and reinitializes. State 1 tears down and leaves the manager
        // uninitialized. Other values do nothing.
        if (state == 2)
        {
            // master clear
            removeAllData();
        }
        else if (state == 1)
        {
            // service destroy
            destroyResources();
        }

        logInfo("onLifeCycleEvent end");
    }

	/**
     * Return if data item associated with given data item ID is valid (downloaded completely).
     * For a city model or city metadata, the metadata it depends on must be valid as well.
     *
     * @param key
     *              data item ID of the data to be checked
     * @return {@code true}, if data associated with provided ID exists in storage, {@code false} otherwise
     *
     * @throws IllegalArgumentException
     *             if the data item is a dataset rather than a data item ID
     */
    @Override
    public boolean isValid(DataItemIdentifier key)
    {
        checkInitialized();
        if (key.isDataset())
        {
            throw new IllegalArgumentException("Wrong data item received. Should provide data item ID for checking data"
                    + " availability");
        }

        byte dataItemType = key.getType();
        boolean dataReady;

        // A type 0 item is valid only if the type 2 item for the root path, the type 3 item for
        // this item's own id, and the item itself are all in metadata.
        if (dataItemType == 0)
        {
            DataItemIdentifier textureKey = DataItemIdentifier.create((byte) 2,
                                                               metadata.getPath());
            DataItemIdentifier configKey = DataItemIdentifier.create((byte) 3,
                                                               key.getDatasetId());

            dataReady = metadata.hasSegment(textureKey)
                                  && metadata.hasSegment(configKey)
                                  && metadata.hasSegment(key);

            if (!dataReady)
            {
                return dataReady;
            }
        }
        else if (key.getType() == 1)
        {
        	// A type 1 item needs the type 3 item keyed by the store label, not by its own id.
        	DataItemIdentifier configKey = DataItemIdentifier.create((byte) 3,
                                                                     metadata.getLabel());

        	dataReady = metadata.hasSegment(configKey)
        	                    && metadata.hasSegment(key);

        	if (!dataReady)
        	{
        		return dataReady;
        	}
        }
    	else if (key.getType() == 4)
    	{
    		dataReady = metadata.hasSegment(key);
    		if (!dataReady)
    		{
    			return dataReady;
    		}
    	}
	    else if (key.getType() == 5
	            || key.getType() == 6)
	    {
            dataReady = metadata.hasSegment(key);
            if (!dataReady)
            {
                return dataReady;
            }
	    }
	    else
        {
            logError("isDataAvailableForUse does not support this data type: "
                                     + key);
            return false;
        }

        //Finally check with download manager that content is available.
        return dataDispatcher.isDataAvailable(key);
    }
    
    /**
     * Returns a human readable representation of the packed data item id.
     * This is a debug API.
     *
     * @param tileHash
     *             the data item identifier to parse
     * @return the human readable representation of the packed data item ID
     *
     */
    @Override
    public String describeTile(DataItemIdentifier tileHash)
    {
        checkInitialized();
        return dataDispatcher.getDataPath(tileHash);
    }

    /**
     * Cancels all outstanding data download requests.
     */
    @Override
    public void cancelAllDownloads()
    {
        logInfo("cancel all data download");
        checkInitialized();
        NavCore.runTask(new ScheduledTask()
        {
            @Override
            public void execute()
            {
				logInfo("Dispatcher: cancel all data download");
				dataDispatcher.cancelAllRequests();
				// Resetting the status and manifest flag means a later processAllRequests asks for
				// the manifest again.
				setCityDownloadStatus(0);
				manifestReceived = false;
				if (clientListener != null)
				{
				    clientListener.onRequestCancelled(null);
				}
            }
        });
    }

    /**
     * Returns all locally stored metadata records which are associated with the indicated root metadata entry.
     *
     * @param root
     *            Indicates a root entry.
     * @return A list of metadata entries associated with the given root entry.
     */
    @Override
    public BoundingBox2[] listEntries(String root)
    {
        checkInitialized();
        if (metadata != null && metadata.isReady())
        {
            return metadata.getDatasetItems(root);
        }
        logError("No valid metadata");
        return null;

    }

    /**
     * Gets the projection information used to generate the map tiles stored in the metadata DB.
     * @param version
     *             Indicates metadata version for which projection is requested
     * @return
     *             The projection information used to generate map tiles stored in metadata DB
     */
    @Override
    public ProjectionParameters getMetadata(String version)
    {
        checkInitialized();
        if (metadata != null && metadata.isReady())
        {
            return metadata.getRegion(version);
        }
        logError("No valid metadata");
        return null;
    }
    
    /**
     * Returns current information associated with indicated enhanced data item ID.
     *
     * @param dataItem
     *             Indicates data item id for which information is requested
     * @return
     *             the information associated with indicated enhanced data item ID
     */
    @Override
    public DataItem getTileInfo(DataItemIdentifier dataItem)
    {
        checkInitialized();
        if (dataItem.isDataset())
        {
            throw new IllegalArgumentException("Wrong data item received. Should provide data item ID");
        }
        
        DataItem result = null;
        if (metadata != null && metadata.isReady())
        {
            result = dataDispatcher.getDataItem(dataItem);
        }
        else
        {
            logError("metadata invalid");
        }
        return result;
    }

    /**
     * Processes all requests for EnhancedDataManager (such as on-demand, pre-download).
     */
    @Override
    public void processAllRequests()
    {
        checkInitialized();
        logInfo("process all download requests");
        NavCore.runTask(new ScheduledTask()
        {
            @Override
            public void execute()
            {
				// isManifestAvailable may send a manifest request as a side effect. The queue
				// advances now only if the manifest is already there.
				if (isManifestAvailable())
				{
				    if (getCityDownloadStatus() != 2)
				    {
				        logInfo("Dispatcher: process all download requests: city download status = "
				                + getCityDownloadStatus());
				        advanceDownloadQueue();
				    }
				    else
				    {
				        logInfo("Dispatcher: city preload remain paused");
				    }
				}
				// The mode changes only after the queue has been advanced, so that advance still
				// sees the previous mode.
				processMode = MODE_ALL;
				applyProcessMode();
				dataDispatcher.resumeDownload();
            }
        });
    }

    /**
     * Processes ondemand requests only, pending on download requests stay suspended
     */
    @Override
    public void processOnDemandOnly()
    {
        checkInitialized();
        logInfo("process on demand download requests only");
        NavCore.runTask(new ScheduledTask()
        {
            @Override
            public void execute()
            {
				logInfo("Dispatcher: process on demand download requests only: city download status = "
				        + getCityDownloadStatus());
				if (isManifestAvailable())
				{
				    advanceDownloadQueue();
				}
				processMode = MODE_ON_DEMAND_ONLY;
				applyProcessMode();
				dataDispatcher.resumeDownload();
            }
        });
    }
   
    @Override
    public boolean isAvailable(String cityId)
    {
        checkInitialized();
        DataItemIdentifier root = DataItemIdentifier.create(
            (byte) 0, cityId);
        CityInfo city = metadata.getCityFor(root);
        // A city not found in metadata counts as available. A known city counts as available only
        // when its progress percent is 0.
        return city != null? city.getProgressPercent() == 0: true;

    }

    /**
     * Stops processing download and ondemand requests
     */
    @Override
    public void stopProcessing()
    {
        checkInitialized();
        logInfo("stop processing all download requests");
        NavCore.runTask(new ScheduledTask()
        {
            @Override
            public void execute()
            {
				logInfo("Dispatcher: stop processing all download requests EXCEPT ondemand mjo/sar: city download status = "
				        + getCityDownloadStatus());
				processMode = MODE_NON_CITY_ONLY;
				applyProcessMode();
				dataDispatcher.resumeDownload();
            }
        });
    }

    /** Suspend preload download.
      * Notify client when preload is paused
      */
     @Override
     public void pausePreloadDownload()
     {
             checkInitialized();
             logInfo("pause preload download");
             NavCore.runTask(new ScheduledTask()
             {
                 @Override
                 public void execute()
                 {
		             logInfo("Dispatcher: pause preload download: city download status = "
		                     + getCityDownloadStatus());
		            // Only an in-progress download can be paused. Here onStart is the pause
		            // notification, and resume uses onStop.
		            if (getCityDownloadStatus() == STATUS_DOWNLOADING)
		            {
		                if (clientListener != null)
		                {
		                	logInfo("Dispatcher: pause preload download: notify client listener preload is paused");
		                	clientListener.onStart();
		                }
		
		                // The status is set to paused first, so that applyProcessMode narrows
		                // MODE_ALL to on-demand only.
		                setCityDownloadStatus(2);
		                applyProcessMode();
		            }
		            else
		            {
		                logError("Dispatcher: pause preload download, not in progress state");
		            }
                 }
             });
     }
     
     /** Resume preload download.
     * Notify client when preload is resumed
     *
     */
     @Override
     public void resumePreloadDownload()
     {
             checkInitialized();
             logInfo("resume preload download");

             NavCore.runTask(new ScheduledTask()
             {
                 @Override
                 public void execute()
                 {
		             logInfo("Dispatcher: resume preload download: city download status = "
		                     + getCityDownloadStatus());
		
		            if (getCityDownloadStatus() == 2)
		            {
		                if (clientListener != null)
		                {
		                	logInfo("Dispatcher: resume preload download: notify client listener preload is resumed");
		                	clientListener.onStop();
		                }
		
		                // The status must be "in progress" before applyProcessMode,
		                // notifyDownloadProgress and advanceDownloadQueue run, because all three
		                // read it.
		                setCityDownloadStatus(STATUS_DOWNLOADING);
		
		                applyProcessMode();
		
		                notifyDownloadProgress(null);
		                advanceDownloadQueue();
		                dataDispatcher.resumeDownload();
		            }
		            else
		            {
		                logError("Dispatcher: resume preload download, not in paused state");
		            }
                 }
             });
     }

     /** Check to see if downloads are in progress.
      */
     @Override
     public boolean isDownloadInProgress()
     {
         checkInitialized();
         // Counts as in progress only when the dispatcher is downloading and not paused.
         boolean downloading = dataDispatcher.hasPreloadRequests()
                 && !dataDispatcher.isOnDemandOnly();
         logInfo("downloads are in progress: " + (downloading ? "YES" : "NO"));
         return downloading;
     }

     /** Remove all maps data and then reinitialize.
      * This method is equivalent to calling onMasterClear lifecycle event.
      */
    @Override
    public synchronized void removeAllData()
    {
        logInfo("removeAllData begin");
        // Unlike resetMetadata, this does not keep the listeners, because resetState clears them
        // during the master clear.
        onMasterClear();
        initialize();
        logInfo("removeAllData end");
    }
    
    /** Returns the download statistics of the metadata.
     *
     * @return
     *               TimingInfo object with the download statistics.
     */
     @Override
     public TimingInfo getMetadataInfo()
     {
         checkInitialized();
         if (metadata != null && metadata.isReady())
         {
            

             // Queued and downloading sizes are set on the object from getDownloadStats before it is
             // returned.
             DataStorageStats stats = (DataStorageStats) metadata.
                 getDownloadStats();
            stats.setQueuedSize(preloadTracker.getTotalSize());
            stats.setDownloadingSize(dataDispatcher.getCachedDataSize());
             return stats;
         }
         logError("Metadata invalid");
         return null;
         
     }
     
     /**
      * This API returns an array of all the cities available for preload.
      *
      * @return the array of cities
      * @see evridor.sdk.CityInfo
     */
     @Override
     public CityInfo[] getCities()
     {
        checkInitialized();
        if (metadata != null && metadata.isReady())
        {
             CityInfo[] cities = metadata.getSortedCities();

             // Returns an empty array, never null, when metadata is not ready or holds no cities.
             if (cities != null && cities.length > 0)
             {
                 CityInfo[] copy = new CityInfo[cities.length];
                 for (int iCities = 0; iCities < cities.length; ++iCities)
                 {
                     copy[iCities] = new CityInfo(cities[iCities]);
                 }

                 logCities(copy);
                 return copy;
             }
        }
         logInfo("no city is available");
         return new CityInfo[0];
     }

     /**
     * This API notifies the EnhancedDataManager that the object will cease to be used.
     * Releases all resources associated with this object, and clears the data structures within this object.
     */
     @Override
     public void onDestroy()
     {
        logInfo("Destroyed by client application");
        NavCore.runTask(new ScheduledTask ()
        {
            @Override
            public void execute()
            {
		         logInfo("Dispatcher: onDestroy");
		         destroyResources();
            }
            
        });
     }
     
    /**
     * Returns the city download status of EnhancedDataManager.
     *
     * @return int value of the city download status
     */
     @Override
     public int getCityDownloadStatus()
     {
         return cityDownloadStatus;
     }

     /**
      * Returns the metadata version on the device.
      *
      * @return String value of the metadata version
      */
     @Override
     public String getMetadataVersion()
     {
        return metadata != null ? metadata.getVersion() : null;
     }
    
     @Override
     public String getRootPath()
     {
         return metadata != null ? metadata.getPath() : null;
     }
     
     /**
      * Returns the store name associated with the metadata.
      *
      * @return String value of the store name
      */
     @Override
     public String getStoreName()
     {
         return metadata != null ? metadata.getLabel() : null;
     }

     /**
      * Returns the temporary store name associated with the metadata.
      *
      * @return String value of the temporary store name
      */
     @Override
     public String getTempPath()
     {
        return metadata != null ? metadata.getDescription() : null;
     }

     /**
      * Returns the source associated with the metadata.
      *
      * @return String value of the source
      */
     @Override
     public String getCachePath()
     {
        return metadata != null ? metadata.getSource() : null;
     }
    
     /**
      * Returns the name of the database used for storing the metadata.
      *
      * @return String value of the database name
      */
     @Override
     public String getDatabaseName()
     {
        return metadata != null? metadata.getOwner(): null;
     }

     /**
      * Clears the metadata and Manifest associated with the client request.
      *
      * @return the result of clearing the metadata.
      */
     @Override
     public synchronized boolean resetMetadata()
     {
         boolean deleted = metadata.clearPersistentStores();
         // resetState clears both listeners, so they are saved here and set again after
         // initialize. deleted is taken before anything is torn down.
         SpeechResultsListener savedDataListener = dataSyncListener;
         RequestCallback2 savedCityListener = clientListener;
         EnhancedDataManagerParameters savedConfig = config;
         destroyResources();
         initialize();
         dataSyncListener = savedDataListener;
         clientListener = savedCityListener;
         config = savedConfig;
         logInfo("clear Metadata & Manifest end");
         return deleted;
     }
     
    /**
     * downloadStatusSource must be set before this runs. Not cacheable cancels everything and
     * stops. Cacheable and retryable pauses preload. Otherwise, a type other than 0 allows
     * on-demand only, and type 0 resumes everything only if network 0 is both available and
     * connected.
     */
    public void updateDownloadStatus()
    {
        logInfo("updating download status");
        if (downloadStatusSource.isCacheable())
        {
            if (downloadStatusSource.isRetryable())
            {
                pausePreloadDownload();
            }
            else
            {
                if (downloadStatusSource.getType() != 0)
                {
                    processOnDemandOnly();
                }
                else
                {
                    Channel status = networkMonitor.getNetworkStatus((byte) 0);
                    if (status != null && status.isGpsEnabled() && status.isNetworkEnabled())
                    {
                       processAllRequests();
                       resumePreloadDownload();
                    }
                    else
                    {
                       stopProcessing();
                    }
                }
            }
        }
        else
        {
            cancelAllDownloads();
            stopProcessing();
        }
    }
    
    @Override
    public void flush()
    {
        // On-demand requests are cleared only if any exist. The queue is restarted either way.
        if (dataDispatcher.hasOnDemandRequests())
        {
            dataDispatcher.cancelOnDemandTileRequests();
        }        
        dataDispatcher.resumeDownload();
    }
    
    @Override
    public boolean hasExpiredData()
    {
        // Example: with getDownloadThreads 4 and getThreadCount 2, this is true once the
        // downloading size exceeds 6.
        return dataDispatcher.getCachedDataSize() > config.getDownloadThreads() + config.getThreadCount();
    }
    
    @Override
    public boolean isPreloading()
    {
        return ((getCityDownloadStatus() == STATUS_DOWNLOADING)
                && (processMode == MODE_ALL));
    }
}
