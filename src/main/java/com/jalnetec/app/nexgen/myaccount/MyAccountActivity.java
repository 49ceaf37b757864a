/*
 * Shows the user's current subscription on an account screen and lets them subscribe or cancel.
 * setUpViews applies static billing settings, builds a BillingController and starts billing.
 * refreshUi then fills the title, description and expiry date from ClientStoredInfo. It shows the
 * subscribe button when bundles are available to buy, and the unsubscribe button when a subscribed
 * bundle carries the "CNCL" feature code. Billing completion, error and cancellation, purchase
 * completion, resume, session loss and an orientation change all end in refreshUi, so the screen
 * is redrawn from stored data rather than from callback arguments.
 */
package com.jalnetec.app.nexgen.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evridor.appsupport.auth.PurchaseOption;
import com.evridor.billing.BillingCheckListener;
import com.evridor.billing.BillingConfig;
import com.evridor.billing.BillingController;
import com.evridor.billing.BillingFactory;
import com.evridor.billing.ClientStoredInfo;
import com.evridor.billing.OnActivityResultConnector;
import com.evridor.billing.OnActivityResultListener;
import com.evridor.search.ui.internal.utils.DateTimeUtil;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.features.FeatureGate;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.util.FormatUtils;
import com.jalnetec.app.nexgen.support.Logger;
import com.alvedor.Generic.R;

import java.util.Date;
import java.util.List;

public class MyAccountActivity extends BaseActivity implements OnActivityResultConnector, FeatureGate.PurchaseResultListener {

    private static final String TAG = "MyAccountActivity";

    /**
     * Orientation recorded by the last refreshUi that got past the ready check;
     * onOrientationChanged compares against it.
     */
    private int orientation;
    /**
     * Assigned only by bindOnActivityResult for this activity; onActivityResult forwards results
     * to it when it is non-null.
     */
    private OnActivityResultListener resultListener;

    private BillingController billingController;

    /**
     * refreshUi draws nothing while this is false; it starts true.
     */
    private boolean ready = true;

    /**
     * Completion, error and cancellation all redraw the screen from stored subscription data; the
     * license-bound callback does nothing.
     */
    private BillingCheckListener billingCheckListener = new BillingCheckListener() {
        @Override
        public void onBillingComplete() {
            refreshUi();
        }

        @Override
        public void onBillingError() {
            refreshUi();
        }

        @Override
        public void onBillingCancelled() {
            refreshUi();
        }

        @Override
        public void onBillingLicenseBinded() {
        }
    };

    private View.OnClickListener subscribeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            requestSubscribe();
        }
    };

    private View.OnClickListener unsubscribeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            requestUnsubscribe();
        }
    };

    /**
     * Linear scan of the bundle's feature codes for an exact, case-sensitive match of "CNCL". It
     * stops at the first hit and returns false for an empty array.
     */
    private boolean hasCancelFeature(PurchaseOption.Bundle bundle) {
        boolean result = false;
        String[] features = bundle.getFeatureCodes();
        for (int i = 0; i < features.length; i++) {
            if (features[i].equals("CNCL")) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void refreshUi() {
        if (!ready) {
            return;
        }
        // Recorded before any early return, so onOrientationChanged compares against the
        // orientation this refresh ran under.
        orientation = getResources().getConfiguration().orientation;

        findViewById(R.id.header_back_icon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyAccountActivity.this.onBackPressed();
            }
        });

        TextView titleTextView = (TextView) findView(R.id.header_title);
        titleTextView.setText(R.string.IDS_MY_ACCOUNT);

        TextView featureTitle = (TextView) findView(R.id.feature_title);
        TextView featureDesc = (TextView) findView(R.id.feature_description);

        TextView expiryTitle = (TextView) findView(R.id.expiry_title);
        TextView expiryDateTextView = (TextView) findView(R.id.expiry_date);

        Button unsubscribeButton = (Button) findView(R.id.unsubscribe_button);
        Button subscribeButton = (Button) findView(R.id.subscribe_button);

        expiryTitle.setText(getString(R.string.IDS_EXPIRY) + ": ");

        // A zero timestamp stops the refresh here. The header and expiry label are set, but the
        // bundle fields and both buttons keep whatever the layout or an earlier refresh gave them.
        long purchaseTimeStamp = ClientStoredInfo.getPurchaseMessageTimestamp();
        if (purchaseTimeStamp == 0) {

            return;
        }

        boolean hasCnclFeature = false;
        List<PurchaseOption.Bundle> bundles = ClientStoredInfo.getSubscribedBundles();
        // Every bundle writes the same views, so with two subscribed bundles the second one's
        // title, description and expiry are what remain shown.
        for (PurchaseOption.Bundle bundle : bundles) {
            featureTitle.setText(bundle.getTitle());
            featureDesc.setText(bundle.getDescription());

            // Only the first price option is read, so each subscribed bundle is expected to carry
            // at least one.
            PurchaseOption.Price price = bundle.getPriceOptions().get(0);
            long endDate = price.getEndDate();
            // The stored end date is GPS time; DateTimeUtil converts it to Java epoch milliseconds
            // before FormatUtils formats it.
            String endDateString = FormatUtils.formatDate(this, new Date(DateTimeUtil.getJavaTimeFromGPSTime(endDate)),
                    9);
            // An end date of 0 or less hides both expiry views, even though a string was already
            // formatted for it.
            if (price.getEndDate() > 0) {
                expiryTitle.setVisibility(View.VISIBLE);
                expiryDateTextView.setVisibility(View.VISIBLE);
                expiryDateTextView.setText(endDateString);
            } else {
                expiryTitle.setVisibility(View.GONE);
                expiryDateTextView.setVisibility(View.GONE);
            }

            // Once one bundle has the feature, later bundles are not checked.
            if (!hasCnclFeature) {
                hasCnclFeature = hasCancelFeature(bundle);
            }
        }

        // Visible only if the loop found a matching bundle, which also means getSubscribedBundles
        // was non-empty at this refresh when requestUnsubscribe later reads its first element.
        unsubscribeButton.setVisibility(hasCnclFeature ? View.VISIBLE : View.GONE);
        unsubscribeButton.setOnClickListener(unsubscribeClickListener);

        // Counts bundles still available to buy; with zero the subscribe button is hidden.
        int availableCount = ClientStoredInfo.getPurchasingBundles().size();
        subscribeButton.setVisibility(availableCount > 0 ? View.VISIBLE : View.GONE);
        subscribeButton.setOnClickListener(subscribeClickListener);
    }

    private void requestSubscribe() {
        // Passes this activity both as host and as the PurchaseResultListener, so
        // onPurchaseComplete redraws the screen. One fixed product identifier is requested.
        FeatureGate.getInstance().requestPurchase(this, new String[] { "com.alvedor.alf" }, this, null);

    }

    /**
     * Points the controller back at this activity before each request, then cancels only the first
     * subscribed bundle; a later billing callback triggers refreshUi.
     */
    private void requestUnsubscribe() {
        configureBillingView();
        List<PurchaseOption.Bundle> bundles = ClientStoredInfo.getSubscribedBundles();

        PurchaseOption.Bundle vznSubscribeBundle = bundles.get(0);
        billingController.startUnsubscribeRequest(vznSubscribeBundle);
    }

    private void configureBillingView() {

        billingController.setHost(this);
        billingController.setPurchaseViewContainerId(R.id.purchase_view_containter);
        billingController.setConnector(this);
        billingController.setOnBillingCheckListener(billingCheckListener);
    }

    /**
     * BillingConfig takes static settings, so setUpViews applies them before BillingFactory
     * creates the controller.
     */
    private void configureBillingLicense() {

        BillingConfig.setAppLicenseKey("YOUR_APP_LICENSE_KEY");
        BillingConfig.setBillingVendor("verizon");
        BillingConfig.setDebugMode(false);
        BillingConfig.setLicenseKeyProductID("VZN5");
        BillingConfig.setUseGoogleBilling(false);
    }

    @Override
    public void setUpViews() {

        // Order here is layout, static billing settings, controller creation, then startBilling
        // with the shared check listener.
        setContentView(R.layout.my_account_activity);
        configureBillingLicense();
        billingController = BillingFactory.getGoogleBillingController(AppContext.getInstance().getContext(), this,
                R.id.purchase_view_containter, this, true);
        billingController.startBilling(billingCheckListener);
    }

    public void onOrientationChanged(int newOrientation) {
        // Redraws only when the orientation differs from the one the last refresh recorded.
        if (newOrientation != orientation) {

            refreshUi();
        }
    }

    @Override
    public void bindOnActivityResult(Activity activity, OnActivityResultListener listener) {
        // Listeners bound for any other activity are ignored.
        if (this == activity) {
            this.resultListener = listener;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUi();

    }

    @Override
    public void onNoSession() {
        // getActionBar returns null when the activity has no action bar, hence the check.
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        refreshUi();
    }

    @Override
    public void onPurchaseComplete() {
        refreshUi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "[onActivityResult] requestCode=" + requestCode + ", resultCode=" + resultCode);

        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new orientation to onOrientationChanged, which redraws only on an actual
        // change.
        onOrientationChanged(newConfig.orientation);
    }

}
