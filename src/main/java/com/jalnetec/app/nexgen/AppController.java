/*
 * Acts as the application side of the engine: AppContext calls these AppContextDelegate methods
 * for exit, notifications, dialogs, toasts, activity launch, credential switching, localized
 * strings and device checks. A single lazily created instance holds the engine reference and a
 * pending service connection. showBackgroundNotification posts a notification under
 * NOTIFICATION_ID and binds StopNotificationService. cancelNotification removes that notification
 * and unbinds the connection, and exitApp calls it before ending the process. Most methods get
 * their context from the NexgenApplication singleton, and dialogs attach to whatever activity
 * ActivityStack reports on top, so that stack must hold a live activity when a dialog is
 * requested.
 */
package com.jalnetec.app.nexgen;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.evridor.analytics.AnalyticsService;
import com.evridor.location.Location;
import com.evridor.messagekit.MessageListener;
import com.evridor.messagekit.ServerMessageController;
import com.evridor.messagekit.upgrade.UpgradeController;
import com.evridor.messagekit.upgrade.UpgradeListener;
import com.evridor.notification.ui.remoteviews.CustomNotificationBuilder;
import com.evridor.search.place.DataSetObserver;
import com.jalnetec.app.nexgen.about.AboutController;
import com.jalnetec.app.nexgen.dialog.DialogController;
import com.jalnetec.app.nexgen.qalog.NativeQALogController;
import com.jalnetec.app.nexgen.listeners.CredentialsStore;
import com.jalnetec.app.nexgen.listeners.LbsManager;
import com.jalnetec.app.nexgen.notification.detail.NotificationDetailController;
import com.jalnetec.app.nexgen.notification.list.NotificationListController;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.jalnetec.app.nexgen.placeselector.PlaceSelectorManager;
import com.jalnetec.app.nexgen.preference.PreferenceUIController;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.resources.AppContextDelegate;
import com.jalnetec.app.nexgen.routeoptions.RouteOptionsManager;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.util.DialogWrapper;
import com.jalnetec.app.nexgen.util.FormatUtils;
import com.jalnetec.app.nexgen.util.LocaleUtils;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.receiver.MemoryBroadcastReceiver;
import com.jalnetec.app.nexgen.services.StopNotificationService;
import com.alvedor.Generic.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Application-side delegate of the engine: app exit, notifications, dialogs and resource lookups.
 */
public class AppController implements AppContextDelegate
{
    /**
     * Route type and credential selector: setMode and onResume pass true to
     * CredentialsStore.getCredentialValue only for this value.
     */
    public static final int CREDENTIAL_ONE = 1;

    /**
     * Second selector; getCredentialValue receives false for it, and onResume falls back to it
     * when the engine reports any other route type.
     */
    public static final int CREDENTIAL_TWO = 2;

    /**
     * Created on the first getInstance call and never reset in this class, so it lives as long as
     * the process.
     */
    private static AppController instance;

    /**
     * Tag passed to every Logger call in this class.
     */
    private static String TAG = "m";
    
    /**
     * Engine captured once by the constructor; setLocation, stopCompass, credential switching,
     * route type and presenter wiring all go through it.
     */
    private AppContext engine;

    /**
     * Final and set to 0 by the constructor, so it stays 0 for the lifetime of the singleton.
     */
    private final int mState;

    /**
     * Non-null from the moment bindStopService creates it until its own onServiceConnected clears
     * it; cancelNotification unbinds only while it is set.
     */
    private ServiceConnection stopServiceConnection;

    /**
     * Shared by notify in showBackgroundNotification and cancel in cancelNotification; changing one without the other
     * leaves a stale notification.
     */
    public static final int NOTIFICATION_ID = 10000;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private AppController()
    {
        mState = 0;
        engine = AppContext.getInstance();
    }

    /**
     * Synchronized so that two threads making the first call cannot each see null and build
     * separate instances.
     */
    public synchronized static AppController getInstance()
    {
        if (instance == null)
        {
            instance = new AppController();
        }
        return instance;
    }

    /**
     * Yes/No dialog in front of the top activity; Yes leads to exitApp, and No runs an empty
     * listener, so nothing else happens.
     */
    private void showExitConfirmation()
    {
        // peekTop must return a running activity, because the dialog window is attached to it.
        DialogWrapper.DialogBuilder builder = new DialogWrapper.DialogBuilder(ActivityStack.getInstance().peekTop());

        builder.setMessage(R.string.IDS_EXIT_APP_CONFIRM).setPositiveButton(R.string.IDS_YES,
                new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // exitApp ends the process, so control never comes back to this click
                        // handler.
                        exitApp();
                    }
                }).setNegativeButton(R.string.IDS_NO, new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });
        
        builder.createAndShow();
    }

    /**
     * Order matters: the last location is stored before engine.stopCompass(), and stopCompass runs before the
     * process is killed. Any exception skips the remaining steps, but the finally block still ends
     * the process, so this method never returns normally.
     */
    private void exitApp()
    {
        try
        {
            Logger.log(TAG, "killProcess is calling");
            // Runs first so the background notification is gone and the stop service is unbound
            // before any activity is finished.
            AppContext.getInstance().cancelNotification();
            // Throws IllegalArgumentException if the receiver is not currently registered. That
            // lands in the catch below, skipping the location save and stopCompass.
            unregisterMemoryReceiver();
            NativeQALogController.getInstance().isUploading();
            AnalyticsService.getInstance().handleUploadEvent();          
            
            // Finishes every tracked activity before the process is killed, so their own shutdown
            // runs while the process is still alive.
            ActivityStack.getInstance().finishAll();

            // save last location
            Location loc = AppContext.getInstance().getLastLocation();
            // No location known means nothing is saved; the compass is still stopped below.
            if (loc != null)
            {
                Logger.log(TAG, "[BaseActivity][exitApp]save last location, lat:" + loc.getLatitude() + ",lon:"
                        + loc.getLongitude());
                // Feeds the last known coordinates back to the engine so they can be used as the
                // starting location next time.
                AppContext.getInstance().setLocation(loc.getLatitude(), loc.getLongitude());
            }
            engine.stopCompass();
            
            // killBackgroundProcesses needs the package name; here it is the app's own package.
            ActivityManager am = (ActivityManager) NexgenApplication.getInstance().getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            Logger.log(TAG, "killing bg process");
            am.killBackgroundProcesses(NexgenApplication.getInstance().getApplicationContext().getPackageName());
            Logger
                    .log(TAG, "os killing process");
            // Once this takes effect, the log line and System.exit below are normally not reached;
            // they only run if the kill is delayed.
            Process.killProcess(Process.myPid());
            Logger.log(TAG, "exit(0)");
            System.exit(0);
        }
        catch (Exception e)
        {
            // Logs the failure and falls through to finally, which still ends the process.
            e.printStackTrace();
        }
        finally
        {
            // Runs after normal completion or after any caught exception, so every path through
            // exitApp ends here with the process killed.
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Uses the application context, so the receiver must have been registered on that same
     * context, or unregisterReceiver throws.
     */
    private void unregisterMemoryReceiver()
    {
        Logger.log(TAG, "unRegisterMemoryBroadcastReceiver");
        NexgenApplication.getInstance().getApplicationContext()
                .unregisterReceiver(MemoryBroadcastReceiver.getInstance());
    }

    /**
     * Binds to StopNotificationService. On connect, the bound service instance stops and then
     * starts the service through the same intent, so the service is started fresh.
     * showBackgroundNotification calls this right after posting its notification.
     */
    private void bindStopService()
    {
    	final Context context = NexgenApplication.getInstance().getApplicationContext();
        // Reuses a connection that has not connected yet, so repeated calls before the first
        // connect bind with the same object instead of building new ones.
        if (stopServiceConnection == null)
        {            
            stopServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder binderService)
                {
                    // The cast requires the service to return its ServiceBinder from onBind; any
                    // other binder type throws ClassCastException here.
                    StopNotificationService.ServiceBinder binder = (StopNotificationService.ServiceBinder) binderService;
                    Intent stopServiceIntent = new Intent(context, StopNotificationService.class);
                    binder.service.stopService(stopServiceIntent);
                    try
                    {
                        // startService can throw IllegalStateException, for example when the
                        // platform refuses to start a service while the app is in the background;
                        // it is logged and the connection is still cleared.
                        binder.service.startService(stopServiceIntent);
                    }
                    catch (IllegalStateException e)
                    {
                        e.printStackTrace();
                        Logger.log(TAG, "Exception in Starting Service: " + e.getMessage());
                    }
                    // Cleared after the first connect, so the next bindStopService builds a new
                    // connection and cancelNotification() no longer unbinds this one.
                    stopServiceConnection = null;
                }

                @Override
                public void onServiceDisconnected(ComponentName className)
                {
                }
            };
        }
        Intent intent = new Intent(context, StopNotificationService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running, so onServiceConnected
        // fires even on the first call.
        context.bindService(intent, stopServiceConnection, Context.BIND_AUTO_CREATE);
    }  
    
    /**
     * Hands the top activity and a fixed server string to ServerMessageController; the value is
     * not read from configuration or resources.
     */
    @Override
    public ServerMessageController createMessageController(MessageListener listener)
    {
        Activity mainActivity = ActivityStack.getInstance().peekTop();
        String serverUrl = "10.7.9.214";
        ServerMessageController svrMsgCtrl = ServerMessageController.getInstance(
                AppContext.getInstance().getContext(), mainActivity, serverUrl, listener);
        return svrMsgCtrl;
    }

    /**
     * Builds the upgrade controller around the current top activity, so a later change of top
     * activity does not update what it holds.
     */
    @Override
    public UpgradeController createUpgradeController(UpgradeListener listener)
    {
        Activity mainActivity = ActivityStack.getInstance().peekTop();
        UpgradeController controller = UpgradeController
                .getInstance(mainActivity, listener);
        return controller;
    }

    /**
     * Opens a stream from the APK assets; a missing name throws IOException to the caller, who
     * must also close the stream.
     */
    @Override
    public InputStream openAsset(String assetName) throws IOException
    {
        Context context = NexgenApplication.getInstance().getApplicationContext();
        AssetManager mgr = context.getAssets();
        return mgr.open(assetName);

    }

    /**
     * Turns an engine error code into a localized message by fixed case lookup; the case order
     * does not matter. For example, 3013 falls into the shared group and returns
     * IDS_COULD_NOT_GET_A_ROUTE_BETWEEN, while 2007 has no case and returns "".
     */
    @Override
    public String getStringResource(int errCode)
    {
        // Starts empty so that codes not listed give an empty string rather than null.
        String idsError = "";
        Context context = NexgenApplication.getInstance().getApplicationContext();
        switch (errCode)
        {

            case 2000:
                idsError = context.getResources().getString(R.string.IDS_THE_REQUEST_FAILED_FOR);
                break;
            case 2001:
                idsError = context.getResources().getString(
                        R.string.IDS_AN_ERROR_RESPONSE_WAS_RECEIVED);
                break;
            case 2002:
                idsError = context.getResources().getString(
                        R.string.IDS_NO_RESPONSE_WAS_RECEIVED_FROM);
                break;
            case 2003:
                idsError = context.getResources().getString(
                        R.string.IDS_AN_IOEXCEPTION_WAS_RAISED_DURING);
                break;
            case 2004:
                idsError = context.getResources().getString(
                        R.string.IDS_A_CONNECTION_NOT_FOUND_EXCEPTION);
                break;
            case 2005:
                idsError = context.getResources().getString(
                        R.string.IDS_FAILED_TO_WRITE_TO_A_NETWORK);
                break;
            case 2006:
                idsError = context.getResources().getString(
                        R.string.IDS_FAILED_TO_READ_FROM_A_NETWORK);
                break;
            case 2009:
                idsError = context.getResources().getString(
                        R.string.IDS_UNABLE_TO_REVERSE_GEOCODE);
                break;
            // Two codes fall through to one message: 3000 and 3005 both give
            // IDS_PROBLEM_GETTING_ROUTE_PLEASE.
            case 3000:
            case 3005:
                idsError = context.getResources().getString(
                        R.string.IDS_PROBLEM_GETTING_ROUTE_PLEASE);
                break;
            // Five codes share one message, so 3002, 3003, 3004, 3013 and 3014 read the same to
            // the user.
            case 3002:
            case 3003:
            case 3004:
            case 3013:
            case 3014:
                idsError = context.getResources().getString(
                        R.string.IDS_COULD_NOT_GET_A_ROUTE_BETWEEN);
                break;
            case 3010:
                idsError = context.getResources().getString(R.string.IDS_NO_DETOUR);
                break;
            case 3011:
                idsError = context.getResources().getString(R.string.IDS_PEDESTRIAN_ROUTE_IS_TOO_LONG);
                break;
            case 3012:
                idsError = context.getResources().getString(R.string.IDS_NO_DETOUR_FOUND);
                break;
            case 4000:
                idsError = context.getResources().getString(
                        R.string.IDS_UNABLE_TO_LOAD_TEMPLATE_LIBRARY);
                break;
            case 4001:
                idsError = context.getResources().getString(R.string.IDS_MALFORMED_PACKET);
                break;
            case 4002:
                idsError = context.getResources().getString(R.string.IDS_MALFORMED_TPS_DOCUMENT);
                break;
            case 4003:
                idsError = context.getResources().getString(R.string.IDS_INTERNAL_SERVER_ERROR);
                break;
            case 4010:
                idsError = context.getResources().getString(
                        R.string.IDS_REQUESTED_FEATURE_IS_UNSUPPORTED);
                break;
            case 4014:
                idsError = context.getResources().getString(R.string.IDS_UNSUPPORTED_VEHICLE_TYPE);
                break;
            case 4015:
                idsError = context.getResources()
                        .getString(R.string.IDS_UNSUPPORTED_AVOID_ELEMENT);
                break;
            case 4016:
                idsError = context.getResources().getString(R.string.IDS_DATABASE_ERROR);
                break;
            case 4017:
                idsError = context.getResources().getString(R.string.IDS_USER_DATABASE_ERROR);
                break;
            case 4026:
                idsError = context.getResources().getString(
                        R.string.IDS_THE_MAXIMUM_DAILY_QUERIES_LIMIT);
                break;
            case 4040:
                idsError = context.getResources().getString(R.string.IDS_THE_SPECIFIED_API_KEY_IS);
                break;
            case 4046:
                idsError = context.getResources().getString(
                        R.string.IDS_THE_MAXIMUM_NUMBER_OF_USERS_FOR);
                break;    
            case 4020:
                idsError = context.getResources().getString(R.string.IDS_UNABLE_TO_PROCESS_REQUEST);
                break;
                
            case 4021:
                idsError = context.getResources().getString(
                        R.string.IDS_TOO_BUSY_TO_PROCESS_REQUEST);
                break;    
            case 4022:
                idsError = context.getResources().getString(
                        R.string.IDS_UNABLE_TO_CONTACT_EXTERNAL_SERVER);
                break;    
            case 4030:
                idsError = context.getResources().getString(
                        R.string.IDS_VALUE_SPECIFIED_IN_REQUEST);
                break;    
            case 4031: 
                idsError = context.getResources().getString(
                        R.string.IDS_LATITUDE_OR_LONGITUDE_IS_OUT_OF_RANGE);
                break;      
            case 4277:
                idsError = context.getResources().getString(R.string.IDS_FEATURE_NOT_AVAILABLE_IN_THIS);
                break;
            case 4299:
                idsError = context.getResources().getString(R.string.IDS_FEATURE_NOT_SUPPORTED);
                break;
            case 8003:
                idsError = context.getResources().getString(R.string.IDS_NOT_AUTHORIZED_TO_USE_COUPONS);
                break;
            case 8004:
                idsError = context.getResources().getString(R.string.IDS_COUPON_KEYS_DISABLED);
                break;
            case 8002:
                idsError = context.getResources().getString(R.string.IDS_A_TIMEOUT_OCCURRED_WAITING);
                break;
            case 8001:
                idsError = context.getResources().getString(R.string.IDS_GENERAL_ERROR_THAT_COULD_BE);
                break;
            case 9000:
                idsError = context.getResources().getString(R.string.IDS_INTERNAL_ERROR);
                break;
            case 9002:
                idsError = context.getResources().getString(R.string.IDS_GENERAL_ERROR_ONE_OR_MORE);
                break;
            case 9003:
                idsError = context.getResources().getString(
                        R.string.IDS_THE_REQUESTED_CENTER_IS_NOT);
                break;
            case 9004:
                idsError = context.getResources().getString(
                        R.string.IDS_THE_PLACE_STRUCTURE_CONTAINS_ERRORS);
                break;
            case 9005:
                idsError = context.getResources().getString(
                        R.string.IDS_THE_DIRECTIONS_OBJECT_HAS);
                break;
            case 9006:
                idsError = context.getResources().getString(R.string.IDS_THE_INDEX_DOES_NOT_EXIST);
                break;
            case 9007:
                idsError = context.getResources().getString(
                        R.string.IDS_AT_LEAST_ONE_OF_THE_COORDINATE_VALUES);
                break;
            case 9008:
                idsError = context.getResources().getString(R.string.IDS_UNKNOWN_PIN_TYPE);
                break;
            case 9009:
                idsError = context.getResources().getString(
                        R.string.IDS_THE_REQUESTED_POSITION_IS_NOT);
                break;
            // 9011 and 9018 fall through to the same map-object message.
            case 9011:
            case 9018:
                idsError = context.getResources().getString(
                        R.string.IDS_THE_MAP_OBJECT_HAS_NOT_BEEN);
                break;
            case 9012:
                idsError = context.getResources().getString(R.string.IDS_TRYING_TO_ADD_AN_IMAGE);
                break;
            case 9013:
                idsError = context.getResources().getString(R.string.IDS_IF_NO_PINS_ARE_SELECTED);
                break;
            case 9014:
                idsError = context.getResources().getString(R.string.IDS_THERE_ARE_NO_PINS_IN_THE);
                break;
            case 9015:
                idsError = context.getResources().getString(R.string.IDS_USE_SETPINIMAGE_INSTEAD);
                break;
            case 9016:
                idsError = context.getResources().getString(R.string.IDS_THE_TRAFFIC_INCIDENTS_LAYER);
                break;
            case 9017:
                idsError = context.getResources().getString(R.string.IDS_THE_TRAFFIC_LAYER_IS_NOT_SUPPORTED);
                break;
            case 9019:
                idsError = context.getResources().getString(R.string.IDS_THE_CODE_PASSED_IS_NOT);
                break;
            case 9020:
                idsError = context.getResources().getString(R.string.IDS_A_REQUIRED_IMAGE_IS_MISSING);
                break;
            case 9021:
                idsError = context.getResources().getString(R.string.IDS_INITIALIZATION_ERROR);
                break;
            case 9022:
                idsError = context.getResources().getString(R.string.IDS_NOT_ENOUGH_MEMORY_AVAILABLE);
                break;     
            case 9023:
                idsError = context.getResources().getString(R.string.IDS_REQUEST_IS_ALREADY_IN_PROGRESS);
                break;
            case 9024:
                idsError = context.getResources().getString(R.string.IDS_ERROR_GETTING_INFORMATION);
                break;
            case 9025:
                idsError = context.getResources().getString(R.string.IDS_INVALID_ALTITUDE);
                break;
            case 9026:
                idsError = context.getResources().getString(R.string.IDS_INVALID_HEADING);
                break;
            case 9027:
                idsError = context.getResources().getString(R.string.IDS_INVALID_SPEED);
                break;
            case 9028:
                idsError = context.getResources().getString(R.string.IDS_THERE_ARE_NO_BUTTONS);
                break;
            case 9029:
                idsError = context.getResources().getString(R.string.IDS_TIMEOUT_STATUS_RETURNED_FROM_SERVER);
                break;
            case 9030:
                idsError = context.getResources().getString(R.string.IDS_NO_LOCATION_AVAILABLE);
                break;
            case 9031:
                idsError = context.getResources().getString(R.string.IDS_GPS_TIMEOUT);
                break;
            case 9032:
                idsError = context.getResources().getString(R.string.IDS_NETWORK_TIMEOUT);
                break;
            case 9033:
                idsError = context.getResources().getString(R.string.IDS_GPS_TURN_OFF);
                break;
            case 9035:
                idsError = context.getResources().getString(R.string.IDS_LOCATION_TURN_OFF);
                break;
            case 9034:
                idsError = context.getResources().getString(R.string.IDS_THE_URL_DOES_NOT_CONTAIN_SIZE_PARAMETER);
                break;
            case 10001:
                idsError = context.getResources().getString(R.string.IDS_UNCAUGHT_EXCEPTION);
                break;
            // Returns at once instead of breaking, and gives the same text as code 2004.
            case 8000:
                return context.getResources().getString(R.string.IDS_A_CONNECTION_NOT_FOUND_EXCEPTION);
            // Any code not listed above, including 0 and negatives, yields "".
            default:
                idsError = "";
                break;
        }
        return idsError;
    }

    /**
     * Passes the coordinates straight to the engine; no range check is done here.
     */
    @Override
    public void setLocation(double latitude, double longitude)
    {
        engine.setLocation(latitude, longitude);
    }

    /**
     * Shows a short toast for each favourite outcome named in the switch; any other state returns
     * early, so no toast with an empty message appears.
     */
    @Override
    public void showFavoriteToast(DataSetObserver.State state)
    {
        Context context = NexgenApplication.getInstance().getApplicationContext();
        String msg = "";
        switch(state){
            case ADDED:
                msg = context.getResources().getString(R.string.IDS_FAVORITE_ADDED_SUC);
                break;
            case ADD_FAILED:
                msg = context.getResources().getString(R.string.IDS_ADD_FAV_FAILED);
                break;
            case REMOVED:
                msg = context.getResources().getString(R.string.IDS_FAVORITE_REMOVED_SUC);
                break;
            case REMOVE_FAILED:
                msg = context.getResources().getString(R.string.IDS_REMOVE_FAV_FAILED);
                break;
            case UPDATED:
                msg = context.getResources().getString(R.string.IDS_FAVORITE_UPDATED_SUC);
                break;
            case EXCEED_MAX_SIZE:
                msg = context.getResources().getString(R.string.IDS_CAN_NOT_ADD_MORE_THAN);
                break;
            default:
                return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts the notification shown while the app is in the background, then binds the stop
     * service. APP_BACKGROUND gets a "return to" text, APP_BACKGROUND_WITH_NAV asks whether the
     * user is still driving, and any other mode leaves the content text empty.
     */
    @Override
    public void showBackgroundNotification(AppContext.BackgroundMode mode)
    {
        
    	Context context = NexgenApplication.getInstance().getApplicationContext();
        String strContent = "";
        if(mode == AppContext.BackgroundMode.APP_BACKGROUND){
            strContent = context.getString(R.string.IDS_RETURN_TO) + " Example Maps";
        }else if(mode == AppContext.BackgroundMode.APP_BACKGROUND_WITH_NAV){
            strContent = context.getString(R.string.IDS_ARE_YOU_STILL_DRIVING);
        }     
        
        // create an intent to StartupActivity
        Intent notificationIntent = new Intent();
        // Targets StartupActivity with the launcher category and main action, so tapping the
        // notification starts the app the way the launcher icon does.
        notificationIntent.setClass(context, StartupActivity.class);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent,
        // refreshing its intent rather than creating a second one.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // create notification and add it to the notification bar
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        
        // Builds through the notification kit's custom builder, which receives the manager
        // together with a channel name and description.
        Notification ref = new CustomNotificationBuilder(context)
            .setAutoCancel(true).setOngoing(true)
            .setSmallIcon(R.drawable.notification_icon).setNormalLargeIcon(R.drawable.com_evridor_notikit_msg_large_icon)
            .setContentIntent(pendingNotificationIntent)
            .setTickerText("Example Maps")
            .setNormalContentTitle("Example Maps")
            .setNormalContentText(strContent)
            .setNotificationChannel(mNotificationManager, "Example Maps", "Navigation steps when app isn't visible")
            .build();
        
        // A fixed id means each call replaces the previous notification instead of adding another
        // one.
        mNotificationManager.notify(NOTIFICATION_ID, ref);
        // Called after notify, so the stop service is started once the notification is already
        // posted.
        bindStopService();
    }

    /**
     * Brings the app up from another app or from a notification. With no MainActivity in the
     * stack, StartupActivity is launched like the launcher would; otherwise MainActivity is
     * started with SINGLE_TOP so that the running instance comes to the front. The channel only
     * decides which boolean extra is added.
     */
    @Override
    public void startupApp(ChannelType  channel)
    {
        Context context = NexgenApplication.getInstance().getApplicationContext();
        
        Intent intent = new Intent();
        switch(channel){
            // Channel values without a case add no extra and still launch the app.
            case APP2APP:
                intent.putExtra("startup_from_app2app", true);
                break;
            case NOTIFICATION:
                intent.putExtra("start_app_from_notification", true);
                break;
        }

        int flags = 0;
        // The choice between a cold start and bringing the app to the front rests only on whether
        // ActivityStack tracks a MainActivity.
        if(ActivityStack.getInstance().findMainActivity() == null){
            Logger.log(TAG, "[startupApp]startup app");
            intent.setClass(context, StartupActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Added after the launcher flags so an existing task for the app is reset, as a
            // launcher start would do.
            flags = Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        }else{
            Logger.log(TAG, "[startupApp]make app to foreground");
            // bring the running app to the foreground
            intent.setClass(context, MainActivity.class);
            // setFlags replaces any flags already set; the SINGLE_TOP flag is added afterwards by
            // the addFlags call below.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP; 
        }

        // Applied last so it adds to the NEW_TASK flag already set in either branch.
        intent.addFlags(flags);
        context.startActivity(intent);
    }

	@Override
	public void requestExit(boolean confirmFirst) {
		// true shows the Yes/No dialog and defers the exit to its Yes button; false exits at once.
		if(confirmFirst)
			showExitConfirmation();
		else
			exitApp();
	}

    @Override
    public String getLocalizedName(int id) 
    {
    	// Resolves through the application's resources; an id that is not defined throws
    	// Resources.NotFoundException.
    	return NexgenApplication.getInstance().getResources().getString(id);
    }

    /**
     * Does nothing here; the engine can call it without side effects.
     */
    @Override
    public void reset() {
    }

    /**
     * Switches the engine to the credential for the given selector. Values other than 1 and 2 are
     * ignored, and so is a call made while the engine has no context. For example, setMode(2) asks
     * CredentialsStore for getCredentialValue(false) and passes that value to switchCredential.
     */
    @Override
    public void setMode(int credential) 
    {
        Logger.log(TAG, "switchCredential() index=" + credential);
        
        if(credential != CREDENTIAL_TWO && credential != CREDENTIAL_ONE){
            return;
        }
        if(engine.getContext() == null){
            return;
        }
        String credentialKey = CredentialsStore.getInstance().getCredentialValue(credential == CREDENTIAL_ONE);
        Logger.log(TAG, "switchCredential() credential=" + credentialKey);
        engine.getContext().switchCredential(credentialKey);
    }
    
	/**
	 * Returns false when there is no main activity or its main panel is expanded. Otherwise it
	 * calls resetToMainPanel() as a side effect and returns true.
	 */
	@Override
    public boolean returnToMainPanel() 
    {
        MainActivity mainActivity = ActivityStack.getInstance().findMainActivity();
        // The null check comes first, so isMainPanelExpanded is never called on a missing
        // activity.
        if(mainActivity == null || mainActivity.isMainPanelExpanded())
        {
            return false;
        }
        mainActivity.resetToMainPanel();
        return true;
    }	

	/**
	 * Checks only the GPS provider, so network-based location being on does not make this true.
	 */
	@Override
    public boolean isGpsEnabled() 
    {
        LocationManager lm = (LocationManager) NexgenApplication.getInstance()
        		.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
	
	/**
	 * Reports whether data saver allows background traffic. Before Android N there is no data
	 * saver, so the result is always true. From N on, only RESTRICT_BACKGROUND_STATUS_ENABLED
	 * gives false, and any unlisted status is treated as allowed.
	 */
	@Override
	public boolean isBackgroundDataAllowed() {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	        //check if data saver is enabled/restricted
	        ConnectivityManager cm = (ConnectivityManager) NexgenApplication.getInstance()
	            .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	        int dataSaverMode = cm.getRestrictBackgroundStatus();
	        Logger.log(TAG, "Data Saver Status = " + dataSaverMode);
	        switch (dataSaverMode) {
                case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED:
                    // Background data usage is allowed without any restrictions.
                    return true;
                case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED:
                    // The app is whitelisted.
                    return true;
                case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED:
                    // Background data usage is blocked for this app. 
                    return false;
                default:
                    return true;
	        }
	    } else {
	        return true;
	    }
	}
	
	@Override
	public boolean hasRequiredPermissions() {
	    // A new checker is built on every call, so the result reflects the permissions granted at
	    // that moment.
	    PermissionChecker permissionChecker = new PermissionChecker(NexgenApplication.getInstance().getApplicationContext());
	    if(permissionChecker.hasLocationAndPhonePermissions()) {
	        return true;
	    }
	    else {
	        return false;
	    }
	}

    /**
     * Hands the engine the app's dialog, navigation, route settings, about, preference, search,
     * route and place card presenters, each taken from its own getInstance. engine.reset() runs
     * between the second and third setter.
     */
    @Override
    public void attachPresenters()
    {
        engine.setDialogHolder(DialogController.getInstance());
        engine.setNavigationScreenListener(SearchActionHandler.getInstance());
        engine.reset();
        engine.setRouteSettingsView(RouteOptionsManager.getInstance());
        engine.bindView(AboutController.getInstance());
        engine.setPreferenceController(PreferenceUIController.getInstance());
        engine.setSearchHost(PlaceSelectorManager.getInstance());
        engine.setRouteHost(NotificationListController.getInstance());
        engine.setPlaceCardHost(NotificationDetailController.getInstance());
    }

    @Override
    public int getVersionCode()
    {
        // Reads versionCode from the app's own PackageInfo.
        try{
        	Context context = NexgenApplication.getInstance().getApplicationContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        }catch(PackageManager.NameNotFoundException nnfe){
            // The app's own package should always be found, so the checked exception is rethrown
            // unchecked and callers need no handler.
            throw new RuntimeException("Could not get package name: " + nnfe);
        }
    }
    
    /**
     * Returns a fixed "lat,lon" string; callers split on the comma to get latitude then longitude.
     */
    @Override
    public String getDefaultLocation()
    {
        //lat,lon
        return "39.833333,-98.583333";
    }

    /**
     * Makes sure the engine's route type is one of the two credential selectors, then starts
     * LbsManager with the matching credential. For example, a route type of 0 becomes
     * CREDENTIAL_TWO and is pushed with engine.setMode(2), and getCredentialValue(false) supplies
     * p2 for init3, whose last argument is null.
     */
    @Override
    public void onResume()
    {    	
    	Context context = NexgenApplication.getInstance().getApplicationContext();
        int routemode = engine.getRouteType();
        if ((routemode == CREDENTIAL_ONE)
                || (routemode == CREDENTIAL_TWO)) {
            // keep the same
        } else {
            routemode = CREDENTIAL_TWO;
            // Written back only when the stored type was out of range, so a valid 1 or 2 is never
            // touched.
            engine.setMode(routemode);
        }
        String p2 = CredentialsStore.getInstance().getCredentialValue(routemode == CREDENTIAL_ONE);
        LbsManager.init3(context, p2, AppContext.getInstance().getUserAgent(), null);
    }
    
    /**
     * Warns, without throwing, when called off the main looper; the Throwable is never thrown and
     * serves only to capture the call stack for the log.
     */
    @Override
    public void checkMainThread(){
        if ( Looper.myLooper() != Looper.getMainLooper() ) {
            Throwable throwable = new Throwable("Warning: A WebView method was called on thread '" +
                    Thread.currentThread().getName() + "'. All WebView methods " +
                    "must be called on the UI thread. Future versions of WebView may not support use on other " +
                    "threads.");

            // Turns the throwable's stack into text so the log shows where the off-thread call
            // came from.
            String message = Log.getStackTraceString(throwable);
            Logger.warn(TAG, "[checkThread]" + message);
        }
    }

    /**
     * OK and cancel (back or outside touch) both lead to requestExit(false), so any dismissal
     * exits the app without the confirmation dialog.
     */
    @Override
    public void showLocaleChangedDialog() {
        
         DialogWrapper.DialogBuilder builder = new DialogWrapper.DialogBuilder(
                ActivityStack.getInstance().peekTop());
        
        // setCancelable(true) lets back presses and outside touches dismiss the dialog, which
        // triggers the cancel listener and so the exit.
        builder.setMessage(R.string.IDS_LOCALE_CHANGED_DETECTION).setPositiveButton(R.string.IDS_OK,
                new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        requestExit(false);
                    }
                }). setOnCancelListener(new OnCancelListener(){
                    
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        requestExit(false);
                    }
                }) . setCancelable(true);
                 
        
        
        builder.createAndShow();
    }
    
    /**
     * Applies the system locale to the engine only if LocaleUtils supports it. The tag is split on
     * '-' and its first two parts are checked, so "en-US" gives language "en" and region "US". The
     * tag needs at least one '-', because items[1] is read in every case.
     */
    @Override
    public void syncLocale(){
        String locale = LocaleUtils.getCurrentLocaleTag(NexgenApplication.getInstance().getApplicationContext());
        String[] items = locale.split("-");
        if (LocaleUtils.isSupportedLocale(items[0], items[1])) {
            // Stores the whole tag, not only the two parts that were checked.
            AppContext.getInstance().setLanguage(locale);
            LocaleUtils.syncLocaleWithSettings(NexgenApplication.getInstance().getApplicationContext());
        }
    }   
    
    /**
     * Removes the background notification and, if a stop service connection is still pending,
     * unbinds it; exitApp calls this first.
     */
    @Override
    public void cancelNotification(){
        //Cancel all previous notifications
        Context context = NexgenApplication.getInstance().getApplicationContext();
        // Gets the manager through the application context, so the call also works when no
        // activity is alive.
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id as showBackgroundNotification, so only that notification is removed.
        manager.cancel(NOTIFICATION_ID);         
        
        //unbind the StopNotification Service     
        if(stopServiceConnection != null){
            // Unbinding here stops the connection from firing onServiceConnected later, so the
            // service is not stopped and restarted after the notification is gone.
            context.unbindService(stopServiceConnection);
        }
    }
    
    @Override
	public long getTotalStorageBytes()
	{
		// Delegates to FormatUtils without caching, so each call reads the current value.
		return FormatUtils.getTotalStorageBytes();
	}

	@Override
	public long getAvailableStorageBytes()
	{
		// Delegates to FormatUtils and is read afresh on every call, so it follows free space as
		// it changes.
		return FormatUtils.getAvailableStorageBytes();
	}
}
