package com.alvedor.Generic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.evridor.stubs.server.LocalServer;

import java.security.Permission;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import evridor.sdk.FeatureFlags;

/**
 * The host's part of a run, and no more: what a device and its user give the app. A phone
 * number and a carrier, the manifest's permissions granted, a clock that runs as a device's does, the
 * replacement server started beside the app (stubs/java, LocalServer) and the app's own settings
 * pointing at it; the app's System.exit reported as its exit instead of ending the JVM.
 */
public final class Host {

    /** The app called System.exit. */
    public static class AppExit extends SecurityException {
        public AppExit(int status) {
            super("the app exits (status " + status + ")");
        }
    }

    public static final String PHONE_NUMBER = "6205550100";
    public static final String CARRIER = "Prairie Mobile";

    private static LocalServer server;
    private static long fixTime;
    private static Handler gps;
    private static Thread clock;

    private Host() {
    }

    public static LocalServer device() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setLine1Number(PHONE_NUMBER);
        shadowOf(phone).setSimOperatorName(CARRIER);
        shadowOf(phone).setNetworkOperatorName(CARRIER);
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        if (server == null) {
            server = new LocalServer(0, app.getAssets().open("tpslib/n2"));
            // The transport puts the token's hash in front of the host name; no resolver here
            // answers such a name.
            FeatureFlags.omitTokenPrefix = true;
            clock();
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkPermission(Permission perm, Object context) {
                }

                @Override
                public void checkExit(int status) {
                    // the app's own exit; surefire's at the end of the run goes through
                    for (StackTraceElement caller : new Throwable().getStackTrace()) {
                        if (caller.getClassName().startsWith("com.jalnetec.app.")) {
                            throw new AppExit(status);
                        }
                    }
                }
            });
        }
        app.getSharedPreferences("nbisdk", Context.MODE_PRIVATE).edit()
                .putString("server", "127.0.0.1").putInt("port", server.getPort()).commit();
        return server;
    }

    /** The device's clock runs as a device's does, whether or not the main looper is idled. */
    public static void clock() {
        if (clock != null) {
            return;
        }
        clock = new Thread(() -> {
            for (;;) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            }
        }, "device clock");
        clock.setDaemon(true);
        clock.start();
    }

    /**
     * The device's GPS reports a position (each fix later than the one before). While the device
     * stands (speed 0), the GPS keeps reporting it once a second, as a device's does, until the next fix.
     */
    public static void fix(double lat, double lon, float speed, float bearing) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5);
        fix.setSpeed(speed);
        fix.setBearing(bearing);
        if (gps == null) {
            gps = new Handler(Looper.getMainLooper());
        }
        gps.removeCallbacksAndMessages(null);
        report(fix);
    }

    private static void report(Location fix) {
        fix.setTime(fixTime = Math.max(fixTime + 1, System.currentTimeMillis()));
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        if (fix.getSpeed() == 0) {
            gps.postDelayed(() -> report(new Location(fix)), 1000);
        }
    }
}
