/*
 * Settings contract. It holds the preference keys and the option strings stored under them, typed
 * get and set access by key, reactions to changed values and action keys, and values derived from
 * settings: measurement, language, voice style and auto-dim mode. Values are kept as strings, so
 * option codes are compared as "0", "1" and "2".
 */
package com.jalnetec.app.nexgen.core.settings;

import com.evridor.common.LTKContext;
import com.evridor.navigation.Preferences;
import com.jalnetec.app.nexgen.core.settings.impl.SettingsUiListener;

public interface SettingsStore {
	/**
	 * Action keys for the info pages, handled by onSettingAction alongside some preference keys.
	 */
	final static String EULA_PAGE = "eula";
	final static String PRIVACY_PAGE = "privacy";
	final static String ABOUT_PAGE = "about";
	/**
	 * Option codes per numbered group. The implementation uses group 1 for auto-dim ("2" on, "1"
	 * or "0" off) and group 2 for distance ("0" non-metric, "1" metric). Because groups share the
	 * same strings, a code from one group equals the code with the same digit from another.
	 */
	final static String ZERO_OPTION_1 = "0";
	final static String ONE_OPTION_1 = "1";
	final static String TWO_OPTION_1 = "2";
	final static String ZERO_OPTION_2 = "0";
	final static String ONE_OPTION_2 = "1";
	final static String TWO_OPTION_2 = "2";
	final static String ONE_OPTION_3 = "1";
	final static String ZERO_OPTION_3 = "0";
	final static String ONE_OPTION_4 = "1";
	final static String ZERO_OPTION_4 = "0";
	/**
	 * Language tags stored under LANGUAGE_KEY; en-US is the fallback when none is stored or
	 * cached.
	 */
	final static String LANGUAGE_EN_US = "en-US";
	final static String LANGUAGE_ES_MX = "es-MX";
	final static String LANGUAGE_DEFAULT = LANGUAGE_EN_US;
	final static String ZERO_OPTION_5 = "0";
	final static String ONE_OPTION_5 = "1";
	final static String ZERO_OPTION_6 = "0";
	final static String ONE_OPTION_6 = "1";
	/**
	 * Voice names matched against the values of the available audio-style map; Female is the
	 * default preference.
	 */
	final static String VOICE_FEMALE = "Female";
	final static String VOICE_MALE = "Male";
	/**
	 * Defaults are strings because these settings are stored and read as strings; the warning
	 * speed is parsed to a float and scaled in applyPreferences.
	 */
	final static String WARNING_SPEED_DEFAULT = "10";
	final static String WARNING_LEVEL_DEFAULT = "15";

	/* Preference keys */
	final static String AUTODIM_SETTINGS_KEY = "autodim_settings";
	final static String LANGUAGE_KEY = "Language";
	final static String GENERAL_DISTANCE_KEY = "general_distance";
	final static String TEMPERATURE_KEY = "temperature";
	final static String VOICE_KEY = "voice";
	final static String SPEED_LIMIT_SIGNS_KEY = "speed_limit_signs";
	final static String SPEED_ALERTS_KEY = "speed_alerts";
	final static String SPEED_ALERT_KEY = "speed_alert";
	/**
	 * Holds the speeding warning as a numeric string in the user's distance unit.
	 */
	final static String WARNING_SPEED_KEY = "warning_speed";
	final static String WARNING_LEVEL_KPH_KEY = "warning_level_kph";
	final static String WARNING_LEVEL_MPH_KEY = "warning_level_mph";
	final static String HIGHWAY_SIGNS_KEY = "highway_signs";
	final static String ROUTE_OPTIONS_KEY = "route_options";
	final static String SHARE_SETTINGS_KEY = "share_settings";
	final static String SHARE_TRAFFIC_KEY = "share_traffic";
	final static String PRIVACY_POLICY_KEY = "privacy_policy";
	final static String AUDIO_SPEAKER_KEY = "audio_use_phone_speaker";
	final static String AUDIO_IN_CALL_PROMPT_KEY = "audo_in_call_prompt";
	final static String EXPLORE_TOOLTIPS_KEY = "explore_tooltips";
	final static String FAVORITE_TOOLTIPS_KEY = "favorite_tooltips";
	final static String MAIN_TOOLTIPS_KEY = "main_tooltips";
	final static String NAVTOOLTIPS_KEY = "navtooltips";
	final static String DELETE_FAV_SETTINGS_KEY = "delete_fav_settings";
	final static String DELETE_RECENTS_SETTINGS_KEY = "delete_recents_settings";
	
	final static String ZERO_OPTION_7  = "0";
	final static String ONE_OPTION_7  = "1";
	/**
	 * Typed accessors read and write through the storage listener, and return the caller's default
	 * when a key is absent.
	 */
	int getInt(String key, int defaultValue);

	/**
	 * Copies the distance unit, speed alert flags and warning speed onto engine route preferences;
	 * null input is ignored.
	 */
	void applyPreferences(Preferences routePreferences);

	/**
	 * Must be called before any accessor. It sets the listener used for all storage and the
	 * backend that opens screens, and registers the store with that backend.
	 */
	void attach(SettingsUiListener uIListener, PreferenceController2 settingsBackend);

	/**
	 * Reacts to a changed value for the auto-dim, distance or language keys; other keys are
	 * ignored.
	 */
	void onSettingChanged(String key, Object value);

	void setString(String key, String value);

	boolean isAutoDimDisabled();

	boolean hasSetting(String key);

	boolean getBoolean(String key, boolean defaultValue);

	String getString(String key, String defaultValue);

	/**
	 * Dispatches an action key to a screen, dialog or mode change; unknown keys do nothing.
	 */
	void onSettingAction(String action);

	void setInt(String key, int value);

	void setBoolean(String key, boolean enabled);

	boolean isAutoDimNightMode();

	/**
	 * Re-shows the preference screen through the backend.
	 */
	void reloadSettings();

	/**
	 * Caches the language and persists it, without showing the locale dialog.
	 */
	void setLanguage(String language);

	/**
	 * Maps the stored voice name to an audio-style key, or null when no styles exist.
	 */
	String getVoiceStyleKey();

	/**
	 * Fills the audio-style map on a background thread.
	 */
	void loadVoiceStyles();

	String getLanguage();

	/**
	 * Metric only when the distance option is "1"; otherwise non-metric.
	 */
	LTKContext.Measurement getMeasurement();
}
