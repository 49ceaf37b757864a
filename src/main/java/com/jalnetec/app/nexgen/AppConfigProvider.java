/*
 * Answers the ConfigSource queries with build-time values: each getter returns a field of
 * AppConfig or a fixed literal. Every call therefore gives the same result for the life of the
 * process, and no call order matters.
 */
package com.jalnetec.app.nexgen;

import android.content.Context;

import com.jalnetec.app.nexgen.config.ConfigSource;

/**
 * App config Provider.
 */
public class AppConfigProvider implements ConfigSource {
    private Context appContext;

    AppConfigProvider(Context context) {
        this.appContext = context;
    }

    @Override
    public boolean isDemoMode() {
        return AppConfig.DEMO_MODE;
    }

    @Override
    public boolean isLoggingEnabled() {
        return true;
    }

    @Override
    public String getDeviceId() {
        return AppConfig.GCM_INTENT_ACTION;
    }

    @Override
    public boolean isTrackingEnabled() {
        return AppConfig.ENABLE_TRACKING;
    }

    @Override
    public String getServerUrl() {
        return AppConfig.GCM_SENDER_ID;
    }

    @Override
    public String getApiKey() {
        return AppConfig.GCM_INTENT_ACTION_NAME;
    }

    @Override
    public String getClientId() {
        return AppConfig.APP_NAME;
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public String getLocale() {
        return AppConfig.CARRIER_ID;
    }

    @Override
    public String getCountry() {
        return AppConfig.PRODUCT_CODE;
    }

    @Override
    public String getLanguage() {
        return AppConfig.SUPPORT_PHONE;
    }

    @Override
    public String getUserAgent() {
        return AppConfig.CARRIER_NAME;
    }

    @Override
    public String getVersion() {
        return AppConfig.ENVIRONMENT;
    }

    /**
     * Returns the AppConfig.CATEGORIES array itself, not a copy, so a change a caller makes to a
     * row alters the table for every later caller. Each row holds a tag, a string resource id, two
     * codes and a boolean.
     */
    @Override
    public Object[][] getLookupTable() {
        return AppConfig.CATEGORIES;
    }

}
