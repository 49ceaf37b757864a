/*
 * Writes performance messages to the Android log at info level, tagged with the fixed prefix plus
 * the caller's tag. By default the message also gets the current time, both formatted and as raw
 * milliseconds. The public LogPerformance flag turns all of this off.
 */
package com.evridor.search.ui.common;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class SUKDebugUtils {

    public static final String PerformanceLogPrefix = "[Performance][SUK]";
    public static boolean LogPerformance = true;
    private static final SimpleDateFormat timestampFormat =
            new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss SSS ", Locale.getDefault());

    public static void logP(String tag, String msg) {
        logP(tag, msg, true);
    }

    public static void logP(String tag, String msg, boolean includeTimestamp) {
        if (LogPerformance) {
            long currentTime = System.currentTimeMillis();
            if (includeTimestamp) {
                msg += timestampFormat.format(currentTime) + "(" + currentTime + ")";
            }
            Log.i(PerformanceLogPrefix + "[" + tag + "]", msg);
        }
    }
}
