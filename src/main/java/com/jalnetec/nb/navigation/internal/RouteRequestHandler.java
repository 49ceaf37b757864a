/*
 * Runs one route request at a time and turns its reply into route holders for a search-result
 * listener. setParameters stores the request, reads the detour and option flags, tells the
 * callback the request has started and starts a NavigationRequest with this handler as its
 * listener. The notify methods relay progress, completion, cancellation and errors to the
 * callback. processRouteReply builds one NavigationContext per route, parses the reply into them,
 * links and names the routes, and reports them in a way chosen by the recalculating, detour and
 * changingOptions flags. The single-route or recalculated result is kept as the previous route,
 * which the next request uses for copied navigation state and detour naming.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.data.DataFile;
import com.jalnetec.nb.data.GpsFix;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.Place2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import evridor.sdk.NavCore;
import evridor.sdk.ResponseListener;
import evridor.sdk.GpsLocation;
import evridor.sdk.RouteRequest2;
import evridor.sdk.NavigationEvents;
import evridor.sdk.BinaryUtil;
import evridor.sdk.DebugLog;
import evridor.sdk.FeatureFlags;
import evridor.sdk.Analytics2;
import evridor.sdk.GeoMath;
import evridor.sdk.CodecUtils;
import evridor.sdk.RequestListener2;
import evridor.sdk.SearchResultListener3;
import evridor.sdk.Log2;
import evridor.sdk.MapMatcher;
import evridor.sdk.RequestListener3;
import evridor.sdk.RouteProvider;
import evridor.sdk.QueryHandler;
import evridor.sdk.SettingsStore;
import evridor.sdk.NavigationTask2;
import evridor.sdk.ServiceRegistry3;
import evridor.sdk.ConfigLogger;
import evridor.sdk.InvocationContext2;
import evridor.sdk.RoutingConfig;
import evridor.sdk.RouteInfo4;
import evridor.sdk.RouteOptions2;

public class RouteRequestHandler extends NavigationTask2 implements RequestListener3 {
    private RouteRequest2 routeParams;
    private SearchResultListener3 callback;
    /**
     * The task started by the latest setParameters call; cancelRequest cancels it, and
     * processRouteReply passes it to notifyError as the failing request.
     */
    private NavigationRequest routeTask;
    /**
     * Holder from an earlier reply, set through setPreviousRoute. Its navigation state is copied
     * into every new holder, and on a detour it joins the naming of the new routes.
     */
    private NavigationContext previousRoute;
    /**
     * Volatile so that a value cleared in a listener callback on one thread is seen by
     * cancelRequest or setParameters on another. It is true from start until a result, error or
     * cancel arrives, and setParameters refuses a new request while it is set.
     */
    private volatile boolean inProgress;
    /**
     * Mode flags that steer notifyRouteProcessed. detour is read from each request, recalculating
     * and changingOptions are set by their setters, and processRouteReply clears only
     * recalculating.
     */
    private boolean recalculating = false;
    private boolean detour = false;
    private boolean changingOptions = false;
    private boolean optionEnabled = false;
    private int replyIndex = 0;
    /**
     * True only while processRouteReply runs, and isReady reports it.
     */
    private boolean routeReplying = false;

    private final int retryLimit = 3;
    /**
     * Route of the previous holder. A later detour reply changes its destination and fallback map
     * in place.
     */
    private NavigationRoute currentRoute;
    private InstructionStateListener listener;
    private RoutingConfig routeOptions;
    private NavEngine timeSource;
    /**
     * When non-null these command sets decide how each NavigationContext is built, and getStatus
     * reads the first two entries.
     */
    private DataFile[] commandSets;
    private RouteProvider altOptions;

    /**
     * Parameter version of constructor
     * @param callback listener appropriate for callback function
     * @param engine the nav engine
     * @param options the engine's settings for routing type
     */
    public RouteRequestHandler(SearchResultListener3 callback, NavEngine engine, RoutingConfig options) {
        this(callback, engine, options, null, null);
    }

    /**
     * Parameter version of constructor
     * @param callback listener appropriate for callback function
     * @param engine the nav engine
     * @param options the engine's settings for routing type
     * @param subservices an alternate set of information providers that replace
     * those supplied by the Navigation Engine instance
     */
    public RouteRequestHandler(SearchResultListener3 callback, NavEngine engine, RoutingConfig options, RouteProvider subservices) {
        this(callback, engine, options, null, subservices);
    }

    /**
     * Command set version of constructor
     * @param callback listener appropriate for callback function
     * @param engine the nav engine
     * @param options the engine's settings for routing type
     * @param commands an array of non-null DataFile objects whose Node content
     * is not null and has its "command-set-version" set
     */
    public RouteRequestHandler(SearchResultListener3 callback, NavEngine engine, RoutingConfig options, DataFile[] commands) {
        this(callback, engine, options, commands, null);
    }

    /**
     * Full constructor
     * @param callback listener appropriate for callback function
     * @param engine the nav engine
     * @param options the engine's settings for routing type
     * @param commands an array of non-null DataFile objects whose Node content
     * is not null and has its "command-set-version" set
     * @param subservcies an alternate set of information providers that replace
     * those supplied by the Navigation Engine instance
     */
    private RouteRequestHandler(SearchResultListener3 callback, NavEngine engine,
            RoutingConfig options, DataFile[] commands, RouteProvider subservcies) {
        this.callback = callback;
        this.routeOptions = options;
        this.timeSource = engine;
        this.commandSets = commands;
        this.altOptions = subservcies;
    }

    /**
     * The public constructors set at most one of commandSets and altOptions. When command sets are
     * present the holder is built from them and altOptions is not passed on; otherwise altOptions
     * is passed, even when it is null.
     */
    private NavigationContext newRouteHolder() {
        NavigationContext routeInfo;
        if (this.commandSets == null)
            routeInfo = new NavigationContext(routeParams, routeOptions, altOptions);
        else
            routeInfo = new NavigationContext(routeParams, routeOptions, commandSets);
        return routeInfo;
    }

    /**
     * Log the route parameters
     * @param ri the route info to log
     */
    private void logRoute(NavigationRoute ri) {
        // Logging is skipped entirely unless the debug flag is on. The source coordinates come
        // from the route's getEndPoint place, or from the request origin when the route returns no
        // place.
        if (FeatureFlags.flagFour)
        {
            byte[] routeID = ri.getRouteID();
            ConfigLogger.logRouteId(routeID);
            ConfigLogger.logPlace("start", ri.getEndPoint());
            ConfigLogger.logPlace("dest", ri.getRouteInfo());
            Place2 startPoint = ri.getEndPoint();
            double srcLat = (startPoint == null) ? routeParams.getOrigin().getLocation().getLatitude() : startPoint.getLocation().getLatitude();
            double srcLon = (startPoint == null) ? routeParams.getOrigin().getLocation().getLongitude() : startPoint.getLocation().getLongitude();
            ConfigLogger.logRouteCoordinates(srcLat, srcLon,
                           ri.getRouteInfo().getLocation().getLatitude(), ri.getRouteInfo().getLocation().getLongitude(),
                           CodecUtils.toHex(routeID));
        }
    }

    /**
     * Links route info objects to work together
     * @param ri the first route info object
     * @param ri2 the second route info object to pair with ri
     */
    private void linkRoute(NavigationRoute ri, NavigationRoute ri2) {
        // ri2 is linked back to ri. processRouteReply calls this with consecutive holders, so each
        // route after the first points to the one before it.
        if (ri == null || ri2 == null) {
            throw new IllegalArgumentException("invalid route info: null");
        }
        ri2.linkPrevious(ri);
    }
    /**
     * Overwrite RI start locations with original start point
     * @param routeInfo the incoming array of routes
     * @param params the route parameters used to request the route
     */
    private void applyStartPoint(Vector routeInfo, RouteRequest2 params) {
        // Each non-null holder gets the same start: a place at the request origin, labelled
        // "StartupPoint". A null entry is passed over, and the other routes are still handled.
        int size = routeInfo.size();
        for (int i = 0; i < size; i++) {
            NavigationContext routeHolder = (NavigationContext) routeInfo.elementAt(i);
            if (routeHolder != null) {
                // A fresh matcher is made for each route, so no match state carries over from one
                // route to the next.
                MapMatcher ref = new MapMatcher(RoutingConfig.getInstance());
                GpsFix fix = new GpsFix();
                fix.setLatitude(params.getOrigin().getLocation().getLatitude());
                fix.setLongitude(params.getOrigin().getLocation().getLongitude());
                //create a Place and replace the start location for each route
                Location2 location = new Location2();
                location.setLatitude(fix.getLatitude());
                location.setLongitude(fix.getLongitude());
                ((NavigationRoute)routeHolder.getRoute()).setStartLocation(new Place2("StartupPoint", location));
                // After the origin fix is matched against this route, the route takes its flag
                // from whether the fix was lost. It also takes its name and voice prefix from the
                // session's first maneuver heading and description.
                try {
                    ref.matchFix(fix, (NavigationRoute)routeHolder.getRoute(), routeHolder);
                    ((NavigationRoute)routeHolder.getRoute()).setRouteFlag(ref.isFixLost());
                    ((NavigationRoute)routeHolder.getRoute()).setRouteName(routeHolder.getSession().getFirstManeuverHeading());
                    ((NavigationRoute)routeHolder.getRoute()).setVoicePrefix(routeHolder.getSession().getDescription());
                } catch (Exception e) {
                    // A failure in matching or naming one route is printed and swallowed. That
                    // route keeps the start location already set, and the loop goes on with the
                    // next route.
                    e.printStackTrace();
                }
            }
        }
   }
    /**
     * Disambiguate which names need to be added.
     * @param topNames a vector that contains three names arrays
     * @param pos an index list pointing to the top-most uniquely identifying name
     * @param done the list of names for which naming is done
     */
    private void disambiguateNames(Vector topNames, int[] pos, boolean[] done) {
        // Each route's names are sorted by distance, longest first, and pos[i] is the index of the
        // name currently shown for route i. In each pass every unfinished route whose current name
        // matches another route's current name, ignoring case, moves one name further; otherwise
        // it is marked done. Example: A = {Main, Oak} and B = {Main, Elm} both read Main, so both
        // advance to index 1. The next pass compares Oak with Elm, no match, and both are done
        // with pos {1, 1, 0}.
        boolean bagain = false;
        String[] n = {"", "", ""};
        for (int i = 0; i < topNames.size(); ++i) {
            // Finished routes, and routes whose pos runs past their array, keep "" in n. They are
            // not compared again, and an empty name never counts as a match.
            if (!done[i] && pos[i] >= 0) {
                //get the street name
                if (((String[])topNames.elementAt(i)).length - 1 < pos[i])
                    continue;
                n[i] = ((String[]) topNames.elementAt(i)) [pos[i]];
            }
        }
        //compare the names
        if (!done[0] && n[0].trim().length() > 0
            && (n[0].equalsIgnoreCase(n[1]) || n[0].equalsIgnoreCase(n[2]))) {
            // A route with no further name to try stays at its last index and is marked done, even
            // if that name is still shared.
            if (((String[])topNames.elementAt(0)).length - 1 > pos[0]) {
                pos[0]++;
                bagain = true;
            }
            else
                done[0] = true;
        }
        else
            done[0] = true;
        if (!done[1] && n[1].trim().length() > 0
            && (n[1].equalsIgnoreCase(n[0]) || n[1].equalsIgnoreCase(n[2]))) {
            if (((String[])topNames.elementAt(1)).length - 1 > pos[1]) {
                pos[1]++;
                bagain = true;
            }
            else
                done[1] = true;
        }
        else
            done[1] = true;
        if (!done[2] && n[2].trim().length() > 0
            && (n[2].equalsIgnoreCase(n[0]) || n[2].equalsIgnoreCase(n[1]))) {
            if (((String[])topNames.elementAt(2)).length - 1 > pos[2]) {
                pos[2]++;
                bagain = true;
            } else
                done[2] = true;
        }
        else
            done[2] = true;
        // The recursion ends because every pass either moves some pos forward, bounded by its
        // array length, or marks routes done.
        if (bagain) {
            //disambiguate recursively
            disambiguateNames(topNames, pos, done);
        }
    }
    /**
     * Prepare for the parse request
     * @param routeInfo the vector that stores all of the NavigationRoute instance
     * @param routeHolder the array to fill; its length is the number of routes
     */
    private void fillRouteHolders(Vector routeInfo, NavigationContext[] routeHolder) {
        // Makes exactly routeHolder.length holders. Each one gets the previous trip's navigation
        // state, the pedestrian marker when the request's vehicle type is pedestrian, and the
        // NavCore user data as its query handler.
        for (int i = 0; i < routeHolder.length; i++) {
            NavigationContext ri = newRouteHolder();
            preserveNavigationState(ri);
            // The config's simulating flag marks a pedestrian route.
            if (routeParams.getRouteOptions().getVehicleType() == RouteOptions2.VEHICLE_PEDESTRIAN) {
                ri.getDataStore().setSimulating(true);
            }
            ri.setQueryHandler((QueryHandler)NavCore.getInstance().getUserData());
            routeInfo.addElement(ri);
        }
        // routeInfo should start empty, because copyInto needs the array to hold every element of
        // the vector.
        routeInfo.copyInto(routeHolder);
    }

    private void sortKeysByValue(final String[] orderedKeys,
                                 final Hashtable map2BSorted,
                                 int count) {
        // Insertion sort of the map keys by their Double values, largest first. The first count
        // slots must already be filled in that order, and the array must have room for count plus
        // the map size. A key whose value equals an existing one goes after it, so the order of
        // ties depends on the order of Hashtable enumeration.
        for (Enumeration e = map2BSorted.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (count == 0) {
                orderedKeys[count++] = key;
            } else {
                int i = 0;
                while (i < count) {
                    if (((Double)map2BSorted.get(key)).doubleValue() > ((Double)map2BSorted.get(orderedKeys[i])).doubleValue()) {
                        // stop at the first key with a smaller value
                        break;
                    }
                    i++;
                }
                // Entries from i up to count move one slot to the right, opening slot i for the
                // new key.
                for (int j = count; j > i; j--) {// shift the smaller ones to make room
                    orderedKeys[j] = orderedKeys[j - 1];
                }
                orderedKeys[i] = key;
                count++;
            }
        }
    }

    private void buildRouteNames(Vector routeInfo) {
        //Add the complete version of the previous route
        if (previousRoute != null && detour) {
            // A copy is made so that the caller's vector does not gain the previous route. Only
            // this method's naming sees it.
            Vector temp = new Vector(routeInfo);
            temp.addElement(previousRoute);
            routeInfo = temp;
        }
        if (routeInfo == null)
            return;
        if (routeInfo.isEmpty())
            return;
        // The disambiguation tracks at most three routes, so larger sets are left without names. A
        // detour with three new routes plus the previous one, for example, gets no names.
        if (routeInfo.size() <= 3) { //na, no names for more than three routes
            Vector topNames = new Vector(routeInfo.size());
            for (int i = 0; i < routeInfo.size(); ++i) {
                String[] names = collectStreetNames(((NavigationContext)routeInfo.elementAt(i)).getRoute());
                // If any single route has no street names, no route in the set is named.
                if (names.length == 0)
                    return; //nothing, all done!
                topNames.addElement(names);
            }
            assignRouteNames(routeInfo, topNames);
        }
    }
    
    private void notifyRouteProcessed(Vector routeInfo) {
        String message;
        // Only one report is sent, chosen in the order changing options, then recalculating, then
        // detour, then a plain route. Only the recalculation and plain-route reports set a
        // registered listener to verbosity 2.
        if (changingOptions) {
            callback.onAlerts(routeInfo);
            message = "onChangeRouteOptionsProcessed complete";
        } else if (recalculating) {
            // A recalculation reports only the first holder. The other modes pass the whole
            // vector.
            callback.onSearchResult((ServiceRegistry3)routeInfo.elementAt(0));
            DebugLog.logTagged(1024L, "onRecalcProcessed complete");
            // Notify the listener to verbosity level two
            if (listener != null) {
                listener.setVerbosity(2);
            }
            return;
        } else if (detour) {
            callback.onCategories(routeInfo);
            message = "onDetourProcessed complete";
        } else {
            callback.onLandmarks(routeInfo);
            DebugLog.logTagged(1024L, "onRouteProcessed complete");
            // Notify the listener to verbosity level two
            if ((optionEnabled && listener != null) ||
                    (listener != null)) {
                listener.setVerbosity(2);
            }
            return;
        }
        DebugLog.logTagged(1024L, message);
    }
    // set grid radius, camera option, outside grid size,
    private void setRouteRadius(NavigationContext holder) {
        // Sets the route's outside grid size and its camera coordinates from the first speed
        // camera in the holder's results.
        NavigationRoute ri = (NavigationRoute) holder.getRoute();
        if (ri == null) {
            return;
        }
        double startLat = 0.0;
        double startLon = 0.0;
        final double FACTOR = 1.5;
        double cameraLat = 0.0;
        double cameraLon = 0.0;
        double dist = 0.0;
        double options = -1.0;

        // The request's current fix takes priority over its origin. With neither present the start
        // stays at 0.0, 0.0.
        if ((routeParams.getCurrentFix() != null) && (routeParams.getCurrentFix().getLocation() != null)) {
            startLat = routeParams.getCurrentFix().getLocation().getLatitude();
            startLon = routeParams.getCurrentFix().getLocation().getLongitude();
        }
        else if (routeParams.getOrigin() != null) {
            startLat = routeParams.getOrigin().getLocation().getLatitude();
            startLon = routeParams.getOrigin().getLocation().getLongitude();
        }

        if (ri != null && ri.getSegmentCount() > 0) {
            // Only the route's first speed camera is used.
            Vector cl = holder.getResultHolder().getItems();
            if ( cl == null || cl.size() <= 0 ) {
                //no camera information on the route
            } else {
                Location2 camera = ((Place2) cl.elementAt(0)).getLocation();
                cameraLat = camera.getLatitude();
                cameraLon = camera.getLongitude();
            }
        }

        // A coordinate of exactly 0.0 counts as missing here, so a missing start or camera leaves
        // the grid size at -1.
        if (startLat != 0.0 && startLon != 0.0 &&
            cameraLat != 0.0 && cameraLon != 0.0) {

            dist = GeoMath.calculateDistance(startLat, startLon, cameraLat, cameraLon, null);
            // The grid size is the larger of 1.5 times the start-to-camera distance and the
            // configured grid size. For example, a distance of 2000 with a grid of 1000 gives
            // 3000, while a distance of 400 gives 1000.
            options = Math.max((dist * FACTOR), routeOptions.getGridSize());
            if (FeatureFlags.flagFour) {
                ConfigLogger.logCamera(cameraLat, cameraLon, options, dist);
            }
        }

        // The camera coordinates are written even when unset, so they are 0.0 on a route without
        // camera data.
        ri.setOutsideGridSize(options); //set outside grid size
        ri.setCameraLatitude(cameraLat);
        ri.setCameraLongitude(cameraLon);
    }

    private void assignRouteNames(Vector routeInfo, Vector topNames) {
        boolean[] done = null;
        // Slots for missing routes start as done, so disambiguateNames never reads their missing
        // name arrays or advances their positions.
        int[] pos = new int[] {0, 0, 0};
        //disambiguate
        switch (topNames.size()) {
            case 1:
                done = new boolean[] {false, true, true}; break;
            case 2:
                done = new boolean[] {false, false, true}; break;
            default:
                done = new boolean[] {false, false, false}; break;
        }
        disambiguateNames(topNames, pos, done);
        for (int i = 0; i < topNames.size(); ++i) {
            NavigationRoute ri = (NavigationRoute) ((NavigationContext)routeInfo.elementAt(i)).getRoute();
            String[] n = ((String[]) topNames.elementAt(i));
            String names = "";
            // For example, pos 0 gives "Main", pos 1 gives "Main,Oak", and pos 3 gives the first
            // two names plus n[3], skipping n[2].
            if (pos[i] == 0)
                names = n[0]; //one name representing this route
            else if (pos[i] == 1)
                names = n[0] + "," + n[1]; //two names representing this route
            else
                names = n[0] + "," + n[1] + "," + n[pos[i]]; //any names representing this route
            ri.setRouteDescription(names);
        }
    }
    private String[] collectStreetNames(RouteInfo4 route) {
        // A null route, or a route with no segments, gives an empty array, and buildRouteNames
        // then names nothing.
        if ((route == null) || (route.getSegmentCount() == 0)) {
            return new String[0];
        }

        Hashtable streets = new Hashtable();
        String name;
        Double distance;

        // Each step's distance is added to the total of its start node's primary name. For
        // example, Main 100, Oak 50 and Main 30 give Main 130 and Oak 50, so the result is {Main,
        // Oak}.
        for (int i = 0; i < route.getSegmentCount(); i++) {
            name = route.getStep(i).getStartNode().getPrimary();
            double ldistance = route.getStep(i).getDistance();
            if (streets.containsKey(name)) {
                distance = (Double)streets.get(name);
                distance = new Double(distance.doubleValue() + ldistance);
            } else {
                distance = new Double(ldistance);
            }
            streets.put(name, distance);
        }
        String[] names = new String[streets.size()];
        sortKeysByValue(names, streets, 0);
        return names;
    }
    
    private void prepareRouteHolder(NavigationContext ri) {
        // Pass the current location to the navigation state
        if (routeParams.getCurrentFix() != null) {
            // Both the navigation state's latitude and longitude come from the request's current
            // fix, when the request has one.
            Location2 current = routeParams.getCurrentFix().getLocation();
            ((NavigationState)ri.getNavigationState()).setLatitude(current.getLatitude());
            ((NavigationState)ri.getNavigationState()).setLongitude(current.getLongitude());
        }
        if (optionEnabled || !optionEnabled) {
            // This block runs for either value of optionEnabled, so every holder passed in is
            // activated and gets its camera radius.
            ri.setActive(true);
            setRouteRadius(ri);
        }
    }
    
    private void preserveNavigationState(NavigationContext ri) {
        // Copy the navigation state from the previous route
        // to the requested route.
        if (previousRoute != null) {
            // The copy runs into the new holder, so a previous trip's state carries into each
            // route of the reply.
            DebugLog.logUiInfo("Preserving old Navigation State from previous trip");
            ((NavigationState)ri.getNavigationState()).copyFrom((NavigationState)previousRoute.getNavigationState());
        }
    }

    public RouteRequest2 getRouteParams() {
        return routeParams;
    }

    @Override
    public boolean isReady() {
        // True only while processRouteReply is running, between its start and its final resets.
        return routeReplying;
    }

    @Override
    public int getStatus() {
        // Needs commandSets with at least two entries. Only the first two are compared.
        return minCommandSetVersion(commandSets[0], commandSets[1]);
    }

    public RouteInfo4 getCurrentRoute() {
        return currentRoute;
    }

    public SearchResultListener3 getCallback() {
        return callback;
    }

    public InstructionStateListener getListener() {
        return listener;
    }

    public ServiceRegistry3 getPreviousRoute() {
        return previousRoute;
    }

    public int minCommandSetVersion(DataFile commands1, DataFile commands2) {
        int v1 = 0, v2 = 0;

        try {
            // The attribute is read as a little-endian long and cast to int. For example, versions
            // 5 and 7 give 5.
            v1 = (int) LittleEndianLongAttributes.getLittleEndianLong((Node) commands1.getContent(), "command-set-version");
            v2 = (int) LittleEndianLongAttributes.getLittleEndianLong((Node)commands2.getContent(), "command-set-version");

        } catch (Exception e) {
            // Any failure in reading either attribute, such as a null file, null content or a
            // missing attribute, returns this fixed value instead of a version.
            return 103;
        }

        //return min
        if (v1 < v2)
            return v1;
        return v2;
    }

    @Override
    public void notifyStarted(RequestListener2 request) {
        inProgress = false;
        if (callback != null) {
            callback.onRequestCancelled(this);
        }
    }
    //Update progress status
    @Override
    public void notifyProgress(RequestListener2 request, int progress) {
        if (callback != null) {
            callback.onRequestProgress(progress, this);
        }
    }

    @Override
    public void notifyResult(RequestListener2 request, Node response) {
        try {
            // The busy flag is cleared before the callback runs, so a callback may start a new
            // request at once.
            inProgress = false;
            if (callback != null) {
                callback.onRequestComplete(this);
            }
        } catch (Exception e) {
            // An exception thrown by the completion callback is logged and reported back as an
            // NBException with code 66.
            Log2.log("Internal Exception on route handling", 1024L, (byte) 2);
            Log2.logException(e, 1024L, (byte) 2);
            if (callback != null) {
                callback.onRequestError(new NBException(66, e), this);
            }
        }
    }

    @Override
    public void notifyError(RequestListener2 request, NBException nbe) {
        // The busy flag is cleared before the callback runs. processRouteReply also routes its
        // failures through here.
        inProgress = false;
        callback.onRequestError(nbe, this);
    }

    public void setCallback(SearchResultListener3 listener) {
        this.callback = listener;
    }

    public void processRouteReply(Node response) {
        DebugLog.logTagged(1024L, "Processing route reply");

        try {
            // Unlike the other resets at the end, replyIndex is set to 0 here, at the start.
            routeReplying = true;
            replyIndex = 0;
            int routeNum = 1, i=0;
            // With any route-summary child the reply counts as one route. Otherwise the routes are
            // counted, and a count below 1 is thrown, caught below, and reported as error 66.
            Enumeration routeSummaries = response.getChildrenNamed("route-summary");
            if (!routeSummaries.hasMoreElements()) {
                routeNum = NavigationRoute.countNavRoutes(response);
                if (routeNum < 1) {
                    throw new IllegalArgumentException("empty route");
                }
            }
            
            Vector routeInfo = new Vector(routeNum);
            final NavigationContext[] routeHolder = new NavigationContext[routeNum];
            // The holders are made empty, in reply order, and then filled by the parse.
            fillRouteHolders(routeInfo, routeHolder);
            NavigationContext routeHolderTemp = routeHolder[0];
            NavigationRoute niRouteBase = (NavigationRoute)routeHolderTemp.getRoute();
            // The first holder's route parses the whole response and is handed the vector of all
            // holders, the previous route and the request.
            niRouteBase.parseNavRoute(routeInfo, response, previousRoute, routeParams);
            // The vector is cleared so the loop can refill it in the same order. The array
            // routeHolder still holds every holder.
            routeInfo.removeAllElements();

            // This is the usual flow
            for (i = 0; i < routeNum; i++) {
                // Each route from the second on is linked to the route before it.
                if (i > 0) linkRoute ((NavigationRoute)routeHolder[i-1].getRoute(), (NavigationRoute)routeHolder[i].getRoute());
                routeHolderTemp = routeHolder[i];
                niRouteBase = (NavigationRoute)routeHolderTemp.getRoute();

                // Only routes whose error equals 3000 are activated, sized and logged.
                if (niRouteBase.getRouteError() == 3000) {
                    prepareRouteHolder(routeHolderTemp);
                    logRoute(niRouteBase);
                }
                routeInfo.addElement(routeHolderTemp);
            }

            // After the loop niRouteBase and routeHolderTemp refer to the last route. A
            // recalculation switches the holder to the first route, but the error checks below
            // still read the last route.
            if (recalculating) {
                routeHolderTemp = routeHolder[0];
            }

            // On a detour the current route takes the last route's destination, unless that
            // route's error is 3010. The fallback map is set only when exactly two waypoints come
            // back.
            if (currentRoute != null && detour && niRouteBase.getRouteError() != 3010) {
                currentRoute.setDestination(niRouteBase.getRouteInfo());
                ResponseListener[] wp = niRouteBase.getWaypoints();
                if (wp != null && wp.length == 2) {
                     currentRoute.setFallbackRouteMap(wp[0],wp[1]);
                }
            }

            // Give each route a name from its main streets
            buildRouteNames(routeInfo);

            // With one route, or on a recalculation, this holder becomes the previous route and
            // its route becomes currentRoute.
            if (routeNum == 1 || recalculating) {
                setPreviousRoute(routeHolderTemp);
            }

            // Success or failure is decided by the last route's error value. Only 3000 leads to
            // the start point, the notify step and analytics.
            if (niRouteBase.getRouteError() == 3000) {
                // Only a routed reply has maneuvers to match the start against.
                applyStartPoint(routeInfo, routeParams);
                //notify route result listener
                notifyRouteProcessed(routeInfo);

                // Runs only when setting 14 is enabled, and sends one sample event and one
                // dispatch for each route.
                if ((NavCore.getInstance().getSettings()).isEnabled(14)) {
                    for (i = 0; i < routeNum; i++) {
                        routeHolderTemp = (NavigationContext)routeInfo.elementAt(i);
                        niRouteBase = (NavigationRoute)routeHolderTemp.getRoute();
                        InvocationContext2 context = routeParams.getInvocationContext();
                        byte[] routeId;
                        String eventType;
                        int eta;
                        float dist, speed;
                        GpsLocation start = null;
                        Analytics2.sendSampleEventWith(niRouteBase.getRouteID(), (int)niRouteBase.getTimeAt(0), (float)niRouteBase.getTotalDistance(), context);
                        // The value passed as speed is the navigation state's travelled distance
                        // for a recalculation or detour, and zero for a new route.
                        if (recalculating || detour) {
                            routeId = niRouteBase.getRouteID();
                            eventType = "recalc";
                            eta = (int)niRouteBase.getTimeAt(0);
                            dist = (float)niRouteBase.getTotalDistance();
                            speed = (float)routeHolderTemp.getNavigationState().getTravelledDistance();
                            start = routeHolderTemp.getNavigationState().getOriginalLocation();
                        } else {
                            routeId = niRouteBase.getRouteID();
                            eventType = "new-route";
                            eta = (int)niRouteBase.getTimeAt(0);
                            dist = (float)niRouteBase.getTotalDistance();
                            speed = (float) 0;
                            start = routeHolderTemp.getNavigationState().getOriginalLocation();
                        }
                        NavigationEvents.dispatchData(routeId, eventType, eta, dist, speed, context, start);
                    }
                }

            } else { //notify error
                // The error value of the last route becomes the NBException code.
                notifyError(routeTask, new NBException(niRouteBase.getRouteError()));
            }
            // These resets run after both success and reported route errors, so the next request
            // starts as a non-recalculation with a request reason of 0.
            recalculating = false;
            routeParams.setRequestReason(0);
            routeReplying = false;
        } catch (Exception e) {
            notifyError(routeTask, new NBException(66, e));
        }
    }

    @Override
    public void notifyCancelled(RequestListener2 request) {
        inProgress = false;
        callback.onRequestTimedOut(this);
    }

    public void setListener(InstructionStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancelRequest() {
        // The busy flag stays set if the task refuses to cancel. A later result or error callback
        // still clears it.
        if (inProgress) {
            if (routeTask.cancel()) {
                inProgress = false;
            }
        }
    }

    public void setRecalculating(boolean recalculating) {
        this.recalculating = recalculating;
    }

    public void setChangingOptions(boolean changingOptions) {
        this.changingOptions = changingOptions;
    }

    @Override
    public void setParameters(RouteRequest2 params) {
        if (inProgress)
            throw new IllegalStateException("Another request is in progress!");
        // The timeout is read only for the recalculation log below.
        int timeout = (int) timeSource.getRequestTimeout();
        routeParams = params;
        detour = routeParams.isDetour();
        optionEnabled = params.getSettings().contains(SettingsStore.KEY_18);
        // The callback hears of the start before the task is built or started.
        callback.onRequestStart(this);

        RoutingConfig config = routeOptions;
        // Modify the dynamic properties
        if (true == detour) {
            // config refers to the same object as routeOptions, so the route type set for a detour
            // stays in place for later requests.
            config.setRouteType((short) 1);
        }
        routeTask = new NavigationRequest(routeParams, this, config);
        // The flag is set before start so that a request arriving during start is refused, and
        // cancelRequest can act at once.
        inProgress = true;
        routeReplying = false;

        if (FeatureFlags.flagFour) {
            ConfigLogger.logRequest(params.getRequestReason(),
                           params.getOrigin().getLocation().getLatitude(), params.getOrigin().getLocation().getLongitude(),
                           params.getDestination().getLocation().getLatitude(), params.getDestination().getLocation().getLongitude(),
                           params.getRouteOptions().getRouteType());
            if (params.getRequestReason() != 0) {
                ConfigLogger.logRecalc(timeout, (byte) params.getRequestReason());
            }
            boolean hasTolerance = false;
            if (routeOptions.getTolerance() > 0) {
                 hasTolerance = true;
            }
            // The last value is the tolerance times 3600, divided by 1609 through
            // BinaryUtil.divideRounded. For example, a tolerance of 10 gives 36000 over 1609,
            // about 22.4. A tolerance of zero or less sends 0.
            ConfigLogger.logOptions(params.getSettings().contains(SettingsStore.KEY_23), routeOptions.isPreferRoads(),
                    routeOptions.isFollowRoads(),
                    (byte) routeOptions.getPendingCount(),
                    routeOptions.getSpeedWarningLevel(),
                    routeOptions.isOffline(),
                    (byte) routeOptions.getFailureCount(),
                hasTolerance,
                (hasTolerance?(int) BinaryUtil.divideRounded((long)(routeOptions.getTolerance() * 3600), 1609):0));
        }
        routeTask.start();
    }

    @Override
    public boolean isRequestInProgress() {
        return inProgress;
    }

    public void setPreviousRoute(ServiceRegistry3 previousRoute) {
        this.previousRoute = (NavigationContext)previousRoute;
        // The argument must be a NavigationContext or null. Null clears previousRoute but leaves
        // currentRoute as it was.
        if (this.previousRoute != null)
            currentRoute = (NavigationRoute)this.previousRoute.getRoute();
        if (listener != null) {
            listener.setVerbosity(2);
        }
    }
}
