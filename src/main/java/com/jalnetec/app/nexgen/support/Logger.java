/*
 * Static logging front end that forwards every call to one LogHandler kept in a static field.
 * setDelegate must run before any logging call, because each method dereferences the delegate and
 * throws NullPointerException while it is null; a later setDelegate replaces the handler for all
 * callers.
 */
package com.jalnetec.app.nexgen.support;

public class Logger {
    private static LogHandler delegate;

    public static void setDelegate(LogHandler logHandler) {
        delegate = logHandler;
    }

    public static void verbose(String tag, String message) {
        delegate.verbose(tag, message);
    }

    public static void verbose(String tag, String message, Throwable tr) {
        delegate.verbose(tag, message, tr);
    }

    public static void debug(String tag, String message) {
        delegate.debug(tag, message);
    }

    public static void debug(String tag, String message, Throwable tr) {
        delegate.debug(tag, message, tr);
    }

    public static void info(String tag, String message) {
        delegate.info(tag, message);
    }

    public static void info(String tag, String message, Throwable tr) {
        delegate.info(tag, message, tr);
    }

    public static void warn(String tag, String message) {
        delegate.warn(tag, message);
    }

    public static void warn(String tag, String message, Throwable tr) {
        delegate.warn(tag, message, tr);
    }

    public static void error(String tag, String message) {
        delegate.error(tag, message);
    }

    public static void error(String tag, String message, Throwable tr) {
        delegate.error(tag, message, tr);
    }

    /**
     * log is an alias for debug, and e an alias for error with a throwable.
     */
    public static void log(String tag, String message) {
        delegate.debug(tag, message);
    }

    public static void e(String tag, String message, Throwable tr) {
        delegate.error(tag, message, tr);
    }

    public static void logException(Throwable tr) {
        // Uses the fixed tag "Exception"; String.valueOf turns a null throwable into the text
        // "null" instead of failing.
        delegate.error("Exception", String.valueOf(tr), tr);
    }
}
