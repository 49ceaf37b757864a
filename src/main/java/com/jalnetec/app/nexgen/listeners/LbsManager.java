/*
 * Holds the process-wide location context, built from the credential, locale, carrier and probe
 * settings. init3 records the application context and settles on a supported language and country.
 * It builds the LTKContext on the first call only, then attaches the error listener and publishes
 * the context to AppContext. getLtkContext and getAppContext return null until init3 has run, and
 * all state is static and shared by every caller.
 */
package com.jalnetec.app.nexgen.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKContextListener;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.core.controller.AppControllerImpl;
import com.jalnetec.app.nexgen.dialog.DialogController;
import com.jalnetec.app.nexgen.qalog.NativeQALogController;
import com.jalnetec.app.nexgen.util.LocaleUtils;
import com.jalnetec.app.nexgen.support.Logger;

public class LbsManager {
    public final static String PREF_CREDENTIAL_FILE = "com.nbi.testapp.common.PreferenceCredential";

    public final static String CURRENT_CREDENTIAL_KEY = "com.nbi.testapp.common.CurrentCredential.Value";

    public final static String KEY_USE_OWN_NETWORK = "com.nbi.testapp.common.location.useOwnNetworkLocation";

    public final static String KEY_ALLOW_MOCK = "com.nbi.testapp.common.location.allowMockLocation";

    public final static String KEY_ALLOW_WIFI_PROBE = "com.nbi.testapp.common.location.allowWifiProbeCollection";

    private static final String TAG = "LBSManager";

    private static String credential = null;

    private static boolean initialized = false;

    private static LTKContext ltkContext = null;

    private static boolean useOwnNetwork = true;

    private static boolean allowMockLocation = false;

    private static boolean allowWifiProbe = true;

    private static Context appContext = null;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Overwrites the three location flags from the credential preference file, keeping each
     * current value as the default when a key is absent.
     */
    private static void loadPreferences(Context context) {
        SharedPreferences credentialPref = context.getSharedPreferences(
                PREF_CREDENTIAL_FILE, Context.MODE_PRIVATE);

        if (null != credentialPref) {
            useOwnNetwork = credentialPref.getBoolean(KEY_USE_OWN_NETWORK,
                    useOwnNetwork);

            allowMockLocation = credentialPref.getBoolean(KEY_ALLOW_MOCK,
                    allowMockLocation);

            allowWifiProbe = credentialPref.getBoolean(KEY_ALLOW_WIFI_PROBE,
                    allowWifiProbe);
        }
    }

    /**
     * The credential parameter shadows the static field of the same name; only the parameter is
     * used here, and that field is never set in this class.
     */
    public static void init3(Context context, String credential, String carrier,
            LTKContextListener listener) {
        Logger.debug(TAG, "init()");
        // Only the first context passed in is kept, and it is stored as its application context
        // rather than the caller's context.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        // Language and country come from getLocaleLanguage and getLocaleCountry. If that pair is not a
        // supported locale, setLanguage receives getLanguage's value and both are read again.
        String language = AppContext.getInstance().getLocaleLanguage();
        String country = AppContext.getInstance().getLocaleCountry();
        if (!LocaleUtils.isSupportedLocale(language, country)) {
            language = AppContext.getInstance().getLanguage();
            AppContext.getInstance().setLanguage(language);
            language = AppContext.getInstance().getLocaleLanguage();
            country = AppContext.getInstance().getLocaleCountry();
        }

        // Built once per process: later calls keep the credential, language, country and carrier
        // from the first call and only reach the listener and AppContext steps below.
        if (ltkContext == null) {
            LTKContext.Builder builder = new LTKContext.Builder(context,
                    credential, language);
            builder.setCountry(country);
            builder.setCarrier(carrier);
            // The push message guid is taken from the dialog listener's title.
            builder.setPushMessageGuid(DialogController
                    .getInstance().getListener().getTitle());
            ltkContext = builder.buildLTKContext();
            ltkContext.setMeasurement(AppContext.getInstance()
                    .getMeasurementUnit());
            ltkContext
                    .setWifiProbes(AppControllerImpl.getInstance().isShareWifiEnabled());
            ltkContext
                    .setTrafficProbes(AppControllerImpl.getInstance().isShareTrafficEnabled());
        }

        // Runs on every call, even when the context already existed, with the listener passed this
        // time.
        ltkContext.setContextErrorListener(listener);

        AppContext.getInstance().setContext(ltkContext);
        // QA logging is switched off each time init3 runs.
        NativeQALogController.getInstance().setLoggingEnabled(false);
    
    }

    public static LTKContext getLtkContext() {
        return ltkContext;
    }
}
