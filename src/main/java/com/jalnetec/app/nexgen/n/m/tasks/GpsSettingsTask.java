/*
 * Checks GPS at launch when Config2.isDemoMode() is true. If GPS is on the task advances;
 * otherwise it shows the GPS settings dialog. OK dismisses that dialog and calls
 * host.cancelPending(), Cancel replaces it with a no-location dialog, and either button on that
 * dialog exits the app. onPrepare repeats the GPS check unless the no-location dialog is up, so
 * coming back with GPS enabled advances.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.config.Config2;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogType;

public class GpsSettingsTask extends GatedTask {

	/**
	 * Task runs only if demo mode is enabled.
	 */
	public GpsSettingsTask(LaunchContext host) {
		super(new Condition() {
			@Override
			public boolean isMet() {
				return Config2.isDemoMode();
			}
		} , host);
	}
	
	private void showGpsDialog() {
    	if (AppContext.getInstance().isGpsEnabled()) {
    		host.advance();
    	} else {
        if (!host.isDialogShown(DialogType.GPS_SETTING_DIALOG)) {
            host.showDialog(DialogType.GPS_SETTING_DIALOG);
        }
    	}
	}

	@Override
	public boolean handleEvent(DialogResult result) {
    switch (result) {
        case GPS_SETTING_OK:
        	host.dismissDialog(DialogType.GPS_SETTING_DIALOG);
        	// OK does not advance; the next onPrepare call runs the GPS check again.
        	host.cancelPending();
        	return true;
        case GPS_SETTING_CANCEL:
            host.dismissDialog(DialogType.GPS_SETTING_DIALOG);
            host.showDialog(DialogType.NO_AVAIL_LOC_DIALOG);
            return true;
        case NO_AVAIL_LOC_OK:
        case NO_AVAIL_LOC_CANCEL:
        	host.dismissDialog(DialogType.NO_AVAIL_LOC_DIALOG);
        	host.exitApp();
        	return true;
        default:
        	break;
    }
    return false;
	}
	
	@Override
	public void onPrepare() {
        if (host.isDialogShown(DialogType.NO_AVAIL_LOC_DIALOG)) {
        	return;
        }
    	showGpsDialog();
	}
	
	@Override
	public void execute() {
		if (isEnabled()) {
			showGpsDialog();
		} else {
			host.advance();
		}
	}

}
