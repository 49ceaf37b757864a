/*
 * Wraps a DataService delegate for map tiles, adding a background task queue, per-tile retries and
 * special handling of empty results. fetchResults queues a task that filters tiles against
 * retryCounts and pendingRetries, fetches the rest from the delegate and delivers results through
 * deliverMapTile to the outer listener. Delegate errors come back through the listener from
 * createListener into handleRequestError, which turns error 5204 into an empty tile, stops
 * everything on error 4026, and otherwise schedules a delayed retry until MAX_RETRIES is reached.
 * release shuts down the queue and delegate and nulls the shared state, so the object must not be
 * used afterwards.
 */
package evridor.sdk;

import com.evridor.common.LTKContext;
import com.evridor.common.internal.NBIContextImpl;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

public class MapTileHandlerDecorator extends DataService {

    /**
     * Several methods check this for null and then do nothing, which covers calls after release.
     */
    private DataService delegate;

    private static final String TAG = "NBMapTileHandlerDecorator";

    /**
     * Keys whose retry has been scheduled; the fetch task lets an already counted key through only
     * if it is here, then removes it. Access is synchronized on this object.
     */
    private HashSet<String> pendingRetries;

    /**
     * Receives lifecycle callbacks and delivered tiles, always with this decorator in place of the
     * delegate.
     */
    private RouteResultListener outerListener;

    /**
     * Cleared first by release, so callbacks and timers that check it stop acting afterwards.
     */
    private MapTileHandlerDecorator self;

    private TileLayer2 listener;

    private static final int MAX_RETRIES = 2;

    /**
     * Tile key to retries used so far, starting at 0 on first request. Removed when a tile is
     * delivered or its retries run out, so a later fetch treats it as new.
     */
    private Hashtable<String, Integer> retryCounts;

    private static final int RETRY_DELAY_MS = 1000;

    private TaskQueue requestQueue = new TaskQueue();

    /**
     * Nothing in this class adds to this vector; tiles reach outerListener instead.
     */
    private Vector<TileResult> results;

    private final NBIContextImpl context;

    /**
     * Zero-length payload given to tiles whose request ended with error 5204.
     */
    private byte[] emptyData = new byte[0];

    /**
     * Set once on error 4026; fetchResults then returns without queuing work.
     */
    private boolean stopped = false;

    /**
     * Single worker thread running queued Runnables one at a time in order, so delegate fetches
     * from this class never overlap. The worker starts in the constructor; shutdown stops
     * accepting tasks, interrupts the worker and discards pending ones.
     */
    private static class TaskQueue extends Thread {

        private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();
        private final Thread worker = new TaskWorker();
        private boolean running;
        private class TaskWorker extends Thread {
            public void run() {
                // An interrupt while waiting in take ends the loop; a task already running
                // finishes first.
                while(!isInterrupted()) {
                    Runnable t;
                    try {
                        t = tasks.take();
                    } catch (InterruptedException e) {
                      break;
                    }
                    t.run();
                }
            }
        }

        public TaskQueue() {
            this.worker.start();
            running = true;
        }

        /**
         * Drops queued tasks but not one already running.
         */
        public void clearTasks() {
            tasks.clear();
        }
        public void enqueue(Runnable t) {
            // After shutdown, tasks are silently dropped.
            if(running) {
                tasks.add(t);
            }
        }
        public void shutdown() {
            if(running) {
                running = false;
                worker.interrupt();
                tasks.clear();
            }
        }
    }

    /**
     * The delegate gets the internal listener, not listener2, so all its callbacks pass through
     * this decorator. The cast throws ClassCastException if the internal object is not an
     * NBIContextImpl.
     */
    public MapTileHandlerDecorator(TileLayer2 listener, RouteResultListener listener2, LTKContext ctx) {
        this.context = (NBIContextImpl) ctx.getInternalObject();
        results = new Vector<TileResult>(1);
        // Set before the delegate is created, since its callbacks act only while self is non-null.
        self = this;
        this.listener = listener;
        retryCounts = new Hashtable<String, Integer>();
        pendingRetries = new HashSet<String>();
        this.outerListener = listener2;

         delegate = DataService.create(createListener(), context.getAppState(), context.getNavBuilderContext());
        if (delegate == null) {
            throw new RuntimeException("MapTileHandler returned null!!!");
        }
    }

    /**
     * Returns true only for an error carrying a MapTile with code 5204; that tile is delivered
     * with an empty payload, which also clears its retry count. Any other error returns false and
     * goes on to handleError.
     */
    private boolean handleNoContent(NBException e) {

        boolean ret = false;
        if (e.getCustomData() != null && e.getCustomData() instanceof MapTile) {
            MapTile tile = (MapTile) e.getCustomData();
            TileLogger.logError("NBMapTileHandlerDecorator.onRequestError", e);
            if (tile != null) {
                TileLogger.logMapTile("NBMapTileHandlerDecorator.onRequestError,error=,maptile=", tile);
                if (e.getErrorCode() == 5204) {
                    TileResult result = new TileResult(tile, this.emptyData);
                    TileLogger.logTileResult("NBMapTileHandlerDecorator.handleIfNoContent", result);
                    this.deliverMapTile(result, self);
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * A key with no count may retry; otherwise the next attempt must not exceed MAX_RETRIES. With
     * 2: counts 0 and 1 allow a retry, count 2 does not, so a tile gets one first try and two
     * retries.
     */
    private boolean canRetry(MapTile tile) {
        Integer val = this.retryCounts.get(tile.getKey());
        if (val == null) {
            return true;
        }
        return val.intValue() + 1 <= MAX_RETRIES;
    }

    /**
     * Lifecycle callbacks are re-sent to outerListener with the decorator as the handle; errors
     * and timeouts, the latter as NBException 2002, go to handleRequestError; tiles go through
     * deliverMapTile; map config goes to the tile layer. Null checks make callbacks after release
     * do nothing.
     */
    private RouteResultListener createListener() {
        return new RouteResultListener() {

            @Override
            public void onRequestCancelled(RequestHandle req) {
                if (outerListener != null) {
                    outerListener.onRequestCancelled(self);
                }
            }

            @Override
            public void onRequestComplete(RequestHandle req) {
                if (outerListener != null) {
                    outerListener.onRequestComplete(self);
                }
            }

            @Override
            public void onRequestError(NBException e, RequestHandle req) {
                if (self != null) {
                    self.handleRequestError(e, self);
                }
            }

            @Override
            public void onRequestProgress(int arg0, RequestHandle req) {
                if (outerListener != null) {
                    outerListener.onRequestProgress(arg0, self);
                }
            }

            @Override
            public void onRequestStart(RequestHandle arg0) {
                if (outerListener != null) {
                    outerListener.onRequestStart(self);
                }
            }

            @Override
            public void onRequestTimedOut(RequestHandle req) {
                if (self != null) {
                    self.handleRequestError(new NBException(2002), req);
                }
            }

            @Override
            public void onMapConfigReady(MapConfig arg0, DataService arg1) {
            }

            @Override
            public void onMapTile(TileResult arg0, DataService arg1) {
                if (self != null) {
                    DataService service = delegate;
                    TileLogger.logTileResult("NBMapTileHandlerDecorator.mapTileListener", arg0);
                    self.deliverMapTile(arg0, self);
                }
            }

            @Override
            public void onMapConfig(final MapConfig arg0, DataService arg1) {
                if (listener != null) {
                    // Runs onZoomRangeChanged wherever the layer's post runs it; the second null
                    // check covers a release between posting and running.
                    listener.post(new Runnable() {
                        public void run() {
                            if (listener != null) {
                                listener.onZoomRangeChanged(arg0);
                            }
                        }
                    });
                }
            }

            @Override
            public void onMapConfigChanged(MapConfig config, DataService service) {
            }

            @Override
            public void onMapConfigClosed(MapConfig config, DataService service) {
            }

        };
    }

    /**
     * Returns at once with the shared results vector while the work runs later on the queue
     * thread.
     */
    @Override
    public Vector<TileResult> fetchResults(final ItemList2 items) {

        if (stopped) {
            return results;
        }

        requestQueue.enqueue(new Runnable() {

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                final DataService service = delegate;
                final Hashtable<String, Integer> retryCount = retryCounts;
                if (service == null) {
                    return;
                }

                ItemList2 modifiedList = new ItemList2();
                Vector<MapTile> mapTiles = items.getItems();

                // A new key is sent and recorded with count 0. A counted key is sent only if a
                // retry is pending, so repeats of a tile in flight are skipped. Example: tile A
                // requested twice before returning is sent once; after an error schedules a retry,
                // that retry finds A pending and sends it again.
                for (MapTile tile : mapTiles) {

                    if (!retryCount.containsKey(tile.getKey())) {
                        modifiedList.addItem(tile);
                        retryCount.put(tile.getKey(), 0);
                    } else {
                        synchronized (MapTileHandlerDecorator.this) {
                            if (pendingRetries.contains(tile.getKey())) {
                                modifiedList.addItem(tile);
                                pendingRetries.remove(tile.getKey());
                            }
                        }
                    }
                }

                // Nothing new to send, so the delegate is not called.
                if (modifiedList.getItems().size() == 0) {
                    return;
                }

                try {
                    Vector<TileResult> res = service.fetchResults(modifiedList);
                    if (res.size() > 0) {
                        for (TileResult result : res) {
                            TileLogger.logTileResult("NBMapTileHandlerDecorator.fromCache", result);

                            // An empty base_map result is requested again as a one-tile list and
                            // that call's return value is discarded, so only a later onMapTile can
                            // deliver it; any other result, even an empty one, is delivered now.
                            if (result.getData().length == 0 && result.getTile().getType().equalsIgnoreCase("base_map")) {
                                ItemList2 newList = new ItemList2();
                                newList.addItem(result.getTile());
                                service.fetchResults(newList);
                            } else {
                                deliverMapTile(result, self);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return results;
    }

    @Override
    public void reset() {

    }

    /**
     * Error 4026 stops the decorator once: later fetches are refused, cancelRequest clears pending
     * work and counts, and the context is notified. Otherwise only a MapTile with a recorded count
     * is retried: the count rises, the key is marked pending and a timer calls fetchResults with
     * that tile after RETRY_DELAY_MS. Once retries are used up the count is removed and the tile
     * is not delivered.
     */
    public void handleError(NBException e) {

        if (e.getErrorCode() == 4026) {
            if (!stopped) {
                stopped = true;
                self.cancelRequest();
                context.notifyError(e);
            }
            return;
        }

        if (e.getCustomData() != null) {
            if (!(e.getCustomData() instanceof MapTile)) {
                return;
            }

            MapTile tile = (MapTile) e.getCustomData();
            if (tile != null) {
                if (retryCounts.containsKey(tile.getKey())) {
                    Integer val = retryCounts.get(tile.getKey());
                    if (val == null) {
                        TileLogger.logMapTile("NBMapTileHandlerDecoratoronRequestError.val is null maptile=", tile);
                        return;
                    }
                    TileLogger.logMapTile("NBMapTileHandlerDecoratoronRequestError.val is " + val.intValue() + " maptile=", tile);
                    if (canRetry(tile)) {
                        final ItemList2 retry = new ItemList2();
                        retry.addItem(tile);
                        retryCounts.put(tile.getKey(), new Integer(val.intValue() + 1));

                        synchronized (this) {
                            // Synchronized because the fetch task reads and removes this key on
                            // the queue thread.
                            pendingRetries.add(tile.getKey());
                        }

                        TileLogger.logText("NBMapTileHandlerDecorator", "retry request maptile=" + tile.getKey());

                        // A daemon timer per retry, cancelled by its own task after one run, so it
                        // never keeps the process alive.
                        final Timer timer = new Timer(true);
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                timer.cancel();
                                // If released meanwhile, self is null and the retry is dropped.
                                if (self != null) {
                                    self.fetchResults(retry);
                                }
                            }
                        }, RETRY_DELAY_MS);
                    } else {
                        retryCounts.remove(tile.getKey());
                    }
                }
            }
        }
    }

    public void handleRequestError(NBException e, RequestHandle req) {
        if (!handleNoContent(e)) {
            handleError(e);
        }
    }

    protected void deliverMapTile(TileResult result, DataService arg1) {
        TileLogger.logTileResult("NBMapTileHandlerDecorator.onMapTile", result);
        // Clearing the count lets a later fetch request the same key afresh.
        retryCounts.remove(result.getTile().getKey());
        outerListener.onMapTile(result, arg1);
    }

    @Override
    public void store(MapTile key, Object value) {
        delegate.store(key, value);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (delegate != null) {
            delegate.setEnabled(enabled);
        }
    }

    @Override
    public boolean addResults(Vector newResults) {
        return false;
    }

    @Override
    public boolean hasEntry(MapTile key) {
        if (delegate != null) {
            return delegate.hasEntry(key);
        }
        return false;
    }

    @Override
    public Object lookup(MapTile key) {
        if (delegate != null) {
            return delegate.lookup(key);
        }

        return null;
    }

    /**
     * Runs synchronously on the caller's thread and bypasses the queue and the retry bookkeeping.
     * Returns null when there is no delegate or no result. Errors reach the listener instead.
     */
    public TileResult fetchFirstTile(ItemList2 list) {
        DataService service = delegate;
        if (service != null) {
            Vector<TileResult> results = service.fetchResults(list);
            if (results != null && results.size() > 0) {
                // Results after the first are discarded.
                return results.elementAt(0);
            }
        }

        return null;
    }

    /**
     * self is cleared first so callbacks and pending timers stop acting, then the queue thread is
     * shut down and the delegate cancelled and disabled before references are dropped.
     */
    public void release() {
        self = null;

        if (requestQueue != null) {
            requestQueue.shutdown();
            requestQueue = null;
        }

        if (delegate != null) {
            delegate.cancelRequest();
            delegate.setEnabled(false);
            delegate = null;
        }
        outerListener = null;
        retryCounts = null;
        pendingRetries = null;
        results = null;
        listener = null;

    }

    /**
     * Clears queued tasks, counts and pending retries, so later fetches treat every tile as new; a
     * task already running still finishes.
     */
    @Override
    public void cancelRequest() {
        requestQueue.clearTasks();
        retryCounts.clear();
        TileLogger.logEntries("NBMapTileHandlerDecorator.cancelRequst", retryCounts.keys());
        synchronized (this) {
            pendingRetries.clear();
        }

        if (delegate != null) {
            delegate.cancelRequest();
        }
    }

    /**
     * Only disables the delegate; it stays attached and setEnabled can turn it back on.
     */
    public void resetDelegate() {
        if (delegate != null) {
            delegate.setEnabled(false);
        }
    }

    /**
     * Reflects the delegate alone, so queued tasks that have not started do not count.
     */
    @Override
    public boolean isRequestInProgress() {
        if (delegate != null) {
            return delegate.isRequestInProgress();
        }

        return false;
    }
}
