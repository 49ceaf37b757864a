/*
 * Shared map constants: DPI strings, world coordinate bounds, bit flags, layer bits, map layer
 * names, a default colour, the zoom range, scales and image format names.
 */
package evridor.sdk;

/**
 * Map configuration constants.
 * 
 */
public class MapConstants {

    public static final String DPI_96 = "96";

    public static final String DPI_192 = "192";

    public static final int TILE_BITS = 8;

    /**
     * 5 * 60 * 1000 = 300,000 ms, which is five minutes.
     */
    public static final int TIMEOUT_MILLIS = 5 * 60 * 1000;

    /**
     * Longitude bounds in degrees span -180 to 180; the latitude bounds below span -90 to 90.
     */
    public static final double MAX_LON = 180.0;

    public static final double MIN_LON = -180.0;

    public static final double MAX_LAT = 90.0;

    public static final double MIN_LAT = -90.0;

    /**
     * Bits 6, 7 and 8 (values 64, 128 and 256) do not overlap the layer bits below, whose values
     * are 1, 2 and 4.
     */
    public static final int FLAG_A = 1 << 6;

    public static final int FLAG_B = 1 << 7;

    public static final int FLAG_C = 1 << 8;

    public static final int LAYER_BASE = 1;
    public static final int LAYER_TRAFFIC_BIT = 1 << 1;
    public static final int LAYER_OVERLAY_BIT = 1 << 2;

    public static final String MAP_NONE = "none";
    public static final String MAP_BASE = "base_map";
    public static final String MAP_TRAFFIC = "traffic";
    public static final String MAP_ROUTE = "route";
    public static final String MAP_SATELLITE = "satellite";
    public static final String MAP_HYBRID = "hybrid";

    public static final String MAP_CUSTOM_BASE = "custom_base_map";
    public static final String MAP_CUSTOM_OVERLAY = "custom_overlay_map";
    public static final String MAP_AUTO_PIN = "auto_pin";

    public static final int COLOR_DEFAULT = 0xFFDED6D5;

    /**
     * The default zoom of 15 lies within the range 0 to 19.
     */
    public static final int ZOOM_DEFAULT = 15;
    public static final int ZOOM_MIN = 0;
    public static final int ZOOM_MID = 6;
    public static final int ZOOM_MAX = 19;

    public static final int SCALE_ONE = 1;
    public static final double SCALE_FULL = 1.0;
    public static final double SCALE_NINE_TENTHS = 0.9;

    public static final String FORMAT_PNG = "png";
    public static final String FORMAT_GIF = "gif";
    public static final String FORMAT_JPG = "jpg";

}
