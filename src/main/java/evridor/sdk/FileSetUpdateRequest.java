/*
 * Runs a batch of fileset requests on a FilesetStatusRequest worker and tracks one batch at a time
 * through the inProgress flag. submitBatch notifies the listener, sets the flag and starts the
 * worker. The worker is expected to call back into updateFileSetStatus and deliverResults.
 * updateFileSetStatus compares a stored fileset's timestamp and saved state with the server's
 * lastModified to decide whether an update is needed.
 */
package evridor.sdk;

import com.jalnetec.request.core.BatchHandler;
import com.jalnetec.request.core.BatchListener;
import com.jalnetec.request.core.RequestBatch;
import com.jalnetec.request.core.RequestData;
import com.jalnetec.request.core.StreamSource;

public class FileSetUpdateRequest extends BatchHandler {

    private BatchListener callback;

    private boolean inProgress = false;

    private FileSetRequest worker;

    public FileSetUpdateRequest(BatchListener handler, StreamSource fileManager) {
        callback = handler;
        // The stream source is set on the static FileSetRequest2 instance, so it applies to every
        // user of that instance.
        FileSetRequest2.instance.setCallback(fileManager);
    }

    /**
     * Clears the flag without calling any listener, unlike deliverResults.
     */
    void markIdle() {
        inProgress = false;
    }

    /* Marks whether the fileset of the request needs an update. */
    void updateFileSetStatus(RequestData request, String name, long lastModified) {
        if (request == null) {
            return;
        }
        TpsFileset set = null;
        boolean dirty = true;
        try {
            // A failed lookup is ignored and leaves set null, which counts as needing an update.
            set = FileSetRequest2.instance.lookup(request, false);
        } catch (Exception e) {
        }

        // For example, a stored timestamp of 100 against a server lastModified of 200 gives true;
        // equal timestamps with a saved fileset give false.
        dirty = ((set == null) || set.getTimestamp() < lastModified || set.isSaved() != true);

        request.setCached(dirty);
        if (FeatureFlags.debugLogging) {
            Log2.log("updateStatus : --------------------", 16384L, (byte) 8);
            Log2.log("updateStatus : fileset name   : " + name, 16384L, (byte) 8);

            Log2.log("updateStatus : null fileset   : " + (set == null), 16384L,
                    (byte) 8);
            Log2.log("updateStatus : server t.s.    : " + lastModified, 16384L,
                    (byte) 8);
            Log2.log("updateStatus : native t.s.    : "
                    + (set != null ? String.valueOf(set.getTimestamp()) : "n/a"), 16384L,
                    (byte) 8);
            Log2.log("updateStatus : exists         : "
                    + (set != null ? String.valueOf(set.isSaved()) : "n/a"), 16384L,
                    (byte) 8);
            Log2.log("updateStatus : updateRequired : " + dirty, 16384L, (byte) 8);
            Log2.log("updateStatus : raw fs loaded  : " + request.isPending(), 16384L,
                    (byte) 8);
        }
        // Only an existing fileset that needs updating is marked offline; others are left
        // unchanged.
        if (set != null) {
            if (dirty)
                set.setOffline(dirty);

        }
    }

    @Override
    public void submitBatch(RequestBatch aBatch) {
        // A second batch is refused until deliverResults, markIdle or cancelRequest clears the
        // flag.
        if (inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }

        RequestData[] requests = aBatch.getRequests();
        worker = new FilesetStatusRequest(callback, requests, this);
        callback.onRequestStart(this);
        inProgress = true;
        worker.start();
    }

    /**
     * The flag is cleared before the callbacks, so a listener can submit a new batch from inside
     * them.
     */
    void deliverResults(RequestData[] requests) {
        inProgress = false;
        callback.onBatchComplete(requests, this);
        callback.onRequestComplete(this);
    }

    @Override
    public void cancelRequest() {
        // The worker is cancelled only while a batch runs, but the flag is cleared in every case.
        if (inProgress && worker != null) {
            worker.cancel();
        }
        inProgress = false;
    }

    @Override
    public boolean isRequestInProgress() {
        return inProgress;
    }

}
