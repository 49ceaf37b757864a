package com.jalnetec.nb.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

import evridor.sdk.ItemComparator;

/**
 * A road of a map tile or vector map, read from a "road-*" node like AreaInfo reads an area.
 * As a comparator it orders roads by priority, lowest first.
 */
public class RoadElement implements ItemComparator {

    public String type;
    public String label;
    public int priority;
    public Polyline2 polyline;

    public RoadElement() {
    }

    public RoadElement(Node node) {
        type = node.getName();
        label = StringAttributes.getString(node, "label");
        priority = (int) LittleEndianLongAttributes.getLittleEndianLong(node, "priority");
        byte[] value = ChildLookup.getOnlyChild(node, "polyline-pack").getAttribute("value");
        polyline = new Polyline2(value);
    }

    public int compare(Object first, Object second) {
        int p1 = ((RoadElement) first).priority;
        int p2 = ((RoadElement) second).priority;
        return p1 < p2 ? -1 : (p1 == p2 ? 0 : 1);
    }

    public void clear() {
        polyline = null;
    }
}
