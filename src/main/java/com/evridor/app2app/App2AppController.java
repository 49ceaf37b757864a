/*
 * Turns an app-to-app URI into a callback on App2AppListener, after resolving the places it names.
 * handleAppCommand decodes a few percent escapes and hands the text to UrlParser. When parsing
 * finishes, the parameters are stored, location state is reset and listener.startupApp() is
 * called, but dispatch only begins when handleCommands is called. Each pass of handleCommands
 * starts at most one geocode or reverse-geocode request and returns; that request's callback
 * writes results into the same MapLocation and calls handleCommands again, until no lookups remain
 * and the command is dispatched. The LTK context, listener and protocol header must be set before
 * handleAppCommand.
 */
package com.evridor.app2app;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.evridor.app2app.internal.App2appParameters;
import com.evridor.app2app.internal.UrlParser;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.Address;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.geocode.ReverseGeocodeInformation;
import com.evridor.common.geocode.ReverseGeocodeListener;
import com.evridor.common.geocode.ReverseGeocodeRequest;
import evridor.sdk.StringUtil2;
import com.evridor.search.singlesearch.SingleSearchConfiguration;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.singlesearch.SingleSearchListener;
import com.evridor.search.singlesearch.SingleSearchRequest;

public class App2AppController {
    private static App2AppController instance = null;
    private static String TAG = "App2AppController";
    /**
     * Set by the parser error callback; handleCommands then reports the stored exception instead
     * of dispatching anything.
     */
    private boolean parserCommandError = false;
    /**
     * Per-slot progress flags: Set means the parsed place had a location, and Geocode or
     * RevGeocode means that lookup finished and was recorded. initLocationSetting clears all of
     * them on each successful parse.
     */
    private boolean isLocation1Geocode = false;
    private boolean isLocation1RevGeocode = false;
    private boolean isLocation1Set = false;
    private boolean isLocation2Geocode = false;
    private boolean isLocation2RevGeocode = false;
    private boolean isLocation2Set = false;
    private LTKContext ltkContext;
    private Context context;
    private Exception exception;
    private App2AppListener listener;
    private App2appParameters params;
    /**
     * Lookup callbacks work out which slot they updated by reference comparison (==) with these
     * two fields.
     */
    private MapLocation location1;
    private MapLocation location2;
    private String protocolHeader;
    /**
     * Only the latest request is kept, and handleCommands never starts another lookup until the
     * previous callback re-enters it.
     */
    private SingleSearchRequest singleSearchGeocodeRequest;
    private ReverseGeocodeRequest revGeocodeRequest;

    private App2AppController() {
    }

    /**
     * Replaces only four case-sensitive escapes: space, newline (also turned into a space), comma
     * and period. For example, "New%20York%2C%20NY" becomes "New York, NY", while "%2c" or "%3A"
     * pass through unchanged. The patterns contain no regex metacharacters, so replaceAll acts as
     * a plain text replace.
     */
    private String decodeURLCharacter(String uri) {
        uri = uri.replaceAll("%20", " ");
        uri = uri.replaceAll("%0A", " ");
        uri = uri.replaceAll("%2C", ",");
        uri = uri.replaceAll("%2E", ".");
        return uri;
    }

    /**
     * Chooses the lookup by location type: free-form text is searched with an empty country hint,
     * an airport by its airport field alone, and any other type as a copy re-typed as an address.
     */
    private void doGeocodeRequset(MapLocation loc) {
        if (loc.getType() == MapLocation.FREE_FORM) {
            requestGeoCode(loc.getFreeform(), "", new MySingleSearchGeocodeListener(loc));
        } else if (loc.getType() == MapLocation.AIRPORT) {
            requestGeoCode(loc.getAirport(), new MySingleSearchGeocodeListener(loc));
        } else {
            requestGeoCode(loc, new MySingleSearchGeocodeListener(loc));
        }
    }

    private void doRevGeocodeRequest(MapLocation loc) {
        // Reverse geocodes from the location's coordinates. The listener keeps the original
        // MapLocation so the result can be written back into it.
        revGeocodeRequest = new ReverseGeocodeRequest(ltkContext, loc.getLatitude(), loc.getLongitude(), false,
                new MyRevGeocodeListener(loc));
        revGeocodeRequest.startRequest();
    }

    /**
     * Lazily creates the instance on the first call and returns that same instance afterwards.
     */
    public static App2AppController getInstance() {
        if (instance == null) {
            instance = new App2AppController();
        }
        return instance;
    }

    private void initLocationSetting() {
        // Clears every flag so that state left by an earlier command cannot cause lookups for the
        // new one to be skipped.
        parserCommandError = false;
        isLocation1Set = false;
        isLocation2Set = false;
        isLocation1Geocode = false;
        isLocation2Geocode = false;
        isLocation1RevGeocode = false;
        isLocation2RevGeocode = false;

        location1 = null;
        location2 = null;

        Place place1 = params.getPlace1();
        Place place2 = params.getPlace2();

        // A slot counts as set only when both the place and its location are non-null; otherwise
        // it stays null and is never looked up.
        if ((place1 != null) && (place1.getLocation() != null)) {
            isLocation1Set = true;
            location1 = place1.getLocation();
        }

        if ((place2 != null) && (place2.getLocation() != null)) {
            isLocation2Set = true;
            location2 = place2.getLocation();
        }
    }

    /**
     * After the reverse-geocode guard, any ADDRESS, AIRPORT or FREE_FORM location needs geocoding.
     * So does any other type whose latitude and longitude are both INVALID_LOCATION, unless it is
     * MY_GPS. A LAT_LON location with real coordinates gives false.
     */
    private boolean isNecessaryGeocodeLocation(MapLocation loc) {

        // don't geocode if already reverse geocoded
        if ((loc == location1) && isLocation1RevGeocode) {
            return false;
        }
        if ((loc == location2) && isLocation2RevGeocode) {
            return false;
        }

        // unknown coordinates (-999) or a location type that needs geocoding
        if ((loc.getLatitude() == MapLocation.INVALID_LOCATION && loc.getLongitude() == MapLocation.INVALID_LOCATION && loc
                .getType() != MapLocation.MY_GPS) || loc.getType() == MapLocation.ADDRESS
                || loc.getType() == MapLocation.AIRPORT || (loc.getType() == MapLocation.FREE_FORM)) {
            return true;
        }

        return false;
    }

    /**
     * Only LAT_LON locations are reverse geocoded, and never a slot that has already been
     * geocoded.
     */
    private boolean isNecessaryRevGeocodeLocation(MapLocation loc) {

        // don't do revGeocode if already geocoded
        if ((loc == location1) && isLocation1Geocode) {
            return false;
        }
        if ((loc == location2) && isLocation2Geocode) {
            return false;
        }

        if (loc.getType() == MapLocation.LAT_LON) {
            return true;
        }

        return false;
    }

    /**
     * Builds an Address from the location's fields: its address field becomes the house number and
     * its cross street becomes street2. The eight empty strings give every field a starting value
     * before the setters run.
     */
    private Address locationToAddress(MapLocation loc) {
        Address addr = new Address("", "", "", "", "", "", "", "");
        addr.setCity(loc.getCity());
        addr.setCountry(loc.getCountry());
        addr.setCounty(loc.getCounty());
        addr.setNumber(loc.getAddress());
        addr.setPostal(loc.getPostalCode());
        addr.setState(loc.getState());
        addr.setStreet(loc.getStreet());
        addr.setStreet2(loc.getCrossStreet());

        return addr;
    }

    private void parseUrl(String uri) {
        // The parser reports back through this listener rather than a return value. On success,
        // params is replaced and the slots are rebuilt from it; on error, params keeps its
        // previous value and only the flag and the exception are recorded. Both paths end in
        // startupApp().
        final UrlParser urlParser = new UrlParser(context, protocolHeader);
        urlParser.setListener(new UrlParser.OnParserListener() {
            public void onParserComplete() {
                params = urlParser.getParameters();
                initLocationSetting();
                startupApp();
            }

            public void onParserError(Exception ex) {
                parserCommandError = true;
                exception = ex;
                startupApp();
            }
        });

        urlParser.parse(uri);
    }

    private void requestGeoCode(MapLocation loc, SingleSearchListener listener) {
        // Works on a copy so the caller's location keeps its original type, which updateLatLon
        // later reads to decide which fields to overwrite.
        MapLocation tmpLoc = loc.copy();
        tmpLoc.setType(MapLocation.ADDRESS);
        SingleSearchConfiguration searchConfig = new SingleSearchConfiguration();
        // Compact and extended addresses are requested so that a match can refill the location's
        // compact address list.
        searchConfig.setWantCompactAddress(true);
        searchConfig.setWantExtendedAddress(true);
        singleSearchGeocodeRequest = new SingleSearchRequest(ltkContext, tmpLoc, null, listener, searchConfig);
        singleSearchGeocodeRequest.startRequest();
    }

    private void requestGeoCode(String airport, SingleSearchListener listener) {
        MapLocation tmpLoc = new MapLocation();
        tmpLoc.setAirport(airport);
        tmpLoc.setType(MapLocation.AIRPORT);
        SingleSearchConfiguration searchConfig = new SingleSearchConfiguration();
        searchConfig.setWantCompactAddress(true);
        searchConfig.setWantExtendedAddress(true);
        singleSearchGeocodeRequest = new SingleSearchRequest(ltkContext, tmpLoc, null, listener, searchConfig);
        singleSearchGeocodeRequest.startRequest();
    }

    private void requestGeoCode(String freeForm, String intpretation, SingleSearchListener listener) {
        MapLocation tmpLoc = new MapLocation();
        tmpLoc.setFreeform(freeForm);
        // The interpretation is sent as the country of the free-form query; doGeocodeRequset
        // passes an empty string here.
        tmpLoc.setCountry(intpretation);
        tmpLoc.setType(MapLocation.FREE_FORM);

        SingleSearchConfiguration searchConfig = new SingleSearchConfiguration();
        searchConfig.setWantCompactAddress(true);
        searchConfig.setWantExtendedAddress(true);
        singleSearchGeocodeRequest = new SingleSearchRequest(ltkContext, tmpLoc, null, listener, searchConfig);
        singleSearchGeocodeRequest.startRequest();
    }

    private void showToast(String msg) {
        // Needs context, set by handleAppCommand or setActivityContext, before any lookup reports
        // an error or an empty result.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    private void startupApp() {
        // With no listener, the parse result is still stored but no one is told about it.
        if (listener == null) {
            return;
        }

        listener.startupApp();
    }

    public void handleAppCommand(Context context, String uri) {
        this.context = context;
        // Decoding happens before parsing, so the parser sees, for example, spaces rather than
        // %20.
        parseUrl(decodeURLCharacter(uri));
    }

    public void handleCommands() {
        Log.d("", "[dispatchCommand]start");

        // The guards run in order: no listener, then a recorded parse error reported through
        // onParserError, then no parsed parameters yet.
        if (listener == null) {
            return;
        }

        if (parserCommandError) {
            listener.onParserError(exception);
            return;
        }

        if (params == null) {
            return;
        }

        // not need calc location if the destination is predefined name
        if ((params.getPlace1() != null) && (params.getPlace1().getLocation() != null)
                && !StringUtil2.isEmpty(params.getPlace1().getLocation().getFreeform())) {
            listener.onLocalSearchResult(params.isImmediate(), params.getPlace1(), params.getPlace1().getLocation()
                    .getFreeform(), params.getCategoryCodeToSearch());
            return;
        }

        // Lookups run in a fixed order: geocode location1, then location2, then reverse geocode
        // location1, then location2. Each branch starts one request and returns, and its callback
        // re-enters this method for the next step.
        if (isLocation1Set && !isLocation1Geocode && isNecessaryGeocodeLocation(location1)) {
            doGeocodeRequset(location1);
            return;
        }

        if (isLocation2Set && !isLocation2Geocode && isNecessaryGeocodeLocation(location2)) {
            doGeocodeRequset(location2);
            return;
        }

        if (isLocation1Set && !isLocation1RevGeocode && isNecessaryRevGeocodeLocation(location1)) {
            doRevGeocodeRequest(location1);
            return;
        }

        if (isLocation2Set && !isLocation2RevGeocode && isNecessaryRevGeocodeLocation(location2)) {
            doRevGeocodeRequest(location2);
            return;
        }

        // Command names are matched ignoring case. ADDR is set by the geocode listener when a
        // search returns several matches, so it can replace whatever the URI asked for. FB is
        // accepted but does nothing, and unknown names are only logged.
        String commands = params.getCommands();
        if (commands.equalsIgnoreCase("ADDR")) {
            listener.onAddressResult(true, params.getLocations());
        } else if (commands.equalsIgnoreCase("R")) {
            listener.onRecentResult(params.isImmediate(), params.getPlace1(), params.getCategory1());
        } else if (commands.equalsIgnoreCase("FB")) {
            // nothing to do for FB
        } else if (commands.equalsIgnoreCase("F")) {
            listener.onFavoriteResult(params.isImmediate(), params.getPlace1(), params.getCategory1());
        } else if (commands.equalsIgnoreCase("L")) {
            listener.onLocalSearchResult(params.isImmediate(), params.getPlace1(), params.getWhatToSearch(),
                    params.getCategoryCodeToSearch());
        } else if (commands.equalsIgnoreCase("M")) {
            listener.onMapResult(params.isImmediate(), params.getPlace1());
        } else if (commands.equalsIgnoreCase("N")) {
            listener.onNavigationResult(params.isImmediate(), params.getPlace1(), params.getPlace2(),
                    params.getAvoidType(), params.getVehicleType(), params.getNavRouteType(), params.getNavShow(),
                    params.getNavTrafficFor());
        } else if (commands.equalsIgnoreCase("GoogleMap")) {
            listener.onGoogleMapResult(params.isImmediate(), params.getPlace1());
        } else {
            // invalid commands
            Log.d(TAG, "Invalid command = " + commands);
        }
    }

    /**
     * This context is used for toasts and for the next UrlParser that is created.
     */
    public void setActivityContext(Context con) {
        context = con;
    }

    public void setLTKContext(LTKContext ltkContext) {
        this.ltkContext = ltkContext;
    }

    public void setListener(App2AppListener listener) {
        this.listener = listener;
    }

    public void setProtocolHeader(String header) {
        protocolHeader = header;
    }

    /**
     * Holds the location it was created for, so the result goes into that object.
     */
    class MyRevGeocodeListener implements ReverseGeocodeListener {

        private MapLocation loc;

        MyRevGeocodeListener(MapLocation location) {
            loc = location;
        }

        public void onRequestCancelled(LTKRequest request) {
        }

        public void onRequestComplete(LTKRequest request) {
        }

        public void onRequestError(LTKException error, LTKRequest request) {
            // The error is shown to the user, but handleCommands is not called again, so no later
            // step runs and no command is dispatched.
            Log.d(TAG, "request revGeocode error:" + error.getErrorCode());
            showToast("No data available for requested location.");
        }

        public void onRequestProgress(int progress, LTKRequest request) {
        }

        public void onRequestStart(LTKRequest request) {
        }

        public void onRequestTimeOut(LTKRequest request) {
        }

        public void onReverseGeocode(ReverseGeocodeInformation rgi, ReverseGeocodeRequest request) {
            // Address fields and the compact address list are replaced from the result, but
            // latitude and longitude are kept. When the result has no location nothing is copied,
            // yet the slot is still marked done so the chain moves on.
            MapLocation resultLoc = rgi.getMapLocation();

            if (resultLoc != null) {
                loc.setAddress(resultLoc.getAddress());
                loc.setAirport(resultLoc.getAirport());
                loc.setAreaName(resultLoc.getAreaName());
                loc.setCity(resultLoc.getCity());
                loc.setCountry(resultLoc.getCountry());
                loc.setCounty(resultLoc.getCounty());
                loc.setCrossStreet(resultLoc.getCrossStreet());
                loc.setPostal(resultLoc.getPostalCode());
                loc.setState(resultLoc.getState());
                loc.setStreet(resultLoc.getStreet());

                loc.clearCompactAddress();
                for (int i = 0; i < resultLoc.getCompactAddressCount(); i++) {
                    loc.addCompactAddress(resultLoc.getCompactAddress(i));
                }
            }

            if (loc == location1) {
                isLocation1RevGeocode = true;
            } else if (loc == location2) {
                isLocation2RevGeocode = true;
            }

            handleCommands();
        }

    }

    /**
     * Geocode callback: one match fills in the location, several matches turn the command into
     * ADDR, and no match shows a toast.
     */
    class MySingleSearchGeocodeListener implements SingleSearchListener {

        private MapLocation loc;

        MySingleSearchGeocodeListener(MapLocation srcLoc) {
            loc = srcLoc;
        }

        private void handleAddressCommand(SingleSearchInformation psi) {
            // set all locations to params
            MapLocation[] locs = new MapLocation[psi.getResultCount()];
            for (int i = 0; i < psi.getResultCount(); i++) {
                locs[i] = psi.getPOI(i).getPlace().getLocation();
            }

            params.setCommands("ADDR");
            params.setLocations(locs);

            if (loc == location1) {
                isLocation1Geocode = true;
            } else if (loc == location2) {
                isLocation2Geocode = true;
            }

            handleCommands();
        }

        private void updateLatLon(MapLocation resultLoc) {

            // For free-form and airport inputs the region fields come from the result as well. For
            // other types the caller's city, state, country and similar fields are kept, and only
            // address, street, coordinates and compact addresses are replaced.
            if ((loc.getType() == MapLocation.FREE_FORM) || (loc.getType() == MapLocation.AIRPORT)) {
                loc.setAirport(resultLoc.getAirport());
                loc.setAreaName(resultLoc.getAreaName());
                loc.setCity(resultLoc.getCity());
                loc.setCountry(resultLoc.getCountry());
                loc.setCounty(resultLoc.getCounty());
                loc.setCrossStreet(resultLoc.getCrossStreet());
                loc.setPostal(resultLoc.getPostalCode());
                loc.setState(resultLoc.getState());
            }

            loc.setAddress(resultLoc.getAddress());
            loc.setStreet(resultLoc.getStreet());
            loc.setLatitude(resultLoc.getLatitude());
            loc.setLongitude(resultLoc.getLongitude());

            loc.clearCompactAddress();
            for (int i = 0; i < resultLoc.getCompactAddressCount(); i++) {
                loc.addCompactAddress(resultLoc.getCompactAddress(i));
            }

            if (loc == location1) {
                isLocation1Geocode = true;
            } else if (loc == location2) {
                isLocation2Geocode = true;
            }
            handleCommands();
        }

        public void onRequestCancelled(LTKRequest request) {
        }

        public void onRequestComplete(LTKRequest request) {
        }

        public void onRequestError(LTKException error, LTKRequest request) {
            Log.d(TAG, "request geocode error:" + error.getErrorCode());
            showToast("No data available for requested address.");
        }

        public void onRequestProgress(int progress, LTKRequest request) {
        }

        public void onRequestStart(LTKRequest request) {
        }

        public void onRequestTimeOut(LTKRequest request) {
        }

        public void onSingleSearch(SingleSearchInformation psi, SingleSearchRequest request) {
            // A zero count ends the chain here with a toast: no flag changes and handleCommands is
            // not re-entered.
            if (psi.getResultCount() == 0) {
                showToast("No data found for requested address.");
            } else if (psi.getResultCount() > 1) {
                handleAddressCommand(psi);
            } else {
                MapLocation resultLoc = psi.getPOI(0).getPlace().getLocation();

                updateLatLon(resultLoc);
            }
        }
    }
}
