package com.evridor.map3d;

/**
 * A set of options for map creation, which helps customize the map. Use the fields in the class to
 * change the corresponding map's parameters
 * 
 */
public class MapOptions {
    
    /**
     * default latitude = 39.833333
     */
    public double defaultLatitude = DEFAULT_LATITUDE;
    
    /**
     * default longitude = -98.583333
     */
    public double defaultLongitude = DEFAULT_LONGITUDE;

    /**
     * default tilt angle = 90.0
     */
    public double defaultTiltAngle = DEFAULT_TILT_ANGLE;

    /**
     * default map font size = FONT_MAGNIFIER_LEVEL_SMALL
     */
    public MapController.FontMagnifierLevel fontMagnifierLevel = MapController.FontMagnifierLevel.FONT_MAGNIFIER_LEVEL_SMALL;

    /**
     * default maximum number of caching tile = 1000
     */
    public int maximumCachingTileCount = DEFAULT_MAX_CACHING_TILE_COUNT;

    /**
     * default maximum of tile request per layer = 128
     */
    public int maximumTileRequestCountPerLayer = DEFAULT_MAX_TILE_REQUEST_COUNT_PER_LAYER;

    /**
     * default z-order level = 2
     */
    public int zorderLevel = 2;

    /**
     * enable anisotropic filtering
     */
    public boolean enableAnisotropicFiltering = false;
    
    /**
     * enable fullscreen antialiasing
     */
    public boolean enableFullScreenAntiAliasing = false;
    
    /**
     * clean metadata first
     */
    public boolean cleanMetadataFirst = false;
    
    /**
     * @hide
     */
    public String assetsFolder;
    
    /**
     * @hide
     */
    public String resourceFolder;
    /**
     * @hide
     */
    public String cacheFolder;
    /**
     * @hide
     */
    public String languageCode;

    /**
     * MapFragment.initialize overwrites resourceFolder and languageCode, so caller-set values for
     * those two fields are replaced.
     */
    private static final double DEFAULT_TILT_ANGLE = 90.0;

    private static final int DEFAULT_MAX_CACHING_TILE_COUNT = 1000;

    private static final int DEFAULT_MAX_TILE_REQUEST_COUNT_PER_LAYER = 128;
    
    /**
     * The default camera center used when no other position is given.
     */
    private static final double DEFAULT_LATITUDE = 39.833333;
    
    private static final double DEFAULT_LONGITUDE = -98.583333;
}
