/*
 * Queues downloads of data items at two levels, on-demand (0) and preload (1), and stores the
 * results in one storage handler per item type, indexed by the type byte 0 to 6. requestData
 * filters each request and expands whole datasets into their segments through dataStore.
 * processRequest then queues only items that the matching handler or dataStore shows as missing or
 * incomplete. The DownloadManager calls back into DownloadCallbacks for URLs and data, which are
 * written to the handler and reported to the listener and analytics. The handlers report progress,
 * errors and label changes through ProgressCallbacks. The process methods choose which level the
 * queue runs and whether on-demand requests are limited to non-city data, a flag that requestData
 * reads.
 */
package evridor.sdk;

import com.jalnetec.nb.ErrorReportingThread;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.DataItem;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DataManager extends DataSource{

	/**
	 * Tag for debug message prefix
	 */
	private static final String LOG_PREFIX = "[DM] ";

	private final DataStore dataStore;

	private final DownloadManager requestQueue;

	private final CacheStore[] storageHandlers;

	private final ResultCallback6 listener;

	private static final int ON_DEMAND_LEVEL = 0;

	private static final int PRELOAD_LEVEL = 1;

	/**
	 * Converts a request level to the type code sent with analytics: on-demand gives 2, preload 1
	 * and any other level 0.
	 */
	private static byte mapLevelToType(final int level) {
		switch (level) {
		case ON_DEMAND_LEVEL:
			return 2;
		case PRELOAD_LEVEL:
			return 1;
		default:
			return 0;
		}
	}

	/**
	 * Set by processOnDemandNonCityRequestsOnly and cleared by the other process methods. While
	 * set, requestData drops on-demand type 0 items, and type 3 items for any city other than the
	 * one dataStore holds.
	 */
	private boolean onDemandNonCityOnly = false;

	/**
	 * Types reported per label by the storage handlers through onUpdate and not yet removed
	 * through onRemove.
	 */
	private PendingTypeMap pendingTypes = new PendingTypeMap();

	public DataManager(final ProbeConfig config) {
		dataStore = config.session;
		listener = config.sink;
		final ProgressCallbacks delegate = new ProgressCallbacks();
		// Init all the storage sub-modules.
		storageHandlers = new CacheStore[7];
		storageHandlers[4] = new DataStorageCache(
				(byte) 4, config.agent,
				delegate, config.timeout, config.flags, true,
				config.clock);
		storageHandlers[5] = new DataStorageCache(
				(byte) 5, config.realm, delegate,
				config.retries, config.flags, true, config.clock);
		storageHandlers[6] = new DataStorageCache(
				(byte) 6, config.token, delegate,
				config.mode, config.flags, true,
				config.clock);
		storageHandlers[1] = new DataStorageCache(
                (byte) 1, config.query, delegate,
                config.port, config.flags, true,
                config.clock);
		if (config.enabled) {
		    storageHandlers[0] = new FileDataStore(
                    (byte) 0, config.host,
                    delegate, 0, config.flags, false,
                    config.clock);
		} else {
	        storageHandlers[0] = new DataStorageCache(
	                (byte) 0, config.host,
	                delegate, 0, config.flags, false,
	                config.clock);
		}
		storageHandlers[2] = new DataStorageCache(
				(byte) 2, config.path, delegate,
				0, config.flags, false, config.clock);
		storageHandlers[3] = new DataStorageCache(
				(byte) 3, config.path,
				delegate, 0, config.flags, false, config.clock);
		requestQueue = new DownloadManager(config.sensor,
				new DownloadCallbacks(), config.interval);
	}

	/**
	 * Expands a dataset request into the segment identifiers dataStore lists for its type and
	 * dataset id, sending each through processRequest at the same level.
	 */
	private void requestMatching(final int level, final DataItemIdentifier query) {
		final DataItemIdentifier[] matches = dataStore.findSegments(query.getType(),query.getDatasetId());
		for (int i = 0; i < matches.length; ++i) {
			processRequest(level, matches[i]);
		}
	}

	/**
	 * Skipped when analytics are off; preload results also need the preload flag. Datasets are
	 * reported by dataset id and single items by item id. Callers pass result 2 on failure and 1
	 * on success.
	 */
	private void recordAnalytics(int level, DataItemIdentifier id, byte result) {
        if (!FeatureFlags.analyticsEnabled || (level == PRELOAD_LEVEL && !FeatureFlags.preloadAnalyticsEnabled)) {
            return;
        }

        ConfigLogger.logDataResult(
                id.isDataset() ? id.getDatasetId() : id.getDataitemId(),
                ConfigLogger.dataTypeOf(id), mapLevelToType(level),
                dataStore.getDisplayName(id), dataStore.getSize(id),
                result);
    }

	/**
	 * Reports a failed request to the listener, flagged as preload or not, then logs it and
	 * records a failure in analytics.
	 */
	private void handleSaveFailure(final int level, final DataItemIdentifier invalidRequest, final NBException exception) {
        listener.onError(level == PRELOAD_LEVEL, invalidRequest, exception);
        DebugLog.logGuideDebug(LOG_PREFIX + "Save failed for requestData("
                + invalidRequest.toString() + "): DOWNLOAD level " + level
                + ", " + exception.getMessage());
        recordAnalytics(level, invalidRequest, (byte) 2);
	}

	/**
	 * Requests are handled in array order; a null array is logged and ignored.
	 */
	private void requestData(final int level, final DataItemIdentifier[] tileRequests) {
	    DataItemIdentifier target;
		if (tileRequests == null) {
			DebugLog.logGuideWarn(LOG_PREFIX
					+ "DataManager.requestData called with null");
			return;
		}

		for (int i = 0; i < tileRequests.length; ++i) {
			if (level == ON_DEMAND_LEVEL) {
				if (onDemandNonCityOnly == true) {
					final byte tileType = tileRequests[i].getType();
					if (tileType == 0)
						continue;
					if (tileType == 3) {
						String cibLabel = dataStore.getLabel();
						String reqLabel = tileRequests[i].getDatasetId();
						//check to see if DataManager holds the requested city
						if (!reqLabel.equalsIgnoreCase(cibLabel)) {
							continue;
						}
					}
				}
				// On-demand requests go ahead only when dataStore.isCityUsable() returns true.
				if (!dataStore.isCityUsable(tileRequests[i]))
					continue;
			}

			// The handler for the item's type must be open. If it is not, the failure is reported
			// and the method returns, so the rest of the array is not handled.
			boolean spaceAvailable = storageHandlers[tileRequests[i].getType()].isOpen();
			if (!spaceAvailable) {
			    DebugLog.logGuideDebug(LOG_PREFIX + "Disk space NO AVAILABLE for requestData("
			                +tileRequests[i].toString()+"): DOWNLOAD level "+level);
			    NBException exception = new NBException(6502, "no space writing to "
						+tileRequests[i].toString());
				handleSaveFailure(level, tileRequests[i], exception);
				return;
			} else {
	              DebugLog.logGuideInfo(LOG_PREFIX + "Disk space AVAILABLE for requestData("
	                        +tileRequests[i].toString()+"): DOWNLOAD level "+level);
			}

			// For a known city that is not selected, whole datasets are skipped but single items
			// still go on. In every other case a dataset is expanded into its segments, and the
			// dataset entry itself is never queued.
			CityInfo cityInfo = dataStore.getCityFor(tileRequests[i]);
			if (cityInfo != null && !cityInfo.isSelected()) {
				// whole datasets of unselected cities are skipped
				if (tileRequests[i].isDataset()) {
					continue;
				}
			} else if (tileRequests[i].isDataset()) {
				requestMatching(level, tileRequests[i]);
				continue;
			}
			target = tileRequests[i];
			processRequest(level, target);
		}
	}

	/**
	 * Queues target unless it is already stored. Type 0 compares sizes, types 1, 4, 5 and 6 ask
	 * the handler, and other types count as available whenever dataStore has the segment. A target
	 * for which dataStore has no segment is always queued.
	 */
	private void processRequest(final int level, final DataItemIdentifier target) {
	    if (dataStore.hasSegment(target)) {
			switch (target.getType()) {
			case 0:
				final long diskSize = storageHandlers[target.getType()].getSize(target);
				final long mmSize = dataStore.getSize(target);
				// Type 0 counts as present only when the stored size equals dataStore's size and
				// is non-zero: disk 0 against expected 0 still downloads, as does disk 1200
				// against 2048.
				if (diskSize == mmSize && diskSize != 0) {
					DebugLog.logGuideInfo(LOG_PREFIX
							+ "requestData(" + target.toString() + "): AVAILABLE");
					return;
				}
				DebugLog.logGuideDebug(LOG_PREFIX + "requestData(" + target.toString()
										+ "): DOWNLOAD level " + level
										+ ", size mismatch: disk " + diskSize + ", mm " + mmSize);
				break;
			case 1:
			case 4:
			case 5:
			case 6:
			    if (storageHandlers[target.getType()].exists(target)) {
	                DebugLog.logGuideInfo(LOG_PREFIX
	                        + "requestData(" + target.toString() + "): AVAILABLE");
	                return;
	            }
			    DebugLog.logGuideInfo(LOG_PREFIX
	                    + "requestData(" + target.toString()
	                    + "): DOWNLOAD level " + level);
	            break;
	        default:
	            DebugLog.logGuideInfo(LOG_PREFIX
                        + "requestData(" + target.toString() + "): AVAILABLE");
                return;
			}
		} else {
		    DebugLog.logGuideInfo(LOG_PREFIX
                    + "requestData(" + target.toString()
                    + "): DOWNLOAD level " + level);
		}
		enqueueRequest(level, target);
	}

	private void enqueueRequest(final int level, final DataItemIdentifier target) {
		requestQueue.enqueue(level, target);
	}

	/**
	 * Records a request event, including the download URL, under the same flag checks as
	 * recordAnalytics.
	 */
	private void recordAnalyticsSuccess(int level, DataItemIdentifier id) {
        if (!FeatureFlags.analyticsEnabled || (level == PRELOAD_LEVEL && !FeatureFlags.preloadAnalyticsEnabled)) {
            return;
        }

        ConfigLogger.logDataRequest(
                id.isDataset() ? id.getDatasetId() : id.getDataitemId(),
                ConfigLogger.dataTypeOf(id), mapLevelToType(level),
                dataStore.getDisplayName(id), dataStore.getSize(id),
                dataStore.getDownloadUrl(id));
    }

	/**
	 * Adapter for data manager to manipulate underlying segment storage info
	 */
	private class ProgressCallbacks implements TileRequestListener {

		/**
		 * Storage handlers key items by the file name dataStore gives them.
		 */
		@Override
		public String keyOf(DataItemIdentifier id) {
			return dataStore.getFileName(id);
		}

		/**
		 * Shared by every item and level, so a report for one item can suppress a report for
		 * another.
		 */
		private long lastReportTime = 0;

		/**
		 * Reports progress to the listener, at most once every 500 ms.
		 */
		@Override
		public void onComplete(int level, DataItemIdentifier pending, long size) {
			long time = System.currentTimeMillis();
			// Calls inside the window are dropped, not deferred. Because lastReportTime starts at
			// 0, the first call is always reported. After a report at 1000 ms, calls at 1400 and
			// 1500 are dropped and one at 1501 is sent.
			if (time - lastReportTime > 500) {
				lastReportTime = time;
				listener.onResultWithDelay(level == PRELOAD_LEVEL, pending, size);
			}
		}

		/**
		 * Reports the exception to the listener and dispatches an event for it.
		 *
		 * @param level
		 * @param tile
		 * @param exception
		 */
		@Override
		public void onError(int level, DataItemIdentifier tile, NBException exception) {
		    handleSaveFailure(level, tile, exception);
            NavEvent event = new NavEvent(exception);
            // The event filename is the exception's custom data as text, or empty when it has
            // none.
            String dataset = (exception.getCustomData() == null)? "":exception.getCustomData().toString();
            event.setFilename(dataset);
            NavigationEvents.dispatchRequest(event);
		}

		@Override
		public void onUpdate(String[] labels, byte type) {
			// Types are recorded only for labels that dataStore knows as a city; a repeated call
			// adds the same type again.
			for (int i = 0; i < labels.length; ++i) {
				if (dataStore.getCity(labels[i])!= null)
					pendingTypes.addEntry(labels[i], type);
			}
		}

		@Override
		public void onRemove(String[] labels, byte type) {
			for (int i = 0; i < labels.length; ++i) {
				CityInfo node = dataStore.getCity(labels[i]);
				// The city is marked not ready only when this removal empties the label's list, so
				// a type added twice needs two removals first.
				if (pendingTypes.removeEntry(labels[i], type) && node != null) {
					node.setReady(false);
				}
			}
		}

		@Override
		public boolean isCached(DataItemIdentifier tileId) {
			// Items the store has an entry for count as cached. Special types also check a counterpart: type 2
			// checks type 3, and any other checks type 2.
			if (dataStore.hasEntry(tileId))
				return true;

			if (tileId.isSpecialType() == false)
				return false;

			// also check the counterpart type of the same item
			final byte tryType = (tileId.getType() == 2) ? (byte) 3 : (byte) 2;
			final DataItemIdentifier otherId = DataItemIdentifier.createWithDataitem(
						tryType,
						tileId.getDatasetId(),
						tileId.getDataitemId());
	        return dataStore.hasEntry(otherId);
		}

	}

	private class DownloadCallbacks implements DataCallback3 {

		@Override
		public String getDownloadUrl(final int level, final DataItemIdentifier dataId) {
		    // Each URL lookup also records a request analytics event.
		    recordAnalyticsSuccess(level, dataId);
			return dataStore.getDownloadUrl(dataId);
		}

		@Override
		public boolean onData(final int level, final DataItemIdentifier pending, final InputStream stream) {
			// Writes the downloaded stream to the handler for the item's type and returns that
			// handler's result.
			return storageHandlers[pending.getType()].writeStream(level, pending, stream);
		}

		@Override
		public void onError(final int level, final DataItemIdentifier pending, final NBException exception) {
			// Unlike ProgressCallbacks.onError, this produces no debug log line and no navigation
			// event.
			listener.onError(level == PRELOAD_LEVEL, pending, exception);
			recordAnalytics(level, pending, (byte) 2);
		}

		@Override
		public void onComplete(final int level, final DataItemIdentifier pending, final boolean success) {
			// An unsuccessful completion reports nothing here, leaving failures to onError.
			if (success) {
				listener.onResult(level == PRELOAD_LEVEL, pending);
				recordAnalytics(level, pending, (byte) 1);
			}
		}

	}

	/**
	 * Maps each label to a Vector of Byte types; a label is dropped once its last type is removed.
	 */
	private static class PendingTypeMap {

		private Hashtable map;

		public PendingTypeMap() {
			map = new Hashtable();
		}

		public void addEntry(String label, byte type) {
			Vector types = (Vector) map.get(label);
			if (types != null) {
				types.addElement(new Byte(type));
			} else {
				types = new Vector();
				types.addElement(new Byte(type));
				map.put(label, types);
			}
		}

		/**
		 * Removes one occurrence of the type and returns true only when that leaves the label with
		 * no types; an unknown label returns false.
		 */
		public boolean removeEntry(String label, byte type) {
			Vector types = (Vector)map.get(label);
			if (types == null)
				return false;
			types.removeElement(new Byte(type));
			if (types.isEmpty()) {
				map.remove(label);
				return true;
			} else {
				return false;
			}
		}

	}

	@Override
	public void cancelAllRequests() {
		DebugLog.logGuideInfo(LOG_PREFIX + "cancelAllRequests()");
		requestQueue.closeAllStreams();
	}

	@Override
	public void pauseDownloadByType(byte tileType) {
		DebugLog.logGuideInfo(LOG_PREFIX + "pauseDownloadByType:" + (int) tileType);
		requestQueue.pauseDatatype(tileType);
	}

	@Override
	public void deleteDatasets(final String[] tileLabels) {
		// Only preload requests for the labels are cancelled before every handler drops their
		// data.
		requestQueue.cancelLabels(PRELOAD_LEVEL, tileLabels);
		for (byte typeIndex = 0; typeIndex < storageHandlers.length; ++typeIndex) {
			storageHandlers[typeIndex].removeAll(tileLabels);
		}
	}

	@Override
	public void requestPreloadData(final DataItemIdentifier[] tileRequests) {
	    DebugLog.logGuideInfo(LOG_PREFIX + "requestPreloadData()");
		requestData(PRELOAD_LEVEL, tileRequests);
	}

	@Override
	public boolean isDataAvailable(final DataItemIdentifier query) {
		// Data counts as available only when its handler has it and no download for it is still
		// queued.
		if (storageHandlers[query.getType()].exists(query)) {
			return !isRequestPending(query);
		}
		return false;
	}

	@Override
	public void cancelPreloadRequests() {
		DebugLog.logGuideInfo(LOG_PREFIX + "cancelPreloadRequests()");
		requestQueue.clearLevel(PRELOAD_LEVEL);
	}

	@Override
	public void cancelDatasetRequests(final String[] tileRequests) {
		requestQueue.cancelLabels(PRELOAD_LEVEL, tileRequests);
		requestQueue.cancelLabels(ON_DEMAND_LEVEL, tileRequests);
	}

	@Override
	public void requestOnDemandData(final DataItemIdentifier[] tileRequests) {
	    DebugLog.logGuideInfo(LOG_PREFIX + "requestOnDemandData()");
		requestData(ON_DEMAND_LEVEL, tileRequests);
	}

	@Override
	public boolean isRequestPending(final DataItemIdentifier query) {
		return requestQueue.isQueued(query);
	}

	@Override
	public void cancelOnDemandRequests() {
		DebugLog.logGuideInfo(LOG_PREFIX + "cancelOnDemandRequests()");
		requestQueue.clearLevel(ON_DEMAND_LEVEL);
	}

	@Override
	public void removeData(final DataItemIdentifier[] tileRequests) {
		DataItemIdentifier downloaded;
		final String[] remove = new String[1];
		final Hashtable checkMap = new Hashtable();
		// A dataset is cancelled at both levels and removed at once. Single items are cancelled at
		// both levels, grouped by type without duplicates, and passed to each handler's deleteItems().
		for (int i = 0; i < tileRequests.length; ++i) {
			// remove is a one-element array reused for each request, because the queue and
			// handlers take label arrays.
			remove[0] = tileRequests[i].getDatasetId();
			if (tileRequests[i].isDataset()) {
				requestQueue.cancelLabels(PRELOAD_LEVEL, remove);
				requestQueue.cancelLabels(ON_DEMAND_LEVEL, remove);
				storageHandlers[tileRequests[i].getType()].removeAll(remove);
			} else {
				requestQueue.cancelItem(PRELOAD_LEVEL, remove[0], tileRequests[i].getDataitemId());
				requestQueue.cancelItem(ON_DEMAND_LEVEL, remove[0], tileRequests[i].getDataitemId());
                downloaded = tileRequests[i];
				Byte type = new Byte(tileRequests[i].getType());
				if (!checkMap.containsKey(type)) {
					Vector newList = new Vector();
					newList.addElement(downloaded);
					checkMap.put(type, newList);
				} else {
					Vector currList = (Vector)checkMap.get(type);
					if (!currList.contains(downloaded))
						currList.addElement(downloaded);
				}
			}
		}
		if (checkMap.size() > 0) {
			Byte type;
			DataItemIdentifier[] data;
			Vector currList;
			Enumeration e = checkMap.keys();
			while (e.hasMoreElements()) {
				type = (Byte)e.nextElement();
				currList = (Vector)checkMap.get(type);
				data = new DataItemIdentifier[currList.size()];
				currList.copyInto(data);
				// Each handler receives all the single items of its type in one call.
				storageHandlers[type.byteValue()].deleteItems(data);
			}
		}
	}

	@Override
	public byte[] readData(final DataItemIdentifier tileId) {
		return storageHandlers[tileId.getType()].readBytes(tileId);
	}

	@Override
	public DataItem getDataItem(final DataItemIdentifier query) {
		return storageHandlers[query.getType()].getLocationCache(query);
	}

	@Override
	public void cancelOnDemandTileRequests() {
		DebugLog.logGuideInfo(LOG_PREFIX + "cancelOnDemandTileRequests()");
		// Queued on-demand items of types 2 and 3 are left in place.
		requestQueue.cancelType(ON_DEMAND_LEVEL, (byte) 0);
		requestQueue.cancelType(ON_DEMAND_LEVEL, (byte) 1);
		requestQueue.cancelType(ON_DEMAND_LEVEL, (byte) 4);
		requestQueue.cancelType(ON_DEMAND_LEVEL, (byte) 5);
		requestQueue.cancelType(ON_DEMAND_LEVEL, (byte) 6);
	}

	@Override
	public String getDataPath(final DataItemIdentifier tileId) {
		return storageHandlers[tileId.getType()].getPath(tileId);
	}

	@Override
	public void pauseDownload() {
	    DebugLog.logGuideInfo(LOG_PREFIX + "pauseDownload()");
		requestQueue.pause();
	}

	@Override
	public void resumeDownload() {
	    DebugLog.logGuideInfo(LOG_PREFIX + "resumeDownload()");
		requestQueue.resume();
	}

	private StorageCheckThread storageCheckThread;

	@Override
	public void processAllRequests() {
	    DebugLog.logGuideInfo(LOG_PREFIX + "processAllRequests()");
		onDemandNonCityOnly = false;
		requestQueue.enableLevel(PRELOAD_LEVEL);
	}

	@Override
	public void processOnDemandRequestsOnly() {
	    DebugLog.logGuideInfo(LOG_PREFIX + "processOnDemandRequestsOnly()");
		onDemandNonCityOnly = false;
		requestQueue.enableLevel(ON_DEMAND_LEVEL);
	}

	@Override
	public void processOnDemandNonCityRequestsOnly() {
	    DebugLog.logGuideInfo(LOG_PREFIX + "processOnDemandNonCityRequestsOnly()");
		onDemandNonCityOnly = true;
		requestQueue.enableLevel(ON_DEMAND_LEVEL);
	}

	@Override
	public boolean hasPreloadRequests() {
		return !requestQueue.isLevelEmpty(PRELOAD_LEVEL);
	}

	@Override
	public boolean hasOnDemandRequests() {
		return !requestQueue.isLevelEmpty(ON_DEMAND_LEVEL);
	}

	@Override
	public boolean isOnDemandOnly() {
		// True only when the queue's maximum level equals the on-demand level 0.
		return (requestQueue.getMaxLevel() == 0);
	}

	@Override
	public void checkStorage() {
		startStorageCheck();
	}

	@Override
	public void masterClear() {
	    DebugLog.logGuideInfo(LOG_PREFIX+"masterClear(): cancel requests and delete all stored data");
		// Open downloads are closed before each handler's stored data is cleared.
		requestQueue.closeAllStreams();
		for (byte typeIndex = 0; typeIndex < storageHandlers.length; ++typeIndex) {
			storageHandlers[typeIndex].clear();
		}
	}

	@Override
	public void destroy() {
	    DebugLog.logGuideInfo(LOG_PREFIX + "destroy(): cancel all requests and destroy worker thread(s)");
        // Downloads are closed and the worker shut down before the storage-check thread is
        // interrupted and each handler is opened again.
        requestQueue.closeAllStreams();
        requestQueue.shutdown();
        stopStorageCheck();
        for (byte typeIndex = 0; typeIndex < storageHandlers.length; ++typeIndex) {
            storageHandlers[typeIndex].open();
        }
	}

	/**
	 * Starts the storage check thread unless it is already running.
	 */
	private synchronized void startStorageCheck() {
		// The thread clears this field when it finishes, so a later checkStorage can start a new
		// one.
		if (storageCheckThread == null) {
			storageCheckThread = new StorageCheckThread();
			storageCheckThread.start();
		}
	}

	/**
	 * signal time to stop to the @b storageCheckThread, using interrupt.
	 */
	private synchronized void stopStorageCheck(){
	    // Only signals the thread; the thread clears the field itself when run ends.
	    if(storageCheckThread != null){
	        storageCheckThread.interrupt();
	    }
	}

	/**
	 * Cleans up the @b storageCheckThread field.
	 */
	private synchronized void clearStorageCheck(){
	    storageCheckThread = null;
	}

	private class StorageCheckThread extends ErrorReportingThread {

		public StorageCheckThread() {
			super("Storage Check Thread");
		}

		@Override
		public void run() {
			DebugLog.logGuideInfo(LOG_PREFIX+"Storage Check Thread: entering");
			try {
				// Only handlers 0 and 3 are flushed. A failure is logged, and the field is still
				// cleared so later checks can run.
				storageHandlers[0].flush();
				storageHandlers[3].flush();
				DebugLog.logGuideInfo(LOG_PREFIX+"Storage Check Thread: exiting ");
			} catch (Exception e) {
				DebugLog.logGuideDebug(e);
			}
			clearStorageCheck();
		}

	}

    @Override
    public long getCachedDataSize() {
        // Counts only the handlers for types 4 and 1.
        return storageHandlers[4].getTotalSize()
                + storageHandlers[1].getTotalSize();
    }
}
