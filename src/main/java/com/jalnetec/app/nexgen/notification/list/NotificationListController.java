/*
 * Acts as the route host for the notification list. It is a lazily created singleton that stores
 * the route session given to register, tracks the open list activity, and opens the list screen
 * when release is called. The static accessors are synchronized on the class, and the activity
 * reference is set on creation and cleared on destroy.
 */
package com.jalnetec.app.nexgen.notification.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.nexgen.ActivityStack;
import com.jalnetec.app.nexgen.NexgenApplication;
import com.jalnetec.app.nexgen.core.route.RouteHost;
import com.jalnetec.app.nexgen.core.route.RouteSession;
import com.jalnetec.app.nexgen.support.Logger;

public class NotificationListController implements RouteHost {
    private static final String TAG = "NotificationListUIController";
    private static NotificationListController instance;
    private static NotificationListActivity activity;
    private RouteSession presenter;

    public static synchronized NotificationListController getInstance() {
        if(instance == null) {
            instance = new NotificationListController();
        }
        return instance;
    }

    static synchronized void clearActivity(Context activity) {
        // The identity check means a list activity destroyed after a newer one registered leaves
        // the newer reference in place.
        if(NotificationListController.activity != null && NotificationListController.activity == activity) {
            NotificationListController.activity = null;
        }
    }

    static synchronized void registerActivity(NotificationListActivity activity) {
        NotificationListController.activity = activity;
    }

    @Override
    public void register(RouteSession presenter) {
        this.presenter = presenter;
    }

    RouteSession getPresenter() {
        return presenter;
    }

    @Override
    public void release() {
        // The list screen is started from the main activity; if none is found, only a debug line
        // is logged.
        Activity mainActivity = ActivityStack.getInstance().findMainActivity();
        Logger.debug(TAG, "[showNotificationListScreen] - getMainActivity() is null : " + (mainActivity == null));
        if(mainActivity != null) {
            mainActivity.startActivity(new Intent(NexgenApplication.getInstance().getApplicationContext(), NotificationListActivity.class));
        }
    }
}
