/*
 * Acts as the registry of one navigation's components. The constructors store the request, routing
 * config and either a provider or file sets, then create the route and the helpers, handing each
 * this context so they can reach one another through its getters. Most components can be replaced
 * through setters, and the query handler and item list are only ever set that way. destroy() marks
 * the context destroyed, calls destroy() on the route, traffic finder and session, and nulls most
 * references; tripPoints, itemList, routeOptions and cacheStore are kept.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.DataFile;
import com.jalnetec.nb.data.TripPoints;

import evridor.sdk.ItemList5;
import evridor.sdk.MapDataProvider;
import evridor.sdk.NavigationState2;
import evridor.sdk.QueryHandler;
import evridor.sdk.RouteInfo4;
import evridor.sdk.RouteOptions3;
import evridor.sdk.RouteProvider;
import evridor.sdk.RouteRequest2;
import evridor.sdk.ResultHolder;
import evridor.sdk.SegmentInfo;
import evridor.sdk.ServiceHolder;
import evridor.sdk.ServiceRegistry3;
import evridor.sdk.RoutingConfig;

/**
 * <p>Provides a registry for the components associated with a navigation.</p>
 *
 */
public class NavigationContext implements ServiceRegistry3 {

    private NavigationSession navigationSession;

    private RouteRequest2 routeRequest;

    private NavigationState2 speedCameraState;

    private NavigationState navigationState;

    private QueryHandler queryHandler;

    private RoutingConfig dataStore;

    private RouteProvider provider;

    private boolean routeActive;

    /** true once destroy() has been called */
    private boolean destroyed;

    /** the files involved with this route request */
    private DataFile[] fileSets;

    private RouteInfo4 route;

    private ItemList5 itemList;

    private RouteTrafficFinder trafficFinder;

    private ResultHolder resultHolder;

    private ServiceHolder cacheStore;

    private SegmentInfo segmentInfo;

    private RouteOptions3 routeOptions;

    TripPoints tripPoints;

    /**
     * Delegates with null file sets, so the route is built from the provider.
     */
    protected NavigationContext(RouteRequest2 request, RoutingConfig data, RouteProvider session) {
        this(request, data, session, null);
    }

    /**
     * The request must be non-null, since its options and route options configure the session
     * below. If fileSets is null, even when it comes through the file-set constructor, the route
     * is built from the provider, which may then be null too.
     */
    private NavigationContext(RouteRequest2 request, RoutingConfig data, RouteProvider session, DataFile[] fileSets) {
        this.routeRequest = request;
        this.dataStore = data;
        this.provider = session;
        this.fileSets = fileSets;

        if (fileSets != null) {
            this.route = new NavigationRoute(this, fileSets);
        } else {
            this.route = new NavigationRoute(this, session);
        }

        // These helpers receive this context while construction is still running, so fields
        // assigned later, such as navigationSession and tripPoints, are still null at that point.
        this.resultHolder = new ResultHolder(this);
        this.trafficFinder = new RouteTrafficFinder(this);
        this.speedCameraState = new NavigationState2(this);
        this.navigationState = new NavigationState(this);
        this.segmentInfo = new SegmentInfo(this);
        this.routeOptions = new RouteOptions3(this);
        this.cacheStore = new ServiceHolder(this);

        // The session is created as a DataSourceImpl, and destroy() casts it back to that type, so
        // a session passed to setSession() needs to be one as well.
        this.navigationSession = new DataSourceImpl(this);
        navigationSession.setOptions(request.getOptions());
        navigationSession.setPosition(request.getRouteOptions());
        // tripPoints starts as a new TripPoints, so getTripPoints() is non-null until it is
        // replaced.
        tripPoints = new TripPoints();
    }

    protected NavigationContext(RouteRequest2 request, RoutingConfig data, DataFile[] fileSets) {
        this(request, data, null, fileSets);
    }

    @Override
    public RouteRequest2 getRouteRequest() {
        return routeRequest;
    }

    @Override
    public ResultHolder getResultHolder() {
        return resultHolder;
    }

    @Override
    public NavigationState2 getSpeedCameraState() {
        return speedCameraState;
    }

    @Override
    public NavigationState getNavigationState() {
        return navigationState;
    }

    @Override
    public RouteInfo4 getRoute() {
        return route;
    }

    @Override
    public MapDataProvider getTrafficFinder() {
        return trafficFinder;
    }

    @Override
    public SegmentInfo getSegmentInfo() {
        return segmentInfo;
    }

    @Override
    public QueryHandler getQueryHandler() {
        // Null until setQueryHandler() is called.
        return queryHandler;
    }

    @Override
    public RouteOptions3 getRouteOptions() {
        return routeOptions;
    }

    @Override
    public ItemList5 getItemList() {
        // Null until setItemList() is called.
        return itemList;
    }

    @Override
    public TripPoints getTripPoints() {
        return tripPoints;
    }

    /**
     * Reflects only the last setActive() call; it is false after construction and is not changed
     * by destroy().
     */
    public boolean isRouteActive() {
        return routeActive;
    }

    public RoutingConfig getDataStore() {
        return dataStore;
    }

    public NavigationSession getSession() {
        return navigationSession;
    }

    public ServiceHolder getCacheStore() {
        return cacheStore;
    }

    public void setTripPoints(TripPoints tripPoints) {
        this.tripPoints = tripPoints;
    }

    public void setTrafficFinder(RouteTrafficFinder trafficFinder) {
        this.trafficFinder = trafficFinder;
    }

    public void setResultHolder(ResultHolder resultHolder) {
        this.resultHolder = resultHolder;
    }

    public void setSegmentInfo(SegmentInfo segmentInfo) {
        this.segmentInfo = segmentInfo;
    }

    public void setSpeedCameraState(NavigationState2 speedCameraState) {
        this.speedCameraState = speedCameraState;
    }

    public void setQueryHandler(QueryHandler queryHandler) {
        this.queryHandler = queryHandler;
    }

    public void setCacheStore(ServiceHolder cacheStore) {
        this.cacheStore = cacheStore;
    }

    /**
     * destroy() casts the route to NavigationRoute, so a route set here needs to be one.
     */
    public void setRoute(RouteInfo4 route) {
        this.route = route;
    }

    public void setSession(NavigationSession navigationSession) {
        this.navigationSession = navigationSession;
    }

    public void setItemList(ItemList5 itemList) {
        this.itemList = itemList;
    }

    public void setRouteOptions(RouteOptions3 routeOptions) {
        this.routeOptions = routeOptions;
    }

    @Override
    public void setActive(boolean routeActive) {
        this.routeActive = routeActive;
    }

    public void setDataStore(RoutingConfig dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public void destroy() {
        // destroyed is set first, so isDestroyed() reports true even though the steps below are
        // still running.
        destroyed = true;
        resultHolder = null;

        // The route is asked to destroy itself before the reference is dropped; the null check
        // lets destroy() run again without failing on the route.
        if (route != null) {
            ((NavigationRoute)route).destroy();
            route = null;
        }

        // The traffic finder is likewise destroyed before it is released, and it is skipped if
        // already null.
        if (trafficFinder != null) {
            trafficFinder.destroy();
            trafficFinder = null;
        }

        queryHandler = null;
        resultHolder = null;
        speedCameraState = null;
        // The session is cast to DataSourceImpl for its destroy() call and then released.
        if (navigationSession != null) {
            ((DataSourceImpl)navigationSession).destroy();
            navigationSession = null;
        }

        navigationState = null;

        dataStore = null;
        route = null;
        routeRequest = null;
        segmentInfo = null;
    }

    public void setNavigationState(NavigationState state) {
        this.navigationState = state;
    }

    public void setRouteRequest(RouteRequest2 routeRequest) {
        this.routeRequest = routeRequest;
    }

    /**
     * Stays true once set, because nothing resets destroyed; getters still work afterwards but
     * return null for the released components.
     */
    @Override
    public boolean isDestroyed() {
        return destroyed;
    }
}
