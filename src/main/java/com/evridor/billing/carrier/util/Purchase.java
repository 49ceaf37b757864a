package com.evridor.billing.carrier.util;

/**
 * A store purchase and its token. Carrier billing has no store, so its purchases carry none.
 */
public class Purchase {

    private final String token;

    public Purchase(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
