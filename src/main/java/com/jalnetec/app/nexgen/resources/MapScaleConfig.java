/*
 * Holds shared numeric settings: an entry cap, a batch size, minute-based durations, and
 * ZoomLevels, which converts a map scale into a zoom level from 3 to 22. The scale constants form
 * a ladder in which each value is the previous one halved and rounded down, for example 6634023 to
 * 3317011, and each halving adds one zoom level. getZoomLevel walks that ladder from largest to
 * smallest, so scales above the top map to 3 and scales below 12 map to 22.
 */
package com.jalnetec.app.nexgen.resources;

import java.util.LinkedHashMap;

public final class MapScaleConfig {

    public static final int MAX_ENTRIES = 300;
    /**
     * BATCH_SIZE, FIVE_MINUTES_MS and REFRESH_INTERVAL_MS are not final, so any code can reassign
     * them; the other three are fixed.
     */
    public static int BATCH_SIZE = 50;
    public final static long ONE_MINUTE_MS = 60 * 1000;
    /**
     * Both five-minute fields start at 300000 ms but are separate, so reassigning one leaves the
     * other unchanged.
     */
    public static long FIVE_MINUTES_MS = ONE_MINUTE_MS * 5;
    public static long REFRESH_INTERVAL_MS = ONE_MINUTE_MS * 5;
    /**
     * Same 60000 ms as ONE_MINUTE_MS.
     */
    public static final long MINUTE_TIMEOUT_MS = 1000 * 60;

    public static class ZoomLevels {
        public static final int SCALE_103656 = 103656;
        public static final int SCALE_51828 = 51828;
        public static final int SCALE_25914 = 25914;
        public static final int SCALE_12957 = 12957;
        public static final int SCALE_6478 = 6478;
        public static final int SCALE_3239 = 3239;
        public static final int SCALE_1619 = 1619;
        public static final int SCALE_809 = 809;
        public static final int SCALE_404 = 404;
        public static final int SCALE_202 = 202;
        public static final int SCALE_101 = 101;
        public static final int SCALE_50 = 50;
        public static final int SCALE_25 = 25;
        public static final int SCALE_12 = 12;


        public static final int ZOOM_LEVEL_3 = 3;
        public static final int ZOOM_LEVEL_4 = 4;
        public static final int ZOOM_LEVEL_5 = 5;
        public static final int ZOOM_LEVEL_6 = 6;
        public static final int ZOOM_LEVEL_7 = 7;
        public static final int ZOOM_LEVEL_8 = 8;
        public static final int ZOOM_LEVEL_9 = 9;
        public static final int ZOOM_LEVEL_10 = 10;
        public static final int ZOOM_LEVEL_11 = 11;
        public static final int ZOOM_LEVEL_12 = 12;
        public static final int ZOOM_LEVEL_13 = 13;
        public static final int ZOOM_LEVEL_14 = 14;
        public static final int ZOOM_LEVEL_15 = 15;
        public static final int ZOOM_LEVEL_16 = 16;
        public static final int ZOOM_LEVEL_17 = 17;
        public static final int ZOOM_LEVEL_18 = 18;
        public static final int ZOOM_LEVEL_19 = 19;
        public static final int ZOOM_LEVEL_20 = 20;
        public static final int ZOOM_LEVEL_21 = 21;
        public static final int ZOOM_LEVEL_22 = 22;

        /**
         * These six largest scales are declared last but head the ladder; halving 207313 and
         * rounding down gives 103656, which joins them to the values above.
         */
        public static final int SCALE_6634023 = 6634023;
        public static final int SCALE_3317011 = 3317011;
        public static final int SCALE_1658505 = 1658505;
        public static final int SCALE_829252 = 829252;
        public static final int SCALE_414626 = 414626;
        public static final int SCALE_207313 = 207313;

        /**
         * Built anew for each ZoomLevels instance. LinkedHashMap keeps insertion order, and the
         * constructor inserts the 20 scales from largest to smallest; getZoomLevel relies on that
         * order, which a plain HashMap would not keep.
         */
        private LinkedHashMap<Integer, Integer> zoomByScale = new LinkedHashMap<>();

        public ZoomLevels() {
            zoomByScale.put(SCALE_6634023, ZOOM_LEVEL_3);
            zoomByScale.put(SCALE_3317011, ZOOM_LEVEL_4);
            zoomByScale.put(SCALE_1658505, ZOOM_LEVEL_5);
            zoomByScale.put(SCALE_829252, ZOOM_LEVEL_6);
            zoomByScale.put(SCALE_414626, ZOOM_LEVEL_7);
            zoomByScale.put(SCALE_207313, ZOOM_LEVEL_8);
            zoomByScale.put(SCALE_103656, ZOOM_LEVEL_9);
            zoomByScale.put(SCALE_51828, ZOOM_LEVEL_10);
            zoomByScale.put(SCALE_25914, ZOOM_LEVEL_11);
            zoomByScale.put(SCALE_12957, ZOOM_LEVEL_12);
            zoomByScale.put(SCALE_6478, ZOOM_LEVEL_13);
            zoomByScale.put(SCALE_3239, ZOOM_LEVEL_14);
            zoomByScale.put(SCALE_1619, ZOOM_LEVEL_15);
            zoomByScale.put(SCALE_809, ZOOM_LEVEL_16);
            zoomByScale.put(SCALE_404, ZOOM_LEVEL_17);
            zoomByScale.put(SCALE_202, ZOOM_LEVEL_18);
            zoomByScale.put(SCALE_101, ZOOM_LEVEL_19);
            zoomByScale.put(SCALE_50, ZOOM_LEVEL_20);
            zoomByScale.put(SCALE_25, ZOOM_LEVEL_21);
            zoomByScale.put(SCALE_12, ZOOM_LEVEL_22);
        }

        // Returns the zoom level of the first (largest) scale threshold the given scale reaches
        public int getZoomLevel(int scale) {
            // Example: scale 30000 is below every key down to 25914, the first it reaches, so it
            // yields 11; 6634023 or more yields 3.
            for (Integer scaleValue : zoomByScale.keySet()) {
                if (scale >= scaleValue) {
                    return zoomByScale.get(scaleValue);
                }
            }
            // Reached only for scales below 12, such as 5, 0 or a negative value.
            return ZOOM_LEVEL_22; // Max zoom level
        }
    }

}
