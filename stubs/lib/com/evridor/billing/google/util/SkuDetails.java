/*
 * Stand-in for the In-app Billing helper's product details (see IabHelper).
 */
package com.evridor.billing.google.util;

public class SkuDetails {

    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
