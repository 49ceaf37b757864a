/*
 * Holds one traffic flow reading. The constructor reads location, color, speed and free-flow speed
 * from the node's attributes, while freshness, type and timestamp come from the caller. Only
 * freshness and type can be changed afterwards.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.StringAttributes;

public class TrafficFlow {
    public static final int FRESHNESS_NEW = 1;
    public static final int FRESHNESS_OLD = 0;
    public static final int TYPE_HISTORICAL = 0;
    public static final int TYPE_REALTIME = 1;
    private String color;
    private int freshness;
    private double freeFlowSpeed;
    private String location;
    private double speed;
    private long timestamp;
    private int type;

    public TrafficFlow(Node node, int freshness, int type, long timestamp) {
        this.freshness = freshness;
        this.type = type;
        this.timestamp = timestamp;
        this.location = StringAttributes.getStringOrEmpty(node, "location");
        this.color = StringAttributes.getStringOrEmpty(node, "color");
        this.speed = DoubleAttributes.getDouble(node, "speed");
        this.freeFlowSpeed = DoubleAttributes.getDouble(node, "free-flow-speed");
    }

    public void setFreshness(int freshness) {
        this.freshness = freshness;
    }

    /**
     * Uses case-sensitive String.equals against the stored location.
     */
    public boolean matchesLocation(String location) {
        return this.location.equals(location);
    }

    public String getLocation() {
        return this.location;
    }

    public double getSpeed() {
        return this.speed;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Space-separated values in field order: location, color, speed, free-flow speed, then
        // freshness and type as numbers.
        return new StringBuffer().append(this.location).append(' ').append(this.color).append(' ').append(this.speed).append(' ').append(this.freeFlowSpeed).append(' ').append(this.freshness).append(' ').append(this.type).toString();
    }

    public String describe() {
        // Freshness 0 reads old and any other value new; type 0 reads historical and any other
        // value realtime. For example, freshness 1 with type 0 gives "new historical " with a
        // trailing space.
        return new StringBuilder().append(this.freshness == 0 ? "old " : "new ").append(this.type == 0 ? "historical " : "realtime").toString();
    }

    public double getFreeFlowSpeed() {
        return this.freeFlowSpeed;
    }

    public int getFreshness() {
        return this.freshness;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getColor() {
        return this.color;
    }
}
