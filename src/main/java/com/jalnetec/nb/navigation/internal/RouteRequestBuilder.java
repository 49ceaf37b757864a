/*
 * Fills a route request message header from a RouteRequest2 and its RoutingConfig. run first
 * stores the request, config and settings store in fields, then calls the write methods in a fixed
 * order, each adding elements or attributes to the same header. Most optional "want" elements are
 * gated by keys in the request's settings store and by simulation or route-type flags in the
 * config. A summary-only request (KEY_34) skips cache contents, pronunciation and recalculation,
 * and its options stop after the country check. When setting 14 is on, run also sends one
 * analytics event that pairs origin and destination search info, then clears the request's
 * recalculating flag.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.binary2.VectorAttributes;
import com.jalnetec.nb.data.Detour;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.MapTile;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.search.PointOfInterest;
import com.jalnetec.nb.search.SearchPayload;

import java.util.Enumeration;
import java.util.Vector;

import evridor.sdk.NavCore;
import evridor.sdk.GpsLocation;
import evridor.sdk.RouteRequest2;
import evridor.sdk.RequestReason;
import evridor.sdk.ByteSet;
import evridor.sdk.TileCache2;
import evridor.sdk.FeatureFlags;
import evridor.sdk.Analytics2;
import evridor.sdk.DualSlotCache;
import evridor.sdk.QueryHandler;
import evridor.sdk.ItemList6;
import evridor.sdk.SettingsStore;
import evridor.sdk.ConfigLogger;
import evridor.sdk.RoutingConfig;
import evridor.sdk.SearchParams3;
import evridor.sdk.PlaceEventCookie;
import evridor.sdk.NavSettings2;

/**
 * This class builds the request for a route calculation query.
 * <p>
 * The voice keys of the existing route and the cached map tiles are listed
 * with the request.
 */
public class RouteRequestBuilder extends RouteDispatcher {

    /**
     * Cap written as max-pronun-files in writePronunciation when the default-mode conditions hold;
     * with KEY_32 in the settings, 0 is written there instead.
     */
    private static final int MAX_PRONUN_FILES = 3;
    /**
     * Set at the start of run and read by every write method, so none of them may run before run
     * has stored the request.
     */
    private RouteRequest2 routeRequest;
    private RoutingConfig routeSettings;
    /**
     * The store run takes from routeRequest.getSettings(), read by most of the option checks
     * below.
     */
    private SettingsStore routeOptions;

    /**
     * Builds the analytics search info for one end of the route. Either argument may be null. With
     * both null the params come back empty and gps-based keeps its default.
     */
    private SearchParams3 buildSearchInfo(PlaceResult place, PlaceEventCookie cookie) {
        SearchParams3 params = new SearchParams3();

        if (place != null) {
            params.setEnabled(true);

            ByteSet bs = (ByteSet) place.getSearchInfo();
            if (bs != null) {
                // The search info's mode fills max results, and its limit fills both the label and
                // the page index. Example: with a limit of 5, the label is "5" and the page index
                // is 5, unless a query below replaces the label.
                params.setMaxResults(bs.getMode());
                params.setLabel(String.valueOf(bs.getLimit()));
                params.setPageIndex(bs.getLimit());
            }

            PointOfInterest pQuery = place.getQueryInfo();
            if (pQuery != null) {
                params.setFlagTwo(pQuery.isEnhancedPOI());
                params.setPrimaryQuery(pQuery.getPayload());
                params.setFlagOne(pQuery.isPremiumPOI());
                // Overwrites the label written from the search info, so when both are present the
                // POI ID wins.
                params.setLabel(pQuery.getID());
                params.setTertiaryQuery(pQuery.getSecondaryPayload());
            }
            // The search source is only set when a place is given, so the origin params built in
            // run never carry it.
            params.setText(this.routeRequest.getSearchSource());
        }

        if (cookie != null) {
            // The payload reads the provider id and state from the cookie each time its getters
            // are called, rather than copying them now.
            final PlaceEventCookie cookie_ = cookie;
            SearchPayload payload = new SearchPayload() {

                @Override
                public String getName() {
                    return cookie_.getProviderId();
                }

                @Override
                public byte[] getData() {
                    return cookie_.getState();

                }

            };
            params.setSecondaryQuery(payload);
        }

        return params;
    }

    private void writeTileDescriptor(ElementWrapper parent, int x, int y, int z, int minPri, int maxPri,
            double minScale) {
        // Adds one vector-tile-descriptor with the tile coordinates, the priority range and the
        // minimum scale narrowed to float.
        ElementWrapper tileDesc = new ElementWrapper("vector-tile-descriptor");

        IntAttributes.setInt(tileDesc, "tx", x);
        IntAttributes.setInt(tileDesc, "ty", y);
        IntAttributes.setInt(tileDesc, "tz", z);
        IntAttributes.setInt(tileDesc, "min-priority", minPri);
        IntAttributes.setInt(tileDesc, "max-priority", maxPri);
        FloatAttributes.setFloat(tileDesc, "min-scale", (float) minScale);

        parent.addChild(tileDesc);
    }

    private ElementWrapper buildLocation(String name, Location2 location) {
        // Address and street are optional attributes that are left out when null. The point child
        // with lat and lon is always written, so location must not be null.
        ElementWrapper eW = new ElementWrapper(name);

        String sA = location.getAddress();
        String str = location.getStreet();

        if (sA != null) {
            StringAttributes.setString(eW, "sa", sA);
        }
        if (str != null) {
            StringAttributes.setString(eW, "str", str);
        }

        ElementWrapper point = new ElementWrapper("point");
        DoubleAttributes.setDouble(point, "lat", location.getLatitude());
        DoubleAttributes.setDouble(point, "lon", location.getLongitude());
        eW.addChild(point);

        return eW;
    }

    private ElementWrapper buildWaypoint(String name, Location2 location) {
        // Adds an address element from SearchXmlCodec beyond what buildLocation writes; in this
        // class it is used only for the destination.
        ElementWrapper eW = buildLocation(name, location);

        // addresses, etc
        eW.addChild(com.jalnetec.nb.internal.data.SearchXmlCodec.buildAddressElement(location));
        return eW;
    }

    private void writeLanguage(ElementWrapper parent) {
        String language = this.routeRequest.getLanguage();
        // A null or empty language writes no attribute, so the header then carries no language at
        // all.
        if (language != null && !language.equals("")) {
            StringAttributes.setString(parent, "language", language);
        }
    }

    private void writeOriginDestination(ElementWrapper parent) {

        DualSlotCache cache = this.routeRequest.getOriginFixes();
        // The origin fixes take precedence over the plain origin place whenever the cache holds at
        // least one fix.
        if (cache != null && cache.getAll().size() > 0) {
            // With flagFour on, the primary and secondary fixes are only logged; this does not
            // change what goes into the request.
            if (FeatureFlags.flagFour) {
                GpsLocation gps = cache.getPrimary();
                if (gps != null) {
                    ConfigLogger.logLocation(gps);
                }

                gps = cache.getSecondary();
                if (gps != null) {
                    ConfigLogger.logLocation(gps);
                }
            }
            Vector v = cache.getAll();

            ElementWrapper eW = new ElementWrapper("origin", parent);
            // Every fix in the cache is written under the origin element, not only the primary
            // one.
            VectorAttributes.writeElements(eW, v);

        } else if (this.routeRequest.getOrigin() != null) {
            // Build origin element
            ElementWrapper eW = buildLocation("origin", routeRequest.getOrigin().getLocation());
            // Reached only when there is no fix; with no origin place either, the request carries
            // no origin element.
            parent.addChild(eW);
        }

        // The destination is written in every case and is dereferenced without a check, so every
        // request must carry a destination with a location.
        ElementWrapper dest = buildWaypoint("destination", routeRequest.getDestination().getLocation());

        parent.addChild(dest);

    }

    private void writeCacheContents(ElementWrapper parent) {
        // Summary-only requests (KEY_34) and requests with KEY_32 list no cache contents at all.
        if (routeRequest.getSettings().contains(SettingsStore.KEY_32)
                || routeRequest.getSettings().contains(SettingsStore.KEY_34)) {
            return;
        }
        ElementWrapper cacheContents = new ElementWrapper("cache-contents", parent);
        if (this.routeRequest.getRoute() != null) {
            // The cast requires the request's route to be a NavigationRoute.
            NavigationRoute osRoute = (NavigationRoute) this.routeRequest.getRoute();
            Enumeration e = osRoute.getVoiceKeys();
            while (e.hasMoreElements()) {
                // Adds one cache-item per voice key of the existing route, with the key as its
                // name.
                ElementWrapper cacheItem = new ElementWrapper("cache-item", cacheContents);
                String key = (String) e.nextElement();
                cacheItem.setAttributeText("name", key);
            }
        }
        // check for existing tiles
        QueryHandler userData = (QueryHandler) NavCore.getInstance().getUserData();
        // Cached map tiles are listed only when the core has user data and KEY_2 is set.
        if (userData != null && routeOptions.contains(SettingsStore.KEY_2)) {
            TileCache2 mapCache = (TileCache2) userData;
            Enumeration e = mapCache.getParams().keys();

            // The wrapper element is created only when there is at least one key, so an empty tile
            // cache writes no map-cache-contents element.
            if (e.hasMoreElements()) {
                ElementWrapper mapCacheContents = new ElementWrapper("map-cache-contents", parent);
                while (e.hasMoreElements()) {
                    MapTile tile = (MapTile) mapCache.getParams().get(e.nextElement());

                    if (tile != null) {
                        // Every listed tile gets the same priority range and scale from
                        // NavSettings2; only its coordinates differ.
                        writeTileDescriptor(mapCacheContents, tile.tileX, tile.tileY, tile.tileZ, NavSettings2.MIN_ZOOM,
                                NavSettings2.MAX_ZOOM, NavSettings2.DEFAULT_SCALE);
                    }
                }
            }
        }
    }

    private void writePronunciation(ElementWrapper parent) {
        // The summary-only return comes before the route options element, so such requests carry
        // neither options nor pronunciation settings.
        if (routeRequest.getSettings().contains(SettingsStore.KEY_34)) {
            return;
        }
        parent.addChild(routeRequest.getRouteOptions().toElement());

        // Records whether the default-mode branch wrote max-pronun-files, so the KEY_31 fallback
        // at the end does not overwrite that value.
        boolean satelliteNav = false;

        if (!this.routeSettings.isSimulating()) {// don't request it for simulated route
            if (routeSettings.isUseTollRoads()) {
                // The speed camera element is requested only when the request is not simulating,
                // the toll-road flag is on and the speed camera mode is exactly 1.
                int advertFrequency = routeRequest.getRouteOptions().getSpeedCameraMode();
                if (advertFrequency == 1) {
                    ElementWrapper speedCam = new ElementWrapper("want-speed-cameras");
                    parent.addChild(speedCam);
                }

            }
        }

        if (this.routeSettings.isDefaultMode()) {
            // With KEY_32 set, the pronun-style attribute is written as empty instead of the route
            // options' style.
            StringAttributes.setString(parent, "pronun-style",
                    routeRequest.getSettings().contains(SettingsStore.KEY_32) ? "" : this.routeRequest
                    .getRouteOptions().getPronunStyle());
            // Both simulated and recalculating requests skip the file request. isRecalculating is
            // still true here, because run clears it only after every write.
            if (!this.routeSettings.isSimulating() && !this.routeRequest.isRecalculating()) {
                // don't request for simulated route or re-calculating route
                if (routeOptions.contains(SettingsStore.KEY_40)) {
                    // A restricted core, or a request without KEY_18, writes no max-pronun-files
                    // from this branch.
                    if (!NavCore.getInstance().isRestricted()
                            && routeRequest.getSettings().contains(SettingsStore.KEY_18)) {
                        LittleEndianLongAttributes.setLittleEndianLong(parent, "max-pronun-files",
                            routeRequest.getSettings().contains(SettingsStore.KEY_32) ? 0 : MAX_PRONUN_FILES);
                        satelliteNav = true;
                    }
                }
            }
        }

        // Example: with KEY_31 set on a simulated route, the branch above is skipped and
        // satelliteNav stays false, so max-pronun-files is written as 0.
        if (routeOptions.contains(SettingsStore.KEY_31) && !satelliteNav) {
            LittleEndianLongAttributes.setLittleEndianLong(parent, "max-pronun-files", 0L);
        }
    }

    private void writeRouteOptions(ElementWrapper parent) {

        if (routeRequest.getSettings().contains(SettingsStore.KEY_35)) {
            // The country check is written before the summary-only return, so summary requests can
            // still ask for it.
            ElementWrapper eW = new ElementWrapper("want-supported-country-check");
            parent.addChild(eW);
        }

        // Route Summary
        if (routeRequest.getSettings().contains(SettingsStore.KEY_34)) {
            // A summary-only request gets at most the country check and this element; every later
            // option is skipped.
            ElementWrapper eW = new ElementWrapper("want-route-summary");
            parent.addChild(eW);

            return;
        }
        
        if (routeOptions.contains(SettingsStore.KEY_38)) {
            ElementWrapper eW = new ElementWrapper("want-first-major-road");
            parent.addChild(eW);
        }

        if (routeOptions.contains(SettingsStore.KEY_39)) {
            ElementWrapper eW = new ElementWrapper("start-to-navigate");
            // KEY_39 requires the request to carry a route, because its route ID is read here
            // without a null check.
            eW.setAttribute("route-id", this.routeRequest.getRoute().getRouteID());
            parent.addChild(eW);
        }

        if (routeOptions.contains(SettingsStore.KEY_4)) {
            ElementWrapper originLoc = new ElementWrapper("want-origin-location");
            parent.addChild(originLoc);
        }
        if (routeOptions.contains(SettingsStore.KEY_5)) {
            ElementWrapper destLoc = new ElementWrapper("want-destination-location");
            parent.addChild(destLoc);
        }
        if (routeOptions.contains(SettingsStore.KEY_17)) {
            ElementWrapper disableCamera = new ElementWrapper("disable-navigation");
            parent.addChild(disableCamera);
        }
        // Detours are written among the options whatever the option keys say, as long as the
        // request has any.
        writeDetours(parent, routeRequest);

        /* Request maneuver polyline */
        if (routeOptions.contains(SettingsStore.KEY_7)) {
            ElementWrapper eW = new ElementWrapper("want-route-polyline");
            parent.addChild(eW);
        }

        if (routeOptions.contains(SettingsStore.KEY_31)) {
            ElementWrapper eW = new ElementWrapper("want-complete-route");
            parent.addChild(eW);
        }

        if (routeOptions.contains(SettingsStore.KEY_32)) {// request extended pronunciation data
            ElementWrapper eW = new ElementWrapper("want-extended-pronun-data");

            StringAttributes.setString(eW, "supported-phonetics-formats", routeSettings.getPhoneticScheme());
            parent.addChild(eW);
        }

        // No cross streets or route map for simulated routes
        if (!this.routeSettings.isSimulating()) {
            if (routeOptions.contains(SettingsStore.KEY_3)) {
                ElementWrapper eW = new ElementWrapper("want-cross-streets");
                parent.addChild(eW);
            }

            // The route map needs a non-simulated request, the config's ferry flag and KEY_2. Its
            // attributes are filled from the config getters shown, with the timeout cast to int.
            if (routeSettings.isUseFerries() && routeOptions.contains(SettingsStore.KEY_2)) {
                ElementWrapper eW = new ElementWrapper("want-route-map");
                LittleEndianLongAttributes.setLittleEndianLong(eW, "distance-of-view", routeSettings
                        .getMaxSegmentLength());
                LittleEndianLongAttributes.setLittleEndianLong(eW, "angle-of-view", (int) routeSettings.getTimeout());
                LittleEndianLongAttributes.setLittleEndianLong(eW, "min-time", routeSettings.getErrorCode());
                LittleEndianLongAttributes.setLittleEndianLong(eW, "passes", routeSettings.getCacheSize());
                LittleEndianLongAttributes.setLittleEndianLong(eW, "tz", routeSettings.getThreadCount());
                LittleEndianLongAttributes.setLittleEndianLong(eW, "max-tiles", routeSettings.getMinSegmentLength());
                parent.addChild(eW);
            }
        }
        
		if (routeOptions.contains(SettingsStore.KEY_37)) {
			ElementWrapper eW = new ElementWrapper("want-first-maneuver-cross-streets");
			parent.addChild(eW);
		}

        if (!this.routeSettings.isSimulating()) {
            // Simulated requests get no traffic or notification elements, because
            // writeTrafficOptions is skipped entirely.
            writeTrafficOptions(parent, getTrafficLevel());// else no traffic info

        }
        if (routeOptions.contains(SettingsStore.KEY_1)) {// toward
            ElementWrapper eW = new ElementWrapper("want-toward-roadinfo");
            parent.addChild(eW);
        }

        // Ferry maneuvers are also requested for every simulated route, even without KEY_9.
        if (routeOptions.contains(SettingsStore.KEY_9) || this.routeSettings.isSimulating()) {
            parent.addChild(new ElementWrapper("want-ferry-maneuvers"));
        }
        if (routeOptions.contains(SettingsStore.KEY_10)) {
            ElementWrapper eW = new ElementWrapper("want-tunnel-maneuvers");
            parent.addChild(eW);
        }
        if (routeOptions.contains(SettingsStore.KEY_11)) {
            ElementWrapper eW = new ElementWrapper("want-bridge-maneuvers");
            parent.addChild(eW);
        }
        if (routeOptions.contains(SettingsStore.KEY_12)) {
            ElementWrapper eW = new ElementWrapper("want-unpaved-info");
            parent.addChild(eW);
        }
        if (routeOptions.contains(SettingsStore.KEY_13)) {
            ElementWrapper eW = new ElementWrapper("want-country-info");
            parent.addChild(eW);
        }
        if (routeOptions.contains(SettingsStore.KEY_14)) {
            ElementWrapper eW = new ElementWrapper("want-enter-country-maneuvers");
            parent.addChild(eW);
        }
        if (routeOptions.contains(SettingsStore.KEY_15)) {
            ElementWrapper eW = new ElementWrapper("want-enter-roundabout-maneuvers");
            parent.addChild(eW);
        }
        if (routeOptions.contains(SettingsStore.KEY_16)) {
            ElementWrapper eW = new ElementWrapper("want-route-extents");
            parent.addChild(eW);
        }

        if (routeOptions.contains(SettingsStore.KEY_22)) {
            ElementWrapper eW = new ElementWrapper("want-realistic-road-signs");
            parent.addChild(eW);
        }

        if (routeOptions.contains(SettingsStore.KEY_20)) {
            ElementWrapper eW = new ElementWrapper("want-city-models");
            parent.addChild(eW);
        }
        if (routeOptions.contains(SettingsStore.KEY_21)) {
            ElementWrapper eW = new ElementWrapper("want-junction-models");
            parent.addChild(eW);
        }
        // Speed regions are requested only when the route options' speed region mode is 0.
        if (routeOptions.contains(SettingsStore.KEY_23) && this.routeRequest.getRouteOptions().getSpeedRegionMode() == 0) {
            ElementWrapper eW = new ElementWrapper("want-speed-regions");
            parent.addChild(eW);
        }
        if (routeOptions.contains(SettingsStore.KEY_36)) {
            ElementWrapper eW = new ElementWrapper("want-special-regions");
            parent.addChild(eW);
        }
        if (routeOptions.contains(SettingsStore.KEY_24) || routeOptions.contains(SettingsStore.KEY_25)
                || routeOptions.contains(SettingsStore.KEY_26)) {
            // Written only when at least one of KEY_24, KEY_25 or KEY_26 is set; it holds one
            // child per key that is set.
            ElementWrapper eW = new ElementWrapper("want-guidance-config");
            if (routeOptions.contains(SettingsStore.KEY_24)) {
                ElementWrapper laneGuidance = new ElementWrapper("want-lane-guidance");
                eW.addChild(laneGuidance);
            }
            if (routeOptions.contains(SettingsStore.KEY_25)) {
                ElementWrapper naturalGuidance = new ElementWrapper("want-natural-guidance");
                eW.addChild(naturalGuidance);
            }
            if (routeOptions.contains(SettingsStore.KEY_26)) {
                ElementWrapper naturalGuidance = new ElementWrapper("want-enhanced-natural-guidance");
                eW.addChild(naturalGuidance);
            }
            parent.addChild(eW);
        }

        if (routeOptions.contains(SettingsStore.KEY_33)) {
            ElementWrapper eW = new ElementWrapper("want-max-turn-distance-for-street-count");
            parent.addChild(eW);
        }

        if (routeOptions.contains(SettingsStore.KEY_27)) {
            ElementWrapper eW = new ElementWrapper("want-exit-numbers");
            parent.addChild(eW);
        }

        if (this.routeSettings.isUseSatellite()) {
            ElementWrapper pT = new ElementWrapper("want-play-times");
            parent.addChild(pT);
        }

        // Max number of Alt routes
        if (routeOptions.contains(SettingsStore.KEY_28) && (routeRequest.getRequestReason() == 1
                || routeRequest.getRequestReason() == 0
                || routeRequest.getRequestReason() == 7)) {
            // Unless the summary return was taken, exactly one want-alternate-routes element is
            // written. Example: with KEY_28 and request reason 7, max-routes is the config's path
            // count; with reason 3, or without KEY_28, it is 1.
            ElementWrapper maxAltRoute = new ElementWrapper("want-alternate-routes");
            IntAttributes.setInt(maxAltRoute, "max-routes", this.routeSettings.getPathCount());
            parent.addChild(maxAltRoute);
        } else {
            ElementWrapper maxAltRoute = new ElementWrapper("want-alternate-routes");
            IntAttributes.setInt(maxAltRoute, "max-routes", 1);
            parent.addChild(maxAltRoute);
        }

        if (routeOptions.contains(SettingsStore.KEY_29)) {
            ElementWrapper routePoints = new ElementWrapper("want-label-points");
            parent.addChild(routePoints);
        }

        final int dist = routeOptions.getInt(SettingsStore.KEY_30);
        // The code treats Integer.MIN_VALUE as "no value stored for KEY_30", in which case no
        // polyline window is written.
        if (dist != Integer.MIN_VALUE) {
            ElementWrapper eW = new ElementWrapper("route-polyline-window");
            IntAttributes.setInt(eW, "value", dist);
            parent.addChild(eW);
        }
    }

    /**
     * The parameter named routeOptions shadows the settings field; here it is the element that
     * receives the wants. Each detour adds its traffic wants directly to that element, with no
     * detour-avoid wrapper. Example: two detours that both want historical traffic add two
     * want-historical-traffic elements.
     */
    private void writeTrafficRequests(ElementWrapper routeOptions) {
        ItemList6 traffReq = this.routeRequest.getDetours();

        // Every early return below leaves the element unchanged: no element, no detour list, no
        // items, or an empty list.
        if (routeOptions == null)
            return;

        if (traffReq == null)
            return;

        Vector traffVec = traffReq.getItems();
        if (traffVec == null)
            return;

        int sz = traffVec.size();

        if (sz == 0)
            return;

        for (int i = 0; i < sz; i++) {
            Detour traffReqDe = (Detour) traffVec.elementAt(i);
            if (traffReqDe.wantsHistoricalTraffic()) {
                ElementWrapper en = new ElementWrapper("want-historical-traffic");
                routeOptions.addChild(en);
            }
            if (traffReqDe.wantsRealtimeTraffic()) {
                ElementWrapper en = new ElementWrapper("want-realtime-traffic");
                routeOptions.addChild(en);
            }
        }
    }

    private void writeCommandSetVersion(ElementWrapper parent) {
        // The command set version comes from the request's settings store.
        LittleEndianLongAttributes.setLittleEndianLong(parent, "command-set-version",
                this.routeRequest.getSettings().getVersion());
    }

    /**
     * No recalc element for summary-only or start-to-navigate requests, or for a request without a
     * route.
     */
    private void writeRecalculation(ElementWrapper parent) {
        // The comment on the method already covers this check; summary-only requests return here
        // before the route is read.
        if (routeRequest.getSettings().contains(SettingsStore.KEY_34)) {// in case just need summary not need re-calculation
            return;
        }
        if (routeRequest.getSettings().contains(SettingsStore.KEY_39)) {// no re-calculation in case start-to-navigate
            return;
        }
        if (this.routeRequest.getRoute() == null) {
            return;
        }
        int reason = this.routeRequest.getRequestReason();
        byte[] guid = this.routeRequest.getRoute().getRouteID();

        // no recalc element for reasons 1 and 2
        if (guid != null && reason != 1 && reason != 2) {
            // Example: reason 3 with a route ID writes recalc with that route-id and a why
            // attribute set to RequestReason.nameOf(3). Reasons 1 and 2, or a null ID, write
            // nothing.
            ElementWrapper recalc = new ElementWrapper("recalc", parent);
            recalc.setAttribute("route-id", guid);
            recalc.setAttributeText("why", RequestReason.nameOf(reason));
        }
    }

    /**
     * Get level of traffic info for route request
     * 
     * @return The level of traffic th request.
     */
    protected int getTrafficLevel() {
        // The config's route type serves as the traffic level; subclasses can override this method
        // to pick another level.
        return this.routeSettings.getRouteType();
    }

    /**
     * Set traffic options based on traffic level.
     * 
     * @param traffRoute
     *            The Want-Traffic-Route element.
     * @param trafficLevel
     *            The traffic info level for the route calculation.
     */
    protected void writeTrafficOptions(ElementWrapper traffRoute, int trafficLevel) {
        if (routeOptions.contains(SettingsStore.KEY_8)) {
            // Without KEY_8 none of these traffic or speed wants are written. Level 1 falls
            // through, so it adds realtime traffic, historical traffic, realtime speed and
            // historical speed. Level 0 adds only the two speed elements, and any other level adds
            // none from the switch.
            switch (trafficLevel) {
                case 1:
                    ElementWrapper realTime = new ElementWrapper("want-realtime-traffic");
                    traffRoute.addChild(realTime);
                    ElementWrapper histTime = new ElementWrapper("want-historical-traffic");
                    traffRoute.addChild(histTime);
                    // falls through
                case 0:
                    ElementWrapper realSpeed = new ElementWrapper("want-realtime-speed");
                    traffRoute.addChild(realSpeed);
                    ElementWrapper histSpeed = new ElementWrapper("want-historical-speed");
                    traffRoute.addChild(histSpeed);
            }
            // Level 1 skips the per-detour traffic wants; every other level, 0 included, adds them
            // after the switch.
            if (trafficLevel != 1) {
                this.writeTrafficRequests(traffRoute);
            }

        }

        // Example: level 0 without KEY_19 adds want-traffic-notification; level 2, or KEY_19 being
        // set, leaves it out. This check runs even when KEY_8 is not set.
        if (trafficLevel != 2 && !routeOptions.contains(SettingsStore.KEY_19)) {
            ElementWrapper realSpeed = new ElementWrapper("want-traffic-notification");
            traffRoute.addChild(realSpeed);
        }
    }

    /**
     * Writes a location that needs to be avoided for traffic alert calculations.
     * 
     * @param elWrap
     *            ElementWrapper on which the detours vector will be written.
     */
    protected void writeDetours(ElementWrapper elWrap, RouteRequest2 routeRequ) {
        ItemList6 traffVec = routeRequ.getDetours();
        if (traffVec != null) {
            Vector v = traffVec.getItems();
            if (v != null && v.size() > 0) {
                int sz = v.size();
                for (int i = 0; i < sz; i++) {
                    Detour traffReqDet = (Detour) v.elementAt(i);
                    // A detour whose start and length are both negative is skipped. If only one of
                    // them is negative, the detour is written without that attribute; for example,
                    // start 120.0 with length -1 gives a detour-avoid with a start attribute only.
                    if (traffReqDet.getStart() < 0 && traffReqDet.getLength() < 0) {
                        continue;
                    }
                    ElementWrapper en;

                    en = new ElementWrapper("detour-avoid");

                    if (traffReqDet.getStart() >= 0)
                        DoubleAttributes.setDouble(en, "start", traffReqDet.getStart());
                    if (traffReqDet.getLength() >= 0)
                        DoubleAttributes.setDouble(en, "length", traffReqDet.getLength());

                    if (traffReqDet.getLabel() != null && traffReqDet.getLabel().length() > 0) {
                        en.setAttributeText("label", traffReqDet.getLabel());
                    }
                    if (traffReqDet.wantsHistoricalTraffic()) {
                        ElementWrapper hist = new ElementWrapper("want-historical-traffic");
                        en.addChild(hist);
                    }
                    if (traffReqDet.wantsRealtimeTraffic()) {
                        ElementWrapper rT = new ElementWrapper("want-realtime-traffic");
                        en.addChild(rT);
                    }

                    // Every written detour carries its route ID, and its traffic wants are nested
                    // inside its own element.
                    en.setAttribute("route-id", traffReqDet.getRouteID());
                    elWrap.addChild(en);
                }
            }
        }
    }

    @Override
    protected void run(RouteRequest2 routeRequest, ElementWrapper msgHeader, RoutingConfig routeSettings) {
        // The fields must be set first, because every write method reads them instead of taking
        // the request as a parameter.
        this.routeRequest = routeRequest;
        this.routeSettings = routeSettings;
        this.routeOptions = routeRequest.getSettings();
        // The call order sets the order in which elements and attributes are added to the header.
        writeOriginDestination(msgHeader);
        writeCacheContents(msgHeader);
        // writePronunciation reads isRecalculating, which run clears only at the very end, after
        // every write and the analytics send.
        writePronunciation(msgHeader);
        writeRouteOptions(msgHeader);
        writeCommandSetVersion(msgHeader);
        writeLanguage(msgHeader);
        writeRecalculation(msgHeader);
        // Analytics only when setting 14 is enabled. The origin cookie is null without an origin,
        // while the destination is assumed present. Only the destination can carry a search
        // result (the request's POI); the origin is a plain place.
        if (NavCore.getInstance().getSettings().isEnabled(14)) {
            // The origin is passed no place, so its params get only the cookie payload and never a
            // search source.
            SearchParams3 searchFrom = buildSearchInfo(null,
                    routeRequest.getOrigin() != null ? routeRequest.getOrigin().getMetadata() : null);
            SearchParams3 searchTo = buildSearchInfo(routeRequest.getPoi(),
                    routeRequest.getDestination().getMetadata());
            String action;
            // Example: with no route the action is "init"; with a route and reason 3 it is
            // RequestReason.nameOf(3). KEY_17 replaces either of these with "preview".
            if (routeRequest.getRoute() == null) {
                action = "init";
            } else {
                action = RequestReason.nameOf(routeRequest.getRequestReason());
            }
            if (routeRequest.getSettings().contains(SettingsStore.KEY_17)) {
                action = "preview";
            }
            Analytics2.sendPairEventWith(searchFrom, searchTo, action, routeRequest.getInvocationContext());
        }

        // Reset recalculation flag.
        routeRequest.setRecalculating(false);
    }
}
