package com.jalnetec.app.nexgen.core.settings;

/**
 * The settings screen as SettingsStore sees it (PreferenceUIController implements it).
 */
public interface PreferenceController2 {
	void setSettings(SettingsStore store);

	void showPreferenceScreen();

	void openHighwaySigns();

	void openEulaScreen();

	void openInfoScreen();

	void openAboutScreen();

	void confirmDeleteFavorites();

	void confirmDeleteRecents();

	void showShareSettingsDialog();
}
