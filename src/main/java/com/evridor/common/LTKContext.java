package com.evridor.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;

/**
 * The LTKContext class, the main class for the API, defines operations applied on the Location
 * Toolkit (LTK) context, the repository of Location Toolkit state information.
 */
public class LTKContext implements LTKObject {
    private static final String fullVersion = LTKContext.API_VERSION + "." + LTKContext.BUILD_VERSION;
    /**
     * Map kit version
     */
    public static final int MAP_KIT_VERSION = 1;

    /**
     * Location kit version
     */
    public static final int LOCATION_KIT_VERSION = 1;

    /**
     * Location Toolkit client version, in the format major.minor.maintenance
     */
    public static final String API_VERSION = "4.0.24";

    /**
     * Location Toolkit client build number
     */
    public static final String BUILD_VERSION = "157";

    /**
     * An enumeration to specify the type of the measurements using either on metric measurement or non-metric measurement.
     * 
     */
    public enum Measurement {
        /** 
         * Describes the Metric system.
         */
        METRIC, 
        /** 
         * Describes the Non-Metric System.
         */
        NON_METRIC, 
        /** 
         * Describes the Non-Metric System using yards.
         */
        NON_METRIC_YARDS
    }

    /**
     * Defines the measurement system of this <code>LTKContext</code>. If it is not set,
     * <code>Measurement.NON_METRIC</code> is used as default.
     */
    private Measurement measurement = Measurement.NON_METRIC;
    private String credential;
    /**
     * Set in initialize() and cleared only by destroy(). Methods that check it return null, an
     * empty string or do nothing afterwards; the others throw NullPointerException once the
     * context is destroyed.
     */
    private NBIContextImpl nbiContext;

    /**
     * Constructs an LTKContext object with the default dpi and carrier using the specified parameters.
     * 
     * @param
     *            appContext the Android application context. In some cases, the
     *            object can be an Android activity but do not try to cast it to an activity.
     * @param
     *            credential The API Key.
     * @param
     *            language The 2-letter ISO-639 language code. <i>Null</i> means default language.
     */
    public LTKContext(Context appContext, String credential, String language) {
        // A null country makes initialize() fall back to the language's first listed country, for
        // example "fr" becomes "fr-FR".
        this(appContext, credential, language, null);
    }

    /**
     * Constructs an LTKContext object with default dpi and carrier using the specified parameters.
     * 
     * @param
     *            appContext the Android application context. In some cases, the
     *            object can be an Android activity but do not try to cast it to an activity.
     * @param
     *            credential The API Key.
     * @param
     *            language The 2-letter ISO-639 language code. <i>Null</i> means default language.
     * @param
     *            country The 2-letter ISO-3166 country code. <i>Null</i> means default country of the language.
     */
    public LTKContext(Context appContext, String credential, String language, String country) {
        this(appContext, credential, language, country, null);
    }

    /**
     * Constructs an LTKContext object with the specified carrier and default DPI using the specified parameters.
     * 
     * @param
     *            appContext the Android application context. In some cases, the
     *            object can be an Android activity but do not try to cast it to an activity.
     * @param
     *            credential The API Key.
     * @param
     *            language The 2-letter ISO-639 language code. <i>Null</i> means default language.
     * @param
     *            country The 2-letter ISO-3166 country code. <i>Null</i> means default country of the language.
     * @param
     *            carrier The specified carrier.
     */
    public LTKContext(Context appContext, String credential, String language, String country, String carrier) {
        // This passes an empty array instead of null on purpose. A literal null sixth argument
        // would match both the String and the String[] constructor, so the call would not compile.
        // The empty array later becomes a one-element list holding the chosen locale.
        this(appContext, credential, language, country, carrier, new String[0]);
    }

    /**
     * Constructs an LTKContext object with the specified push message GUID parameter
     * and assumed default dpi.
     * 
     * @param
     *            appContext the Android application context. In some cases, the
     *            object can be an Android activity but do not try to cast it to an activity.
     * @param
     *            credential The API Key.
     * @param
     *            language The 2-letter ISO-639 language code. <i>Null</i> means default language.
     * @param
     *            country The 2-letter ISO-3166 country code. <i>Null</i> means default country of the language.
     * @param
     *            carrier The specified carrier value.
     * @param
     *            pushMessageGuid The push message GUID.
     */
    public LTKContext(Context appContext, String credential, String language, String country, String carrier,
                      String pushMessageGuid) {
        // A dpi of 0 makes initialize() read the density from the display of appContext.
        initialize(appContext, credential, language, country, carrier, null, pushMessageGuid, null,
                   null, 0);
    }

    /**
     * Constructs an LTKContext object with the specified set of supported locales and assumed default dpi.
     * 
     * @param
     *            appContext the Android application context. In some cases, the
     *            object can be an Android activity but do not try to cast it to an activity.
     * @param
     *            credential The API Key.
     * @param
     *            language The 2-letter ISO-639 language code. <i>Null</i> means default language.
     * @param
     *            country The 2-letter ISO-3166 country code. <i>Null</i> means default country of the language.
     * @param
     *            carrier The specified carrier value.
     * @param
     *            locales The set of supported locales.
     */
    public LTKContext(Context appContext, String credential, String language, String country, String carrier,
                      String[] locales) {
        initialize(appContext, credential, language, country, carrier, locales, null, null, null,
                   0);
    }

    /**
     * Constructs an LTKContext object with the specified locale and deviceUniqueId parameters and
     * assumed default dpi.
     * 
     * @param
     *            appContext the Android application context. In some cases, the
     *            object can be an Android activity but do not try to cast it to an activity.
     * @param
     *            credential The API Key.
     * @param
     *            language The 2-letter ISO-639 language code. <i>Null</i> means default language.
     * @param
     *            country The 2-letter ISO-3166 country code. <i>Null</i> means default country of the language.
     * @param
     *            carrier The specified carrier value.
     * @param
     *            locales The set of supported locales.
     * @param
     *            looper The LTKLooper to be used for events dispatching.
     * @param
     *            deviceUniqueId The deviceUniqueId value.
     */
    public LTKContext(Context appContext, String credential, String language, String country, String carrier,
                      String[] locales, LTKLooper looper, String deviceUniqueId) {
        initialize(appContext, credential, language, country, carrier, locales, null, looper,
                   deviceUniqueId, 0);
    }

    /**
     * Constructs an LTKContext object using the specified parameters, with a DPI value.
     * 
     * @param
     *            appContext the Android application context. In some cases, the
     *            object can be an Android activity but do not try to cast it to an activity.
     * @param
     *            credential The API Key.
     * @param
     *            language The 2-letter ISO-639 language code. <i>Null</i> means the default language.
     * @param
     *            country The 2-letter ISO-3166 country code. <i>Null</i> means default country of the language.
     * @param
     *            carrier The specified carrier value.
     * @param
     *            locales The set of supported locales.
     * @param
     *            looper The LTKLooper to be used for events dispatching.
     * @param
     *            deviceUniqueId The deviceUniqueId value.
     * @param
     *            dpi Dots per inch of the display interface. A value of 0 or less means the display's density.
     */
    public LTKContext(Context appContext, String credential, String language, String country, String carrier,
                      String[] locales, LTKLooper looper, String deviceUniqueId, float dpi) {
        initialize(appContext, credential, language, country, carrier, locales, null, looper,
                   deviceUniqueId, dpi);
    }

    /**
     * Constructs an LTKContext object using the specified parameters, with a DPI value.
     * 
     * @param
     *            appContext the Android application context. In some cases, the
     *            object can be an Android activity but do not try to cast it to an activity.
     * @param
     *            credential The API Key.
     * @param
     *            language The 2-letter ISO-639 language code. <i>Null</i> means the default language.
     * @param
     *            country The 2-letter ISO-3166 country code. <i>Null</i> means default country of the language.
     * @param
     *            carrier The specified carrier value.
     * @param
     *            locales The set of supported locales.
     * @param
     *            pushMessageGuid The push message GUID
     * @param
     *            looper The LTKLooper to be used for events dispatching.
     * @param
     *            deviceUniqueId The deviceUniqueId value.
     * @param
     *            dpi Dots per inch of the display interface. A value of 0 or less means the display's density.
     */
    private LTKContext(Context appContext, String credential, String language, String country, String carrier,
                       String[] locales, String pushMessageGuid, LTKLooper looper, String deviceUniqueId, float dpi) {
        // This constructor is reached only from Builder, the only path that can pass both locales
        // and a push message GUID.
        initialize(appContext, credential, language, country, carrier, locales, pushMessageGuid, looper,
                   deviceUniqueId, dpi);
    }

    /**
     * The steps run in a fixed order. The locale is resolved and checked before NBIContextImpl is
     * created, so an unsupported language throws before any internal context exists.
     */
    private void initialize(Context appContext, String credential, String language, String country, String carrier,
                            String[] locales, String pushMessageGuid, LTKLooper looper,
                            String deviceUniqueId, float dpi) {

        this.credential = credential;
        String locale;
        // The default is "en-US" and is not passed through isSupportedLocale. Any country given
        // without a language is ignored.
        if (language == null) {
            locale = LocaleUtil.buildDefaultLocale();
        } else {
            // Case is normalised, so "EN" with "gb" becomes "en-GB". A code that is not two
            // characters long gives a null locale.
            if (country != null) {
                locale = LocaleUtil.buildLocale(language, country);
            } else {
                // A language missing from LocaleUtil's table, such as "ja", has no default
                // country. The locale is then null, and the check below rejects it.
                locale = LocaleUtil.buildLocale(language);
            }
            // A null locale and an unlisted pair are both rejected. For example, "en" with "FR"
            // builds "en-FR", which is not in the "en" list, so this throws.
            if (!LocaleUtil.isSupportedLocale(locale)) {
                throw new IllegalArgumentException("Unsupported language and country data");
            }
        }
        
        // appContext is read here only when dpi is 0 or negative. The int densityDpi, for example
        // 480, is widened to 480.0f.
        if (dpi <= 0) {
            WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            dpi = metrics.densityDpi;
        }

        nbiContext = new NBIContextImpl(appContext, dpi, credential, carrier, pushMessageGuid, 
                deviceUniqueId, locale);
        nbiContext.setLocale(locale);
        // A null or empty list becomes just the resolved locale, so the context always has at
        // least one available locale.
        if (locales == null || locales.length == 0) {
            nbiContext.setAvailableLocales(new String[] {
                locale
            });
        } else {
            nbiContext.setAvailableLocales(locales);
        }

        // A null looper leaves whatever looper NBIContextImpl already has.
        if (looper != null) {
            nbiContext.setLooper(looper);
        }
    }
    
    /**
     * An interface to notify the distance unit changes in the LTKContext.
     * 
     */
    public interface OnDistanceUnitChangeListener {
        void onDistanceUnitChange();
    }

    /**
     * Registers an OnDistanceUnitChangeListener to be notified for the distance unit change in the <code>LTKContext</code>.
     * 
     * @param
     *            listener The listener to be registered.
     * @see Measurement
     */
    public void addOnDistanceUnitChangeListener(OnDistanceUnitChangeListener listener) {
        // Null listeners are ignored, and so is any call made after destroy().
        if (listener != null && nbiContext != null) {
            nbiContext.addOnDistanceUnitChangeListener(listener);
        }
    }

    /**
     * Clears the cache of the resources.
     */
    public void clearCache() {
        nbiContext.clearCache();
    }

    /**
     * Cleans up the resources used by the current context and prepares the context to be garbage collected.
     * Call this method when the LTKContext is no longer needed.
     */
    public void destroy() {
        // Repeated calls do nothing after the first one.
        if (nbiContext != null) {
            this.nbiContext.destroy();
            this.nbiContext = null;
        }
    }

    /**
     * Gets the API key of the context, or <i>null</i> if the context has been destroyed.
     */
    public String getAPIKey() {
        // The key comes from the internal context, not from the credential field.
        if (nbiContext != null) {
            return nbiContext.getApplicationId();
        }
        return null;
    }

    /**
     * Gets the available locales for the resources. Only the resources in this set
     * of locales can be localized by the system.
     * 
     * @return 
     *          An array of locale values.
     * 
     */
    public String[] getAvailableLocales() {
        // No destroyed-state check here, so after destroy() this throws NullPointerException. The
        // same applies to the other unguarded getters below.
        return nbiContext.getAvailableLocales();
    }

    /**
     * Gets the carrier value currently available in this context.
     * 
     * @return 
     * The carrier ID as a string.
     * 
     */
    public String getCarrier() {
        return nbiContext.getCarrier();
    }

    /**
     * Gets the unique identifier of the client.
     * 
     * @return 
     *          The unique identifier bytes, or <i>null</i> if the context has been destroyed.
     * 
     */
    public byte[] getClientGuid() {
        if (nbiContext != null) {
            return nbiContext.getClientGuid();
        }
        return null;
    }

    /**
     * Gets the current country code (the second part of the locale value set for this context).
     * 
     * @return 
     *          The country code as a string.
     * 
     */
    public String getCountryCode() {
        // For "en-GB" this returns "GB".
        return LocaleUtil.getCountryCode(nbiContext.getLocale());
    }

    /**
     * Gets the 3-character ISO country code for the current country. The values returned are based on ISO 3166, 
     * an international standard that defines a three-character alphabetic code for each country. The current 
     * country code is the second part in the locale value set for the LTKContext.
     * 
     * @return 
     * The ISO 3-character country code.
     * 
     * @see 
     * getCountryCode()
     * 
     */
    public String getISO3CountryCode() {
        // For "en-GB" this returns "GBR". A country with no three-letter code gives null.
        return LocaleUtil.getISO3CountryCode(nbiContext.getLocale());
    }

    /**
     * Gets the inernal object. This method is used internaly.
     */
    @Override
    public Object getInternalObject() {
        return nbiContext;
    }

    /**
     * Gets the current language code (the first part of the locale value saved for this context).
     * 
     * @return 
     * The language code as a string.
     * 
     */
    public String getLanguage() {
        // For "en-GB" this returns "en".
        return LocaleUtil.getLanguageCode(nbiContext.getLocale());
    }

    /**
     * Gets the type of the measurements currently stored in the <code>LTKContext</code>.
     * 
     * @return 
     * The type of the measurements. See <code>LTKContext.Measurement</code>.
     */
    public Measurement getMeasurement() {
        return measurement;
    }

    /**
     * Gets the native context.
     * 
     * @return 
     * The native context.
     */
    public int getNativeContext() {
        return nbiContext.getNativeContext();
    }

    /**
     * Gets the version information of the API.
     * 
     * @return 
     * The version information as a string, in the format API_VERSION.BUILD_VERSION.
     */
    public String getNbiVersion() {
        // Static, so it still works after destroy().
        return fullVersion;
    }

    /**
     * Gets a link to the service application's install location.
     * 
     * @return 
     * The service application install location, or an <i>empty string</i> if the context has been destroyed.
     */
    public String getServiceApplicationInstallLink() {
        if (nbiContext != null) {
            return nbiContext.getServiceApplicationInstallLink();
        }
        return new String("");
    }

    /**
     * Gets the status of the Service Interface, which allows a service application to handle LTK requests.
     * 
     * @return 
     * Always <i>false</i>.
     */

    public boolean isServiceApplicationAvailable() {
        return false;
    }

    /**
     * Opens the specified web address.
     * 
     * @param
     *            serverAddress The Web address.
     * @param
     *            redirect Whether the address is opened after a redirect.
     * @param
     *            activity The Android <i>activity</i> to use, or <i>null</i>.
     * @return 
     * The result of the launch.
     */
    public boolean launchURL(String serverAddress, boolean redirect, Activity activity) {
        return nbiContext.launchURL(serverAddress, redirect, activity);
    }

    /**
     * Removes an OnDistanceUnitChangeListener that was registered to listen for the distance unit change in the <code>LTKContext</code>.
     * 
     * @param
     *            listener The listener to be removed.
     * 
     * @see Measurement
     */
    public void removeOnDistanceUnitChangeListener(OnDistanceUnitChangeListener listener) {
        if (listener != null && nbiContext != null) {
            nbiContext.removeOnDistanceUnitChangeListener(listener);
        }
    }

    /**
     * Registers an LTKContextListener to listen for exceptions caused by the Location Toolkit engine.
     * 
     * @param
     *            listener The LTKContextListener to be registered.
     */
    public void setContextErrorListener(LTKContextListener listener) {
        // After destroy() the listener is dropped without notice.
        if (nbiContext != null) {
            nbiContext.setContextListener(listener);
        }
    }

    /**
     * Defines the measurement system of this context and notifies the distance unit change listeners.
     * If this operation is not called, <code>LTKContext.Measurement.NON_METRIC</code> is used as the default value.
     * 
     * @param measurement 
     * An enum that defines the measurement system of the context. The valid values are: 
     * <code>LTKContext.Measurement.METRIC, LTKContext.Measurement.NON_METRIC, 
     * LTKContext.Measurement.NON_METRIC_YARDS</code>.
     * 
     */
    public void setMeasurement(Measurement measurement) {
        // The value is stored even after destroy(), and null is accepted. Listeners are notified
        // on every call, even when the value does not change.
        this.measurement = measurement;
        if (nbiContext != null) {
            nbiContext.onDistanceUnitChange();
        }
    }

    /**
     * Registers an LTKNetworkListener to be notified of network errors.
     * 
     * @param
     *            networkListener The LTKNetworkListener to be registered.
     */
    public void setNetworkListener(LTKNetworkListener networkListener) {
        if (nbiContext != null) {
            nbiContext.setNetworkListener(networkListener);
        }
    }

    /**
     * Turns traffic probes on or off.
     *
     * @param flag if true, this turns traffic probes on.
     */
    public void setTrafficProbes(boolean flag) {
        LtkConstants.TRAFFIC_PROBES_ENABLED = flag;
    }

    /**
     * Turns WIFI probes on or off.
     *
     * @param flag if true, this turns on WIFI probes.
     */
    public void setWifiProbes(boolean flag) {
        LtkConstants.WIFI_PROBES_ENABLED = flag;
    }

    /**
     * Updates the credential to be used. This switches the credential in live context without
     * destroying it.
     */
    public void switchCredential(String credential) {
        if (nbiContext != null) {
            // This changes the token of the live internal context. After destroy() the call does
            // nothing.
            nbiContext.updateToken(credential);
        }
    }

    /**
     * A helper class to build an LTKContext using the builder design pattern.
     */
    public static class Builder {
        private String credential;
        private String language;
        private String country;
        private String carrier;
        /**
         * An empty array means only the resolved locale is available, the same result as null.
         */
        private String[] locales = new String[] {
        };
        private String pushMessageGuid;
        /**
         * 0 means the display density is used, matching the constructors' default.
         */
        private float dpi = 0f;
        private LTKLooper looper;
        private Context appContext;
        private String deviceUniqueId;

        /**
         * Constructs a builder for the LTKContext.
         * 
         * @param 
         *         appContext  The Android application context.
         * @param 
         *         credential The API Key.
         * @param 
         *         language The language code.
         */
        public Builder(Context appContext, String credential, String language) {
            // country, carrier, looper and the other optional values stay null unless a setter is
            // called before buildLTKContext().
            this.appContext = appContext;
            this.credential = credential;
            this.language = language;
        }

        /**
         * Builds an LTKContext.
         */
        public LTKContext buildLTKContext() {
            // Validation happens only here, inside initialize(), so a bad language or country
            // surfaces from this call as IllegalArgumentException. The builder can be reused to
            // create further contexts.
            return new LTKContext(appContext, credential, language, country, carrier, locales,
                                  pushMessageGuid, looper, deviceUniqueId, dpi);
        }

        /**
         * Sets the application context to the current context.
         * 
         * @param 
         *         appContext The Android application context.
         */
        public void setAppContext(Context appContext) {
            this.appContext = appContext;
        }

        /**
         * Sets the carrier value to the specified value.
         * 
         * @param 
         *         carrier The specified carrier.
         */
        public void setCarrier(String carrier) {
            this.carrier = carrier;
        }

        /**
         * Sets the country code to the specified value.
         * 
         * @param 
         *         country The country code to set.
         */
        public void setCountry(String country) {
            this.country = country;
        }

        /**
         * Sets the device's unique ID to the specified value.
         * 
         * @param 
         *         deviceUniqueId The specified device's unique ID.
         */
        public void setDeviceUniqueId(String deviceUniqueId) {
            this.deviceUniqueId = deviceUniqueId;
        }

        /**
         * Sets the DPI value to the specified value. A value of 0 or less means the display's density.
         * 
         * @param 
         *         dpi The DPI value.
         */
        public void setDpi(float dpi) {
            this.dpi = dpi;
        }

        /**
         * Sets the language code to the specified value.
         * 
         * @param 
         *         language The language code to set
         */
        public void setLanguage(String language) {
            this.language = language;
        }

        /**
         * Sets the available locales for the resources stored in the context.
         * 
         * @param 
         *         locales The locales to set.
         */
        public void setLocales(String[] locales) {
            this.locales = locales;
        }

        /**
         * Sets the specified LTKLooper instance in the <code>LTKContext</code>.
         * 
         * @param 
         *         looper The LTKLooper instance to be set.
         */
        public void setLtkLooper(LTKLooper looper) {
            this.looper = looper;
        }

        /**
         * Sets the API Key to the specified credential.
         * 
         * @param 
         *         credential The specified credential.
         */
        public void setMediateCredential(String credential) {
            // This replaces the credential given to the Builder constructor.
            this.credential = credential;
        }

        /**
         * Sets the push message GUID to the specified value. 
         * 
         * @param pushMessageGuid The push message GUID.
         */
        public void setPushMessageGuid(String pushMessageGuid) {
            this.pushMessageGuid = pushMessageGuid;
        }
    }
}
