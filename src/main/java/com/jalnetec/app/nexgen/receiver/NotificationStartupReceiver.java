/*
 * Starts the app when its broadcast arrives, telling AppController that the launch came through
 * the NOTIFICATION channel.
 */
package com.jalnetec.app.nexgen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.nexgen.AppController;
import com.jalnetec.app.nexgen.resources.AppContextDelegate;
import com.jalnetec.app.nexgen.support.Logger;

public class NotificationStartupReceiver extends BroadcastReceiver {

	private static final String TAG = "NotificationStartupReceiver";

	/**
	 * A public no-argument constructor lets the system create the receiver itself when it is
	 * declared in the manifest.
	 */
	public NotificationStartupReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(TAG, "Start app from notification.");
		AppController.getInstance().startupApp(AppContextDelegate.ChannelType.NOTIFICATION);
	}
}
