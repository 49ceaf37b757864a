/*
 * Downloads queued DataEntry items on a fixed pool of worker threads that the constructor starts.
 * Callers enqueue through addItem or addItems into a PriorityRequestQueue. Each worker takes the
 * next entry, opens an HTTP connection through the ConnectionFactory using a DownloadRequest built
 * from that entry, and hands the response stream to the entry's listener. The lock object guards
 * dequeue and pending removal, and workers wait on it as a monitor; enqueueing, resume and stop
 * all call notifyAll on it. Listeners learn each outcome through notifyProcessed, either from a
 * worker's finally block or from the remove methods with STATUS_REMOVED.
 */
package evridor.sdk;

import com.jalnetec.nb.ErrorReportingThread;
import com.jalnetec.nb.NBException;
import com.jalnetec.pal.connection.ConnectionException;
import com.jalnetec.pal.connection.ConnectionFactory;
import com.jalnetec.pal.connection.ConnectionParams;
import com.jalnetec.pal.connection.HttpConnection;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class DownloadManager2 {
	public static final int STATUS_NEW = 0;
	public static final int STATUS_ACTIVE = 1;
	public static final int STATUS_REMOVED = 2;
	public static final String LOG_PREFIX = "[DM] ";

	/**
	 * Queue capacity used by the three-argument constructor, which also turns priority ordering
	 * on.
	 */
	private static final int DEFAULT_QUEUE_SIZE = 1;
	private static final int DEFAULT_FLAGS = 0;

	/**
	 * One slot per requested thread; destroy sets each slot to null after signalling its worker.
	 */
	private final DownloadWorker[] workers;
    private PriorityRequestQueue queue;

    private DownloadItemListener defaultListener;
    private ConnectionFactory connector;
    private int threadCount;

    /**
     * Monitor shared by all workers and callers: dequeue and removePending run while holding it,
     * and idle or paused workers wait on it until a notifyAll.
     */
    private final Object lock = new Object();
    /**
     * Volatile because pause and resume write it without holding lock, while workers read it
     * inside the lock.
     */
    private volatile boolean paused = false;

	/**
	 * Worker thread that keeps taking entries and downloading them until requestStop sets its own
	 * stopRequested flag.
	 */
	private class DownloadWorker extends ErrorReportingThread {
		private volatile boolean stopRequested = false;

		public DownloadWorker() {
			super("Download Thread");
		}

		@Override
		public void run() {
			DebugLog.logCacheInfo(LOG_PREFIX + "DownloadThread starting state: " + (paused ? "PAUSED" : "RESUMED"));
			// Throwable is caught on each pass, so a failing download or listener call is logged
			// and the thread goes on to the next entry instead of ending.
			while (!stopRequested) {
				try {
					// Null comes back when the worker woke without getting an entry, such as after
					// a stop request or a wakeup on an empty queue; the loop then re-checks
					// stopRequested.
					DataEntry next = takeNextItem();

					if (next != null) {
						download(next);
					}
				} catch (Throwable e) {
					DebugLog.logCacheInfo(e);
				}
			}
			DebugLog.logCacheInfo(LOG_PREFIX + "DownloadThread exiting");
		}

		/**
		 * Handles one entry from start to finish. Once the request is built, failures are turned
		 * into an NBException for onDownloadItemError, and the finally block closes the resources,
		 * removes the entry from the queue's pending set and reports it as processed.
		 */
		private void download(DataEntry next) {
			DownloadRequest request = new DownloadRequest(next);
			boolean handled = false;

			HttpConnection connection = null;
			InputStream stream = null;
			try {
				try {
					connection = connector.createHttpConnection(request);
				} catch (IOException e) {
					// An IOException while opening is wrapped with code 2004 so that the
					// NBException branch below reports it; a null connection gets the same code.
					throw new NBException(2004, " Fail to open connection. ", e);
				}

				if (connection == null) {
					throw new NBException(2004, "null returned getting connection for " + request.url);
				}

				stream = connection.openInputStream();

				if (stream == null) {
					throw new NBException(5404, "null returned opening stream from " + request.url);
				}

				// Stays 0 when the header is missing or is not a number: parseInt(null) throws
				// NumberFormatException, which is only logged.
				int contentLength = 0;
				try {
					contentLength = Integer.parseInt(connection.getHeader("content-length"));
				} catch (Exception e) {
					DebugLog.logCacheInfo("Fail to get content length:" +
							e.getMessage());
				}

				// The server's ETag, when it is sent, is stored in the entry's stringMap before
				// the listener sees the entry.
				String eTag = connection.getHeader("ETag");
				if (eTag != null) {
					next.stringMap.put("ETag", eTag);
				}
				next.setContentLength(contentLength);
				// The listener reads the stream, and its boolean return decides the status that
				// the finally block passes to notifyProcessed.
				handled = getListener(next).onDownloadItemStreamAvailable(next.level, next, stream);
				// The stream is closed again in finally; any exception from that second close is
				// logged and otherwise ignored.
				stream.close();
			} catch (NBException e) {
				DebugLog.logCacheInfo(LOG_PREFIX + "DownloadThread NBException thrown downloading " + request.url);
				DebugLog.logCacheInfo(e);

				getListener(next).onDownloadItemError(next.level, next, e);
			} catch (ConnectionException e) {
				DebugLog.logCacheInfo(LOG_PREFIX + "DownloadThread unhandled exception thrown downloading " + request.url);
				DebugLog.logCacheInfo(e);
				// translateHttpStatusErrorCode maps the connection error code to an NBException
				// code, and the wrapped cause is kept.
				getListener(next).onDownloadItemError(next.level, next, new NBException(NBException.translateHttpStatusErrorCode(e.getErrorCode()), e.getWrappedException()));
			} catch (Exception e) {
				DebugLog.logCacheInfo(LOG_PREFIX + "DownloadThread unhandled exception thrown downloading " + request.url);
				DebugLog.logCacheInfo(e);
				// Any other exception, runtime ones included, is reported with NBException code
				// 51.
				getListener(next).onDownloadItemError(next.level, next, new NBException(51, e));
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception e) {
						DebugLog.logCacheInfo(e);
					}
				}
				if (connection != null) {
					try {
						connection.close();
					} catch (Exception e) {
						DebugLog.logCacheInfo(e);
					}
				}
				// Runs on success and on every caught error, holding lock because workers dequeue
				// under the same lock.
				synchronized (lock) {
					queue.removePending(next);
				}

				// handled stays false unless onDownloadItemStreamAvailable returned true, so
				// failures before that call report STATUS_ACTIVE and a true return reports
				// STATUS_NEW.
				notifyProcessed(next, handled ? STATUS_NEW : STATUS_ACTIVE);
			}
		}

		/**
		 * Holding lock, this dequeues only when the manager is neither paused nor stopping;
		 * otherwise, or when the queue is empty, it waits for a notifyAll. After a wakeup it loops
		 * again only while paused and not stopping. A wakeup on an empty queue while unpaused
		 * therefore returns null to run, which calls this method again.
		 */
		private DataEntry takeNextItem() {
			DataEntry next = null;
			do {
				try {
					synchronized (lock) {
						if (!paused && !stopRequested) {
							if ((next = queue.dequeueNext()) != null) {
								DebugLog.logCacheInfo(LOG_PREFIX + "Got element: " + next);
								return next;
							}
						}
						if (!stopRequested) {
							DebugLog.logCacheInfo(LOG_PREFIX + "DownloadThread waiting ...");
							// wait releases lock so producers and other workers can proceed; an
							// InterruptedException is logged and treated like a wakeup.
							lock.wait();
						}
					}
				} catch (InterruptedException e) {
					DebugLog.logCacheInfo(e);
				}
				DebugLog.logCacheInfo(LOG_PREFIX + "DownloadThread woke up ...");
			} while (paused && !stopRequested);
			return next;
		}

		/**
		 * Setting the flag under lock and then notifying all waiters makes a worker blocked in
		 * takeNextItem wake, see stopRequested and return. Other workers woken by the same call go
		 * back to taking entries. A worker in the middle of a download stops only after that
		 * download finishes.
		 */
		public void requestStop() {
			synchronized (lock) {
				stopRequested = true;
				lock.notifyAll();
			}
		}

		/**
		 * Connection parameters for one entry: headers come from entry.attributes, the URL from
		 * the listener's onBuildDownloadItemUrl and the offset from the entry, while other values
		 * fall back to the NavCore data snapshot.
		 */
		private class DownloadRequest implements ConnectionParams {
			final Hashtable headers;
			final String url;
			final int offset;

			DownloadRequest(DataEntry entry) {
				headers = entry.attributes;
				String downloadUrl = buildUrl(entry);
				DebugLog.logCacheInfo(LOG_PREFIX + "DownloadThread downloading from " + downloadUrl);
				this.url = downloadUrl;
				this.offset = entry.getOffset();
			}

			@Override
			public String getAddress() {
				return url;
			}

			@Override
			public boolean hasParam(String key) {
				return NavCore.getInstance().getDataSnapshot().getBooleanOption(key);
			}

			@Override
			public int getPort() {
				return 0;
			}

			/**
			 * Lookup order is the entry's own header value first, then fixed answers for the
			 * request type, reply count and range start, then the snapshot option. The range start
			 * is given only for a nonzero offset: offset 4096 yields "4096", while offset 0 falls
			 * through to the snapshot.
			 */
			@Override
			public String getParam(String key) {
				if (headers != null && headers.get(key) != null) {
					return (String) headers.get(key);
				}

				if (key == "request.type") {
					return "GET";
				}

				if (key == "replies_count") {
					return "1";
				}

				if (key == "http_range_first_byte_position" && offset != 0) {
					return Integer.toString(offset);
				}

				return NavCore.getInstance().getDataSnapshot().getOption(key);
			}

			@Override
			public Object getParamObject(String key) {
				// Only the default_apn key has an object value, taken from the snapshot's entries;
				// every other key yields null.
				if ("default_apn".equals(key)) {
					return NavCore.getInstance().getDataSnapshot().getEntries();
				}
				return null;
			}

			@Override
			public String getClientGuid() {
				// The snapshot payload is sent hex-encoded through CodecUtils; when there is no
				// payload, null is returned and only a debug line is logged.
				byte[] guid = NavCore.getInstance().getDataSnapshot().getPayload();
				if (guid != null) {
					return CodecUtils.toHex(guid);
				}
				DebugLog.logDefaultDebug("clientGUID is null. Will not specify it in HTTP request");
				return null;
			}
		}
	}

	public DownloadManager2(ConnectionFactory connector, DownloadItemListener dl, int workerCount) {
		// Uses DEFAULT_QUEUE_SIZE with priority ordering turned on.
		this(connector, dl, workerCount, DEFAULT_QUEUE_SIZE, true);
	}

	public DownloadManager2(ConnectionFactory connector, DownloadItemListener dl, int workerCount, int queueSize) {
		this(connector, dl, workerCount, queueSize, true);
	}

	/**
	 * The queue and connector are assigned before any worker starts. A workerCount of 0 leaves
	 * nothing to process the queue, and a negative count throws NegativeArraySizeException.
	 */
	public DownloadManager2(ConnectionFactory connector, DownloadItemListener dl, int workerCount, int queueSize, boolean isPriorityEnabled) {
		this.connector = connector;
		this.defaultListener = dl;
		this.threadCount = workerCount;
		this.queue = new PriorityRequestQueue(queueSize, isPriorityEnabled);
		this.workers = new DownloadWorker[threadCount];

		for (int i = 0; i < threadCount; i++) {
			workers[i] = new DownloadWorker();
			workers[i].start();
		}
	}

	/**
	 * Workers are woken only when the queue accepts the entry; when offer returns false, nothing
	 * is queued, nothing is notified and no listener is told.
	 */
	public void addItem(int level, DataEntry entry) {
		if (queue.offer(level, entry)) {
			DebugLog.logCacheInfo(LOG_PREFIX + "added: " + level + "; " + entry);
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	public void addItems(int level, Vector entries) {
		if (queue.offerAll(level, entries)) {
			DebugLog.logCacheInfo(LOG_PREFIX + "added items: " + level);
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	/**
	 * Level 0 is the level used by the overloads that take none.
	 */
	public void addItem(DataEntry entry) {
		addItem(0, entry);
	}

	public void addItems(Vector entries) {
		addItems(0, entries);
	}

	/**
	 * STATUS_REMOVED is reported only when removeEverywhere found the entry.
	 */
	public void removeItem(DataEntry entry) {
		DebugLog.logCacheInfo(LOG_PREFIX + "remove item: " + entry);
		if (queue.removeEverywhere(entry)) {
			notifyProcessed(entry, STATUS_REMOVED);
			DebugLog.logCacheInfo(LOG_PREFIX + "item removed");
		}
	}

	/**
	 * Each entry drained from the given level is reported to its listener as STATUS_REMOVED, in
	 * the order of the returned vector.
	 */
	public void removeAllByType(int level) {
		DebugLog.logCacheInfo(LOG_PREFIX + "remove all items: " + level);
		Vector allGroupItems = queue.drainLevel(level);
		int size = allGroupItems.size();
		for (int i = 0; i < size; i++) {
			DataEntry entry = (DataEntry) allGroupItems.elementAt(i);
			notifyProcessed(entry, STATUS_REMOVED);
			DebugLog.logCacheInfo(LOG_PREFIX + "removed: " + entry);
		}
	}

	public void removeAll() {
		DebugLog.logCacheInfo(LOG_PREFIX + "remove all items");
		Vector allGroupItems = queue.drainAll();
		int size = allGroupItems.size();
		for (int i = 0; i < size; i++) {
			DataEntry entry = (DataEntry) allGroupItems.elementAt(i);
			notifyProcessed(entry, STATUS_REMOVED);
			DebugLog.logCacheInfo(LOG_PREFIX + "removed: " + entry);
		}
	}

	/**
	 * Only signals the workers and does not wait for them, so callbacks for an entry already being
	 * downloaded can still arrive after this returns.
	 */
	public void destroy() {
		for (int i = 0; i < threadCount; i++) {
			workers[i].requestStop();
			workers[i] = null;
		}
		DebugLog.logCacheInfo(LOG_PREFIX + "destroyed");
	}

	/**
	 * notifyAll after clearing paused lets waiting workers check the queue again.
	 */
	public void resume() {
		paused = false;
		synchronized (lock) {
			lock.notifyAll();
		}
		DebugLog.logCacheInfo(LOG_PREFIX + "started");
	}

	/**
	 * No notify is sent: workers read paused before their next dequeue, so a running download
	 * completes and the worker waits after it.
	 */
	public void pause() {
		paused = true;
		DebugLog.logCacheInfo(LOG_PREFIX + "paused");
	}

	public void onIdle() {}

	private void notifyProcessed(DataEntry entry, int status) {
		getListener(entry).onDownloadItemProcessed(entry.level, entry, status);
	}

	private String buildUrl(DataEntry entry) {
		return getListener(entry).onBuildDownloadItemUrl(entry);
	}

	private DownloadItemListener getListener(DataEntry entry) {
		// The entry's owner takes precedence over the default listener. When both are null this
		// throws IllegalArgumentException.
		DownloadItemListener tl = entry.owner != null ? entry.owner : defaultListener;

		if (tl == null) {
			throw new IllegalArgumentException();
		}

		return tl;
	}
}
