/*
 * Holds the options for one search: result count, radius, query, sort order, vendor, language,
 * route mode, flags, and a start and an end each described three ways (route place, category
 * place, GPS fix). The constructor fills every endpoint with an empty object, so the getters
 * return non-null values until a setter stores null. Flags live in one string checked by substring
 * search, apart from the hasFlag boolean.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Category2;
import com.jalnetec.nb.data.GpsFix;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.Place2;

public class SearchOptions2 {
    
    public static final String CODE_F = "F";
    public static final String CODE_R = "R";
    public static final String CODE_N = "N";
    public static final String CODE_M = "M";
    public static final String CODE_L = "L";
    public static final String CODE_FB = "FB";

    public static final String CODE_PM = "PM";
    public static final String CODE_D = "D";
    public static final String CODE_DI = "DI";

    public static final String CODE_POI = "POI";
    public static final String CODE_T = "T";
    public static final String CODE_S = "S";
    
    /**
     * These repeat earlier codes: CODE_M2, CODE_N2 and CODE_F2 equal CODE_M, CODE_N and CODE_F, so
     * they match the same flags.
     */
    public static final String CODE_M2 = "M";
    public static final String CODE_A = "A";
    public static final String CODE_N2 = "N";
    public static final String CODE_F2 = "F";
    
    private short maxResults;

    private Place2 startRoute;

    private Place2 endRoute;

    private Category2 startPlace;

    private Category2 endPlace;

    private GpsFix startPoint;

    private GpsFix endPoint;

    private String query;

    private boolean hasFlag = false;

    private short radius;

    private String sortOrder;

    private String vendor;

    private RouteOptions2 mode;

    private String language;

    private int show;

    /**
     * Starts empty, so hasFlagF and hasFlagR return false before setFlags is called. After
     * setFlags(null) they throw NullPointerException.
     */
    private String flags = "";

    public SearchOptions2() {
        mode = RouteOptions2.createEmpty();
        // maxResults starts at 1, while radius and show start at 0 as field defaults.
        maxResults = 1; // set default value
        Location2 startLocation = new Location2();
        // Both route endpoints start as unnamed places whose locations have type 1.
        startLocation.setType(1);
        startRoute = new Place2("", startLocation);

        Location2 endLocation = new Location2();
        endLocation.setType(1);
        endRoute = new Place2("", endLocation);

        startPlace = new Category2("", "");
        endPlace = new Category2("", "");

        startPoint = new GpsFix();
        endPoint = new GpsFix();
    }

    public String getQuery() {

        return query;
    }

    public void setStartRoute(Place2 startRoute) {

        this.startRoute = startRoute;
    }

    public void setStartPlace(Category2 startPlace) {

        this.startPlace = startPlace;
    }

    public void setStartPoint(GpsFix startPoint) {

        this.startPoint = startPoint;
    }

    public void setQuery(String query) {

        this.query = query;
    }

    public void setRadius(short radius) {

        this.radius = radius;
    }

    public void setHasFlag(boolean hasFlag) {

        // Independent of the flags string: setting it does not change hasFlagF or hasFlagR.
        this.hasFlag = hasFlag;
    }

    public short getRadius() {

        return radius;
    }

    public void setEndRoute(Place2 endRoute) {

        this.endRoute = endRoute;
    }

    public void setEndPlace(Category2 endPlace) {

        this.endPlace = endPlace;
    }

    public void setEndPoint(GpsFix endPoint) {

        this.endPoint = endPoint;
    }

    public void setSortOrder(String sortOrder) {

        this.sortOrder = sortOrder;
    }

    public void setMaxResults(short maxResults) {

        this.maxResults = maxResults;
    }

    public short getMaxResults() {

        return maxResults;
    }

    public void setVendor(String vendor) {

        this.vendor = vendor;
    }

    public RouteOptions2 getMode() {

        return mode;
    }

    public void setMode(RouteOptions2 mode) {

        this.mode = mode;
    }

    public int getShow() {

        return show;
    }

    public void setShow(int show) {

        this.show = show;
    }

    public void setLanguage(String language) {

        this.language = language;
    }

    public String getSortOrder() {

        return sortOrder;
    }

    public void setFlags(String flags) {

        this.flags = flags;
    }

    public String getVendor() {

        return vendor;
    }

    public Location2 getStartLocation() {

        // Delegates to the stored place, so it throws NullPointerException after
        // setStartRoute(null); getEndLocation behaves the same way.
        return startRoute.getLocation();
    }

    public Location2 getEndLocation() {

        return endRoute.getLocation();
    }

    public Category2 getStartPlace() {

        return startPlace;
    }

    public Category2 getEndPlace() {

        return endPlace;
    }

    public String getLanguage() {

        return language;
    }

    public boolean hasFlag() {

        return hasFlag;
    }

    public String getFlags() {

        return flags;
    }

    public Place2 getStartRoute() {

        return startRoute;
    }

    public Place2 getEndRoute() {

        return endRoute;
    }

    public boolean hasFlagF() {

        // A substring test, not a token match: flags "FB" contain "F", so this returns true even
        // with no standalone F code.
        if (flags.indexOf(CODE_F) != -1) {
            return true;
        } else
            return false;
    }

    public boolean hasFlagR() {

        // Same substring rule: any flags string with an "R" anywhere in it returns true.
        if (flags.indexOf(CODE_R) != -1) {
            return true;
        } else
            return false;
    }

    public GpsFix getStartPoint() {

        return startPoint;
    }

    public GpsFix getEndPoint() {

        return endPoint;
    }
}
