/*
 * On a device-storage-low broadcast, shows an informational dialog over whichever activity is at
 * the top of ActivityStack; its only button dismisses it. The broadcast is ignored while the stack
 * is empty or its top is StartupActivity, so the dialog cannot appear before startup has finished.
 * A shared instance is available from getInstance.
 */
package com.jalnetec.app.nexgen.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalnetec.app.nexgen.ActivityStack;
import com.jalnetec.app.nexgen.StartupActivity;
import com.jalnetec.app.nexgen.util.DialogWrapper;
import com.jalnetec.app.nexgen.support.Logger;
import com.alvedor.Generic.R;

public class MemoryBroadcastReceiver extends BroadcastReceiver {
    private static String TAG = "MemoryBroadcastReceiver";

    private DialogWrapper dialog;

    private static MemoryBroadcastReceiver instance;
    public static MemoryBroadcastReceiver getInstance() {
        if (instance == null) {
            instance = new MemoryBroadcastReceiver();
        }
        return instance;
    }

    /**
     * The dialog is built on the given activity rather than the broadcast context, because a
     * dialog needs an activity window to attach to.
     */
    private void showLowMemoryDialog(final Activity activity) {
        dialog = new DialogWrapper.DialogBuilder(activity)
                .setTitle(R.string.IDS_LOW_MEMORY)
                .setMessage(R.string.IDS_SYSTEM_MEMORY_IS_LOW)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.IDS_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.showThemed();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug(TAG, "onReceive, action:" + action);
        // Only the storage-low action leads to a dialog; any other action delivered to this
        // receiver is just logged.
        if (action.equals(Intent.ACTION_DEVICE_STORAGE_LOW)) {
            Activity tmpActivity = ActivityStack.getInstance().peekTop();
            // A null top means no activity is on the stack yet. StartupActivity at the top means
            // initialization is still running, so there is no screen to show the dialog on.
            if (tmpActivity == null || tmpActivity instanceof StartupActivity) {
                Logger.debug(TAG, "app is not finish initialize");
                return;
            }
            showLowMemoryDialog(tmpActivity);
        }
    }
}
