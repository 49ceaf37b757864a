/*
 * Runs the server message check for the stored locale and advances only when the message
 * controller reports completion. The gate condition always returns true; when disabled the task
 * advances at once.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.evridor.messagekit.MessageListener;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController;

public class ServerMessageCheckTask extends GatedTask {
	/** Initialization */
	public ServerMessageCheckTask(LaunchContext l) {
		super(new Condition() {
			public boolean isMet() {
				return true;
			}
		}, l);
	}

	private void startServerMessageCheck() {
		AppContext
				.getInstance()
				.createMessageController(new MessageListener() {

					@Override
					public void onServerMessageComplete() {
						// The only advance on the enabled path, so the launch waits here until the
						// check calls back.
						host.advance();
					}
					
				}).startCheckServerMessageStatus(
						AppContext.getInstance().getStoredLocale());
								
	}

	@Override
	public boolean handleEvent(AppUiController.DialogResult event) {
		return false;
	}

	@Override
	public void execute() {
		if (isEnabled()) {
			startServerMessageCheck();
		} else{
			host.advance();
		}
	}
}
