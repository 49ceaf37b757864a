/*
 * Turns an incoming URL or message into an App2appParameters object and reports the outcome to an
 * OnParserListener. parse routes google.navigation URLs and http or geo URLs to local parsing
 * built on string splitting and a latitude,longitude regex, and hands every other string to
 * App2appRequest with this object as its App2appListener, whose result callbacks copy their
 * arguments into the parameters. Every path writes into the single parameters object created by
 * the constructor and calls the listener field, which must already be set with setListener.
 * Depending on the input, one parse can notify the listener zero, one or several times.
 */
package com.evridor.app2app.internal;

import android.content.Context;
import android.util.Log;

import com.evridor.app2app.constant.Constant;
import com.evridor.appsupport.app2app.App2appListener;
import com.evridor.appsupport.app2app.App2appRequest;
import com.evridor.common.data.Category;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class uses {@link App2appRequest} class to parse the url from message and converts to a App2appParameters object.
 * 
 * <p>
 * Before create a parser, should set a {@link UrlParser.OnParserListener} that parser complete. 
 */
public class UrlParser implements App2appListener {
    /**
     * onParserComplete may run zero, one or several times per parse; errors from local parsing and
     * from the request both arrive through onParserError.
     */
    public interface OnParserListener{
        void onParserComplete();
        void onParserError(Exception exception);
    }

    /**
     * Created once and reused by every parse, so a field a later parse does not set, such as
     * place2 after a navigation result followed by a Google Maps URL, keeps its earlier value.
     */
    private App2appParameters parmeters;
    private Context context;
    private String protocolHeader;
    private String TAG = "UrlParser";
    
    /**
     * Null until setListener; every parse path that completes or fails calls it, so a missing
     * listener ends in NullPointerException.
     */
    private UrlParser.OnParserListener listener;
    /**
     * Matches a latitude,longitude pair: optional minus, one or two integer digits, a dot and 1 to
     * 15 decimals, a comma, an optional space, then the same with up to three integer digits.
     * "37.7749, -122.4194" matches, but "37,-122" does not because the decimals are required.
     */
    private Pattern p = Pattern.compile("-?\\d{1,2}[.]\\d{1,15}[,]\\s?-?\\d{1,3}[.]\\d{1,15}");
    
    public UrlParser(Context context, String protocolHeader) {
        this.context = context;
        this.protocolHeader = protocolHeader;
        parmeters = new App2appParameters();
    }
    
    private void parseAddress(MapLocation location, String address) {
        Matcher m = p.matcher(address);
        // Sets the whole address as freeform text first; only the '@' branch later replaces it.
        location.setFreeform(address);
        // find accepts a pair anywhere in the text, so "Cafe 12.5,3.25" becomes LAT_LON 12.5, 3.25
        // while its freeform text keeps the full string.
        if (m.find()) {
            location.setType(MapLocation.LAT_LON);
            String gpsStr = m.group();
            // The pattern contains exactly one comma, so the split yields two parts, and trim
            // removes the optional space after it.
            String[] gpsStrs = gpsStr.split(",");
            location.setLatLon(Double.valueOf(gpsStrs[0].trim()), Double.valueOf(gpsStrs[1].trim()));
        } else if (address.contains("@")) {
            // Pieces are handled in order and later ones overwrite earlier ones, so for "Cafe@Main
            // St" the freeform text ends as "Main St".
            String[] gpsorAddress = address.split("@");
            for (String gpsAddress : gpsorAddress) {
                if (p.matcher(gpsAddress).matches()) {
                    String[] gpsStrs = gpsAddress.split(",");
                    location.setLatLon(Double.valueOf(gpsStrs[0].trim()), Double.valueOf(gpsStrs[1].trim()));
                } else {
                    location.setType(MapLocation.FREE_FORM);
                    location.setFreeform(gpsAddress);
                }
            }
        } else {
            location.setType(MapLocation.FREE_FORM);
        }
    }
    
    /**
     * Uses the first coordinate pair found anywhere in the text, so "geo:12.5,3.25" yields a place
     * at 12.5, 3.25 with an empty title; without a pair, nothing is stored and the listener is not
     * called.
     */
    private void parseGeoLocation(String geoLocation) {        
        Matcher m = p.matcher(geoLocation);
        if (m.find()) {
            String gpsStr = m.group();
            String[] gpsStrs = gpsStr.split(",");      
            MapLocation location = new MapLocation();
            location.setLatLon(Double.valueOf(gpsStrs[0].trim()), Double.valueOf(gpsStrs[1].trim()));
            Place place = new Place("", location);
            parmeters.setCommands(App2appParameters.APP2APP_GOOGLECOMMAND);
            parmeters.setImmediate(true);
            parmeters.setPlace1(place);
            listener.onParserComplete();
        }
    }
    
    
//    Format:
//    google.navigation:q=<lat>,<long>
    private void parseGoogleMapUrl(String url) {        
        // ll= is checked first, so a URL holding both ll= and q= takes the coordinate path, where
        // q= becomes freeform text; with neither key the URL is only logged and the listener hears
        // nothing.
        if (url.contains("ll=")) {
            parseGoogleMapUrlWithLocation(url);
        } else if (url.contains("q=")) {
            parseGoogleMapUrlWithoutLocation(url);
        } else {
            Log.e(TAG, "can't parse " + url);
            
        }
    }    
        
    private void parseGoogleMapUrlWithLocation(String url) {
        try {
            // The 18 characters skipped are the scheme constant plus the colon, leaving only the
            // &-separated parameters.
            url = url.substring(18); // ignore the header "google.navigation:"
            String[] splits = url.split("&");
            String title = "";
            String option = "";
            String[] coors = null;
            
            // Later items with the same key overwrite earlier ones. For
            // "ll=1.5,2.5&title=Home&q=Cafe", coors becomes ["1.5","2.5"], title "Home" and option
            // "Cafe".
            for ( int i=0; i<splits.length;i++ ) {
                if (splits[i].contains("ll=") ) {
                    int index = splits[i].indexOf("ll=");
                    splits[i] = splits[i].substring(index+3);
                    coors = splits[i].split(",");
                } else if ( splits[i].startsWith("title=")) {
                    title = splits[i].substring(6);
                } else if ( splits[i].startsWith("q=")) {
                    option = splits[i].substring(2);
                }
            }
    
            {
                MapLocation location = new MapLocation();                  
                // Freeform text is set only when q= carried a non-empty value.
                if ( option.length() > 0 ) {
                    location.setType(MapLocation.FREE_FORM);
                    location.setFreeform(option);
                }
                
                // Needs at least two comma-separated values after ll=, and extras are ignored. A
                // non-numeric value throws into the catch, which reports it through onParserError.
                if (coors != null && coors.length >= 2) {
                    location.setLatLon(Double.valueOf(coors[0]), Double.valueOf(coors[1]));
                    Place place = new Place(title, location);
                    parmeters.setCommands(App2appParameters.APP2APP_GOOGLECOMMAND);
                    parmeters.setImmediate(true);
                    parmeters.setPlace1(place);
                    listener.onParserComplete();
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            listener.onParserError(e);
        }
    }    
    
    /**
     * Unlike the coordinate path, failures here are only printed, so the listener receives neither
     * callback, and the q= value is used without URL decoding.
     */
    private void parseGoogleMapUrlWithoutLocation(String url) {
        try {
            int index = url.indexOf("q=");
            // After this cut the first item starts with q=, so at least that item takes the branch
            // below; each further q= item overwrites place1 and calls onParserComplete again.
            url = url.substring(index); // skip everything before "q="
            String[] splits = url.split("&");
        
            for ( int i=0; i<splits.length;i++ ) {
                if ( splits[i].startsWith("q=")) {
                    String option = splits[i].substring(splits[i].indexOf("q=")+2);
                    
                    MapLocation location = new MapLocation();                  
                    location.setType(MapLocation.FREE_FORM);
                    location.setFreeform(option);
                    
                    Place place = new Place("", location);
                    parmeters.setCommands(App2appParameters.APP2APP_GOOGLECOMMAND);
                    parmeters.setImmediate(true);
                    parmeters.setPlace1(place);
                    listener.onParserComplete();
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
    
    /**
     * Blanks out the items whose value is empty, i.e. which end with '='.
     */
    private String[] removeInvalidItems(String[] splits) {
        // Works in place and returns the same array; values are tested after trim but stored
        // untrimmed. An empty or blank item, as "a&&b" produces, makes charAt(-1) throw
        // StringIndexOutOfBoundsException, which both callers catch and pass to onParserError. For
        // example "q=&center=1.0,2.0" becomes ["", "center=1.0,2.0"].
        for ( int i=0; i<splits.length;i++ ) {
            String item = splits[i].trim();
            char c= item.charAt(item.length()-1);
            if ( c == '=')  {
                // invalid
                splits[i] = "";
            }
        }
        return splits;
    }

    private void parseHttpUrl(String url) {
//      Format:
//      http://maps.google.com/maps?q=<url encoded address and/or business>
//      http://maps.google.com/maps?daddr=<url encoded address and/or business>
//      http://maps.google.com/maps?center=<lat>,<long>
        if (url.contains("q=") || url.contains("daddr=") || url.contains("center="))
        {
            // daddr=@ is tested before the general key path, so "daddr=@12.5,3.25" is read as
            // coordinates rather than as an empty address.
            if (url.contains("daddr=@"))
            {
                parseHttpUrlWithLocation(url);
                return;
            }
            parseHttpUrlWithoutLocation(url);
        }
        else if (url.contains("@"))
        {
            // Reached only when no q=, daddr= or center= appears anywhere in the URL.
            parseHttpUrlWithLocation(url);
        }
        else if (url.startsWith("geo"))
        {
            // A geo URL that also has q=, such as "geo:0,0?q=Cafe", has already gone to the key
            // path above, so only key-less geo URLs reach this.
            parseGeoLocation(url);
        }
        else
        {
            Log.e(TAG, "can't parse " + url);
            // Unlike the other unparsable cases, this one still reports completion, leaving the
            // parameters as the previous parse left them.
            listener.onParserComplete();
        }
    }

    // Reads the coordinates that follow the first '@'.
    private void parseHttpUrlWithLocation(String url) {
        try {
            // Only the first item containing '@' is used. The text after it is split on ',', so
            // "@37.77,-122.41,15z" uses 37.77 and -122.41 and ignores "15z". No listener call
            // occurs with fewer than two values; an unparsable number goes to onParserError.
            String[] splits = url.split("&");
            splits = removeInvalidItems(splits);
            String[] coors = null;  
            for ( int i=0; i<splits.length;i++ )
            {
                if (splits[i].contains("@"))
                {
                    int index = splits[i].indexOf("@");
                    splits[i] = splits[i].substring(index+1);
                    coors = splits[i].split(",");
                    break;
                }
            }
            
            MapLocation location = new MapLocation();           
            if (coors != null && coors.length >= 2) {
                location.setLatLon(Double.valueOf(coors[0]), Double.valueOf(coors[1]));
                Place place = new Place("", location);
                parmeters.setCommands(App2appParameters.APP2APP_GOOGLECOMMAND);
                parmeters.setImmediate(true);
                parmeters.setPlace1(place);
                listener.onParserComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onParserError(e);
        }
    }

    // Reads the address from the q=, daddr= or center= parameter, and coordinates following an '@'.
    private void parseHttpUrlWithoutLocation(String url) {  
        try {
            String[] splits = url.split("&");
            splits = removeInvalidItems(splits);

            // Items are matched by ?q= (the first item after the path), a leading q= (later
            // items), or daddr= or center= anywhere in the item.
            for ( int i=0; i<splits.length;i++ ) {
                // Each matching item fires onParserComplete once, so "q=a&center=1.0,2.0" calls it
                // twice and place1 ends with the center location.
                if (splits[i].contains("?q=") || splits[i].startsWith("q=") || 
                    splits[i].contains("daddr=") || splits[i].contains("center=")) {
                    String[] params = splits[i].split("@");                    
                    MapLocation location = new MapLocation(); 
                    Place place = null;
                    for (String param : params) {
                        if (param.contains("q=")) {
                            // address
                            String address;
                            int index = param.indexOf("q=")+2;                            
                            // Only the q= value is URL-decoded, so "%20" and '+' become spaces;
                            // daddr= and center= values are passed on raw.
                            address = URLDecoder.decode(param.substring(index), "UTF-8");
                            Log.i(TAG, "app2app freeform " + address);
                            // need to check the address first, if not a 'address', then process as gps
                            this.parseAddress(location, address);
                            place = new Place("", location);
                        } else if (param.contains("daddr=")) {
                            // address
                            String address;
                            int index = param.indexOf("daddr=")+6;                            
                            address = param.substring(index);
                            Log.i(TAG, "app2app freeform " + address);
                            // need to check the address first, if not a 'address', then process as gps
                            this.parseAddress(location, address);
                            place = new Place("", location);
                        } else if (param.contains("center=")) {
                            // address
                            String address;
                            int index = param.indexOf("center=")+7;                            
                            address = param.substring(index);
                            Log.i(TAG, "app2app freeform " + address);
                            // need to check the address first, if not a 'address', then process as gps
                            this.parseAddress(location, address);
                            place = new Place("", location);
                        }
                        else
                        {
                            // Sets latitude and longitude separately and does not change the
                            // location type chosen by parseAddress; a piece without a pair is
                            // ignored.
                            Matcher m = p.matcher(param.toString().trim());
                            if (m.find()) {
                                String gpsStr = m.group();
                                String[] gpsStrs = gpsStr.split(",");                           
                                location.setLatitude(Double.valueOf(gpsStrs[0].trim()));
                                location.setLongitude(Double.valueOf(gpsStrs[1].trim()));
                            }
                        }
                    }
                    // Overwrites place1 once per matching item, and the command GoogleMap makes
                    // needAddFavorite and needAddRecent false.
                    parmeters.setCommands(App2appParameters.APP2APP_GOOGLECOMMAND);
                    parmeters.setImmediate(true);
                    parmeters.setPlace1(place);
                    listener.onParserComplete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onParserError(e);
        }
    }

    /**
     * Returns the shared instance itself, which later parses and result callbacks keep modifying.
     */
    public App2appParameters getParameters() {
        return parmeters;
    }

    /**
     * This and the other empty callbacks, such as those for detour, Facebook and place-message
     * results, store nothing and do not notify the listener.
     */
    @Override
    public void onAnnouncementResult(int type) {
    }

    @Override
    public void onDestinationTurnMapResult() {
    }

    @Override
    public void onDetourResult() {
    }

    /**
     * Passes request errors on to onParserError, which some parsing failures inside this class
     * also reach.
     */
    @Override
    public void onException(Exception exception) {
        listener.onParserError(exception);
    }

    @Override
    public void onFacebookResult(boolean immediate, Place place, String msg) {
    }

    @Override
    public void onFavoriteResult(boolean immediate, Place place, Category category) {
        // Only commands, immediate, place1 and category1 are replaced; the F code makes
        // needAddFavorite true for the reader of the parameters.
        parmeters.setCommands(App2appParameters.APP2APP_FAVORITE);
        parmeters.setImmediate(immediate);
        parmeters.setPlace1(place);
        parmeters.setCategory1(category);
        listener.onParserComplete();
    }

    @Override
    public void onLocalSearchResult(boolean immediate, Place place, String whatToSearch, String categoryCode) {
        // The search text and category code are stored as given, so null arguments replace the
        // empty-string defaults.
        parmeters.setCommands(App2appParameters.APP2APP_LOCAL_SEARCH);
        parmeters.setImmediate(immediate);
        parmeters.setPlace1(place);
        parmeters.setWhatToSearch(whatToSearch);
        parmeters.setCategoryCodeToSearch(categoryCode);
        listener.onParserComplete();
    }

    @Override
    public void onMapResult(boolean immediate, Place place) {
        parmeters.setCommands(App2appParameters.APP2APP_MAP);
        parmeters.setImmediate(immediate);
        parmeters.setPlace1(place);
        listener.onParserComplete();
    }

    @Override
    public void onNavigationResult(boolean immediate, Place place1,
            Place place2, int avoidType, int vehicleType, int navRouteType,
            int navShow, short navTrafficFor) {
        // Copies every navigation argument but leaves categories, locations and navSubType
        // untouched.
        parmeters.setCommands(App2appParameters.APP2APP_NAVIGATION);
        parmeters.setImmediate(immediate);         

        parmeters.setPlace1(place1); 
        parmeters.setPlace2(place2);        
 
        parmeters.setNavShow(navShow);
        parmeters.setNavTrafficFor(navTrafficFor);
        parmeters.setAvoidType(avoidType);
        parmeters.setVehicleType(vehicleType);
        parmeters.setNavRouteType(navRouteType);
        listener.onParserComplete();
    }

    @Override
    public void onNextTurnMapResult() {
    }

    @Override
    public void onPlaceMessageResult(boolean immediate, Place place, String toSendMessage) {
    }

    @Override
    public void onRecentResult(boolean immediate, Place place, Category category) {
        // The R code makes needAddRecent true; otherwise this mirrors onFavoriteResult.
        parmeters.setCommands(App2appParameters.APP2APP_RECENT);
        parmeters.setImmediate(immediate); 

        parmeters.setPlace1(place);
        parmeters.setCategory1(category);
        listener.onParserComplete();
    }

    @Override
    public void onSingleSearchPOIInNav(String function) {
    }

    @Override
    public void onTrafficListResult() {
    }

    @Override
    public void onTripMapResult() {
    }

    @Override
    public void onTripSummaryResult() {
    }

    /**
     * The url must be non-null, and the "http" prefix also matches https URLs. Anything else,
     * including plain text and the empty string, goes to App2appRequest, whose results arrive
     * through the callbacks in this class rather than as a return value.
     */
    public void parse(String url) {
        if (!url.startsWith(Constant.GOOGLEMAPURL) && !url.startsWith("http") && !url.startsWith("geo")) {
            new App2appRequest(null, protocolHeader, url, this).startRequest();
        } else if (url.startsWith(Constant.GOOGLEMAPURL)) {
            parseGoogleMapUrl(url);
        } else {
            parseHttpUrl(url);
        }
    }
    

    /**
     * Replacing the listener affects only later callbacks; the parameters object is not reset.
     */
    public void setListener(OnParserListener listener){
        this.listener = listener;
    }
}
