/*
 * Holds string constants for security settings. Four property names end in _KEY: authentication,
 * cipher, key-management and physical-layer. Named mode values include OPEN, SHARED, LEAP,
 * DYNAMIC_WEP and the WPA enterprise variants. As interface fields they are implicitly public,
 * static and final.
 */
package evridor.sdk;

public interface SecurityTypes {
    public static final String AUTHENTICATION_KEY = "authentication";
    public static final String CIPHER_KEY = "cipher";
    public static final String DYNAMIC_WEP_SECURITY = "DYNAMIC_WEP";
    public static final String KEY_MANAGEMENT_KEY = "key-management";
    public static final String LEAP_SECURITY = "LEAP";
    public static final String OPEN_SECURITY = "OPEN";
    public static final String PHYSICAL_LAYER_KEY = "physical-layer";
    /**
     * These are compile-time constants, so their values are inlined into the classes that read
     * them. Changing one requires recompiling those classes.
     */
    public static final String SECURITY_VALUE_5 = "";
    public static final String SECURITY_VALUE_6 = "";
    public static final String SECURITY_VALUE_7 = "";
    public static final String SECURITY_VALUE_8 = "";
    public static final String SECURITY_VALUE_9 = "";
    public static final String SECURITY_VALUE_10 = "";
    public static final String SECURITY_VALUE_11 = "";
    public static final String SECURITY_VALUE_15 = "";
    public static final String SECURITY_VALUE_16 = "";
    public static final String SECURITY_VALUE_17 = "";
    public static final String SECURITY_VALUE_20 = "";
    public static final String SECURITY_VALUE_22 = "";
    public static final String SECURITY_VALUE_23 = "";
    public static final String SECURITY_VALUE_24 = "";
    public static final String SECURITY_VALUE_25 = "";
    public static final String SHARED_SECURITY = "SHARED";
    public static final String WPA2_ENTERPRISE_SECURITY = "WPA2_ENTERPRISE";
    public static final String WPA_ENTERPRISE_SECURITY = "WPA_ENTERPRISE";
}
