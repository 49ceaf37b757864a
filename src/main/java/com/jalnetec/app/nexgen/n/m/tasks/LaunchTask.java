package com.jalnetec.app.nexgen.n.m.tasks;

import com.jalnetec.app.nexgen.ui.dialog.AppUiController;

/**
 * In the tasks shown, execute reaches LaunchContext.advance() directly, from a callback, or
 * through a dialog result.
 */
public interface LaunchTask {
    /**
     * Allows a task to disable itself.
     */
    public boolean isEnabled();

    /**
     * Allows the task to handle associated dialog events from the view.
     */
    public boolean handleEvent(AppUiController.DialogResult result);

    public void onPrepare();

    public void onCleanup();

    /**
     * Implements the platform behavior.
     */
    public void execute();
}
