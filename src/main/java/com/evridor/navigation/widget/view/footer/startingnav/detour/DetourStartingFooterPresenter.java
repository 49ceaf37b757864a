/*
 * Reuses the starting-navigation footer presenter as is, except that it reports the detour
 * starting footer ID, so the detour footer is identified apart from the normal one.
 */
package com.evridor.navigation.widget.view.footer.startingnav.detour;

import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.view.footer.startingnav.StartingNavFooterPresenter;

/**
 * Starting navigation footer presenter used in detour state.
 */
public class DetourStartingFooterPresenter extends StartingNavFooterPresenter {
  @Override public WidgetID getWidgetID() {
    return WidgetID.DETOUR_STARTING_FOOTER;
  }
}
