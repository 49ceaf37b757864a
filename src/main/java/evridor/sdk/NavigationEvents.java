/*
 * Stateless static facade over Analytics2. typeCode turns a SyncMessage type number into one of
 * the CODE_ values. Almost every dispatch, set and queue method passes its arguments straight to a
 * single Analytics2 call; only the two location-with-entries overloads drop the call on missing
 * input. The constants supply the byte event ids (EVENT_1 to EVENT_30), the int codes (-1 to 12)
 * and the string names that callers pass in.
 */
package evridor.sdk;

import com.jalnetec.nb.data.BusinessListing;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.PlaceResult;

/**
 * Static entry points that forward events to {@link Analytics2}.
 */
public class NavigationEvents
{    
    /**
     * The private constructor prevents instances, since every member is static.
     */
    private NavigationEvents()
    {
    }
    
    /**
     * Return values equal the matching CODE_ constants, for example 10 is CODE_10. Type 13 gives
     * 5, type 24 gives 9, and any unlisted type such as 31 gives UNKNOWN_CODE (-1).
     */
    public static int typeCode(SyncMessage syncMessage)
    {
        switch(syncMessage.getMessageType())
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 11:
            case 12:
            case 18:
            case 19:
            case 21:
            
                // These types depend on the primary body. Type 3 with an enabled body gives 0, and
                // a null or disabled body gives 1.
                return statusCode(syncMessage.getPrimaryBody());
                
            case 15:
            case 17:
            case 20:
            
                return 4;
                
            // default sits mid-switch, but every group ends in return, so its position changes
            // nothing and 16 and 22 behave like unknown types.
            case 16:
            case 22:
            default:
            
                return -1;
                
            case 13:
            
                return 5;
                
            case 14:
            
                return 12;
                
            case 7:
            case 8:
            case 9:
            case 23:
            case 29:
            
                return 2;
                
            case 24:
            
                return 9;
                
            case 25:
            
                return 8;
                
            case 26:
            
                return 7;
                
            case 27:
            
                return 6;
                
            case 28:
            case 30:
            
                return 10;
                
            case 10:
            
                return 3;
        }
    }
    
    private static int statusCode(SearchParams3 st)
    {
        return (st == null || !st.isEnabled()) ? 1 : 0;
    }
    
    public static void reset()
    {
        Analytics2.initEvents();
    }
    
    public static void flush()
    {
        Analytics2.flushPendingEvents();
    }
    
    public static void clearQueue()
    {
        Analytics2.clearEvents();
    }
    
    /**
     * The EVENT_ ids are bytes so they fit the byte eventType parameter of dispatchEvent and
     * dispatchRoute.
     */
    public final static byte EVENT_27 = 27;
    public final static byte EVENT_28 = 28;
    public final static byte EVENT_29 = 29;
    public final static byte EVENT_30 = 30;
    
    /**
     * These are passed as plain String arguments, so nothing ties a given name to a particular
     * dispatch method.
     */
    public final static String RECALC = "recalc";
    public final static String APP_SUSPEND = "app-suspend";
    public final static String APP_RESUME = "app-resume";
    public final static String NEW_ROUTE = "new-route";
    public final static String PAUSE_ROUTE = "pause-route";
    public final static String RESUME_ROUTE = "resume-route";
    public final static String APP_EXIT = "app-exit";
    public final static String STOP = "stop";
    public final static String ARRIVED = "arrived";
    public final static String NAVIGATING= "navigating";
    public final static String NAV_TRIP_OVERVIEW = "nav-trip-overview";
    public final static String NAV_TURN_LIST = "nav-turn-list";
    public final static String SEARCH_SESSION_CLEARED = "search-session-cleared";
    public final static String SEARCH_BOX_SELECTED = "search-box-selected";
    /** result list string */
    public final static String LIST = "list";
    /** map string */
    public final static String MAP= "map";
    /** detail string */
    public final static String DETAIL = "detail";
    /** arrival string */
    public final static String ARRIVAL = "arrival";
    /** Unknown code */
    public final static int UNKNOWN_CODE = -1;
    /** Code 0 */
    public final static int CODE_0 = 0;
    /** Code 1 */
    public final static int CODE_1 = 1;
    /** Code 2 */
    public final static int CODE_2 = 2;
    /**
     * EVENT_1 sits among the CODE_ constants but belongs to the byte EVENT_ series.
     */
    public final static byte EVENT_1 = 1;
    /** Code 3 */
    public final static int CODE_3 = 3;
    /** Code 4 */
    public final static int CODE_4 = 4;
    /** Code 5 */
    public final static int CODE_5 = 5;
    /** Code 6 */
    public final static int CODE_6 = 6;
    /** Code 7 */
    public final static int CODE_7 = 7;
    /** Code 8 */
    public final static int CODE_8 = 8;
    /** Code 9 */
    public final static int CODE_9 = 9;
    /** Code 10 */
    public final static int CODE_10 = 10;
    /** Code 11 */
    public final static int CODE_11 = 11;
    /** Code 12 */
    public final static int CODE_12 = 12;
    public final static byte EVENT_2 = 2;
    public final static byte EVENT_3 = 3;
    public final static byte EVENT_4 = 4;
    public final static byte EVENT_5 = 5;
    public final static byte EVENT_6 = 6;
    public final static byte EVENT_7 = 7;
    public final static byte EVENT_8 = 8;
    public final static byte EVENT_9 = 9;
    public final static byte EVENT_10 = 10;
    public final static byte EVENT_11 = 11;
    public final static byte EVENT_12 = 12;
    public final static byte EVENT_13 = 13;
    public final static byte EVENT_14 = 14;
    public final static byte EVENT_15 = 15;
    public final static byte EVENT_16 = 16;
    public final static byte EVENT_17 = 17;
    public final static byte EVENT_18 = 18;
    public final static byte EVENT_19 = 19;
    public final static byte EVENT_20 = 20;
    public final static byte EVENT_21 = 21;
    public final static byte EVENT_22 = 22;
    public final static byte EVENT_23 = 23;
    public final static byte EVENT_24 = 24;
    public final static byte EVENT_25 = 25;
    public final static byte EVENT_26 = 26;
    
    
    public static void dispatchMessage(String eventType, InvocationContext2 payload)
    {
        Analytics2.sendStringEvent(eventType, payload);
    }
    
    public static void dispatchRequest(GpsLocation location)
    {
        Analytics2.sendLocationEvent(location);
    }
    
    public static void dispatchRequest(GpsLocation location, InvocationContext2 payload)
    {
        Analytics2.sendLocationEventWith(location, payload);
    }
    
    /**
     * The event is silently dropped when the location is null or the entries array is null or
     * empty. The other overloads pass nulls on to Analytics2 unchecked.
     */
    public static void dispatchRequest(GpsLocation location, NamedEntry3[] synks)
    {
        if ((location != null) && (synks != null) && (synks.length > 0))
        {
            Analytics2.sendLocationItemsEvent(location, synks);
        }
    }
    
    /**
     * Same guard as the overload without a payload.
     */
    public static void dispatchRequest(GpsLocation location, NamedEntry3[] synks, InvocationContext2 payload)
    {
        if ((location != null) && (synks != null) && (synks.length > 0))
        {
            Analytics2.sendLocationItemsEventWith(location, synks, payload);
        }
    }
    
    public static void dispatchAction(AsrEvent requests)
    {
        Analytics2.sendEntityEvent(requests);
    }
    
    public static void dispatchAction(AsrEvent requests, InvocationContext2 payload)
    {
        Analytics2.sendEntityEventWith(requests, payload);
    }
    
    /**
     * The Analytics2 target, not the parameter name, fixes the event kind. Here a SessionListener
     * goes to sendAddFavoriteEvent.
     */
    public static void dispatchCommand(SessionListener command)
    {
        Analytics2.sendAddFavoriteEvent(command);
    }
    
    public static void dispatchAction(NavSession session)
    {
        Analytics2.sendPlaceEvent(session);
    }
    
    public static void dispatchAction(NavSession session, InvocationContext2 payload)
    {
        Analytics2.sendPlaceEventWith(session, payload);
    }
    
    public static void dispatchTrigger(NavInvocationEvent results)
    {
        Analytics2.sendNotificationEvent(results);
    }
    
    public static void dispatchTrigger(NavInvocationEvent results, InvocationContext2 payload)
    {
        Analytics2.sendNotificationEventWith(results, payload);
    }
    
    public static void dispatchNotice(CouponActionEvent result)
    {
        Analytics2.sendRouteRequestEvent(result);
    }
    
    public static void dispatchNotice(CouponActionEvent result, InvocationContext2 payload)
    {
        Analytics2.sendRouteRequestEventWith(result, payload);
    }
    
    /**
     * All five arguments, including the zoom and the float result position, are forwarded in the
     * same order.
     */
    public static void dispatchQuery(Position pos, TrafficAnnouncement ta, String eventType, int zoom, float resultPosition)
    {
        Analytics2.sendRouteSegmentEvent(pos, ta, eventType, zoom, resultPosition);
    }
    
    public static void dispatchAction(SingleSearchCallback callback)
    {
        Analytics2.sendSettingsEvent(callback);
    }
    
    public static void dispatchRoute(AnalyticsEvent2 requests, PlaceResult center, boolean isNewData, String eventType)
    {
        Analytics2.sendPayloadEvent(requests, center, isNewData, eventType);
    }
    
    public static void dispatchRequest(NavEvent location)
    {
        Analytics2.sendFeedbackEvent(location);
    }
    
    public static void dispatchRequest(NavEvent location, InvocationContext2 payload)
    {
        Analytics2.sendFeedbackEventWith(location, payload);
    }
    
    /**
     * This class performs no enabled check of its own, so any suppression while disabled happens
     * inside Analytics2.
     */
    public static void setEnabled(boolean isEnabled)
    {
        Analytics2.setTrackingEnabled(isEnabled);
    }
    
    /**
     * The dispatchEvent overloads pick a different Analytics2 send variant based only on which
     * arguments are supplied.
     */
    public static void dispatchEvent(byte eventType, PlaceResult center, boolean isNewData)
    {
        Analytics2.sendEvent(eventType, center, isNewData);
    }
    
    public static void dispatchEvent(byte eventType, PlaceResult center, boolean isNewData, String action)
    {
        Analytics2.sendEventWithSource(eventType, center, isNewData, action);
    }
    
    /**
     * A literal null as the fifth argument is ambiguous between this overload and the
     * InvocationContext2 one, so callers need a cast.
     */
    public static void dispatchEvent(byte eventType, PlaceResult center, boolean isNewData, String action, String navCommandType)
    {
        Analytics2.sendEventWithSourceAndId(eventType, center, isNewData, action, navCommandType);
    }
    
    public static void dispatchEvent(byte eventType, PlaceResult center, boolean isNewData, String action, String param5, InvocationContext2 param6)
    {
        Analytics2.sendEventFull(eventType, center, isNewData, action, param5, param6);
    }
    
    public static void dispatchEvent(byte eventType, PlaceResult center, boolean isNewData, String action, InvocationContext2 payload)
    {
        Analytics2.sendEventWithContext(eventType, center, isNewData, action, payload);
    }
    
    public static void dispatchEvent(byte eventType, PlaceResult center, boolean isNewData, InvocationContext2 payload)
    {
        Analytics2.sendEventWithTracking(eventType, center, isNewData, payload);
    }
    
    public static void dispatchRoute(byte eventType, AnalyticsEvent2 requests)
    {
        Analytics2.sendEventPayload(eventType, requests);
    }
    
    /**
     * All seven arguments go to sendGpsProbeEvent unchanged and in the same order.
     */
    public static void dispatchData(byte[] data, String reason, int transactionId, float dataSizeBytes, float totalRecords, InvocationContext2 totalWaitTime, GpsLocation results)
    {
        Analytics2.sendGpsProbeEvent(data, reason, transactionId, dataSizeBytes, totalRecords, totalWaitTime, results);
    }
    
    public static void dispatchEvent(Place2 results, boolean isNewData, String action, String eventType)
    {
        Analytics2.sendTransactionEvent(results, isNewData, action, eventType);
    }
    
    public static void dispatchEvent(Place2 results, boolean isNewData, String action, String eventType, InvocationContext2 payload)
    {
        Analytics2.sendTransactionEventWith(results, isNewData, action, eventType, payload);
    }
    
    public static void dispatchEvent(PlaceResult center, boolean isNewData, String action)
    {
        Analytics2.sendRequestEvent(center, isNewData, action);
    }
    
    public static void dispatchEvent(PlaceResult center, boolean isNewData, String action, InvocationContext2 payload)
    {
        Analytics2.sendRequestEventWithContext(center, isNewData, action, payload);
    }
    
    public static void dispatchData(PlaceResult center, byte[] data)
    {
        Analytics2.sendBinaryEvent(center, data);
    }
    
    public static void dispatchData(PlaceResult center, byte[] data, InvocationContext2 invocation)
    {
        Analytics2.sendBinaryEventWithContext(center, data, invocation);
    }
    
    public static void dispatchEvent(BusinessListing result, boolean connected, InvocationContext2 totalWaitTime)
    {
        Analytics2.sendStateEvent(result, connected, totalWaitTime);
    }
    
    /**
     * The long value is passed unchanged to recordDuration.
     */
    public static void setDelay(long disk)
    {
        Analytics2.recordDuration(disk);
    }
    
    /**
     * This has the same parameter types as the four-argument PlaceResult dispatchEvent, which is
     * why it needs its own name. It forwards to sendRequestEventTracked instead of
     * sendRequestEventWithContext.
     */
    public static void dispatchEvent2(PlaceResult center, boolean isNewData, String action, InvocationContext2 payload)
    {
        Analytics2.sendRequestEventTracked(center, isNewData, action, payload);
    }
    
    /**
     * This has the same signature as dispatchRequest(GpsLocation) but goes to sendLocationOnly
     * instead of sendLocationEvent.
     */
    public static void dispatchRequest2(GpsLocation location)
    {
        Analytics2.sendLocationOnly(location);
    }
}
