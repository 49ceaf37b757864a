/*
 * Starts an upgrade check through an upgrade controller and advances only when its listener
 * reports completion. onPrepare forwards activityResume to the controller once a check has been
 * started.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.evridor.messagekit.upgrade.UpgradeController;
import com.evridor.messagekit.upgrade.UpgradeListener;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;

public class UpgradeTask extends GatedTask {

	public UpgradeTask(LaunchContext host) {
		super(new Condition() {
			@Override
			public boolean isMet() {
				return true;
			}
		} , host);
	}

	/**
	 * This stays null until execute starts a check, which is why onPrepare tests it first.
	 */
	UpgradeController upgradeController;

	private void startUpgradeCheck() {
		upgradeController = AppContext.getInstance().createUpgradeController(new UpgradeListener() {
			@Override
			public void onUpgradeComplete() {
				host.advance();
			}
		});
		upgradeController.checkUpgrade();
	}

	@Override
	public boolean handleEvent(DialogResult result) {
		return false;
	}

	@Override
	public void onPrepare() {
        if (upgradeController != null) {
        	upgradeController.activityResume();
        }
	}
	
	@Override
	public void execute() {
		if (isEnabled()) {
			startUpgradeCheck();
		} else {
			host.advance();
		}
	}
	
}
