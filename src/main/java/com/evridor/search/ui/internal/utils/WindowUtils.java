/*
 * Reads display metrics and configuration from the context's resources, and reaches the input
 * method and activity services through getSystemService. No state is kept, so each call queries
 * the context anew.
 */
package com.evridor.search.ui.internal.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Screen size, density and soft keyboard helpers of the search UI kit.
 */
public class WindowUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = getDisplayMetrics(context).density;
        // Rounds to the nearest pixel by adding 0.5 before the cast truncates, e.g. 10 dp at
        // density 1.5 gives 15.0 + 0.5 = 15, while 9 dp gives 13.5 + 0.5 = 14.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True when the keyboard was shown and is now hidden.
     */
    public static boolean hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input method manager yields false. Otherwise the result is what
        // hideSoftInputFromWindow reports for this token with no flags.
        return imm != null && imm.hideSoftInputFromWindow(windowToken, 0);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks this as an implicit request, which the system may decline.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * True unless this app's process is the one in the foreground.
     */
    public static boolean isAppRunningBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The process is matched by name against the package name, so only the app's
                // default process counts. Any importance other than foreground, such as visible or
                // service, reports background.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A null process list, or no process with that name, counts as background.
        return true;
    }
}
