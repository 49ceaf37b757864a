/*
 * Runs one data-store operation at a time (store, retrieve or delete) by handing the work to a
 * DatastoreRequest worker and tracking whether it is still running. execute chooses the operation
 * from the selector's type. Each operation rejects a second start while inProgress is set, then
 * marks itself busy, tells the listener the request started, and starts the worker. The worker is
 * given this object and the listener, and clearState, cancelRequest or reset return this object to
 * idle.
 */
package evridor.sdk;

public class DataStoreRequest extends AbstractRequest3 {

    /**
     * Static, so all instances share one logger, and each constructor call replaces it.
     */
    static Logger2 LOGGER;
    private DatastoreRequest worker;
    private boolean inProgress = false;
    private RouteSearchListener listener;

    public DataStoreRequest(RouteSearchListener listener) {
        this.listener = listener;
        setLogger(Log2.createEntry(33554432L));
    }

    private static void setLogger(Logger2 coreLogger) {
        LOGGER = coreLogger;
    }

    private void deleteData(String[] params) {
        if (this.inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        // Set before onRequestStart and start, so any call back into this object during start-up
        // finds the request busy.
        this.inProgress = true;
        this.worker = new DatastoreRequest(params, this, this.listener, false);
        this.listener.onRequestStart(this);
        this.worker.start();
        LOGGER.logInfo("Deleting DataStore");
    }

    private void storeData(Payload[] entries, long offset) {
        if (this.inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        LOGGER.logInfo("Storing DataStore");
        this.inProgress = true;
        this.worker = new DatastoreRequest(entries, offset, this, this.listener);
        this.listener.onRequestStart(this);
        this.worker.start();
    }

    private void retrieveData(String[] params) {
        if (this.inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        LOGGER.logInfo("Retrieving DataStore");
        this.inProgress = true;
        this.worker = new DatastoreRequest(params, this, this.listener, true);
        this.listener.onRequestStart(this);
        this.worker.start();
    }

    public void reset() {
        this.inProgress = false;
        this.worker = null;
        this.listener = null;
    }

    @Override
    public void execute(RouteSelector routeSelector) {
        // A null selector is rejected up front. Any type other than 1, 2 or 3 returns without
        // starting work or notifying the listener.
        if (routeSelector == null) {
            throw new IllegalArgumentException("Input Prameter cannot be null");
        }
        switch (routeSelector.getType()) {
            case 1:
                storeData(routeSelector.getEntries(), routeSelector.getOffset());
                return;
            case 2:
                retrieveData(routeSelector.getNames());
                return;
            case 3:
                deleteData(routeSelector.getNames());
                return;
            default:
                return;
        }
    }

    /**
     * Unlike reset, this keeps the listener, so the object can run another operation. The worker
     * is dropped but not cancelled here.
     */
    void clearState() {
        this.inProgress = false;
        this.worker = null;
    }

    @Override
    public void cancelRequest() {
        // Does nothing when idle or when no worker exists. Otherwise it asks the worker to cancel
        // and drops it, without notifying the listener from here.
        if (this.inProgress && this.worker != null) {
            this.worker.cancel();
            this.worker = null;
            this.inProgress = false;
        }
    }

    @Override
    public boolean isRequestInProgress() {
        return this.inProgress;
    }
}
