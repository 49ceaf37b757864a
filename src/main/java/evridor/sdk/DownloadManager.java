/*
 * Runs a fixed pool of worker threads that take download requests from a two-level priority queue,
 * fetch each over HTTP and hand the response stream to a listener. The queue, the global pause
 * flag and the per-datatype pause flags are all guarded by one lock object. Every change to work
 * or pause state calls notifyAll on that lock to wake waiting workers. The manager starts paused,
 * so workers only wait until resume is called. Each item ends in listener callbacks: onData with
 * the stream, onError on failure (with a possible requeue for retry) and onComplete once this
 * worker has removed the entry from the queue.
 */
package evridor.sdk;

import com.jalnetec.nb.ErrorReportingThread;
import com.jalnetec.nb.NBException;
import com.jalnetec.pal.connection.ConnectionException;
import com.jalnetec.pal.connection.ConnectionFactory;
import com.jalnetec.pal.connection.ConnectionParams;
import com.jalnetec.pal.connection.HttpConnection;
import com.jalnetec.pal.connection.NetworkException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadManager {
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    private static final int MAX_BUFFER_SIZE = 8192;
    private static final String LOG_PREFIX = "[DDH] ";
    private static final int LEVEL_COUNT = 2;
    private final Object lock = new Object();
    /**
     * Starts true, so the workers started in the constructor block in takeNextItem until resume()
     * clears it.
     */
    private volatile boolean paused = true;
    private final ConnectionFactory connectionHandler;
    private final DataCallback3 listener;
    private final int threadCount;
    private final PriorityDispatchQueue queue;
    private final DownloadThread[] threads;
    /**
     * One flag per datatype, indexed by the byte dataType, which must be 0 to 6. peekNextPending
     * receives this array so that entries of paused types are passed over.
     */
    private boolean[] pausedDatatypes;

    public DownloadManager(ConnectionFactory connectionBroadCastReceiver, DataCallback3 aListener, int threads) {
        if (connectionBroadCastReceiver == null) {
            throw new IllegalArgumentException("Invalid connection handler");
        } else if (aListener == null) {
            throw new IllegalArgumentException("Invalid listener");
        } else if (threads <= 0) {
            throw new IllegalArgumentException("Invalid worker thread count");
        } else {
            this.connectionHandler = connectionBroadCastReceiver;
            this.listener = aListener;
            this.threadCount = threads;
            // The queue has two levels: level 0 is logged as ON DEMAND and level 1 as PRELOAD.
            // enableLevel accepts only these two values.
            this.queue = new PriorityDispatchQueue(2);
            this.threads = new DownloadManager.DownloadThread[this.threadCount];

            int typeCount;
            for (typeCount = 0; typeCount < this.threadCount; ++typeCount) {
                this.threads[typeCount] = new DownloadManager.DownloadThread();
                // Workers start immediately, but the manager is still paused at this point, so
                // each one goes straight to waiting on the lock.
                this.threads[typeCount].start();
            }

            this.pausedDatatypes = new boolean[7];

            for (typeCount = 0; typeCount < 7; ++typeCount) {
                this.pausedDatatypes[typeCount] = false;
            }

        }
    }

    private String resolveUrl(int level, DataItemIdentifier item) {
        return this.listener.getDownloadUrl(level, item);
    }

    public synchronized void pause() {
        Object monitor = this.lock;
        synchronized (monitor) {
            if (!this.paused) {
                this.paused = true;
                DebugLog.logGuideInfo("[DDH] DownloadThread has been PAUSED");
                // Waking the workers makes any that are waiting re-check the flag; they then loop
                // in takeNextItem without taking new work. Downloads already running are not
                // interrupted.
                this.lock.notifyAll();
            }
        }
    }

    public synchronized void pauseDatatype(byte dataType) {
        Object monitor = this.lock;
        synchronized (monitor) {
            // The flag is set only if it is not already set, so a repeated call neither logs nor
            // notifies again.
            if (!this.pausedDatatypes[dataType]) {
                this.pausedDatatypes[dataType] = true;
                DebugLog.logGuideInfo("[DDH] Downloading of datatype[" + dataType + "] has been PAUSED");
                this.lock.notifyAll();
            }
        }
    }

    public void enableLevel(int level) {
        if (level >= 0 && level < 2) {
            synchronized (this.lock) {
                // setMaxLevel restricts which levels peekNextPending will serve; the notify lets
                // workers re-check the queue under the new limit.
                this.queue.setMaxLevel(level);
                this.lock.notifyAll();
            }
        } else {
            throw new IllegalArgumentException("level not in valid range");
        }
    }

    public void cancelType(int level, byte dataType) {
        synchronized (this.lock) {
            this.queue.removeByType(level, dataType);
        }
    }

    public void cancelItem(int level, String datasetId, String itemId) {
        synchronized (this.lock) {
            this.queue.removeByDatasetAndItem(level, datasetId, itemId);
        }
    }

    public void enqueue(int level, DataItemIdentifier item) {
        synchronized (this.lock) {
            this.queue.addItem(level, item);
            // While paused, a notify would only make workers loop back into waiting, so it is
            // skipped.
            if (!this.paused) {
                this.lock.notifyAll();
            }

        }
    }

    public void cancelLabels(int level, String[] items) {
        synchronized (this.lock) {
            this.queue.removeByIds(level, items);
        }
    }

    public boolean isQueued(DataItemIdentifier item) {
        // Reads the queue without taking the lock.
        return this.queue.contains(item);
    }

    public synchronized void resume() {
        Object monitor = this.lock;
        synchronized (monitor) {
            if (this.paused) {
                this.paused = false;
                DebugLog.logGuideInfo("[DDH] DownloadThread has been RESUMED");
            }
            // A global resume also clears every per-datatype pause, so a type paused earlier
            // downloads again after resume().
            for (int i = 0; i < 7; i++) {
				this.pausedDatatypes[i] = false;
			}
            // Notifies even if the manager was already running, because the per-type flags above
            // may have changed.
            this.lock.notifyAll();
        }
    }

    public synchronized void resumeDatatype(byte dataType) {
        Object monitor = this.lock;
        synchronized (monitor) {
            if (this.pausedDatatypes[dataType]) {
                this.pausedDatatypes[dataType] = false;
                DebugLog.logGuideInfo("[DDH] Downloading of datatype[" + dataType + "] has been RESUMED");
                this.lock.notifyAll();
            }

        }
    }

    public void clearLevel(int level) {
        synchronized (this.lock) {
            this.queue.clearLevel(level);
        }
    }

    public synchronized int getMaxLevel() {
        return this.queue.getMaxLevel();
    }

    public boolean isLevelEmpty(int level) {
        return this.queue.isLevelEmpty(level);
    }

    public void closeAllStreams() {
        synchronized (this.lock) {
            // Entries are removed before the streams are closed. A worker that later calls
            // removeEntry for its in-flight entry then gets false and reports neither error nor
            // completion.
            this.queue.clearAll();
            for (int i = 0; i < this.threads.length; ++i) {
                try {
                    if (this.threads[i].stream != null) {
                        // stream is the input stream a worker is currently passing to onData.
                        // Closing it from this thread is meant to end that read early.
                        this.threads[i].stream.close();
                    }
                } catch (IOException ioe) {
                	DebugLog.logGuideInfo(ioe);
                    DebugLog.logGuideInfo("[DDH] Force close all the streams");
                }
            }
        }
    }

    public void shutdown() {
        for (int i = 0; i < this.threadCount; ++i) {
            DownloadManager.DownloadThread t = this.threads[i];
            // stopThread only sets the flag and wakes the worker; a download already in progress
            // runs to its end before the thread exits.
            t.stopThread();
            this.threads[i] = null;
        }
    }

    private class DownloadThread extends ErrorReportingThread {
        private volatile boolean stopped = false;
        /**
         * Set while a download is open and reset to null in downloadItem's finally, so
         * closeAllStreams can reach the live stream.
         */
        InputStream stream = null;

        public DownloadThread() {
            super("Download Thread");
        }
        private void downloadItem(PriorityDispatchQueue.QueueEntry entry) {
			DebugLog.logGuideInfo(new StringBuilder().append(LOG_PREFIX).append(
					"DownloadThread downloading level ").append(
					entry.getLevel() == 0 ? "ON DEMAND" : "PRELOAD").append(
							" item ").append(entry.getItem().toString())
					.toString());
			String url = null;
			// Becomes true only if the listener's onData returns true; it is passed to onComplete
			// as the success flag.
			boolean successfulFile = false;
			// True only when this worker was the one to remove the entry from the queue; it
			// decides whether errors and onComplete are reported.
			boolean removed = false;
			HttpConnection connection = null;
			try {
				try {
					url = resolveUrl(entry.getLevel(), entry.getItem());

					// If we've got a base URL, do the download
					if (url != null) {
						DebugLog.logGuideInfo(LOG_PREFIX
								+ "DownloadThread downloading from " + url);
						connection = connectionHandler
								.createHttpConnection(new RequestInfo(url));

						// If we've got a connection, do the download
						if (connection != null) {
							InputStream in = (this.stream = connection
									.openInputStream());
							// handle invalid stream
							if (in == null) {
								throw new NBException(5404,
										"null returned opening stream from "
												+ url);

							}
							DebugLog.logGuideInfo("Content-Length: "
									+ connection.getHeader("Content-Length"));
							final String contentLength = connection.getHeader("Content-Length");
							int bufferSize = DEFAULT_BUFFER_SIZE;
							if (contentLength != null) {
								try {
									final int len = Integer.parseInt(contentLength);
									// Example: a Content-Length of 1500 gives a 1500-byte buffer.
									// A value of 20000, 0 or a non-number keeps the default of
									// 8192.
									if (len <= MAX_BUFFER_SIZE && len != 0) {
										bufferSize = len;
									}
								} catch (NumberFormatException nfe) {
								}
							}
							DebugLog.logGuideInfo("[DDH] Buffer size: "
									+ bufferSize);
							BufferedInputStream bis = new BufferedInputStream(
									in, bufferSize);

							successfulFile |= listener.onData(entry.getLevel(),
									entry.getItem(), bis);
							synchronized (lock) {
								removed = queue.removeEntry(entry);
							}

							// Returning here still runs the finally block, which closes the
							// connection, clears stream and calls onComplete if the entry was
							// removed.
							return;
						}
						throw new NBException(2004,
								"null returned getting connection for " + url);

					}
					// Reached only when resolveUrl returns null. It uses the same 5404 code as a
					// null stream, which lies in the 5000 to 5999 range that shouldRetry may
					// requeue.
					throw new NBException(5404,
							"base URL not exists for item : " + entry.getItem());

				} catch (NBException nbe) {
					DebugLog.logGuideError("[DDH] DownloadThread NBException thrown downloading "
									+ url);
					DebugLog.logGuideError(nbe);
					// removeEntry reports whether this thread still held the entry; if
					// clearLevel or closeAllStreams already dropped it, no error is reported.
					synchronized (lock) {
						removed = queue.removeEntry(entry);
					}
					if (removed) {
						reportError(entry, nbe);
					}
				} catch (ConnectionException ce) {
					DebugLog.logGuideWarn("[DDH] DownloadThread HttpResponseException thrown downloading " + url);
					DebugLog.logGuideWarn(ce);
					synchronized (lock) {
						removed = queue.removeEntry(entry);
					}
					if (removed) {
						// The HTTP status code from the connection layer is translated into an
						// NBException code before shouldRetry sees it. Whether a retry follows
						// depends on whether that translated code falls in 5000 to 5999.
						reportError(
								entry,
								new NBException(NBException.translateHttpStatusErrorCode(ce.getErrorCode()),
										ce.getWrappedException()));
					}
				} catch (NetworkException nue) {
					DebugLog.logGuideWarn("[DDH] DownloadThread NBUnknownHostException thrown downloading "
									+ url);
					DebugLog.logGuideWarn(nue);
					synchronized (lock) {
						removed = queue.removeEntry(entry);
					}
					if (removed) {
						// Code 9450 lies outside 5000 to 5999, so network failures are reported
						// but never requeued.
						reportError(entry, new NBException(
								9450, nue));
					}
				} catch (Exception e) {
					DebugLog.logGuideWarn("[DDH] DownloadThread unhandled exception thrown downloading "
									+ url);
					DebugLog.logGuideWarn(e);
					synchronized (lock) {
						removed = queue.removeEntry(entry);
					}
					if (removed) {
						// Calls onError directly instead of reportError, so unexpected exceptions
						// are never retried.
						listener.onError(entry.getLevel(), entry.getItem(),
								new NBException(51, e));
					}
				}
			} finally {
				if (connection != null) {
					try {
						connection.close();
					} catch (IOException e) {
						DebugLog.logGuideDebug("Failed to close HTTP Connection");
						DebugLog.logGuideDebug(e);
					}
				}
				this.stream = null;
				if (removed) {
					listener.onComplete(entry.getLevel(), entry.getItem(),
							successfulFile);
				}
			}
		}
        
		private void reportError(PriorityDispatchQueue.QueueEntry entry,
				NBException nbe) {
			DownloadManager.this.listener.onError(entry.getLevel(), entry.getItem(), nbe);
			// Requeues with the entry's remaining retry count after onError, so the listener sees
			// every failed attempt, including those that are retried.
			if (shouldRetry(entry, nbe)) {
				synchronized (DownloadManager.this.lock) {
					DownloadManager.this.queue.addWithRetries(entry.getLevel(),
							entry.getItem(), entry.getRemainingRetries());
				}
			}
		}

        private PriorityDispatchQueue.QueueEntry takeNextItem() {
            PriorityDispatchQueue.QueueEntry entry = null;

            do {
                DebugLog.logGuideInfo("[DDH] DownloadThread checking for "
						+ (DownloadManager.this.queue.getMaxLevel() == 0 ? "ON DEMAND ONLY"
								: "ANY") + " work");

                try {
                    Object monitor = DownloadManager.this.lock;
                    synchronized (monitor) {
                        // Work is taken only when the manager is running and this worker has not
                        // been stopped. The per-type pause array is passed so that entries of
                        // paused types stay queued.
                        if (!DownloadManager.this.paused && !this.stopped) {
                            entry = DownloadManager.this.queue.peekNextPending(DownloadManager.this.pausedDatatypes);
                            if (entry != null) {
								DebugLog.logGuideInfo(
										new StringBuilder().append(LOG_PREFIX)
												.append("DownloadThread returning ")
												.append(entry
														.getLevel() == 0 ? "ON DEMAND"
																: "PRELOAD").append(
																		" item ")
												.append(entry.getItem()
														.toString()).toString());
								return entry;
							}
                        }

                        // A worker waits when it is paused, stopped is false, or the queue had
                        // nothing eligible. A stopped worker skips the wait so that run can exit.
                        if (!this.stopped) {
                            DebugLog.logGuideInfo("[DDH] DownloadThread waiting ...");
                            DownloadManager.this.lock.wait();
                        }
                    }
                } catch (InterruptedException ie) {
                    // An interrupt is only logged. The loop condition then decides whether to wait
                    // again.
                    DebugLog.logGuideError(ie);
                }

                DebugLog.logGuideInfo("[DDH] DownloadThread woke up ...");
            } while (DownloadManager.this.paused && !this.stopped);

            return entry;
        }

        private boolean shouldRetry(PriorityDispatchQueue.QueueEntry entry, NBException nbe) {
            if (entry == null) {
                throw new IllegalArgumentException("invalid Element");
            } else if (nbe == null) {
                throw new IllegalArgumentException("invalid NBException");
            } else {
                boolean retry = false;

                // Example: code 5404 is in range, so a retry happens if consumeRetry still allows
                // one. Code 2004 (null connection) and 9450 (network) are never retried.
                if (nbe.getErrorCode() >= 5000 && nbe.getErrorCode() <= 5999) {
                    retry = entry.consumeRetry();
                }

                return retry;
            }
        }

        public void stopThread() {
            Object monitor = DownloadManager.this.lock;
            synchronized (monitor) {
                this.stopped = true;
                DownloadManager.this.lock.notifyAll();
            }
        }

        @Override
        public void run() {
            DebugLog.logGuideInfo("[DDH] DownloadThread starting state: " + (DownloadManager.this.paused ? "PAUSED" : "RESUMED"));

            // Any Throwable from one item is logged and the loop continues, so a single bad
            // download does not end the worker.
            while (!this.stopped) {
                try {
                    PriorityDispatchQueue.QueueEntry entry = this.takeNextItem();
                    if (entry != null) {
                        this.downloadItem(entry);
                    }
                } catch (Throwable t) {
                    DebugLog.logGuideWarn(t);
                }
            }

            DebugLog.logGuideInfo("[DDH] DownloadThread exiting");
        }
        
        private class RequestInfo implements ConnectionParams {

			final String url;

			RequestInfo(final String ua) {
				super();
				url = ua;
			}

			@Override
			public boolean hasParam(final String key) {
				return NavCore.getInstance().getDataSnapshot().getBooleanOption(key);
			}

			@Override
			public String getParam(final String key) {
				// Keys are matched without case: request.type always gives GET and replies_count
				// gives 1. Every other key is read from the NavCore data snapshot.
				if (key.equalsIgnoreCase("request.type")) {
					return "GET";
				} else if (key
						.equalsIgnoreCase("replies_count")) {
					return "1";
				}
				return NavCore.getInstance().getDataSnapshot().getOption(key);
			}

			@Override
			public Object getParamObject(final String key) {
				// Only the default_apn key yields an object, namely the snapshot's entries; every
				// other key gives null.
				if ("default_apn".equals(key)) {
					return NavCore.getInstance().getDataSnapshot()
							.getEntries();
				}
				return null;
			}

			@Override
			public String getClientGuid() {
				final byte[] clientGUID = NavCore.getInstance()
						.getDataSnapshot().getPayload();
				if (clientGUID != null) {
					// The client GUID is sent as a hex string of the snapshot payload. When the
					// payload is null, no GUID is sent.
					return CodecUtils.toHex(clientGUID);
				} else {
					DebugLog.logGuideDebug("clientGUID is null. Will not specify it in HTTP request");
				}
				return null;
			}

			@Override
			public int getPort() {
				// Returns 0 for the port; the url returned by getAddress is the target of the
				// request.
				return 0;
			}

			@Override
			public String getAddress() {
				return url;
			}

        }
    }
}
