/*
 * Static access point to application settings: each getter forwards to the one ConfigSource
 * installed through setSource, so callers read configuration without holding a source themselves.
 */
package com.jalnetec.app.nexgen.config;

public class Config2 {

	/**
	 * Shared by all callers, so replacing it with setSource changes what every later getter
	 * returns. Until setSource runs it is null, and any getter throws NullPointerException.
	 */
	private static ConfigSource source;

	public static void setSource(ConfigSource source) {
		Config2.source = source;
	}

	public static boolean isTrackingEnabled() {
		return source.isTrackingEnabled();
	}

	public static String getServerUrl() {
		return source.getServerUrl();
	}

	public static String getApiKey() {
		return source.getApiKey();
	}

	public static String getClientId() {
		return source.getClientId();
	}

	public static boolean isSecure() {
		return source.isSecure();
	}

	public static boolean isCacheEnabled() {
		return source.isCacheEnabled();
	}

	public static String getLocale() {
		return source.getLocale();
	}

	public static String getCountry() {
		return source.getCountry();
	}

	public static String getLanguage() {
		return source.getLanguage();
	}

	public static String getUserAgent() {
		return source.getUserAgent();
	}

	public static String getVersion() {
		return source.getVersion();
	}

	public static Object[][] getLookupTable() {
		return source.getLookupTable();
	}

	public static boolean isDemoMode() {
		return source.isDemoMode();
	}

	public static boolean isLoggingEnabled() {
		return source.isLoggingEnabled();
	}

	public static String getDeviceId() {
		return source.getDeviceId();
	}

}
