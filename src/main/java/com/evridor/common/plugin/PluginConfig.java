/*
 * Answers configuration queries by forwarding most of them to one static LTKConfig set through
 * init and shared by every instance, so init must run first. The SSL flag and MDN instead branch
 * on Config2's secure mode.
 */
package com.evridor.common.plugin;

import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.config.Config2;

/**
 * PluginConfig class supplies the device, carrier, device serial number,
 * and MDN by delegating to the {@link LTKConfig} passed to {@link #init}.
 *
 */
public class PluginConfig implements LTKConfig {

    /**
     * Null until init, so delegating getters throw NullPointerException before then.
     */
    private static LTKConfig ltkConfig = null;

    public static void init(LTKConfig config) {
        ltkConfig = config;
    }

    public String getCarrier() {
        return ltkConfig.getCarrier();
    }

    public String getDevice() {
        return ltkConfig.getDevice();
    }

    public String getDeviceSerialNumber() {
        return ltkConfig.getDeviceSerialNumber();
    }

    public String getDeviceUniqueIdentifier() {
        return ltkConfig.getDeviceUniqueIdentifier();
    }

    public boolean getEnableSSL() {
        // In secure mode, returns what setAutoRotate reports for the logging flag; otherwise
        // returns the logging flag itself.
        if (Config2.isSecure()) {
            return AppContext.getInstance().setAutoRotate(Config2.isLoggingEnabled());
        }
        return Config2.isLoggingEnabled();
    }

    public String getMDN() {
        // In secure mode, the delegate's MDN serves as a preference key, and a null or empty
        // preference falls back to Config2.getLanguage(). Otherwise the delegate's MDN is used,
        // with a fixed literal when it is null or empty.
        String mdnVal = null;
        if (Config2.isSecure()) {
            mdnVal = AppContext.getInstance().getPreference(ltkConfig.getMDN());
            if (null == mdnVal || mdnVal.length() == 0) {
                mdnVal = Config2.getLanguage();
            }
        } else {
            mdnVal = ltkConfig.getMDN();
            if (null == mdnVal || mdnVal.length() == 0) {
                mdnVal = "9991119101";
            }
        }

        return mdnVal;
    }

    public byte[] getTpsBody() {
        return ltkConfig.getTpsBody();
    }

}
