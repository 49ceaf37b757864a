/*
 * Storage contract keyed by path-like strings. It covers space queries for internal and external
 * storage, file and directory operations such as create, rename, delete, touch and list, and raw
 * byte and line reads. It also opens records and record streams, and runs bulk work through
 * addStream, unzip and deleteAll, where addStream and deleteAll report through
 * RecordManagerListener callbacks.
 */
package com.jalnetec.pal.storage;

import java.io.InputStream;
import java.util.Vector;

public interface RecordManager {

    /**
     * Sentinel value -1 for an id that does not refer to any record.
     */
    public static final int INVALID_ID = -1;

    /**
     * Callbacks given to addStream or passed per key to deleteAll; onProgress reports a
     * long.
     */
    public interface RecordManagerListener {

        public void onOpen();

        public void onError(RecordCallback callback);

        public void onProgress(long progress);

        public void onStart();

        public void onComplete();
    }

    long getExternalUsedSpace();

    long getInternalUsedSpace();

    long getExternalFreeSpace();

    long getInternalFreeSpace();

    long getLength(String key);

    long getTimestamp(String key);

    long getFreeSpace(String key);

    boolean makeDirectories(String key);

    boolean isDirectory(String key);

    boolean delete(String key);

    boolean rename(String key, String value);

    String getDatabasePath(String key);

    boolean createFile(String key, int value);

    boolean writeBytes(String key, byte[] data, int offset, int length);

    boolean exists(String key);

    byte[] readBytes(String key);

    boolean isExternalStorageMounted();
    
    Record openRecord(String key);

    RecordInputStream openRecordStream(String key); 
    
    Vector moveAside(String path);

    void setAssetUriPrefix(String key);

    String[] listFiles(String filter);

    String[] readLines(String prefix);

    boolean touch(String path);

    int addStream(String key, InputStream is, RecordManagerListener callback);

    int unzip(String key, String value);

    void deleteAll(String key, RecordManagerListener listener);

}
