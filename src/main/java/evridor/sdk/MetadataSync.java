/*
 * Runs two kinds of asynchronous sync: one metadata query built from the SyncConfig flags and
 * screen settings, and a chain of manifest queries that each cover a single selected dataset. The
 * fields metadataQuery and manifestQuery hold the request in flight; non-null means that sync is
 * running, and the inner listener classes clear them on terminal events. Both inner listeners
 * forward every lifecycle event to the optional listeners taken from the config. On a reply they
 * pass the data to the config's manifest sync and sync listener. Each manifest reply calls
 * startManifestSyncIfNeeded again, so queries go on until no dataset needs one, and then
 * onStatus(true, null) is reported.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.RequestListener;

public class MetadataSync extends DataHandler {

    /**
     * Prefix for log lines; several messages in this class hard-code the same "[MMSM] " text
     * instead.
     */
    private static final String TAG = "[MMSM] ";

    /**
     * Non-null exactly while isMetadataSyncing reports true; cleared by MetadataListener on
     * cancel, complete, error and timeout, and by cancelAll and reset.
     */
    private SyncRequest3 metadataQuery;

    private ManifestRequest manifestQuery;

    /**
     * Dataset id of the manifest query in flight. It is set when the query is sent and passed to
     * both consumers in onManifestReady before being cleared.
     */
    private String pendingCityName = null;

    // Should be set to non-null when constructor is done.
    private SyncConfig settings;

    private RequestListener metadataListener;

    private RequestListener manifestListener;

    ////////////////////////////////////////////////////////////////////////////

    public MetadataSync(SyncConfig settings) {
        // validate runs before the config is stored or read, so a config that fails it never
        // reaches the rest of the class.
        settings.validate();
        this.settings = settings;

        // Either listener may be null; every forwarding method checks before calling it.
        metadataListener = settings.getPrimaryContext();
        manifestListener = settings.getSecondaryContext();
    }

    /**
     * Receives the metadata reply and hands it on, and clears metadataQuery on every terminal
     * event so that a new metadata sync can start.
     */
    private class MetadataListener implements ResultCallback7 {
        @Override
        public void onResult(ContentMetadataStore meta, SyncRequest3 request) {
            DebugLog.logGuideInfo("[MMSM] onMetadataSource start. New Metadata:\r" + meta);

            String msg;
            // A null field here means cancelAll or reset ran after the query was sent, so a late
            // reply is only logged and not passed on.
            if (metadataQuery != null) {
                // Order matters: the manifest sync gets the new metadata first, then the sync
                // listener gets the datasets to update.
                settings.getManifestSync().onUpdate(meta);
                settings.getSyncListener().onResults(meta.getDatasetsToUpdate());
                msg = "[MMSM] onMetadataSource complete";
            } else {
                msg = "[MMSM] Metadata reply received after canceling it";
            }

            DebugLog.logGuideInfo(msg);
        }

        @Override
        public void onRequestCancelled(RequestHandle handle) {
            // Clearing the field lets startMetadataSync run again; while it is set, that method
            // throws IllegalStateException.
            metadataQuery = null;

            if (metadataListener != null) {
                metadataListener.onRequestCancelled(handle);
            }
        }

        @Override
        public void onRequestComplete(RequestHandle handle) {
            metadataQuery = null;

            if (metadataListener != null) {
                metadataListener.onRequestComplete(handle);
            }
        }

        @Override
        public void onRequestError(NBException exception, RequestHandle handle) {
            metadataQuery = null;

            if (metadataListener != null) {
                metadataListener.onRequestError(exception, handle);
            }
        }

        @Override
        public void onRequestProgress(int bytes, RequestHandle handle) {
            // Progress and start are not terminal, so metadataQuery stays set.
            if (metadataListener != null) {
                metadataListener.onRequestProgress(bytes, handle);
            }
        }

        @Override
        public void onRequestStart(RequestHandle handle) {
            if (metadataListener != null) {
                metadataListener.onRequestStart(handle);
            }
        }

        @Override
        public void onRequestTimedOut(RequestHandle handle) {
            metadataQuery = null;

            if (metadataListener != null) {
                metadataListener.onRequestTimedOut(handle);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    private class ManifestReplyListener implements ManifestListener {
        @Override
        public void onManifestReady(ManifestInformation ms, ManifestRequest r) {
            DebugLog.logGuideInfo("[MMSM] onManifest");

            // The result is stored under the dataset id that was pending, and pendingCityName is
            // cleared only after both consumers have received it.
            settings.getManifestSync().onRequestResult(ms, pendingCityName);
            settings.getSyncListener().onStatus(false, pendingCityName);
            pendingCityName = null;

            // True means no selected dataset still needs a query, so the final status is reported.
            // False means another query was sent, and this method runs again on its reply.
            if (startManifestSyncIfNeeded()) {
                DebugLog
                        .logGuideInfo("[MMSM] all Manifests are current, no more manifest query needed");
                settings.getSyncListener().onStatus(true, null);
            }
        }

        @Override
        public void onRequestCancelled(RequestHandle rh) {
            manifestQuery = null;

            if (manifestListener != null) {
                manifestListener.onRequestCancelled(rh);
            }
        }

        @Override
        public void onRequestComplete(RequestHandle rh) {
            // Completion leaves manifestQuery set; onManifestReady replaces it or sets it to null
            // through startManifestSyncIfNeeded.
            if (manifestListener != null) {
                manifestListener.onRequestComplete(rh);
            }
        }

        @Override
        public void onRequestError(NBException ex, RequestHandle rh) {
            manifestQuery = null;

            if (manifestListener != null) {
                manifestListener.onRequestError(ex, rh);
            }
        }

        @Override
        public void onRequestProgress(int x, RequestHandle rh) {
            if (manifestListener != null) {
                manifestListener.onRequestProgress(x, rh);
            }
        }

        @Override
        public void onRequestStart(RequestHandle rh) {
            if (manifestListener != null) {
                manifestListener.onRequestStart(rh);
            }
        }

        @Override
        public void onRequestTimedOut(RequestHandle rh) {
            manifestQuery = null;

            if (manifestListener != null) {
                manifestListener.onRequestTimedOut(rh);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    private synchronized boolean startManifestSyncIfNeeded() {
        // Walks the selected datasets in order and sends a query for only the first one that
        // isSegmentValid accepts. It returns false when a query was sent and true when none was
        // needed, including when no datasets are selected.
        String country = settings.getCountry();
        DataStore selection = settings.getManifest();

        DataItemIdentifier[] dids = selection.getSelectedDatasets();

        // Find the first city whose manifest needs an update
        ItemList3 cities = null;

        if (dids != null) {
            for (int i = 0, n = dids.length; i < n; ++i) {
                // Example: for ids A and B where only B is accepted, A is logged as current, and
                // the query carries B and sets pendingCityName to B's id.
                if (selection.isSegmentValid(dids[i])) {
                    DebugLog.logGuideInfo(TAG
                            + "Need to update manifist for city "
                            + dids[i].getDatasetId());

                    cities = new ItemList3();
                    // The list holds one item, so each manifest query covers exactly one dataset.
                    cities.addItem(new WantedContent((byte) 0, dids[i]
                            .getDatasetId(), country));

                    pendingCityName = dids[i].getDatasetId();

                    break;
                } else {
                    DebugLog.logGuideInfo(TAG
                            + "manifist is current for city "
                            + dids[i].getDatasetId());
                }
            }
        } else {
            DebugLog.logGuideInfo(TAG + "No cities selected");
        }

        // Send a new query if a manifest is out of date
        if (cities != null) {

            // A new ManifestReplyListener per query; its onManifestReady drives the next step of
            // the chain.
            manifestQuery = ManifestRequest.create(new ManifestReplyListener(),
                    settings.getNbContext());

            manifestQuery.start(cities);
            DebugLog.logGuideInfo(TAG + "Manifest query sent");
            return false;
            // wait for the reply in onManifestReady
        }

        DebugLog.logGuideInfo(TAG + "All manifests are current");
        // Setting this to null makes isManifestSyncing report false once the chain ends.
        manifestQuery = null;
        return true;
    }

    /**
     * Sends a metadata source query out.
     */
    @Override
    public void startMetadataSync() {
        // Only one metadata query at a time: a second call while one is in flight throws instead
        // of queueing.
        if (metadataQuery != null) {
            throw new IllegalStateException("Metadata sync already in progress");
        }

        DebugLog.logGuideInfo("[MMSM] startMetadataSync");

        String country = settings.getCountry();

        // Request contents come from the config: language, the enabled bit, one wanted-content
        // entry per enabled flag, and the screen size.
        PagedResult request = new PagedResult();

        request.setLanguage(settings.getLanguage());
        request.setEnabled(true);

        // Add the wanted content types for each enabled flag.
        if (settings.isFlagOne()) {
            // Flag one adds two entries. Every entry carries an empty id and the configured
            // country.
            request.addEntry(new WantedContent((byte) 2, "", country));

            request.addEntry(new WantedContent((byte) 0, "", country));
        }

        if (settings.isFlagTwo()) {
            request.addEntry(new WantedContent((byte) 1, "", country));
        }

        if (settings.isFlagThree()) {
            request.addEntry(new WantedContent((byte) 4, "", country));
        }

        if (settings.isFlagFour()) {
            request.addEntry(new WantedContent((byte) 5, "", country));
        }

        if (settings.isFlagFive()) {
            request.addEntry(new WantedContent((byte) 6, "", country));
        }

        // The screen settings.
        request.setScreenHeight(settings.getScreenHeight());
        request.setScreenWidth(settings.getScreenWidth());
        request.setScreenResolution(settings.getScreenResolution());

        // The field is set before startTask, so isMetadataSyncing already reports true while the
        // request runs, until a terminal callback clears it.
        metadataQuery = SyncRequest3.create(new MetadataListener(), settings
                .getNbContext());

        metadataQuery.startTask(request);
        DebugLog.logGuideInfo("[MMSM] Metadata source query sent");
    }

    /**
     * Starts a manifest query if a selected city's manifest is out of date.
     */
    @Override
    public synchronized void startManifestSync() {
        // Unlike startMetadataSync, a call while a manifest query is in flight is ignored
        // silently.
        if (manifestQuery != null) {
            return;
        }

        DebugLog.logGuideInfo("[MMSM] startManifestSync");

        // When nothing is out of date, no reply will arrive, so the finished status is reported
        // here directly.
        if (startManifestSyncIfNeeded()) {
            DebugLog
                    .logGuideInfo("[MMSM] Manifest upto date, no manifest query triggered");
            settings.getSyncListener().onStatus(true, null);
            manifestQuery = null;
        }
    }

    @Override
    public boolean isMetadataSyncing() {

        return metadataQuery != null;
    }

    @Override
    public boolean isManifestSyncing() {

        return manifestQuery != null;
    }

    @Override
    public void cancelAll() {
        // After this, a metadata reply that still arrives is only logged, through the null check
        // in MetadataListener.onResult.
        if (metadataQuery != null) {
            metadataQuery.cancelRequest();
            metadataQuery = null;
        }

        if (manifestQuery != null) {
            manifestQuery.cancelRequest();
            manifestQuery = null;
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void reset() {
        // Has the same effect as cancelAll.
        if (metadataQuery != null) {
            metadataQuery.cancelRequest();
            metadataQuery = null;
        }

        if (manifestQuery != null) {
            manifestQuery.cancelRequest();
            manifestQuery = null;
        }
    }
}
