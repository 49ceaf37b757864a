/*
 * Holds the launch on this step until the push registration controller reports that Google Play
 * services are present. When they are missing it shows API_NOT_SUPPORT_DIALOG instead of
 * advancing. The user's answer to that dialog either exits the app or only closes the dialog.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.jalnetec.app.nexgen.config.Config2;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController;

public class PlayServicesCheckTask extends GatedTask {
    public PlayServicesCheckTask(LaunchContext l) {
        super(new Condition() {
            public boolean isMet() {
                return Config2.isTrackingEnabled();
            }
        }, l);
    }

    private void checkPlayServices() {
        if (!host.getRegisterController().checkGooglePlayServices()) {
            // if google play service is not avaiable. there is nothing we can do now
            // show alert dialog will exits the app.
            host.showDialog(
                    AppUiController.DialogType.API_NOT_SUPPORT_DIALOG);
        } else {
            host.advance();
        }
    }

    @Override
    public boolean handleEvent(AppUiController.DialogResult event) {
        // Returning true marks the event as handled. CANCEL only closes the dialog, so the task
        // neither advances nor exits and stays on this step until onPrepare runs the check again.
        switch (event) {
        case API_NOT_SUPPORT_DISMISS:
            host.dismissDialog(
                    AppUiController.DialogType.API_NOT_SUPPORT_DIALOG);
            host.exitApp();
            return true;
        case API_NOT_SUPPORT_CANCEL:
            host.dismissDialog(
                    AppUiController.DialogType.API_NOT_SUPPORT_DIALOG);
            return true;
        default:
        }
        return false;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // Skipped while the dialog is already up, so preparing the task again does not show a
        // second copy.
        if (!host.isDialogShown(
                AppUiController.DialogType.API_NOT_SUPPORT_DIALOG)) {
            checkPlayServices();
        }
    }

    public void execute() {
        if (isEnabled()) {
            checkPlayServices();
        } else {
            host.advance();
        }
    }
}
