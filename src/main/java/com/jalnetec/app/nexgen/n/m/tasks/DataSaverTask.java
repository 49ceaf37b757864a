/*
 * Gates launch on background data. When the app context allows background data the task advances
 * at once; otherwise it shows the data-saver dialog and waits for the user's choice in
 * handleEvent. onPrepare repeats the check unless the dialog is already visible.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogType;

public class DataSaverTask extends GatedTask {

	public DataSaverTask(LaunchContext host) {
		super(new Condition() {
			@Override
			public boolean isMet() {
				return true;
			}
		} , host);
	}

	private void showDataSaverDialog() {
		if (AppContext.getInstance().isBackgroundDataAllowed()) {
            host.advance();
        } else {
            // The isDialogShown check keeps repeated calls from opening a second copy of the same
            // dialog.
            if (!host.isDialogShown(DialogType.DATA_SAVER_SETTING_DIALOG)) {
                host.showDialog(DialogType.DATA_SAVER_SETTING_DIALOG);
            }
        }
	}

	@Override
	public boolean handleEvent(DialogResult result) {
		switch (result) {
        case DATA_SAVER_SETTING_OK:
            host.dismissDialog(DialogType.DATA_SAVER_SETTING_DIALOG);
            host.getContext();
            return true;
        // Cancelling dismisses the dialog and lets launch continue even though background data is
        // still not allowed.
        case DATA_SAVER_SETTING_CANCEL:
            host.dismissDialog(DialogType.DATA_SAVER_SETTING_DIALOG);
            host.advance();
            return true;
        default:
        	break;
        }
		return false;
	}

	@Override
	public void onPrepare() {
        if (host.isDialogShown(DialogType.DATA_SAVER_SETTING_DIALOG)) {
        	return;
        }
        showDataSaverDialog();
	}
	
	@Override
	public void execute() {
		if (isEnabled()) {
			showDataSaverDialog();
		} else {
			host.advance();
		}
	}

}
