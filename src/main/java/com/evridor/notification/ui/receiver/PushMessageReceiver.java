package com.evridor.notification.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evridor.notification.ui.internal.NotificationManagerInternal;

/**
 * Receives the push service's message broadcast and hands its extras to the notification kit,
 * which stores the message and posts the status-bar notification.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            NotificationManagerInternal.getInstance().processNotification(context, extras);
        }
    }
}
