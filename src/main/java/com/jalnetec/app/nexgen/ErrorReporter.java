package com.jalnetec.app.nexgen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.util.FileUtils2;
import com.jalnetec.app.nexgen.support.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/**
 * This class is responsible for customizing the log dumped when uncaughtException occured
 */
public class ErrorReporter {
    public static final String TAG = ErrorReporter.class.toString();
    /**
     * Created at class load. Nothing in this class sets instance back to null, so the null check
     * in getInstance never fires.
     */
    private static ErrorReporter instance = new ErrorReporter();
    public static final String DATE_FORMAT = "yyyy-MM-dd-HH-mm-ss";
    public static int MAX_REPORTS = 99;
    private Context context;
    /**
     * Rebuilt on every handled exception, so each report holds only the current device info.
     */
    private String reportHeader;
    private static final String VERSION_PREFIX = "Version: ";
    private static final String LTK_PREFIX = "LTK version: ";
    private static final String SERVER_PREFIX = "Server: ";

    private ErrorReporter() {
        reportHeader = "";
    }

    /**
     * Get the singleton instance
     * 
     * @return reference of instance
     */
    public static ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    /**
     * Collect device specific information into the report header
     * 
     * @param ctx Context reference
     * @param e throwable object
     */
    private void appendDeviceInfo(Context ctx, Throwable e) {
        reportHeader = "";
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                reportHeader += VERSION_PREFIX + BuildInfo.VERSION_NAME + "\n";
                reportHeader += LTK_PREFIX + AppConfig.LTK_VERSION + "\n";
                reportHeader += SERVER_PREFIX + AppContext.getInstance().getDeviceId() + "\n";
            }
        } catch (PackageManager.NameNotFoundException nex) {
            Logger.debug(TAG, "Error while collect package info", nex);

        }
        // Static Build fields are read by reflection; a failing field is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                reportHeader += f.getName() + ": " + f.get(null) + "\n";
            } catch (Exception e1) {
                Logger.debug(TAG, "Error while collect crash info", e1);

            }
        }

        reportHeader += Arrays.toString(e.getStackTrace()) + "\n";
    }

    /**
     * Save log of a crash
     * 
     * @param throwable throwable object
     * @param timestamp current date timestamp
     */
    private void saveReport(Throwable throwable, String timestamp) {
        PrintWriter printer = null;
        try {
            StringWriter crashWriter = new StringWriter();
            printer = new PrintWriter(crashWriter);

            throwable.printStackTrace(printer);

            // try to print cause
            Throwable cause = throwable.getCause();
            while (cause != null) {
                cause.printStackTrace(printer);
                cause = cause.getCause();
            }

            String stacktraceMsg = crashWriter.toString();
            Logger.debug(TAG, "Crash info: Saving in DB");
            AppContext objAppContext = AppContext.getInstance();
            // The whole report, timestamp first, is passed to AppContext.setCrashReport; nothing is
            // written to a file here.
            objAppContext.setCrashReport(timestamp + "\n" + reportHeader + stacktraceMsg);

            String logs = AppContext.getInstance().getCrashReport();
            Logger.debug(TAG, "Crash info: " + logs);
        } catch (Exception e) {
            // Any failure is only logged, and the caller is not told.
            Logger.debug(TAG, "an error occured while saving report...", e);
        } finally {
            FileUtils2.closeQuietly(printer);
        }
    }

    /**
     * Handle uncaught exception
     * 
     * @param e throwable object
     */
    private boolean handleException(Throwable e) {
        if (e == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        String timestamp = sdf.format(calendar.getTime());
        // ctx must be set through setContext first. appendDeviceInfo catches only
        // NameNotFoundException, so a null context throws out of this method.
        appendDeviceInfo(context, e);
        saveReport(e, timestamp);
        return true;
    }

    /**
     * It should be install as soon as possible
     * 
     * @param ctx Context reference
     */
    public void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Not installed as a Thread handler; callers invoke it directly. It neither rethrows nor
     * forwards the exception.
     */
    public void onUncaughtException(Thread t, Throwable e) {
        Logger.debug(TAG, "uncaughtExceptionInApp() ***");
        handleException(e);
    }
}
