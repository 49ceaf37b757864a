/*
 * Stores the data items of one dataset back to back in a single shared record file, and keeps each
 * item's start offset and byte length in a per-dataset FileStorage keyed by item id. writeStream
 * appends to that concat file, which stays cached in concatFile while consecutive writes belong to
 * the same dataset and is replaced when the dataset changes. getLocationCache and readBytes read
 * an item back as a window of the file, while exists and getSize rely on the stored metadata.
 * clear, removeAll and open drop the cached file so the next write reopens it.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.DataItem;
import com.jalnetec.pal.storage.Record;
import com.jalnetec.pal.storage.RecordCallback;
import com.jalnetec.pal.storage.RecordInputStream;
import com.jalnetec.pal.storage.RecordManager;
import com.jalnetec.pal.storage.RecordOutputStream;
import com.jalnetec.pal.storage.StorageException;
import com.jalnetec.io.LimitedInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDataStore extends DataStorageCache {

    /**
     * Record currently being appended to. Its data object holds the dataset id set in getTempPath,
     * which writeStream compares to detect a dataset switch. It is null before the first write and
     * after any reset or failed write.
     */
    private Record concatFile;

    /**
     * Only uncompressed, storage-backed configurations are accepted. Either other case throws
     * IllegalArgumentException after the superclass constructor has already run.
     */
    public FileDataStore(byte type, String databasePrefix, TileRequestListener listener, int storageCapacity, int split, boolean doNotSaveToStorage, PayloadCodec codec) {
        super(type, databasePrefix, listener, storageCapacity, split, doNotSaveToStorage, codec);
        if (isCompressed()) {
            throw new IllegalArgumentException("Don't support provided data type (i.e. Zip compressed):" + type);
        }
        if (doNotSaveToStorage) {
            throw new IllegalArgumentException("Don't support on-demand data");
        }
    }

    private FileStorage openRecordStore(String datasetId, boolean create) {
        return FileStorage.open(datasetId, create);
    }

    /**
     * Calls delete on the record and logs any RecordCallback failure instead of propagating it.
     * Null is ignored, so callers can pass concatFile unconditionally.
     */
    private void closeFile(Record file) {
        if (file != null) {
            String name = file.getName();
            try {
                file.delete();
            } catch (RecordCallback fre) {
                DebugLog.logGuideError("Can't close file: " + name);
                DebugLog.logGuideError(fre);
            }
        }
    }


    /**
     * Opens the concat record at the dataset's path, calling isReadable and commit first when it
     * is not open, then attaches the dataset id as its data. On failure it logs, releases the
     * record and returns null, which writeStream treats as a failed write.
     */
    private Record getTempPath(DataItemIdentifier req) {
        String logFile = getDataItemPath(req);

        Record host = null;

        try {

            host = fileSystem.openRecord(logFile);
            if (!host.isOpen()) {
                host.isReadable();
                host.commit();
            }
            host.setData(req.getDatasetId());

        } catch (RecordCallback fre) {
            DebugLog.logGuideError("Can't create file or directory: " + logFile);
            DebugLog.logGuideError(fre);
            closeFile(host);
            return null;
        }

        return host;
    }

    /**
     * Returns null for a null or dataset-level request, for an item with no stored bytes
     * (deserialize maps null to null), or when the store read fails. The store is opened without
     * creation, and remove runs in finally whether or not the read succeeded.
     */
    private FileMetadata readMetadata(DataItemIdentifier req) {

        if (req != null) {
            if (!req.isDataset()) {
                FileMetadata meta = null;
                try {
                    FileStorage rs = openRecordStore(req.getDatasetId(), false);
                    try {
                        meta = FileMetadata.deserialize(rs.getBytes(req.getDataitemId()));
                    } finally {
                        rs.remove();
                    }
                } catch (StorageException se) {
                    DebugLog.logGuideError("Cant' get File Metadata from Record store for " + req);
                    DebugLog.logGuideError(se);
                }
                DebugLog.logGuideDebug("Got FileMetadata for " + req.getDataitemId() + ": " + meta);
                return meta;
            }
        }
        return null;
    }

    /**
     * Dataset requests return the dataset's getTimestamp value, not a byte count. For an item the
     * size comes from its metadata, and is 0 when exists is false or no metadata is found.
     */
    @Override
    public long getSize(DataItemIdentifier req) {
        if (req.isDataset()) {
            return getTimestamp(req.getDatasetId());
        }
        long size = 0;
        if (exists(req)) {
            FileMetadata md = readMetadata(req);
            if (md != null) {
                size = md.getSize();
            }
            DebugLog.logGuideDebug("[DSH] getDataItemStorage(" + req.toString() + "): " + size + " bytes");
        }

        return size;
    }

    /**
     * Builds the key from type and dataset id only, leaving out the item id, so every item of a
     * dataset maps to the same concat file path.
     */
    @Override
    protected String getDataItemPath(DataItemIdentifier req) {
        StringBuffer sbuf = new StringBuffer(getDataItemDirectory(req));
        sbuf.append(listener.keyOf(DataItemIdentifier.create(req.getType(), req.getDatasetId())));
        return sbuf.toString();
    }

    /**
     * Drops the concat file before the superclass clears, so no later write appends to a record
     * opened before the clear.
     */
    @Override
    public void clear() {
        closeFile(concatFile);
        concatFile = null;
        super.clear();
    }

    /**
     * Deletes each named metadata store, logging failures and continuing. The concat file is
     * dropped once per entry, so an empty list leaves it in place.
     */
    @Override
    public void removeAll(String[] list) {
        for (int i = 0; i < list.length; i++) {
            try {
                FileStorage.deleteFile(list[i]);
            } catch (StorageException e) {
                DebugLog.logGuideError("Can't delete NimHashStore for " + list[i]);
                DebugLog.logGuideError(e);
            }
            closeFile(concatFile);
            concatFile = null;
        }
        super.removeAll(list);
    }

    /**
     * Returns true when the item is already stored or has been appended and recorded. Returns
     * false when the file can't be opened or any file or storage error occurs; for errors, onError
     * has already been called.
     */
    @Override
    public boolean writeStream(int reqId, DataItemIdentifier req, InputStream in) {
        // First check if we have file for this request;
        FileMetadata md = readMetadata(req);
        int size;
        long fileOffset;
        if (md != null) {
            // We have data item
            listener.onComplete(reqId, req, md.getSize());
            // A stored item is not rewritten: the listener gets the recorded size and the input
            // stream is left unread.
            return true;
        }
        try {
            // A concat file opened for another dataset is dropped, so this item is not appended to
            // the wrong dataset's file.
            if (concatFile != null) {
                String currDatasetId = (String) concatFile.getData();
                if (!req.getDatasetId().equals(currDatasetId)) {
                    DebugLog.logGuideDebug("Close concat file for old dataset: " + currDatasetId);
                    closeFile(concatFile);
                    concatFile = null;
                }
            }

            RecordOutputStream dsos;
            if (concatFile == null) {
                DebugLog.logGuideDebug("Open concat file for new dataset: " + req.getDatasetId());
                concatFile = getTempPath(req);

                if (concatFile == null) {
                    return false;
                }
                // For a freshly opened file the write starts at the value from getId, and the
                // stream is positioned there explicitly. A reused file instead continues at the
                // stream's current position.
                fileOffset = concatFile.getId();
                dsos = concatFile.openOutputStream();
                try {
                    dsos.seek(fileOffset);
                } catch (IOException e) {
                    throw new RecordCallback(12, "Can't set position for File Output stream", e);
                }
            } else {
                dsos = concatFile.openOutputStream();
                try {
                    fileOffset = dsos.getPosition();
                } catch (IOException e) {
                    throw new RecordCallback(12, "Can't get position from File Output stream", e);
                }
            }

            DebugLog.logGuideDebug(">>>>>>> " + req.getDataitemId() + ": offset=" + fileOffset);

            try {
                // Progress is reported as 0 before copying and as the copied byte count afterward,
                // both through onComplete.
                listener.onComplete(reqId, req, 0L);
                // The copied length is cast to int, matching the int size stored in FileMetadata.
                size = (int) StreamUtil2.copyStream(in, dsos);
                listener.onComplete(reqId, req, size);
                // Metadata is written only after the copy finishes, so a failed copy leaves no
                // entry and the item still reads as absent. The store is opened with create=true
                // because the dataset's first item may have no store yet.
                FileStorage rs = openRecordStore(req.getDatasetId(), true);
                try {
                    // Example: a 1000-byte item written at offset 4096 is recorded as (4096,
                    // 1000), and the next item of this dataset starts at 5096.
                    FileMetadata toUpdate = new FileMetadata(fileOffset, size);
                    rs.putBytes(req.getDataitemId(), toUpdate.serialize());
                } finally {
                    rs.remove();
                }
            } catch (RecordCallback fre) {
                // On a copy or metadata failure, setId is called with this item's start offset
                // before the error is rethrown. A failure there is only logged, so the original
                // error still propagates.
                try {
                    concatFile.setId(fileOffset);
                } catch (RecordCallback fre2) {
                    DebugLog.logGuideError("Can't truncate file to existed size");
                    DebugLog.logGuideError(fre2);
                }
                throw fre;
            } catch (StorageException se) {
                try {
                    concatFile.setId(fileOffset);
                } catch (RecordCallback fre2) {
                    DebugLog.logGuideError("Can't truncate file to existed size");
                    DebugLog.logGuideError(fre2);
                }
                // Storage errors are rewrapped as RecordCallback with code 12, so the outer
                // handler reports them the same way as file errors.
                throw new RecordCallback(12, "Can't persist file metadata information into Nim Store", se);
            }

            DebugLog.logGuideDebug("[DSH] storeDataItem(" + req.toString() + ") saved to " + concatFile.getName() + "; fileSize=" + size);
        } catch (RecordCallback e) {
            DebugLog.logGuideError("[DSH] storeDataItem(" + req.toString() + ") error downloading to " + concatFile.getName());
            closeFile(concatFile);
            concatFile = null;
            // Any RecordCallback, including those thrown above, drops the concat file. It is
            // reported to the listener as an NBException whose code is translated from the file
            // error code.
            listener.onError(reqId, req, new NBException(NBException.translateFileOperationErrorCode(e.getErrorCode()), e.getMessage(), e));
            return false;
        }
        return true;
    }

    /**
     * With metadata, returns a view of the item's byte range in the concat file. Without it,
     * returns a placeholder whose stream is empty and whose id and URL are the item id, so the
     * result is never null.
     */
    @Override
    public DataItem getLocationCache(final DataItemIdentifier req) {
        FileMetadata md = readMetadata(req);
        if (md != null) {
            String concatFile = getDataItemPath(req);
            return new FileDataItem(fileSystem, concatFile, req.getDataitemId(), md.getOffset(), md.getSize());
        }

        return new DataItem() {

            @Override
            public String getID() {
                return req.getDataitemId();
            }

            @Override
            public InputStream getInputStream() {
                return new ByteArrayInputStream(new byte[0]);
            }

            @Override
            public String getURL() {
                return req.getDataitemId();
            }
        };
    }


    /**
     * Reads the item fully in 1024-byte chunks. An item without metadata yields an empty array,
     * not null; null is returned only when reading throws IOException.
     */
    @Override
    public byte[] readBytes(DataItemIdentifier req) {
        byte[] data = null;
        DataItem locationCache = getLocationCache(req);
        if (locationCache != null) {
            InputStream in = null;
            ByteArrayOutputStream bos = null;
            try {
                in = locationCache.getInputStream();
                bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = in.read(buf, 0, buf.length)) != -1) {
                    bos.write(buf, 0, len);
                }
                bos.flush();
                data = bos.toByteArray();
            } catch (IOException ioe) {
                DebugLog.logGuideError(ioe);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }
        DebugLog.logGuideDebug("[DSH] getDataItem(" + req.toString() + "): " + ((data == null) ? "no data on file" : "returning " + data.length + " bytes"));
        return data;
    }

    /**
     * Only drops the cached concat file; the next writeStream reopens it through getTempPath.
     */
    @Override
    public void open() {
        closeFile(concatFile);
        concatFile = null;
    }


    /**
     * An item request is false without metadata, whatever the file system holds. A dataset
     * request, or an item with metadata, is true only if the concat file exists.
     */
    @Override
    public boolean exists(DataItemIdentifier req) {

        String concatFile = getDataItemPath(req);
        FileMetadata md = readMetadata(req);
        boolean result = (!req.isDataset() && md == null) ? false : fileSystem.exists(concatFile);
        DebugLog.logGuideDebug("[DSH] isDataItemAvailable(" + req.toString() + "): " + (result ? "YES" : "NO"));
        return result;
    }

    /**
     * Reads one item as a window of the shared file: for example, offset 4096 and length 1000
     * yield bytes 4096 to 5095, via a seek and a LimitedInputStream.
     */
    private static class FileDataItem implements DataItem {

        private long offset;
        private long length;
        private RecordManager fileFactory;
        private String path;
        private String id;

        public FileDataItem(RecordManager fileFactory, String path, String id, long offset, long length) {
            // The factory is required because getInputStream opens the file on each call. path,
            // id, offset and length are not checked.
            if (fileFactory == null) {
                throw new IllegalArgumentException("FileFactory is null");
            }
            this.fileFactory = fileFactory;
            this.path = path;
            this.offset = offset;
            this.length = length;
            this.id = id;
        }

        @Override
        public String getID() {
            return id;
        }

        /**
         * Opens a new stream on each call. Any failure, including the seek, closes the opened
         * stream and returns an empty stream instead of throwing.
         */
        @Override
        public InputStream getInputStream() {
            RecordInputStream in = null;
            try {
                in = fileFactory.openRecordStream(path);
                in.seek(offset);
                return new LimitedInputStream(in, length);
            } catch (Exception e) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                return new ByteArrayInputStream(new byte[0]);
            }
        }

        @Override
        public String getURL() {
            return id;
        }

    }

    /**
     * Per-item record, 12 bytes when serialized: an 8-byte offset followed by a 4-byte size, in
     * DataOutputStream's big-endian order.
     */
    private static class FileMetadata {

        private final long offset;
        private final int size;

        public FileMetadata(long offset, int size) {
            this.offset = offset;
            this.size = size;
        }

        /**
         * Input shorter than 12 bytes makes the reads throw an IOException, which is logged and
         * also gives null. Bytes past the first 12 are ignored.
         */
        public static FileMetadata deserialize(byte[] data) {
            if (data == null) {
                return null;
            }
            ByteArrayInputStream bin = null;
            DataInputStream din = null;

            try {
                bin = new ByteArrayInputStream(data);
                din = new DataInputStream(bin);
                return new FileMetadata(din.readLong(), din.readInt());
            } catch (IOException e) {
                DebugLog.logGuideError("Can't deserialize FileMetedata");
                DebugLog.logGuideError(e);
            } finally {
                try {
                    if (bin != null) bin.close();
                } catch (IOException e) {
                    DebugLog.logGuideError("Can't close stream for FileMatadata deserialize. Ignore it.");
                }
                try {
                    if (din != null) din.close();
                } catch (IOException e) {
                    DebugLog.logGuideError("Can't close stream for FileMatadata deserialize. Ignore it.");
                }
            }
            return null;
        }

        /**
         * Returns null only if writing to the in-memory stream throws.
         */
        public byte[] serialize() {
            DataOutputStream out = null;
            try {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                out = new DataOutputStream(bout);
                out.writeLong(offset);
                out.writeInt(size);
                out.flush();
                return bout.toByteArray();
            } catch (IOException e) {
                DebugLog.logGuideError("Can't serialize FileMetedata");
                DebugLog.logGuideError(e);
            } finally {
                try {
                    if (out != null) out.close();
                } catch (IOException e) {
                    DebugLog.logGuideError("Can't close stream for FileMatadata deserialize. Ignore it.");
                }
            }
            return null;
        }

        public long getOffset() {
            return offset;
        }

        public int getSize() {
            return size;
        }

        @Override
        public String toString() {
            return "offset=" + offset
                    + "; size=" + size;

        }

    }

}
