/*
 * Stand-in for Play services' availability check. Play services is a service of the device, not
 * rebuilt here: the device is taken to have it, so the check answers SUCCESS; the error dialog
 * just names the code.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services missing (" + errorCode + ")").create();
    }
}
