package com.evridor.billing;

import android.app.Activity;

import com.evridor.billing.google.internal.BillingControllerImpl;
import com.evridor.common.LTKContext;

/**
 * This is the factory which create {@link BillingController} instance.
 */
public class BillingFactory {

    /**
     * One controller is shared by all callers. Once it is created, its type never changes, even if
     * setUseGoogleBilling is later changed.
     */
    private static BillingController mBillingController = null;
    
    /**
     * this method should be called to get an BillingController instance
     * @param context
     * @param host the host activity.
     * @param purchaseViewContainerId Layout id of the container for a purchase screen. 
     * @param connector allow developers to custom on activity listening.
     * @param isPurchaseView
     * @return  {@code BillingController}
     */
    public static BillingController getGoogleBillingController(LTKContext context,Activity host,int purchaseViewContainerId,
    		OnActivityResultConnector connector, boolean isPurchaseView) {
        // Both branches behave the same way and differ only in which implementation they create
        // first.
        if (BillingConfig.isUseGoogleBilling()) {
            if(mBillingController == null) {
                mBillingController = new BillingControllerImpl(context, host,purchaseViewContainerId,connector);
            } else {
                // When the instance is reused, its host, container id and connector are replaced
                // by the values from this call.
                mBillingController.setHost(host);
                mBillingController.setPurchaseViewContainerId(purchaseViewContainerId);
                mBillingController.setConnector(connector);
                
            }
            return mBillingController;
        } else {
            if(mBillingController == null) {
                mBillingController = new com.evridor.billing.carrier.BillingControllerImpl(context, host,purchaseViewContainerId,connector);
            } else {
                mBillingController.setHost(host);
                mBillingController.setPurchaseViewContainerId(purchaseViewContainerId);
                mBillingController.setConnector(connector);
            }
            return mBillingController;
        }
    }
}
