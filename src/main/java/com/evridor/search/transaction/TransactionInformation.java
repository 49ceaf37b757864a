package com.evridor.search.transaction;

import com.evridor.common.data.Coupon;
import com.evridor.common.data.TransactionError;

/**
 * The interface that comprises of response to a <code>TransactionRequest</code>
 */
public interface TransactionInformation {
    /**
     * Action to be applied on the coupon.
     * 
     * @return Action to be applied on the coupon.
     */
    public String getAction();

    /**
     * Coupon id.
     * 
     * @return the coupon id.
     */
    public String getId();

    /**
     * Get the coupon of this transaction.
     * 
     * @return Coupon.
     */
    public Coupon getCoupon();

    /**
     * Get the name of the Vendor.
     * 
     * @return the name of the Vendor.
     */
    public String getVendorName();

    /**
     * Get a completion code.
     * 
     * @return the completion code.
     */
    public Long getCompletionCode();
    
    /**
     * Get an error associated with this transaction.
     * 
     * @return TransactionError.
     */
    public TransactionError getTransactionError();
    
}
