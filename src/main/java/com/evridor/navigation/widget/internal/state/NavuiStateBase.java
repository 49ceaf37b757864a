/*
 * Holds the fields every screen state shares and gives defaults that subclasses override; states
 * form a chain through the former state passed to each constructor.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;

import java.util.List;

public abstract class NavuiStateBase implements NavuiState {
	
    private final State state;
    private final NavuiState formerState;
    private final MapSettings mapSetting;
	public NavuiStateBase(NavuiState formerState, State state, MapSettings navUiSettings) {
		this.state = state;
		this.formerState = formerState;
		this.mapSetting = navUiSettings;
	}

	/**
	 * Subclasses check their own transitions first and call this for the rest, so any transition a
	 * state does not handle ends in this exception, which names both the state and the transition.
	 */
	public NavuiState doTransition(Transition transition) {
		throw new IllegalStateException("No target state found, current state:" + getState() + "  Transition:" + transition);
	}

	public State getState() {
		return state;
	}

	/**
	 * Null means no menu, so callers must check for it.
	 */
	public MenuKey[] getMenuItems() {
		return null;
	}

	@Override
	public NavuiState getFormerState() {
		return formerState;
	}
	@Override
	public MapSettings getMapSetting() {
		return mapSetting;
	}
    @Override
    public String getScreenId() {
	// return empty string by default
        return "";
    }

    @Override
    public List<WidgetID> getActiveWidget() {
        return null;
    }

}
