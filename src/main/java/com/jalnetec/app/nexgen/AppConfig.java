package com.jalnetec.app.nexgen;

import com.alvedor.Generic.R;

/**
 * App config box, normally should be changed before nexgen is compiled
 */
public class AppConfig {

    // The supported locales of this app. Should be comma separated. e.g. "en_US,es_MX"
    public static final String SUPPORTED_LOCALES = "en-US,es-MX";

	/**
	 * Kept in encoded text form as a single constant. Like every String and primitive constant
	 * here, it is inlined into the classes that read it, so those classes must be recompiled after
	 * a change.
	 */
	public static final String ENCODED_PUBLIC_KEY = 
			"TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFqaXh5NGdGdVJGdlFocXFoNTlMM3NNb2Y2OVpyb0YzaEtlMjVXekRKcW5BOGVKZlhWUGM2cjFNL0ZjR3pSSnBCcnc2MitrZk13OXJFT3ZuZS85QnNZMENBYy9QMTRJOHNMNkZoTUdPajNlYXFpeDltbzlWS3NadnMrS1pPOU1ER2ZidzVzYVZEN3kvU3ZYNkNORmJiT0djbEF5b0JieEg1cTdwMlNnZEpiR3NHNUUwQnBVdXdzT2s1Mm9DSWZyTXhONjdDSnIzQjV3Q1VyaEZvdUh6Nkg1dzltbDhTRGY2SzU0TWgyQ0h3U2xWRXorNUQxVjRmaktPdnhGd2tyS1B2Tm1NQ213NmZFVVgyOEpJZ2RSdDlqYjEzU0VpdU1VOFJaM1ltR29FWEt6ZDBPbGhDS0dzRDZhaFJKL2pmVjZzQzZUamxQU3lPQWVwdGhYTkZiN2lwaVFJREFRQUI=";


    /**
     * To indicate environment run app against e.g. Production, Development, Sandbox etc...
     */
	public static final String ENVIRONMENT = "VZProd";

    /**
	 * Tells whether user messages should be logged
	 */
	public static final boolean LOGGING_ENABLED = false;
	/**
	 * Tells whether to use implementations for classes indicating that the app
	 * is running in test mode.
	 */
	public static final boolean TEST_MODE = false;
    /**
     * Tells whether to use implementations for classes indicating that the app
     * is running in test name onc/stage mode.
     */
    public static final boolean STAGING_MODE = false;
    /**
     * Indicates that app is running in demo mode.
     */
    public static final boolean DEMO_MODE = true;

    // The simple flag for enable or disable wifi
    public static final boolean WIFI_ENABLED = false;

    // The simple flag for enable or disable bluetooth
    public static final boolean BLUETOOTH_ENABLED = true;

    /**
     * Flag to enable/disable the sign-in (membership) feature.
     */
	public static final boolean ENABLE_SIGN_IN = true;
	
	/**
	 * AppConfigProvider returns these three values from getDeviceId, getApiKey and getServerUrl,
	 * so a change here also changes what those getters report.
	 */
	public static final String GCM_INTENT_ACTION = "alvedor:app2app";
	public static final String GCM_INTENT_ACTION_NAME = "com.jalnetec.intent.action.gcm.alvedor";
	public static final String GCM_SENDER_ID = "867025761246";
	/**
	 * Written into crash and error report headers after the "LTK version: " prefix.
	 */
	public static final String LTK_VERSION = "4.0.24.157";
	/**
	 * Set this flag to include push support.
	 */
	public static final boolean ENABLE_PUSH = true;
	/**
	 * Two comma-separated decimal degrees with no space. The second value lies outside ±90, so the
	 * order is latitude then longitude.
	 */
	public static final String DEFAULT_LOCATION = "39.833333,-98.583333";

    //*****************************
    // Built-in Properties
    //*****************************
    /** Package version, format: 9.3.0.530 */
	public static final String VERSION_FULL = BuildInfo.VERSION_NAME;

    /** Compile number: 530 */
    public static final String VERSION_BUILD = "214";

    /** Package version, format: 9.3.0, sync with VERSION_FULL field */
    public static final String VERSION_NAME = "10.7.9";

    /** Package identifier */
    public static final String PACKAGE_NAME = BuildInfo.PACKAGE_NAME;

    /** Application identifier */
    public static final String APP_PACKAGE = PACKAGE_NAME;
    /**
     * Also returned by AppConfigProvider.getClientId.
     */
    public static final String APP_NAME = "Route Guide";

	//*****************************
	// Branding Properties
	//*****************************
    /** Application terms and conditions URL **/
    public static final String TERMS_URL = "http://www.terms.example/termsandconditions.html";

    /** Application privacy policy URL **/
    public static final String PRIVACY_URL = "https://www.carrier.example/about/privacy/app/";

    public static final String PLACE_NAME_URL = "http://trotlink.go/placename";
    public static final String MY_ROUTE_URL = "http://trotlink.go/myroute";

    /**
     * Flag to enable/disable user tracking analytics
     */
	public static final boolean ENABLE_ANALYTICS = false;

	/**
	 * Flag to enable/disable traffic features
	 */
	public static final boolean ENABLE_TRAFFIC = true;

	/**
	 * Flag to enable/disable Speech
	 */
	public static final boolean ENABLE_SPEECH = true;
	
	/**
	 * Flag to enable/disable trip recording
	 */
	public static final boolean ENABLE_TRACKING = true;

	//**************************************************************************
	// Branding info
	//**************************************************************************
	/**
	 * Support phone number
	 */
	public static final String SUPPORT_PHONE = "5550100100";

	public static final boolean ENABLE_LOGIN_PROMPT = false;

	/**
	 * Carrier ID
	 */
	public static final String CARRIER_ID = "verizon";

	/**
	 * Product Code
	 */
	public static final String PRODUCT_CODE = "VZN5";

	/**
	 * Carrier name
	 */
	public static final String CARRIER_NAME = "Example Carrier";


    /**
     * Each row holds five entries by position: the tag "category", a string resource id, two code
     * strings and a boolean. Object[][] gives no type checking, so a row with another length or
     * type fails only where a reader indexes or casts it. AppConfigProvider.getLookupTable hands
     * out this same array, so writing into it changes it for every reader.
     */
    public static final Object[][] CATEGORIES = {
            { "category", R.string.IDS_CATEGORY_LOCAL_DEALS, "DDA", "DDA", true },
            { "category", R.string.IDS_CATEGORY_RESTAURANTS, "AE", "AE", false },
            { "category", R.string.IDS_CATEGORY_COFFEE, "AEE", "AEE", false },
            { "category", R.string.IDS_CATEGORY_GAS_STATIONS, "ACC", "ACC", true },
            { "category", R.string.IDS_CATEGORY_MOVIES, "movie", "movie", true },
            { "category", R.string.IDS_CATEGORY_ATMS, "AAA", "AAA", true },
            { "category", R.string.IDS_VERIZON_WIRELESS_STORES, "vzw-store", "vzw-store", true },
            { "category", R.string.IDS_CATEGORY_GROCERY_STORES, "AKD", "AKD", false },
            { "category", R.string.IDS_CATEGORY_PHARMACY, "ANC", "ANC", false },
            { "category", R.string.IDS_CATEGORY_FASTFOOD, "AEF", "AEF", false } };
}
