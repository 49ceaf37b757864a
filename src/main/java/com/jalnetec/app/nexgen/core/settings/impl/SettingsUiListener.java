/*
 * Storage and UI callbacks the settings store relies on: typed reads with defaults, writes, key
 * checks, deferred UI work through post, a UI refresh, route-settings mode changes and the
 * auto-dim switch.
 */
package com.jalnetec.app.nexgen.core.settings.impl;

import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.resources.route.RouteSettingsPresenter.RouteSettingsMode;

public interface SettingsUiListener {

	int readInt(String key, int defValue);

	void onModeChanged(RouteSettingsMode mode, Card branch, Card spark);

	void post(Runnable updater);

	void writeString(String key, String value);

	boolean readBoolean(String key, boolean defValue);

	void refreshUi();

	String readString(String key, String defValue);

	void writeBoolean(String key, boolean isEnable);

	void writeInt(String key, int keyVal);

	boolean hasKey(String key);

	void setAutoDim(boolean isAutoDimEnable);

}
