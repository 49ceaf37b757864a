/*
 * Holds one shared set of navigation and routing settings. The set is built once at class load and
 * reached through getInstance, because the constructor is private. Most members are plain get and
 * set pairs over fields seeded from the constants above, some of them by arithmetic. The logic
 * lies in a few places: an off-route threshold built on first request with heading-margin and
 * distance tiers, a six-entry CameraProjection slot table that the current route also writes into,
 * a static map from road codes to categories, and a screen-size setter that must succeed before
 * isLandscape can return true.
 */
package evridor.sdk;

import java.util.Hashtable;
import java.util.Vector;

public class RoutingConfig {
 /**
  * Comma-separated list that is also the starting value of phoneticScheme, so getPhoneticScheme
  * returns the whole list until setPhoneticScheme replaces it.
  */
 public static final String PHONETIC_SCHEMES = "NT-SAMPA,IPA,X-SAMPA";

 public static final double DEFAULT_DISTANCE_FACTOR = 2.5;

 /**
  * Length of routeSlots. setCurrentRoute writes index MAX_ROUTE_SLOTS - 2 (that is 4) and
  * createRouteSlot checks bounds against this constant, while getRouteSlot and setRouteSlot use a
  * literal 6, so those checks and this value must stay equal.
  */
 private static final byte MAX_ROUTE_SLOTS = 6;
 
 private static final double DEFAULT_ROUTE_WIDTH = 55.0;

 private static final double DEFAULT_CORRIDOR_WIDTH = 55.0;

 private static final double DEFAULT_MIN_SPEED = 40.0;

 private static final double DEFAULT_MAX_DISTANCE = 100.0;

 private static final double DEFAULT_HEADING = 45.0;

 private static final double DEFAULT_LIMIT = 100.0;

 private static final double DEFAULT_SMALL_TOLERANCE = 5.0;

 private static final double DEFAULT_SEARCH_RADIUS = 150.0;

 private static final double DEFAULT_BUFFER = 50.0;

 /**
  * Starting value of routingMode; it equals what setModeStandard writes (0 + 2), so a fresh
  * instance already returns 2 from getRoutingMode.
  */
 private static final int DEFAULT_PASSES = 2;

 private static final int DEFAULT_LEVEL = 5;

 /**
  * Seeds both pathCount and offRouteIgnoreCount, so each starts at 2.
  */
 private static final int DEFAULT_ROUTE_COUNT = 2;

 /**
  * Seeds gridSize directly and three other fields by arithmetic: threadCount is 50 / 3 = 16 with
  * integer division, batchSize is 50 / 5 = 10, and lanePenalty is 50 / 2.0 = 25.0 because the 2.0
  * forces floating-point division.
  */
 private static final int DEFAULT_SAMPLE_COUNT = 50;

 /**
  * Shared false default for useCache, exactCoords, useTollRoads, useFerries, useHighways,
  * compactOutput, offline, showLanes, showSignage and useSatellite, so changing it flips all ten
  * at once.
  */
 private static final boolean DEFAULT_FLAG = false;

 private static final int DEFAULT_CAPACITY = 25;

 private static final double DEFAULT_DECAY = 0.97;

 /**
  * Seeds warmupCount as 5 and laneLimit as 5 + 3 = 8.
  */
 private static final int DEFAULT_ALERT = 5;

 /**
  * Seeds bufferDistance, and DEFAULT_WARN_ALT below seeds snapDistance; both are 5.5 but are
  * separate constants, so either can change alone.
  */
 private static final double DEFAULT_WARN_SPEED = 5.5;

 private static final double DEFAULT_WARN_ALT = 5.5;

 /**
  * Seeds both pollInterval and updateInterval at 60.
  */
 private static final int DEFAULT_INTERVAL = 60;

 private static final int DEFAULT_STEP = 1;

 /**
  * Base for setModeStandard and setModeAdvanced, which add 2 and 5 to it and so store the same
  * numbers as MODE_TWO and MODE_FIVE.
  */
 public static final byte MODE_NONE = 0;

 /**
  * Used only to derive zoomFactor: 500.0 / 400 = 1.25.
  */
 private static final double DEFAULT_RANGE = 500.0;

 /**
  * Seeds both maxAlerts and detourCount at 3.
  */
 private static final int DEFAULT_CHUNKS = 3;

 private static final double DEFAULT_SMOOTHING = 0.003;

 private static final boolean DEFAULT_ENABLED = true;

 private static final double DEFAULT_RANGE_METERS = 8046.72;

 /**
  * Seeds laneCount with 8, not batchSize, which starts at 10.
  */
 private static final int DEFAULT_BATCH = 8;

 private static final int DEFAULT_WINDOW = 120;

 private static final int DEFAULT_MAX_LENGTH = 15000;

 /**
  * Seeds retryCount with 3, while DEFAULT_RETRIES below seeds reportInterval; each constant feeds
  * the field named after the other, so check the field initializers before changing either.
  */
 private static final int DEFAULT_REPORT_INTERVAL = 3;

 /**
  * 3 * 60 * 1000 = 180000, the starting value of reportInterval, which getQueryInterval returns.
  */
 private static final int DEFAULT_RETRIES = 3 * 60 * 1000;

 private static final int DEFAULT_MIN_STEP_DURATION = 600;

 private static final double DEFAULT_SEARCH_BOUND = 10000.0;

 /**
  * Seeds cutoffDistance, which getAnnounceDistance returns.
  */
 private static final double DEFAULT_CUTOFF = 1609.0;

 private static final double DEFAULT_MIN_SPEED_LIMIT = 30.0;

 private static final double DEFAULT_MIN_CONGESTION_LENGTH = 250.0;

 private static final double DEFAULT_MAX_RANGE = 8045.0;

 private static final int DEFAULT_SEGMENT_LIMIT = 15000;

 private static final int DEFAULT_BUFFER_WIDTH = 200;

 private static final int DEFAULT_BUFFER_HEIGHT = 200;

 public static final byte MODE_ONE = 1;

 public static final byte MODE_TWO = 2;

 public static final byte MODE_THREE = 3;

 public static final byte MODE_FOUR = 4;

 public static final byte MODE_FIVE = 5;

 /**
  * Seeds stopCount at 5.
  */
 private static final int DEFAULT_CHECK_COUNT = 5;

 /**
  * 1 * 3000L = 3000 seeds updateTimeout; DEFAULT_TIMEOUT_MS below has the same value and seeds
  * retryDelay.
  */
 private static final long DEFAULT_DELAY_MS = 1 * 3000L;

 private static final long DEFAULT_TIMEOUT_MS = 1 * 3000L;

 private static final long DEFAULT_MAX_FIX_AGE = 15L;

 /**
  * Seeds loopDistance as 8.0 and rerouteDistance as 8.0 * 250 = 2000.0.
  */
 private static final double DEFAULT_FACTOR = 8.0;

 public static final int TYPE_ONE = 1;

 public static final int TYPE_TWO = 2;

 public static final int TYPE_THREE = 3;

 public static final int TYPE_FOUR = 4;

 public static final short STATE_IDLE = 0;

 public static final short STATE_ACTIVE = 1;

 public static final short STATE_PAUSED = 2;

 public static final short STATE_DONE = 3;

 public static final short PRIORITY_NONE = 0;

 public static final short PRIORITY_LOW = 1;

 public static final short PRIORITY_MEDIUM = 2;

 public static final short PRIORITY_HIGH = 3;

 public static final short PRIORITY_URGENT = 4;

 public static final short SIDE_NONE = 0;

 public static final short SIDE_LEFT = 1;

 public static final short SIDE_RIGHT = 2;

 public static final double DEFAULT_WIDTH_M = 40;

 public static final double DEFAULT_HEIGHT_M = 100;

 public static final int FLAG_OFF = 0;

 public static final int FLAG_ON = 1;

 /**
  * Seven RouteTransform entries, each built from thirteen numeric arguments. The profiles field
  * starts as this very array, so getProfiles hands out the shared array, and replacing its
  * elements changes the defaults until setProfiles installs another array.
  */
 private static final RouteTransform[] DEFAULT_PROFILES = {
     new RouteTransform(12.0,    37.144, 6.9,   11.5,  2.0,  1.0,  0.45, 4.0, 4.0,  1000,  300, 1500, 450),
     new RouteTransform(13.0,    37.144, 6.9,   11.5,  2.0,  1.0,  0.5,  4.0, 4.0,  1150,  350, 1650, 500),
     new RouteTransform(8.0,     40.0,   8.05,  17.25, 6.0,  3.0,  1.25, 6.0, 4.0,  1500,  450, 2000, 600),
     new RouteTransform(3.0,     50.0,   86.25, 115.0, 8.0,  5.0,  0.5,  8.0, 4.0,  1000,  300, 1500, 450),
     new RouteTransform(0.0,     100000, 1.4,   1.5,   1.2,  1.1,  1.0,  1.2, 4.0,  1000,  300, 1500, 450),
     new RouteTransform(8.0,     40.0,   7.0,   15.0,  5.0,  3.5,  2.0,  5.0, 4.0,  1000,  300, 1500, 450),
     new RouteTransform(16.0,    100.0,  5.0,   0.0,   0.0,  0.0,  1.0,  0.0, 1.25, 0.0,   0.0,  0.0,  0.0)
 };

 /**
  * Eight labels, the first an empty string. LANE_OFFSETS below also has eight entries, but
  * setLaneLabels and setLaneOffsets each replace one array without checking that the lengths still
  * agree.
  */
 private static final String[] LANE_LABELS = { "", "TR.L", "TR.R", "EN.L", "EN.R", "UT.", "SC.", "RE." };

 private static final int[] LANE_OFFSETS = { 0, 15, 10, 10, 5, 45, 0, 30 };
 /**
  * Created eagerly during static initialization. It sits after DEFAULT_PROFILES, LANE_LABELS and
  * LANE_OFFSETS so those arrays already exist when the instance fields copy them; moving it above
  * them would leave profiles, laneLabels and laneOffsets null.
  */
 private static RoutingConfig instance = new RoutingConfig();

 /**
  * Static table from road codes to one of six category strings, filled once by the static block
  * below. Codes often come as a bare form plus L and R variants sharing a category, but some, such
  * as FE. or UT., have only the bare form.
  */
 private static Hashtable roadTypes = new Hashtable();

 static {
 // Keys are exact, case-sensitive strings. Hashtable.get returns null for any code not listed and
 // throws NullPointerException for a null key, so callers must handle unmatched codes themselves.
 roadTypes.put("DT.", "destination");
 roadTypes.put("DT.L", "destination");
 roadTypes.put("DT.R", "destination");
 roadTypes.put("EX.", "highway");
 roadTypes.put("EX.L", "highway");
 roadTypes.put("EX.R", "highway");
 roadTypes.put("KH.", "highway");
 roadTypes.put("KH.L", "highway");
 roadTypes.put("KH.R", "highway");
 roadTypes.put("SH.", "highway");
 roadTypes.put("SH.L", "highway");
 roadTypes.put("SH.R", "highway");
 roadTypes.put("KP.", "highway");
 roadTypes.put("KP.L", "highway");
 roadTypes.put("KP.R", "highway");
 roadTypes.put("ER.", "normal");
 roadTypes.put("ER.L", "normal");
 roadTypes.put("ER.R", "normal");
 roadTypes.put("KR.", "normal");
 roadTypes.put("KR.L", "normal");
 roadTypes.put("KR.R", "normal");
 roadTypes.put("BE.", "normal");
 roadTypes.put("BE.L", "normal");
 roadTypes.put("BE.R", "normal");
 roadTypes.put("EC.", "normal");
 roadTypes.put("EC.L", "normal");
 roadTypes.put("EC.R", "normal");
 roadTypes.put("EN.", "normal");
 roadTypes.put("EN.L", "normal");
 roadTypes.put("EN.R", "normal");
 roadTypes.put("FE.", "normal");
 roadTypes.put("FX.", "normal");
 roadTypes.put("NC.", "normal");
 roadTypes.put("CO.", "normal");
 roadTypes.put("NR.", "normal");
 roadTypes.put("NR.L", "normal");
 roadTypes.put("NR.R", "normal");
 roadTypes.put("PE.", "normal");
 roadTypes.put("RE.", "normal");
 roadTypes.put("RT.", "normal");
 roadTypes.put("ST.", "normal");
 roadTypes.put("ST.L", "normal");
 roadTypes.put("ST.R", "normal");
 roadTypes.put("TE.", "normal");
 roadTypes.put("TE.L", "normal");
 roadTypes.put("TE.R", "normal");
 roadTypes.put("TR.", "normal");
 roadTypes.put("TR.L", "normal");
 roadTypes.put("TR.R", "normal");
 // TR. has four extra variants beyond L and R, and all of them map to normal.
 roadTypes.put("TR.SL", "normal");
 roadTypes.put("TR.SR", "normal");
 roadTypes.put("TR.HL", "normal");
 roadTypes.put("TR.HR", "normal");
 roadTypes.put("UT.", "normal");
 roadTypes.put("OR.", "origin");
 roadTypes.put("OR.L", "origin");
 roadTypes.put("OR.R", "origin");
 // The only key without a dot, yet it maps to origin like the OR. codes.
 roadTypes.put("M1", "origin");
 roadTypes.put("MR.", "merge");
 roadTypes.put("MR.L", "merge");
 roadTypes.put("MR.R", "merge");
 roadTypes.put("KS.", "keep");
 roadTypes.put("KS.L", "keep");
 roadTypes.put("KS.R", "keep");
 }

 /**
  * Returns the one instance built at class load; nothing in this class creates another, so every
  * caller reads and writes the same settings.
  */
 public static RoutingConfig getInstance() {
 return instance;
 }

 /**
  * Pairs an error-radius range with an ordered list of DistanceThreshold tiers. The outer class
  * writes maxErrorRadius and minErrorRadius directly, which Java permits for a nested class's
  * private fields, so the radii change without setters.
  */
 public static class OffRouteThreshold {
 private double maxErrorRadius;
 private double minErrorRadius;
 private Vector distanceThresholds;

 /**
  * Holds a heading margin and a distance, and no method here changes them after construction. The
  * constructor takes headingMargin first and distance second, the reverse of the field order, and
  * addDistanceThreshold passes its arguments through in that same order.
  */
 public static class DistanceThreshold {
 private double distance;
 private double headingMargin;

 public DistanceThreshold(double headingMargin, double distance) {
 this.distance = distance;
 this.headingMargin = headingMargin;
 }

 public double getDistance() {
 return distance;
 }

 public double getHeadingMargin() {
 return headingMargin;
 }

 @Override
 public String toString() {
 String string = "DistanceThreshold [distance=" + this.distance
 + ", headingMargin=" + this.headingMargin + "]";
 return string;
 }
 }

 /**
  * Starts with maxErrorRadius 55, minErrorRadius 40 and an empty tier list; both builders in the
  * outer class then overwrite the radii.
  */
 public OffRouteThreshold() {
 this.maxErrorRadius = DEFAULT_ROUTE_WIDTH;
 this.minErrorRadius = DEFAULT_MIN_SPEED;
 this.distanceThresholds = new Vector();
 }

 public double getMaxErrorRadius() {
 return maxErrorRadius;
 }

 // first value is the heading margin, second the distance
 public void addDistanceThreshold(double value1, double value2) {
 // Appends to the end, so tiers keep insertion order; duplicates are kept, and nothing sorts or
 // checks the values.
 this.distanceThresholds.addElement(new DistanceThreshold(value1,
 value2));
 }

 public double getMinErrorRadius() {
 return this.minErrorRadius;
 }

 /**
  * Returns the field's own Vector, so a caller that adds or removes elements changes the tiers
  * every later reader sees.
  */
 public Vector getDistanceThresholds() {
 return distanceThresholds;
 }

 @Override
 public String toString() {
 // Prints the tiers through Vector's toString, which calls each DistanceThreshold's toString in
 // turn.
 String string = "OffRouteThreshold [maxErrorRadius="
 + this.maxErrorRadius + ", minErrorRadius=" + minErrorRadius
 + ", distanceThresholds=" + distanceThresholds + "]";
 return string;
 }
 }

 private boolean simulating = false;

 /**
  * Starts at 2 and is read through getAverageDeviation and written through setDeviationRadius.
  */
 private double deviationRadius = 2;
 private double speedLimitTolerance = DEFAULT_DISTANCE_FACTOR;
 private double maxSpeedMargin = DEFAULT_ROUTE_WIDTH;
 private double minTurnAngle = DEFAULT_MAX_DISTANCE;
 private double headingTolerance = DEFAULT_HEADING;
 private double closeDistance = DEFAULT_LIMIT;
 private double mergeDistance = DEFAULT_SMALL_TOLERANCE;

 private RouteTransform[] profiles = DEFAULT_PROFILES;
 /**
  * Written only by setModeStandard (2) and setModeAdvanced (5); no setter here takes an arbitrary
  * value.
  */
 private int routingMode = DEFAULT_PASSES;
 private double searchRadius = DEFAULT_BUFFER;
 private int pathCount = DEFAULT_ROUTE_COUNT;
 private int offRouteIgnoreCount = DEFAULT_ROUTE_COUNT;
 private int gridSize = DEFAULT_SAMPLE_COUNT;
 private boolean useCache = DEFAULT_FLAG;

 private int retryLimit = DEFAULT_CAPACITY;

 private double decayFactor = DEFAULT_DECAY;
 private int warmupCount = DEFAULT_ALERT;

 private double bufferDistance = DEFAULT_WARN_SPEED;
 private double snapDistance = DEFAULT_WARN_ALT;
 private int pollInterval = DEFAULT_INTERVAL;
 private int priority = DEFAULT_STEP;
 private double gpsAccuracy = DEFAULT_SEARCH_RADIUS;
 /**
  * minSegmentLength (16) and maxSegmentLength (900) have independent setters, so nothing keeps the
  * minimum below the maximum.
  */
 private int minSegmentLength = 16;
 private int maxSegmentLength = 900;
 private int cacheSize = 8;
 private int threadCount = DEFAULT_SAMPLE_COUNT / 3;
 /**
  * Stored as a double seeded from DEFAULT_HEADING (45.0), though setTimeout takes an int;
  * createRouteSlot casts it back to int, so 45.0 reaches CameraProjection as 45.
  */
 private double timeout = DEFAULT_HEADING;
 private int widthLimit = 250;
 private int heightLimit = 400;
 private int tileSize = 1500;
 private double zoomFactor = DEFAULT_RANGE / 400;
 private int batchSize = DEFAULT_SAMPLE_COUNT / 5;
 private int bufferSize = 180;
 private boolean autoReroute = true;

 private double rerouteDistance = DEFAULT_FACTOR * 250;

 /**
  * 2 * 1 * 60 = 120. The next fields give rerouteTimeout 45 and alertInterval 180. All are plain
  * ints, and nothing here fixes a unit.
  */
 private int rerouteDelay = 2 * 1 * 60;
 private int rerouteTimeout = 1 * 45;
 private int alertDelay = 9;
 private int alertCount = 1;
 private int alertInterval = 3 * 1 * 60;
 private int announceDelay = 1000;
 private int announceCount = 5;

 private double warningDistance = DEFAULT_MIN_SPEED;

 private double warningSpeed = 500;
 private int maxAlerts = DEFAULT_CHUNKS;

 private double smoothing = DEFAULT_SMOOTHING;

 /**
  * Public, so callers can write it directly instead of using setMode. isDefaultMode compares this
  * field, while isModeOne and isModeThree compare navMode instead.
  */
 public short mode = 1;

 private boolean voiceEnabled = true;
 private double rangeMeters = DEFAULT_RANGE_METERS;
 
 /**
  * Both arrays start as the static defaults themselves, so editing an element of the array from
  * getLaneLabels or getLaneOffsets also edits LANE_LABELS or LANE_OFFSETS.
  */
 private String[] laneLabels = LANE_LABELS;
 private int[] laneOffsets = LANE_OFFSETS;
 private int laneCount = DEFAULT_BATCH;
 
 private int laneWidth = DEFAULT_WINDOW;
 
 private boolean debugMode = false;
 
 private boolean warnOnTurn = true;
 private boolean showMap = true;

 private int maxLength = DEFAULT_MAX_LENGTH;
 private int retryCount = DEFAULT_REPORT_INTERVAL;
 private int reportInterval = DEFAULT_RETRIES;
 private int minStepDuration = DEFAULT_MIN_STEP_DURATION;
 private double searchBound = DEFAULT_SEARCH_BOUND;
 private double cutoffDistance = DEFAULT_CUTOFF;

 private short routeType = 1;
 private boolean prepareAnnouncementEnabled = true;
 private double minimumSpeed = DEFAULT_MIN_SPEED_LIMIT;
 private boolean exactCoords = DEFAULT_FLAG;
 private double minCongestionLength = DEFAULT_MIN_CONGESTION_LENGTH;
 private int errorCode = 0;
 private boolean useTollRoads = DEFAULT_FLAG;
 private boolean useFerries = DEFAULT_FLAG;
 private boolean useHighways = DEFAULT_FLAG;
 private int updateInterval = DEFAULT_INTERVAL;
 private boolean simpleNames = true;
 private boolean compactOutput = DEFAULT_FLAG;
 /**
  * 0.08 * 8 gives 0.64, and precision below is 1 * 3 = 3.
  */
 private double resolution = 0.08 * 8;
 private int precision = 1 * 3;
 private boolean preferRoads = true;
 private boolean followRoads = true;
 private float speedWarningLevel = 2.235F;
 private boolean logEnabled = true;
 private int pendingCount = 0;
 private boolean offline = DEFAULT_FLAG;
 private int failureCount = 0;
 private float tolerance = 0;
 private boolean showTraffic = true;
 private boolean showTolls = true;
 private boolean showSpeedCams = true;
 private boolean showIncidents = true;
 private boolean showLanes = DEFAULT_FLAG;
 private boolean showSignage = DEFAULT_FLAG;
 private boolean showMilestones = true;

 private int navMode = 1;

 private double maxLookahead = DEFAULT_MAX_RANGE;

 /**
  * Six entries, all null until setRouteSlot, setCurrentRoute or createRouteSlot fills them; entry
  * 4 also tracks the current route.
  */
 private CameraProjection[] routeSlots = new CameraProjection[MAX_ROUTE_SLOTS];
 private int maxWaypoints = 5;
 private int segmentLimit = DEFAULT_SEGMENT_LIMIT;
 private int bufferWidth = DEFAULT_BUFFER_WIDTH;
 private int bufferHeight = DEFAULT_BUFFER_HEIGHT;
 private boolean gpsEnabled = true;
 private int stepCount = 5;

 private double minAnnouncementDistance = 20.0;
 private boolean recordTrack = true;
 private int stopCount = DEFAULT_CHECK_COUNT;
 private long updateTimeout = DEFAULT_DELAY_MS;
 private long retryDelay = DEFAULT_TIMEOUT_MS;
 /**
  * Seconds of GPS time after which a fix no longer counts as recent.
  */
 private long maxFixAge = DEFAULT_MAX_FIX_AGE;
 private double loopDistance = DEFAULT_FACTOR;
 private double maxDetour = 10000.0;
 private int detourCount = DEFAULT_CHUNKS;
 private double routeBuffer = 2000.0;
 private double shortcutDistance = 1000.0;
 private boolean allowUturns = true;
 private int laneLimit = DEFAULT_ALERT + 3;

 private double lanePenalty = DEFAULT_SAMPLE_COUNT / 2.0;
 private boolean useSatellite = DEFAULT_FLAG;
 private double headingAccuracy = 4.47;

 private String phoneticScheme = PHONETIC_SCHEMES;

 /**
  * Fields from here on have no initializer, so they start at the Java defaults of false, 0 or
  * null. offRouteThreshold in particular stays null until getOffRouteThreshold or
  * resetOffRouteThreshold builds one.
  */
 private boolean useSatelliteFlag;
 private String[] shortNames;
 private String[] longNames;
 private String[] altNames;
 private boolean rerouting;
 private OffRouteThreshold offRouteThreshold;
 /**
  * Starts null, and setNavigationListener simply replaces the reference.
  */
 private Scorer navigationListener;
 private boolean routeActive;
 private int routeSegments;
 private int completedSegments;
 private boolean hasTraffic;
 private boolean speaking;
 private CameraProjection currentRoute;

 /**
  * Both start at 0, which isLandscape treats as not yet set. Only setScreenSize writes them, and
  * it accepts only positive values.
  */
 private int screenWidth;
 private int screenHeight;

 public double getBufferDistance() {
 return bufferDistance;
 }

 /**
  * Private and empty, so the static instance is the only one and all of its state comes from the
  * field initializers above.
  */
 private RoutingConfig() {
 }

 /**
  * Replaces the stored threshold as a side effect and also returns it, which the lazy path in
  * getOffRouteThreshold relies on. The radii come out as 55 and 55 - 15 = 40. The six tiers pair
  * heading margins 5, 10, 15, 20, 30 and 40 with distances 95, 90, 55 + 10 = 65, 55, 55 - 5 = 50
  * and 55 - 10 = 45, so wider margins go with shorter distances.
  */
 private OffRouteThreshold buildDefaultOffRouteThreshold() {
 offRouteThreshold = new OffRouteThreshold();
 offRouteThreshold.maxErrorRadius = DEFAULT_ROUTE_WIDTH;
 // Rewrites the 40 the constructor already set, but as 55 - 15, so it follows
 // DEFAULT_CORRIDOR_WIDTH rather than DEFAULT_MIN_SPEED.
 offRouteThreshold.minErrorRadius = DEFAULT_CORRIDOR_WIDTH- 3 * 5;
 offRouteThreshold.addDistanceThreshold(DEFAULT_SMALL_TOLERANCE,
 95.0);
 offRouteThreshold.addDistanceThreshold(5 * 2,
 90.0);
 offRouteThreshold.addDistanceThreshold(5 * 3,
 DEFAULT_ROUTE_WIDTH + 2 * 5);
 offRouteThreshold.addDistanceThreshold(5 * 4,
 DEFAULT_ROUTE_WIDTH);
 offRouteThreshold.addDistanceThreshold(5 * 6,
 DEFAULT_ROUTE_WIDTH - 1 * 5);
 offRouteThreshold.addDistanceThreshold(5 * 8,
 DEFAULT_ROUTE_WIDTH -  2 * 5);

 return offRouteThreshold;
 }

 public void setHeadingAccuracy(double headingAccuracy) {
 this.headingAccuracy = headingAccuracy;
 }

 public void setLaneWidth(int laneWidth) {
 this.laneWidth = laneWidth;
 }

 public void setOffline(boolean offline) {
 this.offline = offline;
 }

 public double getSnapDistance() {
 return snapDistance;
 }

 public void setWarningDistance(double warningDistance) {
 this.warningDistance = warningDistance;
 }

 public void setReportInterval(int reportInterval) {
 this.reportInterval = reportInterval;
 }

 public void setUseSatellite(boolean useSatellite) {
 this.useSatellite = useSatellite;
 }

 public int getPollInterval() {
 return pollInterval;
 }

 public void setMaxLookahead(double maxLookahead) {
 this.maxLookahead = maxLookahead;
 }

 public void setRetryCount(int retryCount) {
 this.retryCount = retryCount;
 }

 public void setHasTraffic(boolean hasTraffic) {
 this.hasTraffic = hasTraffic;
 }

 public int getPriority() {
 return priority;
 }

 public void setErrorCode(int errorCode) {
 this.errorCode = errorCode;
 }

 public void setSpeaking(boolean speaking) {
 this.speaking = speaking;
 }

 public double getSearchRadius() {
 return searchRadius;
 }

 public void setUpdateInterval(int updateInterval) {
 this.updateInterval = updateInterval;
 }

 public void setExactCoords(boolean exactCoords) {
 this.exactCoords = exactCoords;
 }

 public int getMinSegmentLength() {
 return minSegmentLength;
 }

 public void setPrecision(int precision) {
 this.precision = precision;
 }

 public int getMaxSegmentLength() {
 return maxSegmentLength;
 }

 public void setRouteSegments(int routeSegments) {
 this.routeSegments = routeSegments;
 }

 public int getCacheSize() {
 return cacheSize;
 }

 public void setNavMode(int navMode) {
 this.navMode = navMode;
 }

 public int getThreadCount() {
 return threadCount;
 }

 public void setCompletedSegments(int completedSegments) {
 this.completedSegments = completedSegments;
 }

 public double getTimeout() {
 return timeout;
 }

 public void setMaxWaypoints(int maxWaypoints) {
 this.maxWaypoints = maxWaypoints;
 }

 public int getWidthLimit() {
 return widthLimit;
 }

 public void setSegmentLimit(int segmentLimit) {
 // Clamps negatives to zero, so setSegmentLimit(-7) stores 0; other values, however large, are
 // stored as given.
 this.segmentLimit = Math.max(0, segmentLimit);
 }

 public int getHeightLimit() {
 return heightLimit;
 }

 public void setBufferWidth(int bufferWidth) {
 this.bufferWidth = bufferWidth;
 }

 public int getTileSize() {
 return tileSize;
 }

 public void setBufferHeight(int bufferHeight) {
 this.bufferHeight = bufferHeight;
 }

 public double getZoomFactor() {
 return zoomFactor;
 }

 public void setStopCount(int stopCount) {
 this.stopCount = stopCount;
 }

 public int getBatchSize() {
 return batchSize;
 }

 public void setDetourCount(int detourCount) {
 this.detourCount = detourCount;
 }

 public int getBufferSize() {
 return bufferSize;
 }

 public void setPendingCount(int pendingCount) {
 this.pendingCount = pendingCount;
 }

 public void setFailureCount(int failureCount) {
 this.failureCount = failureCount;
 }

 public boolean isAutoReroute() {
 return autoReroute;
 }

 public double getRerouteDistance() {
 return rerouteDistance;
 }

 public void setLaneLimit(int laneLimit) {
 this.laneLimit = laneLimit;
 }

 public int getRerouteDelay() {
 return rerouteDelay;
 }

 /**
  * Mode 0 gives a bare threshold with radii 55 and 30 and no tiers; any other value, negative ones
  * included, rebuilds the full default. The parameter shadows the mode field, so that field is
  * neither read nor changed here.
  */
 public void resetOffRouteThreshold(int mode) {
 if (mode == 0) {
 this.offRouteThreshold = new OffRouteThreshold();
 // After this branch, getOffRouteThreshold returns this empty-tier object instead of building
 // defaults, because the field is no longer null.
 this.offRouteThreshold.maxErrorRadius = DEFAULT_ROUTE_WIDTH;
 this.offRouteThreshold.minErrorRadius = 30.0;
 } else {
 buildDefaultOffRouteThreshold();
 }
 }

 public int getRerouteTimeout() {
 return rerouteTimeout;
 }

 public int getAlertDelay() {
 return alertDelay;
 }

 public int getAlertCount() {
 return alertCount;
 }

 public int getAlertInterval() {
 return alertInterval;
 }

 public int getAnnounceDelay() {
 return announceDelay;
 }

 public int getAnnounceCount() {
 return announceCount;
 }

 public double getWarningSpeed() {
 return warningSpeed;
 }

 /**
  * Returns null both for an index outside 0 to 5 and for an empty slot, so the result alone cannot
  * tell the two apart. Negative bytes can be passed and are rejected here.
  */
 public CameraProjection getRouteSlot(byte slot) {
 if (slot < 0 || slot >= 6) {
 return null;
 }
 return routeSlots[slot];
 }

 /**
  * Out-of-range indices are ignored without notice. Writing slot 4 here replaces what
  * setCurrentRoute placed there but leaves currentRoute unchanged, so the two can differ
  * afterwards.
  */
 public void setRouteSlot(byte slot, CameraProjection value) {
 if (slot < 0 || slot >= 6) {
 return;
 }
 routeSlots[slot] = value;
 }

 public void setSpeedLimitToleranceValue(double speedLimitTolerance) {
 this.speedLimitTolerance = speedLimitTolerance;
 }

 public void setSpeedWarningLevel(float speedWarningLevel) {
 // Zero is accepted, and only strictly negative values throw, leaving the field unchanged. NaN
 // also passes, since any comparison with NaN is false.
 if (speedWarningLevel < 0) {
 throw new IllegalArgumentException("Speeding warning level less zero.");
 }
 this.speedWarningLevel = speedWarningLevel;
 }

 public void setPathCount(int pathCount) {
 this.pathCount = pathCount;
 }

 /**
  * Both dimensions must be positive. If either is zero or negative, the message is logged as an
  * error and then thrown, and neither field changes. For example, (480, 0) throws, while (800,
  * 480) logs info, stores both values and makes isLandscape return true.
  */
 public void setScreenSize(int width, int height) {
 if (width <= 0 || height <= 0) {
 String message = "Wrong screen dimensions set."
 + " ScreenWidth=" + width + " ScreenHeight=" + height;
 DebugLog.logUiError(message);
 throw new IllegalArgumentException(message);
 }

 DebugLog.logUiInfo("Screen dimensions updated."
 + " width=" + width + " height=" + height);
 this.screenWidth = width;
 this.screenHeight = height;
 }

 public void setUpdateTimeout(long updateTimeout) {
 this.updateTimeout = updateTimeout;
 }

 public void setPhoneticScheme(String phoneticScheme) {
 this.phoneticScheme = phoneticScheme;
 }

 /**
  * Assigns the static table through this, so it replaces the map for the whole class; getRoadTypes
  * then returns the new map, or null if null was passed.
  */
 public void setRoadTypes(Hashtable roadTypes) {
 this.roadTypes = roadTypes;
 }

 // the current route also occupies route slot 4
 public void setCurrentRoute(CameraProjection currentRoute) {
 // Writing the field and the slot together keeps getCurrentRoute and getRouteSlot(4) in step, and
 // a null argument clears both.
 this.currentRoute = currentRoute;
 this.routeSlots[MAX_ROUTE_SLOTS - 2] = currentRoute;
 }

 public void setNavigationListener(Scorer navigationListener) {
 this.navigationListener = navigationListener;
 }

 public void setRouteType(short routeType) {
 this.routeType = routeType;
 }

 public void setUseCache(boolean useCache) {
 this.useCache = useCache;
 }

 public void setLaneOffsets(int[] laneOffsets) {
 this.laneOffsets = laneOffsets;
 }

 public void setLaneLabels(String[] laneLabels) {
 this.laneLabels = laneLabels;
 }

 public void setProfiles(RouteTransform[] profiles) {
 this.profiles = profiles;
 }

 public boolean isSimpleNames() {
 return simpleNames;
 }

 public boolean isCompactOutput() {
 return compactOutput;
 }

 public int getPrecision() {
 return precision;
 }

 public double getResolution() {
 return resolution;
 }

 public Scorer getNavigationListener() {
 return navigationListener;
 }

 public boolean isSimulating() {
 return simulating;
 }

 public boolean isShowTraffic() {
 return showTraffic;
 }

 public boolean isShowTolls() {
 return showTolls;
 }

 public boolean isShowSpeedCams() {
 return showSpeedCams;
 }

 public boolean isShowIncidents() {
 return showIncidents;
 }

 public boolean isShowLanes() {
 return showLanes;
 }

 public boolean isShowSignage() {
 return showSignage;
 }

 public boolean isShowMilestones() {
 return showMilestones;
 }

 public CameraProjection getCurrentRoute() {
 return currentRoute;
 }

 public boolean isRouteActive() {
 return routeActive;
 }

 public int getRouteSegments() {
 return routeSegments;
 }

 public int getNavMode() {
 return navMode;
 }

 /**
  * Tests navMode, not mode. navMode starts at 1, so for a fresh instance isModeOne is true and
  * this is false.
  */
 public boolean isModeThree() {
 return navMode == 3;
 }

 public boolean isModeOne() {
 return navMode == 1;
 }

 public int getCompletedSegments() {
 return completedSegments;
 }

 /**
  * Zero segments report 1.0, which treats an empty route as complete and avoids division by zero.
  * Otherwise the result is completed over total as a double, so 3 of 12 gives 0.25. Nothing clamps
  * it, so completed above total yields more than 1.0.
  */
 public double getRouteRatio() {
 if (this.routeSegments == 0) {
 return 1.0;
 }
 return this.completedSegments / (double) this.routeSegments;
 }

 public int getMaxWaypoints() {
 return maxWaypoints;
 }

 public int getSegmentLimit() {
 return segmentLimit;
 }

 /**
  * False until setScreenSize has stored positive sizes, and also false for a square screen because
  * the test is strictly greater; 800 by 480 gives true and 480 by 800 gives false.
  */
 public boolean isLandscape() {
 if (this.screenWidth <= 0 || this.screenHeight <= 0) {
 return false;
 }
 return this.screenWidth > this.screenHeight;
 }

 public int getBufferWidth() {
 return bufferWidth;
 }

 public int getBufferHeight() {
 return bufferHeight;
 }

 public int getMaxAlerts() {
 return maxAlerts;
 }

 public double getSmoothing() {
 return smoothing;
 }

 public boolean getDebugMode() {
 return debugMode;
 }

 public boolean isVoiceEnabled() {
 return voiceEnabled;
 }

 public double getRangeMeters() {
 return rangeMeters;
 }

 public int getLaneCount() {
 return laneCount;
 }

 public int getLaneWidth() {
 return laneWidth;
 }

public boolean isTurnAnnouncementEnabled() {
    return warnOnTurn;
  }

  public boolean isShowMap() {
    return showMap;
  }

public int getMaxLength() {
    return maxLength;
  }

  /**
   * Returns reportInterval, the field setReportInterval writes, which starts at 180000.
   */
  public int getQueryInterval() {
    return reportInterval;
  }

  /**
   * Starts at 3, from DEFAULT_REPORT_INTERVAL.
   */
  public int getRetryCount() {
    return retryCount;
  }

  public int getMinStepDuration() {
    return minStepDuration;
  }

  public double getSearchBound() {
    return searchBound;
  }

  /**
   * Returns cutoffDistance, which starts at 1609.0.
   */
  public double getAnnounceDistance() {
    return cutoffDistance;
  }

   public double getMinimumSpeed() {
    return minimumSpeed;
  }

  public double getMinCongestionLength() {
    return minCongestionLength;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public short getRouteType() {
    return routeType;
  }

public short getMode() {
    return mode;
  }

  public boolean isPrepareAnnouncementEnabled() {
    return prepareAnnouncementEnabled;
  }

  public double getAverageDeviation() {
    return deviationRadius;
  }

  public boolean isUseTollRoads() {
    return useTollRoads;
  }

  public boolean isUseFerries() {
    return useFerries;
  }

  public boolean isUseHighways() {
    return useHighways;
  }

  public int getUpdateInterval() {
    return updateInterval;
  }

  // builds a new route request for the slot and stores it if the slot is still empty
  public CameraProjection createRouteSlot(byte slotIndex) {
 // Indices outside 0 to 5 return null before anything is built.
 if (slotIndex < 0 || slotIndex >= MAX_ROUTE_SLOTS) {
 return null;
 }
 int limit = 0;
 // Even slots take widthLimit (250 by default) and odd slots take heightLimit (400). Because the
 // index is already 0 to 5, limit never stays 0. With defaults, slot 3 builds
 // CameraProjection(400, 1500, 45).
 switch (slotIndex) {
 case 0:
 case 2:
 case 4:
 limit = widthLimit;
 break;
 case 1:
 case 3:
 case 5:
 limit = heightLimit;
 break;
 }
 CameraProjection route;
 // An IllegalArgumentException from the constructor becomes a null result and leaves the slot
 // untouched; any other exception propagates to the caller.
 try {
 route = new CameraProjection(limit, tileSize, (int) timeout);
 } catch (IllegalArgumentException e) {
 route = null;
 }
 // An occupied slot is kept, yet the new object is still returned, so the result may not be the
 // object in the slot; getRouteSlot gives the stored one.
 if (this.routeSlots[slotIndex] == null && route != null) {
 this.routeSlots[slotIndex] = route;
 }
 return route;
 }

 public void setMaxSpeedMarginValue(double maxSpeedMargin) {
 this.maxSpeedMargin = maxSpeedMargin;
 }

 public void setTolerance(float tolerance) {
 this.tolerance = tolerance;
 }

 public void setGridSize(int gridSize) {
 this.gridSize = gridSize;
 }

 public void setRetryDelay(long retryDelay) {
 this.retryDelay = retryDelay;
 }

 public void setMode(short mode) {
 this.mode = mode;
 }

 public void setRerouting(boolean rerouting) {
 this.rerouting = rerouting;
 }

 public void setAltNames(String[] altNames) {
 this.altNames = altNames;
 }

 /**
  * Compares the public mode field, which starts at 1, so this is true for a fresh instance.
  */
 public boolean isDefaultMode() {
 return mode == 1;
 }

 /**
  * Builds the default on the first call and stores it, then returns that same object on later
  * calls. Its tiers can still be altered through getDistanceThresholds.
  */
 public OffRouteThreshold getOffRouteThreshold() {
 if (this.offRouteThreshold == null) {
 return buildDefaultOffRouteThreshold();
 }
 return this.offRouteThreshold;
 }

 public boolean hasTrafficFlag() {
 return hasTraffic;
 }

 /**
  * The negation of showTraffic, so it changes with setShowTraffic; it does not read hasTraffic.
  */
 public boolean isTrafficDisabled() {
 return !showTraffic;
 }

 public double getWarningDistance() {
 return warningDistance;
 }

 public boolean isSpeakingFlag() {
 return speaking;
 }

 /**
  * Returns maxLookahead, which starts at 8045.0 and changes only through setMaxLookahead.
  */
 public double getCurrentMaxLookahead() {
 return this.maxLookahead;
 }

 public String getPhoneticScheme() {
 return phoneticScheme;
 }

 public boolean isExactCoords() {
 return exactCoords;
 }

 public boolean isRecordTrack() {
 return recordTrack;
 }

 public int getStopCount() {
 return stopCount;
 }

 public long getUpdateTimeout() {
 return updateTimeout;
 }

 public long getRetryDelay() {
 return retryDelay;
 }

 public long getMaxFixAge() {
 return maxFixAge;
 }

 public double getLoopDistance() {
 return loopDistance;
 }

 public double getMaxDetour() {
 return maxDetour;
 }

 public int getDetourCount() {
 return detourCount;
 }

 public double getRouteBuffer() {
 return routeBuffer;
 }

 public double getShortcutDistance() {
 return shortcutDistance;
 }

 public boolean isAllowUturns() {
 return allowUturns;
 }

 public boolean isUseSatelliteFlag() {
 return useSatelliteFlag;
 }

 public boolean isGpsEnabled() {
 return gpsEnabled;
 }

 public boolean isPreferRoads() {
 return preferRoads;
 }

 public boolean isFollowRoads() {
 return followRoads;
 }

 public boolean isLogEnabled() {
 return logEnabled;
 }

 public float getSpeedWarningLevel() {
 return speedWarningLevel;
 }

 public int getPendingCount() {
 return pendingCount;
 }

 public boolean isOffline() {
 return offline;
 }

 public int getFailureCount() {
 return failureCount;
 }

 public float getTolerance() {
 return tolerance;
 }

 public double getGpsAccuracy() {
 return gpsAccuracy;
 }

 public int getLaneLimit() {
 return laneLimit;
 }

 public double getLanePenalty() {
 return lanePenalty;
 }

 public boolean isUseSatellite() {
 return useSatellite;
 }

 /**
  * Returns the static map itself, so edits made through it affect every reader.
  */
 public Hashtable getRoadTypes() {
 return roadTypes;
 }

 public double getHeadingAccuracy() {
 return headingAccuracy;
 }

 public void setMinTurnAngle(double minTurnAngle) {
 this.minTurnAngle = minTurnAngle;
 }

 public void setStepCount(int stepCount) {
 this.stepCount = stepCount;
 }

 public void setAutoReroute(boolean autoReroute) {
 this.autoReroute = autoReroute;
 }

 public void setShortNames(String[] shortNames) {
 this.shortNames = shortNames;
 }

 public int[] getLaneOffsets() {
 return laneOffsets;
 }

 public void setHeadingTolerance(double headingTolerance) {
 this.headingTolerance = headingTolerance;
 }

 public void setRetryLimit(int retryLimit) {
 this.retryLimit = retryLimit;
 }

 public void setVoiceEnabled(boolean voiceEnabled) {
 this.voiceEnabled = voiceEnabled;
 }

 public void setLongNames(String[] longNames) {
 this.longNames = longNames;
 }

 public String[] getLaneLabels() {
 return laneLabels;
 }

 public int getWarmupCount() {
 return warmupCount;
 }

 public void setCloseDistance(double closeDistance) {
 this.closeDistance = closeDistance;
 }

 public void setWarmupCount(int warmupCount) {
 this.warmupCount = warmupCount;
 }

 public void setPrepareAnnouncementEnabled(boolean prepareAnnouncementEnabled) {
 this.prepareAnnouncementEnabled = prepareAnnouncementEnabled;
 }

 public double getSpeedLimitTolerance() {
 return this.speedLimitTolerance;
 }

 public void setMergeDistance(double mergeDistance) {
 this.mergeDistance = mergeDistance;
 }

 public void setPollInterval(int pollInterval) {
 this.pollInterval = pollInterval;
 }

 public void setUseTollRoads(boolean useTollRoads) {
 this.useTollRoads = useTollRoads;
 }

 public double getMaxSpeedMargin() {
 return maxSpeedMargin;
 }

 public void setMinAnnouncementDistance(double minAnnouncementDistance) {
 this.minAnnouncementDistance = minAnnouncementDistance;
 }

 public void setPriority(int priority) {
 this.priority = priority;
 }

 public void setUseFerries(boolean useFerries) {
 this.useFerries = useFerries;
 }

 public double getMinTurnAngle() {
 return minTurnAngle;
 }

 public void setDecayFactor(double decayFactor) {
 this.decayFactor = decayFactor;
 }

 public void setMinSegmentLength(int minSegmentLength) {
 this.minSegmentLength = minSegmentLength;
 }

 public void setUseHighways(boolean useHighways) {
 this.useHighways = useHighways;
 }

 public double getHeadingTolerance() {
 return headingTolerance;
 }

 public void setBufferDistance(double bufferDistance) {
 this.bufferDistance = bufferDistance;
 }

 public void setMaxSegmentLength(int maxSegmentLength) {
 this.maxSegmentLength = maxSegmentLength;
 }

 public void setSimpleNames(boolean simpleNames) {
 this.simpleNames = simpleNames;
 }

 public double getCloseDistance() {
 return closeDistance;
 }

 public void setSnapDistance(double snapDistance) {
 this.snapDistance = snapDistance;
 }

 public void setCacheSize(int cacheSize) {
 this.cacheSize = cacheSize;
 }

 public void setCompactOutput(boolean compactOutput) {
 this.compactOutput = compactOutput;
 }

 public double getMergeDistance() {
 return mergeDistance;
 }

 public void setSearchRadius(double searchRadius) {
 this.searchRadius = searchRadius;
 }

 public void setThreadCount(int threadCount) {
 this.threadCount = threadCount;
 }

 public void setSimulating(boolean simulating) {
 this.simulating = simulating;
 }

 public void setZoomFactor(double zoomFactor) {
 this.zoomFactor = zoomFactor;
 }

 /**
  * Widens the int into the double field, so no fractional timeout can be set through this method.
  */
 public void setTimeout(int timeout) {
 this.timeout = timeout;
 }

 public void setShowTraffic(boolean showTraffic) {
 this.showTraffic = showTraffic;
 }

 public RouteTransform[] getProfiles() {
 return profiles;
 }

 /**
  * Stores 0 + 2 = 2, the same value routingMode starts with.
  */
 public void setModeStandard() {
 this.routingMode = MODE_NONE + 2;
 }

 public void setRerouteDistance(double rerouteDistance) {
 this.rerouteDistance = rerouteDistance;
 }

 public void setWidthLimit(int widthLimit) {
 this.widthLimit = widthLimit;
 }

 public void setShowTolls(boolean showTolls) {
 this.showTolls = showTolls;
 }

 /**
  * Stores 0 + 5 = 5; only setModeStandard moves it back to 2.
  */
 public void setModeAdvanced() {
 this.routingMode = MODE_NONE + 5;
 }

 public void setWarningSpeed(double warningSpeed) {
 this.warningSpeed = warningSpeed;
 }

 public void setHeightLimit(int heightLimit) {
 this.heightLimit = heightLimit;
 }

 public void setShowSpeedCams(boolean showSpeedCams) {
 this.showSpeedCams = showSpeedCams;
 }

 public int getRoutingMode() {
 return routingMode;
 }

 public void setSmoothing(double smoothing) {
 this.smoothing = smoothing;
 }

 public void setTileSize(int tileSize) {
 this.tileSize = tileSize;
 }

 public void setShowIncidents(boolean showIncidents) {
 this.showIncidents = showIncidents;
 }

 public int getPathCount() {
 return pathCount;
 }

 /**
  * How many off-route fixes in a row are ignored before a recalculation is requested.
  */
 public int getOffRouteIgnoreCount() {
 return offRouteIgnoreCount;
 }

 /**
  * Stored as given, with no lower bound; the starting value is 2.
  */
 public void setOffRouteIgnoreCount(int offRouteIgnoreCount) {
 this.offRouteIgnoreCount = offRouteIgnoreCount;
 }

 public void setRangeMeters(double rangeMeters) {
 this.rangeMeters = rangeMeters;
 }

 public void setBatchSize(int batchSize) {
 this.batchSize = batchSize;
 }

 public void setShowLanes(boolean showLanes) {
 this.showLanes = showLanes;
 }

 public int getGridSize() {
 return gridSize;
 }

 public void setMinimumSpeed(double minimumSpeed) {
 this.minimumSpeed = minimumSpeed;
 }

 public void setBufferSize(int bufferSize) {
 this.bufferSize = bufferSize;
 }

 public void setShowSignage(boolean showSignage) {
 this.showSignage = showSignage;
 }

 public void setMinCongestionLength(double minCongestionLength) {
 this.minCongestionLength = minCongestionLength;
 }

 public void setRerouteDelay(int rerouteDelay) {
 this.rerouteDelay = rerouteDelay;
 }

 public void setShowMilestones(boolean showMilestones) {
 this.showMilestones = showMilestones;
 }

 public boolean isUseCache() {
 return useCache;
 }

 public int getStepCount() {
 return stepCount;
 }

 public void setDeviationRadius(double deviationRadius) {
 this.deviationRadius = deviationRadius;
 }

 public void setRerouteTimeout(int rerouteTimeout) {
 this.rerouteTimeout = rerouteTimeout;
 }

 public void setRouteActive(boolean routeActive) {
 this.routeActive = routeActive;
 }

 public double getMinAnnouncementDistance() {
 return minAnnouncementDistance;
 }

 public void setResolution(double resolution) {
 this.resolution = resolution;
 }

 public void setAlertDelay(int alertDelay) {
 this.alertDelay = alertDelay;
 }

 public void setRecordTrack(boolean recordTrack) {
 this.recordTrack = recordTrack;
 }

 public void setLoopDistance(double loopDistance) {
 this.loopDistance = loopDistance;
 }

 public void setAlertCount(int alertCount) {
 this.alertCount = alertCount;
 }

 public void setAllowUturns(boolean allowUturns) {
 this.allowUturns = allowUturns;
 }

 public String[] getAltNames() {
 return altNames;
 }

 public void setMaxDetour(double maxDetour) {
 this.maxDetour = maxDetour;
 }

 public void setAlertInterval(int alertInterval) {
 this.alertInterval = alertInterval;
 }

 /**
  * Writes useSatelliteFlag, which is separate from the useSatellite field set by setUseSatellite.
  * The two booleans are independent and both start false.
  */
 public void setUseSatelliteFlag(boolean useSatelliteFlag) {
 this.useSatelliteFlag = useSatelliteFlag;
 }

 public boolean isRerouting() {
 return rerouting;
 }

 public void setRouteBuffer(double routeBuffer) {
 this.routeBuffer = routeBuffer;
 }

 public void setAnnounceDelay(int announceDelay) {
 this.announceDelay = announceDelay;
 }

 public void setGpsEnabled(boolean gpsEnabled) {
 this.gpsEnabled = gpsEnabled;
 }

 public String[] getShortNames() {
 return shortNames;
 }

 public void setShortcutDistance(double shortcutDistance) {
 this.shortcutDistance = shortcutDistance;
 }

 public void setAnnounceCount(int announceCount) {
 this.announceCount = announceCount;
 }

 public void setPreferRoads(boolean preferRoads) {
 this.preferRoads = preferRoads;
 }

 public String[] getLongNames() {
 return longNames;
 }

 public int getRetryLimit() {
 return retryLimit;
 }

 public void setGpsAccuracy(double gpsAccuracy) {
 this.gpsAccuracy = gpsAccuracy;
 }

 public void setMaxAlerts(int maxAlerts) {
 this.maxAlerts = maxAlerts;
 }

 public void setFollowRoads(boolean followRoads) {
 this.followRoads = followRoads;
 }

 public double getDecayFactor() {
 return decayFactor;
 }

 public void setLanePenalty(double lanePenalty) {
 this.lanePenalty = lanePenalty;
 }

 /**
  * Stored without checking it against the length of laneLabels or laneOffsets; it starts at 8,
  * which matches their default eight entries.
  */
 public void setLaneCount(int laneCount) {
 this.laneCount = laneCount;
 }

 public void setLogEnabled(boolean logEnabled) {
 this.logEnabled = logEnabled;
 }
}
