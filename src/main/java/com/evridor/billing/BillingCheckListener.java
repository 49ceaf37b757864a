package com.evridor.billing;

/**
 * While billing start, billing check callback methods will be called after the billing check procedures complete.
 *
 */
public interface BillingCheckListener {
    
    /**
     * called if the billing check process was cancelled.
     */
    void onBillingCancelled();
    
    /**
     * called after the billing check process completed successfully.
     */
    void onBillingComplete();
    
    /**
     * Billing check process has failed because of some error.
     */
    void onBillingError();
    
    /**
     * called when the license has been bound to the device.
     * if nothing needs to be done, just implement this method with an empty body.
     */
    void onBillingLicenseBinded();
}
