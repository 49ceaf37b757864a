/*
 * Holds app-wide constants grouped in nested classes: preference names, startup values, string
 * symbols, an intent extra key, activity request codes and location tuning values. isDebugBuild is
 * hard-wired to return false.
 */
package com.jalnetec.app.nexgen.constants;

public class Constants {
    
    /**
     * Always false, so callers take their non-debug path.
     */
    public static boolean isDebugBuild() {
        return false;
    }
	
	public static final String NAV_PREFERENCES_KEY = "com.alvedor.Generic.NAV_PREFER";
	public static final String PREFS_NAME = "com.alvedor.Generic_preferences";
    
    public static final String PACKAGE_SCHEME = "package:";

	
    public static class AppStart {
        /**
         * Milliseconds; 3000 is three seconds.
         */
        public final static int SPLASH_DELAY_MS = 3000;
        /**
         * Intent extra key marking a start that came from a notification.
         */
        public final static String START_FROM_NOTIFICATION_KEY = "start_app_from_notification";
    }
 
	public final static class Symbols {
	    public final static String APOSTROPHE = "'";
	    public final static String AMPERSAND_SEPARATOR = " & ";
	    public final static String DASH = "-";
	    public final static String SPACE = " ";
	    public final static String DOUBLE_DASH = "--";
	    public final static String COLON = ":";
	    public final static String SEMICOLON = ";";
	    public final static String COMMA = ",";
	    public final static String SLASH = "/";
	    public final static String OPEN_PAREN = "(";
	    public final static String CLOSE_PAREN = ")";
	    public final static String EMPTY = "";
	    public final static String QUESTION = "?";	
	    /**
	     * A literal marker string, not an empty value.
	     */
	    public final static String PLACEHOLDER = "PLACE_HOLDER";

	    /**
	     * Unicode U+00B0, the degree sign, stored as a char.
	     */
	    public static final char DEGREE_SYMBOL = 0x00B0;
	    
        /**
         * Prefix for a market URI; the package id is appended after "id=".
         */
        public static final String MARKET_URL_PREFIX = "market://details?id=";
	};

	public static class Extras {

        public final static String EXTRA_MESSAGE_ID = "extra_key_message_id"; 

		
	}
	
	
    public static class RequestCodes {
        /**
         * Values are 21, 22, 23, 24 and 26; each is distinct, so a result can be matched to its
         * request.
         */
        public final static int REQUEST_CODE_ONE = 21;
        public final static int REQUEST_CODE_TWO = 22;
        public final static int REQUEST_CODE_THREE = 23;
        public final static int REQUEST_CODE_FOUR = 24;
        public final static int REQUEST_CODE_FIVE = 26;
    }	
    
	
	
	public static class LocationTuning {
        /**
         * Three states numbered 0, 1 and 2.
         */
        public static final int STATE_IDLE = 0;
        public static final int STATE_ACTIVE = 1;
        public static final int STATE_DONE = 2;
        public static final float DISTANCE_THRESHOLD = 0.003f;
        public static final float SPEED_THRESHOLD = 0.00006f;
        /**
         * Radius in meters, per the name.
         */
        public static final float RADIUS_METERS = 500.0f;
        /**
         * Milliseconds; 5000 is five seconds.
         */
        public static final int TIMEOUT_MS = 5000;
        public static final float SCALE_FACTOR = 2.5f;
        public static final int MAX_SAMPLES = 300;
	}

}
