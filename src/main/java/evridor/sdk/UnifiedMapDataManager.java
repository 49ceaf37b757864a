/*
 * Connects tile configuration requests to a unified map config manager and a per-session tile
 * layer manager. The platform constructor builds the config manager and registers with NavCore for
 * life cycle events. prepareLayerInformation creates a TileLayerManager; onTiles and getTiles go
 * through it while it exists, and endLayerInformation destroys it. release unregisters and ends
 * the layer manager, and life cycle event 2 clears the config cache and the platform storage.
 */
package evridor.sdk;

import com.jalnetec.nb.ShortCallback;
import com.jalnetec.nb.data.CoordinateGrid;
import com.jalnetec.nb.tile.unifiedmap.config.ConfigManager;
import com.jalnetec.nb.tile.unifiedmap.config.UnifiedMapConfigManager;
import com.jalnetec.pal.storage.RecordManager;

import java.util.Hashtable;

/**
 * Manages unified map layer information and tiles through a config manager and a layer manager.
 * 
 * @see evridor.sdk.TileLayerManager
 */

public class UnifiedMapDataManager extends TileConfigListener implements ShortCallback
{
    protected CacheConfig platform;

    protected ConfigManager configManager;

    protected DataCallback2 layerManager;

    protected static final String LOG_PREFIX = "[UMDM] ";

    /**
     * Leaves platform and configManager null and registers nothing.
     */
    protected UnifiedMapDataManager()
    {
    }

    /**
     * Creates the config manager and registers for life cycle events.
     */
    protected UnifiedMapDataManager(CacheConfig platform)
    {
        this.platform = platform;
        configManager = new UnifiedMapConfigManager(platform);
        // This registration is undone by removeListener in release.
        NavCore.getInstance().addListener(this);
    }

    /**
     * @see evridor.sdk.TileConfigListener#getLayerTable()
     */
    @Override
    public Hashtable getLayerTable()
    {
        return configManager.getLayerSets();
    }

    /**
     * Asks the config manager for an unforced layer update on behalf of the given listener.
     */
    @Override
    public void onConfig(ConfigManager.LayerSetListener listener)
    {
        configManager.requestUnforcedUpdate(listener);
    }

    private void logInfo(Object s)
    {
        DebugLog.logTimingInfo(LOG_PREFIX + s);
    }

    private void logError(Object s)
    {
        DebugLog.logTimingError(LOG_PREFIX + s);
    }

    /**
     * Warnings go to the debug level of the timing log.
     */
    private void logWarning(Object s)
    {

        DebugLog.logTimingDebug(LOG_PREFIX + s);
    }

    @Override
    public void prepareLayerInformation(QueryParams action)
    {
        // A layer manager left from an earlier prepare is ended first, so at most one exists at a
        // time.
        if (layerManager != null)
        {
            logError("LayerManager is not null when call prepareLayerInformation");
            endLayerInformation();
        }
        // Listener, limit, names and alternative names come from the action; the config manager
        // and storage come from this manager.
        RequestConfig config = new RequestConfig();
        config.setListener(action.getSource());
        config.setConfigManager(configManager);
        config.setStorage(platform.getNetwork());
        config.setLimit(action.getIndex());
        config.setNames(action.getLabels());
        config.setAltNames(action.getValues());
        if (layerManager == null)
        {
            layerManager = new TileLayerManager(config);
        }
    }

    @Override
    public void onTiles(CoordinateGrid[] v, byte resend)
    {
        // Tiles that arrive with no layer manager are dropped after a warning.
        if (layerManager != null)
        {
            layerManager.onDataReceived(v, resend);
        }
        else
        {
            logWarning("LayerManager is null when prefetchActiveTiles.");
        }
    }

    /**
     * @see evridor.sdk.TileConfigListener#getTiles(int[][])
     */
    @Override
    public DisplayTile[] getTiles(int[][] ids)
    {
        if (layerManager != null)
        {
            return layerManager.buildTiles(ids);
        }
        else
        {
            // Null means no layer information has been prepared.
            return null;
        }
    }

    /**
     * Ends the tile layer information and drops the layer manager.
     */
    @Override
    public void endLayerInformation()
    {
        if (layerManager == null)
        {
            logError("LayerManager is null when call endLayerInformation");
            return;
        }
        layerManager.destroy();
        layerManager = null;
    }

    /**
     * Release resources.
     */
    @Override
    public void release()
    {
        // Unregistering depends on configManager, so a second release, or one after event 1, skips
        // it.
        if (configManager != null)
        {
            NavCore.getInstance().removeListener(this);
            configManager = null;
        }
        // Runs even with no layer manager, in which case it only logs an error.
        endLayerInformation();
    }

    /**
     * @see evridor.sdk.TileConfigListener#removeConfigListener()
     */
    @Override
    public void removeConfigListener()
    {
        // A null listener is passed to the config manager's unforced update.
        configManager.requestUnforcedUpdate(null);
    }

    /**
     * @see com.jalnetec.nb.ShortCallback#setState(short)
     */
    @Override
    public void setState(short type)
    {
        logInfo("onLifeCycleEvent begin");
        if (type == 2)
        {
            // Event 2 clears the config cache and deletes every record under the platform's cache
            // name; types other than 1 and 2 only log.
            configManager.clearCache();
            platform.getStorage().deleteAll(platform.getCacheName(), (RecordManager.RecordManagerListener) null);
        }
        else if (type == 1)
        {
            // Event 1 releases this manager. It comes from NavCore.shutdown, which is walking its
            // listener list, so configManager is dropped first and release() leaves the list alone
            configManager = null;
            release();
        }
        logInfo("onLifeCycleEvent end");
    }

    @Override
    public String getTileUrl()
    {
        // Needs configManager, which is null after release or event 1.
        return configManager.getCacheKey();
    }

    @Override
    public String getDataVersion()
    {
        return configManager.getStoragePath();
    }

}
