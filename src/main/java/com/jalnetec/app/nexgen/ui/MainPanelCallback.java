/*
 * Declares, with no state and no required call order, the operations a subclass supplies to show,
 * hide, expand and dismiss the main panel, put one or several routes for a favourite place on it,
 * and report whether it is open, visible, active or navigating.
 */
package com.jalnetec.app.nexgen.ui;

import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.common.route.RouteInformation;
import com.evridor.search.ui.model.RouteInfo;

/**
 * The main panel (favourites with their routes) as the screen states and the footer drive it.
 * MainPanelWrapper extends it.
 */
public abstract class MainPanelCallback {

	public abstract void showMainPanel();

	public abstract void hideMainPanel();

	/**
	 * Takes one route, where showRoutes takes an array, plus an addToHistory flag whose effect the
	 * subclass decides.
	 */
	public abstract void showRoute(FavoritePlace place, Location location,
			RouteInformation routeInfo, boolean addToHistory);

	public abstract void showRoutes(FavoritePlace place, Location location,
			RouteInformation[] routeInfoArray);

	@Deprecated
	public abstract void showLegacyRoute(FavoritePlace place, RouteInfo routeInfo);

	public abstract void showRouteInfo(FavoritePlace place, RouteInformation routeInfo);

	public abstract void setNavigating(boolean navigating);

	public abstract boolean isNavigating();

	/**
	 * A single boolean, so the panel has just two modes, driving and not.
	 */
	public abstract void setPanelMode(boolean isDriving);

	public abstract void setPanelVisible(boolean visible);

	public abstract void expandPanel();

	public abstract void setOverlayEnabled(boolean enabled);

	public abstract boolean isPanelOpen();

	public abstract boolean isSheetVisible();

	public abstract void dismissPanel();

	public abstract void onPanelClosed();

	public abstract void refreshActivity();

	public abstract boolean isActive();

	@Deprecated
	public abstract boolean isLegacyMode();

	@Deprecated
	public abstract void onPanelOpened();

	@Deprecated
	public abstract void onPanelCollapsed();
}
