/*
 * Base for the app's screens. It tracks every instance in ActivityStack, reports each input event
 * to AppContext as user activity, and syncs the locale on each resource lookup. onCreate runs a
 * fixed sequence: decide whether the start is fresh, register the activity, honour a pending exit,
 * pick the orientation from screen density, record that density, let the subclass build views,
 * then route to openMainScreen or onNoSession. onDestroy compares the recorded density with the
 * current one and, if it changed, schedules StartupActivity and exits so the app restarts at the
 * new size.
 */
package com.jalnetec.app.nexgen;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.util.LocaleUtils;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.util.FormatUtils;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.jalnetec.app.nexgen.receiver.SimChangedBroadcastReceiver;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.services.StopNotificationService;

import java.util.Iterator;

public abstract class BaseActivity extends Activity {

    private static final String TAG = "BaseActivity";
    /**
     * Created and registered only when this instance is a MainActivity; onDestroy unregisters it
     * only when non-null, so other screens never touch it.
     */
    private SimChangedBroadcastReceiver simReceiver;

    private ErrorReporter exceptionReporter;
    PermissionChecker startupGuard = null;

    public void setUpViews() {
    }

    /**
     * Finishes every tracked activity, this one included, before starting MainActivity, so
     * MainActivity is left as the only screen.
     */
    public void openMainScreen() {
        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(BaseActivity.this, MainActivity.class);
        startActivity(intent);

    }

    public void onNoSession() {
    }

    /**
     * Static, so offline state seen by one screen carries over to whichever screen next changes
     * focus.
     */
    private static boolean focusLost = false;
    /**
     * Recorded in onCreate; onDestroy restarts the app when the display's density no longer
     * matches it.
     */
    private int densityDpi = 0;
    private int restartDelayMs = 1000;

    private void handleUncaughtException(Thread thread, Throwable e) {
        exceptionReporter = ErrorReporter.getInstance();
        exceptionReporter.setContext(this.getApplicationContext());
        Log.d(TAG, "handleUncaughtException **********");
        Intent intent = new Intent(getApplicationContext(),StopNotificationService.class);
        getApplicationContext().stopService(intent);
        exceptionReporter.onUncaughtException(thread, e);
        AppContext.getInstance().requestExit(false);


    }

    public <T> T findView(int parameter) {
        return (T) findViewById(parameter);
    }

    /**
     * Each dispatch override marks user activity before normal dispatch and returns the
     * framework's result unchanged.
     */
    @Override
    public boolean dispatchGenericMotionEvent(final MotionEvent event) {
        AppContext.getInstance().markUserActivity();
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        AppContext.getInstance().markUserActivity();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(final KeyEvent event) {
        AppContext.getInstance().markUserActivity();
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(final AccessibilityEvent event) {
        AppContext.getInstance().markUserActivity();
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        AppContext.getInstance().markUserActivity();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        AppContext.getInstance().markUserActivity();
        return super.dispatchTrackballEvent(event);
    }

    /**
     * Removes this activity from ActivityStack before finishing; onDestroy removes it again,
     * covering activities destroyed without finish.
     */
    @Override
    public void finish() {
        ActivityStack.getInstance().remove(this);
        super.finish();
    }

    /**
     * Syncs the base context's locale with the app settings on every call, so each lookup uses the
     * current language.
     */
    @Override
    public Resources getResources() {
        LocaleUtils.syncLocaleWithSettings(getBaseContext());
        return super.getResources();
    }

    /**
     * AppContext gets the first chance to handle Back for this screen type; default Back runs only
     * when it returns false.
     */
    @Override
    public void onBackPressed() {
        final AppContext.ScreenType screenType = ActivityStack.getScreenType(this.getClass());
        if (!AppContext.getInstance().handleBackPress(screenType))
            super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        startupGuard = new PermissionChecker(this);
        boolean bootFresh = false;
        // The start counts as fresh when this is not StartupActivity and either AppContext holds
        // no context or the activity is restored from saved state; AppContext is saved only if
        // location and phone permissions are granted.
        if (!(this instanceof StartupActivity)
                && (AppContext.getInstance().getContext() == null || savedInstanceState != null)) {
            bootFresh = true;
            if (startupGuard.hasLocationAndPhonePermissions()) {
                AppContext.getInstance().save();
            }
        }
        // Pushed before super.onCreate, so the exit branch's finishAll below also reaches this
        // activity.
        ActivityStack.getInstance().pushActivity(this);
        Iterator iter = ActivityStack.getInstance().iterator();
        while (iter.hasNext()) {
            Logger.info(TAG, "Activity Stack :" + ((Activity) iter.next()).getClass().getName());
        }
        super.onCreate(savedInstanceState);

        // While an exit is pending, every new screen finishes at creation; MainActivity clears the
        // flag and finishes all remaining activities.
        if (NexgenApplication.isExiting()) {
            if (this instanceof MainActivity) {
                NexgenApplication.setExiting(false);
                ActivityStack.getInstance().finishAll();
            }

            // Density is recorded even here so onDestroy sees no change and schedules no restart.
            DisplayMetrics exitMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(exitMetrics);
            this.densityDpi = exitMetrics.densityDpi;
            finish();
            return;
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int densityDpi = metrics.densityDpi;
        boolean isStartup = this instanceof StartupActivity;

        // Above DENSITY_HIGH (240 dpi) any user-allowed rotation is used, except on
        // StartupActivity; e.g. 320 dpi gives full-user rotation, while exactly 240 dpi falls to
        // sensor portrait.
        setRequestedOrientation((densityDpi > DisplayMetrics.DENSITY_HIGH && !isStartup) ?
                ActivityInfo.SCREEN_ORIENTATION_FULL_USER :
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // Refills the metrics with the default display's values, which are the ones onDestroy
        // compares against.
        final Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        this.densityDpi = metrics.densityDpi;

        setUpViews();

        if (this instanceof MainActivity) {
            simReceiver = new SimChangedBroadcastReceiver();
            IntentFilter simFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
            registerReceiver(simReceiver, simFilter);
        }

        // A fresh start discards the stack and opens MainActivity; otherwise the subclass's
        // onNoSession hook runs.
        if (bootFresh) {
            openMainScreen();
        } else {
            onNoSession();
        }

        // Installed on the thread running onCreate; each new activity replaces the previous
        // handler, which prints the trace and then goes through handleUncaughtException.
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
                handleUncaughtException(t, e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);

        if (simReceiver != null) {
            unregisterReceiver(simReceiver);
        }
        super.onDestroy();

        final Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // A density change between create and destroy, e.g. recorded 420 dpi and now 480,
        // schedules StartupActivity restartDelayMs (1000 ms) later through AlarmManager, then
        // finishes all screens and exits.
        if (densityDpi != metrics.densityDpi) {
            Logger.debug(TAG, "Density (Display Size) is changed: exiting and restarting app");
            Intent intent = new Intent(this, StartupActivity.class);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching intent, so
            // repeated destroys leave only the latest relaunch pending.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + restartDelayMs, pendingIntent);
            ActivityStack.getInstance().finishAll();
            AppContext.getInstance().requestExit(false);
        } else {
            Logger.debug(TAG, "Density (Display Size) is NOT changed: Closing Activity");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // menu long click
        boolean result = false;
        // A long press of Menu is consumed and does nothing else; volume keys are consumed only if
        // the search callbacks report handling them; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
            Logger.info(TAG, "menu long press");
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            result = SearchActionHandler.getInstance().getCallbacks().handleVolumeKey();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "Base Activity::protected void onResume() {");
        AppContext.getInstance().cancelNotification();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        // On TRIM_MEMORY_COMPLETE the app asks AppController to exit; the moderate level is only
        // logged, and every level still reaches the superclass.
        if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            Logger.info(TAG, "TRIM_MEMORY_COMPLETE We've been cleaned up.  Time to exit." + this.getClass().getName());
            AppController.getInstance().requestExit(false);
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            Logger.info(TAG, "TRIM_MEMORY_MODERATE " + this.getClass().getName());
        }
        super.onTrimMemory(level);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.info(TAG, "Base Activity:: onWindowFocusChanged(boolean hasFocus) {");
        // While offline the static flag is set; on the first focus change after coming back
        // online, AppContext's cache is cleared once and the flag reset.
        if (FormatUtils.isOffline(this)) {
            focusLost = true;
        } else {
            if (focusLost) {
                AppContext.getInstance().clearCache();
                focusLost = false;
            }
        }
    }

}
