/*
 * Persists two boolean tooltip flags, "isRTSToolTipShowing" and "isTBTToolTipShowing", in a
 * private SharedPreferences file, and unset flags read as true. The constructor caches the
 * preferences and one editor from the NavuiContext's Android context, and every setter writes
 * through that shared editor.
 */
package com.evridor.navigation.widget.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evridor.navigation.widget.internal.NavuiContext;

public class NavPreferenceEngine {
  private static final String PREFERENCE_NAME = "com.NavKitUI.preference";
  private SharedPreferences preferences;
  private SharedPreferences.Editor editor;
  private NavuiContext navuiContext;

  /**
   * Initializes preference engine
   */
  public NavPreferenceEngine(NavuiContext navuiContext) {
    this.navuiContext = navuiContext;
    // NavuiContext must already supply a Context, since preferences and editor are fetched once
    // here and reused.
    preferences = getDefaultSharePreference();
    editor = preferences.edit();
  }

  public SharedPreferences getDefaultSharePreference() {
    return navuiContext.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
  }

  public boolean getRTSToolTipVisibility() {
    return preferences.getBoolean("isRTSToolTipShowing", true);
  }

  public boolean getTBTToolTipVisibility() {
    return preferences.getBoolean("isTBTToolTipShowing", true);
  }

  public boolean[] getToolTipVisibility() {
    // Element 0 is the RTS flag, element 1 the TBT flag.
    return new boolean[] {preferences.getBoolean("isRTSToolTipShowing", true),
        preferences.getBoolean("isTBTToolTipShowing", true)};
  }

  /**
   * Stores whether the RTS tooltip is shown
   */
  public void setRTSToolTipVisibility(boolean visible) {
    editor.putBoolean("isRTSToolTipShowing", visible);
    // commit writes synchronously on the calling thread.
    editor.commit();
  }

  /**
   * Stores whether the TBT tooltip is shown
   */
  public void setTBTToolTipVisibility(boolean visible) {
    editor.putBoolean("isTBTToolTipShowing", visible);
    editor.commit();
  }

  /**
   * Stores whether both the RTS and TBT tooltips are shown
   */
  public void setToolTipVisibility(boolean visible) {
    editor.putBoolean("isRTSToolTipShowing", visible);
    // Both keys are stored in one commit.
    editor.putBoolean("isTBTToolTipShowing", visible);
    editor.commit();
  }
}
