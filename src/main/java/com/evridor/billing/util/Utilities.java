package com.evridor.billing.util;

import android.content.Context;

/**
 * Some utilities for the billing client library.
 * 
 */
public class Utilities {
    /** Define the log tag. */
    private static final String TAG = Utilities.class.getSimpleName();

    /** Define a constant for type MEID. */
    private static final int TYPE_MEID = 1;

    /** Define a constant for type IMEI. */
    private static final int TYPE_IMEI = 2;

    /**
     * Convert Density Independent Pixel to real pixel.
     *
     * @param context
     *            Android context.
     * @param dp
     *            density independent pixel.
     * @return converted real pixel value.
     */
    public static int dipToPix(Context context, int dp) {
        // Rounds to nearest by adding 0.5 before the cast, e.g. dp 3 at density 1.5 gives 4.5 +
        // 0.5 = 5. The cast truncates toward zero, so negative dp values round differently.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
