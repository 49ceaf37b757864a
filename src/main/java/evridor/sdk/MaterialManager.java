/*
 * Keeps time-of-day materials on a record store, keyed by each config's tod mode, and hands their
 * file paths to listeners. requestLocation answers at once when a non-empty record already exists;
 * otherwise it queues a MaterialDownload in pendingDownloads and creates the download manager on
 * first use. When the stream arrives, it is unwrapped and saved, the config is cached in memory,
 * other records under the layer directory are deleted, and the listener gets the path or an error.
 * getCurrentLocation and getLastLocation read back the cached "day" and "night" entries.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.pal.storage.RecordCallback;
import com.jalnetec.pal.storage.RecordManager;
import com.jalnetec.pal.storage.RecordManager.RecordManagerListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class MaterialManager implements LocationProvider4, DownloadItemListener
{
    private static final String LOG_PREFIX = "[Material Manager ] ";

    // configurations
    private CacheKeys materialConfig;

    /**
     * Created lazily on the first download and set back to null by stop, so the next request after
     * stop builds a new one.
     */
    private DownloadManager2 downloadManager;
    private RecordManager fileStore;
    /**
     * Maps a tod mode to the config last found on disk or saved; filled by isSupported and after a
     * successful save, read by loadMaterial.
     */
    private Hashtable materialsInMemory;
    /**
     * Maps a layer id, which is the config's tod mode, to its queued download; an entry is removed
     * on error, on stream arrival, or by cleanupOldFiles.
     */
    private Hashtable pendingDownloads;

    /*
    * Construct a MaterialManager with config parameters
    */
    public MaterialManager(CacheKeys config)
    {
        // All three are used later: the connection factory by the download manager, the file store
        // for every read and write, and the base URL by start.
        if (config.getConnectionFactory() == null || config.getFileStore() == null
                || config.getBaseUrl() == null)
        {
            throw new IllegalArgumentException();
        }

        this.materialConfig = config;

        this.fileStore = config.getFileStore();

        this.materialsInMemory = new Hashtable();

        this.pendingDownloads = new Hashtable();

    }

    /**
    * add logVerbose logs in code
    */
    private void logVerbose(Object obj)
    {
        DebugLog.logTimingInfo(LOG_PREFIX + obj);
    }

    /**
     * Drops any pending download for the layer. Then every non-empty record under the layer whose
     * name differs from the expected key (trimmed, case-insensitive) is passed to delete. With a
     * null expected the key is empty, so every non-empty record qualifies.
     */
    private void cleanupOldFiles(String layerId, TimeOfDayConfig expected)
    {
        String root, temp, _target;
        String[] list;

        // The item is fetched before removal so it can still be handed to the download manager
        // afterwards.
        MaterialDownload item = (MaterialDownload)pendingDownloads.get(layerId);

        if (pendingDownloads.remove(layerId) != null)
        {
            // wipe out one item who has the same id
            if (downloadManager != null)
            {
                downloadManager.removeItem(item);
            }
        }

        root = materialConfig.childPath(layerId);

        list = fileStore.listFiles(root);

        _target = "";

        if (expected != null)
        {
            _target = materialConfig.keyOf(expected);
        }

        // A null listing is treated as an empty directory.
        for (int i = 0; i < (list != null ? list.length : 0); i++)
        {
            // Subdirectories are skipped, so only plain records are ever deleted.
            if (fileStore.isDirectory(list[i]))
            {
                continue;
            }

            // Example: a record named " Day " is kept when the target key is "day", because both
            // sides are trimmed and compared ignoring case.
            if (!list[i].trim().equalsIgnoreCase(_target.trim()))
            {
                // delete non-current id
                temp = materialConfig.joinPath(layerId, list[i]);
                fileStore.delete(temp);
            }
        }
    }

    /**
     * Returns a path only when the type is cached in memory and exists reports true for its
     * path. Otherwise it logs and returns null.
     */
    private NamedValue loadMaterial(String type)
    {
        TimeOfDayConfig current = (TimeOfDayConfig)materialsInMemory.get(type);

        if (current != null)
        {

            String temp = materialConfig.pathOf(current);
            // try to read it from file
            if (fileStore.exists(temp))
            {
                return new NamedValue(temp);
            }
            else
            {
                logError("Tried to get " + temp + " but failed.");
                return null;
            }
        }
        else
        {
            logError("Material: " + type + " is not in memory.");
        }

        return null;
    }

    private void logWarning(Object obj)
    {
        DebugLog.logTimingError(LOG_PREFIX + obj);
    }

    private void logError(Object obj)
    {
        DebugLog.logTimingDebug(LOG_PREFIX + obj);
    }

    /**
    * method is used to decode NBM file
    */
    protected InputStream decodeStream(InputStream in)
    {
        byte[] content = new byte[4];
        int i;
        try
        {
            // Consumes up to four leading bytes, so the wrapper only sees the data that follows
            // them.
            in.read(content, 0, content.length);
            for (i = content.length - 1; i >= 0; --i)
            {
                if (content[i] != 0)
                {
                    break;
                }
            }
            in = NavCore.getInstance().getAppConfig().wrapInputStream(in, false);

            return new DataInputStream(in);
        }
        catch (IOException e)
        {
            logWarning("Decode NBM file failure!");
            logWarning(e);
            throw new RecordCallback(14,
                    "extract zlib failed", e);
        }
    }

    @Override
    public NamedValue getCurrentLocation()
    {
        // Returns the cached "day" path, or null when nothing is cached or its record is gone.
        return loadMaterial("day");
    }

    @Override
    public void requestLocation(TimeOfDayConfig config, LocationListener2 item)
    {
        // A config without a name (used as the download URL), tod mode or description, or with an
        // id of -1, is rejected before any lookup.
        if (config == null || config.getName() == null || config.getId() == -1 ||
                config.getTodMode() == null || config.getDescription() == null)
        {
            throw new IllegalArgumentException();
        }
        // isSupported also caches the config under its tod mode whenever the record exists with a
        // non-zero length.
        if (isSupported(config))
        {
            String _path = materialConfig.pathOf(config);
            if (item != null)
            {
                // An existing material is answered synchronously; with a null listener, only the
                // cache update happens.
                item.onLocation(new NamedValue(_path));
            }
        }
        else
        {
            // submit a download request
            MaterialDownload syncItem = new MaterialDownload(config, item, this);

            // Registered before addItem so isPending reports true right away; a second request for
            // the same tod mode overwrites this map entry, while the earlier item stays queued in
            // the download manager.
            pendingDownloads.put(syncItem.layerId, syncItem);
            if (downloadManager == null)
            {
                startDownloadManager();
            }
            downloadManager.addItem(syncItem);
        }
    }

    /**
    * @param materialId is a String value
    * @return is a boolean value
    */
    public boolean isPending(String materialId)
    {
        // Keyed by tod mode, the same key the pending map uses.
        return pendingDownloads.get(materialId) != null;
    }

    @Override
    public boolean isSupported(TimeOfDayConfig item)
    {
        String _path = materialConfig.pathOf(item);
        // A record of length zero counts as absent, which sends requestLocation down the download
        // path.
        if (fileStore.exists(_path) && fileStore.getLength(_path) > 0)
        {
            // keep the material in memory
            logVerbose("successfully loading " + _path);
            materialsInMemory.put(item.getTodMode(), item);
            return true;
        }
        logVerbose("try to load " + _path + ", but failed.");
        return false;
    }

    @Override
    public NamedValue getLastLocation()
    {
        // Returns the cached "night" path, or null under the same conditions as the "day" lookup.
        return loadMaterial("night");
    }

    @Override
    public void start()
    {
        String _baseUrl = materialConfig.getBaseUrl();
        // Asks the store to delete everything under the base URL, with no listener to report the
        // outcome.
        fileStore.deleteAll(_baseUrl, (RecordManagerListener)null);

    }

    @Override
    public void stop()
    {
        if (downloadManager != null)
        {
            // Entries left in pendingDownloads are not cleared here.
            downloadManager.destroy();
        }
        downloadManager = null;
    }

    /**
    * get a downloadManager instance and start it
    */
    protected void startDownloadManager()
    {
        if (downloadManager == null)
        {
            // Each item carries this manager as its owner, so the manager itself is not passed to
            // the constructor.
            downloadManager = new DownloadManager2(materialConfig.getConnectionFactory(),
                    null, 1);
        }
        else
        {
            logError("We already have a running downloadManager here.");
        }
    }

    @Override
    public String onBuildDownloadItemUrl(DataEntry item)
    {
        // The URL is the config's name, captured when the item was created.
        return ((MaterialDownload)item).url;
    }

    @Override
    public void onDownloadItemError(int errorCode, DataEntry item, NBException error)
    {
        MaterialDownload target = (MaterialDownload)item;
        // Clearing the pending entry lets a later request for this layer queue a new download.
        pendingDownloads.remove(target.layerId);
        if (target.callback != null)
        {
            target.callback.onError(error);
        }
    }

    @Override
    public void onDownloadItemProcessed(int errorCode, DataEntry item, int performed)
    {
        MaterialDownload target = (MaterialDownload)item;
        // Only logs; codes other than 0, 1 and 2 fall through silently, and the pending map is not
        // touched.
        switch (performed)
        {
            case 0:
                logVerbose("Tile - " + item + " layerId:" + target.layerId + " was successfully downloaded.");
                break;

            case 1:
                logVerbose("Tile - " + item + " layerId:" + target.layerId + " was failed.");
                break;

            case 2:
                logVerbose("Tile - " + item + " layerId:" + target.layerId + " was canceled.");
                break;
        }
    }

    /**
     * Save errors are seen only if addStream reports them through onError before it returns,
     * because the check runs right after the call.
     */
    @Override
    public boolean onDownloadItemStreamAvailable(int errorCode, DataEntry item,
            InputStream in)
    {

        MaterialDownload target = (MaterialDownload)item;
        // Removed before saving, so isPending is already false even if the save then fails.
        pendingDownloads.remove(target.layerId);

        String _path;
        String _root = materialConfig.childPath(target.layerId);
        // The layer directory must exist before addStream writes into it.
        if (!fileStore.exists(_root))
        {
            fileStore.makeDirectories(_root);
        }

        // Collects errors reported by the anonymous listener below; it is final so the inner class
        // can reach it.
        final Vector errors = new Vector();

        _path = materialConfig.pathOf(target.material);
        // decode nbm to zlib
        in = decodeStream(in);

        // save the target
        RecordManagerListener listener = new RecordManagerListener()
        {
            @Override
            public void onOpen()
            {
            }

            @Override
            public void onError(RecordCallback callback)
            {
                errors.addElement(callback);
                logWarning("met " + callback.toString() + ", error code =" + callback.getErrorCode() +
                        " when saving ");
            }

            @Override
            public void onProgress(long current)
            {
            }

            @Override
            public void onStart()
            {
            }

            @Override
            public void onComplete()
            {
            }
        };

        fileStore.addStream(_path, in, listener);

        if (errors.size() == 0)
        {
            // The new config is passed to cleanupOldFiles, which keeps only the record named by
            // its key, so one material per tod mode remains on disk.
            materialsInMemory.put(target.material.getTodMode(), target.material);
            cleanupOldFiles(target.material.getTodMode(), target.material);
            NamedValue value = new NamedValue(_path);
            if (target.callback != null)
            {
                target.callback.onLocation(value);
            }
            return true;
        }
        else
        {
            // Only the first recorded error is reported, with its file error code translated into
            // an NBException code.
            RecordCallback error = (RecordCallback)errors.elementAt(0);
            // we met failure when saving the files
            NBException exception = new NBException(
                    NBException.translateFileOperationErrorCode(error.getErrorCode()),
                    error.getMessage(), error.getCause());
            if (target.callback != null)
            {
                target.callback.onError(exception);
            }
            logWarning("Material with layerId = " + target.layerId + "can't be downloaded");
            DebugLog.logTraceError(error);
        }

        return false;
    }

    /**
     * Carries what the callbacks need: the download URL, the layer key, the listener and the full
     * config; its DataEntry id is the config's id.
     */
    private static class MaterialDownload extends DataEntry
    {

        final String url;

        final String layerId;

        final LocationListener2 callback;

        final TimeOfDayConfig material;

        public MaterialDownload(TimeOfDayConfig config, LocationListener2 callback,
                DownloadItemListener owner)
        {
            super(config.getId());
            this.url = config.getName(); // get full-qualified URL of this item
            this.layerId = config.getTodMode(); // key of this material
            this.callback = callback;
            this.owner = owner;
            this.material = config;
        }

    }

}
