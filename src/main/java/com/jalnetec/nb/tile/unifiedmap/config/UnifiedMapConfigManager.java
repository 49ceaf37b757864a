/*
 * Loads the layer configuration for a tiled map and reports it to waiting listeners. A request
 * starts a metadata fetch; SourceInfoListener either rebuilds the downloading, rendering and
 * material sets from the fetched entries and saves them, or reads the saved sets back when nothing
 * new arrives or fetching keeps failing. If materialLoader does not yet support every material,
 * MaterialLoadListener requests them one by one before success is reported. The updating flag and
 * pendingListeners, guarded by the object's lock, let only one fetch run at a time; later callers
 * queue until a notify method reports to all of them and resets both.
 */
package com.jalnetec.nb.tile.unifiedmap.config;

import com.jalnetec.nb.NBException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import evridor.sdk.CacheConfig;
import evridor.sdk.CacheKeys;
import evridor.sdk.ConfigLogger;
import evridor.sdk.DebugLog;
import evridor.sdk.FileCache;
import evridor.sdk.LicenseRequestInfo;
import evridor.sdk.Loader2;
import evridor.sdk.LocationProvider4;
import evridor.sdk.MaterialManager;
import evridor.sdk.NamedValue;
import evridor.sdk.NavCore;
import evridor.sdk.ScheduledTask;
import evridor.sdk.TileSourceMetadataFetcher;
import evridor.sdk.TimeOfDayConfig;

public class UnifiedMapConfigManager implements ConfigManager
{

    /**
     * Fetches tile source metadata; its callbacks go to a SourceInfoListener.
     */
    protected Loader2 tileSourceLoader;
    /**
     * Fetches materials one at a time for MaterialLoadListener, under the cache name's Material
     * path.
     */
    protected LocationProvider4 materialLoader;
    private static final String emptyString = "";
    private static final String layerDownloadingInformationKey = "layerDownloadingInformation";
    private static final String layerRenderingInformationKey = "layerRenderingInformation";
    private static final String materialInformationKey = "materialInformation";
    private static final int defaultStep = 1;
    /**
     * Placeholder value. pendingListeners is used as a set keyed by listener, so a listener queued
     * twice is notified once.
     */
    private static final Object listenerMarker = new Object();
    private ConfigManager.LayerSet layerDownloadingInfos;
    private ConfigManager.LayerRenderingInformationSet layerRenderingInfos;
    private MaterialInformationSet materialInfos;
    /**
     * Counts consecutive forced metadata reloads caused by material errors. It is shared by every
     * MaterialLoadListener and reset on any material success or on any error that does not force a
     * reload.
     */
    private int versionRetryCount;
    private CacheConfig settings;
    /**
     * True from the start of a fetch until a notify method runs; while true, new requests only
     * queue their listener.
     */
    private boolean updating;
    private Hashtable pendingListeners;

    public UnifiedMapConfigManager(CacheConfig paramCacheConfig)
    {
        this.settings = paramCacheConfig;
        this.updating = false;
        this.pendingListeners = new Hashtable();
        this.tileSourceLoader = new TileSourceMetadataFetcher(paramCacheConfig.getContext(), paramCacheConfig.getTtl(), paramCacheConfig.getFlags(), paramCacheConfig.getRetryCount(), paramCacheConfig.getLimitTimeout(), paramCacheConfig.getMaxRetries(), paramCacheConfig.getCacheKey());
        CacheKeys localCacheKeys = new CacheKeys();
        logInfo("The root path for UM is " + paramCacheConfig.getCacheName());
        localCacheKeys.setBaseUrl(paramCacheConfig.getCacheName() + "/Material");
        localCacheKeys.setConnectionFactory(paramCacheConfig.getNetwork());
        localCacheKeys.setFileStore(paramCacheConfig.getStorage());
        this.materialLoader = new MaterialManager(localCacheKeys);
    }

    private void logInfo(Object paramObject)
    {
        DebugLog.logTimingInfo("" + paramObject);
    }

    private void logWarning(Object paramObject)
    {
        DebugLog.logTimingError("" + paramObject);
    }

    /**
     * Writes through DebugLog.logTimingDebug, while logWarning writes through logTimingError.
     */
    private void logError(Object paramObject)
    {
        DebugLog.logTimingDebug("" + paramObject);
    }

    /**
     * Reports success to every queued listener, then empties the queue and clears updating so the
     * next request starts a new fetch. If no downloading set exists, it throws
     * IllegalArgumentException before notifying anyone, and the queue and flag stay as they were.
     */
    private synchronized void notifyListenersLoaded()
    {
        Enumeration localEnumeration = this.pendingListeners.keys();
        if (this.layerDownloadingInfos == null)
            throw new IllegalArgumentException("LayerDownloadingInfos");
        while (localEnumeration.hasMoreElements())
            ((ConfigManager.LayerSetListener)localEnumeration.nextElement()).onLayersLoaded(this.layerDownloadingInfos);
        this.pendingListeners.clear();
        this.updating = false;
    }

    /**
     * Same steps as notifyListenersLoaded but calls onLayersUpdated. It is used when fetching
     * failed and the saved sets were loaded instead.
     */
    private synchronized void notifyListenersChanged()
    {
        Enumeration localEnumeration = this.pendingListeners.keys();
        if (this.layerDownloadingInfos == null)
            throw new IllegalArgumentException("LayerDownloadingInfos");
        while (localEnumeration.hasMoreElements())
            ((ConfigManager.LayerSetListener)localEnumeration.nextElement()).onLayersUpdated(this.layerDownloadingInfos);
        this.pendingListeners.clear();
        this.updating = false;
    }

    /**
     * Forces a new metadata fetch without losing the current waiters. updating is cleared first so
     * requestLayersWithRefresh starts a fetch instead of queuing. That call empties
     * pendingListeners, so the snapshot is put back afterwards and the original listeners get the
     * forced fetch's outcome. The lock is reentrant, so the nested synchronized call proceeds on
     * this thread.
     */
    private synchronized void reloadFromServer()
    {
        Hashtable waiting = (Hashtable)this.pendingListeners.clone();
        this.updating = false;
        requestUpdate(null, true);
        this.pendingListeners.putAll(waiting);
    }

    /**
     * Passes the exception, which may be null, to each queued listener, then empties the queue and
     * clears updating.
     */
    private synchronized void notifyListenersError(NBException paramNBException)
    {
        Enumeration localEnumeration = this.pendingListeners.keys();
        while (localEnumeration.hasMoreElements())
            ((ConfigManager.LayerSetListener)localEnumeration.nextElement()).onLayersError(paramNBException);
        this.pendingListeners.clear();
        this.updating = false;
    }

    /**
     * Returns the rendering set, not the downloading set. This method is not synchronized, and the
     * set is null until a load or rebuild has filled it.
     */
    @Override
    public Hashtable getLayerSets()
    {
        return this.layerRenderingInfos;
    }

    /**
     * Returns the material loader's current value, or null when there is none or it is empty.
     */
    @Override
    public synchronized String getCacheKey()
    {
        NamedValue localNamedValue = this.materialLoader.getCurrentLocation();
        if ((localNamedValue != null) && (localNamedValue.getValue() != null) && (!localNamedValue.getValue().equals("")))
            return localNamedValue.getValue();
        return null;
    }

    /**
     * Same rule as getCacheKey, but reads the loader's last value.
     */
    @Override
    public synchronized String getStoragePath()
    {
        NamedValue localNamedValue = this.materialLoader.getLastLocation();
        if ((localNamedValue != null) && (localNamedValue.getValue() != null) && (!localNamedValue.getValue().equals("")))
            return localNamedValue.getValue();
        return null;
    }

    @Override
    public void clearCache()
    {
        this.tileSourceLoader.cancel();
        this.materialLoader.start();
    }

    @Override
    public void requestLayers(ConfigManager.LayerSetListener paramLayerSetListener, int maxRetries)
    {
        requestLayersWithRefresh(paramLayerSetListener, maxRetries, false);
    }

    /**
     * While a fetch is running, only queues the listener, so this call's maxRetries and force are
     * ignored. Otherwise it clears the queue, records the listener and starts a load. The new
     * SourceInfoListener takes maxRetries as its retry limit and settings.getMaxSize() as its
     * retry delay. A null listener still starts a fetch, and only listeners queued later hear its
     * result.
     */
    @Override
    public synchronized void requestLayersWithRefresh(ConfigManager.LayerSetListener paramLayerSetListener, int maxRetries, boolean force)
    {
        if (this.updating)
        {
            if (paramLayerSetListener != null)
                this.pendingListeners.put(paramLayerSetListener, listenerMarker);
            return;
        }
        this.updating = true;
        this.pendingListeners.clear();
        if (paramLayerSetListener != null)
            this.pendingListeners.put(paramLayerSetListener, listenerMarker);
        SourceInfoListener localSourceInfoListener = new SourceInfoListener(maxRetries, this.settings.getMaxSize());
        this.tileSourceLoader.load(localSourceInfoListener, force);
    }

    /**
     * Takes settings.getTimeoutSeconds() as the retry limit.
     */
    @Override
    public void requestUpdate(ConfigManager.LayerSetListener paramLayerSetListener, boolean force)
    {
        requestLayersWithRefresh(paramLayerSetListener, this.settings.getTimeoutSeconds(), force);
    }

    @Override
    public void requestUnforcedUpdate(ConfigManager.LayerSetListener paramLayerSetListener)
    {
        requestUpdate(paramLayerSetListener, false);
    }

    /**
     * Walks the material list in order, one request at a time; index is the position of the
     * request in flight.
     */
    class MaterialLoadListener
            implements LocationProvider4.LocationListener2
    {
        /**
         * Counts failures across the whole walk, not per material, so retries spent on earlier
         * materials reduce those left for later ones.
         */
        private int retryCount = 0;
        int index = 0;
        Vector materials;

        public MaterialLoadListener(Vector paramVector)
        {
            this.materials = paramVector;
        }

        /**
         * The three codes checked here, logged as no content, internal server error and bad
         * gateway, end retrying; any other code may be retried.
         */
        private boolean shouldRetryMaterial(NBException paramNBException)
        {
            if (paramNBException.getErrorCode() == 5204)
            {
                UnifiedMapConfigManager.this.logError("NE_HTTP_NO_CONTENT was received. DO NOT retry");
                return false;
            }
            if (paramNBException.getErrorCode() == 5500)
            {
                UnifiedMapConfigManager.this.logError("NE_HTTP_INTERNAL_SERVER_ERROR was received. DO NOT retry");
                return false;
            }
            if (paramNBException.getErrorCode() == 5502)
            {
                UnifiedMapConfigManager.this.logError("NE_HTTP_BAD_GATEWAY was received. DO NOT retry");
                return false;
            }
            return true;
        }

        /**
         * Codes logged as bad request or not found ask for a forced metadata reload, but only once
         * in a row. The first such error moves versionRetryCount from 0 to 1 and returns true. A
         * second one before any success finds 1, resets it to 0 and returns false, so that error
         * goes on to the normal retry check.
         */
        private boolean shouldForceSync(NBException paramNBException)
        {
            boolean bool = false;
            if (paramNBException.getErrorCode() == 5400)
            {
                UnifiedMapConfigManager.this.logError("NE_HTTP_BAD_REQUEST was received. force sync metadata-soruce");
                bool = true;
            }
            if (paramNBException.getErrorCode() == 5404)
            {
                UnifiedMapConfigManager.this.logError("NE_HTTP_NOT_FOUND was received. force sync metadata-soruce");
                bool = true;
            }
            if ((bool) && (UnifiedMapConfigManager.this.versionRetryCount < 1))
            {
                UnifiedMapConfigManager.this.versionRetryCount = (1 + UnifiedMapConfigManager.this.versionRetryCount);
                return true;
            }
            UnifiedMapConfigManager.this.versionRetryCount = 0;
            return false;
        }

        /**
         * With three materials the walk starts at index 0. Successes at 0 and 1 request elements 1
         * and 2, and the success at 2 equals size minus 1, so listeners are told and the loader is
         * stopped. The pre-increment moves index before the next request, so a later retry reuses
         * the right element.
         */
        @Override
        public void onLocation(NamedValue paramNamedValue)
        {
            if (this.index == -1 + this.materials.size())
            {
                UnifiedMapConfigManager.this.notifyListenersLoaded();
                UnifiedMapConfigManager.this.materialLoader.stop();
            }
            else
            {
                UnifiedMapConfigManager.this.materialLoader.requestLocation((TimeOfDayConfig)this.materials.elementAt(++this.index), this);
            }
            UnifiedMapConfigManager.this.versionRetryCount = 0;
        }

        @Override
        public void onError(final NBException paramNBException)
        {
            // A forced reload replaces this walk, and its fetch builds fresh listeners, so this
            // one ends here while the queued waiters are kept.
            if (shouldForceSync(paramNBException))
            {
                reloadFromServer();
                return;
            }
            // Post-increment: with a limit of 3, failures seen at counts 0, 1 and 2 retry and the
            // fourth fails the request. The limit is settings.getTimeoutSeconds() and the delay is
            // settings.getMaxSize().
            if ((shouldRetryMaterial(paramNBException)) && (this.retryCount++ < UnifiedMapConfigManager.this.settings.getTimeoutSeconds()))
            {
                ConfigLogger.logRetry((byte)1, this.retryCount, paramNBException.getErrorCode());
                UnifiedMapConfigManager.this.logError("Getting material failed, retry = " + this.retryCount);
                UnifiedMapConfigManager.this.logError(paramNBException);
                NavCore.getInstance().getScheduler().scheduleDelayed(new ScheduledTask()
                {
                    @Override
                    public void execute()
                    {
                        // Requests the same element again, since index was not advanced on
                        // failure.
                        UnifiedMapConfigManager.this.materialLoader.requestLocation((TimeOfDayConfig)MaterialLoadListener.this.materials.elementAt(MaterialLoadListener.this.index), MaterialLoadListener.this);
                    }
                }
                        , UnifiedMapConfigManager.this.settings.getMaxSize());
                return;
            }
            UnifiedMapConfigManager.this.logWarning("retried too many times, fail the request");
            UnifiedMapConfigManager.this.logWarning(paramNBException);
            UnifiedMapConfigManager.this.materialLoader.stop();
            UnifiedMapConfigManager.this.notifyListenersError(paramNBException);
        }
    }

    /**
     * Handles one metadata fetch and its retries; the retry limit and delay are fixed for the
     * request that created it.
     */
    class SourceInfoListener
            implements Loader2.LoadCallback
    {
        private int retryCount = 0;
        private final int maxRetries;
        private final int retryDelay;

        public SourceInfoListener(int maxRetries, int retryDelay)
        {
            this.maxRetries = maxRetries;
            this.retryDelay = retryDelay;
        }

        /**
         * Fills only the sets that are still null from saved records and keeps any already in
         * memory. It returns false on the first read error or when a constructor rejects missing
         * data, leaving earlier sets filled, and true once all three exist.
         */
        private boolean loadLocalInfos()
        {
            UnifiedMapConfigManager.this.logInfo("There's no version change.");
            // a missing record yields null data, which the set constructors reject with a NullPointerException
            try
            {
                if (UnifiedMapConfigManager.this.layerDownloadingInfos == null)
                {
                    try
                    {
                        UnifiedMapConfigManager.this.layerDownloadingInfos = new ConfigManager.LayerSet(readFromStore("layerDownloadingInformation"), UnifiedMapConfigManager.this.settings.getCacheName());
                    }
                    catch (IOException localIOException1)
                    {
                        UnifiedMapConfigManager.this.logWarning(localIOException1);
                        return false;
                    }
                }
                if (UnifiedMapConfigManager.this.layerRenderingInfos == null)
                {
                    try
                    {
                        UnifiedMapConfigManager.this.layerRenderingInfos = new ConfigManager.LayerRenderingInformationSet(readFromStore("layerRenderingInformation"));
                    }
                    catch (IOException localIOException2)
                    {
                        UnifiedMapConfigManager.this.logWarning(localIOException2);
                        return false;
                    }
                }
                if (UnifiedMapConfigManager.this.materialInfos == null)
                {
                    try
                    {
                        UnifiedMapConfigManager.this.materialInfos = new MaterialInformationSet(readFromStore("materialInformation"), UnifiedMapConfigManager.this.settings.getCacheName());
                    }
                    catch (IOException localIOException3)
                    {
                        UnifiedMapConfigManager.this.logWarning(localIOException3);
                        return false;
                    }
                }
                return true;
            }
            catch (NullPointerException localNullPointerException)
            {
                UnifiedMapConfigManager.this.logError("loading local DonwloadingInformation or RenderingInforamtion failed!");
                return false;
            }
        }

        /**
         * An IOException from any toBytes call skips the writes after it; failures inside
         * writeToStore are logged there.
         */
        private void saveInfosToStore()
        {
            try
            {
                writeToStore("layerDownloadingInformation", UnifiedMapConfigManager.this.layerDownloadingInfos.toBytes());
                writeToStore("layerRenderingInformation", UnifiedMapConfigManager.this.layerRenderingInfos.toBytes());
                writeToStore("materialInformation", UnifiedMapConfigManager.this.materialInfos.toBytes());
            }
            catch (IOException localIOException)
            {
                UnifiedMapConfigManager.this.logWarning(localIOException);
            }
        }

        /**
         * Starts the material walk at the first element, and MaterialLoadListener reports when it
         * finishes. With no materials, listeners are notified at once. The success line is logged
         * in both cases, before any material arrives.
         */
        private void updateTileSourceInfo()
        {
            Enumeration localEnumeration = UnifiedMapConfigManager.this.materialInfos.elements();
            Vector localVector = new Vector();
            while ((localEnumeration != null) && (localEnumeration.hasMoreElements()))
            {
                TileUrlBuilder localTileUrlBuilder = (TileUrlBuilder)localEnumeration.nextElement();
                localVector.addElement(new TimeOfDayConfig(localTileUrlBuilder));
            }
            if (localVector.size() > 0)
            {
                MaterialLoadListener localMaterialLoadListener = new MaterialLoadListener(localVector);
                UnifiedMapConfigManager.this.materialLoader.requestLocation((TimeOfDayConfig)localVector.elementAt(0), localMaterialLoadListener);
            }
            else
            {
                UnifiedMapConfigManager.this.notifyListenersLoaded();
                UnifiedMapConfigManager.this.logError("There is no metadata-source info for Material Layers");
            }
            UnifiedMapConfigManager.this.logInfo("Updating Tile Source Information is successfuly");
        }

        /**
         * True when the material loader supports every material; an empty set gives true, so
         * listeners are notified without a walk.
         */
        private boolean areMaterialsLoaded()
        {
            Enumeration localEnumeration = UnifiedMapConfigManager.this.materialInfos.elements();
            while (localEnumeration.hasMoreElements())
            {
                TileUrlBuilder localTileUrlBuilder = (TileUrlBuilder)localEnumeration.nextElement();
                TimeOfDayConfig localTimeOfDayConfig = new TimeOfDayConfig(localTileUrlBuilder);
                if (!UnifiedMapConfigManager.this.materialLoader.isSupported(localTimeOfDayConfig))
                    return false;
            }
            return true;
        }

        /**
         * Replaces all three sets with new ones stamped with the current time, then sorts each
         * entry. An isLam entry becomes the base layer, the last such entry winning. An isMat
         * entry becomes a material. Any other entry is kept only when the settings hold an entry
         * for its type, adding a downloading layer and a rendering info keyed by that type; the
         * rest are dropped.
         */
        private void rebuildInfos(Vector paramVector)
        {
            UnifiedMapConfigManager.this.materialInfos = new MaterialInformationSet(System.currentTimeMillis());
            UnifiedMapConfigManager.this.layerRenderingInfos = new ConfigManager.LayerRenderingInformationSet(System.currentTimeMillis());
            UnifiedMapConfigManager.this.layerDownloadingInfos = new ConfigManager.LayerSet(System.currentTimeMillis());
            Enumeration localEnumeration = paramVector.elements();
            while ((localEnumeration != null) && (localEnumeration.hasMoreElements()))
            {
                LicenseRequestInfo localLicenseRequestInfo = (LicenseRequestInfo)localEnumeration.nextElement();
                if (localLicenseRequestInfo.isLam())
                {
                    UnifiedMapConfigManager.this.layerDownloadingInfos.baseLayer = new TileSourceInfo(localLicenseRequestInfo, UnifiedMapConfigManager.this.settings);
                }
                else if (localLicenseRequestInfo.isMat())
                {
                    TileUrlBuilder localTileUrlBuilder = new TileUrlBuilder(localLicenseRequestInfo, UnifiedMapConfigManager.this.settings);
                    UnifiedMapConfigManager.this.materialInfos.addElement(localTileUrlBuilder);
                }
                else if ((UnifiedMapConfigManager.this.settings != null) && (UnifiedMapConfigManager.this.settings.containsEntry(localLicenseRequestInfo.getType())))
                {
                    UnifiedMapConfigManager.this.layerDownloadingInfos.layers.addElement(new TileSourceInfo(localLicenseRequestInfo, UnifiedMapConfigManager.this.settings));
                    LayerRenderingInformation localLayerRenderingInfo = new LayerRenderingInformation(localLicenseRequestInfo.getRequestType().getTotal(), localLicenseRequestInfo.getRequestType().getLimit(), localLicenseRequestInfo.getRequestType().getTimeout());
                    UnifiedMapConfigManager.this.layerRenderingInfos.put(localLicenseRequestInfo.getType(), localLayerRenderingInfo);
                }
            }
        }

        /**
         * Refuses null or empty data, so an empty record is never stored; every error is logged
         * and not rethrown.
         */
        private void writeToStore(String paramString, byte[] paramArrayOfByte)
        {
            if ((paramArrayOfByte == null) || (paramArrayOfByte.length == 0))
            {
                UnifiedMapConfigManager.this.logError("attempting to add null into nimstore");
                return;
            }
            FileCache localFileCache = null;
            try
            {
                localFileCache = FileCache.open(paramString, true);
                // the data lives in record 1: add it to an empty store, otherwise overwrite it
                if (localFileCache.getRecordCount() < 1)
                    localFileCache.addRecord(paramArrayOfByte, 0, paramArrayOfByte.length, true);
                else
                    localFileCache.setRecord(1, paramArrayOfByte, 0, paramArrayOfByte.length, true);
            }
            catch (Exception localException)
            {
                UnifiedMapConfigManager.this.logWarning(localException);
            }
            finally
            {
                if (localFileCache != null)
                    localFileCache.remove();
            }
        }

        /**
         * Returns record 1 of the named store, or null after logging any failure, including an
         * absent store. The set constructors then receive null.
         */
        private byte[] readFromStore(String paramString)
        {
            FileCache localFileCache = null;
            try
            {
                localFileCache = FileCache.open(paramString, false);
                byte[] arrayOfByte = localFileCache.readRecord(1);
                return arrayOfByte;
            }
            catch (Exception localException)
            {
                UnifiedMapConfigManager.this.logWarning(localException);
                return null;
            }
            finally
            {
                if (localFileCache != null)
                    localFileCache.remove();
            }
        }

        /**
         * Code 25 and the two codes logged as processing errors end retrying at once; any other
         * error may be retried.
         */
        private boolean shouldRetryError(NBException paramNBException)
        {
            if (paramNBException.getErrorCode() == 25)
                return false;
            if (paramNBException.getErrorCode() == 4010)
            {
                UnifiedMapConfigManager.this.logError("exception NE_TPS_UNSUPPORTED_ERROR happened!");
                return false;
            }
            if (paramNBException.getErrorCode() == 4020)
            {
                UnifiedMapConfigManager.this.logError("exception NE_TPS_PROCESSING_ERROR happened!");
                return false;
            }
            return true;
        }

        /**
         * A null or empty result means there is no newer metadata, so the saved sets are used, and
         * failing to read them is reported as error 99. New entries are rebuilt and saved first.
         * In both cases, unsupported materials start the walk, which reports later; otherwise
         * listeners hear of success now.
         */
        @Override
        public void onLoaded(Vector paramVector)
        {
            if ((paramVector == null) || (paramVector.size() == 0))
            {
                UnifiedMapConfigManager.this.logInfo("this is the latest metadata-source");
                if (!loadLocalInfos())
                {
                    NBException localNBException = new NBException(99, "Tried to load metadata info from persisted storage, but failed", null);
                    UnifiedMapConfigManager.this.logInfo("Tried to load metadata info from persisted storage, but failed");
                    UnifiedMapConfigManager.this.notifyListenersError(localNBException);
                    return;
                }
            }
            else
            {
                UnifiedMapConfigManager.this.logInfo("new metadata-source");
                rebuildInfos(paramVector);
                saveInfosToStore();
            }
            if (!areMaterialsLoaded())
            {
                updateTileSourceInfo();
                return;
            }
            UnifiedMapConfigManager.this.notifyListenersLoaded();
        }

        /**
         * Retries with this same listener through load's one-argument form after retryDelay, so
         * retryCount carries over between attempts. Because of the post-increment, maxRetries is
         * the number of retries: with 2, failures at counts 0 and 1 retry and the third gives up.
         * The saved sets are then tried and reported through onLayersUpdated; if that fails,
         * listeners receive a null exception.
         */
        @Override
        public void onError(NBException paramNBException)
        {
            if ((shouldRetryError(paramNBException)) && (this.retryCount++ < this.maxRetries))
            {
                ConfigLogger.logRetry((byte)0, this.retryCount, paramNBException.getErrorCode());
                NavCore.getInstance().getScheduler().scheduleDelayed(new ScheduledTask()
                {
                    @Override
                    public void execute()
                    {
                        UnifiedMapConfigManager.this.tileSourceLoader.load(UnifiedMapConfigManager.SourceInfoListener.this);
                    }
                }
                        , this.retryDelay);
                UnifiedMapConfigManager.this.logWarning("Getting Tile Source Information Failed, retry " + this.retryCount);
                UnifiedMapConfigManager.this.logWarning(paramNBException);
                return;
            }
            UnifiedMapConfigManager.this.logWarning("Getting Tile Source Information Failed, retried " + this.retryCount + "times, return.");
            if ((loadLocalInfos()) && (areMaterialsLoaded()))
            {
                UnifiedMapConfigManager.this.notifyListenersChanged();
                return;
            }
            UnifiedMapConfigManager.this.notifyListenersError(null);
        }
    }
}
