/*
 * Warns about low storage at launch. The dialog appears only when free space is both a small share
 * of the total and small in absolute size, and either dialog button dismisses it and advances.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogType;

public class InsufficientMemoryTask extends GatedTask {

	public InsufficientMemoryTask(LaunchContext host) {
		super(new Condition() {
			@Override
			public boolean isMet() {
				return true;
			}
		}, host);
	}

	@Override
	public boolean handleEvent(DialogResult result) {
		switch (result) {
		case INSUFFICIENT_MEMORY_OK:
		case INSUFFICIENT_MEMORY_CANCEL:
        	host.dismissDialog(DialogType.INSUFFICIENT_MEMORY_DIALOG);
        	host.advance();
			return true;
    	default:
    		break;
		}
		return false;
	}

	@Override
	public void execute() {
		long availableBytes = AppContext.getInstance().getAvailableStorageBytes();
		// The cast to double avoids integer division. For example, 50 MB free of 1,000 MB gives
		// 0.05, and since 50 MB is under the byte limit the dialog is shown.
		double availableRatio = (double) availableBytes / AppContext.getInstance().getTotalStorageBytes();
		// The dialog needs a ratio of at most 0.1 and available bytes of at most 104,857,600.
		if(availableRatio <= 0.1 && availableBytes <= 100*1024*1024) {
			host.showDialog(DialogType.INSUFFICIENT_MEMORY_DIALOG);
		} else {
			host.advance();
		}
	}

}
