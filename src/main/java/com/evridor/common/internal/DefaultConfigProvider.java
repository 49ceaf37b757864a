package com.evridor.common.internal;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import com.evridor.common.plugin.PluginConfig;

import evridor.sdk.RequestParams3;

/**
 * The configuration behind DeviceInfo. Identity and server values go into the request settings
 * that the network reads (host in appName, port in bufferSize); other values are kept by name,
 * numbered settings under their number, read by getErrorMessage and isEnabled.
 */
public class DefaultConfigProvider implements ConfigStore {

    private final int nativeContext;
    private final RequestParams3 settings = new RequestParams3();
    private final Hashtable values = new Hashtable();

    /**
     * @param nativeContext the native context handle; 0 when there is none.
     */
    public DefaultConfigProvider(int nativeContext) {
        this.nativeContext = nativeContext;
        settings.setExtraParams(new Hashtable());
        // Analytics (14) and its feedback category (48): the app's feedback and crash reports
        // are analytics events.
        put("14", "true");
        put("48", "true");
    }

    public void setUserIdentifier(String mdn) {
        settings.setReferrer(mdn);
    }

    public void setDevice(String device) {
        settings.setDevice(device);
    }

    public void setCarrier(String carrier) {
        settings.setCarrier(carrier);
    }

    public void setProductName(String name) {
        settings.setPlatformName(name);
    }

    public void setAuthenticationToken(String token) {
        settings.setAuthToken(token);
    }

    public void setHost(String host) {
        settings.setAppName(host);
    }

    public void setDeviceUniqueId(String id) {
        settings.setPartnerId(id);
    }

    public void setClientId(String clientId) {
        put("19", clientId);
    }

    public void setMinVersion(String min) {
        put("minVersion", min);
    }

    public void setHardwareVersion(String version) {
        put("hardwareVersion", version);
    }

    public void setFirmwareVersion(String version) {
        put("firmwareVersion", version);
    }

    public void setApplicationKey(String key) {
        put("applicationKey", key);
    }

    public void setAdsAppId(String id) {
        put("adsAppId", id);
    }

    public void setProbeSettings(int width, int height, int dpi) {
        put("probeWidth", Integer.valueOf(width));
        put("probeHeight", Integer.valueOf(height));
        put("probeDpi", Integer.valueOf(dpi));
    }

    public RequestParams3 getSettings() {
        return settings;
    }

    /**
     * The template library of the wire protocol: the TPS body that the app's config names.
     */
    public InputStream getStream() {
        return new ByteArrayInputStream(new PluginConfig().getTpsBody());
    }

    public String serialize(Object o) {
        return String.valueOf(o);
    }

    public String deserialize(Object o) {
        return String.valueOf(o);
    }

    public String getName(Object o) {
        return o.getClass().getName();
    }

    public int getNativeContext() {
        return nativeContext;
    }

    /**
     * A numbered setting that holds true (or "true").
     */
    public boolean isEnabled(int id) {
        return Boolean.valueOf(getErrorMessage(id)).booleanValue();
    }

    /**
     * The numbered setting as text, or null when it is not set.
     */
    public String getErrorMessage(int id) {
        Object value = values.get(String.valueOf(id));
        return value == null ? null : value.toString();
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
