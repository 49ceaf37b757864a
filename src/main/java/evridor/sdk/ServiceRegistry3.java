/*
 * Interface exposing the parts of a navigation session: route request and route, navigation and
 * speed camera state, segment info, traffic, query handler, route options, item list and trip
 * points. It also provides lifecycle control through setActive, destroy and isDestroyed. It
 * declares a block of numeric constants for implementers.
 */
package evridor.sdk;

import com.jalnetec.nb.data.TripPoints;
import com.jalnetec.nb.navigation.internal.NavigationState;

public interface ServiceRegistry3{

    public static final short SHORT_6 = 6;
    public static final short SHORT_7 = 7;
    public static final short SHORT_8 = 8;
    public static final short SHORT_9 = 9;
    public static final short SHORT_10 = 10;
    public static final short SHORT_11 = 11;
    public static final short SHORT_12 = 12;
    /**
     * SHORT_12_ALT has the same value as SHORT_12. Likewise, the _ALT shorts 0 to 5 equal their
     * plain counterparts, and SHORT_SIX to SHORT_EIGHT equal SHORT_6 to SHORT_8, so these pairs
     * cannot be told apart by value.
     */
    public static final short SHORT_12_ALT = 12;
    public static final short SHORT_13 = 13;
    public static final short SHORT_14 = 14;
    public static final short SHORT_15 = 15;
    public static final short SHORT_16 = 16;
    public static final short SHORT_17 = 17;

    /**
     * UNSET_INT, INVALID_ID and NO_RESULT are all -1, so a comparison against any one of them
     * matches the same values.
     */
    public static final int UNSET_INT = -1;
    public static final int ZERO_INT = 0;
    public static final int ONE_INT = 1;
    public static final int LIMIT_500 = 500;

    public static final int INVALID_ID = -1;

    public static final int NO_RESULT = -1;

    public static final int ERROR_MINUS_2 = -2;
    public static final int ERROR_MINUS_3 = -3;
    public static final int ERROR_MINUS_4 = -4;
    public static final int ERROR_MINUS_5 = -5;
    public static final int ERROR_MINUS_6 = -6;

    public static final short SHORT_ZERO = 0;
    public static final short SHORT_ONE = 1;
    public static final short SHORT_TWO = 2;
    public static final short SHORT_THREE = 3;
    public static final short SHORT_FOUR = 4;
    public static final short SHORT_FIVE = 5;

    public static final short SHORT_SIX = 6;
    public static final short SHORT_SEVEN = 7;
    public static final short SHORT_EIGHT = 8;

    public static final short SHORT_ZERO_ALT = 0;
    public static final short SHORT_ONE_ALT = 1;
    public static final short SHORT_TWO_ALT = 2;
    public static final short SHORT_THREE_ALT = 3;
    public static final short SHORT_FOUR_ALT = 4;
    public static final short SHORT_FIVE_ALT = 5;

    public abstract RouteRequest2 getRouteRequest();

    public abstract ResultHolder getResultHolder();

    public abstract NavigationState2 getSpeedCameraState();

    public abstract void destroy();

    public abstract RouteInfo4 getRoute();

    public abstract NavigationState getNavigationState();

    public abstract void setActive(boolean flag);

    public abstract boolean isDestroyed();

    public abstract SegmentInfo getSegmentInfo();

    public MapDataProvider getTrafficFinder();

    public QueryHandler getQueryHandler();

    public RouteOptions3 getRouteOptions();

    public ItemList5 getItemList();

    public TripPoints getTripPoints();

}
