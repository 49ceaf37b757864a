/*
 * Shows a billing purchase screen inside this activity once location and phone permissions are
 * granted, and closes when the purchase flow ends. setUpViews sets the static billing
 * configuration, registers the activity with FeatureGate, creates a controller and starts a
 * billing check with a first listener. That listener finishes at once when the feature named by
 * EXTRA_NEEDED_FEATURE_NAME is already unlocked; otherwise it calls showPurchase, which swaps in a
 * second listener so that any later billing result finishes the activity. Activity results are
 * forwarded to the listener the billing library hands over through bindOnActivityResult.
 */
package com.jalnetec.app.nexgen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evridor.billing.BillingCheckListener;
import com.evridor.billing.BillingConfig;
import com.evridor.billing.BillingController;
import com.evridor.billing.BillingFactory;
import com.evridor.billing.OnActivityResultConnector;
import com.evridor.billing.OnActivityResultListener;
import com.jalnetec.app.nexgen.features.FeatureGate;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.support.Logger;
import com.alvedor.Generic.R;

public class PurchaseActivity extends BaseActivity implements OnActivityResultConnector {
    private static final String TAG = "PurchaseActivity";

    public static final String EXTRA_ALF = "com.alvedor.alf";
    public static final String EXTRA_ENTERTAINMENT = "com.alvedor.entertainment";
    public static final String EXTRA_FREE_DIR = "com.alvedor.freedir";
    public static final String EXTRA_PURCHASE_INPUT_SOURCE = "com.alvedor.purchaseinputsource";
    public static final String EXTRA_NEEDED_FEATURE_NAME = "com.alvedor.neededfeaturename";

    /**
     * Set only in setUpViews. showPurchase relies on it and is reached only from billing callbacks
     * that start after the controller is created.
     */
    BillingController billingController;
    /**
     * Stays null until bindOnActivityResult is called with this activity; until then results are
     * only logged.
     */
    private OnActivityResultListener resultListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "[onActivityResult] requestCode=" + requestCode + ", resultCode=" + resultCode);
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUpViews() {
        setContentView(R.layout.fragment_purchase);
        PermissionChecker permissionChecker = new PermissionChecker(this);
        // Without both permissions the layout stays up and nothing below runs, so no billing
        // controller is created.
        if (!permissionChecker.hasLocationAndPhonePermissions()) {
            return;
        }
        // The static billing configuration is set before the controller is created and billing
        // starts.
        configureBilling();
        FeatureGate.setPurchaseActivity(this);
        billingController = BillingFactory.getGoogleBillingController(AppContext.getInstance()
                .getContext(), this, R.id.purchase_view_containter,
                this, true);
        billingController.startBilling(billingCheckListener, true);
    }

    /**
     * Listener for the initial billing check. It is created with the activity, before setUpViews
     * uses it.
     */
    private BillingCheckListener billingCheckListener = new BillingCheckListener() {
        @Override
        public void onBillingLicenseBinded() {

        }

        @Override
        public void onBillingCancelled() {
            showPurchase();
        }

        @Override
        public void onBillingComplete() {
            // If the caller named a feature and it is already unlocked when billing completes, the
            // purchase screen is skipped and the activity closes. When no feature is named or it
            // is still locked, the purchase screen is shown.
            String neededFeatureName = getIntent().getStringExtra(EXTRA_NEEDED_FEATURE_NAME);
            if (neededFeatureName != null) {
                if (FeatureGate.getInstance().isFeatureUnlocked(FeatureGate.getInstance()
                        .getFeatureCode(neededFeatureName))) {
                    finish();
                } else {
                    showPurchase();
                }
            } else {
                showPurchase();
            }
        }

        @Override
        public void onBillingError() {
            showPurchase();
        }
    };

    private void showPurchase() {
        // Defaults to false when the caller did not pass EXTRA_ALF; the value is handed to
        // showPurchaseScreen.
        boolean showALF = getIntent().getBooleanExtra(EXTRA_ALF,
                false);
        // Shows the purchase screen; any later billing result closes this activity.
        billingController.setOnBillingCheckListener(new BillingCheckListener() {
            @Override
            public void onBillingCancelled() {
                finish();
            }

            @Override
            public void onBillingComplete() {
                finish();
            }

            @Override
            public void onBillingError() {
                finish();
            }

            @Override
            public void onBillingLicenseBinded() {
                // FeatureGate is notified of a subscription update before the activity closes.
                FeatureGate.getInstance().notifySubscriptionUpdate();
                finish();
            }
        });

        billingController.showPurchaseScreen(showALF);
        // Declining dismisses the purchase in FeatureGate and closes the activity.
        billingController.setOnDeclineListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FeatureGate.getInstance().dismissPurchase();
                finish();
            }
        });
    }

    /**
     * Writes global BillingConfig values: the license key, vendor and product ID, debug mode off,
     * and the Google billing switch off.
     */
    private void configureBilling() {
        BillingConfig.setAppLicenseKey("YOUR_APP_LICENSE_KEY");

        BillingConfig.setBillingVendor("verizon");
        BillingConfig.setDebugMode(false);

        BillingConfig.setLicenseKeyProductID("VZN5");

        BillingConfig.setUseGoogleBilling(false);
    }

    @Override
    public void bindOnActivityResult(Activity activity,
                                     OnActivityResultListener listener) {
        // The library may bind listeners for other activities through this connector. Only a
        // binding for this instance is kept, and it replaces any earlier one.
        if (this == activity) {
            resultListener = listener;
        }
    }
}
