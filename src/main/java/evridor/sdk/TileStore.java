/*
 * Keeps tiles as records under a store directory, each written with a fixed 52-byte header ahead
 * of the tile body. Loaded tiles are remembered in a table keyed by content id. storeTile first
 * evicts records once the tracked size reaches the limit, then streams a HeaderStream into a
 * temporary record, removes any existing record and renames the temp into place, updating the
 * table and currentSize. getTile checks the table first, then falls back to the record store and
 * parses the header into a CachedFileSource. Puts and removes on headerCache happen under its
 * lock.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.pal.storage.RecordManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class TileStore implements TileStore2 {
    /**
     * Header layout: bytes 0-33 hold one string field and bytes 34-51 the other, each padded with
     * zero bytes, so HEADER_SIZE is 34 + 18 = 52.
     */
    protected static final int VERSION_FIELD_SIZE = 34;
    protected static final int VERSION_MAX_LENGTH = 18;
    public static final int HEADER_SIZE = VERSION_FIELD_SIZE + VERSION_MAX_LENGTH;
    protected static final int UNUSED_FLAG = 0x0;
    protected static String LOG_PREFIX = "[Tile Store Impementation] ";
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * Set on the first eviction and kept for this object's life; -1 means it has not been computed
     * yet.
     */
    private int maxSizeBytes = -1;
    private final int sizeLimitMb;
    private final String storeKey;
    private final RecordManager fileStore;
    private final Hashtable headerCache; //<contentId, FileSource>
    /**
     * Running byte total of the store directory: seeded in the constructor, raised by storeTile
     * and lowered by evictIfOverLimit.
     */
    protected long currentSize;

    public TileStore(int sizeLimitMb, String storeKey) {
        this.sizeLimitMb = sizeLimitMb;
        this.storeKey = storeKey;
        // Records come from the shared app configuration's record manager, so NavCore must be set
        // up before a TileStore is built.
        this.fileStore = NavCore.getInstance().getAppConfig().getRecordManager();
        this.headerCache = new Hashtable();

        if (!fileStore.exists(storeKey)) {
            fileStore.makeDirectories(storeKey);
        }

        // The count starts from the directory's reported length, so records left from earlier runs
        // count toward the limit.
        this.currentSize = fileStore.getLength(storeKey);
    }

    /**
     * Recursive: tries storeName.tmp0, .tmp1, and so on. Returns the first name for which
     * exists returns false.
     */
    private String findFreeTempName(String storeName, int i) {
        // For example, with x.tmp0 and x.tmp1 taken, a call with 0 recurses twice and returns
        // x.tmp2; recursion depth grows with the number of taken names.
        String tempName = storeName + ".tmp" + i;
        if (fileStore.exists(tempName)) {
            return findFreeTempName(storeName, i + 1);
        } else {
            return tempName;
        }
    }

    protected static void logException(Exception e1) {
        DebugLog.logTraceError(e1);
    }

    protected static void logInfo(Object o) {
        DebugLog.logTimingInfo(LOG_PREFIX + o);
    }

    private void evictIfOverLimit() {
        // The limit is in bytes: sizeLimitMb 5 gives 5 * 1048576 = 5242880. The product is
        // computed as a long, so large limits stay positive.
        if (currentSize < (long) sizeLimitMb * MEGABYTE) {
            return;
        }
        if (maxSizeBytes < 0) {
            // Computed once from the file count at that moment, so 100 files give (int)(0.3 * 100)
            // = 30, the value passed to RecentItemsStore.
            maxSizeBytes = (int) (0.3 * fileStore.listFiles(storeKey).length);
        }
        RecentItemsStore rit = new RecentItemsStore(maxSizeBytes, storeKey);
        // Each returned name is treated as a content id and turned into a full path before
        // getLength and delete.
        String[] store = rit.getAll();
        for (int i = 0; i < store.length; i++) {
            // skip file names in cache
            if (!headerCache.containsKey(store[i])) {
                // remove file
                long length = fileStore.getLength(getFullPath(store[i]));
                // currentSize drops by the record length only when delete returns true.
                if (fileStore.delete(getFullPath(store[i]))) {
                    currentSize -= length;
                }
            }
        }
    }

    protected static void logWarning(Object o) {
        DebugLog.logTimingError(LOG_PREFIX + o);
    }

    protected static void logError(Object o) {
        DebugLog.logTimingDebug(LOG_PREFIX + o);
    }

    /**
     * Returns contentid + ".tmp" unless exists(contentid) returns true. In that case it
     * returns a numbered name from findFreeTempName.
     */
    private String getTempName(String contentid) {
        if (fileStore.exists(contentid)) {
            return findFreeTempName(contentid, 0);
        }
        return contentid + ".tmp";
    }

    @Override
    public ResourceStream getTile(String contentId) {
        // An empty id is rejected just like null, with the same message.
        if ((contentId == null) || "".equals(contentId)) {
            throw new IllegalArgumentException("Null Content Id");
        }
        //find first in cache
        ResourceStream tile = this.getCachedTile(contentId);
        if (tile != null)
            return tile;

        //find in file system
        String fullPath = getFullPath(contentId);
        if (!fileStore.delete(fullPath)) {
            logError("Trying to get " + fullPath + ", but failed");
            return null;
        }
        fileStore.touch(fullPath);

        DataInputStream streamInput = null;
        try {
            streamInput = new DataInputStream(fileStore.openRecordStream(fullPath));
            // readFully throws EOFException, caught below as an IOException, when the record is
            // shorter than 52 bytes.
            byte[] header = new byte[HEADER_SIZE];
            streamInput.readFully(header);
            // The first 34 bytes become the key as they are, zero padding included, decoded with
            // the platform default charset.
            String key = new String(header, 0, VERSION_FIELD_SIZE);
            int start = VERSION_FIELD_SIZE;
            // The second field stops at its first zero byte or at byte 52, so a 6-char value
            // followed by zeros gives a 6-char string.
            while ((start < HEADER_SIZE) && (header[start] != 0)) {
                start++;
            }
            String tempKey = new String(header, VERSION_FIELD_SIZE, start - VERSION_FIELD_SIZE);
            CachedFileSource cachedFile = new CachedFileSource(contentId, key, tempKey, storeKey, HEADER_SIZE);
            if (cachedFile != null) {
                synchronized (headerCache) {
                    // Caching the parsed source lets later calls return through getCachedTile
                    // without reading the header again.
                    headerCache.put(contentId, cachedFile);
                }
                return cachedFile;
            }
            return cachedFile;

        } catch (IOException e) {
            logWarning("Decode NBM file header failure!");
            logException(e);
            return null;
        } finally {
            if (streamInput != null) {
                try {
                    streamInput.close();
                } catch (IOException e1) {
                    logError(e1);
                }
            }
        }
    }

    @Override
    public void clearAll() {
        // Deletes everything under storeKey with no listener; stale headerCache entries are later
        // dropped by the exists check in getCachedTile.
        fileStore.deleteAll(storeKey, (RecordManager.RecordManagerListener)null);
    }

    //==================================================================
    protected static class HeaderStream extends InputStream {
        private int position;
        private final char[] versionChars;
        private final char[] contentChars;
        private InputStream body;

        public HeaderStream(String id, String version, InputStream body) {
            versionChars = version.toCharArray();
            contentChars = id.toCharArray();
            // Only the first argument is checked, and it fills the bytes after the version field.
            // A second argument shorter than 34 chars is padded with zeros by read().
            if (contentChars.length > VERSION_MAX_LENGTH) {
                if (body != null) {
                    try {
                        body.close();
                    } catch (IOException e) {
                        logException(e);
                    }
                }
                throw new IllegalArgumentException("Too long Version Number");
            }
            this.body = body;
        }

        public HeaderStream(ResourceStream resource) throws IOException {
            // Passes getVersion as the id and getChecksum as the version, so the length check
            // applies to the version, which fills bytes 34-51, while the checksum fills bytes
            // 0-33.
            this(resource.getVersion(), resource.getChecksum(), resource.openStream());
        }

        @Override
        public void close() throws IOException {
            body.close();
        }

        @Override
        public int read() throws IOException {
            int ret = 0;
            // For example, with a 10-char version array, position 12 returns 0, and position 40
            // returns index 6 of the content array if it is that long.
            if (position < VERSION_FIELD_SIZE) {
                if (position < versionChars.length) {
                    ret = versionChars[position];
                }
            } else if ((position >= VERSION_FIELD_SIZE) && (position < HEADER_SIZE)) {
                int index = position - VERSION_FIELD_SIZE;
                if (index < contentChars.length) {
                    ret = contentChars[index];
                }
            } else {
                // Past the header, position no longer advances and every read goes straight to the
                // body, including its -1 at the end.
                return body.read();
            }
            position++;
            return ret;
        }
    }

    protected ResourceStream getCachedTile(String contentId) {
        synchronized (headerCache) {
            // find out whether we already have this file
            CachedFileSource cachedFile = (CachedFileSource) headerCache.get(contentId);
            if (cachedFile != null) {
                // The exists check catches records removed outside this table, such as by eviction
                // or clearAll; the stale entry is removed and the caller goes on to the store.
                if (cachedFile.exists()) {
                    fileStore.touch(getFullPath(contentId));
                    logInfo("Hit in cache! Tile = " + cachedFile);
                    return cachedFile;
                } else {
                    logWarning(cachedFile + " in cache, but has been removed in storage.");
                    headerCache.remove(contentId);
                }
            }
        }

        return null;
    }

    @Override
    public void storeTile(ResourceStream tile) throws NBException {
        // Eviction runs before the write, so the new tile's size is not part of this check.
        evictIfOverLimit();

        String tileId = tile.getName();
        String fullPath = getFullPath(tileId);
        // The temp name is built from the full path, so the temp record lives in the same
        // directory as the final one.
        String tempName = getTempName(fullPath);

        HeaderStream streamInput = null;
        try {
            streamInput = new HeaderStream(tile);

            // A result of 0 means the write worked; any other code removes the partial temp record
            // and is mapped to an NBException code.
            int result = fileStore.addStream(tempName, streamInput, null);
            if (result != 0) {
                logError("Exception Happened When Saving " + tempName);
                fileStore.delete(tempName);
                int errorCode = NBException.translateFileOperationErrorCode(result);
                throw new NBException(errorCode);
            } else {
                streamInput.close();
            }

            // An existing record is removed first so the rename has a free target; if that removal
            // fails, the method throws code 6506.
            if (fileStore.exists(fullPath)) {
                if (!fileStore.delete(fullPath)) {
                    logError("Unable to remove file " + fullPath);
                    throw new NBException(6506);
                }
            }

            // The temp record is moved to fullPath through rename. The cache entry and
            // currentSize are updated only when that returns true.
            if (fileStore.rename(tempName, fullPath)) {
                CachedFileSource cachedFile = new CachedFileSource(tile, storeKey, HEADER_SIZE);
                synchronized (headerCache) {
                    headerCache.put(tileId, cachedFile);
                }
                long length = fileStore.getLength(fullPath);
                // currentSize grows by the renamed record's full length, header included.
                currentSize += length;
            } else {
                logError("Unable to rename file [" + tempName + "] to [" + fullPath + "]");
                throw new NBException(6507);
            }
        } catch (IOException e) {
            // An IOException from opening the tile stream or from closing it removes the temp
            // record, then surfaces as NBException 9500 with the cause attached.
            logException(e);
            fileStore.delete(tempName);
            throw new NBException(9500, "Cannot read the tile InputStream", e);
        } finally {
            if (streamInput != null) {
                try {
                    streamInput.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public void removeTile(ResourceStream resourceStream) throws NBException {
        synchronized (headerCache) {
            // The table entry is dropped first so that getCachedTile cannot return the old source.
            headerCache.remove(resourceStream.getName());
        }
        String fullpath = getFullPath(resourceStream.getName());
        InputStream streamInput = fileStore.openRecordStream(fullpath);
        try {
            // Skipping HEADER_SIZE bytes leaves the stream at the body, which storeTile then wraps
            // in a new header built from resourceStream.
            streamInput.skip(HEADER_SIZE);
            // store the body again, without its old header
            storeTile(new LocalTile(resourceStream, streamInput, false));
        } catch (IOException e1) {
            // Only IOException is caught here; an NBException from storeTile reaches the caller
            // after the finally block closes the stream.
            logError("Met Exception " + e1 + " when skipping file " + fullpath);
        } finally {
            try {
                if (streamInput != null) {
                    streamInput.close();
                }
            } catch (IOException e1) {
                logError("Unable to close stream " + fullpath);
            }
        }
    }

    protected String getFullPath(String contentId) {
        // Every record path is storeKey, a slash, then the id, so storeKey "tiles" and id "12"
        // give "tiles/12".
        return storeKey + "/" + contentId;
    }
}
