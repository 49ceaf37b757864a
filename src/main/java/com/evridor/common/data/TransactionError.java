package com.evridor.common.data;

import evridor.sdk.TransactionError2;

/**
 * The error a transaction reply carries; reads through to the reply's own error.
 */
public class TransactionError {
    private TransactionError2 delegate;

    /**
     * The argument must be a TransactionError2, or the cast throws ClassCastException.
     */
    public TransactionError(Object error) {
        delegate = (TransactionError2) error;
    }

    public Long getCode() {
        return delegate.getCode();
    }

    public Long getDetailedCode() {
        return delegate.getDetailedCode();
    }

    public String getDescription() {
        return delegate.getDescription();
    }
}
