/*
 * Keeps the splash screen up for at least three seconds from the host's start time, scheduling the
 * advance with postDelayed when less time has passed.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.jalnetec.app.nexgen.ui.dialog.AppUiController;

public class SplashDelayTask extends GatedTask {
    private static final long DELAY_MS = 3000l;

    public SplashDelayTask(LaunchContext l) {
        super(new Condition() {
            public boolean isMet() {
                return true;
            }
        }, l);
    }

    @Override
    public boolean handleEvent(AppUiController.DialogResult result) {
        return false;
    }

    @Override
    public void execute() {
        if (isEnabled()) {
            // Example: 1,200,000,000 ns since start rounds to 1200 ms, leaving 1800 ms to wait. At
            // 3500 ms the delay is -500 and the task advances at once, as it also does at exactly
            // 3000.
            long elapsed = (long) Math
                    .round((System.nanoTime() - host.getStartTime()) / 1000000d);
            long delay = DELAY_MS - elapsed;

            // Keep the splash visible for at least DELAY_MS since start
            if (delay > 0) {
                host.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        host.advance();
                    }
                }, delay);
                return;
            }
        }
        // Reached when the task is disabled or the minimum time has already passed.
        host.advance();
    }
}
