/*
 * Reads the user's "privacy" profile setting with an asynchronous ProfileRequest and maps it to a
 * register tag on the host: "ask" sets "1", "deny" sets "2" and "allow" sets nothing. execute
 * calls advance right after starting the request, so the launch does not wait for the answer. The
 * callbacks report the end later through finishTask, which logs a "Privacy" event on profile,
 * cancel, error or time-out. The gate condition always returns true.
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

public class PrivacyProfileTask extends GatedTask implements ProfileListener {

    private static String logTag = "PrivacyProfileTask";

    public PrivacyProfileTask(LaunchContext l) {
        super(new Condition() {
            public boolean isMet() {
                return true;
            }
        }, l);
    }

    private void requestProfile() {
        // A null value marks "privacy" as a key to fetch rather than to set.
        Pair profileKeys = new Pair("privacy", null);
        ProfileParameters parameter = new ProfileParameters();
        parameter.addGetValue(profileKeys);
        ProfileRequest profileRequest = new ProfileRequest(AppContext.getInstance()
                .getContext(), this, parameter);
        profileRequest.startRequest();
    }

    private void finishTask() {
        // "Privacy" is the same name ShowEnterButtonTask.onTaskCompleted checks before setting
        // privacyDone.
        host.logPrivacyEvent("Privacy");
    }

    @Override
    public boolean handleEvent(AppUiController.DialogResult event) {
        return false;
    }

    @Override
    public void execute() {
        if (isEnabled()) {
            requestProfile();
        }
        // Runs whether or not a request was started, so the next task begins while the profile
        // answer is still pending.
        host.advance();
    }

    @Override
    public void onProfile(ProfileInformation profileInfo, ProfileRequest arg1) {
        // Only the first returned pair is read. A null or empty list skips the mapping but still
        // finishes. Matching ignores case, so "DENY" also gives tag "2".
        if (profileInfo.getGetValues() != null
                && profileInfo.getGetValues().size() > 0) {
            String privacyPolicySetting = ((Pair) profileInfo.getGetValues().get(0))
                    .getValue();
            if ("allow".equalsIgnoreCase(privacyPolicySetting)) {
                // Allowed: nothing to store
            } else if ("ask".equalsIgnoreCase(privacyPolicySetting)) {
                host.setRegisterTag("1");
            } else if ("deny"
                    .equalsIgnoreCase(privacyPolicySetting)) {
                host.setRegisterTag("2");
            } else {
                // An unknown value leaves the register tag unchanged.
                Logger.info(logTag, "onProfile  Invalid privacy policy setting.");
            }
        }
        
        finishTask();
        
    }

    @Override
    public void onRequestCancelled(LTKRequest arg0) {
        Logger.info(logTag, "onRequestCancelled  Get profile cancelled");
        finishTask();
    }
    
    @Override
    public void onRequestComplete(LTKRequest arg0) {
        // Completion only logs; finishTask is reached through onProfile or the failure callbacks.
        Logger.info(logTag, "onRequestComplete  Get profile request progress");
    }

    @Override
    public void onRequestError(LTKException exception, LTKRequest arg1) {
        Logger.info(logTag, "onRequestError  Error getting profile");
        finishTask();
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
        finishTask();
    }
}
