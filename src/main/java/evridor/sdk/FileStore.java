/*
 * Record store that keeps each record as one file, named by its key, under a directory from
 * Context.getDir. putBytes replaces any existing file with the whole array, getBytes reads a file
 * back in full, and hasKey checks that the file exists. These three first check the open flag from
 * FileRecordStore and throw StorageException when the store is closed; I/O failures are rethrown
 * as StorageException carrying only the original message.
 */
package evridor.sdk;

import android.content.Context;

import com.jalnetec.pal.storage.IndexedRecordStore;
import com.jalnetec.pal.storage.StorageException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores each record as a file under an app directory.
 */
public class FileStore extends FileRecordStore implements IndexedRecordStore {

    /**
     * getDir creates the directory named by encrypter if needed; its absolute path gets a trailing
     * slash before being passed up with the same name and the writable flag.
     */
    FileStore(Context context, String encrypter, boolean writable) throws IOException {
        super(context.getDir(encrypter, Context.MODE_APPEND).getAbsolutePath().concat("/"), encrypter, writable);
    }

    public void putBytes(String uri, byte[] data) {
        if (!open) {
            throw new StorageException("Store is closed");
        }

        try {
            File file = new File(baseDirectory, uri);
            // The old file is deleted and recreated, so the record holds only the new bytes.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            DataOutputStream writer = new DataOutputStream(new FileOutputStream(file));
            try {
                writer.write(data);
                writer.flush();
            } finally {
                // Closing in finally releases the file handle even when the write fails.
                writer.close();
            }
        } catch (Exception e) {
            throw new StorageException(e.getMessage());
        }
    }

    /*
     * The InputStream is closed in all paths
     */
    public byte[] getBytes(String uri) {
        if (open) {
            try {
                File file = new File(baseDirectory, uri);
                DataInputStream dis = new DataInputStream(new FileInputStream(file));
                try {
                    // The buffer is sized from the file length, so an empty file yields a
                    // zero-length array; readFully throws EOFException if fewer bytes arrive.
                    byte[] retval = new byte[(int) file.length()];
                    dis.readFully(retval);
                    return retval;
                } finally {
                    dis.close();
                }
            } catch (IOException e) {
                // A missing key surfaces here as FileNotFoundException, itself an IOException, and
                // leaves as StorageException.
                throw new StorageException(e.getMessage());
            }
        } else {
            throw new StorageException("Store Closed");
        }
    }

    /**
     * TODO Not Implemented
     */
    public void setCapacity(int capacity) {
        throw new UnsupportedOperationException("Method not implemented");
    }

    // checks whether the record's file exists
    public boolean hasKey(String key) {
        if (open) {
            try {
                File file = new File(baseDirectory, key);
                return file.exists();
            } catch (Exception e) {

            }
        } else {
            throw new StorageException("Store Closed");
        }

        return false;
    }

    /**
     * TODO Not Implemented
     */
    public void setSourceId(int newCapacity) {
        throw new UnsupportedOperationException("Method not implemented");
    }

}
