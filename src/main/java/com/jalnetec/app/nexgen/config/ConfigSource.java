/*
 * Contract for a supplier of the settings that Config2 exposes statically: server and client
 * identity, locale parts, feature switches, a lookup table and device identity.
 */
package com.jalnetec.app.nexgen.config;

public interface ConfigSource {

	public boolean isTrackingEnabled();

	public String getServerUrl();

	public String getApiKey();

	public String getClientId();

	public boolean isSecure();

	public boolean isCacheEnabled();

	public String getLocale();

	public String getCountry();

	public String getLanguage();

	public String getUserAgent();

	public String getVersion();

	public boolean isDemoMode();

	public Object[][] getLookupTable();

	public boolean isLoggingEnabled();

	public String getDeviceId();

}
