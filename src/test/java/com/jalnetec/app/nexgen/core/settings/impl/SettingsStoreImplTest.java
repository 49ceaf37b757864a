/*
 * Attaches recording proxies as the settings store's UI listener and preference controller, then
 * checks the calls that one settings action makes on them. Every proxied call is appended to calls
 * as its method name followed by its arguments.
 */
package com.jalnetec.app.nexgen.core.settings.impl;

import static org.junit.Assert.assertEquals;

import com.jalnetec.app.nexgen.core.settings.PreferenceController2;
import com.jalnetec.app.nexgen.core.settings.SettingsStore;
import com.jalnetec.app.nexgen.resources.route.RouteSettingsPresenter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Actions picked on the settings screen reach the screen's controller (delete recents) or the
 * route settings (route options).
 */
public class SettingsStoreImplTest {
    private final List<String> calls = new ArrayList<String>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Each call returns null. The recorded entry is the method name, followed by the argument
        // list when there are arguments, e.g. "onModeChanged[MODE_PREFERENCE, null, null]".
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : Arrays.asList(a).toString()));
            return null;
        });
    }

    private SettingsStoreImpl attached() {
        SettingsStoreImpl store = new SettingsStoreImpl();
        store.attach(recorder(SettingsUiListener.class), recorder(PreferenceController2.class));
        // Calls made during attach are cleared, so each test sees only the calls caused by its one
        // action.
        calls.clear();
        return store;
    }

    @Test
    public void deleteRecentsAsksTheControllerToConfirm() {
        attached().onSettingAction(SettingsStore.DELETE_RECENTS_SETTINGS_KEY);
        assertEquals(Arrays.asList("confirmDeleteRecents"), calls);
    }

    @Test
    public void routeOptionsOpenInPreferenceMode() {
        attached().onSettingAction(SettingsStore.ROUTE_OPTIONS_KEY);
        // The expected entry is the mode change with MODE_PREFERENCE and two null arguments,
        // recorded in list form.
        assertEquals(Arrays.asList("onModeChanged" + Arrays.asList(
                RouteSettingsPresenter.RouteSettingsMode.MODE_PREFERENCE, null, null)), calls);
    }
}
