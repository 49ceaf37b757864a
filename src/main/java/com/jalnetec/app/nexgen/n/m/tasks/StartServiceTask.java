/*
 * Calls host.reset() and advances. The condition always reports true, so the reset runs on every
 * execute.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;

public class StartServiceTask extends GatedTask {

	public StartServiceTask(LaunchContext host) {
		super(new Condition() {
			@Override
			public boolean isMet() {
				return true;
			}
		} , host);
	}

	@Override
	public boolean handleEvent(DialogResult result) {
		return false;
	}

	@Override
	public void execute() {
		if (isEnabled()) {
        	host.reset();
    	}
		host.advance();
	}

}
