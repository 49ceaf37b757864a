package evridor.sdk;

import com.jalnetec.nb.NavEngine;

/**
 * Runs one metadata request at a time on a MetadataRequestHandler worker; busy blocks overlapping
 * requests.
 */
public class MetadataRequestManager extends RequestFactoryBase {

    private boolean busy;
    private MetadataRequestHandler worker;
    private SearchResultListener4 listener;

    /**
     * Creates a Metadata queryHandler instance.
     * 
     * @param l
     *            the inputlistener used for listening search results.
     * @param c
     *            the context
     * @throws IllegalArgumentException
     *             if input listener is null or the context is invalid.
     */
    public MetadataRequestManager(SearchResultListener4 l, NavEngine c) {
        // The context is only validated, never stored.
        if (l == null) {
            throw new IllegalArgumentException("MetadataSource listener cannot be null");
        }

        if (c == null || !c.isValid()) {
            throw new IllegalArgumentException("Invalid Context");
        }

        listener = l;
    }

    /**
     * Does nothing; in particular it does not clear busy.
     */
    public void reset() {
    }

    /**
     * Initiates a lookup.
     */
    @Override
    public void handle(MetadataSourceQuery query) {
        // The busy check runs first, so a null query during a request gets IllegalStateException.
        if (busy)
            throw new IllegalStateException("Another request is in progress");

        if (query == null) {
            throw new IllegalArgumentException("Invalid input parameter");
        }

        // Set before onRequestStart so a new request made from inside that callback is rejected.
        busy = true;

        listener.onRequestStart(this);

        // start up the worker thread
        worker = new MetadataRequestHandler(listener, this, query);

        worker.start();
    }

    /**
     * <p>
     * Initiates a lookup.
     * </p>
     * 
     * @param query
     *            the metadata query data structure
     * @throws IllegalArgumentException
     *             if input is null
     * @throws IllegalStateException
     *             if previous request is still in progress
     */
    @Override
    public void handleWith(MetadataSourceQuery query, InvocationContext2 ctx) {

        if (busy)
            throw new IllegalStateException("Another request is in progress");

        if (query == null) {
            throw new IllegalArgumentException("Invalid input parameter");
        }

        busy = true;

        listener.onRequestStart(this);

        // start up the worker thread
        worker = new MetadataRequestHandler(listener, this, query);
        // Set before start() so it is in place when the worker begins.
        worker.setParams(ctx);

        worker.start();

    }

    /**
     * Returns to idle; after this a new request is accepted.
     */
    void clearState() {
        busy = false;
        worker = null;
    }

    /**
     * Cancels an ongoing request if any.
     */
    @Override
    public void cancelRequest() {
        if (busy && worker != null) {
            worker.cancel();
            worker = null;
        }
        // Cleared even when no worker exists, so cancelling always leaves the manager idle.
        busy = false;
    }

    /**
     * Returns a boolean value indicating if a request is ongoing.
     * 
     * @return true if the queryHandler is busy processing the search request.
     */
    @Override
    public boolean isRequestInProgress() {
        return busy;
    }
}
