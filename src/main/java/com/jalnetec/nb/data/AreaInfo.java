/*
 * Builds a map area from a binary node. The node's name picks the area type, the label and
 * priority come from node attributes, and Polyline2 decodes the shape from the value bytes of the
 * single polyline-pack child. clear drops the decoded shape.
 */
package com.jalnetec.nb.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

public class AreaInfo {

    /**
     * Each type apart from TYPE_INVALID is a distinct single bit.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_BUILDING = 1;
    public static final int TYPE_INTERIOR = 2;
    public static final int TYPE_WATER = 4;
    public static final int TYPE_CAMPUS = 8;
    public static final int TYPE_PARKS = 16;
    public static final int TYPE_GEOPOLITICAL = 32;

    public int type;
    public String label;
    public int priority;
    public Polyline2 polyline;

    public AreaInfo(Node node) {
        String typeName = node.getName();
        // Names not listed fall back to TYPE_OTHER. TYPE_INVALID is never assigned here.
        type = typeName.equals("area-building") ? TYPE_BUILDING : typeName.equals("area-interior") ? TYPE_INTERIOR : typeName
                .equals("area-water") ? TYPE_WATER : typeName.equals("area-campus") ? TYPE_CAMPUS : typeName
                .equals("area-parks") ? TYPE_PARKS : typeName.equals("area-geopolitical") ? TYPE_GEOPOLITICAL : TYPE_OTHER;

        label = StringAttributes.getString(node, "label");
        // The cast keeps only the low 32 bits of the value.
        priority = (int) LittleEndianLongAttributes.getLittleEndianLong(node, "priority");
        
        byte[] value = ChildLookup.getOnlyChild(node, "polyline-pack").getAttribute("value");
        polyline = new Polyline2(value);
    }
    
    public void clear() {
        polyline.latitudes = null;
        polyline.longitudes = null;
        polyline = null;
    }
}
