/*
 * Writes the profile value "allow" under the key "privacy" through an asynchronous ProfileRequest,
 * then moves the launch on once the request ends. execute starts the request when enabled. After
 * that the listener callbacks decide progress: completion, cancellation, error and time-out each
 * call advance, while onProfile, start and progress only log. The gate condition always returns
 * true.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.evridor.appsupport.profile.ProfileInformation;
import com.evridor.appsupport.profile.ProfileListener;
import com.evridor.appsupport.profile.ProfileParameters;
import com.evridor.appsupport.profile.ProfileRequest;
import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.Pair;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController;
import com.jalnetec.app.nexgen.support.Logger;

public class PrivacyProfileSaveTask extends GatedTask implements ProfileListener {

    private static String logTag = "PrivacyProfileSaveTask";

    public PrivacyProfileSaveTask(LaunchContext l) {
        super(new Condition() {
            public boolean isMet() {
                return true;
            }
        }, l);
    }

    private void saveProfile() {
        // The key "privacy" with "allow" is added as a set value; PrivacyProfileTask reads the
        // same key.
        Pair privacyPolicy = new Pair("privacy", "allow");
        ProfileParameters parameter = new ProfileParameters();
        parameter.addSetValue(privacyPolicy);
        ProfileRequest privacyPolicyRequest = new ProfileRequest(AppContext
                .getInstance().getContext(), this, parameter);
        // Nothing advances here; the task waits for one of the terminal callbacks below.
        privacyPolicyRequest.startRequest();
    }

    @Override
    public boolean handleEvent(AppUiController.DialogResult event) {
        // This task shows no dialog, so every event is left unhandled.
        return false;
    }

    @Override
    public void execute() {
        if (isEnabled()) {
            saveProfile();
        } else {
            host.advance();
        }
    }

    @Override
    public void onProfile(ProfileInformation profileInfo, ProfileRequest arg1) {
        // Only logs; advancing is left to onRequestComplete, so receiving the profile alone does
        // not move the launch on.
        Logger.info(logTag, "onProfile  Profile updated");
    }

    @Override
    public void onRequestCancelled(LTKRequest arg0) {
        // Cancellation, like error and time-out, still advances, so a failed save does not hold
        // the launch at this step.
        Logger.info(logTag, "onRequestCancelled  Get profile cancelled");
        host.advance();
    }
    
    @Override
    public void onRequestComplete(LTKRequest arg0) {
        Logger.info(logTag, "onRequestComplete  Get profile request progress");
        host.advance();
    }

    @Override
    public void onRequestError(LTKException exception, LTKRequest arg1) {
        Logger.info(logTag, "onRequestError  Error getting profile");
        host.advance();
    }
    
    @Override
    public void onRequestProgress(int percent, LTKRequest arg1) {
        Logger.info(logTag, "onRequestProgress  Get profile request progress");
    }

    @Override
    public void onRequestStart(LTKRequest arg0) {
        Logger.info(logTag, "onRequestStart  Get profile request started");
    }

    @Override
    public void onRequestTimeOut(LTKRequest arg0) {
        Logger.info(logTag, "onRequestTimeOut  Get profile request timed out");
        host.advance();
    }

}
