/*
 * Answers runtime-permission questions against the context given at construction. Each method asks
 * ContextCompat or ActivityCompat afresh, so every result reflects the current grant state.
 */
package com.jalnetec.app.nexgen.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionChecker {

    /**
     * Used by every check; shouldShowRationale also requires it to be an Activity.
     */
    private Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns a new list of the entries not granted, in input order. A null or empty input gives
     * an empty list, and duplicates in the input stay duplicated in the result.
     */
    public ArrayList<String> filterDenied(ArrayList<String> permissions) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        if (permissions == null || permissions.size() < 1) return deniedPermissions;
        for (int i=0; i<permissions.size(); i++) {
            if (ContextCompat.checkSelfPermission(context, permissions.get(i)) != PackageManager.PERMISSION_GRANTED)
                deniedPermissions.add(permissions.get(i));
        }
        return deniedPermissions;
    }

    public boolean hasLocationAndPhonePermissions() {
        // True only when both fine location and phone-state access are granted.
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isPermissionGranted(String permission) {
        // Null or empty names short-circuit to false without asking the platform.
        if (permission == null || permission.isEmpty()) return false;
        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    public boolean shouldShowRationale(String permission) {
        // Casts the context to Activity, so a non-Activity context throws ClassCastException here.
        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permission)) {
            return false;
        }
        return true;
    }
}
