/*
 * Settings store that uses a UI listener for all key/value storage and a backend for opening
 * screens and dialogs; attach must run first because every accessor goes through the listener.
 * Typed getters and setters pass straight through. applyPreferences, onSettingChanged and
 * getMeasurement turn stored option strings into measurement units, alert flags, auto-dim state
 * and language. The language is cached in a field, and audio styles are kept in a map filled on
 * first use or by a background load.
 */
package com.jalnetec.app.nexgen.core.settings.impl;

import com.evridor.common.LTKContext;
import com.evridor.navigation.Preferences;
import com.evridor.navigation.widget.NavUtils;
import com.jalnetec.app.nexgen.core.settings.PreferenceController2;
import com.jalnetec.app.nexgen.core.settings.SettingsStore;
import com.jalnetec.app.nexgen.resources.route.RouteSettingsPresenter.RouteSettingsMode;
import com.jalnetec.app.nexgen.resources.AppContext;

import java.util.Map;

public class SettingsStoreImpl implements SettingsStore {
	/**
	 * Factors from miles or kilometres per hour to metres per second: 10 mph gives 4.4704 m/s, and
	 * 10 km/h about 2.78 m/s.
	 */
	private static final float MPH_TO_MPS = 0.44704f;
	private static final float KPH_TO_MPS = 0.27778f;

	private String language;
	private SettingsUiListener uiListener;
	private PreferenceController2 settingsBackend;
	/**
	 * Voice name by audio-style key; null until first needed or until loadVoiceStyles finishes.
	 */
	private Map<String, String> audioStyles;

	/**
	 * Auto-dim option code, or "0" when nothing is stored.
	 */
	private String getAutoDimSetting() {
		return getString(AUTODIM_SETTINGS_KEY, ZERO_OPTION_1);
	}

	@Override
    public int getInt(String key, int defaultValue) {
		return uiListener.readInt(key, defaultValue);
	}

	@Override
    public void applyPreferences(Preferences mEngRequestPreferences) {
		if (mEngRequestPreferences == null) {
			return;
		}
		// The distance code defaults to "0" (non-metric); any code other than "0" or "1" leaves
		// the preferences' measurement unchanged.
		String distance = getString(GENERAL_DISTANCE_KEY, ZERO_OPTION_2);
		if (ZERO_OPTION_2.equals(distance)) {
			mEngRequestPreferences
			        .setMeasurement(LTKContext.Measurement.NON_METRIC);
		} else if (ONE_OPTION_2.equals(distance)) {
			mEngRequestPreferences
			        .setMeasurement(LTKContext.Measurement.METRIC);
		}

		// Speed-limit signs and the speeding display are always switched on here; only the limit
		// and school-zone alerts follow the stored speed_alert flag, which defaults to on.
		mEngRequestPreferences.setSpeedLimitSignEnabled(true);
		mEngRequestPreferences.setSpeedingDisplayAlertEnabled(true);
		boolean isWarningEnable = getBoolean(SPEED_ALERT_KEY, true);
		mEngRequestPreferences.setSpeedLimitAlertEnabled(isWarningEnable);
		mEngRequestPreferences.setSchoolZoneAlertEnabled(isWarningEnable);

		// Parses the warning speed and scales it. With the default "10" and distance "1", the
		// level is 10 × 0.27778 ≈ 2.78 m/s; any other distance code, unknown ones included, uses
		// the mph factor and gives 4.4704 m/s. A non-numeric string makes Float.valueOf throw
		// NumberFormatException.
		mEngRequestPreferences.setSpeedingWarningLevel(Float
		        .valueOf((String) getString(WARNING_SPEED_KEY,
		                WARNING_SPEED_DEFAULT))
		        * (ONE_OPTION_2.equals(distance) ? KPH_TO_MPS : MPH_TO_MPS));
	}

	@Override
    public void attach(SettingsUiListener uIListener,
	        PreferenceController2 settingsBackend) {
		this.settingsBackend = settingsBackend;
		this.uiListener = uIListener;
		// Both fields are set before registering, so the backend can call back into the store at
		// once.
		this.settingsBackend.setSettings(this);
	}

	@Override
    public void onSettingChanged(String key, Object value) {

		if (AUTODIM_SETTINGS_KEY.equals(key)) {
			// "2" turns auto-dim on and "1" or "0" turns it off.
			if (TWO_OPTION_1.equals(value)) {
				uiListener.setAutoDim(true);
			} else if (ONE_OPTION_1.equals(value) || ZERO_OPTION_1.equals(value)) {
				uiListener.setAutoDim(false);
			}
		} else if (GENERAL_DISTANCE_KEY.equals(key)) {
			// Compares against group 1 codes, which are the same strings as the group 2 distance
			// codes, so "0" means non-metric and "1" metric; any other value leaves the app
			// context unchanged.
			if (ZERO_OPTION_1.equals(value)) {
				AppContext.getInstance().getContext()
				        .setMeasurement(LTKContext.Measurement.NON_METRIC);
			} else if (ONE_OPTION_1.equals(value)) {
				AppContext.getInstance().getContext()
				        .setMeasurement(LTKContext.Measurement.METRIC);
			}

			// The UI refresh is deferred through post and is queued on every distance change, even
			// for an unrecognised value.
			uiListener.post(new Runnable() {
				@Override
                public void run() {
					uiListener.refreshUi();
				}
			});

		} else if (LANGUAGE_KEY.equals(key)) {
			// An unset cache counts as the default, so a change from nothing to "en-US" stores
			// nothing and shows no dialog.
			if (language == null) {
				language = LANGUAGE_DEFAULT;
			}
			// Only a real change stores the language and shows the locale-changed dialog.
			if (!language.equals(value)) {
				// The cast expects a String; a value of another type throws ClassCastException.
				language = (String) value;
				setLanguage(language);
				AppContext.getInstance().showLocaleChangedDialog();
			}
		}

	}

	@Override
    public void setString(String key, String value) {
		uiListener.writeString(key, value);
	}

	@Override
    public boolean isAutoDimDisabled() {
		// Disabled only for code "0", which is also what an unset setting reads as; "1" is neither
		// disabled nor night mode.
		return ZERO_OPTION_1.equals(getAutoDimSetting());
	}

	@Override
    public boolean hasSetting(String key) {
		return uiListener.hasKey(key);
	}

	@Override
    public boolean getBoolean(String key, boolean defaultValue) {
		return uiListener.readBoolean(key, defaultValue);
	}

	@Override
    public String getString(String key, String defaultValue) {
		return uiListener.readString(key, defaultValue);
	}

	@Override
    public void onSettingAction(String key) {
		// Route options switch the UI to preference mode with no cards; the other known keys go to
		// the backend.
		if (ROUTE_OPTIONS_KEY.equals(key)) {
			uiListener.onModeChanged(RouteSettingsMode.MODE_PREFERENCE, null,
			        null);

		} else if (HIGHWAY_SIGNS_KEY.equals(key)) {
			settingsBackend.openHighwaySigns();
		} else if (EULA_PAGE.equals(key)) {
			settingsBackend.openEulaScreen();
		} else if (PRIVACY_PAGE.equals(key)) {
			settingsBackend.openInfoScreen();
		} else if (ABOUT_PAGE.equals(key)) {
			settingsBackend.openAboutScreen();
		} else if (SHARE_SETTINGS_KEY.equals(key)) {
			settingsBackend.showShareSettingsDialog();
		} else if (DELETE_RECENTS_SETTINGS_KEY.equals(key)) {
			settingsBackend.confirmDeleteRecents();
		} else if (DELETE_FAV_SETTINGS_KEY.equals(key)) {
			settingsBackend.confirmDeleteFavorites();
		}

	}

	@Override
    public void setInt(String key, int value) {
		uiListener.writeInt(key, value);
	}

	@Override
    public void setBoolean(String key, boolean enabled) {
		uiListener.writeBoolean(key, enabled);

	}

	@Override
    public boolean isAutoDimNightMode() {
		// Night mode only for "2", the same code that makes onSettingChanged turn auto-dim on.
		return TWO_OPTION_1.equals(getAutoDimSetting());
	}

	@Override
    public void reloadSettings() {
		settingsBackend.showPreferenceScreen();
	}

	@Override
    public void setLanguage(String language) {
		this.language = language;
		setString(SettingsStore.LANGUAGE_KEY, language);
	}

	@Override
    public String getVoiceStyleKey() {
		// The stored voice defaults to Female.
		String uiPrefVoice = getString(SettingsStore.VOICE_KEY, VOICE_FEMALE);
		// Loads the styles on this thread if the background load has not filled the map yet.
		if (audioStyles == null) {
			audioStyles = NavUtils.getAvailableAudioStyle(AppContext
			        .getInstance().getContext());
		}
		// Stays null only when no styles are available.
		String key = null;
		if (audioStyles.containsValue(uiPrefVoice)) {
			// Takes the first key, in map iteration order, whose value equals the stored voice.
			for (Map.Entry<String, String> style : audioStyles.entrySet()) {
				if (uiPrefVoice.equals(style.getValue())) {
					key = style.getKey();
					break;
				}
			}
		} else {
			if (audioStyles.keySet().size() > 0) {
				// no style matches the stored voice, so fall back to the
				// first available one
				key = (String) (audioStyles.keySet().toArray())[0];
			}
		}
		return key;
	}

	@Override
    public void loadVoiceStyles()
    {
	    // load voice styles
		new Thread(){
			public void run() {
				// Runs off the calling thread; the map assigned here replaces any map already
				// loaded by getVoiceStyleKey.
				audioStyles = NavUtils.getAvailableAudioStyle(AppContext.getInstance().getContext());
			};
		}.start();
    }

	@Override
    public String getLanguage() {
		// Re-reads the stored language on each call and refreshes the cache, defaulting to en-US.
		this.language = getString(LANGUAGE_KEY, LANGUAGE_DEFAULT);
		return this.language;
	}

	@Override
    public LTKContext.Measurement getMeasurement() {
		// Only code "1" is metric; unset, "0" and any other value are non-metric. applyPreferences
		// differs here: it leaves the measurement unchanged for unknown codes.
		if (ONE_OPTION_2.equals(getString(GENERAL_DISTANCE_KEY, ZERO_OPTION_2)))
		{
			return LTKContext.Measurement.METRIC;
		}
		else
		{
			return LTKContext.Measurement.NON_METRIC;
		}
	}

}
