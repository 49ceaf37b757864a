/*
 * Acts as a factory that turns a WidgetID into a newly constructed Presenter for that widget, with
 * one switch branch per supported ID. Every matched branch builds a new object, so no presenter is
 * cached or shared between calls, and the caller owns each result. Only the four list presenters
 * (route details, navigation list, plan-route details and detour details) receive the NavuiContext
 * at construction; all others are created with no arguments. IDs without a branch yield null
 * instead of a presenter.
 */
package com.evridor.navigation.widget.view;

import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.Presenter;
import com.evridor.navigation.widget.view.alert.AlertPresenter;
import com.evridor.navigation.widget.view.announcement.AnnouncementPresenter;
import com.evridor.navigation.widget.view.arrivalheader.ArrivalHeaderPresenter;
import com.evridor.navigation.widget.view.background.BackGroundPresenter;
import com.evridor.navigation.widget.view.currentroad.CurrentRoadPresenter;
import com.evridor.navigation.widget.view.currentspeed.CurrentSpeedPresenter;
import com.evridor.navigation.widget.view.detourretry.DetourRetryPresenter;
import com.evridor.navigation.widget.view.errorhandle.ErrorHandlePresenter;
import com.evridor.navigation.widget.view.footer.arrival.ArrivalFooterPresenter;
import com.evridor.navigation.widget.view.footer.nav2.NavFooterPresenter2;
import com.evridor.navigation.widget.view.footer.navloading.NavLoadingFooterPresenter;
import com.evridor.navigation.widget.view.footer.planroute2.PlanRouteFooterPresenter;
import com.evridor.navigation.widget.view.footer.request.RequestFooterPresenter;
import com.evridor.navigation.widget.view.footer.rts.detour2.DetourRTSFooterPresenter;
import com.evridor.navigation.widget.view.footer.rts2.RouteSelectionFooterPresenter;
import com.evridor.navigation.widget.view.footer.startingnav.StartingNavFooterPresenter;
import com.evridor.navigation.widget.view.footer.startingnav.detour.DetourStartingFooterPresenter;
import com.evridor.navigation.widget.view.laneguidance.LaneGuidancePresenter;
import com.evridor.navigation.widget.view.map.MapPresenter;
import com.evridor.navigation.widget.view.menu2.GridMenuPresenter;
import com.evridor.navigation.widget.view.minimap.locateme.LocateMeMiniMapPresenter;
import com.evridor.navigation.widget.view.minimap.nav.NavMiniMapPresenter;
import com.evridor.navigation.widget.view.minimap.overview.OverviewMiniMapPresenter;
import com.evridor.navigation.widget.view.minimap.ped.PedMiniMapPresenter;
import com.evridor.navigation.widget.view.minimap.rts.RTSMiniMapPresenter;
import com.evridor.navigation.widget.view.minimap.unlocked.UnlockedMiniMapPresenter;
import com.evridor.navigation.widget.view.navigationlist2.NavigationListPresenter2;
import com.evridor.navigation.widget.view.navretry.NavRetryPresenter;
import com.evridor.navigation.widget.view.nextmaneuver.NextManeuverPresenter;
import com.evridor.navigation.widget.view.nogps.NoGpsPresenter;
import com.evridor.navigation.widget.view.nogps.timeout.NoGpsTimeOutPresenter;
import com.evridor.navigation.widget.view.pedrecalc.PedRecalcPresenter;
import com.evridor.navigation.widget.view.prefetch.MapPrefetchPresenter;
import com.evridor.navigation.widget.view.recalconcall.RecalcOnCallTextPresenter;
import com.evridor.navigation.widget.view.routedetailslist.RouteDetailsListPresenter2;
import com.evridor.navigation.widget.view.routedetailslist.detour.DetourDetailsListPresenter;
import com.evridor.navigation.widget.view.routedetailslist.planroute.PlanRouteDetailsListPresenter2;
import com.evridor.navigation.widget.view.routeselectheader.RouteSelectionHeaderPresenter;
import com.evridor.navigation.widget.view.routeselectheader.detour.DetourRTSHeaderPresenter;
import com.evridor.navigation.widget.view.sar.SARPresenter;
import com.evridor.navigation.widget.view.speedlimits.SpeedLimitsPresenter;
import com.evridor.navigation.widget.view.stackedmaneuver.StackedManeuverPresenter;
import com.evridor.navigation.widget.view.tooltips.RTSTooltipsPresenter;
import com.evridor.navigation.widget.view.tooltips.TBTTooltipsPresenter;
import com.evridor.navigation.widget.view.tovheader.TripOverviewHeaderPresenter1;
import com.evridor.navigation.widget.view.tovheader.pedestrian.PedestrianTripOverviewHeaderPresenter1;
import com.evridor.navigation.widget.view.uncertainmapheader.UncertainMapHeaderPresenter;

/**
 * Holds no state, so its single static method can be called without creating an instance.
 */
public class WidgetHelper {
    /**
     * For IDs other than the four list IDs the NavuiContext is never read, so any value, null
     * included, is accepted for them; for the list IDs it is handed unchanged to the presenter's
     * constructor.
     */
    public static Presenter getPresenter(WidgetID widgetId, NavuiContext navuiContext) {
        // Because this switches on an enum, a null widgetId throws NullPointerException here
        // instead of reaching the default branch.
        switch (widgetId) {
            case MAP:
                return new MapPresenter();
            case ANNOUNCER:
                return new AnnouncementPresenter();
            case REQUEST_FOOTER:
                return new RequestFooterPresenter();
            case ROUTE_SELECT_HEADER:
                return new RouteSelectionHeaderPresenter();
            case ROUTE_SELECT_FOOTER:
                return new RouteSelectionFooterPresenter();
            case UNCERTAINMAP_HEADER:
                return new UncertainMapHeaderPresenter();
            case NEXT_MANEUVER:
                return new NextManeuverPresenter();
            case SAR:
                return new SARPresenter();
            case LANE_GUIDANCE:
                return new LaneGuidancePresenter();
            case NAV_FOOTER:
                return new NavFooterPresenter2();
            case NAV_LOADING_FOOTER:
                return new NavLoadingFooterPresenter();
            // The overflow-menu ID is served by the grid menu presenter; this switch, not the
            // names, decides which class backs each ID.
            case OVERFLOW_MENU:
                return new GridMenuPresenter();
            case CURRENTROAD:
                return new CurrentRoadPresenter();
            case NAV_RETRY:
                return new NavRetryPresenter();
            case DETOUR_RETRY:
                return new DetourRetryPresenter();
            case ERROR_HANDLE:
                return new ErrorHandlePresenter();
            case STACKED_MANEUVER:
                return new StackedManeuverPresenter();
            case MINI_MAP_NAV:
                return new NavMiniMapPresenter();
            case MINI_MAP_LOCATEME:
                return new LocateMeMiniMapPresenter();
            case MINI_MAP_UNLOCKED:
                return new UnlockedMiniMapPresenter();
            case MINI_MAP_PED:
                return new PedMiniMapPresenter();
            case TRIP_OVERVIEW_HEADER:
                return new TripOverviewHeaderPresenter1();
            case PEDESTRIAN_TRIP_OVERVIEW_HEADER:
                return new PedestrianTripOverviewHeaderPresenter1();
            case STARTINGNAV_FOOTER:
                return new StartingNavFooterPresenter();
            case ROUTE_DETAILS_LIST:
                // The route details list is the first of the four presenters that take the
                // NavuiContext in their constructor instead of being built empty.
                return new RouteDetailsListPresenter2(navuiContext);
            case NAVIGATION_LIST:
                // Example: getPresenter(WidgetID.NAVIGATION_LIST, ctx) returns a new
                // NavigationListPresenter2 built with ctx, while getPresenter(WidgetID.MAP, ctx)
                // returns a new MapPresenter and leaves ctx untouched.
                return new NavigationListPresenter2(navuiContext);
            case SPEED_LIMITS:
                return new SpeedLimitsPresenter();
            case NO_GPS:
                return new NoGpsPresenter();
            case PED_RECALC:
                return new PedRecalcPresenter();
            case ALERT:
                return new AlertPresenter();
            case ARRIVAL_FOOTER:
                return new ArrivalFooterPresenter();
            case ARRIVAL_HEADER:
                return new ArrivalHeaderPresenter();
            case MINI_MAP_RTS:
                return new RTSMiniMapPresenter();
            case MINI_MAP_OVERVIEW:
                return new OverviewMiniMapPresenter();

            // Plan Route
            case PLAN_ROUTE_FOOTER:
                // Plan-route mode has its own footer and details-list presenters separate from the
                // route-selection ones above, and only its details list needs the context.
                return new PlanRouteFooterPresenter();
            case PLAN_ROUTE_DETAILS_LIST:
                return new PlanRouteDetailsListPresenter2(navuiContext);

            // Detour
            case DETOUR_ROUTE_DETAILS_LIST:
                // The detour flow has dedicated presenters for its details list, route-select
                // footer and header, and starting footer; again only the details list takes the
                // context.
                return new DetourDetailsListPresenter(navuiContext);
            case DETOUR_ROUTE_SELECT_FOOTER:
                return new DetourRTSFooterPresenter();
            case DETOUR_ROUTE_SELECT_HEADER:
                return new DetourRTSHeaderPresenter();
            case DETOUR_STARTING_FOOTER:
                return new DetourStartingFooterPresenter();
            // From here to the default branch, every presenter is built with no arguments.
            case RECALC_ON_CALL_TEXT:
                return new RecalcOnCallTextPresenter();
            case PREFETCH:
                return new MapPrefetchPresenter();
            case NO_GPS_TIME_OUT:
                return new NoGpsTimeOutPresenter();
            case BACKGROUND_HANDLE:
                return new BackGroundPresenter();
            case TBT_TOOLTIPS:
                return new TBTTooltipsPresenter();
            case RTS_TOOLTIPS:
                return new RTSTooltipsPresenter();
            case CURRENT_SPEED:
                return new CurrentSpeedPresenter();
            // Any WidgetID constant not listed above yields null rather than an exception, so
            // callers must null-check the result before calling methods on it.
            default:
                return null;
        }
    }
}
