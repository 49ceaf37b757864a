/*
 * Predicts upcoming positions along the route for each GPS fix. process first passes the fix to a
 * LocationBuffer and reads back a speed and acceleration sample. It then builds a MatchedPosition
 * from the navigation state and stores it as the trip start. When RouteMath.isBeyondLimit holds
 * and the route has a step for the current maneuver, it walks forward in fixed time steps. The
 * points it collects are stored as the trip waypoints. Otherwise the state is flagged running and
 * an empty list is stored.
 */
package evridor.sdk;

import tellanex.SegmentLogger;
import com.jalnetec.nb.navigation.internal.LocationState;
import com.jalnetec.nb.data.TripPoints;
import com.jalnetec.nb.data.MatchedPosition;
import com.jalnetec.nb.navigation.internal.NavDataProvider;
import com.jalnetec.nb.navigation.internal.NavigationContext;
import com.jalnetec.nb.navigation.internal.NavigationRoute;
import com.jalnetec.nb.navigation.internal.NavigationState;

import java.util.Vector;

public class PositionExtrapolator extends BaseProcessor
{
   private static final String LOG_PREFIX = "[EXTRAPP] ";
   /**
    * Steps per second: rate 5 gives a 200 ms step; integer division makes rate 3 give 333 ms. The
    * constructor replaces these defaults from config.
    */
   private int rate = 5;
   /**
    * Upper bound in ms for the prediction window; it is replaced by config.getUpdateTimeout() in
    * the constructor.
    */
   private long maxDuration = 3000L;
   /**
    * Latest speed and acceleration pair. It is never null after updateSpeedEstimate, which falls
    * back to zero for both.
    */
   private SpeedSample speedEstimate;
   /**
    * Receives every fix and hands back the SpeedSample; recreating it drops all earlier fixes.
    */
   private ResultCallback8 speedBuffer;
   private RouteMath math;
   /**
    * Passed to isBeyondLimit. process overwrites it on every fix, using Double.MAX_VALUE when GPS
    * is disabled in config.
    */
   private double loopDistance;
   /**
    * Also passed to isBeyondLimit; the 1000 ms set by the constructor is at once overwritten by
    * loadSettings.
    */
   private long retryDelay;

   public PositionExtrapolator(NavDataProvider navDataProvider)
   {
      super(navDataProvider);
      this.math = new RouteMath();
      this.loopDistance = 5.0D;
      this.retryDelay = 1000L;
      // Reads the inherited config and builds the first speed buffer, so process can run right
      // after construction.
      loadSettings();
   }

   private void loadSettings()
   {
      // rate must be positive, because process divides 1000 by it to get the step length.
      this.rate = config.getStopCount();
      this.maxDuration = config.getUpdateTimeout();
      this.loopDistance = config.getLoopDistance();
      this.retryDelay = config.getRetryDelay();
      createSpeedBuffer();
   }

   private void createSpeedBuffer()
   {
      this.speedBuffer = new LocationBuffer();
   }

   @Override
   public void reset()
   {
      // a new trip starts from an empty speed history; provider and config stay for its fixes
      createSpeedBuffer();
   }

   @Override
   public void onStatusChanged(int status)
   {
   }

   @Override
   public void process(GpsLocation location, NavigationContext context, ItemListener navStateListener)
   {
      // loopDistance is refreshed here on each fix, so isBeyondLimit always sees the current GPS
      // setting.
      super.process(location, context, navStateListener);
      this.loopDistance = (config.isGpsEnabled() ? config.getLoopDistance() : 1.7976931348623157E+308D);
      TripPoints trip = context.getTripPoints();
      // Feeding before reading lets the sample read back below account for this fix.
      feedLocation(location, context);
      updateSpeedEstimate(context);
      if (FeatureFlags.navTraceEnabled)
         SegmentLogger.logExtrapolationSpeed(this.speedEstimate.getSpeed(), this.speedEstimate.getAcceleration());
      NavigationRoute route = (NavigationRoute)context.getRoute();
      NavigationState state = (NavigationState)context.getNavigationState();
      // The state's accuracy value is carried in the altitude slot of the start point and of each
      // predicted point.
      double strength = state.getAccuracy();
      long timereceived = System.currentTimeMillis();
      MatchedPosition position = new MatchedPosition(state.getAdjustedLatitude(), state.getAdjustedLongitude());
      position.setHeading(state.getHeading());
      position.setSpeed(this.speedEstimate.getSpeed());
      position.setAltitude(strength);
      position.setTimestamp(timereceived);
      position.setOnRoute(state.isAvailable());
      position.setLastUpdate((int)location.getTime());
      // Maneuver and segment are set only when the state is available; otherwise they keep
      // MatchedPosition's defaults.
      if (state.isAvailable())
      {
         LocationState ls = state.getLocationState();
         position.setManeuver(ls.getManeuverIndex());
         position.setSegment(ls.getSegmentIndex());
      }
      // The start point is stored before the early return below, so it is refreshed even when no
      // prediction is made.
      trip.setStart(position);
      // State flag 8 ends processing at once: running is set and any earlier waypoints are
      // cleared.
      if (state.getFlags() == 8)
      {
         ((NavigationState)context.getNavigationState()).setRunning(true);
         if (trip.getWaypoints() != null)
            trip.setWaypoints(null);
         return;
      }
      if (isLoggingEnabled())
         logInfo("Current Stop extrapolation:" + state.isRunning());
      int curManeuver = state.getLocationState().getManeuverIndex();
      // The step is looked up by the position's maneuver, while curManeuver comes straight from
      // the location state.
      RouteInfo2 information = route.getStep(position.getManeuver());
      // Capacity 30 covers the usual case. For example, 3000 ms of maxDuration at 200 ms steps
      // yields at most 14 points.
      Vector extrapolatedPoints = new Vector(30);
      if ((this.math.isBeyondLimit(state.isAvailable(), this.speedEstimate, this.loopDistance, this.retryDelay)) && (information != null))
      {
         if ((state.isRunning()) && (FeatureFlags.navTraceEnabled))
            SegmentLogger.logExtrapolationStatus(false, (byte)0);
         state.setRunning(false);
         // A negative speed produces no points, but an empty list is still stored as the
         // waypoints.
         if (this.speedEstimate.getSpeed() >= 0.0D)
         {
            this.speedEstimate.getSpeed();
            long stepSize = 1000 / this.rate;
            // delta is the total distance from the start after i steps, recomputed from speed and
            // acceleration each time rather than summed.
            double delta = this.math.distanceTravelled(this.speedEstimate.getSpeed(), this.speedEstimate.getAcceleration(), 1 * stepSize / 1000.0D);
            double speed = this.math.speedAfter(this.speedEstimate.getSpeed(), this.speedEstimate.getAcceleration(), 1 * stepSize / 1000.0D);
            int i = 1;
            double lastDelta = 0.0D;
            // Move the position forward one step at a time until it stops advancing or maxDuration is reached
            while (delta > lastDelta)
            {
               // With maxDuration 3000 and 200 ms steps, step 15 (3000 ms) is the first one
               // refused.
               if (i * stepSize >= this.maxDuration)
                  break;
               // Only the increment since the previous step is applied, because each new position
               // starts from the last predicted one.
               double gap = delta - lastDelta;
               lastDelta = delta;
               if (config.isExactCoords())
                  position = this.math.pointAtDistanceAcrossSegments(position, gap, route);
               else
                  position = this.math.pointAtDistance(position, gap, information, curManeuver);
               // Null means no further point could be placed; the points gathered so far are kept.
               if (position == null)
                  break;
               // The Vector holds this same object, so the setters that follow still change the
               // stored entry.
               extrapolatedPoints.addElement(position);
               position.setOnRoute(state.isAvailable());
               position.setSpeed(speed);
               position.setTimestamp(timereceived + i * stepSize);
               position.setLastUpdate((int)location.getTime());
               ++i;
               // Recomputed for the next step. If it does not exceed lastDelta, the loop ends, so
               // a stalled prediction adds no more points.
               delta = this.math.distanceTravelled(this.speedEstimate.getSpeed(), this.speedEstimate.getAcceleration(), i * stepSize / 1000.0D);
               speed = this.math.speedAfter(this.speedEstimate.getSpeed(), this.speedEstimate.getAcceleration(), i * stepSize / 1000.0D);
               position.setAltitude(strength + delta);
            }
         }
      }
      else
      {
         if (FeatureFlags.navTraceEnabled)
         {
            if (state.isAvailable())
               SegmentLogger.logExtrapolationStatus(true, (byte)1);
            else
               SegmentLogger.logExtrapolationStatus(true, (byte)2);
         }
         state.setRunning(true);
      }
      if (isLoggingEnabled())
         logInfo("New Stop extrapolation:" + state.isRunning());
      // Waypoints are replaced on every call that passes the flag check; the list is empty when
      // nothing was predicted.
      trip.setWaypoints(extrapolatedPoints);
      if (isLoggingEnabled())
         logInfo("End extrapolate process");
   }

   private void updateSpeedEstimate(NavigationContext context)
   {
      // A missing sample is treated as standing still, so later reads of speedEstimate never meet
      // null.
      SpeedSample pos = this.speedBuffer.getResponse();
      if (pos == null)
         this.speedEstimate = new SpeedSample(0.0D, 0.0D);
      else
         this.speedEstimate = pos;
   }

   private void feedLocation(GpsLocation location, NavigationContext context)
   {
      this.speedBuffer.onResponse(location, context.getNavigationState().isAvailable());
   }

   private boolean isLoggingEnabled() {
	   return DebugLog.enabled;
   }
   
   private void logInfo(Object o) {
	   DebugLog.logUiInfo(LOG_PREFIX + o);
   }
   
   private void logError(Exception e) {
	   DebugLog.logUiError(e);
   }
   
   /**
    * Warnings go to the UI error log with the prefix; logError passes the exception without it.
    */
   private void logWarning(Object o) {
	   DebugLog.logUiError(LOG_PREFIX + o);
   }
   
   private void logVerbose(Object o) {
	   DebugLog.logUiDebug(LOG_PREFIX + o);
   }
}
