package evridor.sdk;

import com.jalnetec.nb.NBException;

import java.io.InputStream;

/**
 * Callbacks for one data item, each identified by a queue level and a DataItemIdentifier.
 */
public interface DataCallback3 {
    String getDownloadUrl(int level, DataItemIdentifier item);

    void onComplete(int level, DataItemIdentifier item, boolean success);

    void onError(int level, DataItemIdentifier item, NBException exception);

    boolean onData(int level, DataItemIdentifier item, InputStream stream);
}
