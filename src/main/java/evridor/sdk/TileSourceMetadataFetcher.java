/*
 * Fetches tile-source metadata from the navigation engine, skipping the request while the last
 * saved reply is newer than a freshness window. The timestamp from the latest reply and the time
 * it was saved are stored in a file cache, so a new instance starts from the stored values. When
 * the data is fresh, load schedules a null result; otherwise it starts a MetadataRequest that
 * carries the last source timestamp. MetadataRequestListener then stores the new timestamp and
 * reports items, null or an error to the callback set by the most recent load call.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class TileSourceMetadataFetcher implements Loader2 {
	private final static String LOG_PREFIX = "[TSM] ";

	/**
	 * Freshness window: a load without force sends no request while fewer than this many
	 * milliseconds have passed since savedAt.
	 */
	private long maxAgeMillis;

	NavEngine connector;

	/**
	 * Each load call replaces this, so replies and scheduled results go to the current callback,
	 * not necessarily the one passed with their own request.
	 */
	private Loader2.LoadCallback callback;

	private int sourceType;

	private int mapWidth;

	private int mapHeight;

	private int mapScale;

	private String sourceName;

	private UpdateTimestamps timestamps;

	private MetadataRequest activeRequest;

	public TileSourceMetadataFetcher(NavEngine connector, long maxAgeMillis,
			int sourceType, int mapWidth, int mapHeight, int mapScale,
			String sourceName) {
		this.maxAgeMillis = maxAgeMillis;
		this.connector = connector;
		this.sourceType = sourceType;
		this.mapWidth = mapWidth;
		this.mapHeight = mapHeight;
		this.mapScale = mapScale;
		this.sourceName = sourceName;
		this.timestamps = new UpdateTimestamps();
	}

	/**
	 * Holds the source timestamp from the last reply and the wall-clock time it was stored, saved
	 * as two longs in record 1.
	 */
	private class UpdateTimestamps {

		private static final String STORE_NAME = "last_update_tile_source";

		private long sourceTimestamp;

		private long savedAt;

		public UpdateTimestamps() {
			FileCache store = null;
			try {
				store = FileCache.open(STORE_NAME, false);
				byte[] persisted = store.readRecord(1);

				// With no stored record both values stay 0, so the age check in load fails unless
				// maxAgeMillis exceeds the current epoch time, and a request is sent.
				if (persisted != null) {
					DataInputStream dis = new DataInputStream(
							new ByteArrayInputStream(persisted));

					sourceTimestamp = dis.readLong();
					savedAt = dis.readLong();
				}

			} catch (Exception e) {
				// A read failure is logged and leaves both values at 0, so loading goes ahead as
				// if nothing had been stored.
				logWarning(e);
			} finally {
				if (store != null) {
					store.remove();
				}
			}
		}

		private void persist() {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			FileCache store = null;

			try {
				dos.writeLong(sourceTimestamp);
				dos.writeLong(savedAt);

				byte[] bytes = baos.toByteArray();

				store = FileCache.open(STORE_NAME, true);

				// Record 1 is added on the first save and overwritten on later saves, which
				// matches the record the constructor reads.
				if (store.getRecordCount() < 1) {
					store.addRecord(bytes, 0, bytes.length, true);
				} else {
					store.setRecord(1, bytes, 0, bytes.length, true);
				}

			} catch (Exception e) {
				logWarning(e);
			} finally {
				if (store != null) {
					store.remove();
				}
			}
		}

		public long getSourceTimestamp() {
			return sourceTimestamp;
		}

		/**
		 * Stamping savedAt with the current time is what restarts the freshness window; both
		 * values are written at once.
		 */
		public void setSourceTimestamp(long sourceTimestamp) {
			this.sourceTimestamp = sourceTimestamp;
			this.savedAt = System.currentTimeMillis();

			persist();
		}

		public long getSavedAt() {
			return savedAt;
		}

	}

	private void logVerbose(Object msg) {
		DebugLog.logTimingInfo(LOG_PREFIX + msg);
	}

	private void logWarning(Object msg) {
		DebugLog.logTimingError(LOG_PREFIX + msg);
	}

	private void logError(Object msg) {
		DebugLog.logTimingDebug(LOG_PREFIX + msg);
	}

	@Override
	public void cancel() {

		if (activeRequest != null) {
			activeRequest.cancelRequest();
		}
	}

	@Override
	public void load(Loader2.LoadCallback callback) {
		load(callback, false);
	}

	@Override
	public void load(Loader2.LoadCallback callback, boolean force) {

		this.callback = callback;

		// Example: with maxAgeMillis 60000 and savedAt 30 seconds ago, 30000 < 60000, so no
		// request is sent; force skips this check.
		long now = System.currentTimeMillis();

		// If the last updated data is new enough, don't send any request.
		if (!force && (now - timestamps.getSavedAt() < maxAgeMillis)) {

			logVerbose("The last updated data is new enough, don't send TPS");

			if (callback != null) {
				// The null result is run as a scheduler task instead of being passed straight to
				// the callback here.
				NavCore.getInstance().getScheduler()
						.runTask(new ScheduledTask() {

							@Override
							public void execute() {
								// Reads the field, not the parameter, so a load call that replaces
								// the callback before this task runs receives the result.
								TileSourceMetadataFetcher.this.callback.onLoaded(null);
							}

						});
			}

			return;
		}

		// 2. Create the request and the request handler.
		activeRequest = MetadataRequest.create(new MetadataRequestListener(),
				connector);

		// 3. Create the data options.
		MapRequestParams mapRequest = new MapRequestParams(timestamps
				.getSourceTimestamp(), sourceType);

		// The screen size, the resolution and sourceName (passed as the language) describe the map
		// the metadata is requested for.
		mapRequest.setScreenHeight(mapHeight);
		mapRequest.setScreenWidth(mapWidth);
		mapRequest.setScreenResolution(mapScale);
		mapRequest.setLanguage(sourceName);

		// Set the WantedContent
		WantedContent wantedContent = new WantedContent((byte) -1,
				null, "USA");
		mapRequest.addEntry(wantedContent);

		activeRequest.start(mapRequest);
	}

	private class MetadataRequestListener extends AbstractEventListener {

		@Override
		public void onEvent(LocationHolder sourceReply, SyncRequest3 syncRequest) {

			// The timestamp is stored before isEnabled is checked, so a disabled reply also
			// restarts the freshness window.
			timestamps.setSourceTimestamp(sourceReply.getTimestamp());

			if (callback != null) {
				if (sourceReply.isEnabled()) {
					callback.onLoaded(sourceReply.getItems());
				} else {
					callback.onLoaded(null);
				}
			}

		}

		@Override
		public void onRequestCancelled(RequestHandle requestHandle) {
			// A cancellation reaches the callback as an error with a fixed code, not as an empty
			// result.
			NBException e = new NBException(25);

			if (callback != null) {
				callback.onError(e);
			}

			logVerbose(e);
		}

		/**
		 * Start, progress and completion need no handling here; results arrive through onEvent.
		 */
		@Override
		public void onRequestComplete(RequestHandle requestHandle) {
		}

		@Override
		public void onRequestError(NBException exception,
				RequestHandle requestHandle) {

			if (callback != null) {
				callback.onError(exception);
			}

			logWarning(exception);
		}

		@Override
		public void onRequestProgress(int progress, RequestHandle requestHandle) {
		}

		@Override
		public void onRequestStart(RequestHandle requestHandle) {
		}

		@Override
		public void onRequestTimedOut(RequestHandle requestHandle) {

			if (callback != null) {
				// A timeout becomes an error with a fixed code, and this listener does not retry.
				NBException e = new NBException(2002);

				callback.onError(e);
			}
			
			logWarning("Metadata Source Request Timed Out.");
		}

	}

}
