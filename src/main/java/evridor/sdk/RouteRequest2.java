package evridor.sdk;

import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.PlaceResult;

import java.util.Hashtable;

/**
 * A route request: the origin fixes or origin place, the destination, the route preferences and
 * the request settings, plus what a recalculation or detour carries over (the current route, the
 * detours, the reason).
 */
public class RouteRequest2 {

    /** The reason of a detour request. */
    public static final int REASON_DETOUR = 7;

    private final DualSlotCache originFixes;
    private Place2 origin;
    private final Place2 destination;
    private RouteOptions2 routeOptions;
    private SettingsStore settings;
    private PlaceResult poi;
    private String searchSource;
    private String language;
    private InvocationContext2 invocationContext;
    private RouteInfo4 route;
    private ItemList6 detours;
    private int requestReason;
    private boolean recalculating;
    private boolean requestNewRoute;
    private Hashtable options;
    private ConnectionSettings connectionSettings;

    public RouteRequest2(DualSlotCache originFixes, Place2 destination, RouteOptions2 routeOptions,
            SettingsStore settings) {
        this.originFixes = originFixes;
        this.destination = destination;
        this.routeOptions = routeOptions;
        this.settings = settings;
    }

    public DualSlotCache getOriginFixes() {
        return originFixes;
    }

    /**
     * The current position as a place, made from the primary origin fix; null when there is no
     * valid fix.
     */
    public Place2 getCurrentFix() {
        GpsLocation fix = (originFixes == null) ? null : originFixes.getPrimary();
        if (fix == null) {
            return null;
        }
        Location2 location = new Location2();
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        return new Place2("", location);
    }

    /** The origin place, or null when the route starts from the origin fixes. */
    public Place2 getOrigin() {
        return origin;
    }

    public void setOrigin(Place2 origin) {
        this.origin = origin;
    }

    public Place2 getDestination() {
        return destination;
    }

    /** The vendor of the search that found the destination, or null. */
    public String getSearchSource() {
        return searchSource;
    }

    public void setSearchSource(String searchSource) {
        this.searchSource = searchSource;
    }

    /** The destination place, or null when only the destination location is known. */
    public PlaceResult getPoi() {
        return poi;
    }

    public void setPoi(PlaceResult poi) {
        this.poi = poi;
    }

    public RouteOptions2 getRouteOptions() {
        return routeOptions;
    }

    public void setRouteOptions(RouteOptions2 routeOptions) {
        this.routeOptions = routeOptions;
    }

    public SettingsStore getSettings() {
        return settings;
    }

    public void setSettings(SettingsStore settings) {
        this.settings = settings;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public InvocationContext2 getInvocationContext() {
        return invocationContext;
    }

    public void setInvocationContext(InvocationContext2 invocationContext) {
        this.invocationContext = invocationContext;
    }

    /** The current route, sent with a recalculation or detour. */
    public RouteInfo4 getRoute() {
        return route;
    }

    public void setRoute(RouteInfo4 route) {
        this.route = route;
    }

    public ItemList6 getDetours() {
        return detours;
    }

    public void setManeuverQueue(ItemList6 detours) {
        this.detours = detours;
    }

    public int getRequestReason() {
        return requestReason;
    }

    public void setRequestReason(int requestReason) {
        this.requestReason = requestReason;
    }

    public boolean isDetour() {
        return requestReason == REASON_DETOUR;
    }

    public boolean isRecalculating() {
        return recalculating;
    }

    public void setRecalculating(boolean recalculating) {
        this.recalculating = recalculating;
    }

    public void setRequestNewRoute(boolean requestNewRoute) {
        this.requestNewRoute = requestNewRoute;
    }

    /**
     * The settings of the POI searches along the route; null when the request asks for none.
     */
    public ConnectionSettings getConnectionSettings() {
        return connectionSettings;
    }

    public void setConnectionSettings(ConnectionSettings connectionSettings) {
        this.connectionSettings = connectionSettings;
    }

    /**
     * Preferred pronunciations for the session, by pronunciation key; null when the request
     * brings none, and the route's own voices are used.
     */
    public Hashtable getOptions() {
        return options;
    }
}
