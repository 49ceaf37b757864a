/*
 * Defines the host that each launch task in this package is handed. Tasks call advance to pass
 * control onward and show, dismiss or query dialogs by type. They defer work with post or
 * postDelayed. They also reach the push registration controller, cached values, and billing and
 * privacy status through it.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.evridor.appsupport.servermessage.ServerMessage;
import com.evridor.notification.ui.widget.register.NotificationRegisterController;
import com.evridor.search.ui.common.LocationProvider;
import com.jalnetec.app.nexgen.ui.AlertDialogs;
import com.jalnetec.app.nexgen.ui.BillingController2;
import com.jalnetec.app.nexgen.ui.ConfirmDialog;
import com.jalnetec.app.nexgen.ui.ProgressMessages;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController;

public interface LaunchContext {
    /**
     * Signals that the task is go to the next action.
     */
    void advance();

    void setStatusCode(int statusCode);

    void handleServerMessage(ServerMessage msg);

    void requestLocation(LocationProvider.LocationListener l, int settings);

    /**
     * Accesses the UI.
     */
    void showDialog(AppUiController.DialogType dialogType);

    void changeState(AppUiController.UnusedEventType state);

    /**
     * Defers execution of a runnable.
     */
    void post(Runnable r);

    /**
     * Defers execution of a runnable by the given delay.
     */
    void postDelayed(Runnable r, long delayMillis);

    /**
     * Sets push id.
     */
    void saveRegistrationId(String regId);

    void setEnterEnabled(boolean value);

    void storeBytes(byte[] sysStatus);

    void exitApp();

    /**
     * Accesses the UI.
     */
    void dismissDialog(AppUiController.DialogType dialogType);

    void clearState(AppUiController.UnusedEventType state);

    void storeString(String storedRegId);

    /**
     * The push registration controller.
     */
    NotificationRegisterController getRegisterController();

    void setRegisterTag(String s);

    /**
     * Accesses the UI.
     */
    boolean isDialogShown(AppUiController.DialogType type);

    /**
     * PushRegisterTask treats an empty result as no registration yet and starts one, so this must
     * not return null there; any other value lets that task advance at once.
     */
    String getProductName();
    
    void setCachedValue(String clientId);

    void logPrivacyEvent(String name);

    byte[] getCachedBytes();
    
    void clearCache();

    /**
     * SplashDelayTask reads this as a System.nanoTime value: it subtracts it from the current
     * nanoTime and divides by a million to get milliseconds.
     */
    long getStartTime();

    void showEnterButton();

    void resetEnterState();

    void stopTimers();

    boolean isBillingPending();

    boolean isPrivacyPending();

    void cancelPending();

    void getContext();

    AlertDialogs getBillingInfo();

    ProgressMessages getPrivacyInfo();

    ConfirmDialog getDataStore();

    BillingController2 getSettings();

    void reset();

    /**
     * ShowEnterButtonTask compares this with "0"; any other value keeps the Enter button on screen
     * instead of advancing.
     */
    String getStartupStatus();

    void markEnterPressed();

    void restart();
}
