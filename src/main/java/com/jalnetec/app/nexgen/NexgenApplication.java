/*
 * Application entry point: it wires AppContext to its providers, a background work thread with its
 * own Looper and a main-thread state listener, then registers the storage-low receiver, rating
 * prompt, analytics and a lifecycle tracker. Static members hold the running instance, an exiting
 * flag set by Exitapp and read by BaseActivity, and a key/value map for passing objects between
 * screens. On Android M and later it inspects the app's tasks at startup and launches Exitapp when
 * a task's top activity is not one of the allowed entry screens.
 */
package com.jalnetec.app.nexgen;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.evridor.analytics.AnalyticsService;
import com.evridor.appsupport.config.Config;
import com.evridor.billing.util.Nimlog;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.handler.MainThreadExecutor;
import com.jalnetec.app.nexgen.rating.RateAppPrompt;
import com.jalnetec.app.nexgen.receiver.MemoryBroadcastReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NexgenApplication extends Application {

    private static NexgenApplication instance;

    private static String tag = "NexgenApplication";
    /**
     * One-shot handoff store: putShared overwrites any value under the same key, and consume
     * returns it and removes it.
     */
    private static Map<String, Object> sharedData = new HashMap<String, Object>();
    private LifecycleTracker lifecycleTracker;
    private static boolean exiting;

    public static NexgenApplication getInstance() {
        return instance;
    }

    /**
     * Returns null for a missing key; the unchecked cast means a wrong type fails with
     * ClassCastException where the caller assigns the result.
     */
    public static <T> T consume(String key) {
        T value = (T) sharedData.get(key);
        sharedData.remove(key);
        return value;
    }

    public static void putShared(String key, Object value) {
        sharedData.put(key, value);
    }

    public static void setExiting(boolean isExiting) {
        exiting = isExiting;
    }

    public static void clearShared() {
        sharedData.clear();
    }

    public static boolean isExiting() {
        return exiting;
    }

    public void registerMemoryReceiver() {
        IntentFilter memoryFilter = new IntentFilter();
        memoryFilter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        getApplicationContext().registerReceiver(MemoryBroadcastReceiver.getInstance(), memoryFilter);
    }

    /**
     * lifecycleTracker is assigned only in onCreate, so a call before that fails with
     * NullPointerException.
     */
    public boolean isLifecycleActive() {
        return lifecycleTracker.isActive();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Config.setDebugJCC(false);
        AppContext.getInstance().initialize(AppController.getInstance(), new LogAdapter(), new StartupPreferences(),
                new CompassProvider(this), new AppConfigProvider(this), new DeviceConfig(instance.getApplicationContext()));
        // The work handler is set from inside the new thread after Looper.prepare, so it exists
        // only once that thread has run, not necessarily when onCreate returns.
        Thread handlerThread = new Thread("Work Thread") {
            @Override
            public void run() {
                Nimlog.i("Work Thread", "Begins");
                Looper.prepare();
                AppContext.getInstance().setWorkHandler(
                        new MainThreadExecutor(new Handler(Looper.myLooper())));
                Looper.loop();
            }
        };
        handlerThread.start();
        AppContext.getInstance().setStateListener(new MainThreadExecutor(new Handler(this.getMainLooper())));
        registerMemoryReceiver();
        AppContext.getInstance().setRateTracker(new RateAppPrompt());
        AnalyticsService.getInstance().loadDefaultHandler();
        lifecycleTracker = new LifecycleTracker();
        registerActivityLifecycleCallbacks(lifecycleTracker);

        // Any task whose top activity is not the launcher activity, StartupActivity, Exitapp or
        // App2AppActivity gets Exitapp started in a new task with the exitApp flag; any exception
        // during the check is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

                List<ActivityManager.AppTask> taskList = mActivityManager.getAppTasks();
                for (ActivityManager.AppTask appTask : taskList) {
                    String launch = getApplicationContext().getPackageManager()
                            .getLaunchIntentForPackage(getApplicationContext().getPackageName()).getComponent()
                            .getClassName();
                    if (!appTask.getTaskInfo().topActivity.getClassName().equals(launch) && !appTask.getTaskInfo().topActivity
                            .getClassName().equals("com.jalnetec.app.nexgen.StartupActivity") && !appTask.getTaskInfo().topActivity
                            .getClassName().equals("com.jalnetec.app.nexgen.Exitapp") && !appTask.getTaskInfo().topActivity
                            .getClassName().equals("com.evridor.app2app.App2AppActivity")) {
                        Intent intent = new Intent();
                        intent.setClassName(getPackageName(), "com.jalnetec.app.nexgen.Exitapp");

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("flag", "exitApp");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getApplicationContext().startActivity(intent);
                    }
                }
            } catch (Exception e) {
            }
        }


    }
}
