/*
 * Hosts the navigation screen by inflating one layout into itself, looking up each widget in that
 * layout by view ID and keeping it in a field, and letting callers fetch a widget through
 * getWidget by WidgetID, which returns null for IDs it does not map. Every constructor runs
 * initView, so all lookups are finished before any other method can be called. Three retry and
 * error widgets are created in code instead of being looked up. Listeners registered here receive
 * a CONFIGURATION_CHANGED event whenever the view's configuration changes, and the controller is
 * only stored for getController.
 */
package com.evridor.navigation.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.NavigationController;
import com.evridor.navigation.widget.event.EventListener;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.alert.AlertWidget;
import com.evridor.navigation.widget.view.arrivalheader.ArrivalHeaderWidget;
import com.evridor.navigation.widget.view.currentroad.CurrentRoadWidget;
import com.evridor.navigation.widget.view.currentspeed.CurrentSpeedWidget;
import com.evridor.navigation.widget.view.detourretry.DetourRetryWidget;
import com.evridor.navigation.widget.view.errorhandle.ErrorHandleWidget;
import com.evridor.navigation.widget.view.footer.arrival.ArrivalFooterWidget;
import com.evridor.navigation.widget.view.footer.nav2.NavFooterWidget2;
import com.evridor.navigation.widget.view.footer.navloading.NavLoadingFooterWidget1;
import com.evridor.navigation.widget.view.footer.planroute2.PlanRouteFooterWidget;
import com.evridor.navigation.widget.view.footer.request.RequestFooterWidget1;
import com.evridor.navigation.widget.view.footer.rts.detour2.DetourRTSFooterWidget;
import com.evridor.navigation.widget.view.footer.rts2.RouteSelectionFooterWidget;
import com.evridor.navigation.widget.view.footer.startingnav.StartingNavFooterWidget1;
import com.evridor.navigation.widget.view.footer.startingnav.detour.DetourStartingFooterWidget1;
import com.evridor.navigation.widget.view.laneguidance.LaneGuidanceWidget;
import com.evridor.navigation.widget.view.map.BubbleLayerWidget;
import com.evridor.navigation.widget.view.minimap.locateme.LocateMeMiniMapWidget;
import com.evridor.navigation.widget.view.minimap.nav.NavMiniMapWidget;
import com.evridor.navigation.widget.view.minimap.overview.OverviewMiniMapWidget;
import com.evridor.navigation.widget.view.minimap.ped.PedMiniMapWidget;
import com.evridor.navigation.widget.view.minimap.rts.RTSMiniMapWidget;
import com.evridor.navigation.widget.view.minimap.unlocked.UnlockedMiniMapWidget;
import com.evridor.navigation.widget.view.navigationlist2.NavigationListWidget2;
import com.evridor.navigation.widget.view.navretry.NavRetryWidget;
import com.evridor.navigation.widget.view.nextmaneuver.NextManeuverWidget2;
import com.evridor.navigation.widget.view.nogps.NoGpsWidget;
import com.evridor.navigation.widget.view.pedrecalc.PedRecalcWidget;
import com.evridor.navigation.widget.view.recalconcall.RecalcOnCallTextWidget;
import com.evridor.navigation.widget.view.routedetailslist.RouteDetailsListWidget2;
import com.evridor.navigation.widget.view.routedetailslist.detour.DetourDetailsListWidget2;
import com.evridor.navigation.widget.view.routeselectheader.RouteSelectionTableHeaderWidget;
import com.evridor.navigation.widget.view.routeselectheader.detour.DetourRTSTableHeaderWidget;
import com.evridor.navigation.widget.view.sar.SARWidget;
import com.evridor.navigation.widget.view.speedlimits.SpeedLimitsWidget;
import com.evridor.navigation.widget.view.stackedmaneuver.StackedManeuverWidget;
import com.evridor.navigation.widget.view.tooltips.RTSTooltipsWidget;
import com.evridor.navigation.widget.view.tooltips.TBTTooltipsWidget;
import com.evridor.navigation.widget.view.tovheader.TripOverviewHeaderWidget1;
import com.evridor.navigation.widget.view.tovheader.pedestrian.PedestrianTripOverviewHeaderWidget1;
import com.evridor.navigation.widget.view.uncertainmapheader.UncertainMapHeaderWidget;

import java.util.ArrayList;
import java.util.List;

public class NavWidgetContainer extends FrameLayout {

  /**
   * Each widget field is assigned once in initView and never reassigned; a field holds null if its
   * ID is absent from the inflated layout, since findViewById returns null then, and a cast to the
   * wrong class fails with ClassCastException during construction.
   */
  private NextManeuverWidget2 nextManeuverWidget;

  private AlertWidget alertWidget;

  private RouteSelectionTableHeaderWidget routeSelectionTableHeaderWidget;
  /**
   * Found under the same view ID as planRouteDetailsListWidget, but searched only inside
   * routeSelectionFooterWidget, so the two fields can hold different list instances.
   */
  private RouteDetailsListWidget2 routeSelectRouteDetailsListWidget;
  private RouteSelectionFooterWidget routeSelectionFooterWidget;

  private UncertainMapHeaderWidget uncertainMapHeaderWidget;

  private SARWidget sarWidget;
  private SpeedLimitsWidget speedLimitsWidget;
  private RecalcOnCallTextWidget recalcOnCallTextWidget;
  private LaneGuidanceWidget laneGuidanceWidget;
  private NoGpsWidget noGpsWidget;
  private PedRecalcWidget pedRecalcWidget;

  private RequestFooterWidget1 requestFooterWidget;

  private NavFooterWidget2 navFooterWidget;

  private NavLoadingFooterWidget1 navLoadingFooterWidget;

  /**
   * These three are constructed directly from the context in initView rather than found in the
   * inflated layout.
   */
  private NavRetryWidget navRetryWidget;
  private DetourRetryWidget detourRetryWidget;
  private ErrorHandleWidget errorHandleWidget;

  private StartingNavFooterWidget1 startingNavFooterWidget;

  private NavMiniMapWidget navMiniMapWidget;
  private LocateMeMiniMapWidget locateMeMiniMapWidget;
  private UnlockedMiniMapWidget unlockedMiniMapWidget;
  private PedMiniMapWidget pedMiniMapWidget;

  private StackedManeuverWidget stackedManeuverWidget;
  private CurrentRoadWidget currentRoadWidget;
  private CurrentSpeedWidget currentSpeedWidget;

  private BubbleLayerWidget bubbleLayerWidget;

  private TripOverviewHeaderWidget1 tripOverviewHeaderWidget;
  private PedestrianTripOverviewHeaderWidget1 pedestrianTripOverviewHeaderWidget;

  /**
   * Typed only as the Widget interface, so the layout may put any view class implementing Widget
   * under the menu ID.
   */
  private Widget overflowMenuWidget;

  private NavigationListWidget2 navigationListWidget;

  private ArrivalFooterWidget arrivalFooterWidget;

  private ArrivalHeaderWidget arrivalHeaderWidget;

  private RTSMiniMapWidget rtsMiniMapWidget;
  private OverviewMiniMapWidget overviewMiniMapWidget;

  private PlanRouteFooterWidget planRouteFooterWidget;
  private RouteDetailsListWidget2 planRouteDetailsListWidget;

  private DetourRTSFooterWidget detourRTSFooterWidget;
  private DetourRTSTableHeaderWidget detourRTSTableHeaderWidget;
  private DetourDetailsListWidget2 detourDetailsListWidget;
  private DetourStartingFooterWidget1 detourStartingFooterWidget;

  private RTSTooltipsWidget rtsTooltipsWidget;
  private TBTTooltipsWidget tbtTooltipsWidget;

  /**
   * Kept in registration order and may hold duplicates; onConfigurationChanged notifies each entry
   * once per occurrence.
   */
  private final List<EventListener> eventListeners = new ArrayList<EventListener>();

  /**
   * Null until setController is called; nothing in this class reads it except getController.
   */
  private NavigationController controller;
  /**
   * Each constructor passes its arguments to FrameLayout and then builds the child widgets through
   * initView.
   */
  public NavWidgetContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public NavWidgetContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  public NavWidgetContainer(Context context) {
    super(context);
    initView();
  }

  /**
   * Inflates the navigation layout, adds it as a full-size child, and caches every widget
   * reference; it must run before getWidget is used, which every constructor guarantees.
   */
  private void initView() {
    // Inflating with a null root means the layout_ attributes on the layout's root element are not
    // applied, which is why addView below supplies MATCH_PARENT for both dimensions.
    View navigationContainer = LayoutInflater.from(getContext()).inflate(
        R.layout.com_evridor_navui_navigation_view, null);
    addView(navigationContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT));

    // Lookups search the inflated subtree directly, which works whether or not it has been
    // attached to a window yet.
    nextManeuverWidget = (NextManeuverWidget2) navigationContainer
        .findViewById(R.id.com_evridor_navui_nextmaneuver);

    routeSelectionTableHeaderWidget = (RouteSelectionTableHeaderWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_routeselectheader);

    uncertainMapHeaderWidget = (UncertainMapHeaderWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_uncertainmapheader);

    sarWidget = (SARWidget) navigationContainer.findViewById(R.id.com_evridor_navui_sar);

    routeSelectionFooterWidget = (RouteSelectionFooterWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_rtsfooter);

    laneGuidanceWidget = (LaneGuidanceWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_laneguidance);

    speedLimitsWidget = (SpeedLimitsWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_speedlimits);

    noGpsWidget = (NoGpsWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_nogps);

    pedRecalcWidget = (PedRecalcWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_pedrecalc);

    alertWidget = (AlertWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_alert);

    navMiniMapWidget = (NavMiniMapWidget) navigationContainer
            .findViewById(R.id.com_evridor_navui_minimap_nav);

    locateMeMiniMapWidget = (LocateMeMiniMapWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_minimap_locateme);

    unlockedMiniMapWidget = (UnlockedMiniMapWidget) navigationContainer
            .findViewById(R.id.com_evridor_navui_minimap_unlocked);

    pedMiniMapWidget = (PedMiniMapWidget) navigationContainer
            .findViewById(R.id.com_evridor_navui_minimap_ped);

    currentRoadWidget = (CurrentRoadWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_currentroad);


    // Built in code with this view's context and not added to any view hierarchy by this method,
    // unlike the widgets looked up from the layout.
    navRetryWidget = new NavRetryWidget(getContext());
    detourRetryWidget = new DetourRetryWidget(getContext());
    errorHandleWidget = new ErrorHandleWidget(getContext());

    requestFooterWidget = (RequestFooterWidget1) navigationContainer
        .findViewById(R.id.com_evridor_navui_requestfooter);

    navFooterWidget = (NavFooterWidget2) navigationContainer
        .findViewById(R.id.com_evridor_navui_navfooter);

    navLoadingFooterWidget = (NavLoadingFooterWidget1) navigationContainer
        .findViewById(R.id.com_evridor_navui_recalculatingfooter);

    stackedManeuverWidget = (StackedManeuverWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_stackedmaneuver);

    tripOverviewHeaderWidget = (TripOverviewHeaderWidget1) navigationContainer
        .findViewById(R.id.com_evridor_navui_tripoverviewheader);

    pedestrianTripOverviewHeaderWidget = (PedestrianTripOverviewHeaderWidget1) navigationContainer
            .findViewById(R.id.com_evridor_navui_pedestrian_tripoverviewheader);


    bubbleLayerWidget = (BubbleLayerWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_bubblelayer);

    overflowMenuWidget = (Widget) navigationContainer
        .findViewById(R.id.com_evridor_navui_menu);

    startingNavFooterWidget = (StartingNavFooterWidget1) navigationContainer
        .findViewById(R.id.com_evridor_navui_startingnavfooter);

    // Must follow the assignment of routeSelectionFooterWidget above; searching inside that footer
    // rather than the whole layout picks the route-details list belonging to route selection, and
    // a null footer here would throw NullPointerException.
    routeSelectRouteDetailsListWidget = (RouteDetailsListWidget2) routeSelectionFooterWidget
        .findViewById(R.id.com_evridor_navui_widget_routedetailslist);

    navigationListWidget = (NavigationListWidget2) navigationContainer
        .findViewById(R.id.com_evridor_navui_widget_navigationlist);

    arrivalFooterWidget = (ArrivalFooterWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_arrivalfooter);

    arrivalHeaderWidget = (ArrivalHeaderWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_arrivalheader);

    rtsMiniMapWidget = (RTSMiniMapWidget) navigationContainer
            .findViewById(R.id.com_evridor_navui_minimap_rts);

    overviewMiniMapWidget = (OverviewMiniMapWidget) navigationContainer
            .findViewById(R.id.com_evridor_navui_minimap_overview);

    planRouteFooterWidget = (PlanRouteFooterWidget) navigationContainer
            .findViewById(R.id.com_evridor_navui_planroutefooter);

    // Same ID as the route-selection list, scoped to planRouteFooterWidget so it resolves to the
    // copy inside the plan-route footer; it depends on the lookup just above having found that
    // footer.
    planRouteDetailsListWidget = (RouteDetailsListWidget2) planRouteFooterWidget
            .findViewById(R.id.com_evridor_navui_widget_routedetailslist);

    detourRTSFooterWidget = (DetourRTSFooterWidget) navigationContainer
            .findViewById(R.id.com_evridor_navui_detourrtsfooter);
    detourRTSTableHeaderWidget = (DetourRTSTableHeaderWidget) navigationContainer
            .findViewById(R.id.com_evridor_navui_detourrtsheader);
    // The detour list has its own ID and is searched across the whole layout, not inside the
    // detour footer.
    detourDetailsListWidget = (DetourDetailsListWidget2) navigationContainer
            .findViewById(R.id.com_evridor_navui_widget_detour_routedetailslist);
    detourStartingFooterWidget = (DetourStartingFooterWidget1) navigationContainer
            .findViewById(R.id.com_evridor_navui_detourstartingfooter);

    recalcOnCallTextWidget = (RecalcOnCallTextWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_recalc_on_call);

    currentSpeedWidget = (CurrentSpeedWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_currentspeed);

    rtsTooltipsWidget = (RTSTooltipsWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_rts_tooltips);

    tbtTooltipsWidget = (TBTTooltipsWidget) navigationContainer
        .findViewById(R.id.com_evridor_navui_tbt_tooltips);
  }

  /**
   * Returns null until setController has been called.
   */
  public NavigationController getController() {
    return controller;
  }

  /**
   * Maps each WidgetID to its cached field with a switch, so the result may be null either for an
   * unmapped ID or for a widget missing from the layout; passing a null id throws
   * NullPointerException, as any switch on a null enum does. For example, ROUTE_DETAILS_LIST
   * returns the list inside the route-selection footer, while PLAN_ROUTE_DETAILS_LIST returns the
   * one inside the plan-route footer.
   */
  public Widget getWidget(WidgetID id) {
    switch (id) {
      case REQUEST_FOOTER:
        return requestFooterWidget;
      case STARTINGNAV_FOOTER:
        return startingNavFooterWidget;
      case ROUTE_SELECT_FOOTER:
        return routeSelectionFooterWidget;
      case NEXT_MANEUVER:
        return nextManeuverWidget;
      case ROUTE_SELECT_HEADER:
        return routeSelectionTableHeaderWidget;
      case UNCERTAINMAP_HEADER:
        return uncertainMapHeaderWidget;
      case NAV_FOOTER:
        return navFooterWidget;
      case NAV_LOADING_FOOTER:
        return navLoadingFooterWidget;
      case OVERFLOW_MENU:
        return overflowMenuWidget;
      case CURRENTROAD:
        return currentRoadWidget;

      // These three return the instances created in code in initView.
      case NAV_RETRY:
        return navRetryWidget;
      case DETOUR_RETRY:
        return detourRetryWidget;
      case ERROR_HANDLE:
        return errorHandleWidget;

      case STACKED_MANEUVER:
        return stackedManeuverWidget;
      case MINI_MAP_NAV:
        return navMiniMapWidget;
      case MINI_MAP_LOCATEME:
        return locateMeMiniMapWidget;
      case MINI_MAP_UNLOCKED:
        return unlockedMiniMapWidget;
      case MINI_MAP_PED:
        return pedMiniMapWidget;
      case TRIP_OVERVIEW_HEADER:
        return tripOverviewHeaderWidget;
      case PEDESTRIAN_TRIP_OVERVIEW_HEADER:
        return pedestrianTripOverviewHeaderWidget;
      // MAP is answered with the bubble layer widget.
      case MAP:
        return bubbleLayerWidget;
      case ROUTE_DETAILS_LIST:
        return routeSelectRouteDetailsListWidget;
      case NAVIGATION_LIST:
        return navigationListWidget;

      case SAR:
        return sarWidget;
      case LANE_GUIDANCE:
        return laneGuidanceWidget;
      case SPEED_LIMITS:
        return speedLimitsWidget;
      case NO_GPS:
        return noGpsWidget;
      case PED_RECALC:
        return pedRecalcWidget;
      case ALERT:
        return alertWidget;
      case ARRIVAL_FOOTER:
        return arrivalFooterWidget;
      case ARRIVAL_HEADER:
        return arrivalHeaderWidget;
      case MINI_MAP_RTS:
        return rtsMiniMapWidget;
      case MINI_MAP_OVERVIEW:
        return overviewMiniMapWidget;
      case PLAN_ROUTE_FOOTER:
        return planRouteFooterWidget;
      case PLAN_ROUTE_DETAILS_LIST:
        return planRouteDetailsListWidget;
      case DETOUR_ROUTE_DETAILS_LIST:
        return detourDetailsListWidget;
      case DETOUR_ROUTE_SELECT_FOOTER:
        return detourRTSFooterWidget;
      case DETOUR_ROUTE_SELECT_HEADER:
        return detourRTSTableHeaderWidget;
      case DETOUR_STARTING_FOOTER:
        return detourStartingFooterWidget;
      case RECALC_ON_CALL_TEXT:
        return recalcOnCallTextWidget;
      case CURRENT_SPEED:
        return currentSpeedWidget;
      case RTS_TOOLTIPS:
        return rtsTooltipsWidget;
      case TBT_TOOLTIPS:
        return tbtTooltipsWidget;
      // Any WidgetID constant without a case above ends up here.
      default:
        return null;
    }
  }

  /**
   * Lets FrameLayout handle the change first, then tells every registered listener in registration
   * order; a listener that registers or unregisters from inside notifyEvent would make this
   * for-each loop over the ArrayList throw ConcurrentModificationException.
   */
  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    for (EventListener listener : eventListeners) {
      // A fresh event is built for each listener, with this container as the source and null as
      // the third argument.
      PresenterEvent event = new PresenterEvent(EventID.CONFIGURATION_CHANGED, this, null);
      listener.notifyEvent(event);
    }
  }

  /**
   * Appends without checking for null or duplicates, so a listener added twice is notified twice
   * per configuration change.
   */
  public void registerViewEventListener(EventListener eventListener) {
    eventListeners.add(eventListener);
  }

  /**
   * Overwrites any controller set earlier.
   */
  public void setController(NavigationController controller) {
    this.controller = controller;
  }

  /**
   * Removes only the first matching entry, so a listener registered twice needs two calls; a
   * listener that was never registered is ignored.
   */
  public void unregisterViewEventListener(EventListener eventListener) {
    eventListeners.remove(eventListener);
  }
}
