package com.evridor.analytics;

import android.app.Activity;

import com.evridor.analytics.internal.DefaultAnalyticsHandler;
import com.evridor.appsupport.analytics.AnalyticsSessionListener;
import com.evridor.appsupport.analytics.AnalyticsUserSettingEvent;
import com.evridor.common.InvocationContext;
import com.evridor.common.LTKException;
import com.evridor.common.analytics.Analytics;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.POI;
import com.evridor.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that forwards each analytics call to every registered handler, in
 * registration order. With no handlers registered, every call does nothing.
 */
public enum AnalyticsService {
    INSTANCE;

    private AnalyticsHandler defaultHandler;
    private List<AnalyticsHandler> handlerList;

    /**
     * Starts with no handlers, so nothing is dispatched until addPluginHandler or
     * loadDefaultHandler runs.
     */
    AnalyticsService() {
        defaultHandler = null;
        handlerList = new ArrayList<AnalyticsHandler>();
    }

    public static AnalyticsService getInstance() {
        return INSTANCE;
    }

    /**
     * There is no duplicate check, so adding the same handler twice makes it receive every event
     * twice. A null is accepted here but makes each later dispatch throw NullPointerException.
     */
    public void addPluginHandler(AnalyticsHandler plugin) {
        handlerList.add(plugin);
    }

    public void handleConfigAnalyticsEvent(Activity mainActivity) {
        // An exception from one handler ends the loop, so handlers after it miss that event. Every
        // dispatch loop below has the same behaviour. A handler that registers another handler
        // while being called makes the ArrayList iterator throw ConcurrentModificationException.
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleConfigAnalyticsEvent(mainActivity);
        }
    }

    public void handleLog(Analytics.EventType eventType, POI poi, boolean isUserAction,
            InvocationContext invocationContext) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLog(eventType, poi, isUserAction, invocationContext);
        }
    }

    public void handleLogASREvent(String stagingConfiguration, String sessionId) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogASREvent(stagingConfiguration, sessionId);
        }
    }

    public void handleLogAppErrorEvent(int errorCode, String errorDescription, String host) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogAppErrorEvent(errorCode, errorDescription, host);
        }
    }

    public void handleLogAppErrorEvent(LTKException e, String host) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogAppErrorEvent(e, host);
        }
    }

    public void handleLogAppSessionStartEvent(Location location) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogAppSessionStartEvent(location);
        }
    }

    public void handleLogAsr(String audio, String language, String region, String sessionId,
            String status, InvocationContext invocationContext) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogAsr(audio, language, region, sessionId, status,
                    invocationContext);
        }
    }

    public void handleLogEnableGpsProbesEvent(boolean status) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogEnableGpsProbesEvent(status);
        }
    }

    public void handleLogGPSLocationEvent(Location location) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogGPSLocationEvent(location);
        }
    }

    public void handleLogMovieDetail(EventContent localSearchEvent, boolean expanded,
            InvocationContext invocationContext) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogMovieDetail(localSearchEvent, expanded, invocationContext);
        }
    }

    public void handleLogSSBClearEvent() {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogSSBClearEvent();
        }
    }

    public void handleLogSSBClickEvent() {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogSSBClickEvent();
        }
    }

    public void handleLogShareEvent(POI poi, long shareId) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogShareEvent(poi, shareId);
        }
    }

    public void handleLogShareEvent(POI poi, long shareId, InvocationContext invocationContext) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogShareEvent(poi, shareId, invocationContext);
        }
    }

    public void handleLogShareEvent(POI poi, boolean result, long shareId, String text,
            String description, String destination,
            String screen, String serviceName, InvocationContext invocationContext) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogShareEvent(poi, result, shareId, text, description, destination,
                    screen, serviceName, invocationContext);
        }
    }

    public void handleLogUpdateGpsLocationEvent(Location location) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogUpdateGpsLocationEvent(location);
        }
    }

    public void handleLogUserAction(String actionName, InvocationContext invocationContext) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogUserAction(actionName, invocationContext);
        }
    }

    public void handleLogUserSettingEvent(AnalyticsUserSettingEvent settingEventType) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogUserSettingEvent(settingEventType);
        }
    }

    public void handleLogWebUrl(POI poi, boolean result, String description,
            InvocationContext invocationContext) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogWebUrl(poi, result, description, invocationContext);
        }
    }

    public void handleSetAnalyticsSessionListener(
            AnalyticsSessionListener analyticsSessionListener) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleSetAnalyticsSessionListener(analyticsSessionListener);
        }
    }

    public void handleUploadEvent() {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleUploadEvent();
        }
    }

    /**
     * This reaches the same handler method as handleLogUserAction. Both entry points log
     * identically.
     */
    public void handleUserAction(String webUrlClick, InvocationContext context) {
        for(AnalyticsHandler analyticsHandler : handlerList) {
            analyticsHandler.handleLogUserAction(webUrlClick, context);
        }
    }

    /**
     * Repeated calls add only one DefaultAnalyticsHandler, because defaultHandler serves as the
     * guard. It is appended after any plugins already added, so they see each event before it, and
     * plugins added later follow it.
     */
    public void loadDefaultHandler() {
        if(defaultHandler == null) {
            defaultHandler = new DefaultAnalyticsHandler();
            handlerList.add(defaultHandler);
        }
    }
}
