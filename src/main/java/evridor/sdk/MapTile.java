/*
 * Describes one map tile by position, zoom, layer type, resolution, format and size, with optional
 * overlay, route and selector data; bad format or resolution is rejected at construction. getKey
 * builds the cache key once. computeKey looks up the layer's source in the shared MapInfoStore and
 * fills its version template through buildKey, or falls back to buildDefaultKey's "$"-joined form.
 * typeFromKey can search that default form for the layer name. equals and hashCode rely on
 * position, type, size, resolution, format and the overlay URL.
 */
package evridor.sdk;

public class MapTile {

    public static final byte TYPE_TILE_TEXT = 2;
    public static final byte TYPE_TILE_IMAGE = 3;
    public static final byte TYPE_TILE_ROUTE =4;
    public static final byte TYPE_TILE_TRAFFIC = 5;
    public static final byte TYPE_TILE_SATELLITE = 6;
    public static final byte TYPE_TILE_HYBRID = 7;
    public static final byte TYPE_TILE_AUTO_PIN = 8;          
    public static final byte TYPE_TILE_CUSTOM = 100;

    /**
     * Joins fields in buildDefaultKey. typeFromKey searches for this character in front of each
     * layer name, so both places must use the same separator.
     */
    private static final String SEPARATOR = "$";

    public static final String FORMAT_PNG = "png";
    public static final String FORMAT_GIF = "gif";
    public static final String FORMAT_JPG = "jpg";

    public static final String RESOLUTION_96 = "96";
    public static final String RESOLUTION_192 = "192";

    static final String MAP_TYPE_MAP = "map";
    static final String MAP_TYPE_ROAD = "road";

    /**
     * Layer names held in type. typeFromKey checks them in its own listed order. Both key builders
     * add route or selector data only for ROUTE and the three ROUTE_SELECTOR names.
     */
    public static final String BASE_MAP="base_map";
    public static final String TRAFFIC="traffic";
    public static final String ROUTE="route";
    public static final String SATELLITE = "satellite";
    public static final String HYBRID = "hybrid";
    public static final String CUSTOM_BASE_MAP = "custom_base_map";
    public static final String CUSTOM_OVERLAY_MAP = "custom_overlay_map";
    public static final String AUTO_PIN = "auto_pin";
    public static final String ROUTE_SELECTOR_1 = "routeselector1"; 
    public static final String ROUTE_SELECTOR_2 = "routeselector2"; 
    public static final String ROUTE_SELECTOR_3 = "routeselector3";

    //layer constant
    public static final byte LAYER_BASE = 0;
    public static final byte LAYER_TRAFFIC = 1;
    public static final byte LAYER_ROUTE = 2;
    public static final byte LAYER_SATELLITE = 3;
    public static final byte LAYER_CUSTOM = 4;
    public static final byte LAYER_AUTO_PIN = 100;

    public static final byte PRIORITY_NORMAL = 0;
    public static final byte PRIORITY_HIGH = 1;
    
    /**
     * Shared by every tile: computeKey reads per-type sources from it, and clearCache saves it.
     */
    private static MapInfoStore CACHE_MANAGER = MapInfoStore.getInstance();

    /**
     * the map tile type
     */
    private String type;

    /**
     * the map tile x value
     */
    private int x;

    /**
     * the map tile y value
     */
    private int y;
    
    /**
     * the map tile z value
     */
    private int zoom;

    /**
     * the map tile format, has one of the following value:
     *  png
     *  gif
     *  jpg
     */
    private String format = FORMAT_PNG;

    /**
     * the map tile resolution, has one of the following value:
     *  96
     *  192
     */
    private String resolution;

    /**
     * the size of the tile
     */
    private int tileSize;

    /*
     * key to override the default one
     */
    private String overrideKey = null;

    private String extraInfo = "";

    /**
     * Assigned only by getKey on its first call and never reset. Overlay, route data, selector
     * data and labels must therefore be set before the first getKey, or later changes will not
     * show in the key.
     */
    private String cacheKey;

    /**
     * extra data that is required by different types of tiles
     */
    private byte[] extraData;

    /*
     * use cache indicator.
     */
    private boolean useCache;

    /**
     * When set, its URL becomes part of the default key, equals and hashCode.
     */
    private MapConfig overlay;

    private float scale;

    private DataService owner;
    
    private int priority;

    private String language;

    private byte[] routeData;

    private byte[] selectorData;

    private String routeLabel;

    private String selectorLabel;

    /**
     * Once markFullResolution is called, getTileSize reports 256 instead of tileSize; nothing
     * resets it.
     */
    private boolean fullResolution = false;

    /**
     * MapTile constructor
     */
    public MapTile(int x, int y, int zoom, String mapType, float scale, int tileSize, String resolution,
                   String format, boolean useCache) {
        // Same as the full constructor, with no extra data.
        this(x, y, zoom, mapType, scale, tileSize, resolution, format, null, useCache);
    }

    /**
     * MapTile constructor
     */
    public MapTile(int x, int y, int zoom, String mapType, float scale, int tileSize, String resolution,
                   String format, byte[] extraData, boolean useCache) {
        // Nulls for type, resolution or format are rejected first. Then the format must be png,
        // jpg or gif and the resolution 96 or 192, so "jpeg" or "120" throw
        // IllegalArgumentException. Position, zoom, scale and tile size are taken without range
        // checks.
        if (mapType == null || resolution == null || format == null) {
            throw new IllegalArgumentException("Parameter cannot be null");
        }
        boolean validFormat = false;
        if (format.equals(FORMAT_PNG) || format.equals(FORMAT_JPG)
            || format.equals(FORMAT_GIF)) {
            validFormat = true;
        }

        if (!validFormat) {
            throw new IllegalArgumentException("Invalid format");
        }

        if (!resolution.equals(RESOLUTION_96)
            && !resolution.equals(RESOLUTION_192)) {
            throw new IllegalArgumentException("Invalid resolution");
        }

        this.x = x;
        this.y = y;
        this.zoom = zoom;
        this.type = mapType;
        this.scale = scale;
        this.tileSize = tileSize;
        this.resolution = resolution;
        this.format = format;
        this.extraData = extraData;
        this.useCache = useCache;
        // Overlay, priority and language start at their defaults. cacheKey stays null, so the key
        // is built on the first getKey.
        this.overlay = null;
        this.priority = PRIORITY_NORMAL;
        language = null;
    }    

    /**
     * Returns the first listed layer name that appears right after a "$" anywhere in key, or null
     * for a null key or no match. Example: "3$5$1296256png$traffic" contains "$traffic", so the
     * result is "traffic".
     */
    public static String typeFromKey(String key){

        if (key== null){
            return null;
        }

        String[]AVAILABLE_TYPES = new String[]{              
                AUTO_PIN, 
                CUSTOM_BASE_MAP, 
                CUSTOM_OVERLAY_MAP, 
                BASE_MAP, 
                ROUTE, 
                SATELLITE, 
                HYBRID, 
                TRAFFIC,
                ROUTE_SELECTOR_1,
                ROUTE_SELECTOR_2,
                ROUTE_SELECTOR_3
        };

        int i;
        String type;
        for(i=0;i<AVAILABLE_TYPES.length;i++){
            type = AVAILABLE_TYPES[i];
            if (key.indexOf(SEPARATOR+type)!=-1){
                return type;
            }
        }
        return null;
    }
    /**
     * Fills the source's version template. The tile position goes in either as a GeoMath quad key
     * or as separate x, y and zoom values, and then the NavCore language is inserted rather than
     * this tile's language field. ROUTE tiles add extra data and the route label when extra data
     * exists, then route data and the selector label only if routeData is set. Selector tiles add
     * extra and route data when present and add selectorData only if it is set.
     */
    private String buildKey(String version){
        
        String key = "";
        
        if (version.indexOf("")!=-1){
            key = StringUtil2.replaceAll3(version, "", GeoMath.toQuadKey(this.x, this.y, this.zoom));
        }
        else{
            key = StringUtil2.replaceAll2(version, "", this.x);
            key = StringUtil2.replaceAll2(key, "", this.y);
            key = StringUtil2.replaceAll2(key, "", this.zoom);
        }
        
        key = StringUtil2.replaceAll3(key, "", NavCore.getInstance().getLanguage());
        
        if(type.equals(ROUTE)){
            if (extraData != null) {
                // Byte arrays go in through their default toString, which reflects the array
                // instance rather than its contents.
                key = StringUtil2.replaceAll3(key, "", extraData.toString());
                key = StringUtil2.replaceAll3(key, "", routeLabel);
            }
            if (routeData == null) {
                return key;
            }
            key = StringUtil2.replaceAll3(key, "", routeData.toString());
            key = StringUtil2.replaceAll3(key, "", selectorLabel);
        }
        else if (type.equals(ROUTE_SELECTOR_1)||type.equals(ROUTE_SELECTOR_2)||type.equals(ROUTE_SELECTOR_3)){
            if (extraData != null) {
                key = StringUtil2.replaceAll3(key, "", extraData.toString());
            }
            if (routeData != null) {
                key = StringUtil2.replaceAll3(key, "", routeData.toString());
            }
            if (selectorData == null) {
                return key;
            }
            key = StringUtil2.replaceAll3(key, "", selectorData.toString());
        }       
        
        return key;
    }

    /**
     * Calls saveStore on the shared MapInfoStore; no entries are removed here.
     */
    public static void clearCache() {
        CACHE_MANAGER.saveStore();
    }

    /**
     * A source with a non-null, non-empty version selects buildKey. A missing source, a missing or
     * empty version, or a null result falls back to buildDefaultKey.
     */
    private String computeKey(){

        MapConfig source;
        String key = null;

        source = CACHE_MANAGER.getSource(this.type);

        if (source!= null ){
            String version = source.getVersion();

            if (version!= null && !version.equals("")){
                
                key = this.buildKey(version);
            }
        }

        if (key == null){
            key= this.buildDefaultKey();
        }

        return key;
    }

    /**
     * Joins x, y and zoom with "$", appends resolution, size and format with no separators, then
     * adds "$" and the type. Example: x=3, y=5, zoom=12, "96", 256, "png" and "traffic" give
     * "3$5$1296256png$traffic". The overlay URL and, for route or selector types, the byte arrays
     * follow, each after a "$".
     */
    private String buildDefaultKey(){

        StringBuffer key = new StringBuffer();
        
        key.append(this.x).append(SEPARATOR).append(this.y).append(SEPARATOR).append(this.zoom)
                   .append(this.resolution)
                   .append(this.tileSize)
                   .append(this.format).append(SEPARATOR)
                   .append(this.type);
        
        if(overlay!=null){
            key.append(SEPARATOR).append(this.overlay.getUrl());
        }
        
        if(type.equals(ROUTE)){
            if (extraData != null) {
                key.append(SEPARATOR).append(extraData);
            }
            if (routeData != null) {
                key.append(SEPARATOR).append(routeData);
            }
        }
        else if (type.equals(ROUTE_SELECTOR_1)||type.equals(ROUTE_SELECTOR_2)||type.equals(ROUTE_SELECTOR_3)){
            if (extraData != null) {
                key.append(SEPARATOR).append(extraData);
            }
            if (routeData != null) {
                key.append(SEPARATOR).append(routeData);
            }
            if (selectorData != null) {
                key.append(SEPARATOR).append(selectorData);
            }
        }
       
        return key.toString();
    }
    
    public int getX() {
        return this.x;
    }

    public void setPriority(int priority){
        this.priority = priority;
    }
    
    public void setOverrideKey(String key){
        overrideKey = key;
    }
    
    public void setOverlay(MapConfig overlay){
        this.overlay = overlay;       
    }

    public void setOwner(DataService owner) {
        this.owner = owner;
    }

    public void setUseCache(boolean enableCache) {
        this.useCache = enableCache;
    }

    public void setRouteData(byte[] routeData){
        this.routeData = routeData;
    }

    public int getY() {
        return this.y;
    }
    
    public void setExtraInfo(String extra){
        this.extraInfo = extra;
    }

    public void setSelectorData(byte[] selectorData){
        this.selectorData = selectorData;
    }

    public int getZoom() {
        return this.zoom;
    }

    public void setRouteLabel(String routeLabel){
        this.routeLabel = routeLabel;
    }

    public String getType() {
        return this.type;
    }

    public void setLanguage(String language){
        this.language = language;
    }
    
    public float getScale(){
        return scale;
    }

    public void setSelectorLabel(String selectorLabel){
        this.selectorLabel = selectorLabel;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null) {
            return false;
        }

        if (!(object instanceof MapTile)) {
            return false;
        }
        MapTile mapTile = (MapTile) object;
        // Owner is compared by reference, and the other tile's size is read through getTileSize.
        // When this tile has an overlay, the other must have one with an equal URL. When this tile
        // has none, the other's overlay is not checked.
        boolean isEquals = ((this.x == mapTile.getX())&&(this.y == mapTile.getY()) 
                              && (this.zoom == mapTile.getZoom())
                              && (this.type.equals(mapTile.getType())) 
                              && (this.tileSize == mapTile.getTileSize())
                              && (this.resolution.equals(mapTile.getResolution()))
                              && (this.format.equals(mapTile.getFormat()))
                              && (this.owner == mapTile.owner));
        if (isEquals && (this.overlay != null)) {
            return mapTile.getOverlay() != null
                    && this.overlay.getUrl().equals(mapTile.getOverlay().getUrl());
        }
        return isEquals;
    }
    
    public int getTileSize(){
        if (fullResolution){
            return 256;
        }
        return this.tileSize;
    }

    public String getResolution() {
        return this.resolution;
    }

    public byte[] getExtraData() {
        return this.extraData;
    }

    @Override
    public int hashCode() {
        // Mixes zoom, x, y, tile size, type, resolution and format with factor 31, then the
        // overlay URL when present; owner is not part of the hash.
        int hash =  (((this.zoom*31 + this.x)*31 + this.y)*31 + this.tileSize)*31+this.type.hashCode();
        hash = hash*31+resolution.hashCode();
        hash = hash*31+format.hashCode();
        return (this.overlay!=null)? (hash*31 + this.overlay.getUrl().hashCode()): hash;
    }

    public String getFormat() {
        return format;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public String getOverrideKey(){
        return overrideKey;
    }
    
    public String getExtraInfo() {
        return extraInfo;
    }
    
    public String getRouteLabel(){
        return routeLabel;
    }
    
    public DataService getOwner() {
        return owner;
    }
    
    public MapConfig getOverlay(){
        return overlay;
    }

    public String getLanguage(){
        return language;
    }  
    
    public void markFullResolution(){
        fullResolution = true;
    }

    public int getPriority() {
        return priority;
    }

    public byte[] getRouteData() {
        return routeData;
    }
    
    public String getSelectorLabel(){
        return selectorLabel;
    }

    public byte[] getSelectorData() {
        return selectorData;
    }

    /**
     * Computed on the first call and reused afterwards; see cacheKey.
     */
    public String getKey(){
        if (cacheKey == null) {
            cacheKey = computeKey();
        }
        return cacheKey;
    }
    
    /**
     * Emits one digit per level, from zoom down to 1: bit i-1 of x adds 1 and the same bit of y
     * adds 2, giving 0 to 3, highest bit first. Example: x=3, y=5, zoom=3 gives 2, 1, 3, so "213".
     * A zoom of 0 or below gives an empty string.
     */
    public String getBitString(){

        StringBuffer ss = new StringBuffer();

        for (int i=zoom; i >0; i--)
        {   
            byte result = 0;
            int mask = 1<<(i-1);
            if ((x & mask) != 0 ) {
                result = 1;
            }
            if ((mask & y) != 0  ) {
                result += 2;  
            }
            ss.append(result);
        }   
        
        return ss.toString();

    }
    
}
