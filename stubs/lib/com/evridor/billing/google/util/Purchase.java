/*
 * Stand-in for the In-app Billing helper's purchase record (see IabHelper); state 0 is paid.
 */
package com.evridor.billing.google.util;

public class Purchase {

    private final String sku;
    private final int purchaseState;
    private final String token;

    /**
     * Takes the fields directly; the helper's Purchase parses them from the store's JSON and keeps
     * its signature.
     */
    public Purchase(String sku, int purchaseState, String token) {
        this.sku = sku;
        this.purchaseState = purchaseState;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return "{\"productId\":\"" + sku + "\",\"purchaseState\":" + purchaseState
                + ",\"purchaseToken\":\"" + token + "\"}";
    }
}
