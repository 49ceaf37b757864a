/*
 * Declares the calls by which an AppUiController steers the startup view: dialogs keyed by
 * DialogType, events and their resets, the dialer, URLs and settings screens, legal texts, server
 * messages and the hand-off to the main activity.
 */
package com.jalnetec.app.nexgen.ui.dialog;

import com.evridor.appsupport.servermessage.ServerMessage;
import com.jalnetec.app.nexgen.resources.AppContext.ScreenType;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogType;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.UnusedEventType;

/**
 * The startup screen's view, driven by its AppUiController (DialogController implements it).
 */
public interface DialogHolder {
    void setListener(AppUiController listener);
    void showDialog(DialogType dialogType);
    void hideDialog(DialogType dialogType);
    /**
     * onEvent and onEventReset take the same UnusedEventType, so each event has a matching reset
     * call.
     */
    void onEvent(UnusedEventType eventType);
    void onEventReset(UnusedEventType eventType);
    void openDialer(String phoneNumber);
    void openUrl(String url);
    void setupEnterButton();
    boolean popFragment();
    void showEula();
    void showPrivacyPolicy();
    void startMainActivity();
    void openDataSaverSettings();
    void openLocationSettings();
    void updateLanguage();
    void showServerMessage(ServerMessage serverMessage);
    void onScreenChanged(ScreenType screenType);
}
