/*
 * Routes feature-purchase requests to the purchase screen and reports their outcome back to the
 * caller through one-shot listeners. A single shared instance registers itself with the feature
 * list manager when created. requestPurchase stores the caller's purchase and dismiss listeners
 * and starts PurchaseActivity with extras describing the request. When the manager reports updated
 * features, the pending purchase listener fires; when dismissPurchase is called, the pending
 * dismiss listener fires. Either outcome clears both listeners, so each request gets at most one
 * callback, and a new request replaces any listeners still pending.
 */
package com.jalnetec.app.nexgen.features;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evridor.billing.FeatureListManager;
import com.evridor.common.FeatureManager;
import com.evridor.common.FeatureStatusListener;
import com.jalnetec.app.nexgen.PurchaseActivity;

import java.util.List;

public class FeatureGate {

    private static FeatureGate instance;

    private static PurchaseActivity purchaseActivity;

    private PurchaseResultListener purchaseListener;

    private DismissListener dismissListener;

    /**
     * When true, isFeatureUnlocked reports every feature as unlocked without asking the feature
     * list manager.
     */
    public static boolean featureOverride;

    /**
     * Runs on every feature update but acts only while a purchase listener is pending; clearing
     * both listeners afterwards also stops a later dismissPurchase from calling the old dismiss
     * listener.
     */
    private FeatureStatusListener statusListener = new FeatureStatusListener() {
        @Override
        public void onFeaturesUpdated(List<FeatureManager.FeatureCode> features) {
            if (purchaseListener != null) {
                purchaseListener.onPurchaseComplete();
                clearListeners();
            }
        }
    };

    private FeatureGate() {

        // getInstance creates at most one instance, so this listener is registered once, and this
        // class never unregisters it.
        FeatureListManager.getInstance().addFeatureStatusListener(statusListener);

    }

    public static synchronized FeatureGate getInstance() {
        if (instance == null) {
            instance = new FeatureGate();
        }
        return instance;
    }

    public static synchronized void setPurchaseActivity(PurchaseActivity activity) {
        purchaseActivity = activity;
    }

    public FeatureManager.FeatureCode getFeatureCode(String featureName) {
        return FeatureListManager.getInstance().getFeatureCode(featureName);
    }

    public void requestPurchase(Activity activity, FeatureManager.FeatureCode featureCode,
                                String[] otpOptions, PurchaseResultListener purchaseListener,
                                DismissListener dismissListener) {
        requestPurchase(activity, featureCode,
                otpOptions, purchaseListener, dismissListener, null);
    }

    public void requestPurchase(Activity activity, FeatureManager.FeatureCode featureCode,
            String[] otpOptions, PurchaseResultListener purchaseListener,
            DismissListener dismissListener, String inputSource) {
        this.purchaseListener = purchaseListener;
        this.dismissListener = dismissListener;
        Intent intent = new Intent(activity, PurchaseActivity.class);
        if (otpOptions != null) {
            // Each non-empty option becomes a boolean extra set to true; for {"a", "", null} only
            // "a" is added, since TextUtils.isEmpty treats null and empty alike.
            for (String otpOption : otpOptions) {
                if (!TextUtils.isEmpty(otpOption)) {
                    intent.putExtra(otpOption, true);
                }
            }
        }

        // setFlags replaces rather than adds, so this is the only flag on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        if (inputSource != null) {
            intent.putExtra("com.alvedor.purchaseinputsource", inputSource);
        }
        if (featureCode != null) {
            intent.putExtra("com.alvedor.neededfeaturename", featureCode.name());
        }
        activity.startActivity(intent);
    }

    /**
     * With no feature code, the purchase screen gets no needed-feature extra.
     */
    public void requestPurchase(Activity activity, String[] otpOptions,
            PurchaseResultListener purchaseListener, DismissListener dismissListener) {
        requestPurchase(activity, null, otpOptions, purchaseListener,
                dismissListener, null);
    }

    public void setPurchaseListener(PurchaseResultListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    public boolean isFeatureUnlocked(FeatureManager.FeatureCode otpFeature) {
        return featureOverride || FeatureListManager.getInstance().isFeatureSupported(otpFeature);
    }

    public void notifySubscriptionUpdate() {
        FeatureListManager.getInstance().notifySubscriptionUpdate();
    }

    public void dismissPurchase() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
            clearListeners();
        }
    }

    public void clearListeners(){
        purchaseListener = null;
        dismissListener = null;
    }

    public interface PurchaseResultListener {
        void onPurchaseComplete();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
