/*
 * Adapts the LogHandler interface to android.util.Log. Each of the five levels, with or without a
 * Throwable, maps one to one onto the matching Log call with the same tag and message, so callers
 * that hold a LogHandler never touch the Android class directly.
 */
package com.jalnetec.app.nexgen;

import android.util.Log;

import com.jalnetec.app.nexgen.support.LogHandler;

/**
 * Forwards every LogHandler call to android.util.Log, so level filtering and output are whatever
 * Log does. This class holds no state.
 */
public class LogAdapter implements LogHandler {

    /**
     * Package-private, so only classes in this package can create an adapter.
     */
    LogAdapter() {
    }

    @Override
    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void verbose(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void info(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
