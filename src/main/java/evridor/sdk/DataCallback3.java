package evridor.sdk;

import com.jalnetec.nb.NBException;

import java.io.InputStream;

/**
 * Callbacks for one data item, each identified by a version number and a DataItemIdentifier.
 */
public interface DataCallback3 {
    String getCacheKey(int version, DataItemIdentifier objectname);

    void onComplete(int size, DataItemIdentifier stmt, boolean enc);

    void onError(int version, DataItemIdentifier objectname, NBException exception);

    boolean onData(int version, DataItemIdentifier objectname, InputStream inputstream);
}
