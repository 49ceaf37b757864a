/*
 * Ties a notification to the app's task. When the user removes the task, onTaskRemoved cancels the
 * notification with id 10000 and then stops the service. onStartCommand does no work and returns
 * START_NOT_STICKY, so the system does not restart the service after killing it. A client that
 * binds gets a ServiceBinder that exposes this service instance.
 */
package com.jalnetec.app.nexgen.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.jalnetec.app.nexgen.support.Logger;

public class StopNotificationService extends Service {

    private String tag = "StopNotificationService";

    // Business objects
    private NotificationManager notificationManager;

    // Our binder
    private final IBinder binder = new ServiceBinder(this);

    /**
     * onBind hands this out, so a bound client reaches the service object directly through the
     * public field.
     */
    public class ServiceBinder extends Binder {
        public final Service service;

        public ServiceBinder(Service service) {
            this.service = service;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.debug(tag, "In onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Do not recreate the service if the system kills it.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        Logger.debug(tag, "In onTaskRemoved()");

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(10000);

        stopSelf();
    }
}
