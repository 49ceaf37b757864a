/*
 * Keeps process-wide switches in static fields: numbered flags with defaults, one text label, and
 * groups of alias names copied from flags one, four and five. loadFlags asks the NativeBridge for
 * each known id and keeps the current value of any id the bridge rejects with
 * IllegalArgumentException. It then refreshes the aliases, so callers see loaded values in the
 * aliases only after loadFlags has returned.
 */
package evridor.sdk;

public final class FeatureFlags {
    /**
     * Defaults stay in force until loadFlags succeeds for that id; flagOne and flagTwenty start
     * true and the others start false.
     */
    public static boolean flagOne = true;
    public static boolean flagTwo;
    public static boolean flagThree;
    public static boolean flagFour;
    public static boolean flagFive;
    public static boolean flagSix;
    public static boolean flagTen;
    public static boolean flagTwenty = true;
    public static boolean flagThirtyTwo;

    /**
     * Replaced only by a non-empty reply for id 16; a null or empty reply keeps the current text.
     */
    public static String label = "AB";

    // The names callers read: each named flag follows the numbered flag of its id (1 debug output,
    // 4 QA and analytics logging, 5 position logging) and is set again whenever that one is loaded.
    public static boolean debugEnabled, debugLogging, loggingEnabled, verboseLogging, logging, logEnabled,
            traceEnabled, debugStats, debugTiles, debugCache, cacheLogging, debugSegmentTiles, DEBUG, VERBOSE_LOGGING;
    public static boolean analyticsEnabled, analyticsLogging, tracing, metricsEnabled, eventLogEnabled, apiLogging,
            navTraceEnabled, notifyOnStop;
    public static boolean locationLogging;
    // Set by the app's QA and developer options; off otherwise.
    public static boolean qaLoggingEnabled, qaLoggingVerbose, collectStats, statsEnabled, memoryMonitoringEnabled,
            cachingDisabled, preloadAnalyticsEnabled, translationEnabled, skipUploadWhenRoaming, omitTokenPrefix;

    static {
        // Runs at class load so the aliases match the defaults before any load. With flagOne true,
        // every debug alias starts true, and with flagFour false, the analytics group starts
        // false.
        applyNamedFlags();
    }

    /**
     * The aliases are plain copies, not views, so a later change to flagOne alone leaves them at
     * the old value until this runs again.
     */
    private static void applyNamedFlags() {
        debugEnabled = debugLogging = loggingEnabled = verboseLogging = logging = logEnabled = traceEnabled = debugStats
                = debugTiles = debugCache = cacheLogging = debugSegmentTiles = DEBUG = VERBOSE_LOGGING = flagOne;
        analyticsEnabled = analyticsLogging = tracing = metricsEnabled = eventLogEnabled = apiLogging = navTraceEnabled
                = notifyOnStop = flagFour;
        locationLogging = flagFive;
    }

    public static void loadFlags(NativeBridge api) {
        // Ids to request. Each id writes only its own field, so the order decides only the
        // sequence of bridge calls. Id 16 fills label rather than a flag.
        int[] fflags = new int[]{1, 2, 6, 4, 10, 16, 5, 20, 32 , 3};

        for (int flag : fflags) {
            loadFlag(api, flag);
        }
        applyNamedFlags();
    }

    private static void loadFlag(NativeBridge api, int fflag) {
        switch (fflag) {
            case 1:
                // Each case catches IllegalArgumentException and does nothing, so a rejected id
                // leaves its field at the previous value.
                try {
                    flagOne = api.isEnabled(1);
                    // DebugLog.enabled is set here and not in applyNamedFlags, so it changes only
                    // when id 1 loads without an exception.
                    DebugLog.enabled = flagOne;
                } catch (IllegalArgumentException exception) {
                }
                break;

            case 2:
                try {
                    flagTwo = api.isEnabled(2);
                } catch (IllegalArgumentException exception) {
                }
                break;

            case 3:
                try {
                    flagThree = api.isEnabled(3);
                } catch (IllegalArgumentException exception) {
                }
                break;

            case 4:
                try {
                    flagFour = api.isEnabled(4);
                } catch (IllegalArgumentException exception) {
                }
                break;

            case 5:
                try {
                    flagFive = api.isEnabled(5);
                } catch (IllegalArgumentException exception) {
                }
                break;

            case 6:
                try {
                    flagSix = api.isEnabled(6);
                } catch (IllegalArgumentException exception) {
                }
                break;

            case 10:
                try {
                    flagTen = api.isEnabled(10);
                } catch (IllegalArgumentException exception) {
                }
                break;

            case 16:
                try {
                    // Id 16 reads text through getErrorMessage instead of isEnabled.
                    String ret = api.getErrorMessage(16);
                    if (ret != null && ret.length() > 0) {
                        label = ret;
                    }
                } catch (IllegalArgumentException exception) {
                }
                break;

            case 20:
                try {
                    flagTwenty = api.isEnabled(20);
                } catch (IllegalArgumentException exception) {
                }
                break;

            case 32:
                try {
                    flagThirtyTwo = api.isEnabled(32);
                } catch (IllegalArgumentException exception) {
                }
                break;

            // Ids without a case are ignored.
            default:
                break;
        }
    }

}
