package com.evridor.common.analytics;

import com.evridor.common.InvocationContext;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.Location;
import com.evridor.common.data.POI;
import com.jalnetec.nb.data.BusinessListing;
import com.jalnetec.nb.data.PlaceResult;

import evridor.sdk.AsrEvent;
import evridor.sdk.AnalyticsEvent2;
import evridor.sdk.GeneralSettings;
import evridor.sdk.GeoPoint2;
import evridor.sdk.GpsData;
import evridor.sdk.GpsLocation;
import evridor.sdk.InvocationContext2;
import evridor.sdk.LocationConverter;
import evridor.sdk.MapSettings2;
import evridor.sdk.MessageSerializer;
import evridor.sdk.NavigationEvents;
import evridor.sdk.NavigationSettings;
import evridor.sdk.Position;
import evridor.sdk.RouteSettings;
import evridor.sdk.SessionStartEvent;
import evridor.sdk.SettingsChangeEvent;
import evridor.sdk.ShareEvent;
import evridor.sdk.UserActionEvent;

/**
 * The Class Analytics, enables an application to send analytics events to
 * the analytics server.
 */
public class Analytics {

  /**
   * The enum EventType.
   */
  public static enum EventType {

    /**
     * ASR event.
     */
    ASR((byte) 20),

    /**
     * Search detail event.
     */
    SEARCH_DETAIL((byte) 2),

    /**
     * Call event.
     */
    CALL((byte) 5),

    /**
     * Impression event.
     */
    IMPRESSION((byte) 11),

    /**
     * Add favorites event.
     */
    ADD_FAVORITES((byte) 6),

    /**
     * Web URL event.
     */
    WEBURL((byte) 18),

    /**
     * Reveal description event.
     */
    REVEAL_DESCRIPTION((byte) 21);

    /**
     * Gets the event type.
     * 
     * @return the event type
     */
    private byte getEventType() {
      // This is private, but Analytics can still call it, because Java lets an enclosing class
      // reach a nested class's private members.
      return eventType;
    }

    /** The event type. */
    private byte eventType;

    /**
     * Instantiates a new event type.
     * 
     * @param eventType
     *          the event type
     */
    private EventType(byte eventType) {
      // The byte given here is the code dispatched for the event. Only these explicit values
      // matter; declaration order and ordinal() are never used.
      this.eventType = eventType;
    }
  };

  // User Action events
  /**
   * Constant needs to be passed as userAction on calling the method
   * {@link #logUserAction(String, InvocationContext)} when the end user taps on
   * the search session box button.
   */
  public static final String USER_ACTION_SEARCH_BOX_SELECTED = "search-box-selected";

  /**
   * Constant needs to be passed as userAction on calling the method
   * {@link #logUserAction(String, InvocationContext)} when the end user taps on
   * the Clear button at the search session box.
   */
  public static final String USER_ACTION_SEARCH_SESSION_CLEARED = "search-session-cleared";

  /**
   * Constant needs to be passed as userAction on calling the method
   * {@link #logUserAction(String, InvocationContext)} when the end user taps on
   * the navigation turns list button.
   */
  public static final String USER_ACTION_NAV_TURN_LIST = "nav-turn-list";

  /**
   * Constant needs to be passed as userAction on calling the method
   * {@link #logUserAction(String, InvocationContext)} when the end user taps on
   * the navigation trip overview button.
   */
  public static final String USER_ACTION_NAV_TRIP_OVERVIEW = "nav-trip-overview";

  /**
   * Constant needs to be passed as userAction on calling the method
   * {@link #logUserAction(String, InvocationContext)} when the UI shows
   * coupon-covered atm businesses nearby.
   */
  public static final String USER_ACTION_COUPON_REDEEM_UPSELL_SHOWN = "coupon-redeem-upsell-shown";

  /**
   * Constant needs to be passed as userAction on calling the method
   * {@link #logUserAction(String, InvocationContext)} when the end user taps on
   * the link shown at the balloon-bubble of the atm of interest.
   */
  public static final String USER_ACTION_COUPON_REDEEM_UPSELL_SUCCESS = "coupon-redeem-upsell-success";

  /**
   * Logs the details on a POI.
   * 
   * @param type
   *          the event type
   * @param poi
   *          the {@link POI} object
   * @param isOnMap
   *          whether the details view is on map or not
   */
  public static void log(EventType type, POI poi, boolean isOnMap) {
    // A null POI, or a POI without an internal object, ends in IllegalArgumentException before
    // anything is dispatched. The internal object must be a PlaceResult, or the cast throws
    // ClassCastException.
    PlaceResult placeResult = null;
    if (poi != null && poi.getInternalObject() != null) {
      placeResult = (PlaceResult) poi.getInternalObject();
    } else {
      if (poi == null) {
        throw new IllegalArgumentException("poi is null");
      } else {
        throw new IllegalArgumentException("poi.getInternalObject() is null");
      }
    }

    // A null type reaches this line only after the POI check passes, and then throws
    // NullPointerException here.
    NavigationEvents.dispatchEvent(type.getEventType(), placeResult, isOnMap);

  }

  /**
   * Logs the details on a POI.
   * 
   * @param type
   *          the event type
   * @param poi
   *          the {@link POI} object
   * @param isOnMap
   *          whether the details view is on map or not
   * @param source
   *          detailed string source about the details view
   */
  public static void log(EventType type, POI poi, boolean isOnMap,
      InvocationContext source) {

    PlaceResult placeResult = null;
    // The context is converted before the POI check runs, so a bad POI still ends in
    // IllegalArgumentException. A null source turns into a null internal context and is passed on
    // as null.
    InvocationContext2 localContext = createInternalContext(source);
    if (poi != null && poi.getInternalObject() != null) {
      placeResult = (PlaceResult) poi.getInternalObject();
    } else {
      if (poi == null) {
        throw new IllegalArgumentException("poi is null");
      } else {
        throw new IllegalArgumentException("poi.getInternalObject() is null");
      }
    }

    NavigationEvents.dispatchEvent(type.getEventType(), placeResult, isOnMap,
        localContext);

  }

  /**
   * Logs an {@link AnalyticsErrorEvent} to analytics cluster
   * 
   * @param errorEvent
   *          the analytics error event that is defined by an
   *          LTK client/application
   */
  public static void logAppError(AnalyticsErrorEvent errorEvent) {
    // A null event is rejected here so that getAppErrorEvent() is never called on null.
    if (errorEvent == null)
      throw new IllegalArgumentException("AnalyticsErrorEvent is null");
    NavigationEvents.dispatchRequest(errorEvent.getAppErrorEvent());
  }

  /**
   * Logs an automated speech recognition (ASR) user interaction event.
   * 
   * @param eventName
   *          the name of the ASR event
   * @param itemNumberListed
   *          A comma separated sequence of numbers corresponding to the
   *          listings on the page.
   * @param session
   *          The identifier of the ASR session.
   * @param itemStartPositionStr
   *          A comma separated sequence of numbers corresponding to the first
   *          position of listings on the page.
   * @param itemCountStr
   *          A comma separated sequence of numbers corresponding to the number
   *          of listings in a page.
   * @param source
   *          The invocation context for this event.
   */
  public static void logAsr(String eventName, String itemNumberListed,
      String session, String itemStartPositionStr, String itemCountStr,
      InvocationContext source) {
    AsrEvent event = new AsrEvent(eventName, itemNumberListed, session,
        itemStartPositionStr, itemCountStr);
    // With no source, this picks the dispatchAction overload that takes no context, rather than
    // passing a null context.
    if (source == null) {
      NavigationEvents.dispatchAction(event);
    } else {
      NavigationEvents.dispatchAction(event, createInternalContext(source));
    }
  }

  /**
   * Enables or disables the GPS probes.
   * 
   * @param enable
   *          true to enable gps probes and false to disable them.
   */
  public static void logEnableGpsProbes(boolean enable) {
    NavigationEvents.setEnabled(enable);
  }

  /**
   * Log GPS fix to cluster, send analytics probe.
   * 
   * @param location
   *          the gps fix.
   */
  public static void logGpsLocation(Location location) {
    // This sends the fix through dispatchRequest. logUpdateGpsLocation converts the fix the same
    // way but hands it to dispatchRequest2.
    NavigationEvents.dispatchRequest(LocationConverter.convertLocation(location));
  }

  /**
   * Logs the details on a movie.
   * 
   * @param EventContent
   *          the EventContent object
   * @param isOnMap
   *          whether the detail view is an on map or off map one
   * @param source
   *          detailed string source about the details view
   */
  public static void logMovieDetail(EventContent EventContent,
      boolean isOnMap, InvocationContext source) {
    BusinessListing listing;
    InvocationContext2 localContext = null;
    // Both branches read the same listing. The only difference is whether a context is built, so a
    // null source reaches dispatchEvent as a null context.
    if (source == null) {
      listing = (BusinessListing) EventContent.getInternalObject();
    } else {
      localContext = createInternalContext(source);
      listing = (BusinessListing) EventContent.getInternalObject();
    }
    NavigationEvents.dispatchEvent(listing, isOnMap, localContext);
  }

  /**
   * Log the search session box clear event.
   */
  public static void logSSBClear() {
    // The action name reuses the public constant, so it matches the string a caller would pass to
    // logUserAction. No invocation context is attached. Route code 24 is shared with logSSBClick.
    UserActionEvent event = new UserActionEvent();
    event.setActionName(USER_ACTION_SEARCH_SESSION_CLEARED);
    AnalyticsEvent2 eventWrapper = new AnalyticsEvent2();
    eventWrapper.setUserActionEvent(event);
    NavigationEvents
        .dispatchRoute((byte) 24, eventWrapper);
  }

  /**
   * Log the search session box view event.
   */
  public static void logSSBClick() {
    // This matches logSSBClear except for the action name, and it goes out under the same route
    // code 24.
    UserActionEvent event = new UserActionEvent();
    event.setActionName(USER_ACTION_SEARCH_BOX_SELECTED);
    AnalyticsEvent2 eventWrapper = new AnalyticsEvent2();
    eventWrapper.setUserActionEvent(event);
    NavigationEvents
        .dispatchRoute((byte) 24, eventWrapper);
  }

  /**
   * Logs a session start event. The event includes the location as its
   * position.
   * 
   * @param location
   *          {@link Location} instance
   */
  public static void logSessionStart(Location location) {
    GpsLocation gps = LocationConverter.convertLocation(location);

    // The converted fix is serialized into packed bytes and carried by GpsData. The Position marks
    // which form it holds by setting the variant to "gps".
    GpsData gpsData = new GpsData();
    gpsData.setPackedData(MessageSerializer.serialize(gps));

    Position pos = new Position();
    pos.setGps(gpsData);
    pos.setVariant("gps");

    SessionStartEvent sessionStart = new SessionStartEvent();
    sessionStart.setPosition(pos);

    AnalyticsEvent2 event = new AnalyticsEvent2();
    event.setSessionStartEvent(sessionStart);

    // Session start uses route code 27. Settings changes use 26 and search-box actions use 24.
    NavigationEvents.dispatchRoute((byte) 27, event);
  }

  /**
   * Logs a share event.
   * 
   * @param poi
   *          The {@link POI} instance, which is mandatory
   * @param isOnMap
   *          whether the details view is on map or not
   * @param channel
   *          Channel ID, representing the channel to which the share is intended
   * @param body
   *          The body to be shared
   * @param signature
   *          The signature to be shared
   * @param subject
   *          The subject to be shared
   * @param url
   *          The URL to be shared
   * @param urlText
   *          The URL text to be shared
   * @param ctxt
   *          The invocation context specifying the source where the intend is
   *          triggered from
   */
  public static void logShareEvent(POI poi, boolean isOnMap, long channel,
      String body, String signature, String subject, String url,
      String urlText, InvocationContext ctxt) {
    // The channel is boxed into a Long. The text fields are copied as given, null included. A null
    // ctxt gives a null context on the event.
    AnalyticsEvent2 event = new AnalyticsEvent2();
    ShareEvent shareEv = new ShareEvent();
    shareEv.setChannel(Long.valueOf(channel));
    shareEv.setBody(body);
    shareEv.setSignature(signature);
    shareEv.setSubject(subject);
    shareEv.setUrl(url);
    shareEv.setUrlText(urlText);
    event.setShareEvent(shareEv);
    event.setInvocationContext(createInternalContext(ctxt));
    NavigationEvents.dispatchRoute(event,
        (PlaceResult) poi.getInternalObject(), isOnMap, "");

  }

  /**
   * Logs transaction related details on a POI.
   * 
   * @param poi
   *          the {@link POI} object
   * @param isOnMap
   *          whether the details view is on map or not
   * @param transactionId
   *          transaction id of the transaction that initiated the detail view
   * @param source
   *          detailed string source about the details view
   */
  public static void logTransactionDetailView(POI poi, boolean isOnMap,
      String transactionId, InvocationContext source) {
    PlaceResult placeResult = null;
    InvocationContext2 localContext = null;
    // This has the same shape as logMovieDetail: the POI is read the same way in both branches,
    // and only the context depends on source.
    if (source == null) {
      placeResult = (PlaceResult) poi.getInternalObject();
    } else {
      localContext = createInternalContext(source);
      placeResult = (PlaceResult) poi.getInternalObject();
    }

    NavigationEvents.dispatchEvent2(placeResult, isOnMap, transactionId,
        localContext);
  }

  /**
   * Updates the analytics component with the latest GPS fix.
   * 
   * @param location
   *          the location instance.
   */
  public static void logUpdateGpsLocation(Location location) {
    // Unlike logGpsLocation, the fix goes to dispatchRequest2.
    NavigationEvents.dispatchRequest2(LocationConverter.convertLocation(location));
  }

  /**
   * Logs the UI action.
   * 
   * @param userAction
   *          the user action name. See {@link #USER_ACTION_SEARCH_BOX_SELECTED}
   *          {@link #USER_ACTION_SEARCH_SESSION_CLEARED}
   *          {@link #USER_ACTION_NAV_TURN_LIST}
   *          {@link #USER_ACTION_NAV_TRIP_OVERVIEW},
   *          {@link #USER_ACTION_COUPON_REDEEM_UPSELL_SHOWN} or
   *          {@link #USER_ACTION_COUPON_REDEEM_UPSELL_SUCCESS}
   * @param invocationContext
   *          the {@link InvocationContext} instance
   */
  public static void logUserAction(String userAction,
      InvocationContext invocationContext) {
    // userAction is passed through unchecked, so any string is accepted, not only the USER_ACTION_
    // constants. A null context stays null.
    NavigationEvents.dispatchMessage(userAction,
        invocationContext == null ? null
            : createInternalContext(invocationContext));
  }

  /**
   * Logs a user settings change. Only the settings that are set on the event
   * are sent.
   * 
   * @param setting
   *          {@link AnalyticsUserSettingEvent} instance; nothing is logged when
   *          it is null.
   * 
   */
  public static void logUserSetting(AnalyticsUserSettingEvent setting) {
    // A null setting returns without dispatching anything, so no empty settings event is sent.
    if (null == setting) {
      return;
    }
    // Each field is copied only when it is non-null. A field the caller never set stays unset on
    // the outgoing settings object.
    GeneralSettings genSettings = new GeneralSettings();
    if (null != setting.getNightMode()) {
      genSettings.setNightMode(setting.getNightMode());
    }
    if (null != setting.getDistance()) {
      genSettings.setDistanceDisplay(setting.getDistance());
    }

    NavigationSettings navSettings = new NavigationSettings();
    if (null != setting.getHighWaySign()) {
      navSettings.setHighwaySigns(setting.getHighWaySign());
    }
    if (null != setting.getSpeedLimitSign()) {
      navSettings.setSpeedLimitSigns(setting.getSpeedLimitSign());
    }
    if (null != setting.getSpeedAlert()) {
      navSettings.setSpeedAlerts(setting.getSpeedAlert());
    }
    if (null != setting.getWarningTone()) {
      navSettings.setSpeedLimitsWarningTone(setting.getWarningTone());
    }
    if (null != setting.getWarningSpeed()) {
      navSettings.setWarningSpeed(setting.getWarningSpeed());
    }
    RouteSettings routeSettings = new RouteSettings();
    if (null != setting.getVehicleMode()) {
      routeSettings.setVehicleMode(setting.getVehicleMode());
    }
    if (null != setting.getAvoidCardPools()) {
      // The getter name getAvoidCardPools feeds setAvoidCarPool. Both refer to the same car-pool
      // setting.
      routeSettings.setAvoidCarPool(setting.getAvoidCardPools());
    }
    if (null != setting.getAvoidFerries()) {
      routeSettings.setAvoidFerries(setting.getAvoidFerries());
    }
    if (null != setting.getAvoidHighway()) {
      routeSettings.setAvoidHighways(setting.getAvoidHighway());
    }
    if (null != setting.getAvoidTolls()) {
      routeSettings.setAvoidTolls(setting.getAvoidTolls());
    }
    MapSettings2 mapSettings = new MapSettings2();
    if (null != setting.getTrafficLayer()) {
      mapSettings.setTrafficLayer(setting.getTrafficLayer());
    }
    if (null != setting.getSatelliteLayer()) {
      mapSettings.setSatelliteLayer(setting.getSatelliteLayer());
    }
    if (null != setting.getDopplerLayer()) {
      mapSettings.setDopplerLayer(setting.getDopplerLayer());
    }

    // All four groups are always attached, even a group where no field was set.
    SettingsChangeEvent setChgeEv = new SettingsChangeEvent();
    setChgeEv.setRouteSettings(routeSettings);
    setChgeEv.setGeneralSettings(genSettings);
    setChgeEv.setNavigationSettings(navSettings);
    setChgeEv.setMapSettings(mapSettings);

    AnalyticsEvent2 eventV2 = new AnalyticsEvent2();
    eventV2.setSettingsChangeEvent(setChgeEv);

    // Settings changes go out under route code 26.
    NavigationEvents.dispatchRoute((byte) 26,
        eventV2);
  }

  /**
   * Logs the webUrl/website view event for the POI.
   * 
   * @param isOnMap
   *          the isOnMap to set
   * @param poi
   *          the poi to log the event against
   * @param webUrl
   *          the URL that was launched for the POI. This is optional, set this
   *          as null if you don't want to pass it.
   */
  public static void logWebUrl(POI poi, boolean isOnMap, String webUrl) {
    PlaceResult placeResult = null;

    if (poi != null && poi.getInternalObject() != null) {
      placeResult = (PlaceResult) poi.getInternalObject();
    } else {
      if (poi == null) {
        throw new IllegalArgumentException("poi is null");
      } else {
        throw new IllegalArgumentException("poi.getInternalObject() is null");
      }
    }

    NavigationEvents.dispatchEvent(placeResult, isOnMap, webUrl);
  }

  /**
   * Logs the webUrl/website view event for the POI along with the
   * InvocationContext passed in.
   * 
   * @param poi
   *          the poi to log the event against
   * @param isOnMap
   *          the isOnMap to set
   * @param webUrl
   *          the URL that was launched for the POI. This is optional, set this
   *          as null if you don't want to pass it.
   * @param invocationContext
   *          the InvocationContext to be logged along with the web url view
   *          event
   */
  public static void logWebUrl(POI poi, boolean isOnMap, String webUrl,
      InvocationContext invocationContext) {
    PlaceResult placeResult = null;
    // The context is converted before the POI check, which matches the four-argument log. A null
    // context is passed on as null.
    InvocationContext2 localContext = createInternalContext(invocationContext);
    if (poi != null && poi.getInternalObject() != null) {
      placeResult = (PlaceResult) poi.getInternalObject();
    } else {
      if (poi == null) {
        throw new IllegalArgumentException("poi is null");
      } else {
        throw new IllegalArgumentException("poi.getInternalObject() is null");
      }
    }
    NavigationEvents.dispatchEvent(placeResult, isOnMap, webUrl, localContext);
  }

  /**
   * Sets the analytics session listener.
   * 
   * @param listener
   *          the new analytics session listener
   */
  public static void setAnalyticsSessionListener(
      AnalyticsSessionListener listener) {
    // The listener is handed straight to dispatchCommand. AnalyticsSessionListener does nothing on
    // session creation unless a subclass overrides it.
    NavigationEvents.dispatchCommand(listener);
  }

  /**
   * Triggers an upload of the pending analytics events.
   */
  public static void upload() {
    NavigationEvents.flush();
  }

  /**
   * Converts an {@link InvocationContext} to the internal
   * {@link InvocationContext2}.
   * 
   * @param context
   *          the context, may be null
   * @return the internal context, or null when context is null
   */
  private static InvocationContext2 createInternalContext(
      InvocationContext context) {
    // Every caller may pass null here, and the result is then null.
    if (context == null) {
      return null;
    }
    InvocationContext2 invCtxt = new InvocationContext2();
    invCtxt.setInputSource(context.getInputSource());
    invCtxt.setInvocationMethod(context.getInvocationMethod());
    invCtxt.setScreenId(context.getScreenId());
    invCtxt.setSourceModule(context.getSourceModule());
    // The point is optional. When it is present, only latitude and longitude go into a new
    // GeoPoint2.
    if (context.getPoint() != null) {
      GeoPoint2 geoPoint = new GeoPoint2();
      geoPoint.setLatitude(context.getPoint().getLatitude());
      geoPoint.setLongitude(context.getPoint().getLongitude());
      invCtxt.setPoint(geoPoint);
    }

    return invCtxt;
  }

}
