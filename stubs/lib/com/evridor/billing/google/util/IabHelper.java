/*
 * Stand-in for the In-app Billing helper and the store behind it, which cannot be had here. Setup
 * succeeds, an inventory query lists the asked products with no purchase, and a purchase flow
 * fails as unavailable: the store answers unpaid. Only a test's own call to addPurchase puts a
 * purchase in the inventory.
 */
package com.evridor.billing.google.util;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final List<Purchase> purchases = new ArrayList<Purchase>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Activity activity, String base64PublicKey) {
    }

    /** For tests only: the store reports this purchase from now on. */
    public static void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** For tests only. */
    public static void clearPurchases() {
        purchases.clear();
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> skus,
            QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        if (querySkuDetails && skus != null) {
            for (String sku : skus) {
                inventory.addSkuDetails(new SkuDetails(sku));
            }
        }
        for (Purchase purchase : purchases) {
            inventory.addPurchase(purchase);
        }
        listener.onQueryInventoryFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing unavailable."), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
