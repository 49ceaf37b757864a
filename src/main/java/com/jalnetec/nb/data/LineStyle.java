/*
 * Describes how a line is drawn: width, outline type, border width and colour, plus a priority
 * range, a category and an index. The four-argument constructor fills the priority range with
 * PRIORITY_MIN to PRIORITY_MAX, the category with UNSET and the index with NONE, then passes
 * everything to the full constructor.
 */
package com.jalnetec.nb.data;

public class LineStyle {

    public static final int PRIORITY_MAX = 7;

    public static final int PRIORITY_MIN = 1;

    public static final int NONE = 0;

    public static final int UNSET = -1;

    /**
     * Single-bit values from 1 to 1024, declared as public constants for callers; nothing in this
     * class combines them.
     */
    public static final int FLAG_1 = 1;

    public static final int FLAG_2 = 2;

    public static final int FLAG_4 = 4;

    public static final int FLAG_8 = 8;

    public static final int FLAG_16 = 16;

    public static final int FLAG_32 = 32;

    public static final int FLAG_64 = 64;

    public static final int FLAG_128 = 128;

    public static final int FLAG_256 = 256;

    public static final int FLAG_512 = 512;

    public static final int FLAG_1024 = 1024;

    /**
     * Public fields, so callers can read and change the priority range, category and index
     * directly, with no check that minPriority stays below maxPriority.
     */
    public int minPriority;

    public int maxPriority;

    public int category;

    public int index;

    short lineWidth;

    int outlineType;

    short borderWidth;

    int color;

    public LineStyle(int lineWidth, int outlineType, int borderWidth, int color) {
        this(PRIORITY_MIN, PRIORITY_MAX, UNSET, NONE, lineWidth, outlineType, borderWidth,
                color);
    }

    public LineStyle(int minPriority, int maxPriority, int category, int index, int lineWidth,
            int outlineType, int borderWidth, int color) {

        this.minPriority = minPriority;
        this.maxPriority = maxPriority;
        this.category = category;
        this.index = index;
        // Both widths are cast to short, so values outside -32768 to 32767 wrap around; 70000
        // becomes 4464.
        this.lineWidth = (short)lineWidth;
        this.outlineType = outlineType;
        this.borderWidth = (short)borderWidth;
        this.color = color;
    }

    /**
     * Returns the color.
     * 
     * @return int
     */
    public int getColor() {
        return color;
    }

    /**
     * Returns the outlineType.
     * 
     * @return int
     */
    public int getOutlineType() {
        return outlineType;
    }

    /**
     * Returns the lineWidth.
     * 
     * @return short
     */
    public short getLineWidth() {
        return lineWidth;
    }

    public short getBorderWidth() {
        return borderWidth;
    }

}
