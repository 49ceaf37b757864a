/*
 * Runs per-location tile work for navigation. Each process call first lets the base processor act.
 * In mode one it binds a map tile session from the provider once, then checks a timer to decide
 * whether to prefetch turn tiles, refresh route tiles and start the session for pending cache
 * entries. In mode three it passes the route to the route tile fetcher, and when the route
 * settings hold any of four keys it runs an enhanced content processor. The timer lives in
 * nextFetchTime and is re-armed by status changes; destroy releases every task and the session.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.navigation.internal.AbstractClipper;
import com.jalnetec.nb.navigation.internal.EnhancedContentProcessor;
import com.jalnetec.nb.navigation.internal.NavDataProvider;
import com.jalnetec.nb.navigation.internal.NavigationContext;
import com.jalnetec.nb.navigation.internal.PrefetchTask;
import com.jalnetec.nb.navigation.internal.RouteTileFetcher;
import com.jalnetec.nb.navigation.internal.TurnTilePrefetch;

/**
 * Prefetches and refreshes map tiles for the active route, and runs the route tile fetcher
 * and the enhanced content processor when the options and route settings ask for them.
 */

public class NavTileProcessor extends BaseProcessor
{
    /**
     * Bound on the first mode one process call from the provider's location; its query handler is
     * cast to TileCache2 for pending counts and flags.
     */
    private MapTileRequest session;

    /**
     * Forces a prefetch on the next due check, and scheduleFetch clears it after that prefetch; in
     * mode three with a fetcher, isPending reads the fetcher's enabled flag instead.
     */
    private boolean pending;

    /**
     * Timing settings taken from the session: the enabled flag, the refresh interval and the start
     * delay used while restricted.
     */
    private NavSettings2 timing;

    private TurnTilePrefetch prefetchTask;

    private PrefetchTask refreshTask;

    private NavigationContext route;

    private EnhancedContentProcessor routeTask;

    /**
     * Created by the constructor only when mode three is on.
     */
    private RouteTileFetcher locationTask;

    // Time of the next fetch; 0 until the first check
    private long nextFetchTime = 0;

    NavTileProcessor(NavDataProvider provider)
    {
        super(provider);
        // Mode three is read once here, so the fetcher exists only if mode three was on at
        // construction.
        if (config.isModeThree())
        {
            locationTask = new RouteTileFetcher(provider);
        }
    }

    private void scheduleFetch()
    {
        // Prefetch when forced by pending, or when both cache use and timing are enabled; refresh
        // whenever the cache is used. Example: pending false, cache on, timing off gives a refresh
        // only.
        boolean doPrefetch = pending || (config.isUseCache() && timing.isEnabled());
        boolean doRefresh = config.isUseCache();
        boolean autoRefresh = config.isModeOne();
        if (isFetchDue())
        {
            if (doRefresh || doPrefetch)
            {
                ((TileCache2) session.getQueryHandler()).updateFlags(0, 1);
            }
            if (doPrefetch)
            {
                prefetchTask.render(route, provider);
                pending = false;
            }
            if (doRefresh)
            {
                refreshTask.render(route, provider);
                // Only a refresh pushes the timer forward; an interval of 60000 makes the next
                // time-based check due a minute later, though pending cache entries can make it
                // due sooner. A prefetch alone leaves the timer where it was.
                nextFetchTime = System.currentTimeMillis() + timing.getIntervalMillis();
            }
        }
        // scheduleFetch runs only from mode one, so this starts the session whenever the cache
        // reports pending entries, whether or not a fetch was due.
        if (autoRefresh && ((TileCache2) session.getQueryHandler()).hasPending())
        {
            // The session gets a listener with empty handlers, so nothing acts on the callbacks of
            // this start.
            session.setListener(new NoOpRequestListener());
            try
            {
                // An IllegalStateException from start is swallowed, and the pending entries stay
                // for a later call.
                session.start();
            }
            catch (IllegalStateException e)
            {
                // Ignored
            }
        }
    }

    /**
     * The first call only arms the timer and returns false. Unrestricted, the next check can be
     * due at once; restricted, it waits the start delay, so a 30000 ms delay blocks fetches for 30
     * s. After that, a fetch needs an elapsed time or pending cache entries, no request in
     * progress, and a session in status 5 that is ready.
     */
    private boolean isFetchDue()
    {
        if (nextFetchTime == 0)
        {
            if (!NavCore.getInstance().isRestricted())
            {
                nextFetchTime = System.currentTimeMillis();
            }
            else
            {
                nextFetchTime = System.currentTimeMillis() + timing.getTimeoutMillis();
            }
            return false;
        }
        else if ((nextFetchTime < System.currentTimeMillis() || ((TileCache2) session.getQueryHandler()).pendingCount() > 0)
                && !session.isRequestInProgress() && route.getSession().getCurrentManeuverIndex() == 5
                && route.getSession().isReady())
        {
            return true;
        }
        return false;
    }

    @Override
    public void destroy()
    {
        // Every task and the session are released and nulled; a later mode one process call finds
        // session null and binds a new one from the provider.
        timing = null;
        if (refreshTask != null)
        {
            refreshTask.destroy();
            refreshTask = null;
        }
        route = null;
        if (prefetchTask != null)
        {
            prefetchTask.destroy();
            prefetchTask = null;
        }
        if (session != null)
        {
            session.release();
            session = null;
        }
        if (routeTask != null)
        {
            routeTask.destroy();
            routeTask = null;
        }
        if (locationTask != null)
        {
            locationTask.destroy();
            locationTask = null;
        }
    }

    /**
     * Needs locationTask, which exists only when mode three was on at construction.
     */
    public void setLocation(double latitude, double longitude)
    {
        locationTask.addPointTile(latitude, longitude);
    }

    @Override
    public void process(GpsLocation params, NavigationContext route, ItemListener listener)
    {
        super.process(params, route, listener);
        // With no navigation mode nothing past the base processing runs, the enhanced content step
        // included.
        if (config.getNavMode() == RoutingConfig.MODE_NONE)
        {
            return;
        }
        if (config.isModeOne())
        {
            if (session == null)
            {
                // Session, timing and both tile tasks are made together once; later calls clear
                // the clipper buffers instead.
                session = (MapTileRequest) provider.getLocation();
                timing = session.getRequest();
                prefetchTask = new TurnTilePrefetch(session, provider);
                refreshTask = new PrefetchTask(session, provider);
            }
            else
            {
                AbstractClipper.clearBuffers();
            }
            // The route is kept for scheduleFetch and isFetchDue, which read its session's
            // maneuver index and ready state.
            this.route = route;
            scheduleFetch();
        }
        if (config.isModeThree())
        {
            locationTask.render(route, provider);
        }
        SettingsStore store = route.getRouteRequest().getSettings();
        // Enhanced content runs only if the route settings hold at least one of the four keys; its
        // processor is created on first need and kept across calls.
        if (!(store.contains(SettingsStore.KEY_20) || store.contains(SettingsStore.KEY_21)
                || store.contains(SettingsStore.KEY_22) || store
                .contains(SettingsStore.KEY_23)))
        {
            return;
        }
        if (routeTask == null)
        {
            routeTask = new EnhancedContentProcessor(provider);
        }
        routeTask.render(route, provider);
    }

    public void setPending(boolean value)
    {
        pending = value;
        // The field is always set, but in mode three with a fetcher the fetcher's enabled flag
        // mirrors it, and isPending reads that flag.
        if (config.isModeThree() && locationTask != null)
        {
            locationTask.setEnabled(value);
        }
    }

    @Override
    public void reset()
    {
        // Only the enhanced content processor and the route tile fetcher are reset; the session,
        // timing and tile tasks stay bound.
        super.reset();
        if (routeTask != null)
        {
            routeTask.reset();
        }
        if (locationTask != null)
        {
            locationTask.reset();
        }
    }

    public boolean isPending()
    {
        if (config.isModeThree() && locationTask != null)
        {
            return locationTask.getEnabled();
        }
        return pending;
    }

    @Override
    public void onStatusChanged(int state)
    {
        super.onStatusChanged(state);
        // When unrestricted, zeroing the timer makes the next isFetchDue call re-arm it to now and
        // return false once, so a fetch can follow on the call after that.
        if (!NavCore.getInstance().isRestricted())
        {
            nextFetchTime = 0;
        }
    }

    /**
     * Listener whose handlers all do nothing, set on the session before the start in
     * scheduleFetch.
     */
    static class NoOpRequestListener implements ResponseHandler2
    {

        @Override
        public void handleResponse(TileCache2 source, RequestHandle token)
        {
        }

        @Override
        public void onRequestCancelled(RequestHandle token)
        {
        }

        @Override
        public void onRequestComplete(RequestHandle token)
        {
        }

        @Override
        public void onRequestError(NBException exception, RequestHandle token)
        {
        }

        @Override
        public void onRequestProgress(int progress, RequestHandle token)
        {
        }

        @Override
        public void onRequestStart(RequestHandle token)
        {
        }

        @Override
        public void onRequestTimedOut(RequestHandle token)
        {
        }

    }
}
