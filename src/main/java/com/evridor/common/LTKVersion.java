package com.evridor.common;

/**
 * This class provides build number and API level.
 * 
 */
public class LTKVersion {
    public static final int LOCATION_KIT = 1;
    public static final int MAP_KIT = 1;
    
    /**
     * Both values are strings, so callers must parse them for numeric comparison.
     */
    public static final String API = "4.0.24";
    public static final String BUILD = "378";
};
