package com.evridor.appsupport.analytics;

import android.util.Log;

import com.evridor.common.InvocationContext;
import com.evridor.common.analytics.Analytics;
import com.evridor.common.data.POI;
import com.evridor.location.Location;
import com.jalnetec.nb.data.PlaceResult;

import evridor.sdk.GpsLocation;
import evridor.sdk.AsrEvent;
import evridor.sdk.NavigationEvents;
import evridor.sdk.SettingsChangeEvent;
import evridor.sdk.LocationConverter;
import evridor.sdk.GeneralSettings;
import evridor.sdk.SessionStartEvent;
import evridor.sdk.UserActionEvent;
import evridor.sdk.RouteSettings;
import evridor.sdk.Position;
import evridor.sdk.GpsData;
import evridor.sdk.InvocationContext2;
import evridor.sdk.NavigationSettings;
import evridor.sdk.AnalyticsEvent2;
import evridor.sdk.NamedEntry3;
import evridor.sdk.MapSettings2;
import evridor.sdk.MessageSerializer;
import evridor.sdk.ShareEvent;

/**
 * This class exposes the API (static methods) which to be used to communicate analytics data and
 * dispatch the requests to the underlying backend services.
 * 
 */
public class AnalyticsRequest {

    /**
     * This tag is used for every debug log line in this class.
     */
    private static String TAG = "AnalyticsRequest";

    /**
     * Constant representing unknown share channel
     */
    public static long SHARE_CHANNEL_UNKNOWN = 0x0000;

    /**
     * Constant representing FaceBook share channel
     */
    public static long SHARE_CHANNEL_FACEBOOK = 0x0001;

    /**
     * Constant representing Twitter share channel
     */
    public static long SHARE_CHANNEL_TWITTER = 0x0002;

    /**
     * Constant representing gmail share channel
     */
    public static long SHARE_CHANNEL_GMAIL = 0x0003;

    /**
     * Constant representing messaging share channel
     */
    public static long SHARE_CHANNEL_MESSAGING = 0x0004;

    /**
     * Constant representing airDrop share channel
     */
    public static long SHARE_CHANNEL_AIRDROP = 0x0005;

    /**
     * Clear all the logs currently in the Analytics Queue<br>
     */
    public static void clearLog() {
        Log.d(TAG, "clearLog");
        // Queued events are discarded without being uploaded.
        NavigationEvents.clearQueue();
    }

    /**
     * This function will record the listening of an ASR utterance<br>
     * 
     * @param searchId
     *            search id
     * @param queryId
     *            query id
     * @param text
     *            ASR text
     * @param language
     *            language
     * @param locale
     *            locale
     */
    public static void logASR(String searchId, String queryId, String text, String language,
            String locale) {
        // The recognized text itself goes to the debug log.
        Log.d(TAG, "logASR, text:" + text);

        NavigationEvents.dispatchAction(new AsrEvent(searchId, queryId, text, language, locale));
    }

    /**
     * Logs an application error.
     * 
     * @param errorCode
     *            the error code
     * @param errorMessage
     *            The error message as a string.
     */
    public static void logAppError(int errorCode, String errorMessage) {
        Log.d(TAG, "logAppError, errorCode:" + errorCode);

        AnalyticsErrorEvent analyticsErrorEvent = new AnalyticsErrorEvent(errorCode, errorMessage);
        // The detail code wraps the number, so errorCode 5 is stored as "errorCode(5)". The
        // message is passed both to the constructor and as the detailed description.
        analyticsErrorEvent.setDetailedCode("errorCode(" + errorCode + ")");
        analyticsErrorEvent.setDetailedDescription(errorMessage);
        logAppError(analyticsErrorEvent);
    }

    /**
     * Logs an application error.<br>
     * 
     * @param analyticsErrorEvent
     *            AnalyticsErrorEvent object
     */
    public static void logAppError(AnalyticsErrorEvent analyticsErrorEvent) {

        // A null event throws instead of dispatching nothing.
        if (analyticsErrorEvent == null) {
            throw new IllegalArgumentException("AnalyticsErrorEvent is null");
        }

        Log.d(TAG, "logAppError");

        NavigationEvents.dispatchRequest(analyticsErrorEvent.getAppErrorEvent());
    }

    /**
     * Enables or disables the GPS probes.
     * 
     * @param gpsEnable
     *            enable or disable
     */
    public static void logEnableGpsProbes(boolean gpsEnable) {
        Log.d(TAG, "logEnableGpsProbes");

        // This only switches probing on or off in NavigationEvents. No analytics event is queued.
        NavigationEvents.setEnabled(gpsEnable);
    }

    /**
     * This function will record the listening of the current gps position<br>
     * 
     * @param gpsLocation
     *            The current gps location
     */
    public static void logGpsLocation(Location gpsLocation) {
        Log.d(TAG, "logGpsLocation");

        // The location is converted to the SDK GpsLocation before dispatch.
        NavigationEvents.dispatchRequest(LocationConverter.convertLocation(gpsLocation));
    }

    /**
     * This function will record the clearing of the search session.
     */
    public static void logSSBClear() {
        Log.d(TAG, "logSSBClear");

        UserActionEvent userAction = new UserActionEvent();
        userAction.setActionName("search-session-cleared");
        AnalyticsEvent2 analyticsEventRoute = new AnalyticsEvent2();
        analyticsEventRoute.setUserActionEvent(userAction);
        // The search-box clear and click events use the same route value. They differ only by
        // action name.
        NavigationEvents.dispatchRoute((byte) 24, analyticsEventRoute);
    }

    /**
     * This function will record the selection of the search box.
     */
    public static void logSSBClick() {
        Log.d(TAG, "logSSBClick");

        UserActionEvent userAction = new UserActionEvent();
        userAction.setActionName("search-box-selected");
        AnalyticsEvent2 analyticsEventRoute = new AnalyticsEvent2();
        analyticsEventRoute.setUserActionEvent(userAction);
        NavigationEvents.dispatchRoute((byte) 24, analyticsEventRoute);
    }

    /**
     * This indicates the start of a session.<br>
     * 
     * @param location
     *            the gps location
     */
    public static void logSessionStart(Location location) {
        Log.d(TAG, "logSessionStart");

        GpsLocation gpsPosition = LocationConverter.convertLocation(location);

        GpsData gpsData = new GpsData();
        // The converted location is serialized into packed bytes. It is not attached as an object.
        gpsData.setPackedData(MessageSerializer.serialize(gpsPosition));

        Position position = new Position();
        position.setGps(gpsData);
        position.setVariant("gps");

        SessionStartEvent sessionStartEvent = new SessionStartEvent();
        sessionStartEvent.setPosition(position);

        AnalyticsEvent2 analyticsEventRoute = new AnalyticsEvent2();
        analyticsEventRoute.setSessionStartEvent(sessionStartEvent);

        NavigationEvents.dispatchRoute((byte) 27, analyticsEventRoute);
    }

    /**
     * This function will create a Share event<br>
     * 
     * @param poi
     *            the POI object.
     * @param shareChannel
     *            share channel of POI
     */
    public static void logShare(POI poi, long shareChannel) {
        Log.d(TAG, "logShare, channel:" + shareChannel);

        ShareEvent shareEvent = new ShareEvent();
        shareEvent.setChannel(shareChannel);
        AnalyticsEvent2 analyticsEventRoute = new AnalyticsEvent2();
        analyticsEventRoute.setShareEvent(shareEvent);

        // poi must be non-null and wrap a PlaceResult. Otherwise this throws NullPointerException
        // or ClassCastException.
        PlaceResult placeResult = (PlaceResult) poi.getInternalObject();
        NavigationEvents.dispatchRoute(analyticsEventRoute, placeResult, true, null);
    }

    /**
     * This function will create a Share event<br>
     * 
     * @param poi
     *            the POI object.
     * @param shareChannel
     *            share channel of POI
     * @param invocationContext
     *            The invocation context
     */
    public static void logShare(POI poi, long shareChannel, InvocationContext invocationContext) {
        Log.d(TAG, "logShare, channel:" + shareChannel);

        ShareEvent shareEvent = new ShareEvent();
        shareEvent.setChannel(shareChannel);

        AnalyticsEvent2 analyticsEventRoute = new AnalyticsEvent2();
        analyticsEventRoute.setShareEvent(shareEvent);
        // A null context leaves the invocation context null, because toSdkContext returns null.
        analyticsEventRoute.setInvocationContext(toSdkContext(invocationContext));

        PlaceResult placeResult = (PlaceResult) poi.getInternalObject();
        NavigationEvents.dispatchRoute(analyticsEventRoute, placeResult, true, null);
    }

    /**
     * This function will record the listening of the current gps position<br>
     * 
     * @param gpsLocation
     *            The current gps location
     */
    public static void logUpdateGpsLocation(Location gpsLocation) {
        Log.d(TAG, "logUpdateGpsLocation");

        GpsLocation gpsPosition = LocationConverter.convertLocation(gpsLocation);
        // Unlike logGpsLocation, this passes the location to dispatchRequest2 rather than
        // dispatchRequest.
        NavigationEvents.dispatchRequest2(gpsPosition);
    }

    /**
     * This method logs a user action such as onParked() or any other button press.
     * 
     * @param userAction
     *            Description of the user action.
     * @param invocationContext
     *            Invocation context of the user action.
     */
    public static void logUserAction(String userAction, InvocationContext invocationContext) {
        // This delegates directly to Analytics and writes no debug log line here.
        Analytics.logUserAction(userAction, invocationContext);
    }

    /**
     * Logs the user settings that are set in the given event.
     * 
     * @param settingEvent
     *            the settings; nothing is logged if it is null
     */
    public static void logUserSetting(AnalyticsUserSettingEvent settingEvent) {

        // A null event is ignored silently, unlike logAppError, which throws.
        if (settingEvent == null) {
            return;
        }

        Log.d(TAG, "logUserSetting");

        // A null getter means the setting is not set, and it is left out of its group. All four
        // groups are always attached, even when empty.
        GeneralSettings generalSettings = new GeneralSettings();
        if (settingEvent.getNightMode() != null) {
            generalSettings.setNightMode(settingEvent.getNightMode());
        }
        if (settingEvent.getDistance() != null) {
            generalSettings.setDistanceDisplay(settingEvent.getDistance());
        }

        NavigationSettings navigationSettings = new NavigationSettings();
        if (settingEvent.getHighWaySign() != null) {
            navigationSettings.setHighwaySigns(settingEvent.getHighWaySign());
        }
        if (settingEvent.getSpeedLimitSign() != null) {
            navigationSettings.setSpeedLimitSigns(settingEvent.getSpeedLimitSign());
        }
        if (settingEvent.getSpeedAlert() != null) {
            navigationSettings.setSpeedAlerts(settingEvent.getSpeedAlert());
        }
        if (settingEvent.getWarningTone() != null) {
            navigationSettings.setSpeedLimitsWarningTone(settingEvent.getWarningTone());
        }
        if (settingEvent.getWarningSpeed() != null) {
            navigationSettings.setWarningSpeed(settingEvent.getWarningSpeed());
        }

        RouteSettings routeSettings = new RouteSettings();
        if (settingEvent.getVehicleMode() != null) {
            routeSettings.setVehicleMode(settingEvent.getVehicleMode());
        }
        if (settingEvent.getAvoidCardPools() != null) {
            // getAvoidCardPools feeds the car-pool setting.
            routeSettings.setAvoidCarPool(settingEvent.getAvoidCardPools());
        }
        if (settingEvent.getAvoidFerries() != null) {
            routeSettings.setAvoidFerries(settingEvent.getAvoidFerries());
        }
        if (settingEvent.getAvoidHighway() != null) {
            routeSettings.setAvoidHighways(settingEvent.getAvoidHighway());
        }
        if (settingEvent.getAvoidTolls() != null) {
            routeSettings.setAvoidTolls(settingEvent.getAvoidTolls());
        }
        MapSettings2 mapSettings = new MapSettings2();
        if (settingEvent.getTrafficLayer() != null) {
            mapSettings.setTrafficLayer(settingEvent.getTrafficLayer());
        }
        if (settingEvent.getSatelliteLayer() != null) {
            mapSettings.setSatelliteLayer(settingEvent.getSatelliteLayer());
        }
        if (settingEvent.getDopplerLayer() != null) {
            mapSettings.setDopplerLayer(settingEvent.getDopplerLayer());
        }
        SettingsChangeEvent settingEventRoute = new SettingsChangeEvent();
        settingEventRoute.setRouteSettings(routeSettings);
        settingEventRoute.setGeneralSettings(generalSettings);
        settingEventRoute.setNavigationSettings(navigationSettings);
        settingEventRoute.setMapSettings(mapSettings);
        AnalyticsEvent2 analyticsEventRoute = new AnalyticsEvent2();
        analyticsEventRoute.setSettingsChangeEvent(settingEventRoute);

        NavigationEvents.dispatchRoute((byte) 26, analyticsEventRoute);
    }

    /**
     * This function will record the logWifi event<br>
     * 
     * @param gpsLocation
     *            The current gps location
     * @param networks
     *            scan the wifi around
     */
    public static void logWifi(Location gpsLocation, WifiNetwork[] networks) {
        Log.d(TAG, "logWifi");

        // A null networks array is passed on as null. A null element would throw
        // NullPointerException.
        NamedEntry3[] wifinetworks = null;
        if (networks != null) {
            wifinetworks = new NamedEntry3[networks.length];
            for (int index = 0; index < networks.length; index++) {
                wifinetworks[index] = networks[index].getInternalWifiNetwork();
            }
        }
        NavigationEvents.dispatchRequest(LocationConverter.convertLocation(gpsLocation), wifinetworks);
    }

    /**
     * Registers a listener to this class to get the session created callbacks.
     * 
     * @param listener
     *            the listener that will receive the analytics session created callbacks
     */
    public static void setAnalyticsSessionListener(AnalyticsSessionListener listener) {
        Log.d(TAG, "setAnalyticsSessionListener");

        // The listener is handed to NavigationEvents.dispatchCommand.
        NavigationEvents.dispatchCommand(listener);
    }

    /**
     * This function will upload the Analytics Queue to server<br>
     */
    public static void uploadLog() {
        Log.d(TAG, "uploadLog");
        // This flushes the queued events for upload.
        NavigationEvents.flush();
    }

    /**
     * This copies the four context fields into the SDK type. A null context maps to null.
     */
    private static InvocationContext2 toSdkContext(InvocationContext invocationContext) {
        if (invocationContext == null) {
            return null;
        }

        InvocationContext2 sdkInvocationContext = new InvocationContext2();
        sdkInvocationContext.setInputSource(invocationContext.getInputSource());
        sdkInvocationContext.setInvocationMethod(invocationContext.getInvocationMethod());
        sdkInvocationContext.setScreenId(invocationContext.getScreenId());
        sdkInvocationContext.setSourceModule(invocationContext.getSourceModule());
        return sdkInvocationContext;
    }
}
