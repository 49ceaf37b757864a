/*
 * Exposes a TransactionReply through the TransactionInformation interface. Each getter reads one
 * value from the wrapped reply and returns it. When logging is enabled, the getter logs once
 * before reading, with empty text, and once after, with the value or a short form of it. The
 * coupon and the error are turned into SDK data objects only when the reply holds them; otherwise
 * the getter returns null.
 */
package com.evridor.search.transaction;

import com.evridor.common.data.Coupon;
import com.evridor.common.data.TransactionError;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;

import evridor.sdk.TransactionReply;

/**
 * The class which comprises of response to a TransactionRequest.
 * 
 */
public class TransactionInformationImpl implements TransactionInformation {
    private TransactionReply internal;

    public TransactionInformationImpl(Object response) {
        // The argument must be a TransactionReply; any other type fails here with a
        // ClassCastException.
        internal = (TransactionReply) response;
    }

    @Override
    public String getAction() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "TransactionInformationImpl.getAction()", "");
        }

        String action = internal.getAction();

        if (LtkConstants.LOGGING_ENABLED) {
            // The returned value is logged as is, so a null action is passed to the logger as
            // null.
            SegmentLogger.logNbiApiCall((byte) 0, "TransactionInformationImpl.getAction()", action);
        }

        return action;
    }

    @Override
    public Long getCompletionCode() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "TransactionInformationImpl.getCompletionCode()",
                    "");
        }

        Long completionCode = internal.getCompletionCode();

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "TransactionInformationImpl.getCompletionCode()",
                    completionCode + "");
        }

        return completionCode;
    }

    @Override
    public Coupon getCoupon() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "TransactionInformationImpl.getCoupon()", "");
        }

        Coupon coupon = null;

        // The reply is read twice; a new Coupon is built on each call, so two calls do not return
        // the same object.
        if (internal.getCoupon() != null) {
            coupon = new Coupon(internal.getCoupon());
        }

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "TransactionInformationImpl.getCoupon()",
                    (coupon == null) ? "" : coupon.getId() + "");
        }

        return coupon;
    }

    @Override
    public String getId() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "TransactionInformationImpl.getId()", "");
        }

        String id = internal.getId();

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "TransactionInformationImpl.getId()", id);
        }

        return id;
    }

    /**
     * Returns the wrapped reply itself for code that needs fields the interface does not expose.
     */
    public Object getInternalObject() {
        return internal;
    }

    @Override
    public TransactionError getTransactionError() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "TransactionInformationImpl.getTransactionError()",
                    "");
        }

        TransactionError e = null;

        // As with the coupon, a new TransactionError is built on each call when the reply holds
        // one, and null is returned when it does not.
        if (internal.getTransactionError() != null)
            e = new TransactionError(internal.getTransactionError());

        if (LtkConstants.LOGGING_ENABLED) {
            // The error code stands in for the whole error in the log, or empty text when there is
            // none.
            SegmentLogger.logNbiApiCall((byte) 0, "TransactionInformationImpl.getTransactionError()",
                    (e == null) ? "" : e.getCode() + "");
        }

        return e;
    }

    @Override
    public String getVendorName() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "TransactionInformationImpl.getVendorName()", "");
        }

        String vendor = internal.getVendorName();

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "TransactionInformationImpl.getVendorName()", vendor);
        }

        return vendor;
    }
}
