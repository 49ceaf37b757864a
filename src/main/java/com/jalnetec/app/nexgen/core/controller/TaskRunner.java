/*
 * Declares posting a Runnable now or after a delay in milliseconds, and cancelling a posted one.
 */
package com.jalnetec.app.nexgen.core.controller;

public interface TaskRunner {
    void post(Runnable callback);

    void postDelayed(Runnable runnable, long delayMillis);

    void cancel(Runnable callback);
}
