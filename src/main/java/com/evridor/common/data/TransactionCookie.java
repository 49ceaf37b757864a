package com.evridor.common.data;

/**
 * The cookie of a coupon transaction: the provider's data and the cookie state.
 */
public class TransactionCookie {

    private final String cookieData;
    private final String cookieState;

    public TransactionCookie(String cookieData, String cookieState) {
        this.cookieData = cookieData;
        this.cookieState = cookieState;
    }

    public String getCookieData() {
        return cookieData;
    }

    public String getCookieState() {
        return cookieState;
    }
}
