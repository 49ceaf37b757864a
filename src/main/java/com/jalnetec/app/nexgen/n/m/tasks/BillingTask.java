/*
 * Runs a billing check during launch and then moves the launch on. The condition always reports
 * true, so execute always calls checkBilling. checkBilling first asks the host settings for a
 * token index, then starts a billing check whose listener decides whether the app keeps running.
 * handleEvent consumes no dialog results, so this task never waits on a dialog.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.evridor.billing.BillingCheckListener;
import com.evridor.billing.TokenIndexListener;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;
import com.jalnetec.app.nexgen.ui.AlertDialogs;
import com.jalnetec.app.nexgen.ui.AlertDialogs.OnDismissListener;
import com.jalnetec.app.nexgen.ui.AlertDialogs.OnItemSelectedListener;

public class BillingTask extends GatedTask {
    /**
     * The condition is fixed to true, so isEnabled never keeps this task from running its check.
     */
    public BillingTask(LaunchContext host) {
        super(new Condition() {
            @Override
            public boolean isMet() {
                return true;
            }
        }, host);
    }

    private void checkBilling() {
        // The token index arrives through a callback, and its value goes unchanged to the host as
        // the status code.
        host.getSettings().requestTokenIndex(new TokenIndexListener() {
            @Override
            public void onResult(int tokenIndex) {
                host.setStatusCode(tokenIndex);
            }
        });
        // Cancellation and error both end the app through host.exitApp, while a license bind
        // callback does nothing.
        host.getSettings().checkBilling(
                AppContext.getInstance().getContext(),
                new BillingCheckListener() {

                    @Override
                    public void onBillingCancelled() {
                        host.exitApp();
                    }

                    @Override
                    public void onBillingComplete() {
                        reportFailure();
                    }

                    @Override
                    public void onBillingError() {
                        host.exitApp();
                    }

                    @Override
                    public void onBillingLicenseBinded() {
                    }
                });
    }

    private void showBillingDebugDialog() {
        host.getBillingInfo().createBuilder()
                .setTitle("Debug Tools")
                .setMessage("Bypass billing?")
                .setCancelable(true)
                .setNegativeButton("Yes", new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AlertDialogs.Builder builder, int which) {
                        builder.dismiss();
                        host.advance();
                    }
                })
                .setPositiveButton("No", new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AlertDialogs.Builder builder, int which) {
                        builder.dismiss();
                        checkBilling();
                    }
                })
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(AlertDialogs.Builder builder) {
                    	builder.dismiss();
                    	checkBilling();
                    }
                })
                .show();
    }

    private void reportFailure() {
        host.logPrivacyEvent("Billing");
    }

    @Override
    public boolean handleEvent(DialogResult result) {
        // Returning false reports that this task handled none of the dialog results passed to it.
        return false;
    }

    @Override
    public void execute() {
        if (isEnabled()) {
            checkBilling();
        }
        // advance does not depend on any billing callback; it runs as soon as checkBilling
        // returns.
        host.advance();
    }

}
