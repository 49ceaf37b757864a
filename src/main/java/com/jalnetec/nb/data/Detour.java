package com.jalnetec.nb.data;

/**
 * A stretch of a route to be avoided by a detour request: where it starts along the route and
 * how long it is (a negative value is unset), its label, the route it belongs to, and whether the
 * new route should take historical or realtime traffic into account.
 */
public class Detour {

    private final double start;
    private final double length;
    private final String label;
    private final byte[] routeId;
    private final boolean historicalTraffic;
    private final boolean realtimeTraffic;

    public Detour(double start, double length, String label, byte[] routeId,
            boolean historicalTraffic, boolean realtimeTraffic) {
        this.start = start;
        this.length = length;
        this.label = label;
        this.routeId = routeId;
        this.historicalTraffic = historicalTraffic;
        this.realtimeTraffic = realtimeTraffic;
    }

    public double getStart() {
        return start;
    }

    public double getLength() {
        return length;
    }

    public String getLabel() {
        return label;
    }

    public byte[] getRouteID() {
        return routeId;
    }

    public boolean wantsHistoricalTraffic() {
        return historicalTraffic;
    }

    public boolean wantsRealtimeTraffic() {
        return realtimeTraffic;
    }
}
