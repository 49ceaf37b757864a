/*
 * Tracks speed limit zones along the route for each GPS fix. process returns early unless the
 * route request settings contain KEY_23 and the state flag is 5 or 7. It then compares the state's
 * accuracy value, used as a distance, with each region's start, splitting regions into upcoming,
 * current and passed. Upcoming regions may raise an ahead warning through the route options' start
 * filter. Current regions pick the closest zone, test speed against its limit, set the end filter
 * when speeding, and store a SpeedLimitInfo sign in the navigation state. Passed regions get
 * onExit.
 */
package evridor.sdk;

import com.jalnetec.nb.data.ZoneProvider;
import com.jalnetec.nb.navigation.internal.NavDataProvider;
import com.jalnetec.nb.navigation.internal.NavigationContext;
import com.jalnetec.nb.navigation.internal.SpeedLimitRegion;
import com.jalnetec.nb.navigation.internal.NavigationRoute;
import com.jalnetec.nb.navigation.internal.NavigationState;

import java.util.Enumeration;
import java.util.Vector;

public class SpeedLimitProcessor extends BaseProcessor
{
   /**
    * Last sign built by getSpeedSign, reused while the data item id stays the same; reset clears
    * it.
    */
   private SpeedLimitInfo warning;
   /**
    * Closest current region from the previous processActiveLimits call, used to detect a change of
    * zone.
    */
   private SpeedLimitRegion limit;

   public SpeedLimitProcessor(NavDataProvider navDataProvider)
   {
      super(navDataProvider);
   }

   /**
    * Returns the region that compareSpeedLimit ranks lowest, keeping the earlier one on ties. The
    * Vector must be non-empty, since firstElement throws on an empty one.
    */
   private SpeedLimitRegion findClosest(Vector limits)
   {
      if (limits.size() == 1)
         return (SpeedLimitRegion)limits.firstElement();
      SpeedLimitRegion closest = (SpeedLimitRegion)limits.firstElement();
      for (int i = 1; i < limits.size(); ++i)
      {
         SpeedLimitRegion current = (SpeedLimitRegion)limits.elementAt(i);
         if (closest.compareSpeedLimit(current) > 0)
            closest = current;
      }
      return closest;
   }

   private SpeedLimitInfo getSpeedSign(DataItemIdentifier dataItemId, MapTileStorage db, ZoneProvider limit, boolean isOver)
   {
      // Signs are built only when config.isPreferRoads() is true; the null returned otherwise
      // means no sign.
      if (!config.isPreferRoads())
         return null;
      if ((this.warning != null) && (this.warning.getDataitemId().equals(dataItemId.getDataitemId())))
         return this.warning;
      // Loads the sign's tile and records the limit value, zone type and isOver flag in the new
      // sign.
      this.warning = new SpeedLimitInfo(dataItemId.getDataitemId(), db.loadTile(dataItemId, false), limit.getSpeedLimit(), limit.getZoneType(), isOver);
      return this.warning;
   }

   private void clearExpiredLimit(double distance, NavigationContext context)
   {
      RouteOptions3 opt = context.getRouteOptions();
      // The start filter holds the region an ahead warning was raised for. It is cleared once the
      // distance passes that region's start.
      SpeedLimitRegion current = (SpeedLimitRegion)opt.getStartFilter();
      if (current == null)
         return;
      if (distance > current.getStartPosition())
         opt.setStartFilter((ZoneProvider)null);
   }

   private void applySpeedSign(NavigationContext context, SpeedLimitInfo routeInfo)
   {
      NavigationState state = (NavigationState)context.getNavigationState();
      state.setRouteInfo(routeInfo);
      // Having no sign also clears the end filter, so a speeding marker does not outlive the sign.
      if (routeInfo == null)
      {
         state.setRouteCalculated(false);
         context.getRouteOptions().setEndFilter((ZoneProvider)null);
      }
      else
      {
         state.setRouteCalculated(true);
      }
   }

   private void maybeWarnAhead(SpeedLimitRegion limit, double distance, NavigationContext context)
   {
      if (limit == null)
         return;
      RouteOptions3 opt = context.getRouteOptions();
      // Warns only when the region starts ahead and closer than its warn-ahead distance. For
      // example, 300 ahead with warnAhead 500 warns, while 600 ahead does not.
      if ((distance > 0.0D) && (distance < limit.getWarnAhead()))
         warnAhead(limit, context, opt);
   }

   private void warnAhead(SpeedLimitRegion limit, NavigationContext context, RouteOptions3 opt)
   {
      // Only when tryPrepareEnter returns true is the warning type set from the pending count and
      // the region stored as the start filter.
      if (limit.tryPrepareEnter())
      {
         limit.setWarningType(context.getDataStore().getPendingCount());
         opt.setStartFilter(limit);
         DebugLog.logSearchInfo("Speed Limits, warning ahead for " + limit);
      }
   }

   private void processActiveLimits(Vector limitsList, NavigationContext context, GpsLocation gps)
   {
      RouteOptions3 opt = context.getRouteOptions();
      Enumeration en = limitsList.elements();
      while (en.hasMoreElements())
      {
         SpeedLimitRegion value = (SpeedLimitRegion)en.nextElement();
         // Each current region first sees the fix through onEnter. Regions of zone type unknown,
         // or already enter-active, get no ahead warning.
         value.onEnter(gps.getLatitude(), gps.getLongitude());
         if ((value.getZoneType().equalsIgnoreCase("unknown")) || (value.isEnterActive()))
            continue;
         warnAhead(value, context, opt);
      }
      SpeedLimitRegion closest = findClosest(limitsList);
      // When the closest region differs from the previous one, resetExit is called on the new
      // closest region.
      if ((this.limit != null) && (closest != this.limit))
         closest.resetExit();
      this.limit = closest;
      MapTileStorage tiles = provider.getSettings();
      DataItemIdentifier speedSignId = DataItemIdentifier.createWithDataitem((byte)5, closest.getDatasetId(), closest.getSignId());
      DataItemIdentifier speedSignHlId = DataItemIdentifier.createWithDataitem(
         (byte)5,
         closest.getDatasetId(),
         closest.getSignIdHighlighted());
      // With preferRoads on, both the normal and highlighted sign tiles must exist. If either is
      // missing, analytics record which one is absent (T means absent) and the position, and the
      // sign is cleared.
      if ((config.isPreferRoads()) && ((tiles == null) ||
         (!tiles.hasTile(speedSignId)) ||
         (!tiles.hasTile(speedSignHlId))))
      {
         if (tiles != null)
         {
            AnalyticsLogger.logMessage(
               "SpeedSign N/A?" +
                  (tiles.hasTile(speedSignId) ? "F" : "T") +
                  " " +
                  "Highlight N/A?" +
                  (tiles.hasTile(speedSignHlId) ? "F" : "T"));
            AnalyticsLogger.logMessage(gps.getLatitude() + "," + gps.getLongitude());
         }
         applySpeedSign(context, null);
         return;
      }
      NavigationState state = (NavigationState)context.getNavigationState();
      double limitVal = closest.getSpeedLimit();
      // Tolerance lowers the limit. For example, limit 50, tolerance 5 and speed 48 give speedDiff
      // 3.
      if (config.getTolerance() != 0.0F)
         limitVal -= config.getTolerance();
      double speedDiff = state.getSpeed() - limitVal;
      SpeedLimitInfo info = null;
      boolean isOver = false;
      // Over the adjusted limit with isLogEnabled, the highlighted sign is used. Exceeding it by
      // more than the speed warning level also sets isOver and, if tryPrepareExit succeeds, places
      // the region in the end filter.
      if ((speedDiff > 0.0D) && (config.isLogEnabled()))
      {
         if (speedDiff > context.getDataStore().getSpeedWarningLevel())
         {
            if (closest.tryPrepareExit())
            {
               closest.setWarningTypeHighlighted(context.getDataStore().getFailureCount());
               opt.setEndFilter(closest);
            }
            isOver = true;
            DebugLog.logSearchInfo("Speed Limits, Speeding in " + closest);
         }
         info = getSpeedSign(speedSignHlId, tiles, closest, isOver);
      }
      else
      {
         info = getSpeedSign(speedSignId, tiles, closest, isOver);
      }
      // An end filter left from a different region is dropped, keeping it tied to the current
      // closest region.
      if ((opt.getEndFilter() != null) && (!opt.getEndFilter().equals(closest)))
         opt.setEndFilter((ZoneProvider)null);
      applySpeedSign(context, info);
   }

   private void processPassedLimits(Vector limitsList, GpsLocation gps)
   {
      Enumeration en = limitsList.elements();
      while (en.hasMoreElements())
      {
         SpeedLimitRegion value = (SpeedLimitRegion)en.nextElement();
         // Passed regions only receive onExit with the fix; the sign and filters are not touched
         // here.
         value.onExit(gps.getLatitude(), gps.getLongitude());
      }
   }

   @Override
   public void reset()
   {
      // Only the cached sign is dropped; the remembered closest region stays.
      this.warning = null;
   }

   @Override
   public void process(GpsLocation location, NavigationContext context, ItemListener navStateListener)
   {
      super.process(location, context, navStateListener);
      if (!context.getRouteRequest().getSettings().contains(SettingsStore.KEY_23))
      {
         DebugLog.logSearchInfo("Speed Limit Not Enabled ");
         return;
      }
      NavigationState state = (NavigationState)context.getNavigationState();
      if ((state.getFlags() != 5) && (state.getFlags() != 7))
      {
         applySpeedSign(context, null);
         return;
      }
      NavigationRoute route = (NavigationRoute)context.getRoute();
      Vector limits = route.getSpeedLimitRegions();
      // A route without regions leaves the current sign as it is, unlike the flag check above,
      // which clears it.
      if (limits == null)
         return;
      if (limits.size() == 0)
         return;
      double dist = context.getNavigationState().getAccuracy();
      clearExpiredLimit(dist, context);
      Enumeration en = limits.elements();
      Vector aheadOf = null;
      Vector behindOf = null;
      // Sort regions into upcoming ones, ones currently driven through and passed ones
      while (en.hasMoreElements())
      {
         SpeedLimitRegion value = (SpeedLimitRegion)en.nextElement();
         // Take dist 1200 and a region of length 500. Start 1000 gives 200, a current region.
         // Start 1500 gives -300, an upcoming region 300 away. Start 500 gives 700, beyond the
         // length, so it is passed.
         double calcDist = dist - value.getStartPosition();
         if (calcDist < 0.0D)
         {
            maybeWarnAhead(value, -calcDist, context);
         }
         else if ((calcDist >= 0.0D) && (calcDist <= value.getLength()))
         {
            if (aheadOf == null)
               aheadOf = new Vector();
            aheadOf.addElement(value);
         }
         else
         {
            if (behindOf == null)
               behindOf = new Vector();
            behindOf.addElement(value);
         }
      }
      // With no current region, the sign is cleared.
      if (aheadOf != null)
         processActiveLimits(aheadOf, context, location);
      else
         applySpeedSign(context, null);
      if (behindOf != null)
         processPassedLimits(behindOf, location);
   }
}
