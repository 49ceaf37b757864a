/*
 * Checks whether Google Play services are available for an Activity, builds the platform's error
 * dialog when they are not, passes push registration on to NotificationManagerInternal, and saves
 * notification settings through NotificationPreferenceEngine. Every method reads the Activity
 * given to the constructor.
 */
package com.evridor.notification.ui.widget.register;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.evridor.notification.ui.internal.NotificationManagerInternal;
import com.evridor.notification.ui.internal.NotificationPreferenceEngine;

public class NotificationRegisterController {
	
	private Activity mContext;
	
	/**
	 * Request code passed to getErrorDialog, so the Activity can tell which result belongs to this
	 * dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	
	public NotificationRegisterController(Activity context){		
		mContext = context;
	}
	
	
	public boolean checkGooglePlayServices() {
		
	    int googlePlayServicesCheck = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
	    // Any status other than SUCCESS gives false, including states the dialog could resolve.
	    switch (googlePlayServicesCheck) {
	    case ConnectionResult.SUCCESS:
	        return true;
	    default:
	        return false;
	    }
	}
	
	/**
	 * Returns null when services are available, so callers must check for null before showing the
	 * dialog.
	 */
	public Dialog createUpdateDialog() {
		
		int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
		if (errorCode != ConnectionResult.SUCCESS) {
			
			return GooglePlayServicesUtil.getErrorDialog(errorCode, mContext, PLAY_SERVICES_RESOLUTION_REQUEST);
		}
		
		return null;
	}
	
	/**
	 * The listener and sender id are passed unchanged to registerGCM along with the stored
	 * Activity.
	 */
	public void registerPushMessageReceiver(NotificationRegisterListener listener, String senderId) {		
		NotificationManagerInternal.getInstance().registerGCM(mContext, listener, senderId);
	}

	
	/**
	 * Saves the intent action used for notifications.
	 * @param notificationIntentAction
	 */
	public void setNotificationIntentAction(String notificationIntentAction){
		NotificationPreferenceEngine engine = NotificationPreferenceEngine.getInstance(mContext);
		engine.saveNotificationIntentAction(notificationIntentAction);
	}
	
	
	/**
	 * Saves the product name of the consumer app.
	 * 
	 * @param productName
	 */
	public void setProductName(String productName){
		NotificationPreferenceEngine.getInstance(mContext).saveProductName(productName);
	}

}
