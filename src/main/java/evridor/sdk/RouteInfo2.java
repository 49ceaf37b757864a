/*
 * Read-only view of one route or route segment: timing and delay figures, distances, speed, start
 * and end road names, geometry, guidance points, lane and sign data, incidents and cross streets.
 * It also carries highway, origin, destination and toll-avoidance flags.
 */
package evridor.sdk;

import com.jalnetec.nb.data.RoadName;
import com.jalnetec.nb.data.GeoPoint;
import com.jalnetec.nb.data.Polyline;

import java.util.Vector;

public interface RouteInfo2 {
   double getTotalDelay();
   double getDistanceFromStart();
   double getFreeFlowTime();
   double getDuration();
   double getDistance();
   double getDelayPercent();
   RoadName getStartNode();
   RoadName getEndNode();
   double getSpeed();
   String getTrafficColor();
   boolean getStackAdvise();
   LaneGuidance getLaneGuidance();
   Polyline getPolyline();
   String getCommand();
   Vector getTrafficIncidents();
   GuidancePoint getTurnGuidancePoint();
   GuidancePoint getPrepareGuidancePoint();
   GeoPoint getOrigin();
   GeoPoint getDestination();
   Vector getCrossStreets();
   CustomDataHolder getRealisticSign();
   String getCountryCode();
   boolean isHighway();
   boolean isDestination();
   long getDelayMinutes();
   Float getMaxTurnDistance();
   boolean isOrigin();
   /**
    * Apart from this and setLanguage, every method is a get or is query.
    */
   RouteInfo2 withWaypoints(Vector paramVector);
   void setLanguage(String lang);
   short getFlags();
   boolean isAvoidTolls();
   boolean isReady();
}
