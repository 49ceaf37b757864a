/*
 * Contract for one screen state of the navigation UI: its map settings, widgets and menu, plus the
 * transition that yields the next state.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;

import java.util.List;

public interface NavuiState {
	State getState();
	MenuKey[] getMenuItems();
	NavuiState getFormerState();
	MapSettings getMapSetting();
	NavuiState doTransition(Transition transition);
	String getScreenId();
	List<WidgetID> getActiveWidget();
}
