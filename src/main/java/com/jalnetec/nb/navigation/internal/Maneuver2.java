/*
 * Builds one route maneuver from a parsed Node tree and answers route queries on it through
 * RouteInfo2. The constructor reads attributes and then walks the children once, filling road
 * names, lane info, guidance points, cross streets and a duration-sorted list of traffic regions,
 * and logs the parsed parts when FeatureFlags.flagFour is set. Live traffic arrives through
 * applyTrafficFlow, which updates each region and recomputes actual time, free-flow time, delay
 * and delay percent. updateTripTimes recomputes the same totals over only the part of the route
 * not yet travelled. mergeFollowing and withWaypoints fold a list of maneuvers plus this one into
 * a composite, and a stored composite (followingManeuver) receives the same traffic updates
 * recursively.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.GeoPoint;
import com.jalnetec.nb.data.Polyline;
import com.jalnetec.nb.data.RoadName;
import com.jalnetec.nb.data.SpokenName;
import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.internal.data.OverlayPlacement;
import com.jalnetec.nb.internal.data.TrafficFlow;
import com.jalnetec.nb.internal.data.TrafficFlowData;
import com.jalnetec.nb.internal.data.TrafficRegion;

import java.util.Enumeration;
import java.util.Vector;

import evridor.sdk.AnalyticsLogger;
import evridor.sdk.ConfigLogger;
import evridor.sdk.CustomDataHolder;
import evridor.sdk.FeatureFlags;
import evridor.sdk.FontMapping;
import evridor.sdk.GeoMath;
import evridor.sdk.GuidancePoint;
import evridor.sdk.HovCharMapping;
import evridor.sdk.LaneGuidance;
import evridor.sdk.Log2;
import evridor.sdk.PagedList;
import evridor.sdk.RouteInfo2;

/**
 * Instances come from the Node-parsing constructor, from the package-private command, id and point
 * constructor, or from copy inside merge.
 */
public class Maneuver2 implements RouteInfo2
{
    /**
     * Output buffers shared by every instance and every call of isAvoidTolls, which passes null
     * for the speed and heading outputs of getPoint.
     */
    private static final double[] scratchLat = new double[1];

    private static final double[] scratchLon = new double[1];

    /**
     * First traffic-region index that updateTripTimes examines. It only grows, one step for each
     * region found wholly behind the travelled distance, so later calls skip regions already
     * passed.
     */
    private int startIndex = 0;

    /**
     * Returned by isHighway. Starts true and is overwritten from isCountryInfoEmpty of whichever
     * current or turn road with country info was read last.
     */
    private boolean roadFlag = true;

    private GeoPoint point;

    private double distance;

    private double speed;

    private Vector guidancePoints = new Vector();

    /**
     * Trip distance where this maneuver begins. Together with distance it bounds the half-open
     * range checked by containsDistance and gives getEndDistance.
     */
    private double distanceFromStart;

    private double currentHeading;

    private double maxInstructionDistance;

    private RoadName currentRoad;

    private RoadName turnRoad;

    private RoadName intersectionRoad;

    /**
     * Traffic regions kept in ascending getDuration order by addTrafficFlow during parsing; merge
     * appends to its own list without re-sorting.
     */
    private Vector trafficFlows;

    private Vector crossStreets;

    private double actualTripTime;

    private double freeFlowTripTime;

    private String command;

    private boolean stackAdvise;

    private PortraitInfo realisticSign;

    private Polyline polyline;

    /**
     * Boxed so that null means no max-turn-distance-for-street-count child was read.
     */
    private Float maxTurnDistance;

    private LaneGuidance laneInfo;

    private int maneuverId;

    private double totalDelay;

    private double delayPercent;

    /**
     * Null after either constructor until addAlert creates it; merge gives each composite its own
     * vector.
     */
    private Vector alerts;

    /**
     * Composite stored by mergeFollowing; applyTrafficFlow and updateTripTimes forward to it after
     * updating this maneuver.
     */
    private Maneuver2 followingManeuver;

    private OverlayPlacement turnMap;

    private String countryCode;

    private Maneuver2()
    {
    }

    /**
     * Children are dispatched by case-insensitive name. For single-valued kinds such as lane-info
     * or realistic-sign, a repeated child replaces the earlier one, while cross streets, traffic
     * regions and guidance points accumulate. A missing polyline attribute or point child yields
     * an empty default instead of null.
     */
    public Maneuver2(Node maneuverNode, double distanceFromStart, int maneuverId, FontMapping fontMapping, HovCharMapping hovCharMapping)
    {
        this.maneuverId = maneuverId;
        this.distanceFromStart = distanceFromStart;
        if (maneuverNode.hasAttribute("polyline"))
        {
            polyline = new Polyline(maneuverNode.getAttribute("polyline"));
        }
        else
        {
            polyline = new Polyline();
        }
        speed = FloatAttributes.getFloat(maneuverNode, "speed");
        currentHeading = FloatAttributes.getFloat(maneuverNode, "current-heading");
        maxInstructionDistance = FloatAttributes.getFloat(maneuverNode, "max-instruction-distance");
        command = StringAttributes.getString(maneuverNode, "command");
        Node pointNode = ChildLookup.getOnlyChild(maneuverNode, "point");
        if (pointNode != null)
        {
            point = new GeoPoint(pointNode);

        }
        else
        {
            point = new GeoPoint();
        }
        distance = FloatAttributes.getFloat(maneuverNode, "distance");
        // Both lists must exist before the child loop, because addTrafficFlow and the cross-street
        // branch add to them as children are read.
        trafficFlows = new Vector();
        crossStreets = new Vector();
        Enumeration children = maneuverNode.getChildren();
        while (children.hasMoreElements())
        {
            Node node2 = (Node) children.nextElement();
            String typeName = node2.getName();
            if (typeName.equalsIgnoreCase("current-roadinfo"))
            {
                currentRoad = new RoadName(node2);
                // A road without country info leaves roadFlag and countryCode unchanged. The
                // continue skips nothing else, since the if-chain is the last statement in the
                // loop.
                if (currentRoad.getCountryInfo() == null)
                {
                    continue;
                }
                // Children are read in document order, so when both current-roadinfo and
                // turn-roadinfo carry country info, the later one decides roadFlag and
                // countryCode.
                roadFlag = currentRoad.isCountryInfoEmpty();
                countryCode = currentRoad.getCountryCode();

            }
            else if (typeName.equalsIgnoreCase("turn-roadinfo"))
            {
                turnRoad = new RoadName(node2);
                if (turnRoad.getCountryInfo() == null)
                {
                    continue;
                }
                roadFlag = turnRoad.isCountryInfoEmpty();
                countryCode = turnRoad.getCountryCode();
            }
            else if (typeName.equalsIgnoreCase("intersection-roadinfo"))
            {
                intersectionRoad = new RoadName(node2);
            }
            else if (typeName.equalsIgnoreCase("stack-advise"))
            {
                stackAdvise = true;
            }
            else if (typeName.equalsIgnoreCase("turn-map"))
            {
                turnMap = new OverlayPlacement(node2);
            }
            else if (typeName.equalsIgnoreCase("cross-street"))
            {
                crossStreets.addElement(new SpokenName(node2));
            }
            else if (typeName.equalsIgnoreCase("traffic-region"))
            {
                // Each region is tagged with this maneuver's trip offset and id, and is placed by
                // duration rather than in document order.
                addTrafficFlow(new TrafficRegion(node2, distanceFromStart, maneuverId));
            }
            else if (typeName.equalsIgnoreCase("realistic-sign"))
            {
                realisticSign = new PortraitInfo(node2);
            }
            else if (typeName.equalsIgnoreCase("lane-info"))
            {
                laneInfo = new LaneGuidance(node2, fontMapping, hovCharMapping);
            }
            else if (typeName.equalsIgnoreCase("guidance-point"))
            {
                guidancePoints.addElement(new GuidancePoint(node2));
            }
            else if (typeName.equalsIgnoreCase("max-turn-distance-for-street-count"))
            {
                maxTurnDistance = new Float(FloatAttributes.getFloat(node2, "max-turn-distance"));
            }

        }

        // The road-info logs run before the turnRoad default below, so the placeholder turn road
        // is never logged.
        if (currentRoad != null && FeatureFlags.flagFour)
        {
            ConfigLogger.logRoadInfo(maneuverId, (byte) 0, currentRoad.getPrimary(), currentRoad.getSecondary(), currentRoad.getExitNumber(), currentRoad.getExitPronunciation());
        }

        if (turnRoad != null && FeatureFlags.flagFour)
        {
            ConfigLogger.logRoadInfo(maneuverId, (byte) 1, turnRoad.getPrimary(), turnRoad.getSecondary(), turnRoad.getExitNumber(), turnRoad.getExitPronunciation());
        }

        // Ensures getEndNode returns a RoadName for every maneuver built by this constructor, even
        // one without a turn-roadinfo child.
        if (turnRoad == null)
        {
            turnRoad = new RoadName(null);
        }

        if (laneInfo != null && FeatureFlags.flagFour)
        {
            ConfigLogger.logLaneInfo(maneuverId, getCommand(), laneInfo.getLanePosition(), laneInfo.getLaneCount(), laneInfo.getPronunciation(),
                    laneInfo.getPrepPronunciation());

            for (int i = 0; i < laneInfo.getSize(); i++)
            {
                // Each entry returned by getLane is cast to PagedList so its paging counters can
                // be logged.
                PagedList oneLane = (PagedList) laneInfo.getLane(i);
                ConfigLogger.logLane(maneuverId, oneLane.getTotalCount(), oneLane.getPageIndex(), oneLane.getPageCount(), oneLane.getPageSize());
            }
        }

        // guidancePoints is created by its field initializer and never reassigned. The size check
        // only skips logging when no guidance-point children were read.
        if (guidancePoints != null && guidancePoints.size() != 0 && FeatureFlags.flagFour)
        {
            for (int i = 0; i < guidancePoints.size(); i++)
            {
                GuidancePoint gp1 = (GuidancePoint) guidancePoints.elementAt(i);

                ConfigLogger.logGuidancePoint(maneuverId, getCommand(), gp1.isForPrepare(), gp1.isForTurn(), gp1.getPronunciation(), gp1.getPrepPronunciation(),
                        gp1.getDescription(), gp1.getManeuverPointOffset(), gp1.getPoint().latitude, gp1.getPoint().longitude);
            }
        }
        
        if (realisticSign != null && FeatureFlags.flagFour)
        {

            ConfigLogger.logRealisticSign(realisticSign.getRecordId(), realisticSign.getType(), realisticSign.getDatasetId(), realisticSign.getVersion(), maneuverId);
        }
    }

    /**
     * Polyline, trafficFlows, crossStreets and alerts stay null here and the numeric fields stay
     * zero, so getPolyline, getTrafficFlows and getCrossStreets return null for such an instance.
     */
    Maneuver2(String command, int id, GeoPoint coord)
    {
        this.command = command;
        maneuverId = id;
        point = coord;
    }

    /**
     * Shallow copy: the result shares src's point, road names, polyline, vectors, sign, lane info,
     * turn map and following maneuver. guidancePoints is not copied, so the copy holds the empty
     * vector from the field initializer, and maxTurnDistance stays null. It reads only src, not
     * this.
     */
    private Maneuver2 copy(Maneuver2 src)
    {
        Maneuver2 m = new Maneuver2();
        m.point = src.point;
        m.currentRoad = src.currentRoad;
        m.turnRoad = src.turnRoad;
        m.intersectionRoad = src.intersectionRoad;
        m.stackAdvise = src.stackAdvise;
        m.polyline = src.polyline;
        m.distance = src.distance;
        m.currentHeading = src.currentHeading;
        m.speed = src.speed;
        m.maxInstructionDistance = src.maxInstructionDistance;
        m.command = src.command;
        m.turnMap = src.turnMap;
        m.trafficFlows = src.trafficFlows;
        m.crossStreets = src.crossStreets;
        m.actualTripTime = src.actualTripTime;
        m.freeFlowTripTime = src.freeFlowTripTime;
        m.totalDelay = src.totalDelay;
        m.alerts = src.alerts;
        m.distanceFromStart = src.distanceFromStart;
        m.maneuverId = src.maneuverId;
        m.delayPercent = src.delayPercent;
        m.startIndex = src.startIndex;
        m.roadFlag = src.roadFlag;
        m.countryCode = src.countryCode;
        m.realisticSign = src.realisticSign;
        m.followingManeuver = src.followingManeuver;
        m.laneInfo = src.laneInfo;
        return m;
    }

    // Combines the given maneuvers followed by firstMan into one composite maneuver.
    private Maneuver2 merge(Maneuver2 firstMan, Vector nextManeuver)
    {
        // Fresh vectors keep the composite from appending into the lists it would otherwise share
        // with firstMan. The null polyline lets the first merged polyline be taken whole. With an
        // empty list, the composite keeps firstMan's totals, road and offset, and takes firstMan's
        // polyline, flows, incidents and cross streets.
        Maneuver2 composite = copy(firstMan);
        composite.trafficFlows = new Vector();
        composite.alerts = new Vector();
        composite.crossStreets = new Vector();
        composite.polyline = null;
        TrafficRegion itTfRegion;
        TrafficIncident2 itTfIncident;
        Maneuver2 itManeuver;
        int size = nextManeuver.size();
        // Time is seeded with firstMan's distance over speed, because composite.distance already
        // holds firstMan's distance from the copy. Speed is then total distance over total time.
        // Example: firstMan at 1000 and speed 10 gives 100; a next maneuver at 500 and speed 25
        // adds 20, so 1500 over 120 gives 12.5.
        double time = 0;
        if (firstMan.getSpeed() != 0)
        {
            time = firstMan.getDistance() / firstMan.getSpeed();
        }
        for (int i = 0; i < size; i++)
        {
            itManeuver = (Maneuver2) nextManeuver.elementAt(i);
            // The sums start from firstMan's stored actualTripTime and freeFlowTripTime fields
            // rather than getDuration, so a firstMan whose stored times are zero contributes no
            // distance-over-speed fallback.
            composite.actualTripTime += itManeuver.getDuration();
            composite.freeFlowTripTime += itManeuver.getFreeFlowTime();
            composite.distance += itManeuver.getDistance();
            if (itManeuver.getSpeed() != 0)
            {
                time += (itManeuver.getDistance() / itManeuver.getSpeed());
            }
            // Speed is recomputed on every pass. If no maneuver has a non-zero speed, time stays 0
            // and the composite keeps firstMan's speed.
            if (time != 0)
            {
                composite.speed = composite.distance / time;
            }
            composite.totalDelay += itManeuver.getTotalDelay();
            // Listed maneuvers' polylines are joined in vector order, and firstMan's polyline is
            // joined last, after the loop.
            composite.polyline = composite.polyline == null ? itManeuver.getPolyline() : composite.polyline.mergeWith(itManeuver.getPolyline());
            Vector itFlows = itManeuver.getTrafficFlows();
            if (itFlows != null && itFlows.size() > 0)
            {
                int len = itFlows.size();
                for (int j = 0; j < len; j++)
                {
                    itTfRegion = (TrafficRegion) itFlows.elementAt(j);
                    composite.trafficFlows.addElement(itTfRegion);
                }
            }
            Vector itSegments = itManeuver.getTrafficIncidents();
            if (itSegments != null && itSegments.size() > 0)
            {
                int len = itSegments.size();
                for (int k = 0; k < len; k++)
                {
                    itTfIncident = (TrafficIncident2) itSegments.elementAt(k);
                    composite.alerts.addElement(itTfIncident);
                }
            }
            Vector itWaypoints = itManeuver.getCrossStreets();
            if (itWaypoints != null && itWaypoints.size() > 0)
            {
                int len = itWaypoints.size();
                for (int k = 0; k < len; k++)
                {
                    composite.crossStreets.addElement(itWaypoints.elementAt(k));
                }
            }
            // The composite begins where the first listed maneuver begins, so that maneuver's
            // current road and trip offset replace firstMan's.
            if (i == 0)
            {
                composite.currentRoad = itManeuver.getStartNode();
                composite.distanceFromStart = itManeuver.getDistanceFromStart();
            }

        }

        // firstMan's own polyline, flows, incidents and cross streets are appended after those of
        // all listed maneuvers.
        composite.polyline = composite.polyline == null ? firstMan.getPolyline() : composite.polyline.mergeWith(firstMan.getPolyline());
        Vector itFlows = firstMan.getTrafficFlows();
        if (itFlows != null && itFlows.size() > 0)
        {
            int len = itFlows.size();
            for (int j = 0; j < len; j++)
            {
                itTfRegion = (TrafficRegion) itFlows.elementAt(j);
                composite.trafficFlows.addElement(itTfRegion);

            }
        }
        Vector itSegments = firstMan.getTrafficIncidents();
        if (itSegments != null && itSegments.size() > 0)
        {
            int len = itSegments.size();
            for (int k = 0; k < len; k++)
            {
                itTfIncident = (TrafficIncident2) itSegments.elementAt(k);
                composite.alerts.addElement(itTfIncident);
            }
        }
        Vector itWaypoints = firstMan.getCrossStreets();
        if (itWaypoints != null && itWaypoints.size() > 0)
        {
            int len = itWaypoints.size();
            for (int k = 0; k < len; k++)
            {
                composite.crossStreets.addElement(itWaypoints.elementAt(k));
            }
        }
        return composite;
    }

    /**
     * Inserts the region before the first existing region with a longer getDuration, keeping the
     * list ascending, with ties placed after existing equals. Only a region appended at the end
     * reaches the analytics call, because the insertion path returns first. Example: with
     * durations 10 and 30, a new 20 goes to index 1 and is not logged.
     */
    private void addTrafficFlow(TrafficRegion region)
    {
        int count = trafficFlows.size();
        for (int i = 0; i < count; ++i)
        {
            TrafficRegion itRegion = (TrafficRegion) trafficFlows.elementAt(i);
            if (region.getDuration() < itRegion.getDuration())
            {
                trafficFlows.insertElementAt(region, i);
                return;
            }
        }
        trafficFlows.addElement(region);
        if(FeatureFlags.flagFive)
        {
            AnalyticsLogger.logTrafficRegion(maneuverId, region.getDuration(), region.getLength(), region.getLocation()  );
        }
    }

    /**
     * Fallback time of distance over speed, or 0 when speed is 0. The local named speed holds that
     * time.
     */
    private double getTime()
    {

        double speed = 0;
        if (this.speed != 0)
        {
            speed = distance / this.speed;
        }
        return speed;
    }

    @Override
    public com.jalnetec.nb.data.GeoPoint getOrigin()
    {
        return point;
    }

    /**
     * True when the polyline's last point lies within the 1e-4 tolerance passed to GeoMath.isNear
     * of the maneuver point. False for an empty polyline or when getPoint reports failure.
     */
    @Override
    public boolean isAvoidTolls()
    {
        int n = polyline.getPointCount();
        if (n == 0)
        {
            return false;
        }
        if (!polyline.getPoint(n - 1, scratchLat, scratchLon, null, null))
        {
            return false;
        }
        return GeoMath.isNear(scratchLat[0], scratchLon[0], getOrigin().latitude, getOrigin().longitude, 1e-4);
    }

    @Override
    public Polyline getPolyline()
    {
        return polyline;
    }

    @Override
    public Float getMaxTurnDistance()
    {
        return maxTurnDistance;
    }

    @Override
    public Vector getCrossStreets()
    {
        return crossStreets;
    }

    @Override
    public RoadName getStartNode()
    {
        return currentRoad;
    }

    @Override
    public RoadName getEndNode()
    {
        return (turnRoad);
    }

    /**
     * An exact 0 counts as unset and falls back to the distance-over-speed estimate;
     * getFreeFlowTime follows the same rule.
     */
    @Override
    public double getDuration()
    {
        return (actualTripTime == 0 ? getTime() : actualTripTime);
    }

    @Override
    public double getFreeFlowTime()
    {
        return (freeFlowTripTime == 0 ? getTime() : freeFlowTripTime);
    }

    /**
     * Converts totalDelay to whole minutes, rounding a remainder of 30 or more up: 89 gives 1
     * because the remainder is 29, and 90 gives 2.
     */
    @Override
    public long getDelayMinutes()
    {
        long time = (long) (totalDelay / 60);
        if (totalDelay % 60 >= 30)
        {
            time += 1;
        }
        return time;
    }

    /**
     * True when trafficFlows is null or empty, or when every region's getType is 2. Any other type
     * returns false at once.
     */
    @Override
    public boolean isReady()
    {
        TrafficRegion itRegion;
        if (trafficFlows != null)
        {
            for (int i = 0; i < trafficFlows.size(); i++)
            {
                itRegion = (TrafficRegion) trafficFlows.elementAt(i);
                if (itRegion.getType() != 2)
                {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public Vector getTrafficIncidents()
    {
        return alerts;
    }

    @Override
    public double getDelayPercent()
    {
        return delayPercent;
    }

    @Override
    public short getFlags()
    {

        return NavigationUtils.getCommandType(getCommand());
    }

    /**
     * Returns a new GeoPoint holding the last polyline point; an empty polyline leaves the point
     * as GeoPoint() constructs it.
     */
    @Override
    public GeoPoint getDestination()
    {
        GeoPoint destination = new GeoPoint();
        int n = polyline.getPointCount();
        if (n > 0)
        {
            destination.latitude = polyline.getLatitude(n - 1);
            destination.longitude = polyline.getLongitude(n - 1);
        }
        return destination;
    }

    /**
     * Prefix test on command with no null check, so command must be set.
     */
    @Override
    public boolean isDestination()
    {
        return command.startsWith("DT.");
    }

    @Override
    public CustomDataHolder getRealisticSign()
    {
        return realisticSign;
    }

    @Override
    public LaneGuidance getLaneGuidance()
    {
        return laneInfo;
    }

    /**
     * Returns the first guidance point flagged for turn, in parse order, or null when there is
     * none.
     */
    @Override
    public GuidancePoint getTurnGuidancePoint()
    {
        GuidancePoint gp;
        for (int i = 0; i < guidancePoints.size(); i++)
        {
            gp = (GuidancePoint) guidancePoints.elementAt(i);
            if (gp.isForTurn())
            {
                return gp;
            }

        }
        return null;
    }

    /**
     * Same search as getTurnGuidancePoint, but for isForPrepare.
     */
    @Override
    public GuidancePoint getPrepareGuidancePoint()
    {
        GuidancePoint gp;

        for (int i = 0; i < guidancePoints.size(); i++)
        {
            gp = (GuidancePoint) guidancePoints.elementAt(i);
            if (gp.isForPrepare())
            {
                return gp;
            }
        }
        return null;
    }

    @Override
    public boolean isOrigin()
    {
        return command.startsWith("OR.");
    }

    public void setDistanceFromStart(double distance)
    {
        this.distanceFromStart = distance;
    }

    /**
     * Returns false whenever isReady holds, whatever the colors. Otherwise returns true at the
     * first region whose color is not "G", ignoring case.
     */
    public boolean hasNonGreenFlow()
    {
        int tfSize = trafficFlows.size();
        if (isReady())
        {
            return false;
        }
        for (int i = 0; i < tfSize; i++)
        {
            if (!((TrafficRegion) trafficFlows.elementAt(i)).getColor().equalsIgnoreCase("G"))
            {
                return true;
            }
        }
        return false;

    }

    /**
     * Returns the getDuration of the first non-green region that is directly followed by another
     * non-green region, or 0 when no two non-green regions are adjacent. Example: colors G, Y, R
     * give Y's duration, while Y, G, R give 0 because the green resets foundCode.
     */
    public double getLeadingNonGreenLength()
    {
        int tfSize = trafficFlows.size();
        double length = 0;
        boolean foundCode = false;
        for (int i = 0; i < tfSize; i++)
        {
            if (!((TrafficRegion) trafficFlows.elementAt(i)).getColor().equalsIgnoreCase("G"))
            {
                if (foundCode == true)
                {
                    return length;
                }
                foundCode = true;
                length = ((TrafficRegion) trafficFlows.elementAt(i)).getDuration();
            }
            else
            {
                foundCode = false;
            }
        }
        return 0;
    }

    public double getMaxInstructionDistance()
    {
        return this.maxInstructionDistance;
    }

    public double getCurrentHeading()
    {
        return currentHeading;
    }

    /**
     * Reads the heading at polyline index 0. getPoint's boolean result is ignored, and the arrays
     * start at 0.0.
     */
    public double getFirstSegmentHeading()
    {
        double[] lat = new double[1];
        double[] lon = new double[1];
        double[] speed = new double[1];
        double[] heading = new double[1];
        polyline.getPoint(0, lat, lon, speed, heading);
        return heading[0];
    }

    /**
     * Reads index 0 the same way as getFirstSegmentHeading, keeping only latitude and longitude.
     */
    public GeoPoint getFirstPoint()
    {
        double[] lat = new double[1];
        double[] lon = new double[1];
        double[] speed = new double[1];
        double[] heading = new double[1];
        polyline.getPoint(0, lat, lon, speed, heading);
        return new GeoPoint(lat[0], lon[0]);
    }

    public OverlayPlacement getTurnMap()
    {
        return turnMap;
    }

    public boolean hasTrafficFlows()
    {
        if (this.trafficFlows != null && this.trafficFlows.size() > 0)
        {
            return true;
        }
        return false;
    }

    public void clearAlerts()
    {
        if (alerts != null)
        {
            alerts.removeAllElements();

        }

    }

    public RoadName getIntersectionRoad()
    {
        return intersectionRoad;
    }

    public int getTrafficFlowCount()
    {

        if (this.trafficFlows != null)
        {
            return this.trafficFlows.size();
        }
        return 0;
    }

    public Vector getTrafficFlows()
    {
        return this.trafficFlows;
    }

    public boolean isM1Command()
    {
        return command.startsWith("M1.");
    }

    /**
     * Returns null for commands NavigationUtils.isNonManeuverCommand accepts. Otherwise returns
     * the composite stored by mergeFollowing, or this maneuver when none is stored.
     */
    public RouteInfo2 getFollowingManeuver()
    {
        if (NavigationUtils.isNonManeuverCommand(command))
        {
            return null;
        }
        return followingManeuver == null ? this : followingManeuver;
    }

    /**
     * Builds the same composite as mergeFollowing but returns it without storing it, so later
     * traffic updates on this maneuver do not reach it.
     */
    @Override
    public RouteInfo2 withWaypoints(Vector maneuver)
    {
        return this.merge(this, maneuver);
    }

    /**
     * Keeps only regions whose isWarning is true and whose getEndFromTrip lies strictly beyond the
     * given distance. Returns null, not an empty vector, when trafficFlows is null.
     */
    public Vector getFlowsEndingAfter(double distanceFromStart)
    {
        Vector v;
        if (trafficFlows != null)
        {
            int fSize = trafficFlows.size();
            v = new Vector();
            TrafficRegion it;
            for (int i = 0; i < fSize; i++)
            {
                it = (TrafficRegion) trafficFlows.elementAt(i);
                if (!it.isWarning())
                {
                    continue;
                }
                double end = it.getEndFromTrip();
                if (end > distanceFromStart)
                {
                    v.addElement(it);
                }

            }
        }
        else
        {
            v = null;
        }
        return v;
    }

    /**
     * Recomputes the four totals from zero over the untravelled part of each region from
     * startIndex on, then does the same for the stored composite.
     */
    public void updateTripTimes(double distanceTravthisRoute)
    {
        actualTripTime = 0;
        freeFlowTripTime = 0;
        totalDelay = 0;
        delayPercent = 0;
        int count = trafficFlows.size();
        for (int i = startIndex; i < count; ++i)
        {
            TrafficRegion region = (TrafficRegion) trafficFlows.elementAt(i);
            // Both sides are rounded to whole units by adding .5 and truncating. A region ends
            // before the travelled point only when its rounded end is smaller. Example: start 100
            // and length 50 with 160 travelled gives 150 < 160, so it is skipped.
            if ((int) (region.getStartFromTrip() + region.getLength() + .5) < (int) (distanceTravthisRoute + .5))
            {
                ++startIndex;
                continue;
            }
            double length = 0;
            // A region already entered counts only its remainder: start 100 and length 50 with 120
            // travelled leaves 30.
            if (region.getStartFromTrip() < distanceTravthisRoute)
            {
                length = region.getLength() - (distanceTravthisRoute - region.getStartFromTrip());
            }
            else
            {
                length = region.getLength();
            }
            // A region kept by the rounding test but with no positive remainder still counts as
            // 0.1. Example: 150.4 travelled on the region above rounds to 150, which is not below
            // 150, and the remainder of -0.4 becomes 0.1.
            if (length > 0)
            {
                length = length;
            }
            else
            {
                length = 0.1;
            }
            // Regions with zero speed or getDelay2 add nothing, which keeps infinite quotients out
            // of the sums.
            if (region.getSpeed() == 0 || region.getDelay2() == 0)
            {
                continue;
            }
            actualTripTime += length / region.getSpeed();
            freeFlowTripTime += length / region.getDelay2();
        }
        // Delay exists only when actual time exceeds free-flow time. A percent is set only when
        // free-flow time is positive and the delay is at least 60, and it is capped at 100.
        // Example: 300 actual and 200 free-flow give a delay of 100 and 50 percent.
        if (actualTripTime > freeFlowTripTime)
        {
            totalDelay = actualTripTime - freeFlowTripTime;
            if (freeFlowTripTime > 0 && totalDelay >= 60)
            {
                delayPercent = totalDelay * 100 / freeFlowTripTime;
                if (delayPercent > 100)
                {
                    delayPercent = 100;
                }
            }
        }
        if (followingManeuver != null)
        {
            followingManeuver.updateTripTimes(distanceTravthisRoute);
        }
    }

    /**
     * Half-open range: with a start of 100 and a distance of 50, the value 100 is contained and
     * 150 is not.
     */
    public boolean containsDistance(double distance)
    {
        return distanceFromStart <= distance && distance < distanceFromStart + this.distance;
    }

    /**
     * The composite is kept, so getFollowingManeuver returns it and traffic updates are forwarded
     * to it.
     */
    public void mergeFollowing(Vector nextManeuvers)
    {
        followingManeuver = merge(this, nextManeuvers);
    }

    /**
     * Pairs regions by index up to the shorter list. Blocked and incident states are copied only
     * where the paired regions are equal.
     */
    void copyFlowStates(Maneuver2 prevManeuver)
    {
        int nthis = prevManeuver.trafficFlows.size();
        int mine = trafficFlows.size();
        for (int i = 0; i < nthis && i < mine; ++i)
        {
            TrafficRegion fromregion = (TrafficRegion) prevManeuver.trafficFlows.elementAt(i);
            TrafficRegion toregion = (TrafficRegion) trafficFlows.elementAt(i);
            if (toregion.equals(fromregion))
            {
                toregion.setBlocked(fromregion.isBlocked2());
                toregion.setIncident(fromregion.isIncident());
            }
        }
    }

    /**
     * A null argument returns before the totals are reset, so the previous values remain.
     */
    public void applyTrafficFlow(TrafficFlowData totalTrafficFlow)
    {
        if (totalTrafficFlow == null)
            return;
        int count = trafficFlows.size();
        TrafficRegion region;
        TrafficFlow flow;
        actualTripTime = 0;
        freeFlowTripTime = 0;
        totalDelay = 0;
        delayPercent = 0;
        if (FeatureFlags.flagOne)
        {
            Log2.log("Updating traffic Flow for " + maneuverId, 512L, (byte) 8);
        }
        for (int i = 0; i < count; ++i)
        {
            region = (TrafficRegion) trafficFlows.elementAt(i);
            // A region with no matching flow keeps its earlier values but still counts in the
            // totals.
            flow = totalTrafficFlow.getFlowItem(region.getLocation());
            if (flow != null)
            {
                region.setColor(flow.getColor());
                region.setMaxSpeed(flow.getFreeFlowSpeed());
                region.setSpeed(flow.getSpeed());
                region.updateMaxSpeed();

                region.setState(flow.getFreshness());
                region.setType(flow.getType());
                region.setTimestamp(flow.getTimestamp());

                if (FeatureFlags.flagOne)
                    Log2.log(flow.toString(), 512L, (byte) 8);

            }
            // Unlike updateTripTimes, this sums the full length of every region from index 0 and
            // ignores startIndex.
            if (region.getSpeed() != 0 && region.getDelay2() != 0)
            {
                actualTripTime += region.getLength() / region.getSpeed();
                freeFlowTripTime += region.getLength() / region.getDelay2();
            }

            if (FeatureFlags.flagFive)
            {
                ConfigLogger.logTrafficRegion(0, region, this.getStartNode().getPrimary());
            }
        }

        if (actualTripTime > freeFlowTripTime)
        {
            totalDelay = actualTripTime - freeFlowTripTime;
            if (freeFlowTripTime > 0 && totalDelay >= 60)
            {
                delayPercent = (totalDelay * 100) / freeFlowTripTime;
                if (delayPercent > 100)
                {
                    delayPercent = 100;
                }
            }
        }
        if (followingManeuver != null)
        {
            followingManeuver.applyTrafficFlow(totalTrafficFlow);
        }
    }

    /**
     * Empties the shared vectors in place, which also empties them for any copy or composite
     * sharing them. turnMap is dropped only when its vectorMap and roads are both non-null.
     */
    public void clear()
    {
        if (trafficFlows != null)
        {
            trafficFlows.removeAllElements();
        }
        if (crossStreets != null)
        {
            crossStreets.removeAllElements();
        }
        if (alerts != null)
        {
            alerts.removeAllElements();
        }
        if (this.turnMap != null)
        {
            if (this.turnMap.vectorMap != null)
            {
                if (this.turnMap.vectorMap.roads != null)
                {
                    this.turnMap.vectorMap.roads.removeAllElements();
                    this.turnMap = null;
                }
            }
        }

    }

    /**
     * Prints a dump of this maneuver to System.out with each line prefixed by white, then dumps
     * each road name indented two more spaces, or prints (null).
     */
    @Override
    public void setLanguage(String white)
    {
        System.out.println(white + getClass().getName());
        System.out.println(white + "  point.lat: " + point.latitude);
        System.out.println(white + "  point.lon: " + point.longitude);
        System.out.println(white + "  distance: " + distance);
        System.out.println(white + "  stackAdvise: " + stackAdvise);
        System.out.println(white + "  command: " + command);
        System.out.println(white + "  speed: " + speed);
        System.out.println(white + "  currentHeading: " + currentHeading);
        System.out.println(white + "  maxInstructionDistance: " + maxInstructionDistance);
        System.out.println(white + "  dataPolyLine.getNumSegments: " + polyline.getPointCount());
        System.out.println(white + "currentRoadInfo");
        // The distance-over-speed value here is double division, so it prints Infinity or NaN when
        // speed is 0.
        System.out.println(white + " Actual Time " + actualTripTime + "  " + distance / speed);
        System.out.println(white + " Free Flow Time " + freeFlowTripTime);
        if (currentRoad == null)
        {
            System.out.println(white + "  (null)");
        }
        else
        {
            currentRoad.dump(white + "  ");
        }

        System.out.println(white + "turnRoadInfo");
        if (turnRoad == null)
        {
            System.out.println(white + "  (null)");
        }
        else
        {
            turnRoad.dump(white + "  ");
        }

        System.out.println(white + "interesctionRoadInfo");
        if (intersectionRoad == null)
        {
            System.out.println(white + "  (null)");
        }
        else
        {
            intersectionRoad.dump(white + "  ");
        }
    }

    @Override
    public String getCommand()
    {
        return command;
    }

    @Override
    public String getCountryCode()
    {

        return countryCode;
    }

    @Override
    public double getDistance()
    {

        return distance;
    }

    @Override
    public double getSpeed()
    {
        return speed;
    }

    @Override
    public boolean getStackAdvise()
    {

        return stackAdvise;
    }

    @Override
    public double getTotalDelay()
    {

        return totalDelay;
    }

    /**
     * Returns an empty string while isReady holds. Otherwise the color is chosen from the delay
     * percent last computed by applyTrafficFlow or updateTripTimes.
     */
    @Override
    public String getTrafficColor()
    {

        if (isReady())
        {
            return "";
        }

        return NavigationUtils.getCongestionColor(getDelayPercent());
    }

    /**
     * Creates alerts on first use and inserts the incident before the first one with a larger
     * getDistanceInStep, so ties go after existing equals.
     */
    public void addAlert(TrafficIncident2 alert)
    {
        if (alerts == null)
        {
            alerts = new Vector();
        }
        int incidentcount = alerts.size();
        boolean added = false;
        for (int i = 0; i < incidentcount; ++i)
        {
            TrafficIncident2 itIncident = (TrafficIncident2) alerts.elementAt(i);
            if (alert.getDistanceInStep() < itIncident.getDistanceInStep())
            {
                alerts.insertElementAt(alert, i);
                added = true;
                break;
            }
        }
        if (!added)
        {
            alerts.addElement(alert);
        }
        if(FeatureFlags.flagFour)
        {
            ConfigLogger.logTrafficIncident(0, alert );
        }
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside the list.
     */
    public TrafficRegion getTrafficFlow(int i)
    {
        return (TrafficRegion) trafficFlows.elementAt(i);
    }

    /**
     * Sections are separated by carriage returns. The polyline is appended only when isAvoidTolls
     * holds.
     */
    @Override
    public String toString()
    {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("Maneuver-");
        strBuf.append(maneuverId);
        strBuf.append(" ");
        strBuf.append(command);
        strBuf.append("\r");
        strBuf.append("Current Road=");
        strBuf.append(currentRoad);
        strBuf.append("\r");
        strBuf.append("Turn Road=");
        strBuf.append(turnRoad);
        strBuf.append("\r");
        strBuf.append("distanceFromStartOfTrip=");
        strBuf.append(distanceFromStart);
        strBuf.append(", distance=");
        strBuf.append(distance);
        strBuf.append(", speed=");
        strBuf.append(speed);
        strBuf.append(", currentHeading=");
        strBuf.append(currentHeading);
        strBuf.append("\r");
        strBuf.append("actualTripTime=");
        strBuf.append(actualTripTime);
        strBuf.append(", freeFlowTripTime=");
        strBuf.append(freeFlowTripTime);
        strBuf.append(", laneInformation = ");
        strBuf.append(laneInfo);
        strBuf.append(", guidancePoints = ");
        strBuf.append(guidancePoints);
        strBuf.append("\r");
        if (stackAdvise)
        {
            strBuf.append(",Stack advise");
            strBuf.append("\r");
        }
        if (realisticSign != null)
        {
            strBuf.append(",Realistic sign=");
            strBuf.append(realisticSign.getRecordId());
            strBuf.append(", Sign Type = ");
            strBuf.append(realisticSign.getType());
        }
        if (isAvoidTolls())
        {
            strBuf.append(polyline);
            strBuf.append("\r");
        }
        return strBuf.toString();
    }

    /**
     * Returns roadFlag as set while parsing road info, or its initial true.
     */
    @Override
    public boolean isHighway()
    {
        return roadFlag;
    }

    @Override
    public double getDistanceFromStart()
    {
        return distanceFromStart;
    }

    public int getManeuverId()
    {
        return maneuverId;
    }

    /**
     * Exclusive end of the range tested by containsDistance.
     */
    public double getEndDistance()
    {
        return distanceFromStart + distance;
    }
}
