package evridor.sdk;

import com.jalnetec.pal.storage.RecordCallback;
import com.jalnetec.io.ForwardingInputStream;
import com.jalnetec.nb.ErrorReportingThread;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.DataItem;
import com.jalnetec.pal.storage.RecordManager;
import com.jalnetec.pal.storage.StorageException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * File system based data cache.
 */
public class DataStorageCache extends CacheStore
{
    /**
     * Obtained once, when the instance is created. Every file operation of this cache goes through
     * this record manager.
     */
    protected final RecordManager fileSystem = NavCore.getInstance().getAppConfig().getRecordManager();
     
    public static final String LOG_PREFIX = "[DSH] ";

    /**
     * Cache usage obtained when the cache is opened, modified when items are
     * added or removed.
     */
    private long currentBytes;

    /**
     * The data type handled.
     */
    protected final byte dataType;

    /**
     * The top level directory of the data cache.
     */
    protected final String rootPath;

    /**
     * For validity checking and error callbacks.
     */
    protected final TileRequestListener listener;

    /**
     * Boolean flag indicating whether access to items in used to maintain LRU
     * record.
     */
    protected final boolean touchOnAccess;

    /**
     * The absolute maximum size of the data cache.
     */
    protected final int maxBytes;

    /**
     * Limit bytes, used as Max Number for strict cache size control
     */
    private final long limitBytes;

    /**
     * Asynchronous thread for data cache pruning.
     */
    private PruneThread pruneThread;

    /**
     * Flag to indicate that cache update has been denied.
     */
    private boolean notEnoughSpace;

    /**
     * A class used for post download decompression and decryption
     */
    protected PayloadCodec decompressor;

    /**
     * Constructor - super should be called from all derived classes.
     * 
     * @param dataType
     *            The intended data type.
     * @param rootPath
     *            Complete directory name for the data.
     * @param listener
     *            (optional) a TileRequestListener.
     * @param maxBytes
     *            (optional) the absolute maximum size of data.
     * @param limitBytes
     *            (optional) used as limit cache size for strict storage check. 
     * @param touchOnAccess
     *            (optional) update file time stamp on read access.
     */
    public DataStorageCache(byte dataType, String rootPath,
                            TileRequestListener listener, int maxBytes, int limitBytes, boolean touchOnAccess)
    {
        this.dataType = dataType;
        // Every path below is built by plain concatenation, so the root must end in '/'. For
        // example, "tiles" + "abc" would give "tilesabc", not "tiles/abc".
        if (!rootPath.endsWith("/")) {
            this.rootPath = rootPath + '/';
        } else {
            this.rootPath = rootPath;
        }
        this.listener = listener;
        this.touchOnAccess = touchOnAccess;
        // currentBytes is measured only when touchOnAccess is set and maxBytes is nonzero.
        // Otherwise it starts at 0. A maxBytes of 0 turns off on-demand pruning.
        if (touchOnAccess) {
            String debug;
            if (maxBytes == 0) {
                debug = LOG_PREFIX + "on demand cache pruning for data type "
                        + dataType + " DISABLED";
            } else {
                currentBytes = getDirectorySize(this.rootPath);
                debug = LOG_PREFIX + rootPath + " cache sizes: curr "
                        + currentBytes + " bytes, max " + maxBytes + " bytes";
            }
            DebugLog.logGuideInfo(debug);
        }
        this.maxBytes = maxBytes;
        this.limitBytes = limitBytes;
    }

    public DataStorageCache(byte dataType, String rootPath,
                            TileRequestListener listener, int maxBytes, int limitBytes, boolean touchOnAccess,
                            PayloadCodec decompressor)
    {
        this(dataType, rootPath, listener, maxBytes, limitBytes, touchOnAccess);
        this.decompressor = decompressor;
    }

    /**
     * Handles and distributes file system errors.
     * 
     * @param requestId
     *            corresponds to NavRequest requestId.
     * @param key
     *            cache record key.
     * @param code
     *            error code.
     * @param message
     *            message returned in error.
     * @param filename
     *            optional filename value.
     */
    private void reportError(int requestId, DataItemIdentifier key, int code,
                             String message, String filename)
    {
        // listener must be non-null here. The filename travels to the listener as custom data on
        // the exception.
        DebugLog.logGuideError(LOG_PREFIX + message);
        NBException exception = new NBException(code, message);
        exception.setCustomData(filename);
        this.listener.onError(requestId, key, exception);
    }

    /**
     * Deletes a group of file system directories and their contents.
     * 
     * @param directories
     *            vector of directory names to delete.
     */
    private void deleteDirectories(Vector directories)
    {
        if (directories != null) {
            for (int i = 0; i < directories.size(); i++) {
                String directory = (String) directories.elementAt(i);
                try {
                    // Each directory is passed to deleteAll with no callback. A failure is
                    // logged and does not stop the remaining entries.
                    fileSystem.deleteAll(directory, null);
                    DebugLog.logGuideInfo(LOG_PREFIX + "Deleting directory: "
                            + directory);
                } catch (Exception e) {
                    DebugLog.logGuideError(e);
                }
            }
        }
    }

    /**
     * Deletes a group of files.
     * 
     * @param files
     *            vector of filenames to delete.
     */
    private void deleteFiles(Vector files)
    {
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                String file = (String) files.elementAt(i);
                try {
                    // A failure on one file is logged and does not stop the remaining files.
                    fileSystem.delete(file);
                    DebugLog.logGuideInfo(LOG_PREFIX + "Deleting file: "
                            + file);
                } catch (Exception e) {
                    DebugLog.logGuideError(e);
                }
            }
        }
    }

    /**
     * Returns accurate size of the specified directory, by recursively
     * adding sizes of subdirectories.
     * 
     * @param directory
     *            complete name of the directory.
     * @return the accurate number of bytes in the directory.
     */
    private long getDirectorySize(String directory)
    {
        // An entry for which isDirectory is true is listed and summed recursively; any other entry is
        // measured with getLength. Example: files of 100 and 200 bytes plus a subdirectory holding
        // 50 bytes give 350.
        if (fileSystem.isDirectory(directory)) {
            String[] entries = fileSystem.listFiles(directory);
            long bytes = 0;
            // A null listing counts as no entries, giving 0 bytes.
            for (int i = 0; i < (entries != null ? entries.length : 0); i++) {
                // Names are joined by concatenation, so directory must end in '/'. Subdirectory
                // entries must carry their own trailing '/' for the recursion to build valid
                // paths.
                String fileOrDir = directory + entries[i];
                if (fileSystem.isDirectory(fileOrDir)) {
                    bytes += getDirectorySize(fileOrDir);
                } else {
                    bytes += fileSystem.getLength(fileOrDir);
                }
            }
            return bytes;
        }

        return fileSystem.getLength(directory);
    }

    /**
     * Returns complete temporary path name for specified record key.
     * 
     * @param key
     *            cache record key.
     * @return temporary path name.
     */
    private String getTempPath(DataItemIdentifier key)
    {
        // The temp file sits in the same directory as the item. For example, the item
        // ".../ds1/abc" uses the temp file ".../ds1/TMP_abc".
        return (new StringBuffer(getDataItemDirectory(key))).append("TMP_")
                                                            .append(listener.keyOf(key))
                                                            .toString();
    }

    private boolean usesDatasetDirs()
    {
        // Data types 0, 2 and 3 keep each dataset in its own subdirectory under rootPath. Other
        // types store everything directly in rootPath.
        return (dataType == 0
                || dataType == 2 || dataType == 3);
    }

    /**
     * Called by PruneThread when pruning completed.
     */
    private synchronized void clearPruneThread()
    {
        // Synchronized with schedulePrune, so a new prune can start only after this one has
        // dropped its reference.
        pruneThread = null;
    }

    /**
     * A "not enough space" event with associated exception is dispatched
     */
    private void reportNoSpace()
    {
        // isOpen sets notEnoughSpace only after this call returns. A run of shortages therefore
        // dispatches one event, and isOpen re-arms it once space is reported again.
        if (notEnoughSpace) {
            return;
        }

        NBException exception = new NBException(
                6502,
                "Not enough space for environment");
        NavEvent event = new NavEvent(exception);
        event.setFilename(rootPath);
        NavigationEvents.dispatchRequest(event);
    }

    /**
     * Applies a change in cache usage.
     * 
     * @param usageChange
     *            number of bytes to apply to the cache usage.
     * @return the updated cache usage.
     */
    protected synchronized long addUsage(long usageChange)
    {
        // Synchronized because the writer and the prune thread both change usage. A negative
        // change reduces it.
        currentBytes += usageChange;
        return currentBytes;
    }

    /**
     * Returns the size of a data item stored in the cache.
     * 
     * @param key
     *            the cache record key.
     * @return the number of bytes in a stored data item or zero if not in
     *         the cache.
     */
    @Override
    public long getSize(DataItemIdentifier key)
    {
        // For a dataset key, the size of the whole dataset directory is returned.
        if (key.isDataset()) {
            return getTimestamp(key.getDatasetId());
        }

        // exists may also touch the file when touchOnAccess is set.
        if (!exists(key)) {
            return 0;
        }

        long size = fileSystem.getLength(getDataItemPath(key));
        DebugLog.logGuideInfo(LOG_PREFIX + "getDataItemStorage("+key.toString()+"): "+size+" bytes");
        return size;
    }

    @Override
    public void clear()
    {
        DebugLog.logGuideInfo(LOG_PREFIX + "deleteAllStoredData(): "
                + "synchronous delete of " + rootPath);
        // Runs on the calling thread, unlike remove and removeAll. Only the top-level entries
        // returned by moveAside are handed over.
        deleteDirectories(fileSystem.moveAside(rootPath));
    }

    /**
     * Deletes a dataset by datasetId.
     * 
     * @param datasetId
     *            the datasetId.
     */
    @Override
    public void remove(String datasetId)
    {
        // Types without dataset directories have nothing to delete per dataset.
        if (!usesDatasetDirs()) {
            return;
        }
        deleteAsync(fileSystem.moveAside(getDatasetPath(datasetId)),
                new String[]{datasetId}, null);
    }

    /**
     * Asynchronous delete for dataset, all datasets and inconsistent items.
     * Launches a streaming file system delete thread.
     * 
     * @param vDirectories
     *            vector of directory names.
     * @param datasetNames
     *            dataset names, for notification.
     * @param vFiles
     *            vector of file names.
     */
    protected void deleteAsync(Vector vDirectories, String[] datasetNames,
                               Vector vFiles)
    {
        // The listener gets onUpdate before deletion starts. onRemove comes from DeleteThread
        // after deleting, or at once when there is nothing to delete.
        if (datasetNames != null && datasetNames.length > 0) {
            listener.onUpdate(datasetNames, dataType);

            if (vDirectories != null && vDirectories.size() > 0) {
                new DeleteThread(vDirectories, datasetNames).start();
                return;
            }else {
                listener.onRemove(datasetNames,dataType);
            }
        } else {
            // Without dataset names, only the given files are deleted, in a background thread. No
            // notification is sent. A null vector is skipped by deleteFiles.
            new DeleteThread(null, null, vFiles).start();
        }
    }

    /**
     * Deletes a number of datasets by datasetIds.
     * 
     * @param datasetIds
     *            a String array of datasetIds.
     */
    @Override
    public void removeAll(String[] datasetIds)
    {
        if (!usesDatasetDirs()) {
            return;
        }

        Vector vAllEntries = new Vector();

        // A null array throws here. The directories of all ids are merged, so one thread deletes
        // them all and one notification covers every id.
        for (int i = 0; i < datasetIds.length; i++) {
            Vector vEntries = fileSystem.moveAside(getDatasetPath(datasetIds[i]));
            if (vEntries != null) {
                for (int j = 0; j < vEntries.size(); j++) {
                    vAllEntries.addElement(vEntries.elementAt(j));
                }
            }
        }
        deleteAsync(vAllEntries, datasetIds, null);
    }

    /**
     * Asynchronously deletes the temporary and stored files of the given
     * items.
     * 
     * @param keys
     *            array of record keys for all items to be removed from the
     *            cache.
     */
    @Override
    public void deleteItems(DataItemIdentifier[] keys)
    {
        if (keys == null) {
            return;
        }

        Vector vFiles = new Vector();
        for (int i = 0; i < keys.length; i++) {
            // Both the temp path and the final path are queued for each key. This covers a partly
            // written temp file as well as a finished item.
            vFiles.addElement(getTempPath(keys[i]));
            vFiles.addElement(getDataItemPath(keys[i]));
        }
        deleteAsync(null, null, vFiles);
    }


    /**
     * Stores a data item read from the stream in the cache.
     * 
     * @param key
     *            the cache record key.
     * @param stream
     *            network input stream
     * @return true if the item was stored.
     */
    @Override
    public boolean writeStream(final int requestId,final DataItemIdentifier key, InputStream stream)
    {
        // Stores the data item to a temp file.
        String tempPath = getTempPath(key);
        // The item directory is handled first. A leftover temp file from an earlier attempt is
        // then passed to delete, the same step the code later treats as removal.
        fileSystem.makeDirectories(getDataItemDirectory(key));
        fileSystem.delete(tempPath);

        // tempPath is reassigned further down. This final copy lets the callback report the
        // original temp path.
        final String capturedPath = tempPath;
        
        RecordManager.RecordManagerListener listener2 =  new RecordManager.RecordManagerListener()
        {
            @Override
            public void onOpen()
            {
            }

            @Override
            public void onProgress(long numBytesDownloaded)
            {
                // Progress is forwarded as onComplete with the bytes written so far. onStart sends
                // 0.
                listener.onComplete(requestId, key, numBytesDownloaded);
            }

            @Override
            public void onStart()
            {
                listener.onComplete(requestId, key, 0);
            }

            @Override
            public void onComplete()
            {
            }

            @Override
            public void onError(RecordCallback error)
            {
                // Storage error codes are translated into NBException codes before they reach the
                // listener.
                int code = NBException.translateFileOperationErrorCode(error.getErrorCode());
                String msg = error.getMessage();
                NBException exception = new NBException(code, msg, error);
                exception.setCustomData(capturedPath);
                listener.onError(requestId, key, exception);
            }
        };
        
        
        int status = -1;
        // Only types that are not unpacked afterwards are run through the codec while streaming.
        // Compressed types (2 and 3) are written raw and decoded file by file after unpacking.
        if (decompressor != null && !isCompressed()) {
            status = fileSystem.addStream(tempPath,
                    new HashingInputStream(stream, decompressor), listener2);
        } else {
            status = fileSystem.addStream(tempPath, stream, listener2);
        }

        String filePath;
        boolean success = false;
        // Status 0 means the temp file was written. Any other status removes the temp file and
        // returns false.
        if (status == 0) {
            DebugLog.logGuideInfo(LOG_PREFIX + "storeDataItem("
                    + key.toString() + ") saved to " + tempPath);
            filePath = getDataItemPath(key);
            long oldBytes = fileSystem.exists(filePath) ? fileSystem.getLength(filePath) : 0;
            // Any existing item at the data path is removed first.
            fileSystem.delete(filePath);

            if (isCompressed()) {
                int code;
                String message;
                if (decompressor != null) {
                    // decrypt and unzip file names
                    int findStatus;
                    // A unzip status of 0 is treated as a successful unpack. Other values are
                    // translated as file errors and reported.
                    findStatus = fileSystem.unzip(rootPath, tempPath);
                    if (findStatus == 0) {
                        if (!fileSystem.delete(tempPath)) {
                            reportError(requestId, key, 6506,
                                    "error removing "+filePath,filePath);
                        }
                        DebugLog.logGuideInfo(LOG_PREFIX+"unzipped "+tempPath);

                        // From now on, tempPath is unzipped temp path
                        String temp = tempPath.substring(0, tempPath.length()-4);
                        tempPath  = temp;

                        // From now on, filePath is unzipped file Path
                        String zipDir = filePath.substring(0, filePath.length()-4);
                        filePath  = zipDir;
                        fileSystem.rename(filePath, tempPath);

                        // A trailing '/' is needed because file names from the listing are
                        // appended directly.
                        tempPath += "/";
                        filePath += "/";
                        // An existing item directory is cleared before decoded files are written
                        // into it.
                        if (fileSystem.exists(filePath)) {
                            if (fileSystem.isDirectory(filePath)) {
                                fileSystem.deleteAll(filePath, listener2);
                            } else if (!fileSystem.delete(filePath)) {
                                reportError(requestId, key, 6506, 
                                                  "error removing " + filePath, filePath);
                            }
                        }

                        /*
                         * iterate over the temp files and decrypt them into the
                         * data item directory.
                         */
                        fileSystem.makeDirectories(filePath);
                        String[] listFiles = fileSystem.listFiles(tempPath);
                        if (listFiles != null) {
                            for (int i=0; i<listFiles.length; i++) {
                                // Each unpacked file is read whole, run through the codec and
                                // written into the item directory. A null result skips that file
                                // without failing the item.
                                byte[] decompressed = decompressor.encrypt(fileSystem.readBytes(tempPath+listFiles[i]));
                                if (decompressed != null) {
                                    fileSystem.writeBytes(filePath+listFiles[i],decompressed,0,decompressed.length);
                                }
                            }
                        }
                        // success is set even if some files were skipped above.
                        success = true;
                    } else {
                        code = NBException.translateFileOperationErrorCode(findStatus);
                        message = "error unzipping "+filePath;
                        reportError(requestId, key, code, message, filePath);
                    }
                    // The unpacked temp directory is cleared whether or not unpacking succeeded.
                    if (fileSystem.isDirectory(tempPath)) {
                        fileSystem.deleteAll(tempPath, listener2);
                    } else if (!fileSystem.delete(tempPath)) {
                        code = 6506;
                        message = "error removing "+filePath;
                        reportError(requestId, key, code, message, filePath);
                    }
                } else {
                    // unzip file names
                    fileSystem.delete(filePath);

                    // Without a codec, the archive is renamed into place and unpacked there. A
                    // failed rename reports 6507 and leaves success false.
                    if (!fileSystem.rename(tempPath, filePath)) {
                        code = 6507;
                        message = "error renaming " + tempPath + " to ";
                        message += filePath;
                        reportError(requestId, key, code, message, filePath);
                    } else {
                        int findStatus;
                        findStatus = fileSystem.unzip(rootPath, filePath);

                        if (findStatus != 0) {
                            code = NBException.translateFileOperationErrorCode(findStatus);
                            message = "error unzipping " + filePath;
                            reportError(requestId, key, code, message, filePath);
                        } else {
                            success = true;
                        }

                        // A failure to remove the archive after unpacking is reported, but it does
                        // not reset success.
                        if (!fileSystem.delete(filePath)) {
                            code = 6506;
                            message = "error removing " + filePath;
                            reportError(requestId, key, code, message, filePath);
                        }
                    }
                }
            } else {
                // Plain types are renamed into place, and only these add to usage. Example:
                // maxBytes 1000, usage 900 and a 200-byte item give 1100, which starts a prune
                // toward 1000.
                success = fileSystem.rename(tempPath, filePath);

                DebugLog.logGuideInfo(LOG_PREFIX+tempPath+" renamed to "+filePath);
                if (touchOnAccess && maxBytes > 0) {                    
                    if (addUsage(fileSystem.getLength(filePath) - oldBytes) > maxBytes) {
                        schedulePrune();
                    }
                }
            }
        } else {
            DebugLog.logGuideError(LOG_PREFIX + "storeDataItem("
                    + key.toString() + ") error downloading to " + tempPath);

            fileSystem.delete(tempPath);
        }
        return success;
    }

    @Override
    public long getTimestamp(String datasetId)
    {
        // The value returned is the dataset directory's size in bytes.
        long size = getDirectorySize(getDatasetPath(datasetId));
        DebugLog.logGuideInfo(LOG_PREFIX+"getDatasetStorage("+datasetId+"): "+size+" bytes");
        return size;
    }

    @Override
    public void flush()
    {
        DebugLog.logGuideInfo(LOG_PREFIX
                + "deleteInconsistentStoredData(): "
                + "checking consistency of stored items in " + rootPath);
        String[] entries = fileSystem.listFiles(rootPath);
        // Look for subdirectories that are no longer cached.
        for (int i = 0; entries != null && i < entries.length; i++) {
            String entry = rootPath + entries[i];
            // Only subdirectories are checked. Plain files in rootPath are left alone.
            if (fileSystem.isDirectory(entry)) {
                // Strip a trailing '/' from the directory name.
                if (entries[i].endsWith("/")) {
                    entries[i] = entries[i].substring(0, entries[i].length() - 1);
                }
                DataItemIdentifier key = DataItemIdentifier.create(dataType, entries[i]);
                if (!listener.isCached(key)) {
                    DebugLog.logGuideInfo(LOG_PREFIX + "deleting "
                            + "inconsistent subdirectory " + entries[i]);
                    // Runs on the calling thread.
                    fileSystem.deleteAll(entry, null);
                }
            }
        }
    }

    @Override
    public void open()
    {
    }

    @Override
    public byte[] readBytes(DataItemIdentifier key)
    {
        String filePath = getDataItemPath(key);
        byte[] data = fileSystem.readBytes(filePath);
        String debug;
        // A missing file is logged, and null is returned.
        if (data == null) {
            debug = LOG_PREFIX + "getDataItem(" + key.toString()
                    + "): no data on file";
        } else {
            DebugLog.logGuideInfo(LOG_PREFIX + "getDataItem(" + key.toString()
                    + "): returning " + data.length + " bytes");
            // With touchOnAccess, touch on the path is the touch step. The data is
            // returned whatever that step's result.
            if (!touchOnAccess) {
                return data;
            }
            boolean rc = fileSystem.touch(filePath);
            debug = LOG_PREFIX + "touchFile(" + filePath
                    + "): " + (rc ? "SUCCESS" : "FAILURE");
        }
        DebugLog.logGuideInfo(debug);
        return data;
    }

    @Override
    public DataItem getLocationCache(DataItemIdentifier key)
    {
        String filePath = getDataItemPath(key);
        // The file is opened only when getInputStream is called.
        return new FileDataSource(fileSystem, filePath);
    }

    protected String getDatasetPath(String datasetId)
    {
        StringBuffer path = new StringBuffer();
        path.append(rootPath);
        // For example, rootPath "/cache/" with dataset "ds1" gives "/cache/ds1/" for dataset types
        // and "/cache/" for the rest.
        if (usesDatasetDirs()) {
            path.append(datasetId).append('/');
        }
        return path.toString();
    }

    @Override
    public boolean isOpen()
    {         
        boolean retValue = false;

        // If Max offline cache is set, use its value
        if ( maxBytes > 0 )
        {
        	// The cache counts as open only when the getFreeSpace value exceeds maxBytes, or
        	// limitBytes when no maximum is set. Example: maxBytes 0, limitBytes 5000 and a value
        	// of 4000 give false.
        	long freeBytesNeeded = fileSystem.getFreeSpace(rootPath);
            
        	retValue = freeBytesNeeded > maxBytes;
        }
        // otherwise use the limit cache size
        else
        {
        	long freeBytesNeeded = fileSystem.getFreeSpace(rootPath);
        	
        	retValue = freeBytesNeeded > limitBytes;
        }
        
        
    	// The flag is reset once space is available, so the next shortage is reported again.
    	// reportNoSpace reads the flag before it is set below.
    	if ( retValue == true )
    	{
    		notEnoughSpace = false; // a later shortage will be reported again
    	}
    	else
    	{
    		// In case no space, report it once
    		reportNoSpace();
    		notEnoughSpace = true;
    	}
         
         return retValue;
         
    }

    @Override
    public long getTotalSize()
    {
        return getDirectorySize(rootPath);
    }

    @Override
    public String getPath(DataItemIdentifier key)
    {
        return getDataItemPath(key);
    }

    @Override
    public boolean exists(DataItemIdentifier key)
    {
        String filePath;

        // Compressed types are checked at dataset level, because their items are unpacked there.
        // Dataset keys check their directory; other keys check their file.
        if (isCompressed()) {
            filePath = getDatasetPath(key.getDatasetId());
        } else if (key.isDataset()) {
            filePath = getDataItemDirectory(key);
        } else {
            filePath = getDataItemPath(key);
        }

        // The exists result serves as the presence test. Only uncompressed types get the
        // touch step.
        boolean rc = fileSystem.exists(filePath);
        if (touchOnAccess && rc && !isCompressed()) {
            boolean touched = fileSystem.touch(filePath);
            DebugLog.logGuideInfo(LOG_PREFIX+"touchFile("+filePath+"): "+(touched?"SUCCESS":"FAILURE"));
        }

        DebugLog.logGuideInfo(LOG_PREFIX + "isDataItemAvailable(" 
                + key.toString() + "): " + (rc ? "YES" : "NO"));

        return rc;
    }

    /**
     * Returns the full local path name of the dataset directory which will
     * contain the item specified by the key.
     * 
     * @param key
     *            the record key.
     * @return the full local path name of containing directory.
     */
    protected String getDataItemDirectory(DataItemIdentifier key)
    {
        StringBuffer path = new StringBuffer();
        // Compressed types keep their archive items directly in rootPath, even though their
        // datasets have directories. For example, type 2 gives "/cache/abc" and type 0 gives
        // "/cache/ds1/abc".
        path.append(usesDatasetDirs() && !isCompressed()?getDatasetPath(key.getDatasetId()):rootPath);
        return path.toString();
    }

    protected boolean isCompressed()
    {
        return (dataType == 2
                || dataType == 3);
    }


    /**
     * Returns the full file path for an item specified by the key.
     * 
     * @param key
     *            the record key.
     * @return the full local path name of the file.
     */
    protected String getDataItemPath(DataItemIdentifier key)
    {
        return new StringBuffer(getDataItemDirectory(key)).append(listener.keyOf(key))
                                                           .toString();
    }

    /**
     * Schedules cache pruning in a separate thread.
     */
    protected synchronized void schedulePrune()
    {
        // At most one prune runs at a time. A request during a run is dropped, since that run
        // already prunes toward maxBytes.
        if (pruneThread == null) {
            pruneThread = new PruneThread(maxBytes);
            pruneThread.start();
        }
    }

    /**
     * Thread to handle deleting of directories, files and datasets.
     */
    private class DeleteThread extends ErrorReportingThread
    {
        private String[] datasetNames = null;

        private Vector directories;

        private Vector files;

        public DeleteThread(Vector directories)
        {
            super("Delete Thread");
            this.directories = directories;
        }

        public DeleteThread(Vector directories, String[] datasetNames)
        {
            this(directories);
            this.datasetNames = datasetNames;
        }
        
        public DeleteThread(Vector vDirectories, String[] datasetNames, Vector files)
        {
            this(vDirectories, datasetNames);
            this.files = files;
        }

        @Override
        public void run()
        {
            DebugLog.logGuideInfo(LOG_PREFIX + "DeleteThread: entering");

            // Directories are deleted first, then files. onRemove is sent only after both, and
            // only for dataset deletions.
            deleteDirectories(directories);
            deleteFiles(files);
            if (datasetNames != null && datasetNames.length > 0) {
                listener.onRemove(datasetNames, dataType);
            }
            directories = null;
            files = null;
            DebugLog.logGuideInfo(LOG_PREFIX + "DeleteThread: exiting");
        }
    }

    /**
     * Thread to prune the data cache to the target usage, deleting the
     * least recently modified files first.
     */
    private class PruneThread extends ErrorReportingThread
    {
        private class PruneEntry
        {
            public String name;

            public long size;

            public long lastModified;

            /**
             * Class to hold information about each item in the cache,
             * specifically, name, size and last accessed time.
             * 
             * @param name
             *            filesystem relative dataItem name.
             * @param size
             *            number of bytes.
             * @param lastModified
             *            last accessed time in milliseconds.
             */
            private PruneEntry(String name, long size, long lastModified)
            {
                this.name = name;
                this.size = size;
                this.lastModified = lastModified;
            }
        }

        private long targetBytes;

        public PruneThread(long targetBytes)
        {
            super("Prune Thread");
            this.targetBytes = targetBytes;

        }

        @Override
        public void run()
        {
            DebugLog.logGuideInfo(LOG_PREFIX + "PruneThread: entering for "
                    + rootPath + ", target usage is " + targetBytes + " bytes");

            String[] names = fileSystem.listFiles(rootPath);
            Vector entries = new Vector();

            for (int i = 0; i < (names != null ? names.length : 0); i++) {
                try {
                    String path = rootPath + names[i];
                    // Only plain files directly under rootPath are candidates. Dataset
                    // subdirectories are never pruned here.
                    if (!fileSystem.isDirectory(path)) {
                        entries.addElement(new PruneEntry(names[i],fileSystem.getLength(path), fileSystem.getTimestamp(path)));
                    }
                } catch (Exception e) {
                    DebugLog.logGuideError(e);
                }
            }

            HeapSorter.sort(entries, new ItemComparator()
            {
                @Override
                public int compare(Object obj1, Object obj2)
                {
                    // Sorts oldest first. Equal times compare as -1, so this comparator never
                    // returns 0.
                    if (((PruneEntry) obj1).lastModified <= ((PruneEntry) obj2).lastModified) {
                        return -1;
                    }else {
                        return 1;
                    }
                }
            });
            
            long usage = 0;
            Enumeration enumeration = entries.elements();
            while (enumeration.hasMoreElements())
            {
                PruneEntry entry = ((PruneEntry) enumeration.nextElement());
                String path  = rootPath + entry.name;
                // A false result is treated as a failed delete. That entry's size stays in the
                // usage.
                if (!fileSystem.delete(path)) {
                    DebugLog.logGuideInfo(LOG_PREFIX+"PruneThread: failed deleting "+path);
                    continue;
                }
                DebugLog.logGuideInfo(LOG_PREFIX+"PruneThread: deleted "+path);
                // Pruning stops as soon as usage reaches the target. Example: usage 1100, target
                // 1000 and an oldest file of 150 bytes give 950, and the loop stops.
                usage = addUsage(-entry.size);
                if (usage <= targetBytes) {
                    break;
                }
            }
            // If nothing was deleted, the logged usage is 0, not the actual usage.
            DebugLog.logGuideInfo(LOG_PREFIX+"PruneThread: exiting for "+rootPath+", updated usage is "+usage+" bytes");
            // Dropping the reference lets the next schedulePrune start a new thread.
            clearPruneThread();
        }
    }

    /**
     * Wrapper stream that passes each chunk read to the codec.
     */
    static class HashingInputStream extends ForwardingInputStream
    {
        private PayloadCodec hasher;

        public HashingInputStream(InputStream in, PayloadCodec hasher)
        {
            super(in);
            this.hasher = hasher;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException
        {
            int rc = super.read(b, off, len);
            // End of stream (-1) is returned without calling the codec.
            if (hasher == null || rc == -1) {
                return rc;
            }

            byte[] chunk = new byte[rc];
            System.arraycopy(b, off, chunk, 0, rc);
            byte[] decoded = hasher.encrypt(chunk);
            if (decoded != null) {
                System.arraycopy(decoded, 0, b, off, Math.min(decoded.length, rc));
            }
            return rc;
        }
    }

    private static class FileDataSource implements DataItem
    {
        private RecordManager fileFactory;

        private String path;

        public FileDataSource(RecordManager fileFactory, String path)
        {
            if (fileFactory == null) {
                throw new IllegalArgumentException("FileFactory is null");
            }
            this.fileFactory = fileFactory;
            this.path = path;
        }

        /**
         * @see com.jalnetec.nb.data.DataItem#getID()
         */
        @Override
        public String getID()
        {
            return path;
        }

        /**
         * @see com.jalnetec.nb.data.DataItem#getInputStream()
         */
        @Override
        public InputStream getInputStream()
        {
            try {
                // Any failure to open the record gives an empty stream, so callers read zero bytes
                // instead of getting an exception.
                return fileFactory.openRecordStream(path);
            } catch (Exception e) {
            }
            return new ByteArrayInputStream(new byte[]{});
        }

        /**
         * @see com.jalnetec.nb.data.DataItem#getURL()
         */
        @Override
        public String getURL()
        {
            return path;
        }
    }
}
