/*
 * Queues map tile download requests for a fixed-size pool of TileDownloader workers. Two lazily
 * created singletons exist, a foreground queue and a background queue, and each reads its limit,
 * timeout and worker count from NavCore settings and starts its workers when built. enqueue adds
 * tiles not already being downloaded, sorts them by scale, trims to the limit and wakes workers
 * blocked in dequeue, which hands out the largest scale first. release replaces workers stuck past
 * the timeout and reports their tile as failed. shutdown stops the queue and drops its singleton.
 */
package evridor.sdk;

import tellanex.SegmentLogger;
import com.jalnetec.nb.NBException;

import java.io.IOException;
import java.util.Vector;

class TileRequestQueue implements Releasable {
  /**
   * Shared by both queues. A queue constructed with a positive setting 21 sets it, so a setting of
   * 15 makes it 15000 ms.
   */
  private static int timeoutMs = 10000;
  private static final int MAX_WORKERS_HINT = 5;
  private static TileRequestQueue instance;
  private static TileRequestQueue backgroundInstance;
  /**
   * Changed only under the class lock by incrementUsers and decrementUsers, and the byte cast
   * wraps past 127 to -128. release does nothing while this exceeds 5.
   */
  private volatile byte userCount = 0;
  private Vector queue = new Vector();
  private boolean stopped = false;
  /**
   * 0 means enqueue never trims.
   */
  private int queueLimit = 0;
  private TileDownloader[] workers;
  private int threadCount = 0;
  private boolean sourceReady = false;
  private boolean isBackground = false;

  private TileRequestQueue() {
    try
    {
      // A missing or non-numeric setting 18 leaves the limit at 0.
      this.queueLimit = Integer.parseInt(NavCore.getInstance().getSettings().getErrorMessage(18));
    }
    catch (Exception e)
    {
      // no valid setting: the queue stays unlimited
    }
    int timeout = NavCore.getInstance().getIntSetting(21);
    if (timeout > 0) {
      setTimeoutMs(timeout * 1000);
    }

    // Unlike setting 18, a bad setting 33 throws out of the constructor. Each worker is started
    // here with a reference to this queue.
    this.threadCount = Integer.parseInt(NavCore.getInstance().getSettings().getErrorMessage(33));
    this.workers = new TileDownloader[this.threadCount];
    for (int i = 0; i < this.threadCount; i++) {
      this.workers[i] = new TileDownloader(this);
      this.workers[i].start();
    }

    NavCore.getInstance().addObserver(this);
  }

  static synchronized TileRequestQueue getInstance() {
    if (instance == null) {
      instance = new TileRequestQueue();
    }
    return instance;
  }

  private static void setTimeoutMs(int timeout) {
    timeoutMs = timeout;
  }

  /**
   * Polls every 2 seconds, releasing this monitor during the wait, until the base map, route and
   * traffic layers all exist. An error reported by the layer manager is thrown. Otherwise, giving
   * up after 30 seconds throws IllegalStateException. On success, sourceReady lets every later
   * dequeue skip this wait.
   */
  private void waitForTileSource(MapLayerManager layerManager) throws NBException
  {
    long startTime = System.currentTimeMillis();
    while ((layerManager.getBaseMapLayer() == null) || (layerManager.getRouteLayer() == null) || (layerManager.getTrafficLayer() == null)) {
      try {
        synchronized (this) {
          wait(2000L);
        }
      }
      catch (InterruptedException e) {
      }
      NBException error = layerManager.getLastError();

      // keep waiting for up to 30 seconds unless an error was reported
      if ((System.currentTimeMillis() <= startTime + 30000L) && (error == null)) {
        continue;
      }
      if (error != null) {
        throw error;
      }

      throw new IllegalStateException("Failed to get MapTile Source");
    }
    this.sourceReady = true;
  }

  private static void setInstance(TileRequestQueue queue)
  {
    instance = queue;
  }

  /**
   * The background queue never waits for the tile source in dequeue.
   */
  static synchronized TileRequestQueue getBackgroundInstance() {
    if (backgroundInstance == null) {
      backgroundInstance = new TileRequestQueue();
      backgroundInstance.isBackground = true;
    }

    return backgroundInstance;
  }

  private void sortQueue(Vector tiles) {
    HeapSorter.sort(tiles, new ItemComparator() {
      // Orders by ascending scale and never returns 0, because equal scales compare as 1. With
      // scales 3, 1, 2 the queue becomes 1, 2, 3, so dequeue takes 3 and trimming drops 1.
      public int compare(Object first, Object second) {
        MapTile mapTile1 = (MapTile)first;
        MapTile mapTile2 = (MapTile)second;
        int i = -1;

        if (mapTile1.getScale() >= mapTile2.getScale()) {
          i = 1;
        }
        return i;
      }
    });
  }

  private static void setBackgroundInstance(TileRequestQueue queue)
  {
    backgroundInstance = queue;
  }

  synchronized void enqueue(Vector tiles) {
    int j = tiles.size();

    for (int i = 0; i < j; i++) {
      MapTile mapTile = (MapTile)tiles.elementAt(i);
      boolean alreadyHasTile = false;

      // A tile equal to one that a worker is already downloading is skipped.
      for (int k = 0; k < this.threadCount; k++) {
        if (mapTile.equals(this.workers[k].getTileRequest())) {
          alreadyHasTile = true;
          break;
        }

      }

      if (!alreadyHasTile) {
        // A tile already in the queue is removed and appended again, so it is never queued twice.
        if (this.queue.contains(mapTile)) {
          this.queue.removeElement(mapTile);
        }

        this.queue.addElement(mapTile);
      }
    }
    if ((FeatureFlags.flagOne) || (FeatureFlags.flagFour)) {
      TileStatistics.getInstance().queueSize = this.queue.size();
      if (FeatureFlags.flagOne) {
        Log2.dump();
      }
    }
    sortQueue(this.queue);
    int remaining = this.queue.size();

    // Trims while size >= limit, so at most limit-1 remain. With limit 10 and 12 queued, 3 are
    // dropped, leaving 9. Each dropped tile with an owner gets onTileError.
    while ((this.queueLimit > 0) && (remaining >= this.queueLimit)) {
      MapTile mapTile = (MapTile)this.queue.elementAt(0);
      this.queue.removeElementAt(0);

      if (mapTile.getOwner() != null) {
        Exception tilePurgedException = new Exception("Discarding due to queue limit");
        ((MapTileHandler)mapTile.getOwner()).onTileError(mapTile, tilePurgedException);
      }

      remaining--;
    }

    // Wakes workers blocked in dequeue.
    notifyAll();
  }

  synchronized void removeByListener(DataService listener) {
    // Walks backwards so that removing an element does not shift the ones still to be checked.
    // Owners are compared by identity, and no error callback is made.
    for (int i = this.queue.size() - 1; i >= 0; i--) {
      MapTile mapTile = (MapTile)this.queue.elementAt(i);
      if (mapTile.getOwner() == listener) {
        this.queue.removeElementAt(i);
      }
    }
    if ((FeatureFlags.flagOne) || (FeatureFlags.flagFour)) {
      TileStatistics.getInstance().queueSize = this.queue.size();
      if (FeatureFlags.flagOne) {
        Log2.dump();
      }
    }
  }

  synchronized boolean removeRequest(MapTile mapTile) {
    // Only queued tiles are removed, and a tile a worker already holds is unaffected. Returns
    // whether a tile was found.
    return this.queue.removeElement(mapTile);
  }

  @Override
  public void release()
  {
    // Not synchronized. Skips all work once stopped or while there are more than five users. A
    // worker whose start time is set and older than timeoutMs is cancelled, its tile's owner gets
    // an IOException, and a new worker takes its slot. For example, with a 10000 ms timeout, a
    // worker started 12000 ms ago is replaced, and one started 9000 ms ago is kept.
    if ((this.stopped) || (this.userCount > 5)) {
      return;
    }
    long now = System.currentTimeMillis();
    for (int i = 0; i < this.threadCount; i++) {
      long startTime = this.workers[i].getStartTime();

      if ((startTime == -1L) || (now - startTime <= timeoutMs)) {
        continue;
      }
      MapTile tileRequest = this.workers[i].getTileRequest();
      if (tileRequest == null) {
        continue;
      }

      this.workers[i].cancel();

      Exception timedout = new IOException("Timedout");

      ((MapTileHandler)tileRequest.getOwner()).onTileError(tileRequest, timedout);

      if (FeatureFlags.flagFour) {
        SegmentLogger.logRasterTileReplyError(tileRequest, 0, 2002, "helper heart beat");
      }

      this.workers[i] = new TileDownloader(this);
      this.workers[i].start();
    }
  }

  synchronized MapTile dequeue()
  {
    // Interrupts are ignored and the wait resumes, so only a queued tile or shutdown ends it.
    while ((!this.stopped) && (this.queue.size() == 0))
      try {
        wait();
      }
      catch (InterruptedException e)
      {
      }
    int last = this.queue.size() - 1;
    // Reached only after shutdown with an empty queue.
    if (last < 0) {
      return null;
    }

    // Takes the last element, which is the largest scale after sortQueue.
    MapTile mapTile = (MapTile)this.queue.elementAt(last);
    this.queue.removeElementAt(last);
    if ((!this.sourceReady) && (!this.isBackground)) {
      // On failure, the tile is reported to its owner and null is returned. sourceReady stays
      // false, so the next dequeue waits again.
      try {
        waitForTileSource(((MapTileHandler)mapTile.getOwner()).getLayerManager());
      }
      catch (Exception e) {
        ((MapTileHandler)mapTile.getOwner()).onTileError(mapTile, e);
        return null;
      }
    }
    if ((FeatureFlags.flagOne) || (FeatureFlags.flagFour)) {
      TileStatistics.getInstance().queueSize = this.queue.size();
    }
    return mapTile;
  }

  synchronized void shutdown()
  {
    // Waiting dequeue calls wake and return null if the queue is empty. The static reference is
    // cleared so that the next getInstance or getBackgroundInstance builds a new queue.
    this.stopped = true;
    notifyAll();

    synchronized (TileRequestQueue.class) {
      if (!this.isBackground)
        setInstance(null);
      else
        setBackgroundInstance(null);
    }
  }

  void incrementUsers()
  {
    // Locks on the class rather than this queue, so both queues share one lock for their counts.
    synchronized (TileRequestQueue.class) {
      this.userCount = ((byte)(this.userCount + 1));
    }
  }

  void decrementUsers() {
    synchronized (TileRequestQueue.class) {
      this.userCount = ((byte)(this.userCount - 1));
    }
  }
}
