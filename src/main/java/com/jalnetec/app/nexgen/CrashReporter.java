package com.jalnetec.app.nexgen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.jalnetec.app.nexgen.util.FileUtils2;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.resources.AppContext;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * This class is responsible for customizing the log dumped when uncaughtException occured
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    public static final String TAG = CrashReporter.class.toString();
    /**
     * Created at class load. Nothing in this class sets instance back to null, so the null check
     * in getInstance never fires.
     */
    private static CrashReporter instance = new CrashReporter();
    /**
     * Evaluated once at class load and ends with a slash, so file names are appended directly.
     */
    public static final String CRASH_LOG_DIR = FileUtils2.getExternalStorageDir() + "/Nexgen/CrashLog/";
    public static final String LOG_EXTENSION = ".txt";
    /**
     * Resolution is one second, so two crashes within the same second produce the same file name.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd-HH-mm-ss";
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    /**
     * Grows with every collectDeviceInfo call and is never cleared, so a second report in one
     * process repeats the device info.
     */
    private String reportHeader = "";
    private static final String VERSION_PREFIX = "Version: ";
    private static final String LTK_PREFIX = "LTK version: ";
    private static final String SERVER_PREFIX = "Server: ";
    private PermissionChecker permissionChecker;

    private CrashReporter() {
    }

    /**
     * Get the singleton instance
     *
     * @return reference of instance
     */
    public static CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    /**
     * write crash log report to external storage
     *
     * @param e             throwable object
     * @param reportFileName report file name
     * @param timestamp     current date timestamp
     * @return <code>reportFileName</code> if saved successfully other wise returns null
     */
    private String writeReport(Throwable e, String reportFileName, String timestamp) {
        PrintWriter printer = null;
        String errorMessage = null;
        try {
            StringWriter errorWriter = new StringWriter();
            printer = new PrintWriter(errorWriter);
            e.printStackTrace(printer);

            // try to print cause
            Throwable cause = e.getCause();
            while (cause != null) {
                cause.printStackTrace(printer);
                cause = cause.getCause();
            }

            errorMessage = errorWriter.toString();

            File outFile = new File(CRASH_LOG_DIR + reportFileName);
            FileUtils2.writeFile(outFile, timestamp + "\n" + reportHeader + errorMessage);

            return reportFileName;

        } catch (Exception exceptionToReport) {
            // Any failure is logged and swallowed, and null is returned; saveCrashLog then shows no
            // toast.
            Logger.error(TAG, "an error occured while writing report file...", exceptionToReport);
        } finally {
            FileUtils2.closeQuietly(printer);
        }

        return null;
    }

    /**
     * Save crash log
     *
     * @param e throwable object
     */
    private boolean saveCrashLog(Throwable e) {
        if (e == null) {
            return false;
        }
        FileUtils2.createDirectory(CRASH_LOG_DIR);
        final String reportFileName;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        final String timestamp = sdf.format(calendar.getTime());
        reportFileName = timestamp + LOG_EXTENSION;
        // Fills reportHeader before writeReport reads it.
        collectDeviceInfo(this.context);
        // Without this permission no file is written, yet true is still returned.
        boolean saved = false;
        if (!permissionChecker.isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            Logger.warn(TAG, "To create a file for crashInfo we need access of READ_EXTERNAL_STORAGE Permission");
        } else {
            saved = writeReport(e, reportFileName, timestamp) != null;
        }
        // Show Toast
        if (saved) {
            new Thread() {
                @Override
                public void run() {
                    // A bare thread has no Looper, and Toast needs one. loop() never returns, so this
                    // thread lives until the process ends.
                    Looper.prepare();
                    Toast.makeText(context, "Crash log saved to: " + CRASH_LOG_DIR + reportFileName,
                            Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();
        }
        return true;
    }

    /**
     * It should be install as soon as possible
     *
     * @param ctx Context reference
     */
    public void install(Context ctx) {
        // Call only once. A second call records this reporter as its own default handler, and
        // uncaughtException would then call itself.
        context = ctx;
        // get default instance
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // set the reference to this application
        Thread.setDefaultUncaughtExceptionHandler(this);
        // saveCrashLog uses permissionChecker, so install must complete before a crash is handled.
        permissionChecker = new PermissionChecker(this.context);
    }

    /**
     * Collect device info
     *
     * @param ctx Context reference
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                reportHeader += VERSION_PREFIX + BuildInfo.VERSION_NAME + "\n";
                reportHeader += LTK_PREFIX + AppConfig.LTK_VERSION + "\n";
                reportHeader += SERVER_PREFIX + AppContext.getInstance().getDeviceId() + "\n";
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "Error while collect package info", e);
        }

        // get phone info
        Field[] fields = Build.class.getDeclaredFields();
        // Reads each static Build field by reflection. A field that fails is logged and skipped,
        // so the remaining fields still get recorded.
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                reportHeader += f.getName() + ": " + f.get(null) + "\n";
            } catch (Exception e) {
                Logger.error(TAG, "Error while collect crash info", e);
            }
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread,
     * java.lang.Throwable)
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // collect crash log info
        saveCrashLog(e);
        try {
            // Gives the Toast thread time to show before the default handler runs; that handler
            // usually ends the process.
            Thread.sleep(4000);
        } catch (InterruptedException e1) {
            Logger.error(TAG, "Error : ", e1);
        }
        // hand up the crash event to system default uncaughtexception handler
        if (defaultHandler != null) {
            // The previous handler was saved in install, so the crash still reaches it after
            // logging.
            defaultHandler.uncaughtException(t, e);
        }
    }
}
