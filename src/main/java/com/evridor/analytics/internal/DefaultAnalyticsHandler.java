/*
 * Routes the analytics callbacks of the AnalyticsHandler contract to shared static logging entry
 * points. Events that carry a POI, content or invocation context go to Analytics, while session,
 * error, GPS, search-bar and user-setting events go to AnalyticsRequest. The class keeps no state
 * of its own. The overloads only fill in defaults and then delegate to a sibling handler or to one
 * of those two classes.
 */
package com.evridor.analytics.internal;

import android.app.Activity;

import com.evridor.analytics.AnalyticsHandler;
import com.evridor.appsupport.analytics.AnalyticsErrorEvent;
import com.evridor.appsupport.analytics.AnalyticsRequest;
import com.evridor.appsupport.analytics.AnalyticsSessionListener;
import com.evridor.appsupport.analytics.AnalyticsUserSettingEvent;
import com.evridor.common.InvocationContext;
import com.evridor.common.LTKException;
import com.evridor.common.analytics.Analytics;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.POI;
import com.evridor.location.Location;

import java.util.UUID;

public class DefaultAnalyticsHandler extends AnalyticsHandler {

    @Override
    public void handleConfigAnalyticsEvent(Activity activity) {
    }

    @Override
    public void handleLog(Analytics.EventType type, POI poi, boolean withLocation, InvocationContext context) {
        Analytics.log(type, poi, withLocation, context);
    }

    @Override
    public void handleLogASREvent(String query, String actionId) {
        // Goes through handleLogAsr with a fixed source of "asr-screen" and a new random UUID as
        // the session id on every call. It also passes an empty voice command text and no
        // invocation context. The query fills the third (screen name) slot and actionId fills the
        // voice command id slot.
        handleLogAsr("asr-screen", UUID.randomUUID().toString(), query, "", actionId, null);
    }

    @Override
    public void handleLogAppErrorEvent(int errorCode, String detailDesc, String host) {
        // The numeric code is wrapped as text for the detailed code, so errorCode 404 gives
        // "errorCode(404)". The caller's description is passed to the constructor and is also set
        // as the detailed description.
        AnalyticsErrorEvent error = new AnalyticsErrorEvent(errorCode, detailDesc);
        error.setDetailedCode("errorCode(" + errorCode + ")");
        error.setDetailedDescription(detailDesc);
        error.setHost(host);
        AnalyticsRequest.logAppError(error);
    }

    @Override
    public void handleLogAppErrorEvent(LTKException ex, String host) {
        // Same shape as the numeric overload, but both values come from the exception: the code
        // from getErrorCode() in the errorCode(n) form, and the description from the exception's
        // toString().
        AnalyticsErrorEvent error = new AnalyticsErrorEvent(ex);
        error.setDetailedCode("errorCode(" + ex.getErrorCode() + ")");
        error.setDetailedDescription(ex.toString());
        error.setHost(host);
        AnalyticsRequest.logAppError(error);
    }

    @Override
    public void handleLogAppSessionStartEvent(Location location) {
        AnalyticsRequest.logSessionStart(location);
    }

    @Override
    public void handleLogAsr(String source, String sessionId, String screenName, String voiceCommandTxt,
        String voiceCommandId, InvocationContext context) {
        Analytics.logAsr(source, sessionId, screenName, voiceCommandTxt, voiceCommandId, context);
    }

    @Override
    public void handleLogEnableGpsProbesEvent(boolean gpsEnable) {
        AnalyticsRequest.logEnableGpsProbes(gpsEnable);
    }

    @Override
    public void handleLogGPSLocationEvent(Location location) {
        AnalyticsRequest.logGpsLocation(location);
    }

    @Override
    public void handleLogMovieDetail(EventContent eventContent, boolean withLocation, InvocationContext context) {
        Analytics.logMovieDetail(eventContent, withLocation, context);
    }

    @Override
    public void handleLogSSBClearEvent() {
        AnalyticsRequest.logSSBClear();
    }

    @Override
    public void handleLogSSBClickEvent() {
        AnalyticsRequest.logSSBClick();
    }

    @Override
    public void handleLogShareEvent(POI poi, long timeInMilliSeconds) {
        // The short form asks for a screenshot (withScreenshot true) and leaves action, method,
        // message, groups, current-state and invocation context all null.
        handleLogShareEvent(poi, true, timeInMilliSeconds, null, null, null, null, null, null);
    }

    @Override
    public void handleLogShareEvent(POI poi, long timeInMilliSeconds, InvocationContext context) {
        // Same defaults as the two-argument form, except that the caller's invocation context is
        // passed through instead of null.
        handleLogShareEvent(poi, true, timeInMilliSeconds, null, null, null, null, null, context);
    }

    @Override
    public void handleLogShareEvent(POI poi, boolean withScreenshot, long timeInMilliSeconds, String shareAction,
        String shareMethod, String shareMsg, String shareGroups, String shareCurrent, InvocationContext context) {
        Analytics.logShareEvent(poi, withScreenshot, timeInMilliSeconds, shareAction, shareMethod, shareMsg,
            shareGroups, shareCurrent, context);
    }

    @Override
    public void handleLogUpdateGpsLocationEvent(Location location) {
        AnalyticsRequest.logUpdateGpsLocation(location);
    }

    @Override
    public void handleLogUserAction(String actionType, InvocationContext context) {
        Analytics.logUserAction(actionType, context);
    }

    @Override
    public void handleLogUserSettingEvent(AnalyticsUserSettingEvent userSettingEvent) {
        AnalyticsRequest.logUserSetting(userSettingEvent);
    }

    @Override
    public void handleLogWebUrl(POI poi, boolean sourcePPS, String url, InvocationContext context) {
        Analytics.logWebUrl(poi, sourcePPS, url, context);
    }

    @Override
    public void handleSetAnalyticsSessionListener(AnalyticsSessionListener listener) {
        AnalyticsRequest.setAnalyticsSessionListener(listener);
    }

    @Override
    public void handleUploadEvent() {
        Analytics.upload();
    }
}
