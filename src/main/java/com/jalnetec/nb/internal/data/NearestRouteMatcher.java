/*
 * Places each traffic incident from a place list onto the first step of the current navigation
 * route whose polyline passes near it. The constructor stores the navigation context and its route
 * before parsing the node, because loadPlaces needs the route already set. Each matched incident
 * gets its distance from the route start and within the step, plus its maneuver index. It is then
 * added as an alert to that step.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.nb.data.Polyline;
import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.navigation.internal.Maneuver2;
import com.jalnetec.nb.navigation.internal.NavigationContext;
import com.jalnetec.nb.navigation.internal.NavigationRoute;

import java.util.Enumeration;

import evridor.sdk.ConfigLogger;
import evridor.sdk.FeatureFlags;
import evridor.sdk.GeoMath;
import evridor.sdk.RouteInfo2;

public class NearestRouteMatcher {
    private NavigationContext navigation;
    private NavigationRoute routes;

    public NearestRouteMatcher(Node node, NavigationContext nc) {
        this.navigation = nc;
        this.routes = (NavigationRoute) nc.getRoute();
        loadPlaces(node);
    }

    // Distance along the route's polyline up to the incident, or -1 if the incident is not on it.
    private double distanceAlongRoute(RouteInfo2 ri, TrafficIncident2 traffic) {
        // One-element arrays serve as out-parameters for getPoint: a and b receive the point's
        // latitude and longitude, and c the value added to the running distance.
        double[] c = new double[1];
        double[] a = new double[1];
        double[] b = new double[1];
        double tlat = traffic.getLocation().getLatitude();
        double tlon = traffic.getLocation().getLongitude();
        if (ri.getPolyline().containsPoint(tlat, tlon, this.navigation.getDataStore().getTolerance())) {
            int count = ri.getPolyline().getPointCount();
            Polyline gjson = ri.getPolyline();
            double distance = 0.0d;
            // Walks the points in order, summing each point's c value until the first point within
            // tolerance of the incident. It then adds the direct distance from that point to the
            // incident.
            for (int i = 0; i < count; i++) {
                if (gjson.isNearPoint(i, tlat, tlon, this.navigation.getDataStore().getTolerance())) {
                    ri.getPolyline().getPoint(i, a, b, c, null);
                    return distance + GeoMath.calculateDistance(a[0], b[0], tlat, tlon, null);
                }
                ri.getPolyline().getPoint(i, null, null, c, null);
                distance += c[0];
            }
        }
        return -1.0d;
    }

    private void attachNearestRoute(TrafficIncident2 traffic) {
        // Steps are tried in index order and only the first match is used; null steps are skipped,
        // and an incident near no step stays unattached. For example, a step starting 1200 from
        // the route start with the incident 300 into it gives a distance from start of 1500.
        int count = this.routes.getSegmentCount();
        for (int i = 0; i < count; i++) {
            RouteInfo2 route = this.routes.getStep(i);
            if (route != null) {
                double distance = distanceAlongRoute(route, traffic);
                if (distance != -1.0d) {
                    traffic.setDistanceFromStart(route.getDistanceFromStart() + distance);
                    traffic.setDistanceInStep(distance);
                    traffic.setManeuverNumber(i);
                    ((Maneuver2) route).addAlert(traffic);
                    return;
                }
            }
        }
    }

    public void loadPlaces(Node root) {
        boolean active;
        Enumeration places;
        if (root != null) {
            // The closed flag is true only when an age attribute exists and equals 0; a missing
            // age or any other value marks every incident in this node as not closed.
            if (!root.hasAttribute("age") || LittleEndianLongAttributes.getLittleEndianLong(root, "age") != 0) {
                active = false;
            } else {
                active = true;
            }
            places = root.getChildrenNamed("place");
            if (places != null) {
                while (places.hasMoreElements()) {
                    TrafficIncident2 traffic = PlaceResponseParser.parseTrafficIncident((Node) places.nextElement());
                    traffic.setClosed(active);
                    if (FeatureFlags.loggingEnabled) {
                        ConfigLogger.log(traffic);
                    }
                    attachNearestRoute(traffic);
                }
            }
        }
    }
}
