/*
 * Holds how a feature is drawn: a zoom range, line and outline widths, dash length and color. The
 * constructor sets them all, and they stay public so they can be changed directly.
 */
package com.jalnetec.nb.data;

public class RenderStyle {
    
    /**
     * This class does not use the priority bounds or type values itself. The type values repeat
     * AreaInfo's bit values.
     */
    public static final int PRIORITY_MIN = 1;
    public static final int PRIORITY_MAX = 7;
    
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_BUILDING = 1;
    public static final int TYPE_INTERIOR = 2;
    public static final int TYPE_WATER = 4;
    public static final int TYPE_CAMPUS = 8;
    public static final int TYPE_PARKS = 16;
    public static final int TYPE_GEOPOLITICAL = 32;
    
    public int minZoom;
    public int maxZoom;
    public int lineWidth;
    public int outlineWidth;
    public int dashLength;
    public int color;
    
    public RenderStyle(int minZoom, int maxZoom, int lineWidth, int outlineWidth, int dashLength, int color) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.lineWidth = lineWidth;
        this.outlineWidth = outlineWidth;
        this.dashLength = dashLength;
        this.color = color;
    }
}
