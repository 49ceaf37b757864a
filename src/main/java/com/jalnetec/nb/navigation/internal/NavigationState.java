/*
 * Holds one mutable navigation snapshot that other code fills through setters and reads through
 * the LocationFix getters and extra public getters. Nearly every member only stores or returns a
 * single field. The computing members read the route from the shared NavigationContext.
 * getAccuracy sums step distances up to the current maneuver, getAltitude adds travelledDistance
 * to that sum, and refresh re-derives the tunnel flag from step commands. The constructor reads
 * its starting values and a trip estimator from the context's RoutingConfig, so a context is
 * needed from the start. copyFrom pulls three values from another snapshot, and toString builds a
 * one-line debug dump of selected values.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.FormattedTextList;

import evridor.sdk.GpsLocation;
import evridor.sdk.LaneGuidance;
import evridor.sdk.LocationFix;
import evridor.sdk.ResultListFilter;
import evridor.sdk.SpeedLimitInfo;
import evridor.sdk.RouteInfo2;
import evridor.sdk.RouteInfo4;
import evridor.sdk.ContentAccessor;
import evridor.sdk.GuidanceSchedule;
import evridor.sdk.CustomDataHolder;
import evridor.sdk.ItemReference;
import evridor.sdk.RoutingConfig;
import evridor.sdk.StringUtil2;

/**
 * Holds one navigation update and exposes it through LocationFix. Many interface getters return
 * fields unrelated to their names.
 * Callers must go by the field each one returns.
 */
public class NavigationState
implements LocationFix
{
    /**
     * Supplies the RoutingConfig in the constructor and the route read by getAccuracy and refresh.
     * setSession can replace it.
     */
    private NavigationContext session;
    private FormattedTextList nextTurn;
    private FormattedTextList currentTurn;
    private ContentAccessor laneGuidance;
    private String turnImageId;
    /**
     * Corner points printed by toString; null leaves the FRUSTUM part out of the dump.
     */
    private com.jalnetec.nb.internal.data.GeoPoint[] frustum;
    /**
     * Starts as an empty GpsFix so toString can read its coordinates before setOriginalLocation is
     * ever called.
     */
    private GpsLocation originalLocation;
    private GpsLocation snappedLocation;
    /**
     * Index into the route's steps used by getAccuracy and refresh. A negative value means no
     * current maneuver: getAccuracy then returns 0 and refresh finds no step.
     */
    private int currentManeuverIndex;

    /**
     * Stays -1 until setPreviousManeuverIndex is called; nothing in this class updates it from
     * currentManeuverIndex.
     */
    private int previousManeuverIndex = -1;

    private int updateCount;

    private String currentStreet;
    private String nextStreet;
    private String destinationName;
    private String routeName;
    private String announcement;
    private ItemReference routeSummary;
    private short maneuverType;
    private double lateralOffset;

    private String turnCode;
    private boolean hasGuidance;
    private boolean sceneAligned;
    private boolean offTrack;
    private boolean newRoute;
    private boolean turnAhead;
    private boolean inTunnel;
    private boolean withinEcmShowRegion;
    private boolean mapFrameDataReady;
    private boolean sarEnabled = true;
    private LaneGuidance mapMatch;
    private long lastUpdateTime;

    private double tripRemainingDistance;

    private long gpsTime;

    private int remainingManeuvers;

    private short turnDirection;
    private short roadClass;
    private short laneInfo;

    private double heading;
    private double adjustedLatitude;
    private double adjustedLongitude;

    private int currentSegmentIndex;
    private int currentSegment;
    private int routeManeuverCount;

    private double speed;
    private boolean offRouteFlag;
    private boolean arrivedAtDestination;
    private boolean routeCalculated;

    private boolean paused;

    /**
     * Despite its name this is an int. It starts at the config's getMaxAlerts value and is read
     * and written only through getRouteIndex and setRouteIndex.
     */
    private int guidanceEnabled;
    /**
     * Built once in the constructor from RoutingConfig values; setTripState can swap in another
     * estimator.
     */
    private AverageEstimator tripState;
    private SpeedLimitInfo routeInfo;
    private ResultListFilter trafficInfo;
    private boolean recalculating;
    private boolean arrived;
    /**
     * Package-private, so classes in this package can read or replace it without going through
     * getMapView or setMapView.
     */
    GuidanceSchedule mapView;
    /**
     * Holds -999.0 until setSnapDistance is called.
     */
    private double snapDistance = -999.0;
    private double remainingDistance;
    private double prevSpeed;

    private double headingDeviation;
    private long elapsedTime;
    private boolean trafficAware;
    private double bufferedSpeed;
    private boolean recalcPending;

    private double turnDistance;

    private FormattedTextList nextManeuver;

    private String roadName;
    private double routeLatitude;
    private boolean stale;
    private int segmentCount;
    private double routeLongitude;
    private LocationState segmentRemaining;
    private boolean suppressed;
    private double turnRemainingDistance;
    private long turnRemainingTime;
    private long tripRemainingTime;
    private double travelledDistance;
    private boolean rerouting;
    private boolean announced;

    private RouteInfo2 maneuver;
    /**
     * Separate from currentManeuverIndex: getManeuverIndex and setManeuverIndex use this field,
     * starting at -1, while getAccuracy and refresh use the other one.
     */
    private int manoeuvreIndex;
    private int segmentIndex;
    private int totalSegments;

    private LocationState pendingSegment;
    private short speedLimit;

    private double latitude;
    private double longitude;

    /**
     * Volatile, so a thread polling isRunning sees a setRunning call made on another thread.
     */
    private volatile boolean running;
    private boolean simulated2;
    /**
     * The boolean behind isGuidanceEnabled and setGuidanceEnabled; the int guidanceEnabled is
     * unrelated.
     */
    private boolean guidanceEnabled2;
    private String exitName;
    /**
     * Read through isEnabled2 and written by setEnabled; isEnabled returns inTunnel instead.
     */
    private boolean enabled;
    private String signText;
    private boolean signVisible;
    /**
     * toString dereferences this whenever signVisible is true.
     */
    private CustomDataHolder signInfo;

    public NavigationState(NavigationContext session)
    {
        // Non-null from the start so toString can read coordinates before any fix is stored.
        this.originalLocation = new com.jalnetec.nb.data.GpsFix();
        this.segmentRemaining = new LocationState();
        this.pendingSegment = new LocationState();
        this.turnDirection = 0;
        this.enabled = true;
        this.manoeuvreIndex = -1;
        newRoute = false;

        // Both adjusted coordinates read -999.0 until their setters run, and toString prints them
        // as they are.
        adjustedLatitude = -999.0;
        adjustedLongitude = -999.0;
        running = true;
        simulated2 = false;
        suppressed = false;
        guidanceEnabled2 = true;
        {
            this.session = session;
            // A null session throws here, because getDataStore is called on it immediately.
            RoutingConfig routingConfig = session.getDataStore();                        
            guidanceEnabled = routingConfig.getMaxAlerts();
            // The six config values are passed by position, so their order must match the
            // AverageEstimator constructor's parameters.
            tripState = new AverageEstimator(
                    routingConfig.getDecayFactor(),
                    routingConfig.getWarmupCount(),
                    routingConfig.getBufferDistance(),
                    routingConfig.getSnapDistance(),
                    routingConfig.getPollInterval(),
                    routingConfig.getPriority());
        }
    }

    // Distance travelled from the start of the route
    @Override
    public double getAccuracy()
    {
        // A negative index returns 0 before the route is touched, so no route is needed in that
        // case.
        if (currentManeuverIndex < 0)
        {
            return 0;
        }

        double routeDistance = 0;
        // Needs a non-null route from the session; the step list is read fresh on every call.
        RouteInfo4 routeInfo = session.getRoute();
        int segmentCount = routeInfo.getSegmentCount();

        // Sums the full length of every step before the current one. The loop stops at the current
        // index or at the step count, whichever comes first. Null steps add nothing.
        for (int i = 0; i < segmentCount && currentManeuverIndex != i; i++)
        {
            RouteInfo2 maneuver = routeInfo.getStep(i);
            if (maneuver != null)
            {
                routeDistance += maneuver.getDistance();
            }
        }

        // If the index is at or past the step count, only the completed steps are summed.
        // Otherwise the part already driven on the current step is added. Example: steps of 100,
        // 200 and 300 with index 2 and 120 remaining give 100 + 200 + (300 - 120) = 480.
        if (currentManeuverIndex < segmentCount)
        {
            RouteInfo2 maneuver = routeInfo.getStep(getCurrentManeuverIndex());
            if (maneuver != null)
            {
                routeDistance += maneuver.getDistance() - segmentRemaining.getRemainingDistance();
            }
        }

        // A remaining distance larger than the step length could make the sum negative; the result
        // is clamped to 0 in that case.
        return routeDistance < 0 ? 0 : routeDistance;
    }

    @Override
    public int getCurrentManeuverIndex()
    {
        return currentManeuverIndex;
    }

    @Override
    public boolean isValid()
    {
        // Returns newRoute, which is false until setNewRoute(true) is called.
        return newRoute;
    }

    @Override
    public short getFlags()
    {
        // Returns maneuverType, set through setManeuverType.
        return maneuverType;
    }

    @Override
    public LocationState getLocationState()
    {
        // Returns segmentRemaining, the same object whose remaining distance getAccuracy
        // subtracts.
        return segmentRemaining;
    }

    @Override
    public FormattedTextList getPosition()
    {
        // Returns currentTurn, set through setCurrentTurn.
        return currentTurn;
    }

    @Override
    public String getCurrentStreet()
    {
        return currentStreet;
    }

    @Override
    public String getDescription()
    {
        // Returns roadName, set through setRoadName.
        return roadName;
    }

    @Override
    public String getDestinationName()
    {
        return destinationName;
    }

    @Override
    public String getRouteName()
    {
        return routeName;
    }

    @Override
    public GpsLocation getOriginalLocation()
    {
        return originalLocation;
    }

    @Override
    public GpsLocation getSnappedLocation()
    {
        return snappedLocation;
    }

    @Override
    public double getAdjustedLatitude()
    {
        return adjustedLatitude;
    }

    @Override
    public double getAdjustedLongitude()
    {
        return adjustedLongitude;
    }

    @Override
    public double getTurnDistance()
    {
        return turnDistance;
    }

    @Override
    public FormattedTextList getNextManeuver()
    {
        return nextManeuver;
    }

    @Override
    public String getNextStreet()
    {
        return nextStreet;
    }

    @Override
    public String getSignText()
    {
        return signText;
    }

    @Override
    public String getExitName()
    {
        return exitName;
    }

    @Override
    public long getTimestamp()
    {
        // Returns elapsedTime, set through setElapsedTime, not gpsTime.
        return elapsedTime;
    }

    @Override
    public double getTripRemainingDistance()
    {
        return tripRemainingDistance;
    }

    @Override
    public double getTravelledDistance()
    {
        return travelledDistance;
    }

    @Override
    public double getAltitude()
    {
        // Adds the stored travelledDistance to the route distance from getAccuracy, so each call
        // walks the route steps again. Example: 50 stored and 480 from getAccuracy give 530.
        return travelledDistance + getAccuracy();
    }

    @Override
    public long getTripRemainingTime()
    {
        return tripRemainingTime;
    }

    @Override
    public String getTurnImageId()
    {
        return turnImageId;
    }

    @Override
    public CustomDataHolder getSignInfo()
    {
        return signInfo;
    }

    @Override
    public LaneGuidance getMapMatch()
    {
        return mapMatch;
    }

    @Override
    public double getTurnRemainingDistance()
    {
        return turnRemainingDistance;
    }

    @Override
    public long getTurnRemainingTime()
    {
        return turnRemainingTime;
    }

    @Override
    public int getManeuverIndex()
    {
        return manoeuvreIndex;
    }

    @Override
    public boolean isOpen()
    {
        // Returns arrivedAtDestination, not the separate arrived flag behind isArrived.
        return arrivedAtDestination;
    }

    @Override
    public String getTurnCode()
    {
        return turnCode;
    }

    @Override
    public boolean isStale()
    {
        return stale;
    }

    @Override
    public RouteInfo2 getGeometry()
    {
        // Returns the single step stored through setManeuver.
        return maneuver;
    }

    @Override
    public ContentAccessor getLaneGuidance()
    {
        return laneGuidance;
    }

    @Override
    public boolean isSignVisible()
    {
        return signVisible;
    }

    @Override
    public boolean isSelected()
    {
        // Returns turnAhead, set through setTurnAhead.
        return turnAhead;
    }

    @Override
    public boolean isEnabled()
    {
        // Returns inTunnel, which setInTunnel, refresh and copyFrom write.
        return inTunnel;
    }

    @Override
    public boolean isOffTrack()
    {
        return offTrack;
    }

    @Override
    public boolean isRouteCalculated()
    {
        return routeCalculated;
    }

    @Override
    public ResultListFilter getParent()
    {
        // Returns trafficInfo, set through setTrafficInfo.
        return trafficInfo;
    }

    @Override
    public boolean isVisible()
    {
        // Returns paused, set through setPaused.
        return paused;
    }

    @Override
    public boolean isExpired()
    {
        // Returns sceneAligned, set through setSceneAligned.
        return sceneAligned;
    }

    @Override
    public boolean isRecalcPending()
    {
        return recalcPending;
    }

    @Override
    public int getLevel()
    {
        // Returns totalSegments, set through setTotalSegments.
        return totalSegments;
    }

    @Override
    public short getCode()
    {
        // Returns turnDirection, which the constructor sets to 0.
        return turnDirection;
    }

    @Override
    public boolean hasGuidance()
    {
        return hasGuidance;
    }

    @Override
    public ItemReference getRouteSummary()
    {
        return routeSummary;
    }

    public int getUpdateCount()
    {
        return updateCount;
    }

    public boolean isRunning()
    {
        return running;
    }

    public boolean isArrived()
    {
        return arrived;
    }

    public double getSnapDistance()
    {
        return snapDistance;
    }

    public int getRouteIndex()
    {
        // Returns the int guidanceEnabled field, whose starting value came from the config's
        // getMaxAlerts.
        return guidanceEnabled;
    }

    public double getRemainingDistance()
    {
        return remainingDistance;
    }

    public int getPreviousManeuverIndex()
    {
        return previousManeuverIndex;
    }

    public GuidanceSchedule getMapView()
    {
        return mapView;
    }

    public boolean isGuidanceEnabled()
    {
        return guidanceEnabled2;
    }

    public com.jalnetec.nb.internal.data.GeoPoint[] getFrustum()
    {
        return frustum;
    }

    public boolean isSimulated()
    {
        return simulated2;
    }

    public int getRouteManeuverCount()
    {
        return routeManeuverCount;
    }

    public int getCurrentSegmentIndex()
    {
        return currentSegmentIndex;
    }

    public int getCurrentSegment()
    {
        return currentSegment;
    }

    public int getSegmentCount()
    {
        return segmentCount;
    }

    public LocationState getPendingSegment()
    {
        return pendingSegment;
    }

    public int getRemainingManeuvers()
    {
        return remainingManeuvers;
    }

    public double getPrevSpeed()
    {
        return prevSpeed;
    }

    public boolean isTrafficAware()
    {
        return trafficAware;
    }

    public double getBufferedSpeed()
    {
        return bufferedSpeed;
    }

    public boolean isOffRouteFlag()
    {
        return offRouteFlag;
    }

    public FormattedTextList getNextTurn()
    {
        return nextTurn;
    }

    public double getHeadingDeviation()
    {
        return headingDeviation;
    }

    public String getAnnouncement()
    {
        return announcement;
    }

    public double getRouteLatitude()
    {
        return routeLatitude;
    }

    public double getRouteLongitude()
    {
        return routeLongitude;
    }

    public boolean isEnabled2()
    {
        return enabled;
    }

    public AverageEstimator getTripState()
    {
        return tripState;
    }

    public short getSpeedLimit2()
    {
        return speedLimit;
    }

    public short getLaneInfo()
    {
        return laneInfo;
    }

    public short getRoadClass()
    {
        return roadClass;
    }

    public int getSegmentIndex()
    {
        return segmentIndex;
    }

    public boolean isAnnounced()
    {
        return announced;
    }

    public boolean isRerouting()
    {
        return rerouting;
    }

    public double getLateralOffset()
    {
        return lateralOffset;
    }

    public long getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    public boolean isSuppressed()
    {
        return suppressed;
    }

    /** Whether the camera is inside a region where enhanced city content may be shown. */
    public boolean isWithinEcmShowRegion()
    {
        return withinEcmShowRegion;
    }

    public void setWithinEcmShowRegion(boolean withinEcmShowRegion)
    {
        this.withinEcmShowRegion = withinEcmShowRegion;
    }

    /** Whether the map frame data of the current content region is complete. */
    public boolean isMapFrameDataReady()
    {
        return mapFrameDataReady;
    }

    public void setMapFrameDataReady(boolean mapFrameDataReady)
    {
        this.mapFrameDataReady = mapFrameDataReady;
    }

    /** Whether realistic-sign images are prefetched along the route; on unless turned off. */
    public boolean isSarEnabled()
    {
        return sarEnabled;
    }

    public void setSarEnabled(boolean sarEnabled)
    {
        this.sarEnabled = sarEnabled;
    }

    public void setTripState(AverageEstimator tripState)
    {
        this.tripState = tripState;
    }

    public void setTrafficInfo(ResultListFilter navCurrentTraffic)
    {
        trafficInfo = navCurrentTraffic;
    }

    public void setRouteInfo(SpeedLimitInfo routeInfo)
    {
        this.routeInfo = routeInfo;
    }

    public void setLaneGuidance(ContentAccessor laneGuidance)
    {
        this.laneGuidance = laneGuidance;
    }

    public void setMapView(GuidanceSchedule mapView)
    {
        this.mapView = mapView;
    }

    public void setSignInfo(CustomDataHolder signInfo)
    {
        this.signInfo = signInfo;
    }

    public void setRouteSummary(ItemReference routeSummary)
    {
        this.routeSummary = routeSummary;
    }

    public void setFrustum(com.jalnetec.nb.internal.data.GeoPoint[] frustum)
    {
        this.frustum = frustum;
    }

    public void setSnapDistance(double snapDistance)
    {
        this.snapDistance = snapDistance;
    }

    public void setRemainingDistance(double remainingDistance)
    {
        this.remainingDistance = remainingDistance;
    }

    public void setPrevSpeed(double prevSpeed)
    {
        this.prevSpeed = prevSpeed;
    }

    public void setElapsedTime(long elapsedTime)
    {
        this.elapsedTime = elapsedTime;
    }

    public void setTripRemainingTime(long tripRemainingTime)
    {
        this.tripRemainingTime = tripRemainingTime;
    }

    public void setTurnRemainingTime(long turnRemainingTime)
    {
        this.turnRemainingTime = turnRemainingTime;
    }

    public void setLastUpdateTime(long lastUpdateTime)
    {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setSegmentRemaining(LocationState segmentRemaining)
    {
        this.segmentRemaining = segmentRemaining;
    }

    public void setMapMatch(LaneGuidance mapMatch)
    {
        this.mapMatch = mapMatch;
    }

    public void setBufferedSpeed(double bufferedSpeed)
    {
        this.bufferedSpeed = bufferedSpeed;
    }

    public void setTurnDistance(double turnDistance)
    {
        this.turnDistance = turnDistance;
    }

    public void setHeadingDeviation(double headingDeviation)
    {
        this.headingDeviation = headingDeviation;
    }

    public void setTripRemainingDistance(double tripRemainingDistance)
    {
        this.tripRemainingDistance = tripRemainingDistance;
    }

    public void setTravelledDistance(double travelledDistance)
    {
        this.travelledDistance = travelledDistance;
    }

    public void setRouteLatitude(double routeLatitude)
    {
        this.routeLatitude = routeLatitude;
    }

    public void setRecalculating(boolean recalculating)
    {
        this.recalculating = recalculating;
    }

    public void setRouteLongitude(double routeLongitude)
    {
        this.routeLongitude = routeLongitude;
    }

    public void setTurnRemainingDistance(double turnRemainingDistance)
    {
        this.turnRemainingDistance = turnRemainingDistance;
    }

    public void setAdjustedLatitude(double adjustedLatitude)
    {
        this.adjustedLatitude = adjustedLatitude;
    }

    public void setAdjustedLongitude(double adjustedLongitude)
    {
        this.adjustedLongitude = adjustedLongitude;
    }

    public void setLateralOffset(double lateralOffset)
    {
        this.lateralOffset = lateralOffset;
    }

    public void setManeuver(RouteInfo2 maneuver)
    {
        this.maneuver = maneuver;
    }

    public void setPendingSegment(LocationState pendingSegment)
    {
        this.pendingSegment = pendingSegment;
    }

    public void setRunning(boolean running)
    {
        this.running = running;
    }

    public void setSceneAligned(boolean sceneAligned)
    {
        this.sceneAligned = sceneAligned;
    }

    public void setArrived(boolean arrived)
    {
        this.arrived = arrived;
    }

    public void setNewRoute(boolean newRoute)
    {
        this.newRoute = newRoute;
    }

    public void setTrafficAware(boolean trafficAware)
    {
        this.trafficAware = trafficAware;
    }

    public void setOffRouteFlag(boolean offRouteFlag)
    {
        this.offRouteFlag = offRouteFlag;
    }

    public void setOffTrack(boolean offTrack)
    {
        this.offTrack = offTrack;
    }

    public void setArrivedAtDestination(boolean arrivedAtDestination)
    {
        this.arrivedAtDestination = arrivedAtDestination;
    }

    public void setEnabled(boolean str)
    {
        this.enabled = str;
    }

    public void setAnnounced(boolean announced)
    {
        this.announced = announced;
    }

    public void setRerouting(boolean rerouting)
    {
        this.rerouting = rerouting;
    }

    public void setStale(boolean stale)
    {
        this.stale = stale;
    }

    public void setHasGuidance(boolean hasGuideRule)
    {
        this.hasGuidance = hasGuideRule;
    }

    public void setSignVisible(boolean shouldShowSign)
    {
        this.signVisible = shouldShowSign;
    }

    public void setCurrentTurn(FormattedTextList currentTurn)
    {
        this.currentTurn = currentTurn;
    }

    public void copyFrom(NavigationState other)
    {
        // isEnabled returns the other snapshot's inTunnel, so the tunnel flag is copied as is.
        inTunnel = other.isEnabled();
        // Takes the other snapshot's getAltitude: its stored travelledDistance plus its own
        // distance from the route start. The other snapshot's session must have a route if its
        // current maneuver index is not negative.
        travelledDistance = other.getAltitude();
        simulated2 = other.isSimulated();
    }

    public void setTurnAhead(boolean turnAhead)
    {
        this.turnAhead = turnAhead;
    }

    public void setInTunnel(boolean str)
    {
        this.inTunnel = str;
    }

    /**
     * Re-derives the tunnel flag read through isEnabled from the route: the position counts as in
     * a tunnel while the current step or the one before it is a tunnel step ("TE." command).
     */
    public void refresh()
    {
        RouteInfo4 route = session.getRoute();
        // A negative index gives no current step. Index 0 gives no previous step, so only the
        // current step's command decides there.
        RouteInfo2 step = (currentManeuverIndex >= 0) ? route.getStep(currentManeuverIndex) : null;
        RouteInfo2 previous = (currentManeuverIndex > 0) ? route.getStep(currentManeuverIndex - 1) : null;
        // getCommand is called on every step that exists, so each such step needs a non-null
        // command. Example: at index 3 the flag is true if step 3 or step 2 starts with "TE.".
        inTunnel = (step != null && step.getCommand().startsWith("TE."))
                || (previous != null && previous.getCommand().startsWith("TE."));
    }

    public void setRouteCalculated(boolean routeCalculated)
    {
        this.routeCalculated = routeCalculated;
    }

    public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    public void setSuppressed(boolean str)
    {
        this.suppressed = str;
    }

    public void setGuidanceEnabled(boolean userEnabled)
    {
        this.guidanceEnabled2 = userEnabled;
    }

    public void setSimulated(boolean simulated)
    {
        this.simulated2 = simulated;
    }

    public void setRecalcPending(boolean recalcPending)
    {
        this.recalcPending = recalcPending;
    }

    public void setNextManeuver(FormattedTextList nextManeuver)
    {
        this.nextManeuver = nextManeuver;
    }

    public void setNextTurn(FormattedTextList nextTurn)
    {
        this.nextTurn = nextTurn;
    }

    public void setUpdateCount(int updateCount)
    {
        this.updateCount = updateCount;
    }

    public void setDestinationName(String destinationName)
    {
        this.destinationName = destinationName;
    }

    public void setRouteName(String routeName)
    {
        this.routeName = routeName;
    }

    public void setRoadName(String roadName)
    {
        this.roadName = roadName;
    }

    public void setCurrentStreet(String currentStreet)
    {
        this.currentStreet = currentStreet;
    }

    public void setNextStreet(String nextStreet)
    {
        this.nextStreet = nextStreet;
    }

    public void setTurnImageId(String turnImageId)
    {
        this.turnImageId = turnImageId;
    }

    public void setAnnouncement(String announcement)
    {
        this.announcement = announcement;
    }

    public void setSignText(String signText)
    {
        this.signText = signText;
    }

    public void setExitName(String exitName)
    {
        this.exitName = exitName;
    }

    public void setTurnCode(String turnCode)
    {
        this.turnCode = turnCode;
    }

    public void setSession(NavigationContext session)
    {
        this.session = session;
    }

    public long getGpsTime()
    {
        return gpsTime;
    }

    @Override
    public double getHeading()
    {
        return heading;
    }

    @Override
    public double getLatitude()
    {
        return latitude;
    }

    @Override
    public double getLongitude()
    {
        return longitude;
    }

    @Override
    public double getSpeed()
    {
        return speed;
    }

    @Override
    public SpeedLimitInfo getSource()
    {
        return routeInfo;
    }

    /**
     * Does not call refresh, so the tunnel flag keeps its old value until refresh runs.
     * getAccuracy uses the new index on its next call.
     */
    public void setCurrentManeuverIndex(int currentManeuverIndex)
    {
        this.currentManeuverIndex = currentManeuverIndex;
    }

    public void setRouteIndex(int routeIndex)
    {
        // Writes the int guidanceEnabled field that getRouteIndex returns.
        this.guidanceEnabled = routeIndex;
    }

    public void setPreviousManeuverIndex(int previousManeuverIndex)
    {
        this.previousManeuverIndex = previousManeuverIndex;
    }

    public void setRouteManeuverCount(int routeManeuverCount)
    {
        this.routeManeuverCount = routeManeuverCount;
    }

    public void setCurrentSegmentIndex(int currentSegmentIndex)
    {
        this.currentSegmentIndex = currentSegmentIndex;
    }

    public void setCurrentSegment(int currentSegment)
    {
        this.currentSegment = currentSegment;
    }

    public void setSegmentCount(int segmentCount)
    {
        this.segmentCount = segmentCount;
    }

    public void setRemainingManeuvers(int remainingManeuvers)
    {
        this.remainingManeuvers = remainingManeuvers;
    }

    public void setTotalSegments(int totalSegments)
    {
        this.totalSegments = totalSegments;
    }

    public void setManeuverIndex(int maneuverIndex)
    {
        // Writes manoeuvreIndex. getAccuracy and refresh keep using currentManeuverIndex.
        this.manoeuvreIndex = maneuverIndex;
    }

    public void setSegmentIndex(int segmentIndex)
    {
        this.segmentIndex = segmentIndex;
    }

    public void setManeuverType(short maneuverType)
    {
        this.maneuverType = maneuverType;
    }

    public void setTurnDirection(short turnDirection)
    {
        this.turnDirection = turnDirection;
    }

    public void setSpeedLimit(short speedLimit)
    {
        this.speedLimit = speedLimit;
    }

    public void setLaneInfo(short laneInfo)
    {
        this.laneInfo = laneInfo;
    }

    public void setSpeed(double speed)
    {
        this.speed = speed;
    }

    public void setRoadClass(short roadClass)
    {
        this.roadClass = roadClass;
    }

    public void setGpsTime(long gpsTime)
    {
        this.gpsTime = gpsTime;
    }

    public void setHeading(double heading)
    {
        this.heading = heading;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public void setOriginalLocation(GpsLocation originalLocation)
    {
        this.originalLocation = originalLocation;
    }

    @Override
    public String toString()
    {
        StringBuffer str = new StringBuffer();

        // Casting to int truncates the distance from the start, so 480.9 prints as 480.
        str.append("DIST_FROM_START=" + (int) getAccuracy());
        str.append(",CURRMAN=" + getCurrentManeuverIndex());
        str.append(",CURRSEG=" + getCurrentSegment());
        // When signVisible is true, signInfo must be non-null. An empty record id leaves the SIGN
        // entry out.
        if (signVisible)
        {
            if (!StringUtil2.isEmpty(signInfo.getRecordId()))
                str.append(",SIGN=" + signInfo.getRecordId() + " " +
                        getSignInfo().getType());
        }

        // setOriginalLocation can replace the initial fix, so it must not have been set to null
        // before this runs.
        str.append(",ORIGINAL LAT=" + getOriginalLocation().getLatitude());
        str.append(",ORIGINAL LON=" + getOriginalLocation().getLongitude());
        str.append(",ADJUSTED LAT=" + getAdjustedLatitude());
        str.append(",ADJUSTED LON=" + getAdjustedLongitude());
        str.append(",CURRSTREET=" + getCurrentStreet());
        // The value printed under SEGREMAINING is the latitude offset of the state object from
        // getLocationState.
        str.append(",SEGREMAINING=" + getLocationState().getLatitudeOffset());
        str.append(",TURN_REMAINING_TIME=" + getTurnRemainingTime());
        str.append(",TURN_REMAINING_DIST=" + getTurnRemainingDistance());

        str.append(",TURN_CODE=" + getTurnCode());
        str.append(",TURN_IMAGE_ID=" + getTurnImageId());
        str.append(",TRIP_REMAINING_TIME=" + getTripRemainingTime());
        str.append(",TRIP_REMAINING_DIST=" + getTripRemainingDistance());

        if (frustum != null)
        {
            str.append(",FRUSTUM=");
            // Each point is written as lat,lon followed by a semicolon, so every array entry must
            // be non-null.
            for (int i = 0; i < frustum.length; i++)
                str.append(frustum[i].lat + "," +
                        frustum[i].lon + ";");
        }

        return str.toString();
    }

    public void setSnappedLocation(GpsLocation snappedLocation)
    {
        this.snappedLocation = snappedLocation;
    }

    @Override
    public boolean isAvailable()
    {
        // Returns recalculating, set through setRecalculating.
        return recalculating;
    }
}
