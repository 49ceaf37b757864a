package com.evridor.analytics;

import android.app.Activity;

import com.evridor.appsupport.analytics.AnalyticsSessionListener;
import com.evridor.appsupport.analytics.AnalyticsUserSettingEvent;
import com.evridor.common.InvocationContext;
import com.evridor.common.LTKException;
import com.evridor.common.analytics.Analytics;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.POI;
import com.evridor.location.Location;

/**
 * Base for analytics plugins. Every method is an empty no-op, so a subclass overrides only the
 * events it records and silently ignores the rest. AnalyticsService calls each method on every
 * registered handler.
 */
public abstract class AnalyticsHandler {

    public void handleConfigAnalyticsEvent(Activity activity) {
    }

    public void handleLog(Analytics.EventType eventType, POI poi, boolean isUserAction, InvocationContext context) {
    }

    public void handleLogASREvent(String query, String duration) {
    }

    public void handleLogAppErrorEvent(int errorCode, String description, String host) {
    }

    public void handleLogAppErrorEvent(LTKException e, String host) {
    }

    public void handleLogAppSessionStartEvent(Location location) {
    }

    public void handleLogAsr(String inputAudio, String inputFormat, String service, String nBest, String response,
            InvocationContext context) {
    }

    public void handleLogEnableGpsProbesEvent(boolean enableGps) {
    }

    public void handleLogGPSLocationEvent(Location location) {
    }

    public void handleLogMovieDetail(EventContent eventContent, boolean wasCollapsed,
            InvocationContext context) {
    }

    public void handleLogSSBClearEvent() {
    }

    public void handleLogSSBClickEvent() {
    }

    public void handleLogShareEvent(POI poi, long shareId) {
    }

    public void handleLogShareEvent(POI poi, long shareId, InvocationContext context) {
    }

    /**
     * AnalyticsService forwards its nine arguments by position, not by name. Any change to this
     * parameter order must be matched in that call.
     */
    public void handleLogShareEvent(POI poi, boolean externalShare, long shareId, String shareTitle,
            String shareDescription, String shareFrom,
            String acceptedRejected, String userId, InvocationContext context) {
    }

    public void handleLogUpdateGpsLocationEvent(Location location) {
    }

    public void handleLogUserAction(String actionName, InvocationContext context) {
    }

    public void handleLogUserSettingEvent(AnalyticsUserSettingEvent settingEvent) {
    }

    public void handleLogWebUrl(POI poi, boolean isWebSearch, String isAutomatic,
            InvocationContext context) {

    }

    public void handleSetAnalyticsSessionListener(AnalyticsSessionListener analyticsSessionListener) {
    }

    public void handleUploadEvent() {
    }
}
