/*
 * Acts as the place-card host for notification details. It is a lazily created singleton that
 * keeps the presenter handed to register, remembers the currently open detail activity and
 * launches that activity for a message id. Activities register on creation and clear themselves on
 * destroy, and the static accessors are synchronized on the class.
 */
package com.jalnetec.app.nexgen.notification.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.nexgen.ActivityStack;
import com.jalnetec.app.nexgen.NexgenApplication;
import com.jalnetec.app.nexgen.core.placecard.PlaceCardHost;
import com.jalnetec.app.nexgen.core.placecard.PlaceCardPresenter;
import com.jalnetec.app.nexgen.support.Logger;

public class NotificationDetailController implements PlaceCardHost {
    private static final String TAG = "NotificationDetailUIController";
    private PlaceCardPresenter presenter;
    private static NotificationDetailController instance;
    private static NotificationDetailActivity activity;
    public static synchronized NotificationDetailController getInstance() {
        if(instance == null) {
            instance = new NotificationDetailController();
        }
        return instance;
    }

    static synchronized void clearActivity(Context activity) {
        // Compares by identity, so an older activity being destroyed cannot clear a newer one that
        // has registered since.
        if(NotificationDetailController.activity != null && NotificationDetailController.activity == activity) {
            NotificationDetailController.activity = null;
        }
    }

    static synchronized void registerActivity(NotificationDetailActivity activity) {
        NotificationDetailController.activity = activity;
    }

    @Override
    public void routeSelected(long messageId) {
        // With no main activity on the stack nothing is launched; the result of the null check is
        // only logged.
        Activity mainActivity = ActivityStack.getInstance().findMainActivity();
        Logger.debug(TAG, "[showNotificationDetailScreen] - getMainActivity() is null : " + (mainActivity == null));
        if(mainActivity != null) {
            Intent intent = new Intent(NexgenApplication.getInstance().getApplicationContext(), NotificationDetailActivity.class);
            intent.putExtra("extra_key_message_id", messageId);
            mainActivity.startActivity(intent);
        }
    }

    @Override
    public void register(PlaceCardPresenter presenter) {
        this.presenter = presenter;
    }

    PlaceCardPresenter getPresenter() {
        return presenter;
    }
}
