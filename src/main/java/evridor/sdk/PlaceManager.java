/*
 * Runs every place operation, including reads and writes of recent, favorite and super-favorite
 * places and server sync, as Pausable jobs from one queue, one at a time on the context thread.
 * Each public method wraps its work in a job and calls enqueue. A dispatcher run polls one job and
 * calls pause(); when isPaused() returns true, it at once schedules the next run. Sync jobs return
 * false, which leaves awaitingCallback set and halts the chain until their network listener calls
 * scheduleDispatchIfPending. init must run first, because it creates the queue and the stores.
 */
package evridor.sdk;

import android.util.Log;

import com.evridor.common.LTKContext;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Place;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.MainThreadPoster;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.search.place.FavoritePlaceManager;
import com.evridor.search.place.PlaceError;
import com.evridor.search.place.RecentPlaceManager;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PlaceManager {

    private static final String LOG_TAG = "PlaceManager";

    /**
     * Capacity of the super-favorite store created in init. getFavoriteLimit also returns it for
     * any type other than NORMAL.
     */
    private static final int SUPER_FAVORITE_LIMIT = 4;

    private static final int NORMAL_FAVORITE_LIMIT = 200;

    private static final int RECENT_LIMIT = 100;

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static PlaceManager instance;

    /**
     * Stays null until init runs, so any enqueue before init throws NullPointerException.
     */
    private ConcurrentLinkedQueue<Pausable> pendingJobs;

    /**
     * True while a dispatched job waits for its callback. It is written on the context thread and
     * on listener threads and read by enqueue on caller threads, so volatile makes each write
     * visible to the other threads.
     */
    private volatile boolean awaitingCallback = false;

    /**
     * Set once by the synchronized init. Later init calls see it and do nothing.
     */
    private boolean initialized = false;

    private PlaceDbHelper connection;

    private SyncPlaceManager syncer;

    /**
     * Raw recents store, which is passed to syncer and compared by identity in onSynced.
     */
    private PlaceStore recentPlaces2;

    /**
     * Typed wrapper over recentPlaces2, capped at RECENT_LIMIT.
     */
    private PlaceStore2<Place> recentPlaces;

    /**
     * Raw favorites store given to syncer. Super favorites have no raw field and are not passed to
     * it.
     */
    private PlaceStore favoritePlaces2;

    private PlaceStore2<FavoritePlace> favoritePlaces;

    private PlaceStore2<FavoritePlace> superFavoritePlaces;

    /**
     * Holds per-name generation numbers for "recents" and "favorites" in the "pair" table.
     * detectChanges and needsSync read it.
     */
    private VersionedStore syncPairs;

    private Callback favoritesListener;

    private Callback superFavoritesListener;

    private Callback recentsListener;

    private LTKContext ltkContext;

    /**
     * Chooses the normal or super store from the place's own favorite type.
     */
    private PlaceStore2<FavoritePlace> storeFor(FavoritePlace place) {
        return storeForType(place.getFavoriteType());
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized PlaceManager getInstance() {
        if (instance == null) {
            instance = new PlaceManager();
        }
        return instance;

    }

    /**
     * Runs r on the navbuilder context thread, where every dispatcher run and every job executes.
     */
    private void post2(Runnable r) {
        ((NBIContextImpl) ltkContext.getInternalObject()).getNavBuilderContext().post(r);
    }

    PlaceManager() {

    }

    /**
     * Clears awaitingCallback before checking the queue, so the scheduled run is not turned away
     * by its own guard. Job callbacks and the dispatcher both call this to move the chain on.
     */
    private void scheduleDispatchIfPending(String who) {
        awaitingCallback = false;
        if (!pendingJobs.isEmpty()) scheduleJccDispatcher(who);
    }

    /**
     * Each enqueue posts one dispatcher run unless a job awaits its callback, and each run takes
     * at most one job.
     */
    private void enqueue(Pausable pble) {
        // While awaitingCallback is true, no run is posted. The job waits until the pending
        // callback calls scheduleDispatchIfPending.
        pendingJobs.add(pble);
        if (!awaitingCallback) scheduleJccDispatcher("enqueue...");
    }

    /**
     * Schedules a sync check if the store holds places.
     */
    private void scheduleSyncRetry(PlaceStore2 store) {
        // Nothing is scheduled when hasPlaces() is false. Otherwise a sync check is enqueued after
        // 5 s when NETWORK_AVAILABLE is set, and after 50 s when it is not.
        if (store.hasPlaces()) {
            MainThreadPoster.getInstance().postDelay(new Runnable() {

                @Override
                public void run() {
                    syncRequestIfNeeded();
                }
            }, LtkConstants.NETWORK_AVAILABLE ? 5 * 1000 : 50000);
        }
    }

    /**
     * Any type other than SUPER, including null, maps to the normal favorites store.
     */
    private PlaceStore2<FavoritePlace> storeForType(FavoritePlace.Type favoriteType) {
        PlaceStore2<FavoritePlace> result = this.favoritePlaces;
        if (favoriteType == FavoritePlace.Type.SUPER) {
            result = this.superFavoritePlaces;
        }
        return result;
    }

    /**
     * Runs the next pending job on the context thread.
     */
    private void scheduleJccDispatcher(final String who) {
        if (LtkConstants.NETWORK_AVAILABLE) Log.i("PlaceManager", "scheduleJccDispatcher from: "
                + who);
        post2(new Runnable() {
            @Override
            public void run() {
                if (LtkConstants.NETWORK_AVAILABLE) Log.i("PlaceManager", "executeJccDispatcher from: "
                        + who);
                // A run posted before another job began waiting exits here, which keeps at most
                // one job in flight.
                if (awaitingCallback) return;
                boolean dispatchAgain = true;
                // On an empty queue poll gives null and dispatchAgain stays true.
                // scheduleDispatchIfPending then finds nothing queued and the chain stops.
                Pausable pblr = pendingJobs.poll();

                if (pblr != null) {
                    // Set before pause(), so any enqueue made while the job runs posts no extra
                    // run.
                    awaitingCallback = true;
                    try {
                        pblr.pause();
                        dispatchAgain = pblr.isPaused();
                    } finally {
                        if (dispatchAgain) awaitingCallback = false;
                    }
                } else {
                    System.out.println("runnable is empty");
                }
                if (dispatchAgain) scheduleDispatchIfPending("self");
            }

        });
    }

    /**
     * A null listener is ignored. Otherwise onChanged runs on the main thread.
     */
    private void notifyListener(final Callback l) {
        if (l != null) {
            MainThreadPoster.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    l.onChanged();
                }
            });
        }
    }

    /**
     * Both checks run before being combined. The result is true when the local stores hold places,
     * when a generation is missing, or when the server reports a newer one.
     */
    private boolean hasChanges(TimedName[] tiles) {

        boolean needsSync = needsSync();
        boolean detected = detectChanges(tiles);
        return needsSync || detected;
    }

    /**
     * Only sync jobs return true from isRunning, so this tells whether a sync job is still queued.
     * The job being run was already polled off and is not counted. An exception during iteration
     * counts as none found.
     */
    private boolean hasPendingSync() {
        try {
            for (Pausable pblr : pendingJobs) {
                if (pblr.isRunning()) return true;
            }
        } catch (Exception ex) {
            // ignored...
        }
        return false;
    }

    /**
     * Asks the server for the "recents" and "favorites" tiles. Error codes 4 and 1 lead to a retry
     * 60 s later, unless a sync job is already queued. Every callback path ends by restarting the
     * dispatcher.
     */
    private void runSyncStatus() {
        new ServiceLauncher(new String[] { "recents", "favorites" },
                new TileListener() {

                    @Override
                    public void onStatus(int errorCode, String exception) {
                        try {
                            if ((errorCode == 4) || (errorCode == 1)) {
                                // try again later
                                if (!hasPendingSync()) scheduleSyncStatusRetry();
                            }
                        } finally {
                            // The sync job stopped the dispatcher chain. Without this restart,
                            // queued jobs would wait for good.
                            scheduleDispatchIfPending("syncStatus error");
                        }
                    }

                    @Override
                    public void onTilesReceived(final TimedName[] tiles) {
                        try {
                            // When changes are found, syncRequest enqueues without posting a run,
                            // since awaitingCallback is still true. The finally block then clears
                            // the flag and schedules the dispatcher.
                            if (hasChanges(tiles)) syncRequest();
                        } finally {
                            scheduleDispatchIfPending("syncStatus onStatusUpdate");
                        }
                    }
                }).execute(ltkContext);
    }

    /**
     * On a first run with no stored generations this returns true even when both stores are empty.
     */
    private boolean needsSync() {
        boolean needsSync = favoritePlaces.hasPlaces() || recentPlaces.hasPlaces()
                || !syncPairs.hasGeneration("recents")
                || !syncPairs.hasGeneration("favorites");
        return needsSync;
    }

    private void runSyncRequest() {
        // The recents store is trimmed before the raw stores are handed to syncer.
        recentPlaces.trimExcess();
        syncer.startSync(ltkContext, recentPlaces2, favoritePlaces2,
                new CouponsListener() {

                    @Override
                    public void onStatus(int reason, String message) {
                        try {
                            if ((reason == 4) || (reason == 1)) {
                                // try again later
                                if (!hasPendingSync()) scheduleSyncRequestRetry();
                            }
                        } finally {
                            scheduleDispatchIfPending("syncRequest error");
                        }
                    }

                    @Override
                    public void onCouponsReceived(BaseRequest2[] requestedCoupons) {
                        try {
                            syncer.onSyncResponse(requestedCoupons, recentPlaces2,
                                    favoritePlaces2, new SyncPlaceManager.SyncListener2() {
                                        @Override
                                        public void onSynced(PlaceStore pStore) {
                                            // Compared by identity. Any store other than
                                            // recentPlaces2 notifies favoritesListener.
                                            if (pStore == recentPlaces2) {
                                                notifyListener(recentsListener);
                                            } else {
                                                notifyListener(favoritesListener);
                                            }
                                        }
                                    });
                        } finally {
                            scheduleDispatchIfPending("syncRequest onSync");
                        }
                    }

                });
    }

    /**
     * Enqueues a new sync job after 60 s rather than reusing the failed one.
     */
    private void scheduleSyncRequestRetry() {

        MainThreadPoster.getInstance().postDelay(new Runnable() {

            @Override
            public void run() {
                syncRequest();
            }
        }, 60000L);
    }

    private void scheduleSyncStatusRetry() {
        MainThreadPoster.getInstance().postDelay(new Runnable() {

            @Override
            public void run() {
                syncStatus();
            }
        }, 60000L);
    }

    /**
     * Default job: isPaused true lets the dispatcher go on right after pause(), and isRunning
     * false keeps the job invisible to hasPendingSync.
     */
    abstract static class BasePlaceJob implements Pausable {

        @Override
        public boolean isPaused() {
            return true;
        }

        @Override
        public boolean isRunning() {
            return false;
        }

    }

    /**
     * NORMAL gives 200. Any other type, null included, gives 4.
     */
    public int getFavoriteLimit(FavoritePlace.Type favoriteType) {
        return favoriteType == FavoritePlace.Type.NORMAL ? NORMAL_FAVORITE_LIMIT
                : SUPER_FAVORITE_LIMIT;
    }

    /**
     * Calls after the first are ignored, even with a different context. The last step enqueues
     * syncStatus as the first job.
     */
    public synchronized void init(LTKContext ltkContext) {

        if (!initialized) {

            this.ltkContext = ltkContext;
            this.pendingJobs = new ConcurrentLinkedQueue<Pausable>();
            NBIContextImpl ctx = (NBIContextImpl) ltkContext.getInternalObject();
            this.connection = new PlaceDbHelper(ctx.getContext());
            this.recentPlaces2 = new PlaceStore(connection, "recent");
            // Wraps the raw recent store with the recents cap. Both favorite wrappers below follow
            // the same pattern with their own limits.
            this.recentPlaces = new PlaceStore2<Place>(Place.class, recentPlaces2, RECENT_LIMIT);
            this.favoritePlaces2 = new NamedItem(connection, "favorite");
            this.favoritePlaces = new PlaceStore2<FavoritePlace>(FavoritePlace.class,
                    favoritePlaces2, NORMAL_FAVORITE_LIMIT);
            this.superFavoritePlaces = new PlaceStore2<FavoritePlace>(FavoritePlace.class,
                    new NamedItem(connection, "super_favorite"), SUPER_FAVORITE_LIMIT);
            KeyValueStore pairs = new KeyValueStore(connection, "pair");
            syncPairs = new VersionedStore(pairs);
            syncer = new SyncPlaceManager(syncPairs);
            initialized = true;
            syncStatus();
        }
    }

    public void deleteAllFavoritePlaces(final FavoritePlace.Type type,
            final FavoritePlaceManager.OnDeleteAllFavoritePlacesListener listener) {

        enqueue(new BasePlaceJob() {

            PlaceError error;

            @Override
            public void pause() {

                if (LtkConstants.NETWORK_AVAILABLE) Log.i(LOG_TAG, "deleteAllFavoritePlaces.run");

                // Runs on the context thread. The listener gets the error later on the main
                // thread.
                error = storeForType(type).clearAll();

                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDeleteAllFavoritePlaces(error);
                    }
                });

                // The sync check looks at favoritePlaces whatever type was cleared.
                scheduleSyncRetry(favoritePlaces);
            }

        });

    }

    public void getFavoritePlaces(final FavoritePlace.Type type,
            final FavoritePlaceManager.OnGetFavoritePlacesListener listener) {

        enqueue(new BasePlaceJob() {

            PlaceError error;

            // Filled by getPlaces and then handed to the listener together with the error.
            Vector<FavoritePlace> places = new Vector<FavoritePlace>();

            @Override
            public void pause() {

                if (LtkConstants.NETWORK_AVAILABLE) Log.i(LOG_TAG, "getFavoritePlaces.run");

                error = storeForType(type).getPlaces(places);

                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetFavoritePlaces(places, error);
                    }
                });
            }

        });

    }

    public void addFavoritePlaces(final FavoritePlace.Type type,
            final List<FavoritePlace> places,
            final FavoritePlaceManager.OnAddFavoritePlacesListener listener) {

        enqueue(new BasePlaceJob() {

            PlaceError error;

            @Override
            public void pause() {

                if (LtkConstants.NETWORK_AVAILABLE) Log.i(LOG_TAG, "addFavoritePlaces.run");

                error = storeForType(type).addPlaces(places);

                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAddFavoritePlaces(places, error);
                    }
                });

                scheduleSyncRetry(favoritePlaces);
            }

        });
    }

    public void updateFavoritePlaces(final FavoritePlace.Type type, final List<FavoritePlace> places,
            final FavoritePlaceManager.OnUpdateFavoritePlacesListener listener) {

        enqueue(new BasePlaceJob() {

            PlaceError error;

            @Override
            public void pause() {

                if (LtkConstants.NETWORK_AVAILABLE) Log.d(LOG_TAG, "updateFavoritePlaces.run");

                error = storeForType(type).saveAllPlaces(places);

                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUpdateFavoritePlaces(places, error);
                    }
                });

                scheduleSyncRetry(favoritePlaces);
            }

        });
    }

    /**
     * Any type other than NORMAL, null included, sets the super-favorites listener.
     */
    public void setFavoritesListener(FavoritePlace.Type type, Callback listener) {
        if (type == FavoritePlace.Type.NORMAL) {
            this.favoritesListener = listener;
        } else {
            this.superFavoritesListener = listener;
        }
    }

    public void deleteFavoritePlace(final FavoritePlace place,
            final FavoritePlaceManager.OnDeleteFavoritePlaceListener listener) {

        enqueue(new BasePlaceJob() {

            PlaceError error;

            @Override
            public void pause() {

                if (LtkConstants.NETWORK_AVAILABLE) Log.i(LOG_TAG, "deleteFavoritePlace.run");

                // storeFor picks the store from the place's own favorite type, not from a separate
                // argument.
                error = storeFor(place).deletePlace(place);

                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDeleteFavoritePlace(place, error);
                    }
                });

                scheduleSyncRetry(favoritePlaces);
            }

        });

    }

    public void deleteRecentPlace(final Place place,
            final RecentPlaceManager.OnDeleteRecentPlaceListener listener) {

        enqueue(new BasePlaceJob() {

            PlaceError error;

            @Override
            public void pause() {

                if (LtkConstants.NETWORK_AVAILABLE) Log.i(LOG_TAG, "deleteRecentPlace.run");

                error = recentPlaces.deletePlace(place);

                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDeleteRecentPlace(place, error);
                    }
                });
                scheduleSyncRetry(recentPlaces);
            }

        });
    }

    public void updateRecentPlace(final Place place,
            final RecentPlaceManager.OnUpdateRecentPlaceListener listener) {

        enqueue(new BasePlaceJob() {

            PlaceError error;

            @Override
            public void pause() {

                if (LtkConstants.NETWORK_AVAILABLE) Log.d(LOG_TAG, "updateRecentPlace.run");

                error = recentPlaces.addPlace(place);

                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUpdateRecentPlace(place, error);
                    }
                });
                scheduleSyncRetry(recentPlaces);
            }

        });
    }

    public void deleteAllRecentPlaces(final RecentPlaceManager.OnDeleteAllRecentPlacesListener listener) {

        enqueue(new BasePlaceJob() {

            PlaceError error;

            @Override
            public void pause() {

                if (LtkConstants.NETWORK_AVAILABLE) Log.i(LOG_TAG, "deleteAllRecentPlaces.run");

                error = recentPlaces.clearAll();

                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDeleteAllRecentPlaces(error);
                    }
                });

                scheduleSyncRetry(recentPlaces);
            }

        });
    }

    public void getRecentPlaces(final RecentPlaceManager.OnGetRecentPlacesListener listener) {

        enqueue(new BasePlaceJob() {

            PlaceError error;

            Vector<Place> places = new Vector<Place>();

            @Override
            public void pause() {

                if (LtkConstants.NETWORK_AVAILABLE) Log.i(LOG_TAG, "getRecentPlaces.run");

                error = recentPlaces.getPlaces(places);

                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetRecentPlaces(places, error);
                    }
                });
            }

        });
    }

    public void addRecentPlaces(final List<Place> places,
            final RecentPlaceManager.OnAddRecentPlacesListener listener) {

        enqueue(new BasePlaceJob() {

            PlaceError error;

            @Override
            public void pause() {

                if (LtkConstants.NETWORK_AVAILABLE) Log.i(LOG_TAG, "addRecentPlaces.run");

                error = recentPlaces.addPlaces(places);

                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAddRecentPlaces(places, error);
                    }
                });

                scheduleSyncRetry(recentPlaces);
            }

        });
    }

    public void setRecentsListener(Callback listener) {
        this.recentsListener = listener;
    }

    /**
     * Returns true if the server reports a newer generation for recents or favorites
     * than the one stored locally.
     */
    protected boolean detectChanges(TimedName[] timeStamps) {
        // Names are trimmed and matched without regard to case, and names that match neither are
        // ignored. A later entry with the same name overwrites the earlier result. For example, a
        // server "recents" timestamp of 12 against a stored generation of 10 gives true. An empty
        // array gives false.
        boolean changed;

        boolean recents = false;
        boolean favorites = false;
        changed = false;
        for (int i = 0, l = timeStamps.length; i < l; i++) {
            TimedName entry = timeStamps[i];
            if (entry.getName().trim().equalsIgnoreCase("recents")) {
                recents = entry.getTimestamp() > syncPairs.getGeneration("recents");
            } else if (entry.getName().trim().equalsIgnoreCase("favorites")) {
                favorites = entry.getTimestamp() > syncPairs.getGeneration("favorites");
            }
        }
        changed = recents || favorites;
        return changed;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * @return the recentLimit
     */
    public int getRecentLimit() {
        return RECENT_LIMIT;
    }

    public interface Step {
        void perform();
    }

    public interface Callback {
        void onChanged();
    }

    /**
     * isPaused false leaves awaitingCallback set, so queued jobs wait for the TileListener
     * callback. isRunning true lets hasPendingSync see this job while it is queued.
     */
    public void syncStatus() {
        enqueue(new BasePlaceJob() {

            @Override
            public void pause() {
                if (LtkConstants.NETWORK_AVAILABLE) Log.d(LOG_TAG, "syncStatus.run");
                runSyncStatus();
            }

            @Override
            public boolean isPaused() {
                return false;
            }

            @Override
            public boolean isRunning() {
                return true;
            }

        });

    }

    public void syncRequest() {
        // Same halting behaviour as syncStatus, but the CouponsListener callbacks restart the
        // dispatcher.
        enqueue(new BasePlaceJob() {
            @Override
            public void pause() {
                if (LtkConstants.NETWORK_AVAILABLE) Log.d(LOG_TAG, "syncRequest.run");
                runSyncRequest();
            }

            @Override
            public boolean isPaused() {
                return false;
            }

            @Override
            public boolean isRunning() {
                return true;
            }
        });

    }

    public void syncRequestIfNeeded() {
        enqueue(new BasePlaceJob() {
            // Written by pause() before the dispatcher reads isPaused().
            boolean needsSync = false;

            @Override
            public void pause() {
                if (LtkConstants.NETWORK_AVAILABLE) Log.d(LOG_TAG, "syncRequestIfNeed.run");
                needsSync = needsSync();
                if (needsSync()) runSyncRequest();
            }

            @Override
            public boolean isPaused() {
                // When nothing needs syncing the dispatcher goes on at once. Otherwise it waits
                // for the sync callback, as syncRequest does.
                return !needsSync;
            }
        });

    }

    public void masterClearFavorites() {
        enqueue(new BasePlaceJob() {
            @Override
            public void pause() {
                if (LtkConstants.NETWORK_AVAILABLE) Log.d(LOG_TAG, "masterClearFavorites.run");
                // Hands the "favorites" name and the generation store to the favorites wrapper.
                favoritePlaces.refresh("favorites", syncPairs);
            }
        });
    }

    public void masterClearRecents() {
        enqueue(new BasePlaceJob() {
            @Override
            public void pause() {
                if (LtkConstants.NETWORK_AVAILABLE) Log.i(LOG_TAG, "masterClearRecents.run");
                recentPlaces.refresh("recents", syncPairs);
            }
        });
    }

    public void dumpFavorites() {
        enqueue(new BasePlaceJob() {
            @Override
            public void pause() {
                if (LtkConstants.NETWORK_AVAILABLE) Log.i(LOG_TAG, "dumpFavorites.run");
                // Runs through the queue like any other job, so the dump comes after the writes
                // queued before it.
                favoritePlaces.dumpStore();
            }
        });
    }

    public void dumpRecents() {
        enqueue(new BasePlaceJob() {
            @Override
            public void pause() {
                if (LtkConstants.NETWORK_AVAILABLE) Log.i(LOG_TAG, "dumpRecents.run");
                recentPlaces.dumpStore();
            }
        });
    }
}
