/*
 * Holds the static settings shared by the library: product and device strings, service names,
 * hosts, defaults stored as strings, and feature flags. Most members are final constants of
 * primitive or String type, which Java inlines into calling code at compile time, so changing one
 * means recompiling the classes that use it. A few booleans are not final and can be changed while
 * the program runs. LOGGING_ENABLED is one of them, and the geocode classes read it at the start
 * of each call.
 */
package com.evridor.common.internal;

/**
 * Holds the default Values, debug and various constants
 */
public final class LtkConstants {
	/**
	 * Product string used to represent EvriDor software.
	 */	
	public static final String PRODUCT = "gokivo_android";
	/**
	 * Device string.
	 */	
	public static final String DEVICE = "RIM.BB9500";
	/**
	 * Version of protocol to use.
	 */
	public static final String PROTOCOL_VERSION = "5";
	/**
	 * Atlas profile.
	 */
	public static final String ATLAS_PROFILE = "atlasbook-standard";
	/**
	 * Interest search type.
	 */
	public static final String INTEREST_SEARCH_TYPE = "interest";

	/**
	 * TCS Single Search
	 */
	public static final String TCS_SINGLE_SEARCH_SERVICE = "tcs-single-search-2";

	/**
	 * TCS search scheme
	 */
	public static final String SEARCH_SCHEME_LOCATION = "@SEARCH_SCHEME_LOCATION_SEARCH@";
	/**
	 * Carrier name.
	 */
	public static final String CARRIER_NAME = "ExampleCarrier";
	
	public static final String CARRIER_WWE_NAME = "ExampleCarrier_wwe";
	
	public static final String NAVBUILDER_HOST = "nav-server.example";
	/**
	 * CCNBI host.
	 */
	public static final String CCNBI_HOST = "cc-server.example";
	/**
	 * Default 8-bit encoding for LTK.
	 */
	public static final String ENCODING = "UTF-8";
	/**
	 * Default searchStartIndex
	 */
	public static final String DEFAULT_START_INDEX = "0";
	/**
	 * Default maxNumResults
	 */
	public static final String MAX_RESULT_SIZE = "256";
	/**
	 * Default timeoutMS
	 */
	public static final String TIMEOUT_MS = "1000";
	/**
	 * Default searchRadius
	 */
	public static final String DEFAULT_RADIUS = "150";
	
	/**
	 * Like the other final booleans here, this is a compile-time constant, so code inside an if on
	 * it is fixed when callers are compiled.
	 */
	public static final boolean DEBUG = false;
	
	public static final boolean USE_SECURE_CONNECTION = true;
	
	public static final boolean USE_CACHE = false;
	
	/**
	 * This flag is not final, so assigning it at runtime changes what later reads see, unlike the
	 * final constants around it.
	 */
	public static boolean WIFI_PROBES_ENABLED = true;
	
	public static final boolean ALLOW_OFFLINE = false;
	
	public static final boolean USE_COMPRESSION = true;
	
	public static final boolean SHOW_PROGRESS = false;
	
	public static final boolean FILTER_DUPLICATES = false;
	
	public static final boolean SORT_BY_DISTANCE = false;
	
	public static final boolean INCLUDE_ADDRESS = false;
	
	public static final int RETRY_COUNT = 4;

	public static final boolean USE_HTTPS = true;
	
	public static final boolean USE_GZIP = true;
	
	public static final boolean USE_KEEP_ALIVE = true;
	
	public static final String VERSION_STRING = "4.0.24.157";
	
	public static final String PLATFORM = "Android";
	
	public static final boolean USE_LOCALE = true;
	
	public static final String DEMO_APP_ID = "lkdemo";
	
	public static final String IMAGE_REGION = "images-USA";
	
	public static final boolean USE_PROXY = false;
	
	public static final boolean USE_TEST_SERVER = false;
	
	public static boolean TRACE_ENABLED = false;
	
	public static final boolean USE_SSL_PINNING = false;
	
	public static boolean SESSION_ACTIVE = false;
	
	public static boolean NETWORK_AVAILABLE = false;
	
	/**
	 * This flag is mutable, so logging can be turned on or off at runtime, and each geocode
	 * accessor takes one snapshot of it per call.
	 */
	public static boolean LOGGING_ENABLED = false;
	
	public static final boolean USE_LEGACY_API = false;
	
	public static final boolean USE_DEBUG_HEADERS = false;
	
	public static final boolean USE_MOCK_DATA = false;
	
	public static boolean TRAFFIC_PROBES_ENABLED = true;
	
	public static final int DEFAULT_FLAGS = 0;
	
	public static final boolean USE_BATCH_MODE = true;
	
	public static final boolean USE_RETRY_ON_FAIL = true;
	
	public static final boolean USE_VERBOSE = false;

	/**
	 * This holds the same value as NAVBUILDER_HOST.
	 */
	public static final String BACKUP_HOST = "nav-server.example";
}
