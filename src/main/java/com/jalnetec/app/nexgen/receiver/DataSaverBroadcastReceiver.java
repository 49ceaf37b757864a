/*
 * Shows a dialog asking the user to open data saver settings whenever a broadcast arrives while
 * AppContext reports that background data is not allowed. When a later broadcast finds background
 * data allowed again, it closes that dialog. The dialog field survives between broadcasts, so one
 * receiver instance, normally the shared one from getInstance, can tell whether a dialog is
 * already up and avoid stacking a second one.
 */
package com.jalnetec.app.nexgen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.evridor.billing.util.Nimlog;
import com.jalnetec.app.nexgen.dialog.DialogController;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.util.DialogWrapper;
import com.alvedor.Generic.R;

public class DataSaverBroadcastReceiver extends BroadcastReceiver {

	private static String TAG = "DataSaverBroadcastReceiver";
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static DataSaverBroadcastReceiver instance = null;
    private Context context = null;
    /**
     * Holds the last dialog built by onReceive, so a later broadcast can check whether it is still
     * showing or close it.
     */
    private DialogWrapper dialog = null;

    public static DataSaverBroadcastReceiver getInstance() {
        if (instance == null) {
            instance = new DataSaverBroadcastReceiver();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
        Nimlog.d(TAG, "Data Settings Changed...");

        if (!AppContext.getInstance().isBackgroundDataAllowed()) {
            // Returning here keeps repeated broadcasts during the same restricted period from
            // opening a second dialog on top of the first.
            if (dialog != null && dialog.isShowing()) {
                return;
            }

            // The dialog is built from the broadcast's context, not the stored one. With
            // cancelable false the user is meant to leave through one of the two buttons, and only
            // the positive one opens the data saver settings through DialogController.
            dialog = new DialogWrapper.DialogBuilder(context)
                    .setTitle(R.string.IDS_DATA_USAGE_LIMITED)
                    .setMessage(R.string.IDS_PLEASE_ENABLE_THESE_OPTIONS)
                    .setCancelable(false)
                    .setPositiveButton(R.string.IDS_SETTINGS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DialogController.getInstance().openDataSaverSettings();
                            dialog.dismiss();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.IDS_CANCEL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.showThemed();
        } else {
            // Background data is allowed again, so a dialog still on screen is closed; if none is
            // showing, nothing happens.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

	}
}
