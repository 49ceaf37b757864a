package com.alvedor.Generic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.search.SearchActionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class RouteExploreTest {
    static void fix(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat); l.setLongitude(lon); l.setAccuracy(5); l.setSpeed(13); l.setBearing(90);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
    }

    static Object field(Object o, String name) throws Exception {
        Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
        while (c != null) {
            try { java.lang.reflect.Field f = c.getDeclaredField(name); f.setAccessible(true); return f.get(o instanceof Class ? null : o); }
            catch (NoSuchFieldException e) { c = c.getSuperclass(); }
        }
        return "nofield " + name;
    }
    static Activity mainAct;
    static void views(android.view.View v, String indent) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        String id = ""; try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + t + " " + v.getWidth() + "x" + v.getHeight() + (v.isShown() ? "" : " notshown"));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views(((android.view.ViewGroup) v).getChildAt(i), indent + " ");
    }
    static void dump() throws Exception {
        Object nc = field(((com.jalnetec.app.nexgen.MainActivity) mainAct).getNavigator(), "navigationController");
        System.out.println("NC " + nc);
        if (nc instanceof com.evridor.navigation.widget.NavigationController) {
            System.out.println(" navuiState " + field(nc, "navuiState"));
            { Object nv = ((com.evridor.navigation.widget.internal.NavuiContext) field(nc, "navuiContext")).getNavigation(); Object cp = field(nv, "currentPosition"); if (cp != null) System.out.println(" nav pos " + ((com.jalnetec.nb.data.GpsFix) cp).getLatitude() + "," + ((com.jalnetec.nb.data.GpsFix) cp).getLongitude() + " unc " + ((com.jalnetec.nb.data.GpsFix) cp).getUncertaintyMagnitude() + " enh " + field(nv, "enhancedStartup") + " paused " + field(nv, "paused")); }
            Object nctx = field(nc, "navuiContext"); Object nav = ((com.evridor.navigation.widget.internal.NavuiContext) nctx).getNavigation();
            System.out.println(" state " + field(nc, "controllerState") + " nav " + nav + " status " + field(nav, "sessionStatus") + " samples " + java.util.Arrays.toString((Object[]) field(nav, "positionSamples")) + " ctl " + field(nav, "navController") + " inTracking " + ((com.evridor.navigation.widget.internal.NavuiContext) nctx).isInTracking());

        }
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        System.out.println("GPS listeners: " + shadowOf(lm).getLocationUpdateListeners());
        Object mgr = field(evridor.sdk.LocationProviderManager.class, "instance");
        System.out.println("mgr " + mgr);
        if (mgr != null) { System.out.println(" primary " + field(mgr, "primaryListeners") + " secondary " + field(mgr, "secondaryListeners") + " provider " + field(mgr, "provider")); }
        Object lp7 = field(com.jalnetec.nb.location.LocationProvider2.class, "instance");
        System.out.println("lp7 " + lp7);
        if (lp7 != null) { System.out.println(" running " + field(lp7, "running") + " tracking " + field(lp7, "trackingRequest") + " probe " + field(lp7, "probeRequest") + " listeners " + field(lp7, "listeners")); }
        if (lp7 != null && field(lp7, "trackingRequest") != null) { Object r = field(lp7, "trackingRequest"); System.out.println(" refresher src " + field(r, "locationSource") + " stale " + field(r, "staleTimer") + " refresh " + field(r, "refreshTimer") + " running " + field(r, "running") + " hasFix " + field(r, "hasFix")); }
        System.out.println(" gpsEnabled " + lm.isProviderEnabled(LocationManager.GPS_PROVIDER) + " mgrAvail " + evridor.sdk.LocationProviderManager.getInstance((com.jalnetec.nb.location.LocationConfig2) null).isAvailable());
        if (lp7 != null && field(lp7, "trackingRequest") != null) { Object r = field(lp7, "trackingRequest");
            System.out.println(" after: stale " + field(r, "staleTimer") + " primary " + field(mgr, "primaryListeners") + " GPS " + shadowOf(lm).getLocationUpdateListeners()); }
        Object elp = field(com.evridor.location.LocationProvider.class, "instance");
        if (elp != null) System.out.println(" evridor LP continuous " + field(elp, "continuousListeners") + " nb " + field(elp, "nbProvider"));
        if (mgr != null) { Object f = field(mgr, "lastLocation"); if (f != null) System.out.println(" mgr last lat " + ((evridor.sdk.LocationFix2) f).getAltitude() + " lon " + ((evridor.sdk.LocationFix2) f).getHorizontalAccuracy()); }
        if (lp7 != null && field(lp7, "trackingRequest") != null) { Object f = field(field(lp7, "trackingRequest"), "lastLocation"); if (f != null) System.out.println(" refresher last lat " + ((evridor.sdk.LocationFix2) f).getAltitude() + " lon " + ((evridor.sdk.LocationFix2) f).getHorizontalAccuracy()); }
        if (elp != null) { Object f = field(elp, "lastLocation"); if (f != null) System.out.println(" evridor LP last " + ((com.evridor.location.Location) f).getLatitude() + "," + ((com.evridor.location.Location) f).getLongitude()); }
        Object lp2 = field(evridor.sdk.LocationProvider2.class, "instance");
        if (lp2 != null) { System.out.println("lp2 gps " + field(lp2, "gpsSource") + " src " + field(lp2, "locationSource") + " thread " + field(lp2, "locationThread")); }
    }

    @Test
    public void explore() throws Exception {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperatorName("Prairie Mobile");
        shadowOf(tm).setNetworkOperatorName("Prairie Mobile");
        Activity main = StartApp.mainScreen(); mainAct = main;
        fix(40.0, -99.995);
        RouteJobsTest.idle(1);
        MapLocation at = new MapLocation("900", "Oak Ave", "", "Millbrook", "KS", "67401", "USA");
        at.setLatLon(40.0050, -99.9650);
        SearchActionHandler.getInstance().getCallbacks().navigateToCard(new Card(new Place("County Fairgrounds", at)), null);
        double[][] path = { {40.0, -99.995}, {40.005, -99.995}, {40.005, -99.965} };
        evridor.sdk.DebugLog.enabled = true; evridor.sdk.FeatureFlags.loggingEnabled = true; evridor.sdk.Log2.setCategoryMask(1024L | 2048L); evridor.sdk.Log2.setLevelMask(-1);
        for (int i = 0; i < 40; i++) {
            double t = i < 6 ? 0 : Math.min(1, (i - 6) / 24.0); double len1 = 0.005, len2 = 0.03 * 0.766, tot = len1 + len2, d = t * tot;
            if (d <= len1) fix(40.0 + d, -99.995); else fix(40.005, -99.995 + (d - len1) / 0.766);
            RouteJobsTest.idle(1);
            if (i % 4 == 0) dump();
            if (i == 5) main.findViewById(com.alvedor.Generic.R.id.com_evridor_navui_widget_rtsfooter_startbutton).performClick();
            if (i == 9 || i == 25) views(main.findViewById(com.alvedor.Generic.R.id.nav_container), "");
            System.out.println("=== " + i + ": " + StartApp.text(main.getWindow().getDecorView()).replace('\n', '|'));
        }
    }
}
