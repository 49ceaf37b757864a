/*
 * Offers a debug prompt to change the server setting or MDN during launch, shown only when
 * Config2.isSecure() is true and caching is off; otherwise the task advances straight away. The
 * prompt is built through host.getBillingInfo().createBuilder() and shows the device id. Yes opens
 * the environment settings dialog, whose dismissal reaches handleEvent and advances. No, or
 * dismissing the prompt, advances directly.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.config.Config2;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogType;
import com.jalnetec.app.nexgen.ui.AlertDialogs;
import com.jalnetec.app.nexgen.ui.AlertDialogs.OnDismissListener;
import com.jalnetec.app.nexgen.ui.AlertDialogs.OnItemSelectedListener;

public class EnvironmentSettingsTask extends GatedTask {

	/**
	 * This task will only run if cache environment is not enabled.
	 */
	public EnvironmentSettingsTask(LaunchContext host) {
		// The condition checks only Config2.isSecure(). The cache check is made separately in
		// execute, so isEnabled alone does not decide whether the prompt appears.
		super(new Condition() {
			@Override
			public boolean isMet() {
				return Config2.isSecure();
			}
		} , host);
	}

	private void showEnvironmentDialog() {
		host.getBillingInfo().createBuilder()
		        .setTitle("Debug Tools")
		        .setMessage("Server: " + AppContext.getInstance().getDeviceId() + "\n" +
		                "Change server setting or MDN?")
		        .setCancelable(true)
		        .setNegativeButton("Yes", new OnItemSelectedListener() {
		            @Override
		            public void onItemSelected(AlertDialogs.Builder builder, int which) {
		                // Yes does not advance. Launch stays here until
		                // ENVIRONMENT_SETTINGS_DIALOG_DISMISS reaches handleEvent.
		                host.showDialog(DialogType.ENVIRONMENT_SETTINGS_DIALOG);
		            }
		        })
		        .setPositiveButton("No", new OnItemSelectedListener() {
		            @Override
		            public void onItemSelected(AlertDialogs.Builder builder, int which) {
		                host.advance();
		            }
		        })
		        .setOnDismissListener(new OnDismissListener() {
		            @Override
		            public void onDismiss(AlertDialogs.Builder builder){
		                host.advance();
		            }
		        })
		        .show();
	}

	@Override
	public boolean handleEvent(DialogResult result) {
		switch (result) {
        case ENVIRONMENT_SETTINGS_DIALOG_DISMISS:
            host.dismissDialog(DialogType.ENVIRONMENT_SETTINGS_DIALOG);
            host.advance();
            return true;
        default:
            break;
        }
        return false;
	}

	@Override
	public void execute() {
		if (isEnabled() && !Config2.isCacheEnabled()) {
			showEnvironmentDialog();
		} else {
			host.advance();
		}
	}

}
