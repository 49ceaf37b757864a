/*
 * Contract for the app's UI controller. It covers lifecycle calls (resume, pause, stop, refresh),
 * dialog display through showDialog with answers through handleDialogResult, state saved to and
 * restored from a byte array, back-stack popping, and setters that inject collaborators,
 * permission state and a position. It also holds two label constants and the enums that name each
 * dialog and each answer a dialog or key can produce.
 */
package com.jalnetec.app.nexgen.ui.dialog;

import com.evridor.notification.ui.widget.register.NotificationRegisterController;
import com.jalnetec.app.nexgen.startup.StartupSession;
import com.jalnetec.app.nexgen.ui.AlertDialogs;
import com.jalnetec.app.nexgen.ui.BillingController2;
import com.jalnetec.app.nexgen.ui.ConfirmDialog;
import com.jalnetec.app.nexgen.ui.ErrorPanel;
import com.jalnetec.app.nexgen.ui.ProgressMessages;

public interface AppUiController {
    void exitApp();
    void handleDialogResult(DialogResult result);
    void showDialog(StartupSession session, DialogHolder holder);
    void resume();
    void pause();
    void stop();
    void refresh();
    /**
     * restoreState takes a byte array in the form saveState produces.
     */
    byte[] saveState();
    void restoreState(byte[] state);
    boolean popFragment();
    String getTitle();
    void setBillingController(BillingController2 controller);
    void setNotificationRegister(NotificationRegisterController svcController);
    void setAlertDialogs(AlertDialogs alertDialogs);
    void setProgressMessages(ProgressMessages progressMessages);
    void setTrafficListener(ConfirmDialog dialog);
    void setSearchListener(ErrorPanel errorPanel);
    void setPermissionState(boolean hasPermission, boolean granted);
    void setPosition(double latE6, double lonE6);
    
    String PRIVACY_LABEL = "Privacy";
    String BILLING_LABEL = "Billing";
    
    public enum UnusedEventType {
    	;
    }
    
    /**
     * Fourteen dialog kinds. MOTD_DIALOG and STARTUP_TOO_LONG_DIALOG have no DialogResult constant
     * with a matching prefix.
     */
    public enum DialogType {
        GPS_SETTING_DIALOG, 
        DATA_SAVER_SETTING_DIALOG, 
        PERMISSIONS_DIALOG, 
        NO_AVAIL_LOC_DIALOG, 
        API_NOT_SUPPORT_DIALOG,
        NOTIFICATION_REGISTER_FAILED_DIALOG,
        EULA_DIALOG,
        PRIVACY_POLICY_DIALOG,
        ENVIRONMENT_SETTINGS_DIALOG, 
        INSTALL_REQUEST_DIALOG, 
        UNKNOWN_SOURCE_DIALOG,
        INSUFFICIENT_MEMORY_DIALOG,
        MOTD_DIALOG,
        STARTUP_TOO_LONG_DIALOG
    };
    
    /**
     * Results are named after their dialog, mostly as OK/CANCEL or CLICKED/DISMISS pairs.
     * BACK_PRESSED and the ENTER_BUTTON values name key input rather than one dialog, and
     * PERMISSIONS_GRANTED and ENVIRONMENT_SETTINGS_DIALOG_DISMISS have no counterpart.
     */
    public enum DialogResult {
        GPS_SETTING_OK, 
        GPS_SETTING_CANCEL, 
        DATA_SAVER_SETTING_OK, 
        DATA_SAVER_SETTING_CANCEL,
        INSTALL_REQUEST_OK,
        INSTALL_REQUEST_CANCEL,
        UNKNOWN_SOURCE_OK,
        UNKNOWN_SOURCE_CANCEL,
        NO_AVAIL_LOC_OK,
        NO_AVAIL_LOC_CANCEL,
        API_NOT_SUPPORT_CANCEL,
        API_NOT_SUPPORT_DISMISS,
        NOTIFICATION_REGISTER_RETRY,
        NOTIFICATION_REGISTER_SKIP,
        EULA_CLICKED,
        PRIVACY_POLICY_CLICKED,
        EULA_DISMISS,
        PRIVACY_POLICY_DISMISS,
        BACK_PRESSED,
        ENTER_BUTTON_PRESSED,
        ENTER_BUTTON_LONG_PRESSED,
        ENVIRONMENT_SETTINGS_DIALOG_DISMISS,
        INSUFFICIENT_MEMORY_OK,
        PERMISSIONS_GRANTED,
        INSUFFICIENT_MEMORY_CANCEL
    };
}
