package com.evridor.billing;

/**
 * configuration class for billing module. It's recommended using static methods of this class to configure the billing process.
 * because all of the configuration parameters are implemented as static variables.
 *
 */
public class BillingConfig {

    /**
     * All settings are static, so every caller in the process shares them. Defaults are empty
     * strings, false and null until set. The setters store values without checking them.
     */
    private static String APP_LICENSE_KEY = "";
    private static String LICENSE_KEY_PRODUCT_ID = "";
    private static String BILLING_VENDOR = "";
    /**
     * BillingFactory reads this to choose a Google or a carrier controller. It only takes effect
     * before the first controller is created, because the factory keeps that instance.
     */
    private static boolean USE_GOOGLE_BILLING = false;
    private static boolean DEBUG_MODE = false;
    /**
     * Stays null until setTokenIndexListener is called, so callers of getTokenIndexListener must
     * handle null.
     */
    private static TokenIndexListener mTokenIndexListener = null;
    
    /**
     * @param appLicenseKey the app license key
     */
    public static void setAppLicenseKey(String appLicenseKey) {
        BillingConfig.APP_LICENSE_KEY = appLicenseKey;
    }

    /**
     * @return the app license key
     */
    public static String getAppLicenseKey() {
        return APP_LICENSE_KEY;
    }
    
    /**
     * set the billing vendor
     * 
     * @param vendor
     */
    public static void setBillingVendor(String vendor) {
        BillingConfig.BILLING_VENDOR = vendor;
    }
    
    /**
     * get current billing vendor
     * @return the billing vendor
     */
    public static String getBillingVendor() {
        return BillingConfig.BILLING_VENDOR;
    }
    
    /**
     * set the license key product ID
     * @param productId
     */
    public static void setLicenseKeyProductID(String productId) {
        BillingConfig.LICENSE_KEY_PRODUCT_ID = productId;
    }
    
    /**
     * @return the license key product ID
     */
    public static String getLicenseKeyProductID() {
        return LICENSE_KEY_PRODUCT_ID;
    }
    
    /**
     * set whether Google billing is used instead of carrier billing.
     */
    public static void setUseGoogleBilling(boolean useGoogleBilling) {
        USE_GOOGLE_BILLING = useGoogleBilling;
    }
    
    /**
     * @return <code>true</code> if Google billing is used instead of carrier billing.
     */
    public static boolean isUseGoogleBilling() {
        return USE_GOOGLE_BILLING;
    }
    
    /**
     * Sets the flag returned by isDebugMode.
     */
    public static void setDebugMode(boolean debugMode) {
        DEBUG_MODE = debugMode;
    }
    
    /**
     * get debug flag , true for debug mode, false for release mode
     * @return flag
     */
    public static boolean isDebugMode() {
        return DEBUG_MODE;
    }

    /**
     * 
     * @return the listener for getting token index. 
     */
    public static TokenIndexListener getTokenIndexListener() {
        return mTokenIndexListener;
    }

    /**
     * Setup a listener for getting token index from upper layer.
     * 
     * @param tokenIndexListener The listener which getting the token index from upper layer.
     */
    public static void setTokenIndexListener(TokenIndexListener tokenIndexListener) {
        mTokenIndexListener = tokenIndexListener;
    }
    
    
    
}
