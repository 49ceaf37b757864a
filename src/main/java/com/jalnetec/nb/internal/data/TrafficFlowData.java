/*
 * Builds a Hashtable of TrafficFlow items keyed by location from a traffic flow node. Every item
 * is given the node's age, its type and one shared timestamp. compareTo orders instances by type
 * and then by age, and mergeItems copies in items for locations not yet present. getFlowItem looks
 * an item up by its location string. When FeatureFlags.flagFour is set, each item is also reported
 * to AnalyticsLogger as it is parsed.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;

import java.util.Enumeration;
import java.util.Hashtable;

import evridor.sdk.AnalyticsLogger;
import evridor.sdk.FeatureFlags;
import evridor.sdk.TimeUtil;

public class TrafficFlowData
{
  public static final int FLOW_UNKNOWN = 0;
  public static final int FLOW_FLOWING = 1;
  public static final int AGE_CURRENT = 0;
  public static final int AGE_RECENT = 1;
  public static final int AGE_STALE = 2;
  private int age = 0;
  private int type = 0;
  private Hashtable trafficItems;

  public TrafficFlowData(Node flowDataNode)
  {
    // The timestamp is computed once, so every item in this node gets the same value.
    long gpsMillis = TimeUtil.toGpsSeconds(System.currentTimeMillis());

    if (flowDataNode.hasAttribute("age")) {
      // The type is read only when age exists; otherwise both stay 0, the values of AGE_CURRENT
      // and FLOW_UNKNOWN.
      this.age = (int)LittleEndianLongAttributes.getLittleEndianLong(flowDataNode, "age");
      this.type = (int)LittleEndianLongAttributes.getLittleEndianLong(flowDataNode, "type");
    }

    this.trafficItems = new Hashtable();
    for (Enumeration e = flowDataNode.getChildrenNamed("traffic-flow-item"); (e != null) && (e.hasMoreElements()); ) {
      TrafficFlow flow = new TrafficFlow((Node)e.nextElement(), this.age, this.type, gpsMillis);
      // An item whose location repeats replaces the earlier one, so the last in document order is
      // kept, and a null location makes Hashtable.put throw NullPointerException.
      this.trafficItems.put(flow.getLocation(), flow);

      if (FeatureFlags.flagFour)
      {
        // Log the first letter of the color, or 'U' when it is missing.
        String color = flow.getColor();
        char colorCode = (color != null) && (color.length() > 0) ? color.charAt(0) : 'U';
        AnalyticsLogger.logTrafficFlow2(flow.describe(), flow.getLocation(), colorCode, flow.getSpeed(), flow.getFreeFlowSpeed());
      }
    }
  }

  public int compareTo (TrafficFlowData o) {
    // Type decides before age, so type 1 with age 0 compared against type 0 with age 2 returns 1.
    if (this.type < o.type)
      return -1;
    if (this.type > o.type)
      return 1;
    if (this.age < o.age) {
      return -1;
    }
    if (this.age > o.age) {
      return 1;
    }
    return 0;
  }

  // Adds items from the other data whose location is not present yet.
  public void mergeItems (TrafficFlowData recent) {
    // Existing entries take precedence and are never overwritten, and the copied TrafficFlow
    // objects are shared with the other instance, not duplicated.
    for (Enumeration e = recent.trafficItems.keys(); e.hasMoreElements(); ) {
      Object key = e.nextElement();
      if (!this.trafficItems.containsKey(key))
        this.trafficItems.put(key, recent.trafficItems.get(key));
    }
  }

  public TrafficFlow getFlowItem (String path) {
    return (TrafficFlow)this.trafficItems.get(path);
  }
}
