/*
 * Stand-in for the outside ride service's web API (cost, eta, ridetypes), answering on this
 * machine. The app reaches it through the system property evridor.lyft.url. Cost comes from the
 * straight-line distance of the request, the ETA from its pickup point.
 */
package com.evridor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RideServiceStub {

    /** ride type, display name, cost factor, extra pickup seconds */
    private static final Object[][] TYPES = {
        {"lyft_line", "Line", 0.7, 120},
        {"lyft", "Lyft", 1.0, 0},
        {"lyft_plus", "Plus", 1.6, 60},
        {"lyft_premier", "Premier", 2.2, 180},
    };

    private final HttpServer server;

    /** Starts on the loopback address; port 0 takes a free one. */
    public RideServiceStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // The contexts answer every request without looking at any Authorization header, unlike
        // the public Lyft API, which refuses a call that carries no valid bearer token.
        server.createContext("/v1/cost", e -> reply(e, cost(query(e))));
        server.createContext("/v1/eta", e -> reply(e, eta(query(e))));
        server.createContext("/v1/ridetypes", e -> reply(e, rideTypes()));
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/v1";
    }

    public void stop() {
        server.stop(0);
    }

    static String cost(Map<String, Double> q) {
        // The distance here is the great-circle line between the two points, where the public Lyft
        // API estimates distance along the route that a ride would drive.
        double km = distanceKm(q.get("start_lat"), q.get("start_lng"), q.get("end_lat"), q.get("end_lng"));
        StringBuilder sb = new StringBuilder("{\"cost_estimates\":[");
        for (int i = 0; i < TYPES.length; i++) {
            double base = (250 + 110 * km) * (Double) TYPES[i][2];
            sb.append(i > 0 ? "," : "").append(String.format(Locale.US,
                    "{\"ride_type\":\"%s\",\"display_name\":\"%s\",\"estimated_distance_km\":%.2f,"
                    + "\"estimated_cost_cents_min\":%d,\"estimated_cost_cents_max\":%d}",
                    TYPES[i][0], TYPES[i][1], km, Math.round(base), Math.round(base * 1.3)));
        }
        return sb.append("]}").toString();
    }

    static String eta(Map<String, Double> q) {
        // A pickup point's nearest driver: a fixed spread of 1-6 minutes over the map.
        long wait = 60 + Math.round(Math.abs(q.get("lat") * 997 + q.get("lng") * 991)) % 300;
        StringBuilder sb = new StringBuilder("{\"eta_estimates\":[");
        for (int i = 0; i < TYPES.length; i++) {
            sb.append(i > 0 ? "," : "").append(String.format(Locale.US,
                    "{\"ride_type\":\"%s\",\"display_name\":\"%s\",\"eta_seconds\":%d}",
                    TYPES[i][0], TYPES[i][1], wait + (Integer) TYPES[i][3]));
        }
        return sb.append("]}").toString();
    }

    static String rideTypes() {
        StringBuilder sb = new StringBuilder("{\"ride_types\":[");
        for (int i = 0; i < TYPES.length; i++) {
            sb.append(i > 0 ? "," : "").append(String.format(Locale.US,
                    "{\"ride_type\":\"%s\",\"display_name\":\"%s\"}", TYPES[i][0], TYPES[i][1]));
        }
        return sb.append("]}").toString();
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, Double> query(HttpExchange e) {
        Map<String, Double> q = new HashMap<>();
        String raw = e.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                String[] p = kv.split("=", 2);
                if (p.length == 2) {
                    q.put(p[0], Double.valueOf(p[1]));
                }
            }
        }
        return q;
    }

    private static void reply(HttpExchange e, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        e.getResponseHeaders().set("Content-Type", "application/json");
        e.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        RideServiceStub stub = new RideServiceStub(args.length > 0 ? Integer.parseInt(args[0]) : 8097);
        System.out.println("ride service stand-in at " + stub.baseUrl());
    }
}
