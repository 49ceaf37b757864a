package com.evridor.billing.util;

import android.util.Log;

/**
 * Logging of the billing kit. The tag is a string, or an object whose class name is used.
 */
public class Nimlog {

    public static void d(Object tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void i(Object tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void e(Object tag, String msg) {
        Log.e(tag(tag), msg);
    }

    private static String tag(Object tag) {
        return tag instanceof String ? (String) tag : tag.getClass().getName();
    }
}
