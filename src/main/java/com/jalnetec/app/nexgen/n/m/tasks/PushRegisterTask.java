/*
 * Registers the device for push notifications when tracking is enabled, first setting the register
 * controller's intent action to the API key and its product name to the client id. Registration is
 * skipped when getProductName is non-empty. Otherwise the listener saves the returned id and
 * advances on success, or raises NOTIFICATION_REGISTER_FAILED_DIALOG on error. Retry from that
 * dialog reruns the whole setup and registration; skip advances without saving an id.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.evridor.notification.ui.widget.register.NotificationRegisterListener;
import com.jalnetec.app.nexgen.config.Config2;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController;

public class PushRegisterTask extends GatedTask {
    /** Initialization */
    public PushRegisterTask(LaunchContext l) {
        super(new Condition() {
            public boolean isMet() {
                return Config2.isTrackingEnabled();
            }
        }, l);
    }

    /** Push notification registration */
    private void registerNotification() {
        // Set on every call, retries included, so each attempt uses the current Config2 values.
        host.getRegisterController()
                .setNotificationIntentAction(Config2.getApiKey());
        // product name is used for register
        host.getRegisterController().setProductName(Config2.getClientId());

        if (host.getProductName().isEmpty()) {
            // Get registration id since has not been cached yet
            host.getRegisterController().registerPushMessageReceiver(
                    new NotificationRegisterListener() {
                        public void onRegisterError() {
                            // Guarded so repeated error callbacks show the failure dialog only
                            // once.
                            if (!host.isDialogShown(AppUiController.DialogType.NOTIFICATION_REGISTER_FAILED_DIALOG)) {
                                host.showDialog(AppUiController.DialogType.NOTIFICATION_REGISTER_FAILED_DIALOG);
                            }
                        }

                        // The id is saved before advance, so it is stored before control leaves
                        // this task.
                        public void onRegisterSuccess(String registeredId) {
                            host.saveRegistrationId(registeredId);
                            host.advance();
                        }

                    }, Config2.getServerUrl());
        } else {
            host.advance();
        }
    }

    @Override
    public boolean handleEvent(AppUiController.DialogResult result) {
        switch (result) {
        case NOTIFICATION_REGISTER_RETRY:
            host.dismissDialog(AppUiController.DialogType.NOTIFICATION_REGISTER_FAILED_DIALOG);
            // Dismissed first, so a new failure finds the dialog not shown and raises it again.
            registerNotification();
            return true;
        case NOTIFICATION_REGISTER_SKIP:
            host.dismissDialog(AppUiController.DialogType.NOTIFICATION_REGISTER_FAILED_DIALOG);
            host.advance();
            return true;
        default:
            // Nothing to do
        }
        return false;
    }

    @Override
    public void execute() {
        if (isEnabled()) {
            registerNotification();
        } else {
            host.advance();
        }
    }
}
