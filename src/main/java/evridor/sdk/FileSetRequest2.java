/*
 * Serves fileset requests from a cache of TpsFileset objects shared by every instance, built
 * against a TemplateLibrary read once from the StreamSource. execute answers one request from the
 * cache and throws when there is neither a saved copy nor inline data. setResults caches every
 * request in a batch and then starts a FilesetDownloadRequest. handleResponse saves a received
 * tree into the cached fileset named by the response. inProgress prevents overlapping batches, and
 * setState 2 empties the cache.
 */
package evridor.sdk;

import com.jalnetec.nb.ShortCallback;
import com.jalnetec.request.core.NavRequestException;
import com.jalnetec.request.core.RequestBatch;
import com.jalnetec.request.core.RequestData;
import com.jalnetec.request.core.RequestHandler;
import com.jalnetec.request.core.Response;
import com.jalnetec.request.core.ResponseListener;
import com.jalnetec.request.core.StreamSource;
import com.jalnetec.binary.Node;
import com.jalnetec.binary.TemplateLibrary;
import com.jalnetec.binary.TemplateLibraryReader;
import com.jalnetec.binary2.StringAttributes;

import java.util.Hashtable;

public class FileSetRequest2 extends RequestHandler implements ShortCallback {

    /**
     * Keyed by request name and static, so all instances share the same entries.
     */
    private static Hashtable filesetCache = new Hashtable();
    /**
     * Built through the private constructor, which registers it as a NavCore listener; its
     * listener and callback stay null.
     */
    static FileSetRequest2   instance     = new FileSetRequest2();
    private static TemplateLibrary context;
    private FileSetRequest   currentTask;
    private boolean          inProgress = false;
    private ResponseListener listener;
    private StreamSource     callback;

    private FileSetRequest2() {
        NavCore.getInstance().addListener(this);
    }

    public FileSetRequest2(ResponseListener listener,
            StreamSource callback) {
        this.listener = listener;
        this.callback = callback;
    }

    private static void setContext(TemplateLibrary context) {
        FileSetRequest2.context = context;
    }

    private void prefetchAll(RequestData[] requests) {
        for (int i = 0; i < requests.length; i++) {
            lookup(requests[i], true);
        }
    }

    private TemplateLibrary getContext() {
        if (context == null) {
            // Reads the library once and drops the stream source; later calls on any instance
            // reuse the static context.
            setContext(TemplateLibraryReader.read(callback.openStream()));
            callback = null;
        }
        return context;
    }

    @Override
    public Response execute(RequestData data) throws NavRequestException {
        // Only requests without inline data ask for a persistent cache entry.
        TpsFileset fileset = lookup(data, data.getData() == null);
        if (!fileset.isSaved() && data.getData() == null) {
            throw new NavRequestException("Fileset " + data.getName()
                    + " doesnot exist. ");
        }
        return fileset;
    }

    /**
     * Returns a saved cached entry unchanged and otherwise builds a new one. The new entry is
     * cached when persistence is requested or an unsaved entry already held the name. A new name
     * with requiresPersistent false yields an uncached object.
     */
    TpsFileset lookup(RequestData data, boolean requiresPersistent) {
        TpsFileset result = (TpsFileset) filesetCache.get(data.getName());
        if (result != null && result.isSaved()) return result;

        boolean needsCaching = (result != null);
        result = new TpsFileset(data, getContext());
        if (requiresPersistent || needsCaching) {
            filesetCache.put(data.getName(), result);
        }
        return result;
    }

    void reset() {
        inProgress = false;
    }

    @Override
    public void setResults(RequestBatch batch) {
        // Only one batch may run at a time; finish, reset or cancelRequest clears the flag.
        if (inProgress) throw new IllegalStateException(
                "Another request is in progress");
        RequestData[] requests = batch.getRequests();
        // Every batch name is put into the cache before downloading, because handleResponse finds
        // its fileset by name there.
        prefetchAll(requests);
        currentTask = new FilesetDownloadRequest(listener, requests,
                this);
        listener.onRequestStart(this);
        inProgress = true;
        currentTask.start();
    }

    public void setCallback(StreamSource callback) {
        this.callback = callback;
    }

    void handleResponse(Node response) {
        String fileset = StringAttributes.getStringOrEmpty(response, "name");
        TpsFileset filesetHandler = (TpsFileset) filesetCache.get(fileset);
        // The listener decides per request whether the tree is saved and reported.
        if (listener.shouldHandle(filesetHandler.getRequest(), this)) {
            filesetHandler.saveTree(response);
            listener.onResponse(filesetHandler, this);
            filesetHandler.setOffline(false);
        }
    }

    void finish() {
        inProgress = false;
    }

    @Override
    public void setState(short stateId) {
        // State 2 clears the cache, state 1 does nothing, and any other value throws.
        if (stateId == 2) {
            if (filesetCache != null) {
                filesetCache.clear();
            }
        } else if (stateId != 1) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void cancelRequest() {
        if (inProgress && currentTask != null) {
            currentTask.cancel();
        }
        // Clears the flag even when nothing was running.
        inProgress = false;
    }

    @Override
    public boolean isRequestInProgress() {
        return inProgress;
    }
}
