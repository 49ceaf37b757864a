package com.evridor.map3d.internal.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Unit and time formatting helpers of the map views.
 */
public class Utilities {

    /**
     * Converts density independent pixels to pixels, rounded to nearest.
     */
    public static int dipToPix(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Converts pixels to density independent pixels, rounded to nearest.
     */
    public static int px2dip(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Formats a Java time as hours and minutes of the day, e.g. "14:05".
     */
    public static String getTimeFormatByMillis(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
