/*
 * Stand-in for Play services' ConnectionResult codes (only those the app reads).
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
