/*
 * Collects debug-only developer tools behind a menu handler and a "Dev Tools" list dialog, and
 * both lead into static helpers. showDevToolsDialog lists label strings, and a tap passes the
 * tapped text to runDevTool, which matches it against the same label constants; handleMenuItem
 * instead dispatches on menu item ids. The helpers flip static debug flags in other classes, open
 * debug activities, edit float preferences, send or clear the files in
 * CrashReporter.CRASH_LOG_DIR, and drive the QA log upload. FPS monitoring counts pre-draw passes
 * per label in the shared loggers map between startFpsMonitor and stopFpsMonitor, gated by a
 * persisted on/off flag.
 */
package com.jalnetec.app.nexgen.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.jalnetec.app.nexgen.CrashReporter;
import com.jalnetec.app.nexgen.NexgenApplication;
import com.jalnetec.app.nexgen.constants.Constants;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.core.controller.EmulatedGpsThread;
import com.jalnetec.app.nexgen.favorites.route.ResultSession;
import com.jalnetec.app.nexgen.favorites.route.SuperFavoriteControl;
import com.jalnetec.app.nexgen.debug.AppRateSettingActivity;
import com.jalnetec.app.nexgen.debug.GPSChooseActivity;
import com.jalnetec.app.nexgen.debug.InternalFileManager;
import com.jalnetec.app.nexgen.features.FeatureGate;
import com.jalnetec.app.nexgen.qalog.NativeQALogController;
import com.jalnetec.app.nexgen.qalog.NoOpQALogUploadListener;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.alvedor.Generic.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utilities for debugging
 */
public final class DevTools {
    /**
     * Log tag used by the FPS summary and by its file-write warnings.
     */
    public static final String TAG = "DebugUtils";
    /**
     * Comma-separated recipient list; runDevTool passes it whole to EmailSender.send, while
     * sendCrashLogs splits it on commas into an array.
     */
    private static final String recipients = "qa.one@mail.example,qa.two@mail.example,qa.three@mail.example";

    /**
     * Menu ids compared against MenuItem.getItemId in handleMenuItem; Menu.NONE is 0, so the first
     * four ids resolve to 1, 2, 4 and 8.
     */
    private static final int MENU_RESERVED_0 = Menu.NONE;
    private static final int MENU_CRASH_LOG = MENU_RESERVED_0 + 1;
    private static final int MENU_CHANGE_GPS_FILE = MENU_RESERVED_0 + 2;
    private static final int MENU_CLEAR_CRASH_LOG = MENU_RESERVED_0 + 4;
    private static final int MENU_VIEW_CRASH_LOG = MENU_RESERVED_0 + 8;
    private static final int MENU_TOGGLE_FPS = 50;
    private static final int MENU_RESERVED_7 = 7;
    private static final int MENU_RESERVED_100 = 100;
    private static final int MENU_RESERVED_296 = 296;
    private static final int MENU_SHOW_HIDE_DEBUG = 297;
    private static boolean unusedFlag;

    /**
     * Key for the persisted FPS-logging flag inside the PREFS_NAME preferences file;
     * loadFpsLoggingState and saveFpsLoggingState must use this same key string.
     */
    private static final String PREF_FPS_STATE = "anmation-fps-recording-state";
    private static final String PREFS_NAME = "com.nexgen.debug.preference";

    /**
     * These labels are both the dialog text and the dispatch keys: showDevToolsDialog displays
     * them and runDevTool compares the tapped text with equals, so changing a constant changes
     * both sides together, while retyping only one literal would break the match.
     */
    private static final String LABEL_LOG_FPS = "Log Animation FPS";
    private static final String LABEL_STOP_LOG_FPS = "Stop Logging Animation FPS";
    private static final String LABEL_SEND_LOG = "Send Log";
    private static final String LABEL_CHANGE_GPS_FILE = "Change GPS File";
    private static final String LABEL_SWITCH_GPS = "Switch GPS";
    private static final String LABEL_SWITCH_UNCERTAIN_GPS = "Switch Uncertain GPS";
    private static final String LABEL_TOGGLE_DEBUG_INFO = "Show/Hide Debug Info";
    private static final String LABEL_TOGGLE_QALOG = "Enable/Disable QAlog";
    private static final String LABEL_UPLOAD_QALOG = "Upload QAlog";
    private static final String LABEL_STARTUP_TIME = "Show Startup Time";
    private static final String LABEL_CLEAR_QALOG = "Clear QAlog";
    private static final String LABEL_CHANGE_MDN = "Change MDN";
    private static final String LABEL_FILE_MANAGER = "Internal File Manager";
    private static final String LABEL_RATE_SETTING = "Rate App Setting";
    private static final String LABEL_NAV_ENABLE = "Nav Enable";
    private static final String LABEL_MINUTE_REFRESH = "1 Minute Refresh";
    private static final String LABEL_SUPER_FAV_INFO = "Super-Fav QA Info";
    private static final String LABEL_FAV_RESULTS = "add results to fav list";
    private static final String LABEL_UPDATE_POLYLINE = "Update Polyline";
    private static final String LABEL_NAV_AVATAR_SCALE = "Update Nav Avatar Scale";
    private static final String LABEL_MAP_AVATAR_SCALE = "Update Map Avatar Scale";

    public static long lastStartTime = -1;
    public static long lastStopTime = -1;
    /**
     * Built once at class load from the external storage directory; every FPS summary is appended
     * to this one file.
     */
    private static final String animationLogPath = FileUtils2.getExternalStorageDir() + "/Nexgen/animation_performance_log.txt";
    /**
     * Accumulates records from appendStartupLog for the life of the process; showStartupTime
     * displays the whole buffer and nothing here clears it.
     */
    private static final StringBuilder startupLog = new StringBuilder();

    /**
     * Static initializers run in declaration order, so appContext must stay above fpsLogging:
     * loadFpsLoggingState reads appContext, and moving this line below it would leave appContext
     * null during that call.
     */
    private static final Context appContext = NexgenApplication.getInstance().getApplicationContext();
    /**
     * Read from preferences once at class load, then kept in step with storage by
     * toggleFpsLogging.
     */
    private static boolean fpsLogging = loadFpsLoggingState();

    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class, so delayed
     * FPS stops run on that thread; loading DevTools first from a thread without a Looper throws.
     */
    private static Handler handler = new Handler();

    /**
     * Mode 0 is Context.MODE_PRIVATE; a missing key yields false, so FPS logging starts off on a
     * fresh install.
     */
    private static boolean loadFpsLoggingState() {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean(PREF_FPS_STATE, false);
    }

    private static void saveFpsLoggingState(boolean isLogging) {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PREF_FPS_STATE, isLogging);
        // apply writes asynchronously and returns at once; the in-memory fpsLogging value is
        // already current, so callers do not wait for the disk.
        editor.apply();
    }

    /**
     * Builds two labelled lines: the device id from AppContext after "Server:", then a fixed
     * version string after "Version:".
     */
    private static String buildEmailBody() {
        StringBuilder body = new StringBuilder();
        body.append("Server:");
        body.append(AppContext.getInstance().getDeviceId());
        body.append("\nVersion:");
        body.append("10.7.9.214");
        return body.toString();
    }

    /**
     * Dispatches on exact, case-sensitive label text; a string that matches no branch does
     * nothing. The three crash-log branches cast context to Activity, so those labels need an
     * Activity context or a ClassCastException is thrown.
     */
    static void runDevTool(final Context context, String code) {
        if (code.equals(LABEL_SEND_LOG)) {
            EmailSender emailer = new EmailSender(context);
            // setup is called before send on the same EmailSender instance.
            emailer.setup();
            emailer.send(recipients, "NexGen app log", buildEmailBody());
        }
        else if (code.equals("Send Crash Log")) {
            sendCrashLogs((Activity) context);
        }
        else if (code.equals("Clear Crash Log")) {
            confirmClearCrashLogs((Activity) context);
        }
        else if (code.equals("View last Crash Log")) {
            viewLastCrashLog((Activity) context);
        }
        else if (code.equals(LABEL_CHANGE_GPS_FILE)) {
            context.startActivity(new Intent(context, GPSChooseActivity.class));
        }
        else if (code.equals(LABEL_SWITCH_GPS)) {
            toggleEmulatedGps(context);
        }
        else if (code.equals(LABEL_SWITCH_UNCERTAIN_GPS)) {
            toggleUncertainGps(context);
        }
        else if (code.equals(LABEL_TOGGLE_DEBUG_INFO)) {
            disableSearchFilter();
        }
        else if (code.equals(LABEL_TOGGLE_QALOG)) {
            toggleQaLog(context);
        }
        else if (code.equals(LABEL_UPLOAD_QALOG)) {
            uploadQaLog(context);
        }
        else if (code.equals(LABEL_CLEAR_QALOG)) {
            clearQaLog(context);
        }
        else if (code.equals(LABEL_CHANGE_MDN)) {
            changeMdn(context);
        }
        else if (code.equals(LABEL_FILE_MANAGER)) {
            openInternalFileManager(context);
        }
        else if (code.equals(LABEL_RATE_SETTING)) {
            openRateSettings(context);
        }
        else if (code.equals(LABEL_NAV_ENABLE)) {
            toggleNavEnable(context);
        }
        else if (code.equals(LABEL_MINUTE_REFRESH)) {
            toggleMinuteRefresh(context);
        }
        else if (code.equals(LABEL_SUPER_FAV_INFO)) {
            toggleSuperFavInfo(context);
        }
        else if (code.equals(LABEL_FAV_RESULTS)) {
            addResultsToFavList(context);
        }
        else if (code.equals(LABEL_STARTUP_TIME)) {
            showStartupTime(context);
        }
        else if (code.equals(LABEL_UPDATE_POLYLINE)) {
            updatePolylineWidth(context);
        }
        else if (code.equals(LABEL_NAV_AVATAR_SCALE)) {
            updateNavAvatarScale(context);
        }
        else if (code.equals(LABEL_MAP_AVATAR_SCALE)) {
            updateMapAvatarScale(context);
        }
    }

    /**
     * Flips the flag and retitles the menu item to the action the next tap will take: while
     * logging, the title reads "Stop Logging Animation FPS". The toast naming the output file
     * appears only when logging is turned on.
     */
    private static void toggleFpsLogging(MenuItem item) {
        if (fpsLogging) {
            item.setTitle(LABEL_LOG_FPS);
            fpsLogging = false;
        }
        else {
            item.setTitle(LABEL_STOP_LOG_FPS);
            Toast.makeText(appContext, "Log to: " + animationLogPath, Toast.LENGTH_LONG).show();
            fpsLogging = true;
        }
        // Saved after either branch, so storage always matches the in-memory flag and the choice
        // survives a restart.
        saveFpsLoggingState(fpsLogging);
    }

    public static void appendStartupLog(String record) {
        // Each record becomes one line of the startup monitor text.
        startupLog.append(record+'\n');
    }

    /** Stop FPS Monitor after a delay. */
    public static void stopFpsMonitorDelayed(final String label, int delay) {
        // delay is in milliseconds; if no logger is registered for the label by the time it fires,
        // stopFpsMonitor does nothing.
        handler.postDelayed(
            new Runnable() {
                @Override
                public void run() {
                    stopFpsMonitor(label);
                }
            }
                            ,
            delay);
    }

    /** 
     * Register {@link FrameRateLogger} into {@link Activity} decor view 
     * to monitor the FPS.
     * @param label Tag of the Activity.
     * @param act The Activity to be monitored for its FPS.
     */
    public static void startActivityFpsMonitor(String label, Activity act) {
        // Both gates return silently, so callers can invoke this in every build without their own
        // checks.
        if (Constants.isDebugBuild() == false) {
            return;
        }
        if (fpsLogging == false) {
            return;
        }
        // Monitoring the decor view counts pre-draw passes of the whole window rather than of a
        // single child view.
        startFpsMonitor(label, act.getWindow().getDecorView());
    }

    /** 
     * Register {@link FrameRateLogger} into {@link View} object to monitor
     * the view's frame rate.
     * @param label Tag of the view
     * @param roo The root view where {@link FrameRateLogger} will be added.
     */
    public static void startFpsMonitor(String label, View roo) {
        if (Constants.isDebugBuild() == false) {
            return;
        }
        if (fpsLogging == false) {
            return;
        }
        // The logger starts its clock at construction, so the measured duration runs from here
        // until stopFpsMonitor.
        FrameRateLogger logger = new FrameRateLogger(roo, label);
        // Keyed by label so stopFpsMonitor can find this logger and summarize it later.
        loggers.put(label, logger);

        ViewTreeObserver observer = roo.getViewTreeObserver();
        // Registered on the view's current ViewTreeObserver; logSummary removes it through the
        // same view.
        observer.addOnPreDrawListener(logger);
    }

    /** {@link ViewTreeObserver.OnPreDrawListener} implementation to count frame rate per second */
    public static class FrameRateLogger implements ViewTreeObserver.OnPreDrawListener {
        private long startTime = 0;
        /**
         * Held as a float so the fps division in logSummary stays in floating point.
         */
        private float frameCount = 0;
        private String label;
        private View view;

        FrameRateLogger(View roo, String label) {
            view = roo;
            this.label = label;
            startTime = System.currentTimeMillis();
        }

        /**
         * Unregisters first so frames drawn while the summary is built are not counted. fps is
         * frames divided by elapsed seconds: 120 frames over 2000 ms gives 120 / 2.0 = 60.0. The
         * line goes to logcat and is appended to the FPS log file.
         */
        public synchronized void logSummary() {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            float spent = System.currentTimeMillis() - startTime;
            float fps = frameCount/(spent/1000f);
            StringBuilder res = new StringBuilder();
            res.append(label);
            res.append(" frame=");
            res.append((int) frameCount);
            res.append(" duration=");
            res.append(spent);
            res.append(" fps=");
            res.append(fps);
            Log.i(TAG, res.toString());
            appendToFpsLog(res.toString());
        }

        /**
         * Opens the file in append mode for each line, so results from earlier runs stay; write
         * and close failures are logged as warnings and never reach the caller.
         */
        private static void appendToFpsLog(String line) {
            FileWriter writer = null;
            try {
                writer = new FileWriter(animationLogPath, true);
                writer.write(line + '\n');
            } catch (IOException e) {
                Log.w(TAG, "Could not write FPS log", e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        Log.w(TAG, "Could not close FPS log", e);
                    }
                }
            }
        }

        @Override
        public boolean onPreDraw() {
            // Returning true lets the draw go ahead; the listener only observes.
            frameCount++;
            return true;
        }
    }

    /**
     * Summarizes and drops the logger for the label; an unknown label, or one already stopped, is
     * ignored.
     */
    public static void stopFpsMonitor(String label) {
        FrameRateLogger logger = loggers.get(label);
        if (logger != null) {
            logger.logSummary();
            loggers.remove(label);
        }
    }

    /**
     * Filled by startFpsMonitor and emptied by stopFpsMonitor; it is initialized with the other
     * static fields at class load even though it is declared down here.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<String, FrameRateLogger> loggers = new HashMap<String, FrameRateLogger>();


    /**
     * Concatenates every .txt file in the crash directory into the mail body, each read
     * URL-encoded as UTF-8 and followed by a newline, and passes the full directory listing,
     * non-.txt names included, as the last argument of EmailSender.sendMail.
     */
    public static void sendCrashLogs(Activity contextFrom) {
        // Outside debug builds this returns quietly; with no logs the user gets a toast instead.
        if (hasCrashLogs(contextFrom) == false) return;

        StringBuffer body = new StringBuffer();
        File logsRoot = new File(CrashReporter.CRASH_LOG_DIR);
        String[] logFiles = logsRoot.list();

        // File.list returns null when the path is not a readable directory; the directory is
        // listed again here after hasCrashLogs, so this check is still needed.
        if (logFiles == null) {
            return;
        }

        for (String f : logFiles) {
            if (f.endsWith(".txt")) {
                // Paths are built by plain concatenation, so CRASH_LOG_DIR has to end with a path
                // separator.
                String bodyPart = FileUtils2.readFileUrlEncoded(CrashReporter.CRASH_LOG_DIR + f, "UTF-8");
                body.append(bodyPart);
                body.append('\n');
            }
        }
        Calendar cal = Calendar.getInstance();
        // The subject timestamp uses the pattern year-month-day-hour-minute-second in the default
        // locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String subject = "Crash Log " + sdf.format(cal.getTime());
        String[] recipientList = recipients.split(",");
        EmailSender.sendMail(contextFrom, recipientList, null,
                subject, body.toString(), logFiles);
    }

   
    
    /**
     * Hides search debug info by passing false to the callbacks held by the SearchActionHandler
     * singleton.
     */
    public static void disableSearchFilter() {
        SearchActionHandler shandler = SearchActionHandler.getInstance();
        shandler.getCallbacks().setDebugInfoVisible(false);
    }

    /**
     * Does nothing outside debug builds. Ids 7, 100 and 296 are matched and consumed with no
     * action, and unknown ids fall to the empty default.
     */
    public static void handleMenuItem(Activity contextForm, MenuItem item) {
        if (Constants.isDebugBuild() == false) {
            return;
        }
        switch (item.getItemId()) {
            case MENU_CRASH_LOG:
                sendCrashLogs(contextForm);
                break;
            case MENU_CHANGE_GPS_FILE:
                contextForm.startActivity(new Intent(contextForm, GPSChooseActivity.class));
                break;
            case MENU_CLEAR_CRASH_LOG:
                confirmClearCrashLogs(contextForm);
                break;
            case MENU_VIEW_CRASH_LOG:
                viewLastCrashLog(contextForm);
                break;
            case MENU_TOGGLE_FPS:
                // The item itself is passed on so its title can be swapped to the next action.
                toggleFpsLogging(item);
                break;
            case MENU_RESERVED_7:
                break;
            case MENU_RESERVED_100:
                break;
            case MENU_RESERVED_296:
                break;
            case MENU_SHOW_HIDE_DEBUG:
                disableSearchFilter();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the labels in the fixed order below; a tap reads the row text, runs the matching tool,
     * then dismisses the dialog. The given context is captured for the tap handler, so tools that
     * start activities or show dialogs use it.
     */
    public static void showDevToolsDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.debug_dialog, null);
        final ListView list = (ListView) view.findViewById(R.id.list);

        List<String> listItems = new ArrayList<String>();
        listItems.add(LABEL_CHANGE_GPS_FILE);
        listItems.add(LABEL_SWITCH_GPS);
        listItems.add(LABEL_SWITCH_UNCERTAIN_GPS);
        listItems.add(LABEL_TOGGLE_DEBUG_INFO);
        listItems.add(LABEL_FILE_MANAGER);
        listItems.add(LABEL_RATE_SETTING);
        listItems.add(LABEL_NAV_ENABLE);
        listItems.add(LABEL_MINUTE_REFRESH);
        listItems.add(LABEL_SUPER_FAV_INFO);
        listItems.add(LABEL_FAV_RESULTS);
        listItems.add(LABEL_STARTUP_TIME);
        listItems.add(LABEL_UPDATE_POLYLINE);
        listItems.add(LABEL_NAV_AVATAR_SCALE);
        listItems.add(LABEL_MAP_AVATAR_SCALE);
        listItems.add(LABEL_SEND_LOG);
        listItems.add(LABEL_TOGGLE_QALOG);
        listItems.add(LABEL_UPLOAD_QALOG);
        listItems.add(LABEL_CLEAR_QALOG);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                                                                android.R.layout.simple_list_item_1,
                                                                listItems);
        list.setAdapter(adapter);
        list.setPadding(5, 5, 5, 5);
        builder.setView(view);
        builder.setTitle("Dev Tools");
        final AlertDialog dialog = builder.create();
        dialog.show();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // simple_list_item_1 rows are TextViews, so the cast holds and the text equals the
                // label added above.
                TextView item = (TextView) view;
                String label = item.getText().toString();
                // The tool runs before dismiss, so any dialog it opens is created while this one
                // is still showing.
                runDevTool(context, label);
                dialog.dismiss();
            }
        });
    }

    /**
     * The check runs first, so a missing or empty directory shows a toast instead of the
     * confirmation dialog.
     */
    public static void confirmClearCrashLogs(final Activity contextForm) {
        if (hasCrashLogs(contextForm) == false) return;

        AlertDialog.Builder alert = new AlertDialog.Builder(contextForm);
        alert.setMessage("The change cannot be undone!");
        alert.setTitle("Clear Crash Log");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Deletion happens only on OK; Cancel just closes the dialog.
                deleteAllLogs(contextForm);
            }

        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    /**
     * Deletes each directory entry by name with no debug-build or confirmation check of its own,
     * and shows the toast whatever each delete returned.
     */
    public static void deleteAllLogs(Activity contextForm) {
        File logsRoot = new File(CrashReporter.CRASH_LOG_DIR);
        String[] logFiles = logsRoot.list();

        for (String f : logFiles) {
            File logFile = new File(CrashReporter.CRASH_LOG_DIR + f);
            logFile.delete();
        }
        Toast.makeText(contextForm, "All logs are deleted.", Toast.LENGTH_LONG).show();
    }
    /**
     * Flips the flag before applyDebugTiming so that call sees the new value; the toast reports
     * the new state.
     */
    public static void toggleMinuteRefresh(Context context) {
        SuperFavoriteControl.debugTiming = !SuperFavoriteControl.debugTiming;
        SuperFavoriteControl.applyDebugTiming();
        Toast.makeText(context, "Single Refresh for 1 minute: "
                + (SuperFavoriteControl.debugTiming ? "ON" : "OFF"), Toast.LENGTH_LONG).show();
    }

    /**
     * Toggles SuperFavoriteControl.debugLog and reports its new value in a toast.
     */
    public static void toggleSuperFavInfo(Context context) {
        SuperFavoriteControl.debugLog = !SuperFavoriteControl.debugLog;
        Toast.makeText(context, "Single Refresh for 1 minute: "
                + (SuperFavoriteControl.debugLog ? "ON" : "OFF"), Toast.LENGTH_LONG).show();
    }

    /**
     * The toast reports the state after the flip.
     */
    public static void toggleUncertainGps(Context context) {
        EmulatedGpsThread.simulatedType = !EmulatedGpsThread.simulatedType;
        Toast.makeText(context, "Emulated Uncertain GPS: " + (EmulatedGpsThread.simulatedType ? "ON" : "OFF"), Toast.LENGTH_LONG).show();
    }
    /**
     * Delegates entirely to ResultSession.setSharedPlaces and shows no feedback.
     */
    public static void addResultsToFavList(Context context) {
        ResultSession.setSharedPlaces();
    }
    public static void toggleEmulatedGps(Context context) {
        EmulatedGpsThread.enabled = !EmulatedGpsThread.enabled;
        Toast.makeText(context, "Emulated GPS Switch: " + (EmulatedGpsThread.enabled ? "ON" : "OFF"), Toast.LENGTH_LONG).show();
    }

    /**
     * Toggles the static FeatureGate override; the toast reports its new value.
     */
    public static void toggleNavEnable(Context context) {
        FeatureGate.featureOverride = !FeatureGate.featureOverride;
        Toast.makeText(context, "Enable Feature Code: " + (FeatureGate.featureOverride ? "ON" : "OFF"), Toast.LENGTH_LONG).show();
    }

    /**
     * Returns false without a toast outside debug builds, which makes every caller a silent no-op
     * there; in debug builds a null or empty listing toasts "No Logs found." and returns false.
     */
    private static boolean hasCrashLogs(Context context) {
        if (Constants.isDebugBuild() == false) {
            return false;
        }
        File logsRoot = new File(CrashReporter.CRASH_LOG_DIR);
        String[] logFiles = logsRoot.list();

        if (logFiles == null || logFiles.length == 0) {
            Toast.makeText(context, "No Logs found.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Opens the last name in the directory listing as plain text, letting the user pick a viewer
     * through a chooser.
     */
    public static void viewLastCrashLog(Context context) {
        if (hasCrashLogs(context) == false) return;

        Intent cmd = new Intent(Intent.ACTION_VIEW);
        cmd.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer.
        cmd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String[] logFiles = new File(CrashReporter.CRASH_LOG_DIR).list();
        // hasCrashLogs guaranteed a non-empty listing, so length - 1 is a valid index as long as
        // the directory did not change in between.
        File file = new File(CrashReporter.CRASH_LOG_DIR + logFiles[logFiles.length - 1]);
        cmd.setDataAndType(Uri.fromFile(file), "text/plain");
        Intent viewer = Intent.createChooser(cmd, "Choose Application...");
        context.startActivity(viewer);
    }

    static private void changeMdn(Context context) {
    }

    static private void openInternalFileManager(Context context) {
        Intent intent = new Intent(context, InternalFileManager.class);
        context.startActivity(intent);
    }

    static private void openRateSettings(Context context) {
        Intent intent = new Intent(context, AppRateSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows the whole startup buffer in a dialog the back key cannot dismiss; only OK closes it.
     */
    static private void showStartupTime(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Startup Monitor");
        alertDialogBuilder.setMessage(startupLog.toString())
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    
    /**
     * Reads the current state once and writes its inverse; the message reflects the change, so
     * turning logging off shows "Disable Complete".
     */
    static private void toggleQaLog(Context context) {
        final boolean isLogEnabed = NativeQALogController.getInstance().isLoggingEnabled();
        NativeQALogController.getInstance().setLoggingEnabled(!isLogEnabed);

        String notifyInfo = isLogEnabed ? "Disable Complete" : "Enable Complete";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(notifyInfo)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    static private void clearQaLog(Context context) {
        NativeQALogController.getInstance().isUploading();

        String notifyInfo = "Clear Complete.";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The empty OK listener still closes the dialog, because AlertDialog buttons dismiss it by
        // default.
        builder.setMessage(notifyInfo)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens an input prefilled with the stored polyline width from default preferences, falling
     * back to a value parsed from a resource string; OK parses the text as a float and saves it
     * with apply. Text that Float.parseFloat cannot read throws NumberFormatException inside the
     * click handler.
     */
    private static void updatePolylineWidth(final Context context) {
        final EditText editText = new EditText(context);
        final float defaultPolyLineSize = Float.parseFloat(context.getResources().getString(R.dimen.nav_avater_scale));        
        // Concatenating with "" turns the float into its decimal text, so 1.5f is shown as "1.5".
        editText.setText("" + PreferenceManager.getDefaultSharedPreferences(context).getFloat(context.getString(R.string.IDS_POLYLINE_WIDTH), defaultPolyLineSize));
        new AlertDialog.Builder(context)
                .setTitle("Update Poly Line")
                .setMessage("Update Nav Poly Line Size")
                .setView(editText)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Editable value = editText.getText();
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        editor.putFloat(context.getString(R.string.IDS_POLYLINE_WIDTH), Float.parseFloat(value.toString()));
                        editor.apply();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        /*
                         * Canceled.
                         */
                    }
                }).show();
    }
    /**
     * Same prompt-and-save flow as updatePolylineWidth, but stored under IDS_NAV_AVATAR_SCALE.
     */
    private static void updateNavAvatarScale(final Context context) {
        final EditText editText = new EditText(context);
        final float defaultPolyLineSize = Float.parseFloat(context.getResources().getString(R.dimen.nav_avater_scale));
        editText.setText("" + PreferenceManager.getDefaultSharedPreferences(context).getFloat(context.getString(R.string.IDS_NAV_AVATAR_SCALE), defaultPolyLineSize));
        new AlertDialog.Builder(context)
                .setTitle("Nav Avatar Scale")
                .setMessage("Update Nav Avatar Scale")
                .setView(editText)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Editable value = editText.getText();
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        editor.putFloat(context.getString(R.string.IDS_NAV_AVATAR_SCALE), Float.parseFloat(value.toString()));
                        editor.apply();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        /*
                         * Canceled.
                         */
                    }
                }).show();
    }
    /**
     * Same prompt-and-save flow, using the map avatar key and the map default resource.
     */
    private static void updateMapAvatarScale(final Context context) {
        final EditText editText = new EditText(context);
        final float defaultPolyLineSize = Float.parseFloat(context.getResources().getString(R.dimen.map_avater_scale));
        editText.setText("" + PreferenceManager.getDefaultSharedPreferences(context).getFloat(context.getString(R.string.IDS_MAP_AVATAR_SCALE), defaultPolyLineSize));
        new AlertDialog.Builder(context)
                .setTitle("Map Avatar Scale")
                .setMessage("Update Map Avatar Scale")
                .setView(editText)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Editable value = editText.getText();
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        editor.putFloat(context.getString(R.string.IDS_MAP_AVATAR_SCALE), Float.parseFloat(value.toString()));
                        editor.apply();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        /*
                         * Canceled.
                         */
                    }
                }).show();
    }

    /**
     * The ProgressDialog is built now but shown only when the request starts. Callbacks not
     * overridden here keep NoOpQALogUploadListener's behavior. Every override touches dialogs, so
     * the controller must deliver them on the UI thread.
     */
    static private void uploadQaLog(final Context context) {
        final ProgressDialog dialog = new ProgressDialog(context);
        NativeQALogController.getInstance().uploadLog(new NoOpQALogUploadListener() {

            @Override
            public void onRequestStart(LTKRequest request) {
                if (dialog != null) {
                    // Horizontal style is needed for setProgress in onRequestProgress to show as a
                    // bar.
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setMessage("Uploading...");
                    dialog.setCancelable(true);
                    dialog.show();
                    // Cancelling with back asks the controller to stop the upload; the dialog is
                    // already dismissed by the cancel itself.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            NativeQALogController.getInstance().cancelUpload();
                        }
                    });
                }

            }

            @Override
            public void onRequestComplete(LTKRequest request) {
                if (dialog != null) {
                    dialog.dismiss();
                }

            }

            @Override
            public void onRequestProgress(int percent, LTKRequest request) {
                if (dialog != null) {
                    // percent feeds the horizontal bar, whose default maximum is 100.
                    dialog.setProgress(percent);
                }
            }

            @Override
            public void onRequestCancelled(LTKRequest request) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onRequestError(LTKException exception, LTKRequest request) {
                // Dismisses the progress first, then shows the exception text with a hint for
                // saving the QA log by hand through the internal file manager.
                if (dialog != null) {
                    dialog.dismiss();
                }
                String notifyInfo = "Upload Failed, " + exception.toString()
                        + "\nUse \"Debug Tools>Internal File Manager>cache>qalog>Copy\" to save QAlog.";
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(notifyInfo)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

            @Override
            public void onRequestTimeOut(LTKRequest request) {
                // A timeout only dismisses the progress and shows no message.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void uploadComplete(String id, int dnaErrorCode) {
                // Shows the upload id in a dialog once the progress is gone; dnaErrorCode is not
                // displayed.
                if (dialog != null) {
                    dialog.dismiss();
                }
                String notifyInfo = "Upload Complete. \nID: " + id;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(notifyInfo)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }
}
