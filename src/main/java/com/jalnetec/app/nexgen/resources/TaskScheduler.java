/*
 * Accepts ErrorPanel requests and Runnables, posting them generally or to the main thread, at once
 * or after delayMillis milliseconds, with cancel and remove to withdraw them.
 */
package com.jalnetec.app.nexgen.resources;

import com.jalnetec.app.nexgen.ui.ErrorPanel;

public interface TaskScheduler {
    void submitRequest(ErrorPanel request);

    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);

    void postToMain(Runnable runnable);

    void postToMainDelayed(Runnable runnable, long delayMillis);

    void cancel(Runnable runnable);

    void remove(Runnable runnable);
}
