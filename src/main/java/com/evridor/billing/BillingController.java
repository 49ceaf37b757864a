package com.evridor.billing;

import android.app.Activity;
import android.view.View;

import com.evridor.appsupport.auth.PurchaseOption;
import com.evridor.billing.common.OnDestroyListener;

/**
 * The BillingController is actually the controller of billing module
 *
 */
public interface BillingController {

    /**
     * setup the Activity Container for BillingController
     *
     */
    public void setHost(Activity host);

    /**
     * Start the in app billing process.
     * 
     */
    public void startBilling(BillingCheckListener billingCheckListener, boolean isPurchaseView);
    
    /**
     * call the method to start an unsubscribe request for the specific {@link PurchaseOption.Bundle}.
     * @param bundle  
     */
    public void startUnsubscribeRequest(PurchaseOption.Bundle bundle);
    
    /**
     * Overload of startBilling without the isPurchaseView flag. What it assumes for that flag
     * depends on the implementation.
     */
    public void startBilling(BillingCheckListener listener);

    /**
     * setup customized view, the purchase screen will be added to the layout of the view
     */
    public void setPurchaseViewContainerId(int id);
    
    /**
     * setup the listener which will be called after user DECLINE the purchase option,
     * the click method should handle all after-decline actions
     */
    public void setOnDeclineListener(View.OnClickListener listener);
    
    /**
     * Sets a billing check listener apart from the one passed to startBilling.
     */
    public void setOnBillingCheckListener(BillingCheckListener listener);
    
    /**
     * Registers the listener given for the destroy event.
     */
    public void setOnDestroyListener(OnDestroyListener listener);
    
    
    
    /**
     * implement this method to set up the view indicates carrier billing.
     * @param isShown
     */
    public void showPurchaseScreen(boolean isShown);
    
    /**
     * set a custom Connector to implement activity result listening.
     * @param connecter
     */
    public void setConnector(OnActivityResultConnector connecter);
}
