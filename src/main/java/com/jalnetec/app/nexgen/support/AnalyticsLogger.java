/*
 * Static bridge to the AnalyticsRequest service: every method first writes an info line through
 * Logger under logTag, then forwards its arguments to the matching AnalyticsRequest call. The two
 * error methods first build an AnalyticsErrorEvent and fill in a detailed code, a description and,
 * as host, the device id from the AppContext singleton. Logger must have its delegate set
 * beforehand, or the first info call throws NullPointerException.
 */
package com.jalnetec.app.nexgen.support;

import com.evridor.appsupport.analytics.AnalyticsErrorEvent;
import com.evridor.appsupport.analytics.AnalyticsRequest;
import com.evridor.appsupport.analytics.WifiNetwork;
import com.evridor.common.LTKException;
import com.evridor.location.Location;
import com.jalnetec.app.nexgen.resources.AppContext;

import java.util.UUID;

public class AnalyticsLogger {
    /**
     * Public and not final, so reassigning it changes the tag for every later call in this class.
     */
    public static String logTag = "AnalyticsLog";

    public static void uploadLog() {
        Logger.info(logTag, "upload log");
        AnalyticsRequest.uploadLog();
    }

    public static void logAppError(int errorCode, String errorMessage) {
        Logger.info(logTag, "log app error");
        AnalyticsErrorEvent errorEvent = new AnalyticsErrorEvent(errorCode, errorMessage);
        // The detailed code pairs the localized resource text with the raw number, e.g. code 42
        // gives "<text for 42> (42)".
        errorEvent.setDetailedCode(AppContext.getInstance().getStringResource(errorCode) + " (" + errorCode + ")");
        errorEvent.setDetailedDescription(errorMessage);
        errorEvent.setHost(AppContext.getInstance().getDeviceId());
        AnalyticsRequest.logAppError(errorEvent);
    }

    public static void logAppError(LTKException exception) {
        Logger.info(logTag, "log app error");
        AnalyticsErrorEvent errorEvent = new AnalyticsErrorEvent(exception);
        errorEvent.setDetailedCode(AppContext.getInstance().getStringResource(exception.getErrorCode()) + " ("
                + exception.getErrorCode() + ")");
        // The description is the exception's toString() result, whereas the int overload uses the
        // caller's message as given.
        errorEvent.setDetailedDescription(exception.toString());
        errorEvent.setHost(AppContext.getInstance().getDeviceId());
        AnalyticsRequest.logAppError(errorEvent);
    }

    public static void logGpsLocation(Location location) {
        Logger.info(logTag, "log gps location");
        AnalyticsRequest.logGpsLocation(location);
    }

    public static void logWifi(Location location, WifiNetwork[] wifiSnapshot) {
        Logger.info(logTag, "log wifi");
        AnalyticsRequest.logWifi(location, wifiSnapshot);
    }

    public static void logAsr(String href, String asrEventsData) {
        Logger.info(logTag, "log asr");
        // Each ASR entry gets a fresh random UUID, the fixed "asr-screen" label and an empty
        // fourth argument; the caller's href and data pass through unchanged.
        AnalyticsRequest.logASR("asr-screen", UUID.randomUUID().toString(), href, "", asrEventsData);
    }

    public static void logEnableGpsProbes(boolean enable) {
        Logger.info(logTag, "log enable gps probes");
        AnalyticsRequest.logEnableGpsProbes(enable);
    }

    public static void logUpdateGpsLocation(Location updateLocation) {
        Logger.info(logTag, "log update gps location");
        AnalyticsRequest.logUpdateGpsLocation(updateLocation);
    }
}
