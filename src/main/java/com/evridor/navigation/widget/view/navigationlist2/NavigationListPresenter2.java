/*
 * Drives a maneuver list view from navigation updates: while active it listens for navigation and
 * session callbacks, tracks a startup state from maneuver types and a selected maneuver index, and
 * pushes road names, remaining distance and maneuver lists to the view. setWidget must bind the
 * view before activation or any update callback, since those paths call the view directly.
 * Listeners are added in onActivate and removed in onDeactivate.
 */
package com.evridor.navigation.widget.view.navigationlist2;

import com.evridor.common.LTKException;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.ManeuverList;
import com.evridor.common.route.RouteInformation;
import evridor.sdk.StringUtil2;
import com.evridor.navigation.NavUtils;
import com.evridor.navigation.event.listeners.NavigationUpdateListener;
import com.evridor.navigation.event.listeners.SessionListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class NavigationListPresenter2
  extends PresenterBase
  implements NavigationUpdateListener, SessionListener
{
  private NavigationListView view;
  private boolean onRoute;
  /**
   * Stays Unknown until the first non-null maneuver type; while Unknown, road names are stored but
   * not shown.
   */
  private StartupStatus startupStatus = StartupStatus.Unknown;
  /**
   * -1 means no maneuver is selected; a flipper event sets it, while back or minimap taps and
   * route resets return it to -1.
   */
  public int maneuverIndex = -1;
  private String currentRoadName;
  private String currentRoadNameSecondary;
  private String nextRoadName;
  
  public NavigationListPresenter2(NavuiContext paramNavuiContext)
  {
    navuiContext = paramNavuiContext;
  }
  
  /**
   * Picks one of three displays: startup names with the flag set, the off-route pedestrian form,
   * or plain names with the flag cleared. Since onRoute starts false, a pedestrian route shows the
   * off-route form until onroute() is called.
   */
  private void updateCurrentRoadName()
  {
    // During an off-route startup maneuver, fall back to the next road name when the current one is empty
    if ((startupStatus == StartupStatus.Startup) && (!navuiContext.isInRecalculating())) {
      view.onCurrentRoadNameUpdated(StringUtil2.isEmpty(currentRoadName) ? nextRoadName : currentRoadName, currentRoadNameSecondary, true);
      return;
    }
    if ((navuiContext.getRouteOptions().isPedestrian()) && (!onRoute))
    {
      view.updatePedestrianOffRoute();
      return;
    }
    view.onCurrentRoadNameUpdated(currentRoadName, currentRoadNameSecondary, false);
  }
  
  public void currentRoadName(String primaryName, String secondaryName)
  {
    currentRoadName = primaryName;
    currentRoadNameSecondary = secondaryName;
    // Names arriving before any maneuver type are only stored; maneuverType shows them once the
    // startup state is known.
    if (startupStatus == StartupStatus.Unknown) {
      return;
    }
    updateCurrentRoadName();
  }
  
  public WidgetID getWidgetID()
  {
    return WidgetID.NAVIGATION_LIST;
  }
  
  public void itemClick(int index)
  {
    getNavuiContext().getNavigation().announce(index);
  }
  
  public void maneuverExitNumber(String paramString) {}
  
  public void maneuverImageId(String paramString) {}
  
  public void maneuverPoint(Coordinates paramCoordinates) {}
  
  public void maneuverRemainingDelay(int paramInt) {}
  
  public void maneuverRemainingDistance(double meters)
  {
    // Distance is hidden during a startup maneuver unless a recalculation is running, matching the
    // road name rule.
    if ((startupStatus != StartupStatus.Startup) || (navuiContext.isInRecalculating())) {
      view.onManeuverRemainingDistanceUpdated(meters);
    }
  }
  
  public void maneuverRemainingTime(int paramInt) {}
  
  public void maneuverType(String type)
  {
    // A null type keeps the previous state. The first non-null type ends Unknown and shows any
    // road name already stored.
    if (type != null)
    {
      startupStatus = NavUtils.isOffRouteStartupManeuver(type) ? StartupStatus.Startup : StartupStatus.NoneStartup;
      if ((currentRoadName != null) || (nextRoadName != null)) {
        updateCurrentRoadName();
      }
    }
  }
  
  public void nextRoadName(String primaryName, String secondaryName)
  {
    // Only the primary name is kept and nothing reaches the view here; it serves as the fallback
    // in the next startup road name update.
    nextRoadName = primaryName;
  }
  
  public void notifyEvent(PresenterEvent event)
  {
    switch (event.getEventID())
    {
    // These taps clear the selection and redraw the list the view already holds, with no route
    // lookup.
    case BACK_PRESSED: 
    case TAP_MINIMAP: 
    case TAP_OVERVIEW_MINIMAP: 
      maneuverIndex = -1;
      view.onManeuverListUpdated(view.getCurrentManeuverList(), maneuverIndex);
      break;
    case RECALC_RECEIVED: 
    case ROUTE_RECEIVED: 
      resetManueverList();
      return;
    // Data must hold the maneuver list at index 0 and an Integer index at 1; for example {list, 3}
    // selects maneuver 3. Null or shorter data is ignored.
    case NEXT_MANEUVER_FLIPPER: 
      if ((event.getData() != null) && (event.getData().length > 1))
      {
        maneuverIndex = ((Integer)event.getData()[1]).intValue();
        view.onManeuverListUpdated((ManeuverList)event.getData()[0], maneuverIndex);
        return;
      }
      break;
    default: 
      return;
    }
  }
  
  void notifyScrolledToTopEdge(boolean atTopEdge)
  {
    sendEvent(EventID.CONTENT_SCROLLED_TO_TOP, new Object[] { Boolean.valueOf(atTopEdge) });
  }
  
  public void offroute()
  {
    onRoute = false;
  }
  
  protected void onActivate(NavuiContext context)
  {
    context.getNavigation().addNavigationUpdateListener(this);
    context.getNavigation().addSessionListener(this);
    view.show();
  }
  
  protected void onDeactivate()
  {
    navuiContext.getNavigation().removeNavigationUpdateListener(this);
    navuiContext.getNavigation().removeSessionListener(this);
    view.hide();
  }
  
  public void onroute()
  {
    onRoute = true;
  }
  
  public void positionUpdated(Coordinates paramCoordinates, double paramDouble, int paramInt) {}
  
  /**
   * The index is reset even with no context or active route; the view is redrawn only when an
   * active route exists.
   */
  public void resetManueverList()
  {
    maneuverIndex = -1;
    if ((getNavuiContext() != null) && (getNavuiContext().getActiveRoute() != null)) {
      view.onManeuverListUpdated(getNavuiContext().getActiveRoute().getManeuverList(), maneuverIndex);
    }
  }
  
  public void routeError(LTKException paramLTKException) {}
  
  public void routeFinish() {}
  
  public void routeProgress(int paramInt) {}
  
  public void routeReceived(int type, RouteInformation[] routes)
  {
    // Type 1 shows the first received route keeping the current index; type 3 resets from the
    // active route, not from the received array.
    if ((type == 1) && (routes != null) && (routes.length > 0)) {
      updateManeuverList(routes[0].getManeuverList());
    }
    if ((type == 3) && (routes != null) && (routes.length > 0)) {
      resetManueverList();
    }
  }
  
  public void routeRequested(int paramInt) {}
  
  public void routeUpdating() {}
  
  public void setWidget(Widget widget)
  {
    view = ((NavigationListView)widget);
    view.setNavigationListPresenter(this);
  }
  
  public void stackTurnImageTTF(String paramString) {}
  
  public void tripRemainingDelay(int paramInt) {}
  
  public void tripRemainingDistance(double paramDouble) {}
  
  public void tripRemainingTime(int paramInt) {}
  
  public void updateManeuverList(ManeuverList maneuverList)
  {
    view.onManeuverListUpdated(maneuverList, maneuverIndex);
  }
  
  static abstract interface NavigationListView
    extends Widget
  {
    public abstract void onManeuverRemainingDistanceUpdated(double paramDouble);
    
    public abstract void onCurrentRoadNameUpdated(String paramString1, String paramString2, boolean paramBoolean);
    
    public abstract void updateNextRoadName(String paramString1, String paramString2);
    
    public abstract void setNavigationListPresenter(NavigationListPresenter2 paramNavigationListPresenter2);
    
    public abstract void onManeuverListUpdated(ManeuverList paramManeuverList, int paramInt);
    
    public abstract void updatePedestrianOffRoute();
    
    public abstract ManeuverList getCurrentManeuverList();
  }
  
  private static enum StartupStatus
  {
    Unknown,  Startup,  NoneStartup;
    
    private StartupStatus() {}
  }
}
