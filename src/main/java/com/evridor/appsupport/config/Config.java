package com.evridor.appsupport.config;

import com.evridor.common.internal.LtkConstants;

/**
 * This class provides methods to configure the Location Toolkit SDK on Android.
 */
public class Config {
    /**
     * Determines whether the Location Toolkit SDK's JCC traces are enabled.
     * 
     * @param enabled
     *            whether JCC traces are enabled in the Location Toolkit SDK.
     */
    public static void setDebugJCC(boolean enabled) {
        // This writes a process-wide static flag. It is not scoped to any one context.
        LtkConstants.TRACE_ENABLED = enabled;
    }
   
}
