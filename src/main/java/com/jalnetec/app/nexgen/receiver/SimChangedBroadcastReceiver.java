/*
 * Reads the current SIM state on each broadcast it receives and asks AppContext to exit the app
 * when that state is unknown; every other state is ignored.
 */
package com.jalnetec.app.nexgen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evridor.billing.util.Nimlog;
import com.jalnetec.app.nexgen.resources.AppContext;

public class SimChangedBroadcastReceiver extends BroadcastReceiver {

    private static String TAG = "SimChangedBroadcastReceiver";
    private static SimChangedBroadcastReceiver instance = null;
    private Context context = null;

    /**
     * Shared instance, created on the first call.
     */
    public static SimChangedBroadcastReceiver getInstance() {
        if (instance == null) {
            instance = new SimChangedBroadcastReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The state is read from TelephonyManager at receive time instead of from intent extras,
        // so only the state at that moment decides whether the app exits.
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = tManager.getSimState();
        // An unknown SIM state is taken to mean a changed card: requestExit(false) exits the app.
        if (state == TelephonyManager.SIM_STATE_UNKNOWN) {
            // Means sim is changed
            Nimlog.d(TAG, "New sim card is installed, exit app...");
            AppContext.getInstance().requestExit(false);
        }
    }
}
