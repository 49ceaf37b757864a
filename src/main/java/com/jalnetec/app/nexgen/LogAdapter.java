package com.jalnetec.app.nexgen;

import com.jalnetec.app.nexgen.support.LogHandler;
import com.jalnetec.app.nexgen.support.Logger;

/**
 * Forwards every LogHandler call to the static Logger, so level filtering and output are whatever
 * Logger does. This class holds no state.
 */
public class LogAdapter implements LogHandler {

    /**
     * Package-private, so only code in this package can create an adapter.
     */
    LogAdapter() {
    }

    @Override
    public void verbose(String tag, String msg) {
        Logger.verbose(tag, msg);
    }

    @Override
    public void verbose(String tag, String msg, Throwable tr) {
        Logger.verbose(tag, msg, tr);
    }

    @Override
    public void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    @Override
    public void debug(String tag, String msg, Throwable tr) {
        Logger.debug(tag, msg, tr);
    }

    @Override
    public void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    @Override
    public void info(String tag, String msg, Throwable tr) {
        Logger.info(tag, msg, tr);
    }

    @Override
    public void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    @Override
    public void warn(String tag, String msg, Throwable tr) {
        Logger.warn(tag, msg, tr);
    }

    @Override
    public void error(String tag, String msg) {
        Logger.error(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        Logger.error(tag, msg);
    }
}
