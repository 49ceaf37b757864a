/*
 * Holds one parsed app-to-app request as a mutable bag of fields: UrlParser fills it through the
 * setters (a command code in commands, the immediate flag, places, categories, navigation and
 * search settings) and consumers read it back through the getters. The constructor gives the
 * strings, categories and positions non-null defaults, while the places, route options and
 * location array start as null. needAddFavorite and needAddRecent derive their answers from the
 * command string alone. Each setter overwrites only its own field, so values from one request
 * remain until another setter replaces them.
 */
package com.evridor.app2app.internal;

import com.evridor.common.data.Category;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.data.RouteOptions;
import com.evridor.navigation.Preferences;

/**
 * Defines the location related data: such as position, place,  list of location used for multi-destination case ,route options. 
 *
 */
public class App2appParameters {
    // app2app command types
    public static final String APP2APP_NAVIGATION   = "N";
    /**
     * Command codes stored in commands. needAddFavorite and needAddRecent match them as
     * substrings, ignoring the FB and ADDR codes that merely contain F or R.
     */
    public static final String APP2APP_MAP            = "M";
    public static final String APP2APP_FAVORITE     = "F";
    public static final String APP2APP_RECENT        = "R";
    /**
     * PM, FB and ADDR are the multi-letter codes; FB and ADDR are removed before the F and R
     * checks, but PM contains neither letter and so never triggers either.
     */
    public static final String APP2APP_PLACE_MESSAGE = "PM";
    public static final String APP2APP_FACEBOOK     = "FB";
    public static final String APP2APP_LOCAL_SEARCH = "L";
    /**
     * GoogleMap has no upper-case F or R, and indexOf is case-sensitive, so commands set to it
     * makes both needAddFavorite and needAddRecent return false.
     */
    public static final String APP2APP_GOOGLECOMMAND = "GoogleMap";
    public static final String APP2APP_ADDRESS      = "ADDR";
    
    // navigation sub types
    public static final String NAVSUBTYPE_NEXT_TURN_MAP = "N";
    /**
     * Sub type codes reuse letters such as N, F and M, but they are kept in navSubType, apart from
     * commands, so they never affect needAddFavorite or needAddRecent.
     */
    public static final String NAVSUBTYPE_DESTINATION_TURN_MAP = "F";
    public static final String NAVSUBTYPE_TRIP_MAP = "M";
    public static final String NAVSUBTYPE_TRIP_SUMMARY = "S";
    public static final String NAVSUBTYPE_TRAFFIC_LIST = "T";
    public static final String NAVSUBTYPE_ANNOUNCEMENT = "A";
    public static final String NAVSUBTYPE_DETOUR = "D";
    public static final String NAVSUBTYPE_SEARCH_POI = "POI";
    public static final String NAVSUBTYPE_DETOUR_INCIDENTS = "DI";
    
    
    // location related info
    private Place place1;
    /**
     * place1 and place2 stay null until a setter runs, whereas position1 and position2 are created
     * by the constructor.
     */
    private Place place2;
    private GPSPositionData position1;
    private GPSPositionData position2;
    private Category category1;
    private Category category2;

    private RouteOptions routeOptions;
    /**
     * Null until setLocations; getLocations returns this same array reference, so callers share it
     * with this object.
     */
    private MapLocation[] locs;

    // favorite/history app2app command
    private String commands;
    private boolean immediate;

    // navigation app2app command
    private String navSubType;    // detour, trip
    private short stepCount;

    //navigation app2app command parameters
    private int   avoidType;
    private int   vehicleType;
    private int   navRouteType;
    private int   navShow;
    private short navTrafficFor;
    
    // Nearby App2App command parameters
    private String message;
    private String whatToSearch;
    private String categoryCodeToSearch;

    public App2appParameters() {
        whatToSearch = "";
        categoryCodeToSearch = "";
        // Starting as the empty string lets needAddFavorite and needAddRecent return false instead
        // of throwing before any command is set; setCommands(null) would make both throw
        // NullPointerException.
        commands = "";
        immediate = false;
        // Only the traffic setting gets a non-zero default; avoidType, vehicleType, navRouteType,
        // navShow and stepCount start at zero.
        navTrafficFor = Preferences.NAV_TRAFFIC_FOR_NAVIGATION;
        
        // Empty-coded categories keep getCategory1 and getCategory2 non-null until a setter passes
        // null.
        category1 = new Category("","");
        category2 = new Category("","");

        position1 = new GPSPositionData();
        position2 = new GPSPositionData();
    }

    // Getter/Setter
    public int getAvoidType() {
        return avoidType;
    }

    public Category getCategory1() {
        return category1;
    }

    public Category getCategory2() {
        return category2;
    }

    public String getCategoryCodeToSearch() {
        return categoryCodeToSearch;
    }

    public String getCommands() {
        return commands;
    }

    /**
     * Dereferences place1, so calling this before setPlace1, or after setPlace1(null), throws
     * NullPointerException; getLocation2 has the same precondition on place2.
     */
    public MapLocation getLocation1() {
        return place1.getLocation();
    }

    public MapLocation getLocation2() {
        return place2.getLocation();
    }

    public MapLocation[] getLocations() {
        return locs;
    }

    public String getMessage() {
        return message;
    }

    public int getNavRouteType() {
        return navRouteType;
    }

    public int getNavShow() {
        return navShow;
    }

    public String getNavSubType() {
        return navSubType;
    }

    public short getNavTrafficFor() {
        return navTrafficFor;
    }

    public Place getPlace1() {
        return place1;
    }

    public Place getPlace2() {
        return place2;
    }

    public GPSPositionData getPosition1() {
        return position1;
    }

    public GPSPositionData getPosition2() {
        return position2;
    }

    public RouteOptions getRouteOptions() {
        return routeOptions;
    }

    public short getStepCount() {
        return stepCount;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public String getWhatToSearch() {
        return whatToSearch;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void setAvoidType(int avoidType) {
        this.avoidType = avoidType;
    }

    public void setCategory1(Category category1) {
        this.category1 = category1;
    }

    public void setCategory2(Category category2) {
        this.category2 = category2;
    }

    public void setCategoryCodeToSearch(String categoryCodeToSearch) {
        this.categoryCodeToSearch = categoryCodeToSearch;
    }

    public void setCommands(String commands) {
        this.commands = commands;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public void setLocations(MapLocation[] locs) {
        this.locs = locs;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNavRouteType(int navRouteType) {
        this.navRouteType = navRouteType;
    }

    public void setNavShow(int navShow) {
        this.navShow = navShow;
    }

    public void setNavSubType(String navSubType) {
        this.navSubType = navSubType;
    }

    public void setNavTrafficFor(short navTrafficFor) {
        this.navTrafficFor = navTrafficFor;
    }

    public void setPlace1(Place place1) {
        this.place1 = place1;
    }

    public void setPlace2(Place place2) {
        this.place2 = place2;
    }

    public void setPosition1(GPSPositionData position1) {
        this.position1 = position1;
    }

    public void setPosition2(GPSPositionData position2) {
        this.position2 = position2;
    }

    public void setRouteOptions(RouteOptions routeOptions) {
        this.routeOptions = routeOptions;
    }

    public void setStepCount(short stepCount) {
        this.stepCount = stepCount;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setWhatToSearch(String whatToSearch) {
        this.whatToSearch = whatToSearch;
    }

    /**
     * For example "FFB" becomes "F" after the removal and returns true.
     */
    public boolean needAddFavorite(){
        // Treats commands as a set of letters: "FR" makes both this and needAddRecent true, while
        // "FB" does not count here.
        return commands.replace(APP2APP_FACEBOOK, "").indexOf("F") != -1;
    }
    
    /**
     * Every ADDR is removed before searching, so "ADDR" gives false while "R" or "ADDRR" gives
     * true; like the favorite check, the search is case-sensitive.
     */
    public boolean needAddRecent(){
        return commands.replace(APP2APP_ADDRESS, "").indexOf("R") != -1;
    }
}
