/*
 * Stand-in for the In-app Billing helper's inventory: product details and owned purchases by
 * product id (see IabHelper).
 */
package com.evridor.billing.google.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the In-app Billing helper's Inventory, this has no erasePurchase and no lists of all
 * owned products or purchases.
 */
public class Inventory {

    private final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    void addSkuDetails(SkuDetails d) {
        details.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        purchases.put(p.getSku(), p);
    }

    public boolean hasDetails(String sku) {
        return details.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    @Override
    public String toString() {
        return "Inventory " + details.keySet() + " purchased " + purchases.keySet();
    }
}
