/*
 * Part of the stand-in server (see LocalServer): the route side: nav, traffic-notify, pronun, vector-tile, metadata-source and metadata-manifest,
 * each answered from the request and the town data.
 *
 * A route runs along the town's street grid (town.grid: streets run north-south, avenues east-west,
 * lat0/lon0 the corner of 1st St and Main Ave, step the block size in degrees): each end goes to the
 * nearest point of its nearest road, then along that road to the first avenue (or street) that leads
 * towards the other end, across, and along the other end's road; a moving device's fix (a re-route
 * on the way) heading away from that way goes on to the next corner ahead and turns there. Each
 * leg is one maneuver whose polyline ends at its turn; the route's incidents are the data's
 * traffic within 30 m of it.
 */
package com.evridor.stubs.server;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.FloatAttributes;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

class RouteReplies {

    /** The routes given out, by route id, for the traffic along them. */
    private static final Map<String, List<double[]>> ROUTES = new ConcurrentHashMap<>();
    private static final AtomicInteger COUNT = new AtomicInteger();

    static void register(Map<String, LocalServer.Handler> handlers, TownData town) {
        handlers.put("nav", (query, client) -> nav(query, town));
        handlers.put("traffic-notify", (query, client) -> trafficNotify(query, town));
        // No recorded voices, map tiles or enhanced content here: the empty replies their parsers accept.
        handlers.put("pronun", (query, client) -> new ElementWrapper("pronun-reply"));
        handlers.put("vector-tile", (query, client) -> new ElementWrapper("vector-tile-reply"));
        handlers.put("metadata-source", (query, client) -> new ElementWrapper("metadata-source-reply"));
        handlers.put("metadata-manifest", (query, client) -> new ElementWrapper("metadata-manifest-reply"));
    }

    /** One stretch along one road. */
    private static class Leg {
        final List<double[]> points = new ArrayList<>();
        final String road;
        boolean offEnd;

        Leg(String road) {
            this.road = road;
        }
    }

    private static ElementWrapper nav(Node query, TownData town) {
        ElementWrapper reply = new ElementWrapper("nav-reply");
        JSONObject grid = town.town().optJSONObject("grid");
        double[] from = TownData.position(TownData.child(query, "origin"));
        Node destination = TownData.child(query, "destination");
        double[] to = destination == null ? null : TownData.position(destination);
        String error = from == null || road(grid, from) == null ? "bad-origin"
                : to == null || road(grid, to) == null ? "bad-destination"
                : TownData.distance(from[0], from[1], to[0], to[1]) < 10 ? "no-route" : null;
        if (error != null) {
            TownData.set(new ElementWrapper("route-error", reply), "type", error);
            return reply;
        }
        List<Leg> legs = legs(grid, from, to);
        // A moving device's fix carries its heading (a re-route on the way): a route that would
        // begin behind it goes on ahead to the next corner and turns there onto the cross road
        // (or back along the device's road, when the way on from there leads back along it).
        double[] corner = ahead(grid, TownData.child(query, "origin"), from, legs.get(0));
        if (corner != null) {
            Object[] on = road(grid, from);
            boolean street = (Boolean) on[2];
            double toward = (street ? to[1] - corner[1] : to[0] - corner[0]) < 0 ? -1e-6 : 1e-6;
            List<Leg> rest = legs(grid, street ? new double[] { corner[0], corner[1] + toward } : new double[] { corner[0] + toward, corner[1] }, to);
            Leg first = new Leg((String) on[1]);
            first.points.add((double[]) on[0]);
            first.points.add(corner);
            rest.get(0).points.set(0, corner);
            rest.add(0, first);
            legs = rest;
        }
        double speed = grid.optDouble("speed", 13.4);
        Node style = TownData.child(query, "route-style");
        String vehicle = style == null ? "" : TownData.text(style, "vehicle-type");
        if (vehicle.equals("pedestrian")) {
            speed = 1.4;
        } else if (vehicle.equals("truck")) {
            speed = speed * 0.8;
        }
        String id = "route-" + COUNT.incrementAndGet();
        List<double[]> path = new ArrayList<>();
        double total = 0;

        maneuver(reply, "OR.", legs.get(0).points.subList(0, 1), heading(legs.get(0).points.subList(0, 2)), 0, speed,
                legs.get(0), legs.get(0));
        for (int k = 0; k < legs.size(); k++) {
            Leg leg = legs.get(k);
            Leg next = k + 1 < legs.size() ? legs.get(k + 1) : null;
            double length = length(leg.points);
            total += length;
            String command = next != null ? turn(leg.points, next.points.get(1), "TR.")
                    : !leg.offEnd ? "DT." : turn(leg.points.subList(0, leg.points.size() - 1), to, "DT.");
            maneuver(reply, command, leg.points, heading(leg.points), length, speed, leg, next != null ? next : leg);
            path.addAll(leg.points);
        }
        ROUTES.put(id, path);

        ElementWrapper summary = new ElementWrapper("route-summary", reply);
        summary.setAttribute("distance", TownData.packUnsigned(Math.round(total)));
        summary.setAttribute("travel-time", TownData.packUnsigned(Math.round(total / speed)));
        ElementWrapper box = new ElementWrapper("box", new ElementWrapper("route-extents", reply));
        double[] sw = { 90, 180 }, ne = { -90, -180 };
        for (double[] p : path) {
            sw = new double[] { Math.min(sw[0], p[0]), Math.min(sw[1], p[1]) };
            ne = new double[] { Math.max(ne[0], p[0]), Math.max(ne[1], p[1]) };
        }
        TownData.point(box, sw[0], sw[1]);
        TownData.point(box, ne[0], ne[1]);
        traffic(reply, town, path, id);
        reply.setAttribute("route-id", TownData.bytes(id));
        return reply;
    }

    private static void maneuver(ElementWrapper reply, String command, List<double[]> points, double heading,
            double length, double speed, Leg current, Leg turn) {
        ElementWrapper m = new ElementWrapper("nav-maneuver", reply);
        TownData.set(m, "command", command);
        FloatAttributes.setFloat(m, "distance", (float) length);
        FloatAttributes.setFloat(m, "speed", (float) speed);
        FloatAttributes.setFloat(m, "current-heading", (float) heading);
        FloatAttributes.setFloat(m, "max-instruction-distance", 500f);
        ByteBuffer polyline = ByteBuffer.allocate(16 * points.size());
        for (double[] p : points) {
            polyline.putDouble(p[0]).putDouble(p[1]);
        }
        m.setAttribute("polyline", polyline.array());
        double[] end = last(points, 1);
        TownData.point(m, end[0], end[1]);
        TownData.set(new ElementWrapper("current-roadinfo", m), "primary", current.road);
        TownData.set(new ElementWrapper("turn-roadinfo", m), "primary", turn.road);
    }

    /** traffic-record-identifier(value) and the incidents within 30 m of the route. */
    private static void traffic(ElementWrapper parent, TownData town, List<double[]> path, String id) {
        TownData.set(new ElementWrapper("traffic-record-identifier", parent), "value", id);
        ElementWrapper incidents = null;
        long now = (System.currentTimeMillis() - 315964800000L) / 1000;
        List<JSONObject> all = town.list("traffic");
        for (int n = 0; n < all.size(); n++) {
            JSONObject t = all.get(n);
            if (near(path, t.optDouble("lat"), t.optDouble("lon")) > 30) {
                continue;
            }
            if (incidents == null) {
                incidents = new ElementWrapper("traffic-incidents", parent);
            }
            ElementWrapper place = new ElementWrapper("place", incidents);
            TownData.set(place, "name", t.optString("road"));
            TownData.set(place, "id", String.valueOf(n + 1));
            JSONObject at = new JSONObject();
            try {
                at.put("name", t.optString("road")).put("street", t.optString("road"))
                        .put("lat", t.optDouble("lat")).put("lon", t.optDouble("lon"));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            town.location(place, at);
            ElementWrapper incident = new ElementWrapper("traffic-incident", place);
            incident.setAttribute("type", TownData.packUnsigned(t.optInt("code")));
            incident.setAttribute("criticality", TownData.packUnsigned(t.optInt("criticality")));
            TownData.set(incident, "description", t.optString("description"));
            TownData.set(incident, "road", t.optString("road"));
            TownData.set(incident, "utc-offset", "0");
            incident.setAttribute("start-time", TownData.packUnsigned(now - 3600));
            incident.setAttribute("end-time", TownData.packUnsigned(now + 3 * 3600));
            incident.setAttribute("entry-time", TownData.packUnsigned(now - 1800));
        }
    }

    private static ElementWrapper trafficNotify(Node query, TownData town) {
        ElementWrapper reply = new ElementWrapper("traffic-notify-reply");
        Node record = TownData.child(query, "traffic-record-identifier");
        Node progress = TownData.child(record, "nav-progress");
        String id = progress == null ? "" : TownData.text(progress, "route-id");
        List<double[]> path = ROUTES.get(id);
        if (path != null) {
            traffic(reply, town, path, id);
        }
        return reply;
    }

    // ---- the grid ----

    /** The nearest road to a point in the town: {lat, lon} on it and its name; null outside the town. */
    static Object[] road(JSONObject grid, double[] p) {
        JSONArray streets = grid.optJSONArray("streets"), avenues = grid.optJSONArray("avenues");
        double step = grid.optDouble("step"), lat0 = grid.optDouble("lat0"), lon0 = grid.optDouble("lon0");
        double fi = (p[1] - lon0) / step, fj = (p[0] - lat0) / step;
        if (fi < -0.5 || fi > streets.length() - 0.5 || fj < -0.5 || fj > avenues.length() - 0.5) {
            return null;
        }
        int i = (int) Math.max(0, Math.min(streets.length() - 1, Math.round(fi)));
        int j = (int) Math.max(0, Math.min(avenues.length() - 1, Math.round(fj)));
        double toStreet = Math.abs(fi - i) * Math.cos(Math.toRadians(p[0])), toAvenue = Math.abs(fj - j);
        double top = lat0 + step * (avenues.length() - 1), right = lon0 + step * (streets.length() - 1);
        if (toStreet <= toAvenue) {
            return new Object[] { new double[] { Math.max(lat0, Math.min(top, p[0])), lon0 + step * i }, streets.optString(i), true };
        }
        return new Object[] { new double[] { lat0 + step * j, Math.max(lon0, Math.min(right, p[1])) }, avenues.optString(j), false };
    }

    /**
     * The next corner ahead of the device along its road, when the origin is a moving device's
     * fix (gps: heading and speed, in the packing of ScaleUtils.packLocation) heading along its
     * road against the route's first stretch; else null (also at the town's edge).
     */
    private static double[] ahead(JSONObject grid, Node origin, double[] from, Leg first) {
        Node gps = origin == null || origin.getChildCount() == 0 ? null : origin.getChild(0);
        byte[] g = gps == null || !gps.getName().equals("gps") ? null : gps.getAttribute("packed");
        int h = g == null || g.length < 16 ? 0xffff : (g[12] & 0xff) << 8 | g[13] & 0xff;
        int v = g == null || g.length < 16 ? 0 : (g[14] & 0xff) << 8 | g[15] & 0xff;
        if (h == 0xffff || v == 0 || v == 0xffff) {
            return null;
        }
        int n = first.points.get(0) == from ? 1 : 0;
        double heading = h * 0.3515625, turn = Math.abs(heading - heading(first.points.subList(n, n + 2))) % 360;
        Object[] on = road(grid, from);
        boolean street = (Boolean) on[2];
        double along = street ? Math.cos(Math.toRadians(heading)) : Math.sin(Math.toRadians(heading));
        if (Math.min(turn, 360 - turn) <= 90 || Math.abs(along) < 0.7) {
            return null;
        }
        double[] p = (double[]) on[0];
        double step = grid.optDouble("step"), origin0 = grid.optDouble(street ? "lat0" : "lon0");
        double f = ((street ? p[0] : p[1]) - origin0) / step;
        int k = (int) (along > 0 ? Math.floor(f + 1e-6) + 1 : Math.ceil(f - 1e-6) - 1);
        if (k < 0 || k >= grid.optJSONArray(street ? "avenues" : "streets").length()) {
            return null;
        }
        return street ? new double[] { origin0 + step * k, p[1] } : new double[] { p[0], origin0 + step * k };
    }

    /** The legs from one point to another along the grid. */
    private static List<Leg> legs(JSONObject grid, double[] from, double[] to) {
        Object[] a = road(grid, from), b = road(grid, to);
        double[] ea = (double[]) a[0], eb = (double[]) b[0];
        List<double[]> corners = new ArrayList<>();
        List<String> roads = new ArrayList<>();
        corners.add(ea);
        if (!a[1].equals(b[1])) {
            boolean aStreet = (Boolean) a[2], bStreet = (Boolean) b[2];
            if (aStreet && bStreet || !aStreet && !bStreet) {
                // along a's road to the cross road nearest to a between the two, then across
                Object[] cross = crossing(grid, ea, eb, aStreet);
                double[] c1 = aStreet ? new double[] { (Double) cross[0], ea[1] } : new double[] { ea[0], (Double) cross[0] };
                double[] c2 = aStreet ? new double[] { (Double) cross[0], eb[1] } : new double[] { eb[0], (Double) cross[0] };
                corners.add(c1);
                roads.add((String) a[1]);
                corners.add(c2);
                roads.add((String) cross[1]);
            } else {
                corners.add(aStreet ? new double[] { eb[0], ea[1] } : new double[] { ea[0], eb[1] });
                roads.add((String) a[1]);
            }
        }
        corners.add(eb);
        roads.add((String) b[1]);
        List<Leg> legs = new ArrayList<>();
        for (int k = 0; k + 1 < corners.size(); k++) {
            if (TownData.distance(corners.get(k)[0], corners.get(k)[1], corners.get(k + 1)[0], corners.get(k + 1)[1]) < 1
                    && !legs.isEmpty()) {
                continue;
            }
            Leg leg = new Leg(roads.get(k));
            leg.points.add(corners.get(k));
            leg.points.add(corners.get(k + 1));
            legs.add(leg);
        }
        if (TownData.distance(from[0], from[1], ea[0], ea[1]) >= 1) {
            legs.get(0).points.add(0, from);
        }
        Leg end = legs.get(legs.size() - 1);
        if (TownData.distance(to[0], to[1], eb[0], eb[1]) >= 1) {
            end.points.add(to);
            end.offEnd = true;
        }
        // a leg of no length (an end on a corner) goes
        for (int k = legs.size() - 1; k >= 0 && legs.size() > 1; k--) {
            if (length(legs.get(k).points) < 1) {
                legs.remove(k);
            }
        }
        return legs;
    }

    /** The cross road (avenue for two streets, street for two avenues) nearest to a that leads towards b. */
    private static Object[] crossing(JSONObject grid, double[] a, double[] b, boolean streets) {
        JSONArray names = grid.optJSONArray(streets ? "avenues" : "streets");
        double step = grid.optDouble("step"), origin = grid.optDouble(streets ? "lat0" : "lon0");
        double fa = ((streets ? a[0] : a[1]) - origin) / step, fb = ((streets ? b[0] : b[1]) - origin) / step;
        int k = (int) (fb >= fa ? Math.ceil(fa - 1e-9) : Math.floor(fa + 1e-9));
        if (fb >= fa ? k > fb + 1e-9 : k < fb - 1e-9) {
            k = (int) Math.round(fa);
        }
        k = Math.max(0, Math.min(names.length() - 1, k));
        return new Object[] { origin + step * k, names.optString(k) };
    }

    private static String turn(List<double[]> in, double[] toward, String prefix) {
        double[] a = last(in, 2), b = last(in, 1);
        double cross = (b[1] - a[1]) * (toward[0] - b[0]) - (b[0] - a[0]) * (toward[1] - b[1]);
        double dot = (b[0] - a[0]) * (toward[0] - b[0]) + (b[1] - a[1]) * (toward[1] - b[1]);
        if (dot < 0 && Math.abs(cross) < -dot * 1e-6) {
            return "UT.";
        }
        return prefix + (cross > 0 ? "L" : "R");
    }

    private static double[] last(List<double[]> points, int n) {
        return points.get(Math.max(0, points.size() - n));
    }

    private static double length(List<double[]> points) {
        double d = 0;
        for (int k = 1; k < points.size(); k++) {
            d += TownData.distance(points.get(k - 1)[0], points.get(k - 1)[1], points.get(k)[0], points.get(k)[1]);
        }
        return d;
    }

    /** The heading in degrees (north 0, east 90) of the last stretch of a polyline. */
    private static double heading(List<double[]> points) {
        double[] a = points.size() > 1 ? last(points, 2) : points.get(0), b = last(points, 1);
        if (points.size() < 2) {
            return 0;
        }
        double h = Math.toDegrees(Math.atan2((b[1] - a[1]) * Math.cos(Math.toRadians(a[0])), b[0] - a[0]));
        return h < 0 ? h + 360 : h;
    }

    /** The distance in metres from a point to the nearest point of a path. */
    private static double near(List<double[]> path, double lat, double lon) {
        double best = Double.MAX_VALUE;
        double k = Math.cos(Math.toRadians(lat)) * 111320, m = 110540;
        for (int i = 1; i < path.size(); i++) {
            double ax = (path.get(i - 1)[1] - lon) * k, ay = (path.get(i - 1)[0] - lat) * m;
            double bx = (path.get(i)[1] - lon) * k, by = (path.get(i)[0] - lat) * m;
            double dx = bx - ax, dy = by - ay, len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len));
            best = Math.min(best, Math.hypot(ax + t * dx, ay + t * dy));
        }
        return best;
    }
}
