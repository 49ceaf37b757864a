package com.evridor.common;

import evridor.sdk.FeatureFlags;

/**
 * This class has some options which can be set from dev tool.
 */
public class DevToolsOptions {
    /**
     * The single shared instance, created on the first getDevToolsOptions call. Settings are held
     * only in memory.
     */
    private static DevToolsOptions instance;
    private boolean wantCompleteRoute;
    private boolean phoneticsEnabled;

    /**
     * Defaults: complete route requested, phonetics off.
     */
    private DevToolsOptions() {
        wantCompleteRoute = true;
        phoneticsEnabled = false;
    }

    public static DevToolsOptions getDevToolsOptions() {
        // The class lock ensures concurrent first calls create only one instance.
        synchronized (DevToolsOptions.class) {
            if (instance == null)
                instance = new DevToolsOptions();
        }
        return instance;
    }

    /**
     * Check if wantCompleteRoute is enabled
     *
     * @return boolean indicate if wantCompleteRoute is enabled
     */
    public boolean isCompleteRouteEnabled() {
        return wantCompleteRoute;
    }

    /**
     * Check if phonetics is enabled
     *
     * @return boolean true if phonetics is enabled
     */
    public boolean isPhoneticsEnabled() {
        return phoneticsEnabled;
    }

    /**
     * Disable/Enable phonetics
     * @param enable
     */
    public void setPhoneticsEnabled(boolean enable) {
        phoneticsEnabled = enable;
    }

    /**
     * Enable/Disable LTK verbose QA logging
     *
     * @param qaLoggingEnabled
     */
    public void setQALoggingVerbose(boolean qaLoggingEnabled) {
        // Writes the process-wide static FeatureFlags.qaLoggingVerbose directly. The value is not
        // stored in this object, and no getter here reports it.
        FeatureFlags.qaLoggingVerbose = qaLoggingEnabled;
    }

    /**
     * Set if navigation want complete route.
     *
     * @param navWantCompleteRoute <code>true</code> if navigation want complete
     *            route.
     */
    public void setWantCompleteRoute(boolean navWantCompleteRoute) {
        wantCompleteRoute = navWantCompleteRoute;
    }
}
