package com.evridor.billing;

import com.evridor.common.FeatureManager;
import com.evridor.common.FeatureStatusListener;
import com.evridor.common.LTKContext;
import com.evridor.common.SubscriptionManager;

import java.util.List;

/**
 * Facade class for handling application features support states
 *
 */

public class FeatureListManager {
    private static FeatureListManager mInstance;
    private static SubscriptionControl mSubscriptionCtrl;
    private class SubscriptionControl extends SubscriptionManager {
        /**
         * subscriptionListener is inherited from SubscriptionManager. Nothing is notified while it
         * is null.
         */
        private void onSubscriptionUpdated() {
            if (subscriptionListener != null) {
                subscriptionListener.onSubscriptionUpdate();
            }
        }
        @Override
        public void updateFeatureList(List<FeatureManager.FeatureCode> features) {
            //no implementation needed
        }
        
    }
    
    /**
     * A new instance has no context yet, so this call does nothing. The control is created later
     * in initLTKContext.
     */
    private FeatureListManager() {
        initSubscriptionControl();
    }
    
    public static FeatureListManager getInstance() {
        if (mInstance == null) {
            mInstance = new FeatureListManager();
        }
        return mInstance;
    }
    
    private LTKContext mContext;
    
    /**
     * The control is static, so it is created and registered as the FeatureManager's subscription
     * provider only once. A later context does not register it again.
     */
    private void initSubscriptionControl() {
        if (mSubscriptionCtrl == null && mContext != null) {
            mSubscriptionCtrl = new SubscriptionControl();
            FeatureManager.getFeatureManager(mContext).setSubscriptionProvider(mSubscriptionCtrl);
        }
    }

    /**
     * Adds the listener to observe {@code FeatureStatus} changes. 
     * The listener needs to implement the interface {@link FeatureStatusListener}.
     * @param listener 
     */
    public void addFeatureStatusListener(FeatureStatusListener listener) {
        // Each feature call needs initLTKContext to have run first. Otherwise it throws
        // NullPointerException.
        if (mContext == null) {
            throw new NullPointerException("LTKContext have not been initialized yet");
        }
        FeatureManager.getFeatureManager(mContext).addFeatureStatusListener(listener);
    }
    
    public FeatureManager.FeatureCode getFeatureCode(String feature) {
        // Enum valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null.
        return FeatureManager.FeatureCode.valueOf(feature);
    }

    /**
     * This method will be called after initializing {@code LTKContext}.
     * @param context non-null {@code LTKContext}.
     * 
     */
 	public void initLTKContext(LTKContext context){
		// getInstance must run before this. The context is set on the singleton instance, not on
		// this.
		if(mInstance == null) {
			throw new NullPointerException("instance have not been initialized yet");
		}
		mInstance.mContext = context;
		if (mSubscriptionCtrl == null) {
			initSubscriptionControl();
		}

	}
	
    /**
     * This method will be called after initializing {@code LTKContext}.
     * @param feature to be checked for support states. 
     * @return true if this feature is supported.
     */
    public boolean isFeatureSupported(FeatureManager.FeatureCode feature) {
        if (mContext == null) {
            throw new NullPointerException("LTKContext have not been initialized yet");
        }
        return FeatureManager.getFeatureManager(mContext).isSupported(feature);
    }
    
    /**
     * 
     * notify the UI layer when there is a subscription updated
     */
    public void notifySubscriptionUpdate(){
        // Does nothing until a context has been set and the control created.
        if (mSubscriptionCtrl != null) {
            mSubscriptionCtrl.onSubscriptionUpdated();
        }
    }
    
    /**
     *Removes the feature status listener. 
     * @param listener to be removed. 
     */
    public void removeFeatureStatusListener(FeatureStatusListener listener) {
        if (mContext == null) {
            throw new NullPointerException("LTKContext have not been initialized yet");
        }
        FeatureManager.getFeatureManager(mContext).removeFeatureStatusListener(listener);
    }
}
