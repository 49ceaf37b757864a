/*
 * Runs one turn-by-turn navigation session. startNavigation builds a route handler and sends the
 * first route request. Each GPS fix passed to updateNav then goes through a fixed array of eight
 * processors: the position processor first, then the information processors. After that the status
 * manager is updated, a recalculation may be requested and timed tasks are scheduled. While the
 * controller is active, an inner listener is registered with NavCore; it runs POI searches along
 * the route and asks for traffic, and a second inner listener stores search results for the next
 * fix. Shared state includes lastPosition, the current and previous trip distances, the
 * recalculation time history and the updatingNav flag, which is guarded by the instance monitor.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.ReplyPayload;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.SessionListener2;
import com.jalnetec.nb.data.DataFile;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.MatchedPosition;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.navigation.internal.InstructionStateListener;
import com.jalnetec.nb.navigation.internal.NavDataProvider;
import com.jalnetec.nb.navigation.internal.NavResourceSources;
import com.jalnetec.nb.navigation.internal.NavStatusManager;
import com.jalnetec.nb.navigation.internal.NavigationContext;
import com.jalnetec.nb.navigation.internal.NavigationRoute;
import com.jalnetec.nb.navigation.internal.NavigationState;
import com.jalnetec.nb.navigation.internal.NavigationUtils;
import com.jalnetec.nb.navigation.internal.PronunciationPrompt;
import com.jalnetec.nb.navigation.internal.RouteRequestBuilder;
import com.jalnetec.nb.navigation.internal.RouteRequestHandler;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.nb.search.singlesearch.SingleSearchListener2;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Controller class to support all the navigation related methods.
 */
public class NavController extends SearchSession3 implements NavDataProvider {
    /**
     * Filled by createProcessors with eight entries in a fixed order. Other code casts slot 1 to
     * TrafficProcessor, slot 2 to NavTileProcessor and slot 6 to AnnouncementProcessor, and runs
     * slot 0 on its own, so that order must be kept.
     */
    private BaseProcessor[] processors;

    /**
     * These values are compared with NavigationState.getFlags() in updateNavStatus and
     * processRecalc; STATE_DETOUR is also written as the request reason in startDetour.
     */
    private static final byte STATE_ROUTE = 2;

    private static final byte STATE_ARRIVED = 3;

    private static final byte STATE_REROUTE = 4;

    private static final byte STATE_OFF_ROUTE = 5;

    private static final byte STATE_TUNNEL = 6;

    private static final byte STATE_DETOUR = 7;

    /**
     * Image format and square size handed to setFormatAndRange for every POI search built by
     * configureSearch.
     */
    private static final String IMAGE_FORMAT = "png";

    private static final int IMAGE_SIZE = 64;

    /**
     * Five minutes (300000 ms): the least time between two "navigating" progress events sent from
     * updateNav.
     */
    private static final int REROUTE_INTERVAL_MS = 1000 * 60 * 5;

    /**
     * Five seconds: once an updateNav call has been running this long, the next fix treats it as
     * abandoned and proceeds instead of being dropped.
     */
    private static final int TUNNEL_TIMEOUT_MS = 5 * 1000;

    /**
     * Ten seconds: while the current or previous step command starts with "TE.", a fix that
     * arrives more than this long after the previous one is dropped.
     */
    private static final int TUNNEL_MAX_GAP_MS = 10 * 1000;

    /**
     * Used when "req_timeout" is absent or not a valid integer.
     */
    private static final int DEFAULT_TIMEOUT_MS = 60 * 1000;

    /**
     * Largest uncertainty magnitude accepted on a "TE." step; negative magnitudes are rejected
     * there too.
     */
    private static final int TUNNEL_MAX_ACCURACY = 20;

    /**
     * This initial value is replaced by the constructor argument, and destroy2 sets it to null,
     * which is why the search listener and setRecordingEnabled check for null.
     */
    private RoutingConfig settings = RoutingConfig.getInstance();

    /**
     * Latest result list delivered to LocalSearchListener; every updateNav that reaches the end of
     * its processing attaches it to the context, even when it is still null.
     */
    private ItemList5 localSearchResult;

    /**
     * Taken from the route request in prepareRouteHandler. It supplies the search name, the
     * distance threshold (getPort) compared in release, and the search paging values.
     */
    private ConnectionSettings routeSettings;

    /**
     * Created lazily by getSpeechPlayer; its query handler is given to NavCore and to each
     * navigation context in updateNav.
     */
    private RequestHandler4 speechPlayer;

    /**
     * Cleared by startNavigation and set by initTripState on the first fix that follows, so each
     * new trip resets and rewires the processors once.
     */
    private boolean tripInitialized = false;

    /**
     * Prompt table loaded from the voice properties in the constructor; it is given to two
     * processors and set on the session at every fix.
     */
    private Hashtable routeParams = null;

    private boolean destroyed = false;

    /**
     * Trip remaining distance recorded when the last search was sent; -1 means none yet. release
     * compares it with currentDistance to decide when to search again.
     */
    private double previousDistance = -1;

    /**
     * Trip remaining distance after the latest fix, or -1 before any fix has been processed.
     */
    private double currentDistance = -1;

    /**
     * True while navRequestListener is registered with NavCore. markActive sets it and start
     * clears it, and the listener ignores every callback while it is false.
     */
    private boolean listenersRegistered = false;

    /**
     * Main route handler, replaced by each startNavigation. The detour and route-option handlers
     * below are separate, and pause and resume cancel each of them.
     */
    private RouteRequestHandler routeHandler;

    private RouteRequestHandler detourHandler;

    private RouteRequestHandler routeOptionsHandler;

    /**
     * One instance for the controller's lifetime, added to and removed from NavCore by markActive
     * and start.
     */
    private NavRequestListener navRequestListener = new NavRequestListener();

    /**
     * Time of the last markActive call; release times out the session when requestTimeoutMs has
     * passed since then.
     */
    private long startTime = 0;

    /**
     * Set while an updateNav call is processing a fix; read and written only inside
     * synchronized(this). updateStartedAt lets a stuck update expire after TUNNEL_TIMEOUT_MS.
     */
    private boolean updatingNav = false;
    
    private long updateStartedAt = 0;

    /**
     * Tile store set by setDisplayListener; it is cleared each time a new route request is sent
     * and on destroy2.
     */
    private MapTileStorage displayListener;

    private TileConfigListener navCallback;

    /**
     * Replaced in startNavigation by the handler's minCommandSetVersion for the first two route
     * legs, and then written into the request settings as the version.
     */
    private int routeMode = 102;

    /**
     * Receives the timed tasks built in scheduleTasks; it is synced in the constructor and cleared
     * and dropped in destroy2.
     */
    private PlaceCollection scheduler = ContentFactory.create("SMM Dispatcher");

    /**
     * Arrival time in ms of the previous fix; zero after startNavigation, so the first fix sees a
     * gap of zero.
     */
    private long lastNavUpdate = 0;

    /**
     * Time of the last "navigating" event; it starts at zero, so the first fully processed fix
     * always sends one.
     */
    private long lastReportTime = 0;
    /**
     * Set by release when the inactivity timeout passes, reported by isFinished and cleared by
     * markActive.
     */
    private boolean timedOut = false;

    /**
     * The task for the trip start and the tasks for the waypoints from the previous scheduleTasks
     * call; the next call hands them to scheduler.update before building new ones.
     */
    private ScheduledTask pendingTask = null;

    private Vector pendingTasks = new Vector();

    /**
     * Built anew by initProcessors on each trip initialization, with every processor added as a
     * listener; it stays null until the first fix of the first trip.
     */
    private NavStatusManager processorChain;

    /**
     * Last fix given to updateNav; used as the search centre and as the position passed to the
     * information processors.
     */
    private GpsLocation lastPosition;

    /**
     * Registered with NavCore as an observer and with the native bridge as a listener.
     * setVerbosity(2) starts a new search cycle and release then drives repeated POI searches,
     * route prompt searches and traffic requests. Its state is reset only by setVerbosity(2).
     */
    private class NavRequestListener implements SessionListener2, InstructionStateListener, Releasable {
        /**
         * Largest number of startRouteSearch attempts; retries are made only in default mode, from
         * release.
         */
        private static final byte SEARCH_RETRY_MAX = 3;

        /**
         * Five minutes between retries of startRouteSearch.
         */
        private static final int SEARCH_INTERVAL_MS = 300000;

        /**
         * Stays at -1 until setVerbosity(2) is seen; once set, release runs its search work and
         * onMessage may request traffic.
         */
        private long lastSearchStart = -1;

        /**
         * Time of the last startRouteSearch attempt, or -1 when none has been made in this cycle,
         * which also stops release from retrying.
         */
        private long lastSearchTime = -1;

        private byte searchRetries = 0;

        /**
         * Only one of these two request objects is used, chosen by trackSearchResults. Each is
         * created on first use and dropped by cancelPendingRequests.
         */
        private SingleSearch singleSearchRequest = null;

        private PoiSearch2 searchRequest = null;

        /**
         * Set by setVerbosity(2) so that the first release with a known currentDistance sends a
         * search at once.
         */
        private boolean searchPending = false;

        /**
         * True when the route prompt search needs no more attempts: it was skipped by a KEY_32
         * setting or it had no items to start.
         */
        private boolean searchDone = false;

        /**
         * Read once when this listener is built. That happens during field initialization, before
         * the constructor assigns its own config, so the value comes from
         * RoutingConfig.getInstance(). When true, release requests traffic on every pass and
         * onMessage does not.
         */
        private boolean keepSearchAlive = NavController.this.settings.isUseHighways();

        /**
         * Chooses between the SingleSearch path and the PoiSearch2 path in sendSearchRequest.
         */
        private boolean trackSearchResults = NavController.this.settings.isUseSatelliteFlag();

        private static final int SEARCH_TIMEOUT_MS = 60000;

        /**
         * Used by destroy2 to stop any search still in flight.
         */
        private void cancelSearches() {
            cancelPendingRequests();
        }

        /**
         * Copies the current route id and routeSettings values into a search; a null search is
         * ignored. routeHandler must already hold a current route. Each routeSettings entry is
         * added as a category and must be a String.
         */
        private void configureSearch(ExtendedPoiSearch search) {
            if (search == null) {
                return;
            }
            search.setRouteId(NavController.this.routeHandler.getCurrentRoute().getRouteID());
            search.setSourceType((byte) 2);
            search.setResultIndex(NavController.this.routeSettings.getPort());
            search.setWidth(NavController.this.routeSettings.getSendInterval());
            search.setPageSize(NavController.this.routeSettings.getBatchSize());
            search.setAvoidOptions(true, false, false);
            search.setFormatAndRange(NavController.IMAGE_FORMAT, NavController.IMAGE_SIZE, NavController.IMAGE_SIZE);

            Vector entries = NavController.this.routeSettings.getEntries();

            if (entries != null) {
                for (int i = 0, size = entries.size(); i < size; i++) {
                    search.addCategory((String) entries.elementAt(i));
                }
            }
        }

        /**
         * Builds a prompt request from the current route, its pronunciation style, the routeParams
         * table and two settings flags. The request is started only if it has items; otherwise
         * searchDone is set so release stops retrying. Either way the attempt is counted and
         * timed, so at most SEARCH_RETRY_MAX attempts are made per cycle.
         */
        private void startRouteSearch() {
            PronunciationPrompt request;

            request = new PronunciationPrompt(NavController.this.routeHandler.getCurrentRoute(), NavController.this.routeHandler
                    .getRouteParams().getRouteOptions().getPronunStyle(), NavController.this.settings.isDefaultMode(), NavController.this.routeParams,
                    NavController.this.settings.isUseSatellite());
            if (request.getItemCount() > 0) {
                request.start();
            } else {
                searchDone = true;
            }

            searchRetries++;

            lastSearchTime = System.currentTimeMillis();
        }

        /**
         * The session callbacks here do nothing; this listener acts only through release,
         * setVerbosity and onMessage.
         */
        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onEnd() {
        }

        @Override
        public void onReply(ReplyPayload payload) {
        }

        @Override
        public void onStatusChanged(int verbosity) {

        }

        /**
         * Cancels whichever request is still running and drops both objects, so the next
         * sendSearchRequest creates fresh ones.
         */
        private void cancelPendingRequests() {
            if (singleSearchRequest != null) {
                if (singleSearchRequest.isRequestInProgress()) {
                    singleSearchRequest.cancelRequest();
                }

                singleSearchRequest = null;
            }

            if (searchRequest != null) {
                if (searchRequest.isRequestInProgress()) {
                    searchRequest.cancelRequest();
                }

                searchRequest = null;
            }
        }

        /**
         * Sends one POI search around lastPosition; it returns early with no position, no
         * routeSettings or a request still in flight. Only after a search is sent is
         * currentDistance copied into previousDistance. That copy sets the baseline for the
         * distance check in release: with previous 12000 and current 9500 and a getPort of 2000,
         * the gap of 2500 triggers the next search.
         */
        private void sendSearchRequest() {
            if (NavController.this.lastPosition == null) {
                return;
            }
            if (NavController.this.routeSettings == null) {
                return;
            }
            if (trackSearchResults) {
                if (singleSearchRequest == null) {
                    singleSearchRequest = SingleSearch.createSingleSearch(new LocalSearchListener(), NavCore.getInstance()
                            .getNativeBridge());
                }

                // Returning here leaves previousDistance unchanged, so a later release tries
                // again.
                if (singleSearchRequest.isRequestInProgress()) {
                    return;
                }

                SingleSearchRequest2 request;

                request = new SingleSearchRequest2(NavController.this.lastPosition, NavController.this.routeSettings.getName(), 1);

                configureSearch(request);

                singleSearchRequest.execute(request);
            } else {
                if (searchRequest == null) {
                    searchRequest = PoiSearch2.create(new LocalSearchListener(), NavCore.getInstance().getNativeBridge());
                }

                if (searchRequest.isRequestInProgress()) {
                    return;
                }

                ExtendedPoiSearch search;

                search = new ExtendedPoiSearch(NavController.this.lastPosition, NavController.this.routeSettings.getName());

                configureSearch(search);

                searchRequest.startSearch(search);
            }

            NavController.this.previousDistance = NavController.this.currentDistance;
        }

        /**
         * Does nothing while unregistered. If no markActive call has happened for
         * requestTimeoutMs, it sets timedOut and calls start, which cancels the handlers and
         * unregisters this listener. For example, a req_timeout of "30" gives 60000 ms, so one
         * minute without a fix or a request ends the session. Otherwise, once a search cycle is
         * running, it sends searches, requests traffic and retries the prompt search.
         */
        @Override
        public void release() {
            if (!NavController.this.listenersRegistered) {
                return;
            }

            long now;

            now = System.currentTimeMillis();
            if (now - NavController.this.startTime >= NavController.this.requestTimeoutMs) {
                NavController.this.timedOut = true;
                NavController.this.start();
                return;
            }

            // The search and traffic work runs once a cycle has started, or when the route
            // settings lack KEY_18.
            if (lastSearchStart != -1
                    || (NavController.this.routeHandler != null && NavController.this.routeHandler.getRouteParams() != null && !NavController.this.routeHandler
                            .getRouteParams().getSettings().contains(SettingsStore.KEY_18))) {
                // The first search of a cycle waits until a fix has set currentDistance.
                if (searchPending && NavController.this.currentDistance != -1) {
                    sendSearchRequest();

                    searchPending = false;
                } else if ((NavController.this.routeSettings != null)
                        && ((NavController.this.previousDistance != -1) || (NavController.this.currentDistance != -1))
                        && ((NavController.this.previousDistance - NavController.this.currentDistance) > NavController.this.routeSettings
                                .getPort())) { // search again once the distance since the last search exceeds the threshold
                    // Reached when the distance covered since the last search exceeds
                    // routeSettings.getPort().
                    sendSearchRequest();
                }

                // Traffic is asked for until the first traffic query completes, or on every pass
                // when keepSearchAlive is set.
                if (!((TrafficProcessor) processors[1]).queryCompleted || keepSearchAlive) {
                    ((TrafficProcessor) processors[1]).requestTraffic();
                }

                // Retry only in default mode, while not done, under three attempts and more than
                // five minutes after the last one. When lastSearchTime is -1 this never fires, so
                // setVerbosity makes the first attempt.
                if (NavController.this.settings.isDefaultMode()
                        && (!searchDone && (searchRetries < SEARCH_RETRY_MAX))
                        && ((lastSearchTime != -1) && ((now - lastSearchTime) > SEARCH_INTERVAL_MS))) {
                    startRouteSearch();
                }
            }
        }

        /**
         * Verbosity 2 starts a new cycle: the distance baseline and retry counters are cleared, a
         * prompt search starts unless KEY_32 is set, and the next release sends a POI search.
         * Every value, 2 or not, is then passed to each processor in array order.
         */
        @Override
        public void setVerbosity(int verbosity) {
            if (!NavController.this.listenersRegistered) {
                return;
            }

            if (verbosity == 2) {
                lastSearchStart = System.currentTimeMillis();
                NavController.this.previousDistance = -1;
                lastSearchTime = -1;
                searchRetries = 0;

                searchDone = NavController.this.routeHandler.getRouteParams().getSettings()
                        .contains(SettingsStore.KEY_32);
                if (!searchDone) {
                    startRouteSearch();
                }

                searchPending = true;
            }

            for (int i = 0, size = processors.length; i < size; i++) {
                processors[i].setVerbosity(verbosity);
            }
        }

        /**
         * The message text is not read. When keepSearchAlive is off, each message in a started
         * cycle requests traffic, because release then does so only until the first query
         * completes.
         */
        @Override
        public void onMessage(String msg) {
            if (!NavController.this.listenersRegistered) {
                return;
            }

            if (!keepSearchAlive) {
                if (lastSearchStart != -1) {
                    ((TrafficProcessor) processors[1]).requestTraffic();
                }
            }
        }
    }

    /**
     * Checked before each recalculation and told onItemRemoved when a fix is skipped during a
     * running update; also passed to the processors and scheduled tasks.
     */
    private ItemListener requestFilter;

    /**
     * startNavigation stores the current epoch seconds in it through setRequestTimeout, and the
     * logging and event code read that value back.
     */
    private NavEngine navEngine;

    protected ItemCallback sessionInfo;

    private SearchResultListener3 defaultRouteRequest;

    /**
     * startNavigation reads entries 0 and 1, so at least two data files are expected.
     */
    private DataFile[] routeLegs;

    /**
     * Built from the data files; it supplies the voice sources to the processors and is passed to
     * every route handler.
     */
    private NavResourceSources tripState;

    /**
     * Inactivity limit in ms used by release; the constructor may override it from the
     * "req_timeout" option.
     */
    private int requestTimeoutMs = DEFAULT_TIMEOUT_MS;

    /**
     * tripState and routeParams must exist before createProcessors, because two processors take
     * them. markActive then registers the listener at once, so the inactivity timer runs from
     * construction.
     */
    public NavController(NavEngine engine, RoutingConfig eventConfig, DataFile[] files, SearchResultListener3 callback, ItemListener filter,
            ItemCallback navDataListener) {
        navEngine = engine;
        settings = eventConfig;
        sessionInfo = navDataListener;
        defaultRouteRequest = callback;
        requestFilter = filter;
        routeLegs = files;

        tripState = new NavResourceSources(files);
        routeParams = tripState.getVoicePropertiesSource().loadPromptTable();

        createProcessors();
        markActive();
        scheduler.sync();

        RequestParams3 snapshot;
        String timeoutStr;

        snapshot = NavCore.getInstance().getDataSnapshot();
        // The option is read as seconds and doubled, so "30" becomes 30*1000*2 = 60000 ms. A
        // missing or empty value keeps the default, and a non-numeric value restores it. Values of
        // 1073742 seconds and above overflow int and give a negative or wrapped result.
        timeoutStr = snapshot.getOption("req_timeout");
        if (!StringUtil2.isEmpty(timeoutStr)) {
            try {
                requestTimeoutMs = Integer.parseInt(timeoutStr) * 1000 * 2;
            } catch (NumberFormatException nfe) {
                requestTimeoutMs = DEFAULT_TIMEOUT_MS;
            }
        }
    }

    /**
     * Error code 3 is the one thrown by processRecalc when a reroute is throttled; it sets segment
     * index 0 and status 10. Any other code is stored as the segment index, with status 9.
     * processorChain must already exist.
     */
    private void handleNavError(NBException e, NavigationContext context) {
        NavigationState navState;

        navState = (NavigationState) context.getNavigationState();

        if (e.getErrorCode() == 3) {
            navState.setSegmentIndex(0);
            processorChain.setStatus((short) 10);
        } else {
            navState.setSegmentIndex(e.getErrorCode());
            processorChain.setStatus((short) 9);
        }
    }

    /**
     * Runs processors 1 to 7 with lastPosition; slot 0 is skipped because updateNav has already
     * run it for this fix.
     */
    private void runInformationProcessors(NavigationContext context) {
        BaseProcessor[] x;
        int size;

        x = processors;
        size = x.length;
        DebugLog.logUiInfo("runInformationProcessors:" + size);

        for (int i = 1; i < size; i++) {
            processors[i].process(lastPosition, context, requestFilter);
        }
    }

    /**
     * Records a route request time, in seconds, at slot 0 of timeHistory. With more than one lane,
     * older entries first shift one slot toward the end and the oldest is dropped: [100, 90, 80]
     * plus 130 gives [130, 100, 90]. With one lane, slot 0 is simply overwritten.
     */
    private void updateTimeHistory(NavigationState navState, long updateTime) {
        if (timeHistory == null) {
            return;
        }

        int laneCount;

        laneCount = settings.getLaneCount();
        if (laneCount > 1) {
            for (int i = timeHistory.length - 1; i >= 1; i--) {
                timeHistory[i] = timeHistory[i - 1];
            }
        }

        timeHistory[0] = updateTime;
    }

    /**
     * Maps the navigation state flags to a status code for processorChain. Flags 2, 3, 4, 5, 7 and
     * 10 lead to the arrival and detour checks or to 4 or 5, depending on validity. Other flags
     * give 3 while a route request is running, and 9 otherwise.
     */
    private void updateNavStatus(GpsLocation snappedPos, NavigationContext context) {
        NavigationState navState;
        RouteInfo4 route;
        short status;
        RouteOptions3 prefs;

        navState = (NavigationState) context.getNavigationState();
        route = context.getRoute();
        status = navState.getFlags();
        prefs = context.getRouteOptions();

        if (status == STATE_OFF_ROUTE || status == STATE_REROUTE || status == STATE_ROUTE
                || status == STATE_ARRIVED || status == 10 || status == STATE_DETOUR) {
            // Arrival is taken when the maneuver's route type is 3 and the destination has been announced.
            // Clearing that flag makes this a one-shot, so later fixes fall to the other branches.
            if ((NavigationUtils.getCommandType(navState.getTurnCode()) == 3)
                    && prefs.isTurnAnnounced()) {
                DebugLog.logUiInfo("Destination detected");
                prefs.setDestinationAnnounced(false);
                prefs.setTurnAnnounced(false);
                prefs.setLaneAnnounced(false);
                navState.setArrived(false);
                navState.setTurnRemainingTime(0);
                navState.setTurnRemainingDistance(0);
                navState.setTripRemainingDistance(0);
                navState.setTripRemainingTime(0);

                // Generate the timer stats events
                if (FeatureFlags.flagFour) {
                    ConfigLogger.logNavArrival((int) NavController.this.navEngine.getRequestTimeout());
                }

                // The "arrived" event is sent after the remaining time and distance were zeroed
                // above, so it reports zeros. When the route request has no POI, the destination
                // location is wrapped in a PlaceResult with 0.0.
                if (NavCore.getInstance().getSettings().isEnabled(14)
                        && routeHandler != null && routeHandler.getCurrentRoute() != null) {
                    InvocationContext2 invocationCtx;

                    invocationCtx = routeHandler.getRouteParams().getInvocationContext();
                    NavigationEvents.dispatchData(routeHandler.getCurrentRoute().getRouteID(), "arrived", (int) navState.getTripRemainingTime(),
                            (float) navState.getTripRemainingDistance(), (float) navState.getAltitude(), invocationCtx, navState.getOriginalLocation());

                    PlaceResult dest;

                    dest = context.getRouteRequest().getPoi();
                    if (dest == null) {
                        dest = new PlaceResult(context.getRouteRequest().getDestination(), 0.0);
                    }

                    NavigationEvents.dispatchData(dest, routeHandler.getCurrentRoute().getRouteID());
                    if (dest != null) {
                        NavigationEvents.dispatchEvent((byte) 19, dest, true);
                    }
                }

                // Status 8 is pushed to the processors for the fix on which arrival was detected.
                status = 8;
            } else if (status == STATE_DETOUR
                    || (NavigationUtils.getCommandType(navState.getTurnCode()) == 3 && navState
                            .getCode() == 4)) {
                // keep the detour status on screen
                status = 7;
            } else if (!navState.isValid()) {
                // An invalid state gives 4 and a valid one gives 5.
                status = 4;
            } else {
                status = 5;
            }
        } else if (routeHandler.isRequestInProgress()) {
            // The route handler still has a request running.
            status = 3;
        } else if ((route.getRouteError() == 3000)
                || (route.getRouteError() == 3008)) {
            DebugLog.logUiError("Setting nav status to STATUS_ERROR");
            status = 9;
        } else {
            status = 9;
        }

        processorChain.setStatus(status);
    }

    /**
     * Hands the tasks built by the previous call to scheduler.update, then builds a start task and
     * one task per waypoint for this fix and registers each with removeWithin at its position's
     * timestamp. For example, two waypoints leave one pendingTask and two pendingTasks, and all
     * three are passed to update on the next fix. The trip must have a start point.
     */
    private void scheduleTasks(ServiceRegistry3 context, ItemListener filter) {
        NavUpdateTask navTask;
        Vector stateList;
        MatchedPosition pos;

        if (pendingTask != null) {
            scheduler.update(pendingTask);
            pendingTask = null;
        }

        while (!pendingTasks.isEmpty()) {
            ScheduledTask task;

            task = (ScheduledTask) pendingTasks.elementAt(0);
            pendingTasks.removeElementAt(0);
            scheduler.update(task);
        }

        pos = context.getTripPoints().getStart();
        navTask = new NavUpdateTask(context, filter, pos);
        pendingTask = new ScheduledTask() {
            @Override
            public void execute() {
                navTask.run();
            }
        };
        // The start task's threshold comes from the configured detour count.
        navTask.setThreshold(settings.getDetourCount());
        scheduler.removeWithin(pendingTask, pos.getTimestamp());

        stateList = context.getTripPoints().getWaypoints();
        // With no waypoints, only the start task is kept pending.
        if ((stateList == null) || stateList.isEmpty()) {
            return;
        }

        for (int i = 0, size = stateList.size(); i < size; i++) {
            final PositionTask posTask;
            ScheduledTask task;

            pos = (MatchedPosition) stateList.elementAt(i);
            posTask = new PositionTask(context, filter, pos);
            task = new ScheduledTask() {
                @Override
                public void execute() {
                    posTask.run();
                }
            };
            pendingTasks.addElement(task);
            scheduler.removeWithin(task, pos.getTimestamp());
        }
    }

    /**
     * Returns false if a request is already running or, for a non-zero code, if the filter rejects
     * the context. Otherwise it records the request time for throttling, updates the state and
     * tags the request with an invocation context named after the reason. It returns true even
     * when simulation stops the request from being sent.
     */
    private boolean requestRoute(int recalcCode, GpsLocation snappedPos, NavigationContext context) throws NBException {
        RouteRequest2 request;
        NavigationState navState;
        InvocationContext2 invocationCtx;

        // A request is already in progress.
        if (routeHandler.isRequestInProgress()) {
            return false;
        }

        // Recalculation should only proceed if the context is valid
        if (recalcCode != 0) {
            if (!requestFilter.isItemValid(context)) {
                return false;
            }

            routeHandler.setRecalculating(true);
        }

        navState = (NavigationState) context.getNavigationState();

        // Seconds since the epoch, the unit isRecalcThrottled compares against.
        updateTimeHistory(navState, System.currentTimeMillis() / 1000);

        navState.setSnappedLocation(snappedPos);
        navState.setNewRoute(false);
        navState.setRouteIndex(settings.getMaxAlerts());

        request = context.getRouteRequest();

        request.setRequestReason(recalcCode);
        request.setRoute(context.getRoute());

        invocationCtx = new InvocationContext2();
        invocationCtx.setInputSource("");
        invocationCtx.setInvocationMethod(RequestReason.nameOf(recalcCode));
        invocationCtx.setScreenId("nav-screen");
        invocationCtx.setSourceModule("navigation");

        request.setInvocationContext(invocationCtx);

        // In simulation only reason 6 is sent; other reasons stop after the state changes.
        if (!settings.isSimulating() || 6 == recalcCode) {
            if (recalcCode != 0 && processorChain != null) {
                processorChain.setStatus((short) 3);
            }

            routeHandler.setParameters(request);

            if (displayListener != null) {
                displayListener.clear();
            }
        }

        return true;
    }

    /**
     * Looks at the entry laneCount-1, the oldest of the last laneCount recorded requests, and
     * throttles if it is no older than getLaneWidth seconds. For example, laneCount 3, width 60,
     * history [500, 480, 450] and now 505: 505-450 = 55 ≤ 60, so it is throttled. A zero entry
     * means fewer requests were recorded, so there is no throttle; a null history or laneCount 0
     * also gives false.
     */
    private boolean isRecalcThrottled(NavigationState navState) {
        long currentTime;
        int laneCount;
        boolean isThrottled;

        currentTime = System.currentTimeMillis() / 1000;
        isThrottled = false;
        laneCount = settings.getLaneCount();
        if ((timeHistory != null) && (laneCount != 0)) {
            if ((laneCount > 0) && (timeHistory[laneCount - 1] == 0)) {
                isThrottled = false;
            } else {
                isThrottled = (currentTime - timeHistory[laneCount - 1]) <= settings
                        .getLaneWidth();
            }
        }

        return isThrottled;
    }

    /**
     * True when the GeoMath distance from the fix to destPos is at most radius; the boundary
     * counts as inside.
     */
    private boolean isWithinRadius(GpsLocation pos, Location2 destPos, double radius) {
        // check in destination circle
        double currDistToDest;
        boolean withinRadius;

        currDistToDest = GeoMath.calculateDistance(pos.getLatitude(), pos.getLongitude(),
                destPos.getLatitude(), destPos.getLongitude(), null);
        withinRadius = (currDistToDest <= radius);

        if (FeatureFlags.flagOne) {
            DebugLog.logUiInfo("In arrival radius=" + withinRadius
                    + " arrivingRange=" + radius + ", currDistToDest="
                    + currDistToDest);
        }

        if (FeatureFlags.flagFour) {
            AnalyticsLogger.logMessage("In destradius:" + (withinRadius ? "T" : "F"));
        }
        return withinRadius;
    }

    /**
     * Uses the route extent as a circle: ExtentMinX and ExtentMinY are passed as its centre
     * latitude and longitude, and ExtentMaxX as its radius, with the edge inclusive. It returns
     * false before any route handler exists.
     */
    private boolean isInStartupRegion(GpsLocation pos, NavigationRoute route) {
        double destMinX, destMinY;
        double startupRadius;
        RouteRequestHandler task;
        double currDistToDest;
        boolean withinRadius;

        task = routeHandler;
        if (task == null) {
            return false;
        }

        // check in startup circle
        destMinX = route.getExtentMinX();
        destMinY = route.getExtentMinY();
        startupRadius = route.getExtentMaxX();
        currDistToDest = GeoMath.calculateDistance(pos.getLatitude(), pos
                .getLongitude(), destMinX, destMinY, null);

        withinRadius = (currDistToDest <= startupRadius);

        if (FeatureFlags.flagOne) {
            DebugLog.logUiInfo("In startup radius=" + withinRadius
                    + " startup radius=" + startupRadius + ", current radius="
                    + currDistToDest);
        }

        if (FeatureFlags.flagFour) {
            AnalyticsLogger.logMessage("In Startupradius:"
                    + (withinRadius ? "T" : "F"));
        }

        return withinRadius;
    }

    /**
     * The context is made inactive on every fix. Processors are reset and rewired on the first fix
     * of a trip, or whenever isEnabled2 reports true. A first init sets maneuver type 1; a later
     * reinit sets status 5 on the new chain.
     */
    private void initTripState(NavigationContext navCtx) {
        navCtx.setActive(false);

        NavigationState navState;

        navState = (NavigationState) navCtx.getNavigationState();

        if (!tripInitialized || navState.isEnabled2()) {
            DebugLog.logUiInfo("initTripState uninitialized trip, reset processors");
            resetProcessors();
            initProcessors(navCtx);

            if (!tripInitialized) {
                navState.setManeuverType((short) 1);
            } else {
                processorChain.setStatus((short) 5);
            }

            tripInitialized = true;
        }
    }

    /**
     * Does nothing in simulation, inside the startup circle while the state is invalid, or during
     * a detour inside the destination circle. Otherwise it picks reason 5 or 4 from the update
     * count. A fix nearer the last step's destination than getWarningSpeed, on a step without
     * avoidTolls, uses reason 3 and skips the throttle.
     */
    private void processRecalc(GpsLocation pos, NavigationContext navCtx)
            throws NBException {
        NavigationState navState;
        int recalcCode;

        navState = (NavigationState) navCtx.getNavigationState();

        if (settings.isSimulating()) {
            return;
        }

        DebugLog.logUiInfo("Processing recalc");

        /*
         * Ignore recalc inside of startup region
         */
        if (!navState.isValid() && isInStartupRegion(pos, (NavigationRoute) navCtx.getRoute())) {
            DebugLog.logUiInfo("In startup region, ignoring recalc");
        } else if ((navState.getFlags() == STATE_DETOUR)
                && (isWithinRadius(pos, navCtx.getRoute().getRouteInfo().getLocation(),
                        ((NavigationRoute) navCtx.getRoute()).getExtentMaxY()))) {
            /*
             * Ignore recalc inside of destination region
             */
            DebugLog.logUiInfo("In destination region, ignoring recalc");
        } else {
            boolean reasonRecalc;
            double currDistToDest;
            RouteInfo2 route;

            // An update count of exactly 5 gives reason 5; every other count gives 4.
            recalcCode = (navState.getUpdateCount() == 5) ? 5 : 4;

            route = getLastStep(navCtx);
            currDistToDest = GeoMath.calculateDistance(route.getDestination().latitude, route.getDestination().longitude, pos
                    .getLatitude(), pos.getLongitude(), null);

            // This comparison is made in GeoMath distance units against the getWarningSpeed
            // setting.
            reasonRecalc = !route.isAvoidTolls() && (currDistToDest < settings.getWarningSpeed());
            if (!reasonRecalc) {
                if (isRecalcThrottled(navState)) {
                    // The reroute is throttled
                    ((AnnouncementProcessor) processors[6]).playInstructions((short) 9);
                    // Discontinue the processing of this GPS update
                    throw new NBException(3);
                }
            }
            // Request the route only if none is pending
            if (navCtx.getNavigationState().getManeuverIndex() == -1) {
                // An announcement plays only if the request went out and the route is not
                // auto-routed: 8 for the near-destination case, 7 otherwise.
                if (requestRoute(reasonRecalc ? 3
                        : recalcCode, pos, navCtx)) {
                    if (!navCtx.getRouteOptions().isAutoRoute()) {
                        ((AnnouncementProcessor) processors[6]).playInstructions(reasonRecalc ? (short) 8
                                : (short) 7);
                    }
                }
            }
        }
    }

    /**
     * Creates a fresh status manager for this context and adds all eight processors as listeners,
     * in array order.
     */
    private void initProcessors(NavigationContext context) {
        BaseProcessor[] x;
        BaseProcessor processor;

        processorChain = new NavStatusManager(context);

        x = processors;
        for (int i = 0, size = x.length; i < size; i++) {
            processor = x[i];
            processorChain.addListener(processor);
        }
    }

    /**
     * Returns the route's final step; a route with no segments would ask for step -1.
     */
    private RouteInfo2 getLastStep(ServiceRegistry3 context) {
        int stepCount;

        stepCount = context.getRoute().getSegmentCount();
        return context.getRoute().getStep(stepCount - 1);
    }

    /**
     * The speech player is created first, because its query handler is given to NavCore. A new
     * route handler then replaces any earlier one, and reason 6 marks it as recalculating before
     * routeSettings is taken from the request.
     */
    private void prepareRouteHandler(RouteRequest2 request) {

        getSpeechPlayer();
        NavCore.getInstance().setUserData(speechPlayer.getQueryHandler());
        routeHandler = (RouteRequestHandler) NavigationTask2.create(defaultRouteRequest,
                navEngine, settings, tripState);
        routeHandler.setListener(navRequestListener);

        if (request.getRequestReason() == 6) {
            routeHandler.setRecalculating(true);
        }

        routeSettings = request.getConnectionSettings();
    }

    @Override
    public MapTileStorage getSettings() {
        return displayListener;
    }

    @Override
    public NavTileProcessor getRouteInfo() {
        // Slot 2 is always the NavTileProcessor made in createProcessors.
        return (NavTileProcessor) processors[2];
    }

    @Override
    public TileConfigListener getMapInfo() {
        return navCallback;
    }

    @Override
    public RequestHandler4 getLocation() {
        return speechPlayer;
    }

    @Override
    public RouteProvider getPreferences() {
        return tripState;
    }

    @Override
    public RoutingConfig getRouteData() {
        return settings;
    }

    @Override
    public NavStatusManager getStatusManager() {
        return processorChain;
    }

    /**
     * release all status
     */
    @Override
    public void start() {
        // Despite its name, this stops the session: it logs a timer event if registered, clears
        // the registration flag, and cancels the detour, route-option and main handlers through
        // pause, resume and cancel. It then removes the listener from NavCore and the native
        // bridge. A later markActive registers it again.
        if (listenersRegistered) {
            if (FeatureFlags.flagFour) {
                ConfigLogger.logTimerEvent((int) NavController.this.navEngine.getRequestTimeout(),
                        (byte) 1);
            }
        }

        listenersRegistered = false;

        pause();
        resume();

        cancel();

        NavCore.getInstance().removeObserver(navRequestListener);
        NavCore.getInstance().getNativeBridge().removeListener(navRequestListener);
    }

    @Override
    public void requestRouteDefault(int recalcCode) {
        // Passes a null trip, which requestRouteForTrip hands on unchanged.
        requestRouteForTrip(recalcCode, null);
    }

    /**
     * Asynchronously requests a new route and restarts navigation for the
     * specified trip.
     *
     * @param recalcCode
     *            The value indicating the reason for the re-route.
     * @param trip
     *            The trip to re-route.
     */
    @Override
    public void requestRouteForTrip(int recalcCode, ServiceRegistry3 trip) {
        // No route is requested here; the code and trip are handed to the announcement processor's
        // startAnnouncing. The trip is cast to NavigationContext.
        if (destroyed) {
            throw new IllegalStateException("Destroyed instance");
        }

        ((AnnouncementProcessor) processors[6]).startAnnouncing(recalcCode, (NavigationContext) trip);
    }

    /**
     * When ferries are enabled, the fix is converted to pixel coordinates at zoom getThreadCount.
     * Tile requests are then queued for a square reaching tileCount tiles on each side, and the
     * speech player is started. tileCount 1 gives a 3 by 3 block of nine requests. When U-turns
     * are allowed, the position also goes to the tile processor.
     */
    @Override
    public void updateTileCache(GpsLocation position, int tileCount) {
        QueryHandler handler;
        int px, py, z;
        double[] wx, wy;
        int[] xAux, yAux;

        if (settings.isUseFerries()) {
            RequestHandler4 player;
            int sx, sy, ex, ey;

            player = getSpeechPlayer();
            handler = player.getQueryHandler();

            xAux = new int[1];
            xAux[0] = 0;
            yAux = new int[1];
            yAux[0] = 0;
            z = settings.getThreadCount();
            wx = new double[1];
            wx[0] = 0;
            wy = new double[1];
            wy[0] = 0;

            GeoMath.toMercatorRadians(position.getLatitude(), position.getLongitude(), wx, wy);

            GeoMath.toPixelCoordinatesAt(wx[0], wy[0], z, xAux, yAux, 0);

            px = xAux[0];
            py = yAux[0];

            sx = px - tileCount;
            sy = py - tileCount;
            ex = px + tileCount;
            ey = py + tileCount;
            // px is reused as the inner loop's y index; its x value has already been copied into
            // sx and ex.
            for (; sx <= ex; sx++) {
                for (px = sy; px <= ey; px++) {
                    handler.createRequest(sx, px, z, true, 1);
                }
            }
            // Start failures are only logged, so the tile requests stay queued.
            try {
                player.start();
            } catch (Exception e) {
                DebugLog.logUiDebug(e);
            }
        }
        if (settings.isAllowUturns()) {
            ((NavTileProcessor) processors[2])
                    .setLocation(position.getLatitude(), position.getLongitude());
        }
    }

    /**
     * Invoked when a new GPS position is available.
     *
     * @param pos
     *            GPS position (raw position, not map matched)
     * @param context
     *            The current trip to rematch the position to.
     */
    @Override
    public void updateNav(GpsLocation pos, ServiceRegistry3 context) {
        // Drops the fix when destroyed (by throwing), while the handler reports ready, without a
        // state, when the route error is not 3000, or during a recalculation. Next come the tunnel
        // filter and the single-update guard. The rest runs in order: trip init, position
        // processing, status, recalculation, information processors, search result, distance,
        // tasks and the progress event.
        DebugLog.logUiInfo("updatNav: position=" + pos);
        // Record the arrival time of the fix as early as possible
        pos.setLastUpdate(System.currentTimeMillis());

        if (destroyed) {
            DebugLog.logUiDebug("NavController already destroyed, ignoring updateNav");

            throw new IllegalStateException("Destroyed instance");
        }

        // While the route handler reports ready, fixes are ignored entirely.
        if ((routeHandler != null) && routeHandler.isReady()) {
            DebugLog.logUiDebug("Route handler in progress, ignoring updateNav");
            return;
        }

        if ((context == null) || (context.getNavigationState() == null)) {
            DebugLog.logUiDebug("Trip or Navigation State are not initialized, ignoring updateNav");
            return;
        }

        // Only a route error value of 3000 lets processing go on. During recalculations (reasons
        // 4, 5 and 6) the raw fix is stored in the state, which is marked stale, and nothing else
        // runs.
        if (context.getRoute().getRouteError() != 3000) {
            DebugLog.logUiDebug("Trip contains route error, ignoring updateNav");
            return;
        } else if (context.getRouteRequest().getRequestReason() == 4 ||
                context.getRouteRequest().getRequestReason() == 5 ||
                context.getRouteRequest().getRequestReason() == 6) {
            NavigationState navState;
            
            navState = (NavigationState) context.getNavigationState();
            navState.setAdjustedLatitude(pos.getLatitude());
            navState.setAdjustedLongitude(pos.getLongitude());
            navState.setLateralOffset(pos.getSpeed());
            navState.setOriginalLocation(pos);
            navState.setStale(true);
            return;
        }

        // Gap between this fix and the previous one; for example, 25000 - 10000 = 15000 ms, which
        // exceeds the ten-second limit on a "TE." step.
        long keepTunnelTime = 0;
        long nowTime = 0;

        // Time since the previous fix, used for the tunnel checks
        if (lastNavUpdate == 0) {
            keepTunnelTime = 0;
        } else {
            keepTunnelTime = pos.getLastUpdate() - lastNavUpdate;
        }

        // Updated before the tunnel checks, so a dropped fix still becomes the reference for the
        // next gap.
        lastNavUpdate = pos.getLastUpdate();

        // getCurrentManeuverIndex() is used as the current step index. nextRouteInfo holds the step before it (ptr
        // - 1).
        int ptr = context.getNavigationState().getCurrentManeuverIndex();
        RouteInfo2 routeInfo = null;
        RouteInfo2 nextRouteInfo = null;

        // An index of 0 gives no previous step, and -1 gives neither step, which skips the tunnel
        // checks.
        if (ptr > 0) {
            nextRouteInfo = context.getRoute().getStep(ptr - 1);
        }

        if (ptr >= 0) {
            routeInfo = context.getRoute().getStep(ptr);
        }

        // In a tunnel, ignore fixes after a long gap or with poor accuracy
        if ((nextRouteInfo != null && nextRouteInfo.getCommand().startsWith("TE."))
                || (routeInfo != null && routeInfo.getCommand().startsWith("TE."))) {
            if (keepTunnelTime > TUNNEL_MAX_GAP_MS) {
                DebugLog.logUiDebug("It's long time can not receive GPS in tunnel");

                return;
            }

            // For example, an uncertainty of 25 exceeds 20 and is dropped on a "TE." step.
            if ((pos.getUncertaintyMagnitude() < 0) || (pos.getUncertaintyMagnitude() > TUNNEL_MAX_ACCURACY)) {
                DebugLog.logUiDebug("It's not good GPS point in tunnel");

                return;
            }
        }

        nowTime = System.currentTimeMillis();
        // The check and the flag update happen under one lock, so only one caller at a time can
        // claim the update.
        synchronized (this) {
            // A previous update that runs longer than the timeout is abandoned
            if (updatingNav && (updateStartedAt != 0) && (nowTime - updateStartedAt) > TUNNEL_TIMEOUT_MS) {
                DebugLog.logUiDebug("We are still in updating nav state but timeout expired.");
                updatingNav = false;
            }
            
            // A fix that arrives while another update is running is only stored as the raw
            // location, and the filter is told it was removed.
            if (updatingNav) {
                NavigationState navState;
                
                DebugLog.logUiDebug("We are still updating nav state for the previous GPS fix, ignoring updateNav");

                navState = (NavigationState) context.getNavigationState();
                navState.setAdjustedLatitude(pos.getLatitude());
                navState.setAdjustedLongitude(pos.getLongitude());
                navState.setLateralOffset(pos.getSpeed());
                navState.setOriginalLocation(pos);

                requestFilter.onItemRemoved(context);
                return;
            } else {
                updatingNav = true;
                updateStartedAt = nowTime;
            }
        }

        DebugLog.logUiInfo("ENTER updateNav, @" + nowTime);

        // Each processed fix resets the inactivity timer that release checks.
        markActive();

        NavigationContext navCtx;

        navCtx = (NavigationContext) context;
        initTripState(navCtx);

        navCtx.getSession().setOptions(routeParams);

        navCtx.getSession().setShowSignage(settings.isShowSignage());
        navCtx.getSession().setShowLanes(settings.isShowLanes());

        // update to recent speech player.
        navCtx.setQueryHandler(speechPlayer.getQueryHandler());

        // Set before the processors run, so the information processors and later searches use this
        // fix. The speech player must already exist, which startNavigation ensures.
        lastPosition = pos;

        // Any NBException from these steps, including the throttle error from processRecalc, skips
        // the rest of the try block and is turned into a status by handleNavError. Other
        // exceptions leave updatingNav set until the five-second expiry.
        try {
            // Update navigation with the new position
            processors[0].process(pos, navCtx, requestFilter);

            // Update the navigation status with the new status.
            updateNavStatus(pos, navCtx);

            NavigationState navState;

            navState = (NavigationState) navCtx.getNavigationState();
            // The state is refreshed before the stale and reroute checks read it.
            navState.refresh();

            // Check if re-route needed
            navState = (NavigationState) navCtx.getNavigationState();
            if (navState.isStale() || (navState.getFlags() == STATE_REROUTE)) {
                DebugLog.logUiInfo("Checking off route (recalc/startup)");
                processRecalc(pos, navCtx);
            }

            // When the fix is stale, the information processors are skipped for this update.
            if (!navState.isStale()) {
                // Update other information components.
                runInformationProcessors(navCtx);
            }
        } catch (NBException e) {
            handleNavError(e, navCtx);
        }

        navCtx.setItemList(localSearchResult);

        // release uses this distance to decide when to send the next POI search.
        currentDistance = navCtx.getNavigationState().getTripRemainingDistance();

        if (FeatureFlags.flagFour) {
            ConfigLogger.logNavState((NavigationState) navCtx.getNavigationState());
        }

        scheduleTasks(navCtx, requestFilter);

        long currentTime = System.currentTimeMillis();

        // For example, with the last report at t and this fix at t+301000 ms, the gap exceeds
        // 300000 and a "navigating" event is sent; routeHandler must exist here.
        if (currentTime - lastReportTime > REROUTE_INTERVAL_MS) {
            InvocationContext2 invocationCtx;

            invocationCtx = routeHandler.getRouteParams().getInvocationContext();

            NavigationEvents.dispatchData(navCtx.getRoute().getRouteID(), "navigating",
                    (int) navCtx.getNavigationState().getTripRemainingTime(), (float) navCtx.getNavigationState().getTripRemainingDistance(),
                    (float) navCtx.getNavigationState().getAltitude(), invocationCtx, navCtx.getNavigationState().getOriginalLocation());
            lastReportTime = currentTime;
        }

        synchronized (this) {
            updatingNav = false;
        }

        if (FeatureFlags.flagOne) {
            long endTime;

            endTime = System.currentTimeMillis();
            DebugLog.logUiInfo(navCtx.getNavigationState());
            DebugLog.logUiInfo("LEAVE updateNav, @" + endTime + ", spent time=" +
                    (endTime - nowTime));
        }
    }

    /**
     * Starts navigation.
     *
     * @param request
     *            The parameters for the route request.
     * @throws IllegalStateException
     *             Already destroyed instance.
     * @throws IllegalArgumentException
     *             Null input parameters.
     * @see #destroy2(ServiceRegistry3)
     */
    @Override
    public void startNavigation(RouteRequest2 request) {

        // Clearing tripInitialized makes the next fix rebuild the processors. The engine stores
        // the start time in epoch seconds, the throttle history is emptied and a new main handler
        // sends the first request. Resetting lastNavUpdate makes the first tunnel gap zero.
        DebugLog.logTagged(1024L, "doNav begin");
        if (destroyed) {
            throw new IllegalStateException("Destroyed instance");
        }

        if (request == null) {
            throw new IllegalArgumentException("Input parameters error");
        }

        tripInitialized = false;

        markActive();

        navEngine.setRequestTimeout(System.currentTimeMillis() / 1000);
        NavigationEvents.setDelay(navEngine.getRequestTimeout());
        if (FeatureFlags.flagFour) {
            ConfigLogger.logNavStart((int) navEngine.getRequestTimeout());
        }

        initTimeHistory();
        request.setRequestNewRoute(true);
        prepareRouteHandler(request);

        // Needs at least two route legs, from routeLegs[0] and routeLegs[1].
        routeMode = routeHandler.minCommandSetVersion(routeLegs[0], routeLegs[1]);
        request.getSettings().setVersion(routeMode);
        request.getSettings().setBoolean(SettingsStore.KEY_40, true);

        // Announcement 15 plays only when both traffic and tolls are shown.
        if (settings.isShowTraffic() && settings.isShowTolls()) {
            ((AnnouncementProcessor) processors[6])
                    .playInstructions((short) 15);
        }
        routeHandler.setParameters(request);

        if (displayListener != null) {
            displayListener.clear();
        }

        lastNavUpdate = 0;
    }

    /**
     * Starts detour.
     *
     * @param request
     *            The parameters for the route request.
     * @param callback
     *            The callback to notify the detour event.
     * @throws IllegalStateException
     *             Already destroyed instance.
     * @throws IllegalArgumentException
     *             Null input parameters.
     * @see #destroy2(ServiceRegistry3)
     */
    @Override
    public void startDetour(RouteRequest2 request, SearchResultListener3 callback) {

        // Requires a current route and a detour list in the request. Each call builds a new detour
        // handler with the given callback, copies the main handler's previous route when there is
        // one, and sends the request with reason STATE_DETOUR.
        DebugLog.logTagged(1024L, "doDetour begin");
        if (destroyed) {
            throw new IllegalStateException("Destroyed instance");
        }

        if ((request == null) || (request.getRoute() == null) || request.getDetours() == null) {
            throw new IllegalArgumentException("Input parameters error or detour is not allowed if there is no current route information");
        }

        markActive();

        detourHandler = (RouteRequestHandler) NavigationTask2.create(callback, navEngine,
                settings, tripState);

        // We need to use the previous request if it exists
        if (routeHandler != null) {
            detourHandler.setPreviousRoute(routeHandler.getPreviousRoute());
        }
        request.setRequestReason(STATE_DETOUR);
        detourHandler.setParameters(request);
    }

    /**
     * Sets traffic event listener.
     *
     * @param callback
     *            The callback to invoke when new traffic arrived.
     */
    @Override
    public void setTrafficListener(DataCallback callback) {
        TrafficProcessor trafProc;

        if (destroyed) {
            DebugLog.logUiDebug("NavController already destroyed, ignoring setTrafficListener");

            throw new IllegalStateException("Destroyed instance");
        }


        // Slot 1 is the traffic processor created in createProcessors.
        trafProc = (TrafficProcessor) processors[1];
        if (trafProc != null) {
            trafProc.setListener(callback);
        }
    }

    /**
     * Disposes the navigation service. This method also destroys the specified
     * trip.
     *
     * @param context
     *            Either the last trip or the current trip.
     */
    @Override
    public void destroy2(ServiceRegistry3 context) {
        // The engine value is read before the engine reference is cleared, so the closing timer
        // event can still log it. destroyed is set first, so the guarded entry points fail from
        // here on. start runs before the processors are destroyed, which unregisters the listener
        // and cancels every handler.
        long startTime = 0;

        startTime = navEngine.getRequestTimeout();
        destroyed = true;

        start();

        BaseProcessor[] x;
        BaseProcessor p;

        x = processors;
        for (int i = 0, size = x.length; i < size; i++) {
            p = x[i];
            p.destroy();
        }

        if (context != null) {
            ((NavigationContext) context).destroy();
        }

        sessionInfo = null;
        if (tripState != null) {
            tripState.destroy();
            tripState = null;
        }

        requestFilter = null;
        processorChain = null;
        navEngine = null;
        settings = null;
        processors = null;
        routeHandler = null;
        detourHandler = null;
        routeOptionsHandler = null;

        speechPlayer = null;
        NavCore.getInstance().setUserData(null);
        // Clears the shared NavCore user data and the static request builder state, not just this
        // instance's state.
        RouteRequestBuilder.destroy();

        if (scheduler != null) {
            scheduler.clear();
            scheduler = null;
        }

        // Any search still running is cancelled after the listener has been unregistered.
        if (navRequestListener != null) {
            navRequestListener.cancelSearches();
        }

        if (navCallback != null) {
            navCallback.release();
        }

        if (displayListener != null) {
            displayListener.clear();
        }

        if (FeatureFlags.flagFour) {
            ConfigLogger.logTimerEvent((int) startTime, (byte) 3);
        }
    }

    /**
     * Sets tile store listener.
     *
     * @param store
     *            The data store to use when requesting tiles.
     */
    @Override
    public void setDisplayListener(DataStore2 store) {
        // A null store or the store already in use is ignored; a new store is flushed when it is
        // adopted.
        if ((store != displayListener) && (store != null)) {
            displayListener = (MapTileStorage) store;
            displayListener.flush();
        }
    }

    @Override
    public void setNavCallback(TileListenerBase listener) {
        // The listener is cast to TileConfigListener and released in destroy2.
        navCallback = (TileConfigListener) listener;
    }

    /**
     * Sets GPS recording enabled.
     *
     * @param enabled
     *            True if recording GPS traces.
     */
    @Override
    public void setRecordingEnabled(boolean enabled) {
        if (settings != null) {
            settings.setGpsEnabled(enabled);
        }
    }

    /**
     * Recalculates trip from the specified position, restart navigation using a
     * new route.
     *
     * @param recalcCode
     *            Route request reason code.
     * @param pos
     *            GPS position.
     * @param trip
     *            The current trip.
     */
    @Override
    public boolean requestRouteAt(int recalcCode, GpsLocation pos,
            ServiceRegistry3 trip) {
        // Announces 7 only when the request was accepted and the route is not auto-routed. An
        // NBException is mapped to a status. Afterwards initTimeHistory gives a fresh zeroed
        // history when laneCount is positive, which removes any throttle.
        boolean success = false;

        try {
            success = requestRoute(recalcCode, pos, (NavigationContext) trip);
            if (success && !trip.getRouteOptions().isAutoRoute()) {
                ((AnnouncementProcessor) processors[6])
                        .playInstructions((short) 7);
            }
        } catch (NBException e) {
            handleNavError(e, (NavigationContext) trip);
        }

        initTimeHistory();

        return success;
    }

    @Override
    public void refreshRoute() {
        // Guarded by destroyed, then passed to the announcement processor's checkNextEvent.
        if (destroyed) {
            throw new IllegalStateException("Destroyed instance");
        }

        ((AnnouncementProcessor) processors[6]).checkNextEvent();
    }

    @Override
    public void changeRouteOptions(RouteRequest2 request) {
        // Runs as a detour with the default callback, so the request needs a route and a detour
        // list.
        startDetour(request, defaultRouteRequest);
    }

    @Override
    public void startRouteOptionChange(RouteRequest2 request, SearchResultListener3 callback) {
        // Builds a separate handler marked as changing options; it forces a new route, replaces
        // any earlier route-option handler, and is cancelled by resume.
        DebugLog.logTagged(1024L, "doChangeRouteOptions begin");
        if (destroyed) {
            throw new IllegalStateException("Destroyed instance");
        }

        if (request == null || callback == null) {
            throw new IllegalArgumentException("Input parameters error or detour is not allowed if there is no current route information");
        }
        
        markActive();
        
        routeOptionsHandler = (RouteRequestHandler) NavigationTask2.create(callback, navEngine, settings,
                tripState);
        request.setRequestNewRoute(true);
        routeOptionsHandler.setChangingOptions(true);
        routeOptionsHandler.setParameters(request);
    }

    @Override
    public void reportRouteError(ServiceRegistry3 context) {
        // Passes the context to the announcement processor with code 20.
        if (destroyed) {
            throw new IllegalStateException("Destroyed instance");
        }

        ((AnnouncementProcessor) processors[6]).playInstructions((short) 20, context);
    }

    @Override
    public boolean isOnRoute(GpsLocation gpsPos, ServiceRegistry3 trip) {
        NavigationState navInfo;

        // True only when the state is invalid and the fix lies inside the route's startup circle.
        navInfo = (NavigationState) trip.getNavigationState();

        return !navInfo.isValid() && isInStartupRegion(gpsPos, (NavigationRoute) trip.getRoute());
    }

    @Override
    public void cancel() {
        if (routeHandler != null) {
            routeHandler.cancelRequest();
        }
    }

    @Override
    public void restartNavigation(RouteRequest2 request) {
        // Uses the controller's default callback for the route-option change.
        startRouteOptionChange(request, defaultRouteRequest);
    }

    @Override
    public void notifyTripUpdate(ServiceRegistry3 context) {
        // Refreshes the inactivity timer and gives the trip to both the main and detour handlers
        // as their previous route.
        markActive();
        if (routeHandler != null) {
            routeHandler.setPreviousRoute(context);
        }

        if (detourHandler != null) {
            detourHandler.setPreviousRoute(context);
        }
    }

    @Override
    public void pause() {
        // Cancels only the detour request; start calls this together with resume and cancel.
        if (detourHandler != null) {
            detourHandler.cancelRequest();
        }
    }

    @Override
    public void resume() {
        if (routeOptionsHandler != null) {
            routeOptionsHandler.cancelRequest();
        }
    }

    public NavigationTask2 getRouteHandler() {
        // Null before startNavigation and after destroy2.
        return routeHandler;
    }

    /**
     * Whether timeout, otherwise stop.
     *
     * @return true if timeout occurs, otherwise return false.
     * @see #start
     */
    @Override
    public boolean isFinished() {
        // Reflects only the inactivity timeout set in release; markActive clears it.
        return timedOut;
    }

    private class LocalSearchListener implements SingleSearchListener2, RouteResponseListener {
        /**
         * For each result entry, computes tile pixel coordinates at zoom getThreadCount and stores
         * them on the entry's location, then keeps the list for the next fix. A destroyed
         * controller, a null result or a missing settings object returns without storing anything.
         */
        private void handleLocalSearch(ItemList5 result) {
            long now;
            int len;
            int tx[], ty[];
            int tz;

            now = System.currentTimeMillis();
            if (destroyed || result == null) {
                return;
            }

            if (settings == null) {
                return;
            }

            for (int i = 0, size = result.getCount(); i < size; i++) {
                PlaceResult r;

                r = result.getEntry(i);
                tx = new int[1];
                tx[0] = 0;
                ty = new int[1];
                ty[0] = 0;
                if (settings == null) {
                    return;
                }

                tz = settings.getThreadCount();

                GeoMath.toPixelCoordinates(r.getPlace().getLocation().getLatitude(),
                        r.getPlace().getLocation().getLongitude(), tz, tx, ty);

                r.getPlace().getLocation().setTx(tx[0]);

                r.getPlace().getLocation().setTy(ty[0]);

                r.getPlace().getLocation().setTz(tz);

                if (FeatureFlags.flagFour && FeatureFlags.flagFive && result != null) {
                    len = result.getCount();
                    if (len > 0) {
                        for (int j = 0; j < len; j++) {
                            ConfigLogger.logPlace("poi-amr-result", result.getEntry(j).getPlace());
                        }
                    } else {
                        ConfigLogger.logMessage("poi-amr-no-results");
                    }
                }
            }
            // Replaces any earlier list; updateNav attaches it to the context on the next fix.
            localSearchResult = result;
            DebugLog.logNetworkInfo("==========================================>Dispatcher spent "
                            + (System.currentTimeMillis() - now)
                            + " milliseconds to handle DefaultNavController::onLocalSearch`");
        }

        /**
         * Both search paths end in the same handler, so results look the same whichever path
         * trackSearchResults chose.
         */
        @Override
        public void onSingleResult(ItemList5 result, RequestHandle handle) {
            handleLocalSearch(result);
        }

        @Override
        public void onResponse(ItemList5 results, PoiSearch2 request) {
            handleLocalSearch(results);
        }

        /**
         * Errors, timeouts and cancellations do nothing, so the previous result list stays in use.
         */
        @Override
        public void onRequestError(NBException e, RequestHandle handle) {
        }

        @Override
        public void onRequestTimedOut(RequestHandle handle) {
        }

        @Override
        public void onRequestCancelled(RequestHandle handle) {
        }

        @Override
        public void onRequestProgress(int percent, RequestHandle handle) {
        }

        @Override
        public void onRequestComplete(RequestHandle handle) {
        }

        @Override
        public void onRequestStart(RequestHandle handle) {
        }
    }

    /**
     * Epoch-second times of recent route requests, newest first, used by isRecalcThrottled; null
     * until initTimeHistory runs with a positive laneCount.
     */
    private long[] timeHistory;

    /**
     * Replaces the history with a zeroed array sized to laneCount, which removes any throttle. A
     * laneCount of zero or less leaves the existing array as it is.
     */
    private void initTimeHistory() {
        int laneCount;

        laneCount = settings.getLaneCount();
        if (laneCount > 0) {
            timeHistory = new long[laneCount];
        }
    }

    /**
     * Fixes the slot order that the casts elsewhere rely on; tripState, routeParams and
     * sessionInfo must be set first.
     */
    private void createProcessors() {
        processors = new BaseProcessor[8];
        processors[0] = new PositionProcessor(this, tripState.getVoiceSource(), routeParams);
        processors[1] = new TrafficProcessor(this);
        processors[2] = new NavTileProcessor(this);
        processors[3] = new SpeedCameraAnnouncer(this);
        processors[4] = new SpeedLimitProcessor(this);
        processors[5] = new RouteHighlighter(this);
        processors[6] = new AnnouncementProcessor(this, tripState.getVoiceSource(), sessionInfo, routeParams);
        processors[7] = new PositionExtrapolator(this);

    }

    private void resetProcessors() {
        if (processors != null) {
            for (int i = 0, size = processors.length; i < size; i++) {
                processors[i].reset();
            }
        }
    }

    /**
     * Creates the player once from the current settings and returns the same instance afterwards.
     */
    private RequestHandler4 getSpeechPlayer() {
        if (speechPlayer == null) {
            speechPlayer = RequestHandler4.create(new NavSettings2(settings), null);
        }

        return speechPlayer;
    }

    /**
     * Every call refreshes the inactivity timer and clears timedOut. Registration with NavCore and
     * the native bridge happens only when changing from unregistered, so repeated calls do not add
     * the listener twice.
     */
    private void markActive() {
        startTime = System.currentTimeMillis();
        timedOut = false;

        if (!listenersRegistered) {
            listenersRegistered = true;
            NavCore.getInstance().addObserver(navRequestListener);
            NavCore.getInstance().getNativeBridge().addListener(navRequestListener);

            if (FeatureFlags.flagFour) {
                ConfigLogger.logTimerEvent((int) NavController.this.navEngine.getRequestTimeout(),
                        (byte) 2);
            }
        }
    }
}
