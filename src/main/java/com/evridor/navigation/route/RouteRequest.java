package com.evridor.navigation.route;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.Place;
import com.evridor.common.internal.NBIContextImpl;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.navigation.internal.NavResourceSources;

import evridor.sdk.DualSlotCache;
import evridor.sdk.GeoPoint2;
import evridor.sdk.InvocationContext2;
import evridor.sdk.NavCore;
import evridor.sdk.NavResources;
import evridor.sdk.NavSettings2;
import evridor.sdk.NavigationTask2;
import evridor.sdk.RequestHandler4;
import evridor.sdk.RouteListenerImpl;
import evridor.sdk.RouteOptions2;
import evridor.sdk.RouteRequest2;
import evridor.sdk.RoutingConfig;
import evridor.sdk.SettingsStore;

/**
 * Requests the route from an origin place to a destination place; the routes go to the
 * {@link RouteListener}.
 */
public class RouteRequest implements LTKObject, LTKRequest {

    private final RouteRequest2 request;
    private final NavigationTask2 task;

    /**
     * @param map the map the caller shows the routes on; the request does not draw on it
     * @param showWorldMap whether the caller shows the world map with the routes
     */
    public RouteRequest(LTKContext context, Place origin, Place destination, Object map,
            RouteListener listener, boolean showWorldMap) {
        request = new RouteRequest2(new DualSlotCache(0), (Place2) destination.getInternalObject(),
                RouteOptions2.createEmpty(), new SettingsStore());
        request.setOrigin((Place2) origin.getInternalObject());
        NBIContextImpl nbiContext = (NBIContextImpl) context.getInternalObject();
        // As for a navigation route: the route is built with the navigation resources, and the
        // route builders read a query handler from NavCore's user data.
        RoutingConfig config = RoutingConfig.getInstance();
        NavCore.getInstance().setUserData(RequestHandler4.create(new NavSettings2(config), null).getQueryHandler());
        task = NavigationTask2.create(new RouteListenerImpl(this, listener), nbiContext.getNavBuilderContext(), config,
                new NavResourceSources(NavResources.loadVoiceResources(context, nbiContext.getLocale(),
                        RouteOptions2.createEmpty().getPronunStyle(), NBIContextImpl.ResSource.navres, true)));
    }

    /**
     * Starts the request with the invocation context sent for analytics.
     */
    public void startRequest(InvocationContext invocationContext) {
        if (invocationContext != null) {
            InvocationContext2 ctx = new InvocationContext2();
            ctx.setInputSource(invocationContext.getInputSource());
            ctx.setInvocationMethod(invocationContext.getInvocationMethod());
            ctx.setScreenId(invocationContext.getScreenId());
            ctx.setSourceModule(InvocationContext.MODULE_NAVIGATION);
            if (invocationContext.getPoint() != null && invocationContext.getPoint().isValid()) {
                GeoPoint2 point = new GeoPoint2();
                point.setLatitude(invocationContext.getPoint().getLatitude());
                point.setLongitude(invocationContext.getPoint().getLongitude());
                ctx.setPoint(point);
            }
            request.setInvocationContext(ctx);
        }
        startRequest();
    }

    @Override
    public void startRequest() {
        task.setParameters(request);
    }

    @Override
    public void cancelRequest() {
        task.cancelRequest();
    }

    @Override
    public boolean isRequestInProgress() {
        return task.isRequestInProgress();
    }

    @Override
    public Object getInternalObject() {
        return request;
    }
}
