/*
 * Creates file-based record stores in the application's private files directory, serving as a
 * RecordStoreFactory. One shared instance exists; the context passed to the first getInstance call
 * is kept and later contexts are ignored.
 */
package evridor.sdk;

import android.content.Context;

import com.jalnetec.pal.storage.IndexedRecordStore;
import com.jalnetec.pal.storage.RecordStoreEngine;
import com.jalnetec.pal.storage.RecordStoreFactory;
import com.jalnetec.pal.storage.StorageException;

import java.io.IOException;

public class FileSystemProvider implements RecordStoreFactory {

    private static FileSystemProvider instance;

    private Context context;
    private String filesDir="";

    private FileSystemProvider(Context c){
        context=c;
        // Absolute path of the app's files directory, followed by a slash.
        filesDir=context.getFilesDir().getAbsolutePath().concat("/");
    }

    public static final FileSystemProvider getInstance(Context context) {
        if (instance == null) {
            instance = new FileSystemProvider(context);
        }
        return instance;
    }

    @Override
    public RecordStoreEngine openStore(String name, boolean create) {
        // A store whose index is not ready is reported as not found; that exception is caught
        // below and rethrown with the same message, so every failure reaches the caller as a
        // StorageException.
        try {
            FileRecordStore store = new FileRecordStore(filesDir, name, create);
            if (store.isIndexReady()){
                return store;
            }else{
                throw new StorageException(name+" Not found");
            }
        } catch (Exception e) {
            throw new StorageException(e.getMessage());
        }
    }

    @Override
    public void deleteStore(String name) {

        try {
            FileRecordStore store = new FileRecordStore(filesDir, name, false);
            // A store without a ready index is left alone, so deleting a missing store does
            // nothing.
            if (store.isIndexReady()) {
                store.deleteStore();
            }
        } catch (IOException e) {
            throw new StorageException(e.getMessage());
        }

    }

    @Override
    public IndexedRecordStore openIndexedStore(String name, boolean create) {
        try {
            return new FileStore(context, name, create);
        } catch (IOException e) {
            throw new StorageException(e);
        }
    }
}
