package com.evridor.navigation.internal;

import android.content.Context;
import android.media.ToneGenerator;
import android.view.Display;
import android.view.WindowManager;

import com.evridor.common.DevToolsOptions;
import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKException;
import com.evridor.common.LTKLooper;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Location;
import com.evridor.common.data.ManeuverList;
import com.evridor.common.data.POI;
import com.evridor.common.data.Place;
import com.evridor.common.data.RouteOptions;
import com.evridor.common.data.TrafficEvent;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.common.route.RouteInformation;
import com.evridor.common.traffic.TrafficInformation;
import com.evridor.common.util.LocationUtils;
import com.evridor.common.internal.MainThreadPoster;
import com.evridor.navigation.Navigation;
import com.evridor.navigation.Preferences;
import com.evridor.navigation.data.AnnouncementInformation;
import com.evridor.navigation.data.RoadSignInformation;
import com.evridor.navigation.data.SpecialRegionInformation;
import com.evridor.navigation.data.SpeedLimitInformation;
import com.evridor.navigation.event.listeners.AnnouncementListener;
import com.evridor.navigation.event.listeners.EnhancedStartupListener;
import com.evridor.navigation.event.listeners.LaneGuidanceListener;
import com.evridor.navigation.event.listeners.NavigationUpdateListener;
import com.evridor.navigation.event.listeners.RoadSignListener;
import com.evridor.navigation.event.listeners.SessionListener;
import com.evridor.navigation.event.listeners.SpecialRegionListener;
import com.evridor.navigation.event.listeners.SpeedLimitListener;
import com.evridor.navigation.event.listeners.TrafficListener;
import com.evridor.navigation.model.listeners.ManeuverUpdateListener;
import com.evridor.navigation.model.listeners.NavEventListener;
import com.evridor.navigation.model.listeners.PositionUpdateListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.data.MotionInfo;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.TrafficItem;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.data.GeoPoint;
import com.jalnetec.nb.data.RoadAdvisory;
import com.jalnetec.nb.data.GpsFix;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import evridor.sdk.AnalyticsLogger;
import evridor.sdk.GpsLocation;
import evridor.sdk.LaneGuidance;
import evridor.sdk.RouteRequest2;
import evridor.sdk.NavigationEvents;
import evridor.sdk.DataCallback;
import evridor.sdk.LocationFix;
import evridor.sdk.ItemCallback;
import evridor.sdk.MapDataProvider;
import evridor.sdk.RouteInformationImpl;
import evridor.sdk.EnhancedDataManagerParameters;
import evridor.sdk.ItemListener;
import evridor.sdk.ResultListFilter;
import evridor.sdk.RouteInfo2;
import evridor.sdk.SearchResultListener3;
import evridor.sdk.Log2;
import evridor.sdk.ConnectionHandler;
import evridor.sdk.DualSlotCache;
import evridor.sdk.RouteOptions2;
import evridor.sdk.ItemList6;
import evridor.sdk.CustomDataHolder;
import evridor.sdk.SettingsStore;
import evridor.sdk.GeoPoint2;
import evridor.sdk.NavResources;
import evridor.sdk.ServiceRegistry3;
import evridor.sdk.DataStore2;
import evridor.sdk.TrafficInformationAdapter;
import evridor.sdk.InvocationContext2;
import evridor.sdk.RoutingConfig;
import evridor.sdk.AnnouncementInfo;
import evridor.sdk.RouteInfo4;
import evridor.sdk.SearchSession3;

/**
 * Public calls reach this object from the caller's thread, timer callbacks from a java.util.Timer
 * thread, and route and navigation callbacks from the controller, so several fields are read and
 * written on more than one thread.
 */
public class NavigationImpl extends Navigation {

    /**
     * Each of the three sizes is 512 * 1024 = 524288; initDataStore passes them to setThreadCount,
     * setTileCount and setBatchSize respectively.
     */
    private static final int defaultCacheBytes1 = 512 * 1024;

    private static final int defaultCacheBytes2 = 512 * 1024;

    private static final int defaultCacheBytes3 = 512 * 1024;

    /**
     * endStartup will not end enhanced startup until this many milliseconds have passed since
     * beginStartup recorded startupEnteredAt.
     */
    private static final int startupWindowMs = 5000;

    /**
     * Used both as the one-shot delay of the startup timer and as the sample-interval limit in
     * updatePosition; both compare milliseconds against 15000.
     */
    private static final int sessionStartDelayMs = 15000;

    /**
     * A position counts as accurate when its uncertainty magnitude is strictly below 50, so 49.9
     * passes and 50 does not.
     */
    private static final int accuracyThresholdMeters = 50;

    /**
     * sessionStatus takes this value once startup has triggered a route request; updatePosition
     * then handles it as its own case, distinct from 0 and from values stored by setProgress.
     */
    private static final int statusUnset = -1000;

    private static final String TAG = "NavigationImpl: ";

    /**
     * The four directory suffixes are appended to the application cache directory in
     * initDataStore; the TEMP suffix is shared by three different cache paths.
     */
    private static final String specialCacheDir = "/SPECIAL";

    private static final String speedCacheDir = "/SPEED";

    private static final String sarCacheDir = "/SAR";

    private static final String tempCacheDir = "/TEMP";

    /**
     * Set only by the POI constructors after delegation; buildRouteRequest attaches its internal
     * PlaceResult to the request when present.
     */
    private POI poi;

    private final long timeoutMs = 5000;

    /**
     * The destination; buildRouteRequest sends its internal Place2, and formatStartLocation
     * formats its location as a fallback road name.
     */
    private final Place place;

    private final Preferences preferences;

    private final RouteOptions routeOptions;

    /**
     * Written on the executor by pauseSession and resumeSession and read on the caller's thread by
     * updatePosition and isPaused, hence volatile.
     */
    private volatile boolean paused = false;

    /**
     * Maneuver index seen in the last navigation update; starting at -1 makes the first update
     * build a maneuver list.
     */
    private int lastRoadIndex = -1;

    /**
     * Cached lane guidance; updateLaneInformation compares its internal object by reference with
     * each new LaneGuidance.
     */
    private LaneInformationWrapper laneInformation;

    /**
     * This and the following ArrayList-backed listener lists are changed only inside runnables
     * posted with runOnExecutor.
     */
    private final List<SessionListener> sessionListeners = new ArrayList<SessionListener>();

    private final List<TrafficListener> trafficListeners = new ArrayList<TrafficListener>();

    private final List<NavigationUpdateListener> navigationUpdateListeners = new ArrayList<NavigationUpdateListener>();

    private final List<LaneGuidanceListener> laneGuidanceListeners = new ArrayList<LaneGuidanceListener>();

    private final List<RoadSignListener> roadSignListeners = new ArrayList<RoadSignListener>();

    private final List<SpeedLimitListener> speedLimitListeners = new ArrayList<SpeedLimitListener>();

    private final List<SpecialRegionListener> specialRegionListeners = new ArrayList<SpecialRegionListener>();

    private final List<PositionUpdateListener> positionUpdateListeners = new ArrayList<PositionUpdateListener>();

    private final List<ManeuverUpdateListener> maneuverUpdateListeners = new ArrayList<ManeuverUpdateListener>();

    private final List<NavEventListener> navEventListeners = new ArrayList<NavEventListener>();

    private final List<AnnouncementListener> announcementListeners = new ArrayList<AnnouncementListener>();

    /**
     * Unlike the other lists, this one is added to directly on the caller's thread and iterated by
     * beginStartup and endStartup, which may run on the timer thread; copy-on-write iteration
     * works on a snapshot, so a concurrent add does not disturb a running loop.
     */
    private final List<EnhancedStartupListener> enhancedStartupListeners = new CopyOnWriteArrayList<EnhancedStartupListener>();

    /**
     * The engine context: runOnExecutor posts low-priority work to it, and initDataStore hands it
     * to the data store.
     */
    private final NavEngine nbExecutor;

    private final LTKContext ltkContext;

    /**
     * Optional; when present buildRouteRequest copies its input source, method, screen id and a
     * valid point into an InvocationContext2.
     */
    private InvocationContext invocationContext;

    /**
     * The trip being navigated. Set by NavRequestListener.onSearchResult and setActiveRoute, and
     * read from the executor, timer and controller callbacks, hence volatile.
     */
    private volatile ServiceRegistry3 currentRoute;

    /**
     * Set at once by stopSession, before the teardown runnable runs, so a later startup timer
     * firing returns without starting a route.
     */
    private volatile boolean sessionStopped = false;

    private DataStore2 dataStore;

    /**
     * Maps the RouteInformation objects last handed to session listeners back to their trips;
     * toRouteInformationArray clears and refills it, so objects from an earlier result stop
     * resolving in setActiveRoute and announce.
     */
    private final HashMap<RouteInformation, ServiceRegistry3> routeInformationMap = new HashMap<RouteInformation, ServiceRegistry3>();

    /**
     * 0 while startup samples are being collected, statusUnset after startup has requested a
     * route, and otherwise the last state passed to NavEngineListener.setProgress.
     */
    private int sessionStatus = 0;

    /**
     * Latest converted position, replaced by updatePosition and startPlanRoute and read by many
     * executor runnables when they run, not when they are posted.
     */
    private GpsLocation currentPosition;

    /**
     * Created by initController for each route request and set to null by stopSession; most
     * executor runnables check it for null first.
     */
    private SearchSession3 navController;

    /**
     * Last traffic information and event from TrafficListenerImpl; they are replayed to new
     * traffic listeners and set the two low bits of the navigation event code.
     */
    private TrafficInformation currentTrafficInfo;

    private TrafficEvent currentTrafficEvent;

    /**
     * Set by startPlanRoute, and also by updatePosition when a route already exists at status 0;
     * cleared on the first fed position.
     */
    private boolean planRouteActive = false;

    /**
     * Set by setActiveRoute; while planRouteActive is true and this is false, updatePosition
     * ignores positions.
     */
    private boolean activeRouteSet = false;

    /**
     * Slot 0 holds the first startup sample and slot 1 the second; startRouteRequest sends both
     * slots, with null slots skipped by buildRouteRequest.
     */
    private PositionSample[] positionSamples = new PositionSample[2];

    /**
     * Result of canSkipEnhancedStartup for the first sample; when true, the route is requested
     * from that sample alone.
     */
    private boolean firstSampleSkipsStartup = false;

    /**
     * Whether the second sample was accurate; together with sampleInterval it selects the startup
     * mode.
     */
    private boolean secondSampleAccurate = false;

    /**
     * Milliseconds between the two startup samples, computed only once both slots are filled.
     */
    private long sampleInterval = 0;

    /**
     * True while the session is in enhanced startup; isPlanRouteOrStartup treats it like
     * plan-route mode when building requests.
     */
    private boolean enhancedStartup = false;

    /**
     * Makes updatePosition call reportRouteError only once during enhanced startup.
     */
    private boolean startupRouteSent = false;

    /**
     * Reset in the constructors; checkStartupTimeout measures the startup delay from this time.
     */
    private long startTimeMs = System.currentTimeMillis();

    /**
     * Cached speed limit, special region, road sign and the two turn-image texts; the update
     * methods compare against them to detect changes.
     */
    private SpeedLimitWrapper speedLimit;

    private SpecialRegionWrapper specialRegion;

    private RoadSignInformation roadSign;

    private String turnImageTTF;

    private String stackTurnImageTTF;

    /**
     * Advisories currently reported as entered; updateSpecialRegion adds or removes at most one
     * per call.
     */
    private final List<RoadAdvisory> specialRegionItems = new ArrayList<RoadAdvisory>();

    /**
     * Time of the last beginStartup, or 0; with 0 the difference in endStartup equals the current
     * epoch time, which is far above 5000, so startup can end.
     */
    private long startupEnteredAt = 0;

    /**
     * Result of comparing a new turn image text with the cached one; NOTIFY carries the new text
     * to the listener and SAME sends nothing.
     */
    private enum TurnImageState {
        SAME,
        NOTIFY;

        /**
         * This is a field of the single NOTIFY constant, so each assignment replaces the value
         * seen by every holder of NOTIFY, and sendManeuverImage reads whatever it holds when the
         * runnable runs.
         */
        String imageTTF;

        /**
         * Enum.valueOf needs the exact constant name and throws IllegalArgumentException for any
         * other text.
         */
        public static TurnImageState parseState(String desc) {
            return TurnImageState.valueOf(TurnImageState.class, desc);
        }

        /**
         * values() already returns a fresh array; the clone gives the caller another independent
         * copy.
         */
        public static TurnImageState[] copyValues() {
            return TurnImageState.values().clone();
        }

        void sendManeuverImage(NavigationUpdateListener listener) {
            if (this.equals(TurnImageState.NOTIFY)) {
                listener.maneuverImageId(this.imageTTF);
            }
        }
    }

    /**
     * Reports NOTIFY whenever the text differs from the cache, including a change to or from null.
     * Example: cache "A", new "A" gives SAME; new null gives NOTIFY with null and clears the
     * cache; a further null gives SAME.
     */
    private TurnImageState updateTurnImage(String imageId) {
        TurnImageState state = TurnImageState.SAME;
        if ((imageId != null && !imageId.equals(this.turnImageTTF)) || (imageId == null && this.turnImageTTF != null)) {
            state = TurnImageState.NOTIFY;
            this.turnImageTTF = imageId;
            state.imageTTF = imageId;
        }
        return state;
    }

    /**
     * Same change-detection scheme as TurnImageState, applied to the stack turn image text sent
     * through stackTurnImageTTF.
     */
    private enum StackTurnImageState {
        SAME,
        NOTIFY;

        /**
         * Shared by every use of the NOTIFY constant, as with imageTTF in TurnImageState.
         */
        String stackImageTTF;

        public static StackTurnImageState parseState(String desc) {
            return StackTurnImageState.valueOf(StackTurnImageState.class, desc);
        }

        public static StackTurnImageState[] copyValues() {
            return StackTurnImageState.values().clone();
        }

        void sendStackImage(NavigationUpdateListener listener) {
            if (this.equals(NOTIFY)) {
                listener.stackTurnImageTTF(this.stackImageTTF);
            }
        }
    }

    /**
     * NOTIFY when the exit-name text differs from the cached one, null included; the cache is
     * updated in the same step.
     */
    private StackTurnImageState updateStackTurnImage(String stackImageId) {
        StackTurnImageState state = StackTurnImageState.SAME;
        if ((stackImageId != null && !stackImageId.equals(this.stackTurnImageTTF))
                || (stackImageId == null && this.stackTurnImageTTF != null)) {
            state = StackTurnImageState.NOTIFY;
            this.stackTurnImageTTF = stackImageId;
            state.stackImageTTF = stackImageId;
        }
        return state;
    }

    /**
     * DISABLE and NOTIFY override dispatch with their own bodies; SAME keeps the empty default, so
     * dispatching SAME calls nothing on the listener.
     */
    private enum RoadSignState {

        SAME,

        DISABLE() {
            void dispatch(final RoadSignInformation roadSignInfo, final RoadSignListener listener) {
                listener.disableRoadSign();
            }
        },

        NOTIFY() {
            protected void dispatch(final RoadSignInformation roadSignInfo, final RoadSignListener listener) {
                listener.roadSign(roadSignInfo);
            }
        };

        public static RoadSignState parseState(String text) {
            return RoadSignState.valueOf(RoadSignState.class, text);
        }

        public static RoadSignState[] copyValues() {
            return RoadSignState.values().clone();
        }

        void dispatch(final RoadSignInformation roadSignInfo, final RoadSignListener listener) {
            // Do nothing
        }
    }

    /**
     * Returns NOTIFY for a sign whose key differs from the cached one, DISABLE when a shown sign
     * disappears, and SAME otherwise; the cache is updated before returning, so postRoadSign reads
     * the new state.
     */
    private RoadSignState updateRoadSign(LocationFix locationFix) {
        RoadSignState state = RoadSignState.SAME;

        CustomDataHolder ctx = null;
        // Sign data is read only from a fix whose sign is visible; any other fix clears a shown sign. Signs are
        // compared by key, so a new body under the same key is not sent again.
        if (locationFix.isSignVisible()) {
            ctx = locationFix.getSignInfo();
        }

        if (ctx != null) {
            // new or just update an existing one
            if (this.roadSign == null || !this.roadSign.signInformation().equals(ctx.getRecordId())) {
                state = RoadSignState.NOTIFY;
                this.roadSign = new RoadSignData(ctx.getRecordId(), ctx.getPreviewData(), ctx.getPortraitId(), ctx.getImageData());
            }
        } else {
            if (this.roadSign != null) {
                state = RoadSignState.DISABLE;
                this.roadSign = null;
            }
        }
        return state;
    }

    /**
     * Each constant's dispatch decides what the lane listener receives; SAME_LANE_INFORMATION
     * keeps the empty default and produces no call.
     */
    private enum LaneInformationState {
        SAME_LANE_INFORMATION,
        DISABLE_LANE_INFORMATION {
            void dispatch(final LaneInformationWrapper laneInfo, final LaneGuidanceListener l) {
                l.disableLaneInformation();
            }
        },
        NOTIFY_LANE_INFORMATION {
            void dispatch(final LaneInformationWrapper laneInfo, final LaneGuidanceListener l) {
                l.laneInformation(laneInfo);
            }
        };

        public static LaneInformationState parseState(String desc) {
            return LaneInformationState.valueOf(LaneInformationState.class, desc);
        }

        public static LaneInformationState[] copyValues() {
            return LaneInformationState.values().clone();
        }

        void dispatch(final LaneInformationWrapper laneInfo, final LaneGuidanceListener l) {
        }
    }

    /**
     * The comparison is by reference, so a new LaneGuidance object with the same content still
     * counts as a change. A null argument clears a shown lane guidance with DISABLE; null with
     * nothing cached gives SAME.
     */
    private LaneInformationState updateLaneInformation(LaneGuidance linksInfo) {
        LaneInformationState state = LaneInformationState.SAME_LANE_INFORMATION;

        if ((this.laneInformation != null ? this.laneInformation.getInternalObject() : null) != linksInfo) {
            // update cache
            if (linksInfo != null) {
                state = LaneInformationState.NOTIFY_LANE_INFORMATION;
                this.laneInformation = new LaneInformationWrapper(linksInfo);
            } else {
                state = LaneInformationState.DISABLE_LANE_INFORMATION;
                this.laneInformation = null;
            }
        }
        return state;
    }

    /**
     * Dispatch strategy for speed-limit changes; the SAME constant has an empty dispatch.
     */
    private enum SpeedLimitInformationState {
        SAME_LIMIT_INFORMATION,
        DISABLE_LIMIT_INFORMATION {
            void dispatch(final SpeedLimitWrapper speedLimitInfo, final SpeedLimitListener l) {
                l.disableSpeedLimit();
            }
        },
        NOTIFY_LIMIT_INFORMATION {
            void dispatch(final SpeedLimitWrapper speedLimitInfo, final SpeedLimitListener l) {
                l.speedLimit(speedLimitInfo);
            }
        };

        public static SpeedLimitInformationState parseState(String desc) {
            return SpeedLimitInformationState.valueOf(SpeedLimitInformationState.class, desc);
        }

        public static SpeedLimitInformationState[] copyValues() {
            return SpeedLimitInformationState.values().clone();
        }

        void dispatch(final SpeedLimitWrapper speedLimitInfo, final SpeedLimitListener l) {
        }

    }

    /**
     * A limit is shown only while the fix reports a calculated route and a non-null source; a
     * different source object by reference makes a new wrapper and NOTIFY, and losing either
     * condition clears a shown limit with DISABLE.
     */
    private SpeedLimitInformationState updateSpeedLimit(LocationFix locationFix) {
        SpeedLimitInformationState state = SpeedLimitInformationState.SAME_LIMIT_INFORMATION;

        SpeedLimitWrapper currentSpeedLimitInfo = (this.speedLimit != null) ? this.speedLimit : null;

        if (locationFix.isRouteCalculated() && locationFix.getSource() != null) {
            // new or just update an existing one
            if (currentSpeedLimitInfo == null
                    || currentSpeedLimitInfo.getSpeedLimitInfo() != locationFix.getSource()) {
                state = SpeedLimitInformationState.NOTIFY_LIMIT_INFORMATION;
                this.speedLimit = new SpeedLimitWrapper(locationFix);
            }
        } else {
            if (this.speedLimit != null) {
                this.speedLimit = null;
                state = SpeedLimitInformationState.DISABLE_LIMIT_INFORMATION;

                // When logging is enabled, the disabling fix's street and coordinates are logged
                // with at most three fraction digits, e.g. 37.774929 becomes 37.775.
                if (LtkConstants.LOGGING_ENABLED) {
                    if (locationFix != null) {
                        DecimalFormat df = new DecimalFormat();
                        df.setMaximumFractionDigits(3);
                        AnalyticsLogger.logMessage("DISABLE_LIMIT_INFORMATION");
                        AnalyticsLogger.logMessage("current street: " + locationFix.getCurrentStreet());
                        AnalyticsLogger.logMessage("lat: " + df.format(locationFix.getLatitude()) + " lon: "
                                + df.format(locationFix.getLongitude()));
                    }
                }
            }
        }

        return state;
    }

    /**
     * Dispatch strategy for special regions; DISABLE passes the wrapper of the region being left.
     */
    private enum SpecialRegionInformationState {
        SAME_SPECIAL_INFORMATION,
        DISABLE_SPECIAL_INFORMATION {
            void dispatch(final SpecialRegionWrapper specialRegionInfo, final SpecialRegionListener listener) {
                listener.disableSpecialRegion(specialRegionInfo);
            }
        },
        NOTIFY_SPECIAL_INFORMATION {
            void dispatch(final SpecialRegionWrapper specialRegionInfo, final SpecialRegionListener listener) {
                listener.specialRegion(specialRegionInfo);
            }
        };

        public static SpecialRegionInformationState parseState(String desc) {
            return SpecialRegionInformationState.valueOf(SpecialRegionInformationState.class, desc);
        }

        public static SpecialRegionInformationState[] copyValues() {
            return SpecialRegionInformationState.values().clone();
        }

        void dispatch(final SpecialRegionWrapper specialRegionInfo, final SpecialRegionListener listener) {
        }
    }

    /**
     * Changes at most one advisory per call. Example: entries [A, B] with nothing tracked gives
     * NOTIFY A; the next call finds B new and gives NOTIFY B; a later list [B] finds nothing new,
     * A no longer accepted, so DISABLE A. When no advisories are visible, tracked items are
     * removed one per call from the front, so two tracked items need two fixes to clear.
     */
    private SpecialRegionInformationState updateSpecialRegion(LocationFix lastLocation) {
        SpecialRegionInformationState state = SpecialRegionInformationState.SAME_SPECIAL_INFORMATION;

        ResultListFilter newSpecialRegionList = lastLocation.getParent();
        boolean visible = lastLocation.isVisible();

        if (visible && newSpecialRegionList != null && newSpecialRegionList.getEntries().size() > 0) {

            // With nothing tracked only the first entry is taken; further entries are picked up
            // one per later call by the loop below.
            if (this.specialRegionItems.size() == 0) {
                state = SpecialRegionInformationState.NOTIFY_SPECIAL_INFORMATION;

                RoadAdvisory newSpecialRegion = (RoadAdvisory) newSpecialRegionList.getEntries().get(0);
                this.specialRegion = new SpecialRegionWrapper(newSpecialRegion);
                this.specialRegionItems.add(newSpecialRegion);
            } else {
                for (int i = 0; i < newSpecialRegionList.getEntries().size(); i++) {
                    RoadAdvisory newSpecialRegion = (RoadAdvisory) newSpecialRegionList.getEntries().get(i);
                    if (!this.specialRegionItems.contains(newSpecialRegion)) {
                        state = SpecialRegionInformationState.NOTIFY_SPECIAL_INFORMATION;

                        this.specialRegion = new SpecialRegionWrapper(newSpecialRegion);
                        this.specialRegionItems.add(newSpecialRegion);
                        return state;
                    }
                }

                // New entries are checked with contains (equals) first, so an entry and a removal
                // in the same call report only the entry.
                for (int i = 0; i < this.specialRegionItems.size(); i++) {
                    RoadAdvisory oldSpecialRegion = this.specialRegionItems.get(i);
                    if (!newSpecialRegionList.accepts(oldSpecialRegion)) {
                        state = SpecialRegionInformationState.DISABLE_SPECIAL_INFORMATION;

                        this.specialRegion = new SpecialRegionWrapper(oldSpecialRegion);
                        this.specialRegionItems.remove(i);
                        return state;
                    }
                }
            }
        } else if (this.specialRegionItems.size() > 0) {
            RoadAdvisory oldSpecialRegion = this.specialRegionItems.get(0);
            state = SpecialRegionInformationState.DISABLE_SPECIAL_INFORMATION;
            this.specialRegion = new SpecialRegionWrapper(oldSpecialRegion);
            this.specialRegionItems.remove(0);
        }

        return state;
    }

    /**
     * Feed the session with the current position
     */
    private void feedPosition(final GpsLocation position) {
        // The position is captured when this is called, so a later currentPosition does not change
        // what is fed. The controller handles an NBException itself.
        Log2.log(TAG + "feedSession:" + this.currentPosition);
        runOnExecutor(new Runnable() {

            @Override
            public void run() {
                NavigationImpl.this.navController.updateNav(position, NavigationImpl.this.currentRoute);
            }

        });
    }

    /**
     * Starts from a fixed set of boolean keys, then adds keys that depend on the mode flags, the
     * preferences and whether a route exists. Callers may change keys afterwards:
     * buildRouteRequest overrides several for the reduced startup request and applyEnhancedRequest
     * sets them again.
     */
    private SettingsStore buildFeatureFlags(boolean isPedestrian, boolean isPublicTrans) {
        SettingsStore params = new SettingsStore();

        params.setBoolean(SettingsStore.KEY_4, true);
        params.setBoolean(SettingsStore.KEY_5, true);

        params.setBoolean(SettingsStore.KEY_16, true);

        params.setBoolean(SettingsStore.KEY_13, true);
        params.setBoolean(SettingsStore.KEY_9, true);
        params.setBoolean(SettingsStore.KEY_14, true);
        params.setBoolean(SettingsStore.KEY_15, true);
        params.setBoolean(SettingsStore.KEY_2, true);

        params.setBoolean(SettingsStore.KEY_7, false);

        params.setBoolean(SettingsStore.KEY_6, true);

        params.setBoolean(SettingsStore.KEY_3, false);

        params.setBoolean(SettingsStore.KEY_18, true);

        params.setBoolean(SettingsStore.KEY_36, false);
        params.setBoolean(SettingsStore.KEY_21, false);
        params.setBoolean(SettingsStore.KEY_20, false);

        params.setBoolean(SettingsStore.KEY_12, true);

        params.setBoolean(SettingsStore.KEY_29, true);

        // KEY_17 is true only in plan-route or startup mode with no route yet; KEY_39 below is set
        // only in that mode once a route exists, so within that mode exactly one of the two is
        // true.
        if (isPlanRouteOrStartup() && this.currentRoute == null) {
            params.setBoolean(SettingsStore.KEY_17, true);
        } else {
            params.setBoolean(SettingsStore.KEY_17, false);
        }

        // Mode-dependent keys are only set when true for the given mode; for pedestrians KEY_8 and
        // KEY_19 stay unset here rather than being set false.
        if (!isPedestrian && !isPublicTrans) {
            params.setBoolean(SettingsStore.KEY_27, true);
        }

        if (!isPedestrian) {
            params.setBoolean(SettingsStore.KEY_8, true);
            params.setBoolean(SettingsStore.KEY_19, false);
        }

        if (this.preferences.isOverheadSignEnabled() && !isPedestrian && !isPublicTrans) {
            params.setBoolean(SettingsStore.KEY_22, true);
        }

        params.setBoolean(SettingsStore.KEY_37, true);

        params.setBoolean(SettingsStore.KEY_10, this.preferences.isTunnelManeuversEnabled());

        // Any one of the three speed-related preferences turns KEY_23 on, unless the request is
        // pedestrian.
        if ((this.preferences.isSpeedLimitAlertEnabled() || this.preferences.isSchoolZoneAlertEnabled() || this.preferences
                .isSpeedLimitSignEnabled()) && !isPedestrian) {
            params.setBoolean(SettingsStore.KEY_23, true);
        }

        if (DevToolsOptions.getDevToolsOptions().isCompleteRouteEnabled()) {
            params.setBoolean(SettingsStore.KEY_31, true);
        }

        if (this.preferences.isNaturalGuidanceEnabled() && !isPedestrian) {
            params.setBoolean(SettingsStore.KEY_25, true);
            params.setBoolean(SettingsStore.KEY_26, true);
            params.setBoolean(SettingsStore.KEY_33, true);
        }

        // Enable LaneGuidance
        if (this.preferences.isLaneGuidanceEnabled() && !isPedestrian && !isPublicTrans) {
            params.setBoolean(SettingsStore.KEY_24, true);
        }

        // Enable Bridge Maneuvers
        if (this.preferences.isBridgeManeuversEnabled()) {
            params.setBoolean(SettingsStore.KEY_11, true);
        }

        // Note the inversion: KEY_32 is set when downloadable audio is disabled.
        if (!this.preferences.getDownloadableAudioEnabled()) {
            params.setBoolean(SettingsStore.KEY_32, true);
        }

        if (this.preferences.isMultipleRoutesEnabled()) {
            params.setBoolean(SettingsStore.KEY_28, true);
        }

        if (this.preferences.isCheckUnsupportedCountries()) {
            params.setBoolean(SettingsStore.KEY_35, true);
        }

        if (isPlanRouteOrStartup() && this.currentRoute != null) {
            params.setBoolean(SettingsStore.KEY_39, true);
        }

        return params;
    }

    /**
     * The map is cleared first, so only the routes from the latest result can be resolved; an
     * empty vector yields an empty array and an empty map.
     */
    private RouteInformation[] toRouteInformationArray(final Vector v) {
        this.routeInformationMap.clear();
        RouteInformation[] i = new RouteInformation[v.size()];
        for (int idx = 0; idx < i.length; ++idx) {
            ServiceRegistry3 rh = (ServiceRegistry3) v.elementAt(idx);
            i[idx] = new RouteInformationImpl(rh);
            this.routeInformationMap.put(i[idx], rh);
        }
        return i;
    }

    /**
     * Creates a Navigation object for the given POI with default route options
     * and preferences.
     */
    public NavigationImpl(LTKContext context, POI poi) {
        // Delegation runs the Place constructor first, which already schedules the startup timer,
        // then stores the POI for buildRouteRequest.
        this(context, poi.getPlace());
        this.poi = poi;
    }

    /**
     * Creates a Navigation object for the given place with default route
     * options and preferences.
     */
    public NavigationImpl(LTKContext context, Place place) {
        // Uses default RouteOptions(0, 0, 7) and default Preferences; the 15 s startup timer
        // starts here, so the startup clock runs from construction.
        this.place = place;
        this.ltkContext = context;
        this.routeOptions = new RouteOptions(0, 0, 7);
        this.preferences = new Preferences();

        // The context's internal object must be an NBIContextImpl; this cast is repeated wherever
        // the engine context, locale, looper or Android Context is needed.
        nbExecutor = ((NBIContextImpl) this.ltkContext.getInternalObject()).getNavBuilderContext();

        this.startTimeMs = System.currentTimeMillis();
        this.planRouteActive = false;
        this.activeRouteSet = false;
        scheduleStartupCheck();
    }

    /**
     * Creates a Navigation object for turn-by-turn navigation.
     *
     * @param context
     *            the LTK context
     * @param place
     *            the destination
     * @param routeOptions
     *            options used for route calculation
     * @param preferences
     *            preferences used during turn-by-turn navigation
     */
    public NavigationImpl(LTKContext context, Place place, RouteOptions routeOptions, Preferences preferences) {
        this(context, place, routeOptions, preferences, null);
    }

    /**
     * Full constructor; the others delegate here or repeat its steps. The startup timer is
     * scheduled last, after every field it reads is assigned.
     */
    public NavigationImpl(LTKContext context, Place place, RouteOptions routeOptions, Preferences preferences,
            InvocationContext invocationContext) {
        this.place = place;
        this.ltkContext = context;
        this.routeOptions = routeOptions;
        this.preferences = preferences;

        nbExecutor = ((NBIContextImpl) this.ltkContext.getInternalObject()).getNavBuilderContext();

        this.startTimeMs = System.currentTimeMillis();

        this.planRouteActive = false;
        this.activeRouteSet = false;
        this.invocationContext = invocationContext;

        scheduleStartupCheck();
    }

    /**
     * Delegates with no invocation context; the POI is then stored by the five-argument POI
     * constructor.
     */
    public NavigationImpl(LTKContext context, POI poi, RouteOptions routeOptions, Preferences preferences) {
        this(context, poi, routeOptions, preferences, null);
    }

    public NavigationImpl(LTKContext context, POI poi, RouteOptions routeOptions, Preferences preferences,
            InvocationContext invocationContext) {
        this(context, poi.getPlace(), routeOptions, preferences, invocationContext);
        this.poi = poi;
    }

    /**
     * Builds a complete route request from up to two positions: feature flags, shared
     * RoutingConfig, position list, destination, optional POI, origin, language, an existing route
     * in plan-route mode, and the invocation context.
     */
    private RouteRequest2 buildRouteRequest(GpsLocation[] locations, final RouteOptions options) {
        // Transportation mode 3 is passed as the isPedestrian flag and mode 2 as isPublicTrans.
        final SettingsStore params = buildFeatureFlags(options.getTransportationMode() == 3,
                options.getTransportationMode() == 2);
        // KEY_38 is added on top of the flags while enhanced startup is active.
        if (this.enhancedStartup) {
            params.setBoolean(SettingsStore.KEY_38, true);
        }
        // RoutingConfig is a shared singleton; applyPreferences overwrites its settings on every
        // request, and the reduced branch below also turns satellite use off on it.
        final RoutingConfig config = RoutingConfig.getInstance();

        applyPreferences(config, options);

        if (isPlanRouteOrStartup() && !this.activeRouteSet) {
            // Request a reduced feature set until an active route is chosen
            params.setBoolean(SettingsStore.KEY_19, true);
            params.setBoolean(SettingsStore.KEY_22, false);
            params.setBoolean(SettingsStore.KEY_23, false);
            params.setBoolean(SettingsStore.KEY_24, false);
            params.setBoolean(SettingsStore.KEY_25, false);
            params.setBoolean(SettingsStore.KEY_26, false);
            params.setBoolean(SettingsStore.KEY_33, false);
            config.setUseSatellite(false);
        }
        // Null slots are skipped, so a snapshot of [null, p] stores only p. The tolerance comes
        // from the config just filled in by applyPreferences.
        DualSlotCache poslist = new DualSlotCache(config.getSpeedLimitTolerance(), true);
        for (GpsLocation location : locations) {
            if (location != null) {
                poslist.store(location);
            }
        }
        // The place, the POI, the route options and the context locale all cross into the engine
        // through getInternalObject casts to its own types.
        final RouteRequest2 request = new RouteRequest2(poslist, (Place2) this.place.getInternalObject(),
                (RouteOptions2) options.getInternalObject(), params);
        if (this.poi != null) {
            if (this.poi.getInternalObject() != null) {
                request.setPoi((PlaceResult) this.poi.getInternalObject());
            }
        }
        // Set lang
        request.setLanguage("en-US");

        // Check the starting place
        if (request.getOrigin() == null) {
            // When the request has no origin, the second position is preferred and the first used
            // otherwise, so at least one of the two must be present. Example: [p0, p1] uses p1;
            // [p0, null] uses p0.
            Location2 loc = new Location2();
            if (locations.length > 1) {
                if (locations[1] != null) {
                    loc.setLatitude(locations[1].getLatitude());
                    loc.setLongitude(locations[1].getLongitude());
                } else {
                    loc.setLatitude(locations[0].getLatitude());
                    loc.setLongitude(locations[0].getLongitude());
                }
            } else {
                loc.setLatitude(locations[0].getLatitude());
                loc.setLongitude(locations[0].getLongitude());
            }
            request.setOrigin(new Place2("origin", loc));
        }

        // Set user locale
        if (this.ltkContext != null) {
            // The fixed "en-US" set above stays only when the context locale is null or empty.
            final String locale = ((NBIContextImpl) this.ltkContext.getInternalObject()).getLocale();
            if (locale != null && locale.length() != 0) {
                request.setLanguage(locale);
            }
        }

        // In plan-route mode the existing route is attached to the new request.
        if (this.planRouteActive && this.currentRoute != null && this.currentRoute.getRoute() != null) {
            request.setRoute(this.currentRoute.getRoute());
        }

        if (this.invocationContext != null) {
            InvocationContext2 ctx = new InvocationContext2();
            ctx.setInputSource(this.invocationContext.getInputSource());
            ctx.setInvocationMethod(this.invocationContext.getInvocationMethod());
            ctx.setScreenId(this.invocationContext.getScreenId());
            ctx.setSourceModule("navigation");
            if (this.invocationContext.getPoint() != null && this.invocationContext.getPoint().isValid()) {
                GeoPoint2 point = new GeoPoint2();
                point.setLatitude(this.invocationContext.getPoint().getLatitude());
                point.setLongitude(this.invocationContext.getPoint().getLongitude());
                ctx.setPoint(point);
            }
            request.setInvocationContext(ctx);
        }

        return request;
    }

    /**
     * Convenience method that builds a route request from a single position.
     */
    private RouteRequest2 buildRouteRequestForPoint(GpsLocation position, RouteOptions options) {
        // Wraps the position in a one-element array, so the origin fallback in buildRouteRequest
        // uses that position.
        return buildRouteRequest(new GpsLocation[] { position }, options);
    }

    /**
     * Returns the first non-null segment at or after the given index.
     */
    public static RouteInfo2 findSegment(RouteInfo4 routeInfo, int index) {
        // count and limit are the same value. An index at or beyond the count returns null; a
        // negative index is treated as 0.
        int count = routeInfo.getSegmentCount();
        int limit = routeInfo.getSegmentCount();
        RouteInfo2 segment = null;
        if (index < limit) {
            if (index < 0) {
                index = 0;
            }
            // The loop condition is tested before the update, which reads a step and then
            // advances. Example with 5 segments and index 2: step 2 is null, index 3; step 3 is
            // found, index 4; the loop ends and step 3 is returned.
            for (; segment == null && index < count; segment = routeInfo.getStep(index), index++) {
            }
        }
        return segment;
    }

    /**
     * Overwrites the shared RoutingConfig from the navigation and distance resources and then from
     * the preferences and options; because the instance is shared, each call replaces the values
     * seen by every later user.
     */
    private void applyPreferences(final RoutingConfig config, RouteOptions options) {
        TripUtils2.applyRouteConfig(
                config,
                NavResources.loadNavConfig(this.ltkContext, options.isPedestrian(),
                        NBIContextImpl.ResSource.navres),
                NavResources.loadDistance(this.ltkContext, NBIContextImpl.ResSource.navres));

        // config phonetics
        config.setPhoneticScheme(this.preferences.getSupportedPhoneticsFormats());

        config.setPathCount(this.preferences.getNavTrafficFor());

        // Simulation follows the pedestrian flag of the options.
        config.setSimulating(options.isPedestrian());
        // Satellite use is switched on here on every call; buildRouteRequest may switch it off
        // again for the reduced startup request.
        config.setUseSatellite(true);

        // off route criteria
        config.resetOffRouteThreshold(this.preferences.getRecalcCriteria());
        // Off-route behaviour comes from the recalculation criteria and ignore count in the
        // preferences.
        config.setOffRouteIgnoreCount(this.preferences.getOffRouteIgnoreCount());
        config.setAllowUturns(false);

        config.setPreferRoads(this.preferences.isSpeedLimitSignEnabled());
        config.setLogEnabled(this.preferences.isSpeedingDisplayAlertEnabled());
        config.setSpeedWarningLevel(this.preferences.getSpeedingWarningLevel());

        config.setFollowRoads(this.preferences.isSpeedLimitAlertEnabled());
        config.setPendingCount(0);
        config.setOffline(this.preferences.isSchoolZoneAlertEnabled());

        config.setFailureCount(0);

        config.setStopCount(this.preferences.getPositionUpdateRate());

        // METRIC shows lanes without signage, NON_METRIC shows neither, and any other measurement
        // shows signage without lanes.
        if (this.preferences.getMeasurement() == LTKContext.Measurement.METRIC) {
            config.setShowLanes(true);
            config.setShowSignage(false);
        } else if (this.preferences.getMeasurement() != LTKContext.Measurement.NON_METRIC) {
            config.setShowLanes(false);
            config.setShowSignage(true);
        } else {
            config.setShowLanes(false);
            config.setShowSignage(false);
        }

        config.setUseHighways(true);

        config.setAllowUturns(false);

        // The available locales of the context are passed as alternate names.
        config.setAltNames(((NBIContextImpl) this.ltkContext.getInternalObject()).getAvailableLocales());

        // traffic
        config.setHasTraffic(this.preferences.isTrafficAnnouncementsEnabled());

        config.setLoopDistance(this.preferences.getMinSpeedExtrapolationThreshold());

        config.setSpeedLimitToleranceValue(this.preferences.getSpeedThresholdForGpsHeading());

        config.setExactCoords(this.preferences.getExtrapolateToNextManeuver());
        // Lane width is set to -1 on every call, after all preference-based values.
        config.setLaneWidth(-1);
    }

    /**
     * The add methods share one pattern: the list change runs on the executor so it is ordered
     * with other executor work, and a listener already present is logged instead of added twice.
     * Some of them then replay the current state to the new listener only.
     */
    @Override
    public void addAnnouncementListener(final AnnouncementListener announcementListener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (!NavigationImpl.this.announcementListeners.contains(announcementListener)) {
                    NavigationImpl.this.announcementListeners.add(announcementListener);
                } else {
                    Log2.log("This AnnouncementListener instance is already registed!");
                }
            }
        });
    }

    /**
     * Adds a listener to the Enhanced Startup feature.
     *
     * @param enhancedStartupListener
     *            - EnhancedStartupListener object to be added
     */
    @Override
    public void addEnhancedStartupListener(final EnhancedStartupListener enhancedStartupListener) {
        // Runs on the caller's thread rather than the executor; the copy-on-write list keeps a
        // concurrent startup notification loop unaffected.
        if (!this.enhancedStartupListeners.contains(enhancedStartupListener)) {
            this.enhancedStartupListeners.add(enhancedStartupListener);
        } else {
            Log2.log("This SessionListener instance is already registed!");
        }
    }

    /**
     * A new lane listener at once receives either the cached lane information or a disable call.
     */
    @Override
    public void addLaneGuidanceListener(final LaneGuidanceListener laneGuidanceListener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (!NavigationImpl.this.laneGuidanceListeners.contains(laneGuidanceListener)) {
                    NavigationImpl.this.laneGuidanceListeners.add(laneGuidanceListener);
                    // send current State to that listener
                    notifyLaneGuidanceListener(laneGuidanceListener);
                } else {
                    Log2.log("This LaneGuidanceListener instance is already registed!");
                }
            }
        });
    }

    /**
     * A new maneuver listener receives a snapshot built from the current route, if one exists.
     */
    @Override
    public void addManeuverUpdateListener(final ManeuverUpdateListener listener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (!NavigationImpl.this.maneuverUpdateListeners.contains(listener)) {
                    NavigationImpl.this.maneuverUpdateListeners.add(listener);
                    notifyManeuverListener(listener);
                } else {
                    Log2.log("This ManeuverUpdateListener instance is already registed!");
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addNavEventListener(final NavEventListener listener) {
        // Navigation event listeners receive no replay; they hear only from later navigation
        // updates.
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (!NavigationImpl.this.navEventListeners.contains(listener)) {
                    NavigationImpl.this.navEventListeners.add(listener);
                } else {
                    Log2.log("This navEventListener instance is already registed!");
                }
            }
        });
    }

    /**
     * Adds a listener for navigation update Events
     *
     * @param navigationUpdateListener
     *            Listener to navigation sessions
     */
    @Override
    public void addNavigationUpdateListener(final NavigationUpdateListener navigationUpdateListener) {
        // A new navigation update listener receives a full snapshot of the current route, if any,
        // through sendNavigationUpdate.
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (!NavigationImpl.this.navigationUpdateListeners.contains(navigationUpdateListener)) {
                    NavigationImpl.this.navigationUpdateListeners.add(navigationUpdateListener);
                    sendNavigationUpdate(navigationUpdateListener);
                } else {
                    Log2.log("This NavigationUpdateListener instance is already registed!");
                }
            }
        });
    }

    /**
     * Position listeners receive no replay; they are called from each later navigation update.
     */
    @Override
    public void addPositionUpdateListener(final PositionUpdateListener positionUpdateListener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (!NavigationImpl.this.positionUpdateListeners.contains(positionUpdateListener)) {
                    NavigationImpl.this.positionUpdateListeners.add(positionUpdateListener);
                } else {
                    Log2.log("This PositionUpdateListener instance is already registed!");
                }
            }
        });
    }

    /**
     * A new road sign listener receives either the cached sign or a disable call.
     */
    @Override
    public void addRoadSignListener(final RoadSignListener listener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (!NavigationImpl.this.roadSignListeners.contains(listener)) {
                    NavigationImpl.this.roadSignListeners.add(listener);
                    notifyRoadSignListener(listener);
                } else {
                    Log2.log("This RoadSignListener instance is already registed!");
                }
            }
        });
    }

    /**
     * Adds a listener for navigation session Events
     *
     * @param navigationSessionListener
     *            Listener to navigation sessions
     */
    @Override
    public void addSessionListener(final SessionListener navigationSessionListener) {
        // A new session listener is told whether the current route is on or off route, when a
        // route exists.
        runOnExecutor(new Runnable() {

            @Override
            public void run() {
                if (!NavigationImpl.this.sessionListeners.contains(navigationSessionListener)) {
                    NavigationImpl.this.sessionListeners.add(navigationSessionListener);
                    notifySessionListener(navigationSessionListener);
                } else {
                    Log2.log("This SessionListener instance is already registed!");
                }
            }
        });
    }

    /**
     * Adds a special region listener.
     *
     * @param specialRegionListener
     *            the special region listener
     */
    @Override
    public void addSpecialRegionListener(final SpecialRegionListener specialRegionListener) {

        // Special region listeners receive no replay of the currently tracked regions.
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (!NavigationImpl.this.specialRegionListeners.contains(specialRegionListener)) {
                    NavigationImpl.this.specialRegionListeners.add(specialRegionListener);
                } else {
                    Log2.log("This SpecialRegionListener instance is already registed!");
                }
            }
        });
    }

    /**
     * Adds a {@link SpeedLimitListener}.
     *
     * @param speedLimitListener
     *            the speed limit listener
     */
    @Override
    public void addSpeedLimitListener(final SpeedLimitListener speedLimitListener) {

        // A new speed limit listener receives either the cached limit or a disable call.
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (!NavigationImpl.this.speedLimitListeners.contains(speedLimitListener)) {
                    NavigationImpl.this.speedLimitListeners.add(speedLimitListener);
                    notifySpeedLimitListener(speedLimitListener);
                } else {
                    Log2.log("This SpeedLimitListener instance is already registed!");
                }
            }
        });
    }

    /**
     * Adds a traffic listener for traffic Events
     *
     * @param trafficListener
     *            Listener to traffic events
     */
    @Override
    public void addTrafficListener(final TrafficListener trafficListener) {

        // A new traffic listener receives the current traffic event or a disable call, and the
        // current traffic information if present.
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (!NavigationImpl.this.trafficListeners.contains(trafficListener)) {
                    NavigationImpl.this.trafficListeners.add(trafficListener);
                    notifyTrafficListener(trafficListener);
                } else {
                    Log2.log("This TrafficListener instance is already registed!");
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void announce(final int index) {
        // Passes the index to requestRouteForTrip for the current route; nothing happens without a
        // controller and a route.
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (NavigationImpl.this.navController != null && NavigationImpl.this.currentRoute != null) {
                    NavigationImpl.this.navController.requestRouteForTrip(index, NavigationImpl.this.currentRoute);
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void announce() {
        // Same request with -1 as the index.
        runOnExecutor(new Runnable() {

            @Override
            public void run() {
                if (NavigationImpl.this.navController != null && NavigationImpl.this.currentRoute != null) {
                    NavigationImpl.this.navController.requestRouteForTrip(-1, NavigationImpl.this.currentRoute);
                }
            }

        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void announce(final int index, final RouteInformation routeInformation) {
        // The trip is looked up among the routes of the last result; an empty map, such as after
        // updatePosition clears it, makes this do nothing.
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (NavigationImpl.this.navController != null && !NavigationImpl.this.routeInformationMap.isEmpty()) {
                    ServiceRegistry3 trip = NavigationImpl.this.routeInformationMap.get(routeInformation);

                    NavigationImpl.this.navController.requestRouteForTrip(index, trip);
                }
            }

        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancelDetour() {
        // Asks the controller to pause; also called from NavEngineListener.setProgress on state 3.
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (NavigationImpl.this.navController != null) {
                    NavigationImpl.this.navController.pause();
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doDetour() {
        // Null means the options of the current route's request are used.
        doDetour(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doDetour(final RouteOptions detourOptions) {
        // Builds a fresh request from the current position with the chosen options, an empty
        // maneuver queue and the current route, and hands it to changeRouteOptions; any exception
        // is caught and logged.
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                try {
                    if (NavigationImpl.this.currentRoute != null) {
                        // Without explicit options, a copy of the current route's stored request
                        // options is used.
                        RouteOptions options = detourOptions;
                        if (options == null) {
                            // the route options used to make the current route
                            options = new RouteOptions(NavigationImpl.this.currentRoute.getRouteRequest().getRouteOptions());
                        }
                        // Transportation mode 3 is refused: session listeners receive a route
                        // error built from NBException 3012 and no request is sent.
                        if (3 == options.getTransportationMode()) {
                            postRouteError(new LTKException(new NBException(3012)));
                            return;
                        }
                        final RouteRequest2 request = buildRouteRequestForPoint(NavigationImpl.this.currentPosition,
                                options);
                        request.setManeuverQueue(new ItemList6());
                        request.setRoute(NavigationImpl.this.currentRoute.getRoute());
                        NavigationImpl.this.navController.changeRouteOptions(request);
                    } else {
                        Log2.log("Trip isn't initialized at this time!");
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<TrafficEvent> getTrafficEvents() {
        // Runs on the caller's thread and returns a new list each time, empty when there is no
        // route or no traffic finder.
        ArrayList<TrafficEvent> list = new ArrayList<TrafficEvent>();
        if (this.currentRoute != null && this.currentRoute.getTrafficFinder() != null) {
            TrafficItem[] items = this.currentRoute.getTrafficFinder().getAllNodes();
            for (TrafficItem item : items) {
                list.add(new TrafficEvent(item));
            }
        }
        return list;
    }

    @Override
    public boolean isPaused() {
        return this.paused;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pauseSession() {
        // Sends a "pause-route" event with the trip's remaining time, distance and altitude when a
        // route exists, then marks the session paused and pauses the controller.
        Log2.log(TAG + "pauseSession");
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (NavigationImpl.this.currentRoute != null && NavigationImpl.this.currentRoute.getRoute() != null) {
                    NavigationEvents.dispatchData(NavigationImpl.this.currentRoute.getRoute().getRouteID(),
                            "pause-route", (int) NavigationImpl.this.currentRoute.getNavigationState().getTripRemainingTime(),
                            (float) NavigationImpl.this.currentRoute.getNavigationState().getTripRemainingDistance(),
                            (float) NavigationImpl.this.currentRoute.getNavigationState().getAltitude(), null,
                            NavigationImpl.this.currentRoute.getNavigationState().getOriginalLocation());
                }

                // paused is set inside the runnable, so updatePosition calls made before it runs
                // are still processed.
                NavigationImpl.this.paused = true;
                if (NavigationImpl.this.navController != null) {
                    NavigationImpl.this.navController.pause();
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void recalculate() {
        // Null means the stored or default options are used.
        recalculate(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void recalculate(final RouteOptions options) {
        // With a current route its stored request is reused and updated in place; without one a
        // new request is built from currentPosition. The origin is always reset to
        // currentPosition, so a null position throws inside the try and is only logged.
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                try {
                    if (NavigationImpl.this.navController != null) {
                        RouteRequest2 request = null;
                        if (NavigationImpl.this.currentRoute != null) {
                            request = NavigationImpl.this.currentRoute.getRouteRequest();

                            // New options are written into the current route's own request object,
                            // and the shared config and feature flags are rebuilt from them.
                            if (options != null) {
                                request.setRouteOptions((RouteOptions2) options.getInternalObject());

                                // Apply preferences
                                RoutingConfig config = RoutingConfig.getInstance();
                                applyPreferences(config, options);
                                request.setSettings(buildFeatureFlags(options.getTransportationMode() == 3,
                                        NavigationImpl.this.routeOptions.getTransportationMode() == 2));
                            }
                        } else {
                            // Without a route, explicit options are used if given, otherwise the
                            // session's routeOptions.
                            if (options != null) {
                                request = buildRouteRequestForPoint(NavigationImpl.this.currentPosition, options);
                            } else {
                                request = buildRouteRequestForPoint(NavigationImpl.this.currentPosition,
                                        NavigationImpl.this.routeOptions);
                            }
                        }

                        Location2 loc = new Location2();
                        loc.setLatLon(NavigationImpl.this.currentPosition.getLatitude(),
                                NavigationImpl.this.currentPosition.getLongitude());
                        Place2 p1 = new Place2();
                        p1.setLocation(loc);
                        request.setOrigin(p1);

                        // An existing route is attached and the request reason set to 6.
                        if (NavigationImpl.this.currentRoute != null) {
                            request.setRoute(NavigationImpl.this.currentRoute.getRoute());
                            request.setRequestReason(6);
                        }

                        // With a route and no new options the controller reroutes from the current
                        // position with reason 6; otherwise the prepared request starts a new
                        // navigation. Either way session listeners get routeUpdating.
                        if (NavigationImpl.this.currentRoute != null && options == null) {
                            NavigationImpl.this.navController.requestRouteAt(6,
                                    NavigationImpl.this.currentPosition, NavigationImpl.this.currentRoute);

                        } else {
                            NavigationImpl.this.navController.startNavigation(request);
                        }
                        NavigationImpl.this.postRouteUpdating();
                    } else {
                        if (NavigationImpl.this.navController == null) {
                            Log2.log("mNavController isn't initialized at this time!");
                        }
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
            }
        });
    }

    /**
     * Removes a Announcement Listener
     *
     * @param listener
     *            the listener to remove
     */
    @Override
    public void removeAnnouncementListener(final AnnouncementListener listener) {
        // Removal also runs on the executor, ordered after any add posted earlier.
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                NavigationImpl.this.announcementListeners.remove(listener);
            }
        });
    }

    /**
     * Removes an {@link EnhancedStartupListener}.
     *
     * @param listener
     */
    @Override
    public void removeEnhancedStartupListener(final EnhancedStartupListener listener) {
        // Removal is posted to the executor even though the matching add ran directly on the
        // caller's thread.
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                NavigationImpl.this.enhancedStartupListeners.remove(listener);
            }
        });
    }

    /**
     * Removes a Lane Guidance Listener
     *
     * @param laneGuidanceListener
     *            the listener to remove
     */
    @Override
    public void removeLaneGuidanceListener(final LaneGuidanceListener laneGuidanceListener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                NavigationImpl.this.laneGuidanceListeners.remove(laneGuidanceListener);
            }
        });
    }

    /**
     * Removes a ManeuverUpdateListener
     *
     * @param maneuverUpdateListener
     *            the listener to remove
     */
    @Override
    public void removeManeuverUpdateListener(final ManeuverUpdateListener maneuverUpdateListener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                NavigationImpl.this.maneuverUpdateListeners.remove(maneuverUpdateListener);
            }
        });
    }

    /**
     * Removes the listener for navigation NavEventListener Events
     *
     * @param listener
     *            Listener to remove
     */
    @Override
    public void removeNavEventListener(final NavEventListener listener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                NavigationImpl.this.navEventListeners.remove(listener);
            }
        });
    }

    /**
     * Removes the listener for navigation update events
     *
     * @param navigationUpdateListener
     *            Listener to navigation updates
     */
    @Override
    public void removeNavigationUpdateListener(final NavigationUpdateListener navigationUpdateListener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                NavigationImpl.this.navigationUpdateListeners.remove(navigationUpdateListener);
            }
        });
    }

    @Override
    public void removePositionUpdateListener(final PositionUpdateListener listener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                NavigationImpl.this.positionUpdateListeners.remove(listener);
            }
        });
    }

    @Override
    public void removeRoadSignListener(final RoadSignListener laneGuidanceListener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                NavigationImpl.this.roadSignListeners.remove(laneGuidanceListener);
            }
        });
    }

    /**
     * Removes the listener for navigation session events
     *
     * @param navigationSessionListener
     *            Listener to navigation session
     */
    @Override
    public void removeSessionListener(final SessionListener navigationSessionListener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                NavigationImpl.this.sessionListeners.remove(navigationSessionListener);
            }
        });
    }

    @Override
    public void removeSpecialRegionListener(final SpecialRegionListener specialRegionListener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                NavigationImpl.this.specialRegionListeners.remove(specialRegionListener);
            }
        });
    }

    @Override
    public void removeSpeedLimitListener(final SpeedLimitListener speedLimitListener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                NavigationImpl.this.speedLimitListeners.remove(speedLimitListener);
            }
        });
    }

    /**
     * Removes the listener for traffic events
     *
     * @param trafficListener
     *            Listener to traffic events
     */
    @Override
    public void removeTrafficListener(final TrafficListener trafficListener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                NavigationImpl.this.trafficListeners.remove(trafficListener);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resumeSession() {
        Log2.log(TAG + "resumeSession");
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (NavigationImpl.this.currentRoute != null && NavigationImpl.this.currentRoute.getRoute() != null) {
                    NavigationEvents.dispatchData(NavigationImpl.this.currentRoute.getRoute().getRouteID(),
                            "resume-route", (int) NavigationImpl.this.currentRoute.getNavigationState().getTripRemainingTime(),
                            (float) NavigationImpl.this.currentRoute.getNavigationState().getTripRemainingDistance(),
                            (float) NavigationImpl.this.currentRoute.getNavigationState().getAltitude(), null,
                            NavigationImpl.this.currentRoute.getNavigationState().getOriginalLocation());
                }

                NavigationImpl.this.paused = false;
            }
        });
    }

    /**
     * Specifies an active route for turn-by-turn navigation
     *
     */
    @Override
    public boolean setActiveRoute(RouteInformation routeInformation) {
        // activeRouteSet is set before any checks, so positions are accepted afterwards even if
        // this call returns false.
        this.activeRouteSet = true;
        // Outside plan-route and startup mode, with results present, the trip is looked up; if it
        // differs from the current one the controller is notified, the route switched and its
        // stored request's maneuver queue cleared. It returns false when there is no controller or
        // the lookup fails.
        if (!isPlanRouteOrStartup() && this.routeInformationMap != null && !this.routeInformationMap.isEmpty()) {
            ServiceRegistry3 trip = this.routeInformationMap.get(routeInformation);

            if (this.navController != null && trip != null) {
                if (trip != this.currentRoute) {
                    this.navController.notifyTripUpdate(trip);
                    this.currentRoute = trip;

                    if (this.currentRoute.getRouteRequest() != null) {
                        this.currentRoute.getRouteRequest().setManeuverQueue((ItemList6) null);
                    }
                }
                return true;
            } else {
                return false;
            }
        } else {
            // Otherwise the RouteInformation must be a RouteInformationImpl, since it is cast to
            // read its route; this branch always returns true.
            this.currentRoute = ((RouteInformationImpl) routeInformation).getRoute();
            return true;
        }
    }

    /**
     * Runs on the caller's thread and has no effect before initController has created a
     * controller.
     */
    @Override
    public void setExtrapolationEnabled(boolean enabled) {
        if (this.navController != null) {
            this.navController.setRecordingEnabled(enabled);
        }
    }

    /**
     * Starts plan-route mode: the given location becomes the only startup sample, startup is
     * ended, status reset to 0, and a route request started from that sample.
     */
    @Override
    public void startPlanRoute(Location location) {
        this.planRouteActive = true;
        this.currentPosition = toPosition(location);
        if (LtkConstants.LOGGING_ENABLED) {
            if (this.currentPosition != null) {
                AnalyticsLogger.logGpsFix(this.currentPosition);
            }
        }
        this.positionSamples[0] = new PositionSample(this.currentPosition, System.currentTimeMillis());
        this.positionSamples[1] = null;
        // endStartup may find that startup began less than 5000 ms ago and set enhancedStartup
        // back to true instead of ending it.
        endStartup();
        this.sessionStatus = 0;
        startRouteRequest();
    }

    @Override
    public void stopSession() {
        Log2.log(TAG + "stopSession");
        // Set before the runnable is posted, so the startup timer sees it even if the executor has
        // not yet run the teardown.
        this.sessionStopped = true;
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (NavigationImpl.this.currentRoute != null && NavigationImpl.this.currentRoute.getRoute() != null) {
                    NavigationEvents.dispatchData(NavigationImpl.this.currentRoute.getRoute().getRouteID(), "stop",
                            (int) NavigationImpl.this.currentRoute.getNavigationState().getTripRemainingTime(),
                            (float) NavigationImpl.this.currentRoute.getNavigationState().getTripRemainingDistance(),
                            (float) NavigationImpl.this.currentRoute.getNavigationState().getAltitude(), null,
                            NavigationImpl.this.currentRoute.getNavigationState().getOriginalLocation());
                }

                // The controller is destroyed with the current route and set to null, then the
                // data store; later runnables that check navController for null do nothing.
                if (NavigationImpl.this.navController != null) {
                    NavigationImpl.this.navController.destroy2(NavigationImpl.this.currentRoute);
                    NavigationImpl.this.navController = null;
                }
                if (NavigationImpl.this.dataStore != null) {
                    NavigationImpl.this.dataStore.onDestroy();
                    NavigationImpl.this.dataStore = null;
                }
            }
        });
    }

    /**
     * Gate and dispatcher for incoming positions. Paused sessions, null locations, and plan-route
     * sessions without an active route drop the position. Otherwise the converted position
     * replaces currentPosition and the work depends on sessionStatus.
     */
    @Override
    public void updatePosition(Location location) {
        if (this.paused) {
            Log2.log(TAG + "nav session is paused. so return");
            return;
        }
        if (location == null) {
            Log2.log(TAG + "location is null. so return");
            return;
        }

        // In plan-route mode positions wait until setActiveRoute has been called.
        if (this.planRouteActive && !this.activeRouteSet) {
            Log2.log(TAG + "need specify active route");
            return;
        }
        Log2.log(TAG + "updatePosition" + location);
        this.currentPosition = toPosition(location);
        if (LtkConstants.LOGGING_ENABLED && this.currentPosition != null) {
            AnalyticsLogger.logGpsFix(this.currentPosition);
        }
        // Status 0 collects startup samples, statusUnset and 3, 4, 5, 7 feed the controller, and
        // any other value drops the position.
        switch (this.sessionStatus) {
            // After startup, positions are fed only when plan-route mode is off and a route
            // exists.
            case statusUnset:
                if (this.planRouteActive) {
                    return;
                }
                if (this.currentRoute == null) {
                    return;
                }
                // Clearing the map makes earlier RouteInformation objects unusable for announce
                // and switches setActiveRoute to its cast branch.
                this.routeInformationMap.clear();
                // fall through

            case 3:
            case 4:
            case 5:
            case 7:
                // The first fed position ends plan-route mode and clears the active-route flag.
                if (this.planRouteActive) {
                    this.planRouteActive = false;
                    this.activeRouteSet = false;
                }
                // During enhanced startup the controller is sent reportRouteError for the current
                // route once.
                if (this.enhancedStartup && !this.startupRouteSent) {
                    this.navController.reportRouteError(this.currentRoute);
                    this.startupRouteSent = true;
                }
                // The position is fed unless enhanced startup is on in preferences and active and
                // the position is not accurate; such inaccurate positions are dropped. When the
                // preference and the state are both on and the position is accurate, the full
                // request is applied first.
                if (!this.preferences.isEnhancedStartup() || !this.enhancedStartup
                        || (this.enhancedStartup && isAccuratePosition(this.currentPosition))) {
                    if (this.preferences.isEnhancedStartup() && this.enhancedStartup) {
                        applyEnhancedRequest();
                    }
                    feedPosition(this.currentPosition);
                }
                break;
            // Startup sample collection; positions here are not fed to the controller.
            case 0:
                boolean notify = true;
                // An existing route puts the session into plan-route handling.
                if (!this.planRouteActive) {
                    this.planRouteActive = this.currentRoute != null && this.currentRoute.getRoute() != null;
                }
                if (!this.planRouteActive) {
                    // The lock matches checkStartupTimeout, and the status is checked again
                    // because the timer may have already started a request and changed it.
                    synchronized (this) {
                        if (this.sessionStatus != 0) {
                            return;
                        }
                        // first and second mean "that slot was empty"; after storing, the filled
                        // slot's flag becomes false, so both are false only when this position is
                        // the second sample.
                        boolean first = this.positionSamples[0] == null;
                        boolean second = this.positionSamples[1] == null;
                        if (first) {
                            this.positionSamples[0] = new PositionSample(this.currentPosition, System.currentTimeMillis());
                            this.firstSampleSkipsStartup = canSkipEnhancedStartup(this.currentPosition);
                            first = false;
                        } else {
                            this.positionSamples[1] = new PositionSample(this.currentPosition, System.currentTimeMillis());
                            this.secondSampleAccurate = isAccuratePosition(this.currentPosition);
                            second = false;
                        }
                        // Example: samples received at 1000 ms and 4000 ms give sampleInterval
                        // 3000.
                        if (!first && !second) {
                            this.sampleInterval = this.positionSamples[1].getTime() - this.positionSamples[0].getTime();
                        }
                        // canSkipEnhancedStartup is true when enhanced startup is turned off in
                        // preferences, or when the first fix is already fast and accurate. The
                        // route is then requested at once from that single position.
                        if (this.firstSampleSkipsStartup) {
                            // A first sample that skips enhanced startup requests the route at
                            // once and discards any second slot.
                            this.enhancedStartup = false;
                            this.positionSamples[1] = null;
                        } else if (!first && !second) {
                            // Two samples: accurate and under 5000 ms apart uses both samples
                            // without enhanced startup, e.g. an interval of 3000.
                            if (this.secondSampleAccurate && this.sampleInterval < 5000) {
                                this.enhancedStartup = false;
                            } else if (this.secondSampleAccurate && this.sampleInterval < sessionStartDelayMs) {
                                // Accurate but 5000 to 14999 ms apart, e.g. 9000: no enhanced
                                // startup and the first sample is dropped, so the route starts
                                // from the second only.
                                this.enhancedStartup = false;
                                this.positionSamples[0] = null;
                            } else if (this.sampleInterval >= sessionStartDelayMs) {
                                // At 15000 ms or more, enhanced startup is used only when the
                                // second sample is inaccurate, and the first sample is dropped in
                                // both cases.
                                if (this.secondSampleAccurate) {
                                    this.enhancedStartup = false;
                                } else {
                                    this.enhancedStartup = true;
                                }
                                this.positionSamples[0] = null;
                            } else {
                                // Inaccurate and under 15000 ms apart: nothing is requested, and
                                // the next position overwrites slot 1 with the interval measured
                                // again from slot 0.
                                notify = false;
                            }
                        } else {
                            notify = false;
                        }
                        // Setting the status inside the lock keeps checkStartupTimeout from also
                        // starting a request.
                        if (notify) {
                            this.sessionStatus = statusUnset;
                        }
                    }
                } else {
                    // In plan-route mode each position replaces the first sample, and nothing is
                    // requested until an active route is set.
                    this.positionSamples[0] = new PositionSample(this.currentPosition, System.currentTimeMillis());
                    if (!this.activeRouteSet) {
                        notify = false;
                    }
                }
                // Startup notifications come before the request, which is either the full request
                // for the chosen plan route or a new route request from the stored samples.
                if (notify) {
                    if (this.enhancedStartup) {
                        beginStartup();
                    } else {
                        endStartup();
                    }
                    if (this.planRouteActive && this.activeRouteSet) {
                        applyEnhancedRequest();
                    } else {
                        startRouteRequest();
                    }
                    this.sessionStatus = statusUnset;
                }
                break;
            // Statuses not listed above, such as other values stored by setProgress, drop the
            // position without feeding it.
            default:
                return;
        }
    }

    /**
     * A position together with the time it was received.
     */
    private class PositionSample {

        /**
         * Only the constructor and getters are used by the startup logic.
         */
        private GpsLocation position;

        private long time;

        PositionSample(GpsLocation position, long time) {
            this.position = position;
            this.time = time;
        }

        void setPosition(GpsLocation position) {
            this.position = position;
        }

        long getTime() {
            return this.time;
        }

        GpsLocation getPosition() {
            return this.position;
        }

        void setTime(long time) {
            this.time = time;
        }
    }

    /**
     * Public operations route controller calls and listener-list changes through here, so they run
     * on the engine executor rather than the caller's thread.
     */
    private void runOnExecutor(Runnable runnable) {
        nbExecutor.postLowPriority(runnable);
    }

    /**
     * Posts one runnable per navigation update listener; each calls the listener's methods in a
     * fixed order, sends turn images only for NOTIFY states, and sends the maneuver list only when
     * it is non-null and non-empty.
     */
    private void postNavigationUpdate(final int tripRemainingTime, final int tripRemainingDelay,
            final double tripRemainingDistance, final String currentRoadName,
            final String currentRoadDescription, final String exitNumber,
            final String nextRoadName, final String nextRoadDescription,
            final String maneuverType, final int maneuverRemainingTime,
            final int maneuverRemainingDelay, final double maneuverRemainingDistance,
            final Coordinates positionCoordinates, final Coordinates maneuverPoint,
            final double positionSpeed, final int positionHeading,
            final TurnImageState turnImage, final StackTurnImageState stackTurnImage, final ManeuverList maneuvers) {

        Log2.log(TAG + "Posting main loop event to notifyNavigationUpdateListeners");
        for (final NavigationUpdateListener listener : this.navigationUpdateListeners) {
            postToMainLoop(new Runnable() {

                @Override
                public void run() {
                    Log2.log(TAG + "notifyNavigationUpdateListeners: " + listener);
                    listener.tripRemainingTime(tripRemainingTime);
                    listener.tripRemainingDelay(tripRemainingDelay);
                    listener.tripRemainingDistance(tripRemainingDistance);
                    listener.currentRoadName(currentRoadName, currentRoadDescription);
                    listener.maneuverExitNumber(exitNumber);
                    listener.nextRoadName(nextRoadName, nextRoadDescription);
                    listener.maneuverType(maneuverType);
                    listener.maneuverRemainingTime(maneuverRemainingTime);
                    listener.maneuverRemainingDelay(maneuverRemainingDelay);
                    listener.maneuverRemainingDistance(maneuverRemainingDistance);
                    listener.positionUpdated(positionCoordinates, positionSpeed, positionHeading);
                    listener.maneuverPoint(maneuverPoint);
                    turnImage.sendManeuverImage(listener);
                    stackTurnImage.sendStackImage(listener);
                    if (maneuvers != null && maneuvers.getNumberOfManeuvers() > 0) {
                        listener.updateManeuverList(maneuvers);
                    }
                }
            });
        }
    }

    /**
     * After the per-listener events, one more runnable is queued that clears currentTrafficInfo if
     * it still holds the object just reported, so that information stops setting the low event bit
     * once that runnable has run.
     */
    private void postNavEvent(final int eventCode, final LaneInformationWrapper links, final RoadSignInformation road,
            final SpeedLimitInformation speedLimitInfo,
            final SpecialRegionInformation specialRegionInfo,
            final TrafficEvent te, final TrafficInformation ti) {

        Log2.log(TAG + "Posting main loop event to notifyNavEventListeners");
        for (final NavEventListener listener : this.navEventListeners) {
            postToMainLoop(new Runnable() {

                @Override
                public void run() {
                    Log2.log(TAG + "notifyNavEventListeners: " + listener);
                    listener.navEventListener(eventCode, links, road, speedLimitInfo, specialRegionInfo,
                            te, ti);
                }
            });
        }
        postToMainLoop(new Runnable() {
            @Override
            public void run() {
                if (NavigationImpl.this.currentTrafficInfo == ti) {
                    NavigationImpl.this.currentTrafficInfo = null;
                }
            }
        });
    }

    /**
     * A null announcement is posted as-is when NavigationImpl's announcement callback reports only
     * a type.
     */
    private void postAnnouncement(final AnnouncementInformation announcement) {
        for (final AnnouncementListener listener : this.announcementListeners) {
            postToMainLoop(new Runnable() {
                @Override
                public void run() {
                    listener.announce(announcement);
                }
            });
        }
    }

    /**
     * A SAME state still posts a runnable per listener, but its empty dispatch makes no call.
     */
    private void postRoadSign(final RoadSignInformation roadSignInfo, final RoadSignState state) {
        Log2.log(TAG + "Posting main loop event to notifyRoadSignListeners");
        for (final RoadSignListener listener : this.roadSignListeners) {
            postToMainLoop(new Runnable() {

                @Override
                public void run() {
                    Log2.log(TAG + "notifyRoadSignListeners: " + listener);
                    state.dispatch(roadSignInfo, listener);
                }
            });
        }
    }

    /**
     * Replays the cached lane state to one listener: NOTIFY with the cached wrapper, or DISABLE
     * with null when nothing is cached.
     */
    private void notifyLaneGuidanceListener(LaneGuidanceListener listener) {
        LaneInformationState state = LaneInformationState.NOTIFY_LANE_INFORMATION;
        LaneInformationWrapper linkInfo = null;
        if (this.laneInformation != null) {
            linkInfo = this.laneInformation;
        } else {
            state = LaneInformationState.DISABLE_LANE_INFORMATION;
        }
        dispatchLaneInformation(listener, linkInfo, state);
    }

    private void dispatchLaneInformation(final LaneGuidanceListener l, final LaneInformationWrapper linkInfo,
            final LaneInformationState state) {
        postToMainLoop(new Runnable() {

            @Override
            public void run() {
                Log2.log(TAG + "notifyLaneGuidanceListener: " + l);
                state.dispatch(linkInfo, l);
            }
        });
    }

    /**
     * Receives the extrapolated position, speed and integer heading from NavEngineListener.onError
     * and passes them, in that order, to each listener's positionUpdated.
     */
    private void postSmmPosition(final Coordinates nextManeuver,
            final double distanceToNextManeuver, final int currentSpeed) {
        Log2.log(TAG + "Posting main loop event to notifySMMPositionListeners");
        for (final NavigationUpdateListener listener : this.navigationUpdateListeners) {
            postToMainLoop(new Runnable() {

                @Override
                public void run() {
                    Log2.log(TAG + "notifySMMPositionListeners: " + listener);
                    listener.positionUpdated(nextManeuver, distanceToNextManeuver, currentSpeed);
                }
            });
        }
    }

    /**
     * Sends one lane state to all lane listeners; SAME posts runnables that make no call.
     */
    private void postLaneGuidance(final LaneInformationWrapper laneInfo, final LaneInformationState state) {
        Log2.log(TAG + "Posting main loop event to notifyLaneGuidanceListeners");
        for (final LaneGuidanceListener listener : this.laneGuidanceListeners) {
            postToMainLoop(new Runnable() {

                @Override
                public void run() {
                    Log2.log(TAG + "notifyLaneGuidanceListeners: " + listener);
                    state.dispatch(laneInfo, listener);
                }
            });
        }
    }

    /**
     * Builds a full snapshot from the current route for one new listener. Unlike the update path,
     * both turn images are sent as NOTIFY with the current texts and the cached texts are left
     * unchanged. Nothing is sent without a route.
     */
    private void sendNavigationUpdate(final NavigationUpdateListener listener) {
        if (this.currentRoute == null) {
            return;
        }

        LocationFix lastLocation = this.currentRoute.getNavigationState();

        final int tripRemainingTime = (int) lastLocation.getTripRemainingTime();
        // The remaining delay is taken from getTimestamp(), the same way as in
        // NavEngineListener.onItemError.
        final int tripRemainingDelay = (int) lastLocation.getTimestamp();

        final double tripRemainingDistance = lastLocation.getTripRemainingDistance();
        final String currentRoadName = lastLocation.getCurrentStreet();
        final String currentRoadDescription = lastLocation.getDescription();
        String exitNumber = null;
        String nextRoadName = lastLocation.getDestinationName(); // contains next road
        String nextRoadDescription = lastLocation.getRouteName(); // contains next road description
        // An empty or null next road name falls back to the formatted destination from
        // formatStartLocation.
        if (nextRoadName == null || nextRoadName.equals("")) {
            nextRoadName = this.formatStartLocation();
        }

        Coordinates maneuver = new Coordinates();

        int maneuverRemainingDelay = 0;

        // With geometry, the exit number, maneuver delay and maneuver point come from it; without
        // it they stay null, 0 and an empty Coordinates.
        if (lastLocation.getGeometry() != null) {
            if (lastLocation.getGeometry().getEndNode() != null) {
                exitNumber = lastLocation.getGeometry().getEndNode().getExitNumber();
            }
            maneuverRemainingDelay = (int) lastLocation.getGeometry().getTotalDelay();
            GeoPoint coord = lastLocation.getGeometry().getOrigin();
            if (coord != null) {
                maneuver = new Coordinates(coord.latitude, coord.longitude);
            }
        } else if (lastLocation.getRouteSummary() != null) {
            // Without geometry, show the owner's name as the next road
            nextRoadName = lastLocation.getRouteSummary().getName();
        }

        String maneuverType = lastLocation.getTurnCode();
        int maneuverRemainingTime = (int) lastLocation.getTurnRemainingTime();
        double maneuverRemainingDistance = lastLocation.getTurnRemainingDistance();

        // Assigning text to the shared NOTIFY constants also replaces the text seen by other
        // pending uses of those constants.
        TurnImageState turnImage = TurnImageState.NOTIFY;
        turnImage.imageTTF = lastLocation.getSignText();

        StackTurnImageState stackTurnImage = StackTurnImageState.NOTIFY;
        stackTurnImage.stackImageTTF = lastLocation.getExitName();

        Coordinates positionCoordinates = new Coordinates(lastLocation.getAdjustedLatitude(), lastLocation.getAdjustedLongitude());
        double positionSpeed = lastLocation.getSpeed();
        double currentHeading = lastLocation.getHeading();
        // A heading of -999 is replaced with the heading of the original location.
        double positionHeading = currentHeading == -999 ? lastLocation.getOriginalLocation().getHeading() : currentHeading;

        final RouteInformation route = new RouteInformationImpl(this.currentRoute);

        // A valid fix sends only the maneuvers still ahead for the remaining distance; otherwise
        // the route's full maneuver list is sent.
        deliverNavigationUpdate(listener, tripRemainingTime, tripRemainingDelay, tripRemainingDistance, currentRoadName,
                currentRoadDescription, exitNumber, nextRoadName, nextRoadDescription, maneuverType,
                maneuverRemainingTime, maneuverRemainingDelay, maneuverRemainingDistance, positionCoordinates,
                maneuver, positionSpeed, (int) positionHeading,
                turnImage, stackTurnImage,
                lastLocation.isValid() ? route.getUpcomingManeuverList(tripRemainingDistance)
                        : route.getManeuverList());
    }

    /**
     * Single-listener counterpart of postNavigationUpdate with the same call order and the same
     * skipping of SAME images and empty lists.
     */
    private void deliverNavigationUpdate(final NavigationUpdateListener listener, final int tripRemainingTime, final int tripRemainingDelay,
            final double tripRemainingDistance, final String currentRoadName,
            final String currentRoadDescription, final String exitNumber,
            final String nextRoadName, final String nextRoadDescription,
            final String maneuverType, final int maneuverRemainingTime,
            final int maneuverRemainingDelay, final double maneuverRemainingDistance,
            final Coordinates positionCoordinates, final Coordinates maneuverPoint,
            final double positionSpeed, final int positionHeading,
            final TurnImageState turnImage, final StackTurnImageState stackTurnImage, final ManeuverList maneuvers) {

        postToMainLoop(new Runnable() {

            @Override
            public void run() {
                Log2.log(TAG + "notifyNavigationUpdateListener: " + listener);
                listener.tripRemainingTime(tripRemainingTime);
                listener.tripRemainingDelay(tripRemainingDelay);
                listener.tripRemainingDistance(tripRemainingDistance);
                listener.currentRoadName(currentRoadName, currentRoadDescription);
                listener.maneuverExitNumber(exitNumber);
                listener.nextRoadName(nextRoadName, nextRoadDescription);
                listener.maneuverType(maneuverType);
                listener.maneuverRemainingTime(maneuverRemainingTime);
                listener.maneuverRemainingDelay(maneuverRemainingDelay);
                listener.maneuverRemainingDistance(maneuverRemainingDistance);
                listener.positionUpdated(positionCoordinates, positionSpeed, positionHeading);
                listener.maneuverPoint(maneuverPoint);
                turnImage.sendManeuverImage(listener);
                stackTurnImage.sendStackImage(listener);
                if (maneuvers != null && maneuvers.getNumberOfManeuvers() > 0) {
                    listener.updateManeuverList(maneuvers);
                }
            }
        });
    }

    /**
     * Replays the cached sign to one listener, or DISABLE when there is none.
     */
    private void notifyRoadSignListener(RoadSignListener listener) {
        RoadSignState state = RoadSignState.NOTIFY;
        RoadSignInformation info = null;
        if (this.roadSign != null) {
            info = this.roadSign;
        } else {
            state = RoadSignState.DISABLE;
        }
        deliverRoadSign(listener, info, state);
    }

    private void deliverRoadSign(final RoadSignListener listener, final RoadSignInformation roadSignInfo, final RoadSignState state) {
        postToMainLoop(new Runnable() {

            @Override
            public void run() {
                Log2.log(TAG + "notifyRoadSignListener: " + listener);
                state.dispatch(roadSignInfo, listener);
            }
        });
    }

    /**
     * Notify the session listeners
     */
    private void notifySessionListener(final SessionListener listener) {
        // Without a route or with a null listener nothing is posted.
        if (this.currentRoute == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        // The fix is captured now but its flags are read when the runnable runs: not available and
        // valid means off route, available means on route, and neither sends nothing.
        final LocationFix lastLocation = this.currentRoute.getNavigationState();

        postToMainLoop(new Runnable() {

            @Override
            public void run() {
                Log2.log(TAG + "notifySessionListener: " + listener);
                if (lastLocation.isAvailable() == false && lastLocation.isValid()) {
                    listener.offroute();
                } else if (lastLocation.isAvailable() == true) {
                    listener.onroute();
                }
            }
        });
    }

    /**
     * Replays the cached limit to one listener, or DISABLE when there is none.
     */
    private void notifySpeedLimitListener(SpeedLimitListener speedLimitListener) {
        SpeedLimitWrapper speedLimitInfo = null;
        SpeedLimitInformationState state = SpeedLimitInformationState.NOTIFY_LIMIT_INFORMATION;
        if (this.speedLimit != null) {
            speedLimitInfo = this.speedLimit;
        } else {
            state = SpeedLimitInformationState.DISABLE_LIMIT_INFORMATION;
        }
        deliverSpeedLimit(speedLimitListener, speedLimitInfo, state);
    }

    private void deliverSpeedLimit(final SpeedLimitListener listener, final SpeedLimitWrapper speedLimitWrapper, final SpeedLimitInformationState state) {
        postToMainLoop(new Runnable() {

            @Override
            public void run() {
                Log2.log(TAG + "notifySpeedLimitListener: " + listener);
                state.dispatch(speedLimitWrapper, listener);
            }
        });
    }

    /**
     * The current event and information are captured before posting, so later traffic updates do
     * not change what this listener receives.
     */
    private void notifyTrafficListener(TrafficListener trafficListener) {
        final TrafficEvent te = this.currentTrafficEvent;
        final TrafficInformation ti = this.currentTrafficInfo;
        deliverTraffic(trafficListener, te, ti);
    }

    private void deliverTraffic(final TrafficListener listener, final TrafficEvent te, final TrafficInformation ti) {
        postToMainLoop(new Runnable() {

            @Override
            public void run() {
                Log2.log(TAG + "notifyTrafficListener: " + listener);
                // A new listener without a current event gets disableTrafficAlerted, so it always
                // gets exactly one of the two alert calls.
                if (te != null) {
                    listener.trafficAlerted(te);
                } else {
                    // if we don't have a traffic event to deliver
                    listener.disableTrafficAlerted();
                }
                if (ti != null) {
                    listener.trafficChanged(ti);
                }
            }
        });
    }

    /**
     * Posts special region updates to the main loop.
     */
    private void postSpecialRegion(final SpecialRegionWrapper specialRegion, final SpecialRegionInformationState state) {
        // Sends one region state to all region listeners; for DISABLE the wrapper holds the region
        // that was removed.
        Log2.log(TAG + "Posting main loop event to notifySpecialRegionListeners");
        for (final SpecialRegionListener listener : this.specialRegionListeners) {
            postToMainLoop(new Runnable() {

                @Override
                public void run() {
                    Log2.log(TAG + "notifySpecialRegionListeners: " + listener);
                    state.dispatch(specialRegion, listener);
                }
            });
        }
    }

    /**
     * Sends one limit state to all speed limit listeners; SAME makes no call.
     */
    private void postSpeedLimit(final SpeedLimitWrapper speedLimitInfo, final SpeedLimitInformationState state) {
        Log2.log(TAG + "Posting main loop event to notifySpeedLimitListeners");
        for (final SpeedLimitListener listener : this.speedLimitListeners) {
            postToMainLoop(new Runnable() {

                @Override
                public void run() {
                    Log2.log(TAG + "notifySpeedLimitListeners: " + listener);
                    state.dispatch(speedLimitInfo, listener);
                }
            });
        }
    }

    /**
     * Notifies listeners that enhanced startup has begun.
     */
    private void beginStartup() {
        // The entry time is recorded before notifying, so an endStartup within the next 5000 ms
        // keeps startup active.
        this.startupEnteredAt = System.currentTimeMillis();
        for (final EnhancedStartupListener listener : this.enhancedStartupListeners) {
            postToMainLoop(new Runnable() {

                @Override
                public void run() {
                    Log2.log(TAG + "notifyEnterStartup: " + listener);
                    listener.enterStartup();
                }
            });
        }
    }

    /**
     * Notifies listeners that enhanced startup has ended, unless it began less
     * than five seconds ago.
     */
    private void endStartup() {
        // Example: beginStartup at 10000 ms and endStartup at 12000 ms gives 2000 < 5000, so
        // enhancedStartup is forced back to true and no exit is sent; at 16000 ms the difference
        // of 6000 lets startup end.
        if ((System.currentTimeMillis() - this.startupEnteredAt) < startupWindowMs) {
            this.enhancedStartup = true;
            return;
        }
        // exitStartup is sent even when beginStartup never ran, since startupEnteredAt is then 0;
        // this method does not clear enhancedStartup itself.
        this.startupEnteredAt = 0;
        for (final EnhancedStartupListener listener : this.enhancedStartupListeners) {
            postToMainLoop(new Runnable() {

                @Override
                public void run() {
                    Log2.log(TAG + "notifyExitStartup: " + listener);
                    listener.exitStartup();
                }
            });
        }
    }

    /**
     * Posts a maneuver update to each of the given listeners on the main loop.
     */
    private void postManeuverUpdates(List<ManeuverUpdateListener> listeners, final String roadName,
            final String roadDescription,
            final String exitNumber, final String turnImage, final Coordinates maneuverPoint,
            final String maneuverType, final String nextRoadName,
            final String nextRoadDescription, final String stackTurnImage, final ManeuverList maneuvers) {
        // Used both for all maneuver listeners and, through notifyManeuverListener, for a
        // one-element list.
        Log2.log(TAG + "Posting main loop event to notifyManeuverUpdateListeners");
        for (final ManeuverUpdateListener listener : listeners) {
            Log2.log(TAG + "Posting main loop event to notifyManeuverUpdateListener");
            postToMainLoop(new Runnable() {

                @Override
                public void run() {
                    Log2.log(TAG + "notifyManeuverUpdateListeners: " + listener);
                    listener.maneuverUpdateListener(roadName, roadDescription, exitNumber,
                            turnImage, maneuverPoint, maneuverType, nextRoadName,
                            nextRoadDescription, stackTurnImage, maneuvers);
                }
            });
        }
    }

    /**
     * Posts a maneuver update to a single listener on the main loop.
     */
    private void dispatchManeuverUpdate(final ManeuverUpdateListener listener, final String roadName,
            final String roadDescription,
            final String exitNumber, final String turnImage, final Coordinates maneuverPoint,
            final String maneuverType, final String nextRoadName,
            final String nextRoadDescription, final String stackTurnImage, final ManeuverList maneuvers) {

        // Posts the same maneuver callback as postManeuverUpdates to a single listener.
        Log2.log(TAG + "Posting main loop event to notifyManeuverUpdateListener");
        postToMainLoop(new Runnable() {

            @Override
            public void run() {
                Log2.log(TAG + "notifyManeuverUpdateListener: " + listener);
                listener.maneuverUpdateListener(roadName, roadDescription, exitNumber,
                        turnImage, maneuverPoint, maneuverType, nextRoadName,
                        nextRoadDescription, stackTurnImage, maneuvers);
            }
        });

    }

    /**
     * Called after a traffic information change to push a recomputed upcoming-maneuver list to
     * every navigation update listener.
     */
    private void notifyUpcomingManeuvers() {
        if (this.currentRoute == null) {
            return;
        }

        // Remaining distance comes from getTripRemainingDistance(), as in the other update paths. Listeners are
        // called only for a non-empty list.
        double tripRemainingDistance = this.currentRoute.getNavigationState().getTripRemainingDistance();
        final ManeuverList maneuvers = new RouteInformationImpl(this.currentRoute)
                .getUpcomingManeuverList(tripRemainingDistance);
        for (final NavigationUpdateListener listener : this.navigationUpdateListeners) {
            postToMainLoop(new Runnable() {

                @Override
                public void run() {
                    Log2.log(TAG + "notifyNavigationUpdateListeners: " + listener);
                    if (maneuvers != null && maneuvers.getNumberOfManeuvers() > 0) {
                        listener.updateManeuverList(maneuvers);
                    }
                }
            });
        }

    }

    /**
     * Re-notify the maneuver listeners with a new ManeuverList
     */
    private void notifyManeuverListeners(List<ManeuverUpdateListener> listeners) {
        // Nothing is sent without a route or without listeners.
        if (this.currentRoute == null) {
            return;
        }

        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        final LocationFix lastLocation = this.currentRoute.getNavigationState();
        final double tripRemainingDistance = lastLocation.getTripRemainingDistance();
        final String currentRoadName = lastLocation.getCurrentStreet();
        final String currentRoadDescription = lastLocation.getDescription();
        String exitNumber = null;
        String nextRoadName = lastLocation.getDestinationName();
        String nextRoadDescription = lastLocation.getRouteName();

        Coordinates maneuverPoint = new Coordinates();
        if (lastLocation.getGeometry() != null) {
            if (lastLocation.getGeometry().getEndNode() != null) {
                exitNumber = lastLocation.getGeometry().getEndNode().getExitNumber();
            }
            GeoPoint coord = lastLocation.getGeometry().getOrigin();
            if (coord != null) {
                maneuverPoint = new Coordinates(coord.latitude, coord.longitude);
            }
        }

        String maneuverType = lastLocation.getTurnCode();
        // The turn and stack images come from the cached texts last set by the update path, not
        // from the current fix.
        String stackTurnImage = this.stackTurnImageTTF;
        if (lastLocation.getHeading() == -999) {
            lastLocation.getOriginalLocation().getHeading();
        }
        // The upcoming list is recomputed from the route and the remaining trip distance on each
        // call.
        final ManeuverList maneuvers = new RouteInformationImpl(this.currentRoute)
                .getUpcomingManeuverList(tripRemainingDistance);

        postManeuverUpdates(listeners, currentRoadName, currentRoadDescription, exitNumber,
                this.turnImageTTF, maneuverPoint,
                maneuverType, nextRoadName, nextRoadDescription, stackTurnImage, maneuvers);

    }

    /**
     * Lets a newly added maneuver listener reuse the list-based snapshot code.
     */
    private void notifyManeuverListener(ManeuverUpdateListener listener) {
        List<ManeuverUpdateListener> listeners = new ArrayList<ManeuverUpdateListener>();
        listeners.add(listener);
        notifyManeuverListeners(listeners);
    }

    /**
     * Receives route request results and forwards them to the session
     * listeners.
     */
    private class NavRequestListener implements SearchResultListener3 {

        /**
         * Receives route request results from the controller and forwards them to session
         * listeners; completion itself only logs.
         */
        @Override
        public void onRequestComplete(RequestHandle rh) {
            Log2.log(TAG + "RouteListener.onRequestComplete");
        }

        /**
         * A null exception is replaced with NBException 99 so listeners always receive an
         * LTKException with a cause.
         */
        @Override
        public void onRequestError(NBException e, RequestHandle rh) {
            Log2.log(TAG + "RouteListener.onRequestError");
            if (e == null) {
                e = new NBException(99);
            }
            postRouteError(new LTKException(e));
        }

        /**
         * A timeout is reported as NBException 2002.
         */
        @Override
        public void onRequestTimedOut(RequestHandle rh) {
            Log2.log(TAG + "RouteListener.onRequestError");
            NBException nbe = new NBException(2002);
            postRouteError(new LTKException(nbe));

        }

        @Override
        public void onRequestProgress(int percentDone, RequestHandle rh) {
            Log2.log(TAG + "RouteListener.onRequestProgress: " + percentDone);
            postRouteProgress(percentDone);
        }

        /**
         * A cancellation is reported, as NBException 2002, only when the controller says it is
         * finished.
         */
        @Override
        public void onRequestCancelled(RequestHandle rh) {
            Log2.log(TAG + "RouteListener.onRequestComplete");
            if (NavigationImpl.this.navController.isFinished()) {
                postRouteError(new LTKException(new NBException(2002)));
            }
        }

        @Override
        public void onRequestStart(RequestHandle rh) {
            Log2.log(TAG + "RouteListener.onRequestStart: m_sessionStatus=" + NavigationImpl.this.sessionStatus);
            int type;
            // Type 0 goes to listeners for a request during startup (status 0 in plan-route or
            // startup mode, or statusUnset); any other request is type 1.
            if ((isPlanRouteOrStartup() && NavigationImpl.this.sessionStatus == 0)
                    || NavigationImpl.this.sessionStatus == statusUnset) {
                type = 0;
            } else {
                type = 1;
            }
            postRouteRequested(type);
        }

        /**
         * A single recalculated route becomes the current route, is reported as type 1, and the
         * current position is then fed to it.
         */
        @Override
        public void onSearchResult(ServiceRegistry3 am) {
            Log2.log(TAG + "RouteListener.onRecalcProcessed");
            // Assigned before the result is reported, so listeners that call back into this object
            // see the new route.
            NavigationImpl.this.currentRoute = am;
            Vector<ServiceRegistry3> v = new Vector<ServiceRegistry3>();
            v.addElement(am);
            final RouteInformation[] i = toRouteInformationArray(v);
            postRouteReceived(1, i);

            feedPosition(NavigationImpl.this.currentPosition);
        }

        /**
         * Several routes arrive here and are reported as type 3.
         */
        @Override
        public void onCategories(Vector v) {
            Log2.log(TAG + "RouteListener.onDetourProcessed");
            postRouteReceived(3, toRouteInformationArray(v));
        }

        /**
         * Routes reported here are type 2 when multiple routes are enabled in preferences,
         * otherwise type 0.
         */
        @Override
        public void onLandmarks(Vector v) {
            Log2.log(TAG + "RouteListener.onRouteProcessed");
            int type;
            if (NavigationImpl.this.preferences.isMultipleRoutesEnabled()) {
                type = 2;
            } else {
                type = 0;
            }
            postRouteReceived(type, toRouteInformationArray(v));
        }

        /**
         * This callback is ignored.
         */
        @Override
        public void onAlerts(Vector v) {
        }

    }

    /**
     * Every session listener receives the same array instance.
     */
    private void postRouteReceived(final int type, final RouteInformation[] i) {
        for (final SessionListener listener : this.sessionListeners) {
            postToMainLoop(new Runnable() {
                @Override
                public void run() {
                    listener.routeReceived(type, i);
                }
            });
        }
    }

    /**
     * Sends the same exception object to every session listener.
     */
    private void postRouteError(final LTKException lTKException) {
        for (final SessionListener listener : this.sessionListeners) {
            postToMainLoop(new Runnable() {
                @Override
                public void run() {
                    listener.routeError(lTKException);
                }
            });
        }
    }

    private void postRouteProgress(final int percentDone) {
        for (final SessionListener listener : this.sessionListeners) {
            postToMainLoop(new Runnable() {
                @Override
                public void run() {
                    listener.routeProgress(percentDone);
                }
            });
        }
    }

    private void postRouteRequested(final int type) {
        for (final SessionListener listener : this.sessionListeners) {
            postToMainLoop(new Runnable() {
                @Override
                public void run() {
                    listener.routeRequested(type);
                }
            });
        }
    }

    /**
     * Receives navigation progress from the controller and turns it into listener events.
     */
    private class NavEngineListener implements ItemListener {

        /**
         * Builds a position from getClimbRate() and getAccuracy(), the same pair used for the
         * position in onItemError, and posts it with speed and integer heading.
         */
        @Override
        public void onError(MotionInfo mi) {
            Log2.log(TAG + "NavListener.onExtrapolationUpdate");
            Coordinates position = new Coordinates(mi.getClimbRate(), mi.getAccuracy());
            double speed = mi.getSpeed();
            int heading = (int) mi.getHeading();
            postSmmPosition(position, speed, heading);
        }

        /**
         * Posts on-route or off-route using the same flag test as notifySessionListener.
         */
        @Override
        public void onItemRemoved(ServiceRegistry3 am) {
            Log2.log(TAG + "NavListener.onPositionUpdated");

            LocationFix adr = am.getNavigationState();
            if (adr.isAvailable() == false && adr.isValid()) {
                postOffRoute();
            } else if (adr.isAvailable() == true) {
                postOnRoute();
            }
        }

        @Override
        public void onItemAdded(ServiceRegistry3 am) {
        }

        /**
         * Main update path: reads the latest fix, updates the cached turn image, lane, speed
         * limit, region and sign state, then posts navigation, state, position, maneuver and
         * combined events, and finally routeFinish when the status is 8.
         */
        @Override
        public void onItemError(ServiceRegistry3 am, MotionInfo mi) {
            Log2.log(TAG + "NavListener.onNavUpdateCompleted");
            LocationFix lastLocation = am.getNavigationState();
            int tripRemainingTime = (int) lastLocation.getTripRemainingTime();
            // The delay is read from getTimestamp(), as in sendNavigationUpdate.
            int tripRemainingDelay = (int) lastLocation.getTimestamp();
            double tripRemainingDistance = lastLocation.getTripRemainingDistance();
            String currentRoadName = lastLocation.getCurrentStreet();
            String currentRoadDescription = lastLocation.getDescription();
            String nextRoadName = lastLocation.getDestinationName();
            String nextRoadDescription = lastLocation.getRouteName();
            // An empty next road name falls back to the formatted destination.
            if (nextRoadName == null || nextRoadName.equals("")) {
                nextRoadName = formatStartLocation();
            }

            Coordinates maneuverPoint = new Coordinates();
            RouteInfo2 geometry = lastLocation.getGeometry();
            String exitNumber;
            int maneuverRemainingDelay;
            // Without geometry, the route summary name replaces the next road name and the exit
            // number and delay fall back to null and 0.
            if (geometry != null) {
                exitNumber = lastLocation.getGeometry().getEndNode() != null
                        ? lastLocation.getGeometry().getEndNode().getExitNumber() : null;
                maneuverRemainingDelay = (int) lastLocation.getGeometry().getTotalDelay();
                GeoPoint coord = lastLocation.getGeometry().getOrigin();
                if (coord != null) {
                    maneuverPoint = new Coordinates(coord.latitude, coord.longitude);
                }
            } else {
                if (lastLocation.getRouteSummary() != null) {
                    nextRoadName = lastLocation.getRouteSummary().getName();
                }
                exitNumber = null;
                maneuverRemainingDelay = 0;
            }

            String maneuverType = lastLocation.getTurnCode();
            int maneuverRemainingTime = (int) lastLocation.getTurnRemainingTime();
            double maneuverRemainingDistance = lastLocation.getTurnRemainingDistance();
            // Unlike sendNavigationUpdate, these compare with and update the cached texts, so an
            // unchanged text produces SAME and no image call.
            TurnImageState turnImage = updateTurnImage(lastLocation.getSignText());
            StackTurnImageState stackTurnImage = updateStackTurnImage(lastLocation.getExitName());

            Coordinates positionCoordinates;
            double positionSpeed;
            double heading;
            // Motion info, when present, supplies position, speed and heading; onItemUpdated
            // passes null, so that path uses the fix's adjusted coordinates.
            if (mi != null) {
                positionCoordinates = new Coordinates(mi.getClimbRate(), mi.getAccuracy());
                positionSpeed = mi.getSpeed();
                heading = mi.getHeading();
            } else {
                positionCoordinates = new Coordinates(lastLocation.getAdjustedLatitude(), lastLocation.getAdjustedLongitude());
                positionSpeed = lastLocation.getSpeed();
                heading = lastLocation.getHeading();
            }
            // A heading of -999 is replaced by the heading of getOriginalLocation(), as in
            // sendNavigationUpdate.
            if (heading == -999) {
                heading = lastLocation.getOriginalLocation().getHeading();
            }

            // Lane guidance is read only from an expired fix; any other fix passes null, which
            // disables shown lanes.
            LaneInformationState laneGuidanceState = updateLaneInformation(
                    lastLocation.isExpired() ? lastLocation.getMapMatch() : null);
            // These calls update the cached fields before the posts below, which read the fields
            // directly; posting first would send the previous state.
            SpeedLimitInformationState speedLimitState = updateSpeedLimit(lastLocation);
            SpecialRegionInformationState specialRegionState = updateSpecialRegion(lastLocation);
            RoadSignState roadSignState = updateRoadSign(lastLocation);

            // Built only when the maneuver index changes; otherwise null is passed on.
            ManeuverList maneuvers;
            // The maneuver list is rebuilt only when getCurrentManeuverIndex() changes. lastRoadIndex starts at
            // -1, so the first update always has a list. NavigationUpdateListener skips a null
            // list, but ManeuverUpdateListener receives the null.
            if (NavigationImpl.this.lastRoadIndex != lastLocation.getCurrentManeuverIndex()) {
                NavigationImpl.this.lastRoadIndex = lastLocation.getCurrentManeuverIndex();
                maneuvers = new RouteInformationImpl(NavigationImpl.this.currentRoute)
                        .getUpcomingManeuverList(tripRemainingDistance);
            } else {
                maneuvers = null;
            }

            // The heading is truncated to an int, e.g. 271.8 becomes 271.
            int positionHeading = (int) heading;
            // Posting order: navigation update, speed limit, special region, lanes, road sign,
            // position, maneuver updates, then the combined event.
            postNavigationUpdate(tripRemainingTime, tripRemainingDelay, tripRemainingDistance, currentRoadName,
                    currentRoadDescription, exitNumber, nextRoadName, nextRoadDescription, maneuverType,
                    maneuverRemainingTime, maneuverRemainingDelay, maneuverRemainingDistance, positionCoordinates,
                    maneuverPoint, positionSpeed, positionHeading, turnImage, stackTurnImage, maneuvers);
            postSpeedLimit(NavigationImpl.this.speedLimit, speedLimitState);
            postSpecialRegion(NavigationImpl.this.specialRegion, specialRegionState);
            postLaneGuidance(NavigationImpl.this.laneInformation, laneGuidanceState);
            postRoadSign(NavigationImpl.this.roadSign, roadSignState);
            // Values are passed positionally into postPositionUpdate's parameters as written here.
            postPositionUpdate(maneuverRemainingDelay, maneuverRemainingDistance, maneuverRemainingTime,
                    positionCoordinates, positionSpeed, positionHeading, tripRemainingDelay, tripRemainingDistance,
                    tripRemainingTime);
            // The cached image texts were just updated by updateTurnImage and
            // updateStackTurnImage.
            postManeuverUpdates(NavigationImpl.this.maneuverUpdateListeners, currentRoadName, currentRoadDescription,
                    exitNumber, NavigationImpl.this.turnImageTTF, maneuverPoint, maneuverType, nextRoadName,
                    nextRoadDescription, NavigationImpl.this.stackTurnImageTTF, maneuvers);

            // Each changed state sets its own bit in the event code
            int eventCode = 0;
            // Example: a new speed limit (32), lanes disabled (4) and stored traffic information
            // (1) give 37. The two traffic bits reflect whether traffic data is stored, not
            // whether it changed.
            if (specialRegionState == SpecialRegionInformationState.NOTIFY_SPECIAL_INFORMATION) {
                eventCode += 1 << 9;
            }
            if (specialRegionState == SpecialRegionInformationState.DISABLE_SPECIAL_INFORMATION) {
                eventCode += 1 << 8;
            }
            if (roadSignState == RoadSignState.NOTIFY) {
                eventCode += 1 << 7;
            }
            if (roadSignState == RoadSignState.DISABLE) {
                eventCode += 1 << 6;
            }
            if (speedLimitState == SpeedLimitInformationState.NOTIFY_LIMIT_INFORMATION) {
                eventCode += 1 << 5;
            }
            if (speedLimitState == SpeedLimitInformationState.DISABLE_LIMIT_INFORMATION) {
                eventCode += 1 << 4;
            }
            if (laneGuidanceState == LaneInformationState.NOTIFY_LANE_INFORMATION) {
                eventCode += 1 << 3;
            }
            if (laneGuidanceState == LaneInformationState.DISABLE_LANE_INFORMATION) {
                eventCode += 1 << 2;
            }
            if (NavigationImpl.this.currentTrafficEvent != null) {
                eventCode += 1 << 1;
            }
            if (NavigationImpl.this.currentTrafficInfo != null) {
                eventCode += 1;
            }
            // The combined event carries the current cached objects, including those whose state
            // is SAME.
            postNavEvent(eventCode, NavigationImpl.this.laneInformation, NavigationImpl.this.roadSign,
                    NavigationImpl.this.speedLimit, NavigationImpl.this.specialRegion,
                    NavigationImpl.this.currentTrafficEvent, NavigationImpl.this.currentTrafficInfo);

            // Status 8, stored by setProgress, makes this update also send routeFinish to session
            // listeners.
            if (NavigationImpl.this.sessionStatus == 8) {
                postRouteFinish();
            }
        }

        /**
         * The new status is stored before acting, so updatePosition and onRequestStart see it.
         */
        @Override
        public void setProgress(int state) {
            Log2.log(TAG + "NavListener.onStateChange: status=" + state);
            NavigationImpl.this.sessionStatus = state;

            // State 10 triggers a reroute with reason 4, run on the executor. State 3 cancels
            // any detour and posts routeUpdating.
            if (NavigationImpl.this.sessionStatus == 10) {
                runOnExecutor(new Runnable() {
                    @Override
                    public void run() {
                        if (NavigationImpl.this.navController != null) {
                            NavigationImpl.this.navController.requestRouteAt(4,
                                    NavigationImpl.this.currentPosition, NavigationImpl.this.currentRoute);
                        }
                    }

                });
            } else if (NavigationImpl.this.sessionStatus == 3) {
                cancelDetour();
                postRouteUpdating();
            }
        }

        /**
         * Delegates with null motion info, so the position comes from the fix.
         */
        @Override
        public void onItemUpdated(ServiceRegistry3 am) {
            onItemError(am, null);
        }

        /**
         * Every route update is accepted.
         */
        @Override
        public boolean isItemValid(ServiceRegistry3 am) {
            Log2.log(TAG + "NavListener.beforeUpdateRoute");
            return true;
        }

    }

    /**
     * Posts one position callback per listener with the nine values in the order received.
     */
    private void postPositionUpdate(final int tripRemainingDelay, final double tripRemainingDistance,
            final int tripRemainingTime,
            final Coordinates nextManeuver, final double distanceToNextManeuver, final int currentSpeed,
            final int distanceToDest, final double speedLimit, final int timeElapsed) {
        Log2.log(TAG + "Posting main loop event to notifyPositionUpdateListeners");
        for (final PositionUpdateListener listener : this.positionUpdateListeners) {
            postToMainLoop(new Runnable() {

                @Override
                public void run() {
                    Log2.log(TAG + "notifyPositionUpdateListeners: " + listener);
                    listener.positionUpdateListener(tripRemainingDelay, tripRemainingDistance,
                            tripRemainingTime,
                            nextManeuver, distanceToNextManeuver, currentSpeed,
                            distanceToDest, speedLimit, timeElapsed);
                }
            });
        }
    }

    /**
     * routeFinish, routeUpdating, onroute and offroute each go to every session listener through
     * its own runnable.
     */
    private void postRouteFinish() {
        for (final SessionListener listener : this.sessionListeners) {
            postToMainLoop(new Runnable() {
                @Override
                public void run() {
                    listener.routeFinish();
                }
            });
        }
    }

    private void postRouteUpdating() {
        for (final SessionListener listener : this.sessionListeners) {
            postToMainLoop(new Runnable() {
                @Override
                public void run() {
                    listener.routeUpdating();
                }
            });
        }
    }

    private void postOnRoute() {
        for (final SessionListener listener : this.sessionListeners) {
            postToMainLoop(new Runnable() {
                @Override
                public void run() {
                    listener.onroute();
                }
            });
        }
    }

    private void postOffRoute() {
        for (final SessionListener listener : this.sessionListeners) {
            postToMainLoop(new Runnable() {
                @Override
                public void run() {
                    listener.offroute();
                }
            });
        }
    }

    /**
     * Forwards announcements from the controller to the announcement listeners.
     */
    private class AnnouncementListenerImpl implements ItemCallback {

        private ToneGenerator toneGenerator;

        /**
         * Wraps the engine announcement before posting it to every announcement listener.
         */
        @Override
        public void setHandler(final AnnouncementInfo announcement) {
            Log2.log(TAG + "AnnouncementListener.play");
            postAnnouncement(new AnnouncementInfoWrapper(announcement));
        }

        /**
         * The type byte is not forwarded; listeners receive a null announcement.
         */
        @Override
        public void setType(byte type) {
            postAnnouncement((AnnouncementInformation) null);
        }

    }

    /**
     * Tracks traffic events and information from the controller and notifies traffic listeners.
     */
    private class TrafficListenerImpl implements DataCallback {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onDataReceived(TrafficItem tie) {
            final TrafficEvent tte = new TrafficEvent(tie);

            // skip events equal to the current one
            if (NavigationImpl.this.currentTrafficEvent != null) {
                // An event equal to the current one is dropped, so repeated reports of the same
                // event alert listeners once.
                if (NavigationImpl.this.currentTrafficEvent.equals(tte)) {
                    return;
                }
            }
            // The event is stored before posting, so a traffic listener added meanwhile is
            // replayed the new event.
            NavigationImpl.this.currentTrafficEvent = tte;

            for (int i = 0; i < NavigationImpl.this.trafficListeners.size(); i++) {
                final TrafficListener l = NavigationImpl.this.trafficListeners.get(i);
                postToMainLoop(new Runnable() {
                    @Override
                    public void run() {
                        l.trafficAlerted(tte);
                    }
                });
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onErrorReceived(MapDataProvider info) {
            final TrafficInformationAdapter trafficInfo = new TrafficInformationAdapter(info);

            // Stored information is replayed to new listeners and sets the low bit of the
            // navigation event code until postNavEvent clears it.
            NavigationImpl.this.currentTrafficInfo = trafficInfo;

            for (int i = 0; i < NavigationImpl.this.trafficListeners.size(); i++) {
                final TrafficListener l = NavigationImpl.this.trafficListeners.get(i);
                postToMainLoop(new Runnable() {
                    @Override
                    public void run() {
                        l.trafficChanged(trafficInfo);
                    }
                });
            }
            // notify maneuver listeners with traffic info
            notifyManeuverListeners(NavigationImpl.this.maneuverUpdateListeners);
            // Traffic changes also refresh maneuver listeners and the upcoming maneuver lists of
            // navigation update listeners.
            notifyUpcomingManeuvers();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onFinished() {
            // Nothing happens unless an event is being shown.
            if (NavigationImpl.this.currentTrafficEvent == null) {
                return;
            }

            for (int i = 0; i < NavigationImpl.this.trafficListeners.size(); i++) {
                final TrafficListener l = NavigationImpl.this.trafficListeners.get(i);
                postToMainLoop(new Runnable() {
                    @Override
                    public void run() {
                        l.disableTrafficAlerted();
                    }
                });
            }

            // The event is cleared on the main loop, queued after the disable calls.
            postToMainLoop(new Runnable() {
                @Override
                public void run() {
                    if (NavigationImpl.this.currentTrafficEvent != null) {
                        NavigationImpl.this.currentTrafficEvent = null;
                    }
                }
            });
        }
    }

    /**
     * Initializes a Navigation controller for processing service requests and
     * handling navigation events
     */
    private void initController() {
        // Runs on the executor for every route request and creates a new controller and data store
        // each time, after destroying the previous ones. The current route is kept, since
        // buildRouteRequest still reads it in plan-route mode. initDataStore must run after
        // creation because it attaches the store to the controller.
        final NBIContextImpl nbic = (NBIContextImpl) NavigationImpl.this.ltkContext.getInternalObject();

        // The shared config is filled from the session's construction-time route options before
        // the controller is created with it.
        final RoutingConfig config = RoutingConfig.getInstance();

        applyPreferences(config, NavigationImpl.this.routeOptions);

        // The downloadable-audio preference is passed inverted when loading voice resources.
        final boolean enhancedUi = this.preferences.getDownloadableAudioEnabled();

        // The previous controller is destroyed with a null route and the previous data store
        // destroyed before their replacements are created.
        if (this.navController != null) {
            this.navController.destroy2(null);
        }
        if (this.dataStore != null) {
            this.dataStore.onDestroy();
        }

        // The controller receives the config, voice resources and the three listener objects that
        // drive route results, navigation updates and announcements.
        this.navController = SearchSession3.create(
                ((NBIContextImpl) NavigationImpl.this.ltkContext.getInternalObject()).getNavBuilderContext(),
                config,
                NavResources.loadVoiceResources(NavigationImpl.this.ltkContext,
                        nbic.getLocale(), NavigationImpl.this.routeOptions.getPronunStyle(),
                        NBIContextImpl.ResSource.navres, !enhancedUi),
                new NavRequestListener(),
                new NavEngineListener(),
                new AnnouncementListenerImpl());
        // The traffic listener is attached separately after creation.
        this.navController.setTrafficListener(new TrafficListenerImpl());
        initDataStore();
    }

    /**
     * Initializes the {@link DataStore2} used by the navigation controller,
     * with its caches in the application's cache directory.
     */
    private void initDataStore() {
        // The cache directory and window manager come from the Android Context held by the context
        // implementation.
        final Context appContext = ((NBIContextImpl) this.ltkContext.getInternalObject()).getContext();
        final EnhancedDataManagerParameters params = new EnhancedDataManagerParameters();
        // Tile and map caches are off, sign and speed-sign data are on, region signs are off.
        params.setTileCacheEnabled(false);
        params.setMapCacheEnabled(false);
        params.setSignCacheEnabled(true);
        params.setSpeedSignEnabled(true);
        params.setRegionSignEnabled(false);
        // Example: a cache directory /data/cache gives /data/cache/SPEED for speed-limit signs.
        final String cacheDir = appContext.getCacheDir().getPath();
        params.setSpeedLimitSignCachePath(cacheDir + speedCacheDir);
        params.setSpecialRegionSignCachePath(cacheDir + specialCacheDir);
        params.setRealisticSignCachePath(cacheDir + sarCacheDir);
        params.setEnhancedCityModelCachePath(cacheDir + tempCacheDir);
        // Enhanced city model, motorway junction and texture caches all share the TEMP directory.
        params.setMotorwayJunctionCachePath(cacheDir + tempCacheDir);
        params.setTextureCachePath(cacheDir + tempCacheDir);

        // Language and country are fixed here rather than taken from the context locale.
        params.setNbContext(this.nbExecutor);
        params.setLanguage("en-US");

        params.setThreadCount(defaultCacheBytes1);
        params.setTileCount(defaultCacheBytes2);
        params.setBatchSize(defaultCacheBytes3);

        params.setCountry("USA");
        final WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        final Display d = wm.getDefaultDisplay();
        params.setScreenHeight(d.getHeight());
        params.setScreenWidth(d.getWidth());
        // The resolution passed is the pixel count, e.g. 1080 x 1920 = 2073600.
        params.setScreenResolution(d.getHeight() * d.getWidth());
        final ConnectionHandler cnh = new ConnectionHandler(appContext);
        params.setConnectionHandler(cnh);

        // Data sync starts before the store is attached to the controller as its display listener.
        this.dataStore = DataStore2.create(params);
        this.dataStore.startDataSync();
        this.navController.setDisplayListener(this.dataStore);
    }

    /**
     * All listener callbacks go through here. The context's looper is used when it has one,
     * otherwise MainThreadPoster.
     */
    private void postToMainLoop(Runnable runnable) {
        // The looper is looked up on each post, so a looper that becomes available later is used
        // from then on.
        LTKLooper looper = ((NBIContextImpl) (ltkContext.getInternalObject())).getLooper();
        if (looper != null) {
            looper.post(runnable);
        } else {
            MainThreadPoster.getInstance().post(runnable);
        }
    }

    /**
     * Plan-route mode and enhanced startup are treated alike when building requests and choosing
     * request types.
     */
    private boolean isPlanRouteOrStartup() {
        return this.planRouteActive || this.enhancedStartup;
    }

    /**
     * True when enhanced startup is off in preferences; otherwise the position must move at least
     * at the heading speed threshold and be accurate. Example: threshold 5, speed 12, uncertainty
     * 20 gives true; uncertainty 60 gives false. Null preferences give false.
     */
    private boolean canSkipEnhancedStartup(GpsLocation pos) {
        if (null != this.preferences && !this.preferences.isEnhancedStartup()) {
            return true;
        }
        return null != this.preferences && pos.getSpeed() >= this.preferences.getSpeedThresholdForGpsHeading()
                && pos.getUncertaintyMagnitude() < accuracyThresholdMeters;
    }

    /**
     * Null preferences make every position count as inaccurate.
     */
    private boolean isAccuratePosition(GpsLocation pos) {
        return null != this.preferences && pos.getUncertaintyMagnitude() < accuracyThresholdMeters;
    }

    /**
     * Copies heading, horizontal speed, GPS time, coordinates, accuracy and altitude; altitude is
     * truncated to an int, e.g. 12.9 becomes 12. A null location returns null.
     */
    private static GpsLocation toPosition(Location location) {
        GpsFix p = new GpsFix();
        if (location == null || p == null) {
            return null;
        }

        p.setHeading(location.getHeading());
        p.setSpeed(location.getHorizontalVelocity());
        p.setTime(location.getGpsTime());
        p.setLatitude(location.getLatitude());
        p.setLongitude(location.getLongitude());
        p.setAltitude((int) location.getAltitude());
        p.setUncertaintyMagnitude(location.getAccuracy());
        return p;
    }

    /**
     * Formats the destination place's location, retrying the second formatter when the first gives
     * null or empty; returns an empty string when nothing can be formatted.
     */
    private String formatStartLocation() {
        String result = "";
        if (this.place != null) {
            String addr = LocationUtils.formatLocation(this.place.getLocation());
            if (addr == null || "".equals(addr)) {
                addr = LocationUtils.formatLocation(this.place.getLocation(), true);
            }
            if (addr != null) {
                result += addr;
            }
        }
        return result;
    }

    /**
     * The samples are copied under the same lock as the startup logic, so later changes to the
     * slots do not affect this request. On the executor a new controller is created and navigation
     * started with a request built from the copy, e.g. [null, p1] after the first sample was
     * dropped uses p1 as origin.
     */
    private void startRouteRequest() {
        final GpsLocation[] positions = new GpsLocation[2];
        synchronized (this) {
            for (int i = 0; i < 2; i++) {
                PositionSample sample = this.positionSamples[i];
                if (sample != null) {
                    positions[i] = sample.getPosition();
                }
            }
        }
        runOnExecutor(new Runnable() {

            @Override
            public void run() {
                initController();
                NavigationImpl.this.navController.startNavigation(buildRouteRequest(positions,
                        NavigationImpl.this.routeOptions));
            }
        });
    }

    /**
     * Turns the current route's stored request into the full-featured request: origin set to the
     * current position, the current route attached, KEY_17 off and KEY_39 on, and the features
     * disabled for the reduced startup request turned back on by mode and preferences.
     */
    private void applyEnhancedRequest() {
        runOnExecutor(new Runnable() {

            @Override
            public void run() {
                try {
                    // Nothing happens without a controller and a current route.
                    if (NavigationImpl.this.navController == null || NavigationImpl.this.currentRoute == null) {
                        return;
                    }
                    // The route's own stored request is modified in place, so later reuse, as in
                    // recalculate, sees these settings.
                    RouteRequest2 request = NavigationImpl.this.currentRoute.getRouteRequest();
                    // Replace the origin with the current position
                    Location2 loc = new Location2();
                    loc.setLatLon(NavigationImpl.this.currentPosition.getLatitude(), NavigationImpl.this.currentPosition
                            .getLongitude());
                    Place2 p = new Place2();
                    p.setLocation(loc);
                    request.setOrigin(p);
                    request.setRoute(NavigationImpl.this.currentRoute.getRoute());
                    request.getSettings().setBoolean(SettingsStore.KEY_17, false);
                    request.getSettings().setBoolean(SettingsStore.KEY_39, true);
                    // Mode 3 keeps KEY_19 as it is; modes 3 and 2 also keep overhead signs and
                    // lane guidance off below.
                    if (NavigationImpl.this.routeOptions.getTransportationMode() != 3) {
                        request.getSettings().setBoolean(SettingsStore.KEY_19, false);
                    }
                    if (NavigationImpl.this.preferences.isOverheadSignEnabled()
                            && NavigationImpl.this.routeOptions.getTransportationMode() != 3
                            && NavigationImpl.this.routeOptions.getTransportationMode() != 2) {
                        request.getSettings().setBoolean(SettingsStore.KEY_22, true);
                    }

                    if ((NavigationImpl.this.preferences.isSpeedLimitAlertEnabled()
                            || NavigationImpl.this.preferences.isSchoolZoneAlertEnabled()
                            || NavigationImpl.this.preferences.isSpeedLimitSignEnabled())
                            && NavigationImpl.this.routeOptions.getTransportationMode() != 3) {
                        request.getSettings().setBoolean(SettingsStore.KEY_23, true);
                    }

                    if (NavigationImpl.this.preferences.isLaneGuidanceEnabled()
                            && NavigationImpl.this.routeOptions.getTransportationMode() != 3
                            && NavigationImpl.this.routeOptions.getTransportationMode() != 2) {
                        request.getSettings().setBoolean(SettingsStore.KEY_24, true);
                    }

                    if (NavigationImpl.this.preferences.isNaturalGuidanceEnabled()
                            && NavigationImpl.this.routeOptions.getTransportationMode() != 3) {
                        request.getSettings().setBoolean(SettingsStore.KEY_25, true);
                        request.getSettings().setBoolean(SettingsStore.KEY_26, true);
                        request.getSettings().setBoolean(SettingsStore.KEY_33, true);
                    }

                    // Re-enables satellite use on the shared config, which the reduced startup
                    // request had switched off.
                    RoutingConfig.getInstance().setUseSatellite(true);

                    // During enhanced startup, if isOnRoute returns false the position
                    // is only fed. Otherwise the route is rerouted with reason 6 and routeUpdating
                    // is posted.
                    if (NavigationImpl.this.enhancedStartup
                            && !NavigationImpl.this.navController.isOnRoute(
                                    NavigationImpl.this.currentPosition, NavigationImpl.this.currentRoute)) {
                        NavigationImpl.this.navController.updateNav(NavigationImpl.this.currentPosition,
                                NavigationImpl.this.currentRoute);
                    } else {
                        NavigationImpl.this.navController.requestRouteAt(6,
                                NavigationImpl.this.currentPosition,
                                NavigationImpl.this.currentRoute);
                        NavigationImpl.this.postRouteUpdating();
                    }
                    // endStartup may find startup began less than 5000 ms ago and set
                    // enhancedStartup back to true.
                    if (NavigationImpl.this.enhancedStartup) {
                        NavigationImpl.this.enhancedStartup = false;
                        endStartup();
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
            }
        });
    }

    /**
     * Each construction creates its own Timer that runs checkStartupTimeout once, 15000 ms later,
     * on the timer's thread.
     */
    private void scheduleStartupCheck() {
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                checkStartupTimeout();
            }
        }, sessionStartDelayMs);
    }

    /**
     * Starts the route request in enhanced startup mode if only one position
     * arrived in time, or reports an error if none arrived.
     */
    private void checkStartupTimeout() {
        // Status and plan-route mode are checked before and again inside the lock, because
        // updatePosition may start a request between the two checks.
        if (this.planRouteActive || this.sessionStatus != 0) {
            return;
        }
        if (this.sessionStopped) {
            return;
        }
        long delay;
        boolean firstMissing;
        boolean secondMissing;
        synchronized (this) {
            if (this.planRouteActive || this.sessionStatus != 0) {
                return;
            }
            // Measured from startTimeMs; a timer that fires on schedule gives about 15000, which
            // passes the limit.
            delay = System.currentTimeMillis() - this.startTimeMs;
            firstMissing = this.positionSamples[0] == null;
            secondMissing = this.positionSamples[1] == null;
            // Exactly one sample (slot 0 only) claims the session under the lock by setting
            // statusUnset, so updatePosition's sample branch returns.
            if (delay >= sessionStartDelayMs && !firstMissing && secondMissing) {
                this.sessionStatus = statusUnset;
            }
        }
        if (delay >= sessionStartDelayMs) {
            if (!firstMissing && secondMissing) {
                // With one sample the route is requested in enhanced startup from that sample
                // alone.
                this.enhancedStartup = true;
                beginStartup();
                this.sessionStatus = statusUnset;
                startRouteRequest();
            } else if (firstMissing && secondMissing) {
                // With no sample at all, session listeners receive a route error built from
                // NBException 26 and the status stays 0.
                postRouteError(new LTKException(new NBException(26)));
            }
        }
    }

}
