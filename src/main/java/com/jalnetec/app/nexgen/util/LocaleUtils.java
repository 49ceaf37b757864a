/*
 * Applies and normalizes the app's UI locale. Tags use a hyphen, as in "es-MX", while
 * Locale.toString gives the underscore form "es_MX", which normalizeLocaleTag maps onto the two
 * supported tags. syncLocaleWithSettings and ensureLocale compare the current language with a
 * target and only then call applyLocale, which rewrites the application resources' configuration.
 */
package com.jalnetec.app.nexgen.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.support.Logger;

import java.util.Locale;

public class LocaleUtils {

	public static final String LOCALE_EN_US = "en_US";
	public static final String LANGUAGE_TAG_EN_US = "en-US";

	public static final String LOCALE_ES_US = "es_US";
	public static final String LOCALE_ES_MX = "es_MX";
	public static final String LOCALE_ES_ES = "es_ES";
	public static final String LANGUAGE_TAG_ES_MX = "es-MX";

	/**
	 * A null or empty tag returns the context's resources untouched. Otherwise the
	 * application-wide configuration is changed in place: "es-MX" splits into Locale("es", "MX")
	 * and "en" into Locale("en").
	 */
	public static Resources applyLocale(Context context, String localeTag) {
		Resources systemRes = null;

		if (localeTag == null || localeTag.equals("")) {
			systemRes = context.getResources();
		} else {
			systemRes = context.getApplicationContext().getResources();
			Configuration config = systemRes.getConfiguration();
			DisplayMetrics dm = systemRes.getDisplayMetrics();
			String[] locale = localeTag.split("-");

			if (locale.length == 1) {
				config.locale = new Locale(locale[0]);
			} else {
				config.locale = new Locale(locale[0], locale[1]);
			}

			systemRes.updateConfiguration(config, dm);
		}

		return systemRes;
	}

	/**
	 * Maps an underscore locale such as "es_US" to one of the supported
	 * language tags; anything unknown becomes "en-US".
	 */
	public static String normalizeLocaleTag(String locale) {
		// All three Spanish variants collapse to "es-MX", and "en_US" or any other value, such as
		// "fr_FR", gives "en-US". locale must not be null.
		if (locale.equals(LOCALE_ES_US) || locale.equals(LOCALE_ES_ES) || locale.equals(LOCALE_ES_MX)) {
			return LANGUAGE_TAG_ES_MX;
		}
		if (locale.equals(LOCALE_EN_US)) {
			return LANGUAGE_TAG_EN_US;
		}
		return LANGUAGE_TAG_EN_US;

	}

	public static void syncLocaleWithSettings(Context context) {
		try {
			Locale deviceLocale = context.getResources().getConfiguration().locale;
			// Only the language part of the device locale is compared with the stored value. Any
			// exception is logged rather than thrown.
			if (deviceLocale == null || !deviceLocale.getLanguage().equals(AppContext.getInstance().getStoredLocale())) {
				applyLocale(context, AppContext.getInstance().getStoredLocale());
			}
		} catch (Exception ex) {
			Logger.logException(ex);
		}
	}

	// lang = en, country=US
	public static boolean isSupportedLocale(String lang, String country) {
		String[] locales = getSupportedLocales();
		for (String l : locales) {
			String supportedLang = getLanguageFromTag(l);
			String supportedcountry = getCountryFromTag(l);
			// Matching ignores case, so ("ES", "mx") counts as supported while ("es", "ES") does
			// not.
			if (supportedLang.equalsIgnoreCase(lang) && supportedcountry.equalsIgnoreCase(country))
				return true;
		}
		return false;
	}

	public static String[] getSupportedLocales() {
		String supportedLocales = "en-US,es-MX";
		return supportedLocales.split(",");
	}

	public static String getCurrentLocaleTag(Context context) {
		Configuration config = context.getResources().getConfiguration();
		// On a device set to "fr_FR" this returns "en-US", because normalization falls back to
		// English.
		return normalizeLocaleTag(config.locale.toString());
	}

	public static String getLanguageFromTag(String locale) {
		if (locale != null && !locale.equals("")) {
			String[] localeInfo = locale.split("-");
			if (localeInfo != null && localeInfo.length > 0) {
				return localeInfo[0];
			}
		}
		return null;
	}

	public static String getCountryFromTag(String locale) {
		if (locale != null && !locale.equals("")) {
			String[] localeInfo = locale.split("-");
			// A tag without a hyphen, such as "en", has no country part and gives null, as do null
			// and empty tags.
			if (localeInfo != null && localeInfo.length > 1) {
				return localeInfo[1];
			}
		}
		return null;
	}

	public static void ensureLocale(Context context, String locale) {
		try {
			Configuration config = context.getResources().getConfiguration();
			Locale deviceLocale = config.locale;
			if (deviceLocale == null || !deviceLocale.getLanguage().equals(locale)) {
				applyLocale(context, locale);
			}
		} catch (Exception ex) {
			Logger.logException(ex);
		}
	}
}
