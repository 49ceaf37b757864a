/*
 * Follows the app-to-app path from an intent carrying a coordinate navigation link, through
 * App2AppReceiver and the App2AppController singleton, to the controller's listener. Each listener
 * is a dynamic proxy that records the method name of every call, and in the first test its
 * arguments too. A coordinate command waits on a reverse geocode request before it reaches the
 * listener. The test completes that request itself: it reads the controller's private request and
 * that request's private listener through reflection, then calls the listener with a proxy reply.
 * The assertions depend on the order of steps: receive, idle the main looper, set the LTKContext,
 * then handleCommands.
 */
package com.evridor.app2app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evridor.app2app.receiver.App2AppReceiver;
import com.evridor.common.data.MapLocation;
import com.evridor.common.LTKContext;
import com.evridor.common.data.Place;
import com.evridor.common.geocode.ReverseGeocodeInformation;
import com.evridor.common.geocode.ReverseGeocodeListener;
import com.evridor.common.geocode.ReverseGeocodeRequest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs in a sandbox of its own (the extra instrumented package, which holds no class, sets it
 * apart), so that the engine singletons that other tests set up do not stand in for the ones that
 * the app's context makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.evridor.map3d.internal.jni",
        "com.evridor.map3d.internal.nbui", "com.evridor.common.jni", "com.evridor.app2app.sandbox"})
public class App2AppReceiverTest {

    @Test
    public void googleNavigationLinkReachesTheListenerAsAMapCommand() throws Exception {
        final List<Object[]> calls = new ArrayList<Object[]>();
        final List<String> names = new ArrayList<String>();
        // Records each listener call in order, so names and calls stay index-aligned: names.get(1)
        // and calls.get(1) describe the same call.
        App2AppListener listener = (App2AppListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {App2AppListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        names.add(method.getName());
                        calls.add(args);
                        return null;
                    }
                });
        App2AppController.getInstance().setListener(listener);

        Intent intent = new Intent("com.nim.navbuilder.app2app");
        intent.putExtra("context", "google.navigation:ll=37.5,-122.25&title=Home");
        new App2AppReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        // Runs whatever the receiver posted to the main looper before the first call is checked.
        ShadowLooper.idleMainLooper();

        // The first recorded call is startupApp, made before any context has been given to the
        // controller.
        assertEquals("startupApp", names.get(0));
        // As the app joins it: the controller has the app's LTKContext, and a coordinate link is
        // reverse geocoded before the command reaches the listener.
        App2AppController.getInstance().setLTKContext(
                new LTKContext(RuntimeEnvironment.getApplication(), "key", "en"));
        // There is still only one call, because handleCommands leaves the command waiting on the
        // request it keeps in revGeocodeRequest.
        App2AppController.getInstance().handleCommands();
        assertEquals(1, names.size());
        final MapLocation found = new MapLocation();
        found.setCity("Springfield");
        // The reply's getMapLocation returns the Springfield location, and every other method
        // returns null.
        ReverseGeocodeInformation info = (ReverseGeocodeInformation) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ReverseGeocodeInformation.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getName().equals("getMapLocation") ? found : null;
                    }
                });
        // Completes the pending request by calling its private listener directly, with the proxy
        // reply and the request itself.
        ReverseGeocodeRequest pending = (ReverseGeocodeRequest) field(App2AppController.getInstance(),
                App2AppController.class, "revGeocodeRequest");
        ((ReverseGeocodeListener) field(pending, ReverseGeocodeRequest.class, "listener"))
                .onReverseGeocode(info, pending);
        // The command then reaches the listener as onGoogleMapResult, with true as its first
        // argument and a Place as its second.
        assertEquals("onGoogleMapResult", names.get(1));
        assertTrue((Boolean) calls.get(1)[0]);
        // The Place keeps the link's coordinates (37.5 and -122.25, from ll=37.5,-122.25) and
        // takes its city from the geocode reply.
        MapLocation location = ((Place) calls.get(1)[1]).getLocation();
        assertEquals(37.5, location.getLatitude(), 1e-9);
        assertEquals(-122.25, location.getLongitude(), 1e-9);
        assertEquals("Springfield", location.getCity());
    }

    @Test
    public void aReverseGeocodeReplyWithNoLocationIsNotRequestedAgain() throws Exception {
        final List<String> names = new ArrayList<String>();
        App2AppController.getInstance().setListener((App2AppListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {App2AppListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        names.add(method.getName());
                        return null;
                    }
                }));
        // Unlike the first test, this one gives the controller its LTKContext before the intent is
        // received.
        App2AppController.getInstance().setLTKContext(
                new LTKContext(RuntimeEnvironment.getApplication(), "key", "en"));
        Intent intent = new Intent("com.nim.navbuilder.app2app");
        intent.putExtra("context", "google.navigation:ll=37.5,-122.25&title=Home");
        new App2AppReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        ShadowLooper.idleMainLooper();
        App2AppController.getInstance().handleCommands();
        // Every method of this reply returns null, so getMapLocation gives no location.
        ReverseGeocodeInformation empty = (ReverseGeocodeInformation) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ReverseGeocodeInformation.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
        // Delivers the empty reply to the pending request's own listener.
        ReverseGeocodeRequest pending = (ReverseGeocodeRequest) field(App2AppController.getInstance(),
                App2AppController.class, "revGeocodeRequest");
        ((ReverseGeocodeListener) field(pending, ReverseGeocodeRequest.class, "listener"))
                .onReverseGeocode(empty, pending);
        // No second request for the same place: the command reaches the listener.
        assertSame(pending, field(App2AppController.getInstance(), App2AppController.class, "revGeocodeRequest"));
        // The last recorded call is onGoogleMapResult, so the command is delivered even though the
        // reply held no location.
        assertEquals("onGoogleMapResult", names.get(names.size() - 1));
    }

    // Reads a private field from owner, where the field must be declared on type itself and not on
    // a superclass. If the name is absent, getDeclaredField throws NoSuchFieldException and the
    // test fails.
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
