/*
 * Decides whether the launch stops on an Enter button or moves straight on. It needs "Billing" and
 * "Privacy" reported through onTaskCompleted, in either order, and needs execute to have run.
 * Whichever of these comes last triggers showEnterButton. A press, short or long, resets the enter
 * state, stops timers, marks the press and advances.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.jalnetec.app.nexgen.ui.dialog.AppUiController;
import com.jalnetec.app.nexgen.support.Logger;

public class ShowEnterButtonTask extends GatedTask {

    private static String logTag = "ShowEnterButtonTask";
    private boolean billingDone = false;
    private boolean privacyDone = false;
    /**
     * Set by execute, so a later onTaskCompleted knows the button is due.
     */
    private boolean pending = false;

    public ShowEnterButtonTask(LaunchContext l) {
        super(new Condition() {
            public boolean isMet() {
                return true;
            }
        }, l);
    }

    private boolean isReady() {
        return billingDone && privacyDone;
    }

    private void showEnterButton() {
        if (host.isBillingPending() || host.isPrivacyPending()
                || !host.getStartupStatus().equals("0")) {
            host.showEnterButton();
        } else {
            host.advance();
        }
    }

    public void onTaskCompleted(String taskName) {
        Logger.debug(logTag, "ShowEnterButtonTask::InasnkTaskCompleted()"
                + taskName);
        // Other names change neither flag but still reach the readiness check.
        if (taskName.equals("Billing")) {
            billingDone = true;
        } else if (taskName.equals("Privacy")) {
            privacyDone = true;
        }

        if (billingDone && privacyDone && pending) {
            showEnterButton();
        }
    }

    @Override
    public boolean handleEvent(AppUiController.DialogResult event) {
        if (event == AppUiController.DialogResult.ENTER_BUTTON_PRESSED) {
            // Captured before the reset and timer calls; a press while billing or privacy is
            // pending passes true to setEnterEnabled.
            boolean immediate = (host.isBillingPending() || host
                    .isPrivacyPending());
            host.resetEnterState();
            host.stopTimers();
            host.setEnterEnabled(immediate);
        } else if (event == AppUiController.DialogResult.ENTER_BUTTON_LONG_PRESSED) {
            host.resetEnterState();
            host.stopTimers();
        } else {
            return false;
        }

        host.markEnterPressed();
        host.advance();
        return true;
    }

    @Override
    public void execute() {
        if (isEnabled()) {
            pending = true;
            // If both completions have not arrived, pending stays true and onTaskCompleted shows
            // the button later.
            if (isReady()) {
                showEnterButton();
                pending = false;
            }
        } else {
            host.advance();
        }
    }
}
