package com.evridor.billing.carrier.util;

/**
 * The store's details of a product. Carrier billing has no store, so the purchase list holds
 * none.
 */
public class SkuDetails {

    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
