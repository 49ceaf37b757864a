/*
 * Adapts a MainPanelFragment and the FrameLayout holding it to the MainPanelCallback contract,
 * mostly by passing route results and collapse requests straight to the fragment. Expand and
 * collapse events from the fragment go to SearchActionHandler's callbacks and are followed by a
 * footer refresh, so the ProgressPanel given at construction follows the panel. Whether the panel
 * shows at all is set on the container, not on the fragment.
 */
package com.jalnetec.app.nexgen.widget;

import android.view.View;
import android.widget.FrameLayout;

import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.common.route.RouteInformation;
import com.evridor.search.ui.model.RouteInfo;
import com.jalnetec.app.nexgen.MainActivity;
import com.jalnetec.app.nexgen.ui.MainPanelCallback;
import com.jalnetec.app.nexgen.ui.ProgressPanel;
import com.jalnetec.app.nexgen.detail.MainPanelFragment;
import com.jalnetec.app.nexgen.search.SearchActionHandler;

public class MainPanelWrapper extends MainPanelCallback {

	private static final String TAG = "MainPanelWrapper";
	
	private FrameLayout container;
	private ProgressPanel footer;
	private MainPanelFragment panel;
	private boolean active = false;
	private boolean navigating;
	
	public MainPanelWrapper(FrameLayout panelContainer, MainPanelFragment mainPanel, final ProgressPanel progressPanel) {
		footer = progressPanel;
		container = panelContainer;
		panel = mainPanel;
		// Both listeners notify the search callbacks first and redraw the footer second, so the
		// footer is drawn after the callbacks have reacted.
		panel.setExpandListener(new MainPanelFragment.ExpandListener() {
			@Override
			public void onExpand() {
				SearchActionHandler.getInstance().getCallbacks().expandSearch();
                footer.updateFooter();
			}
		});
        panel.setCollapseListener(new MainPanelFragment.CollapseListener() {
            @Override
            public void onCollapse() {
				SearchActionHandler.getInstance().getCallbacks().collapseSearch();
                footer.updateFooter();
			}
        });
	}
	
	/**
	 * The container is shown, then the footer is redrawn and made visible through setBusy(true),
	 * which redraws it once more; after that the search box state is refreshed and search is
	 * hidden. The cast needs the fragment attached to a MainActivity.
	 */
	@Override
	public void showMainPanel() {
		container.setVisibility(View.VISIBLE);
		footer.updateFooter();
		footer.setBusy(true);
        ((MainActivity)panel.getActivity()).updateSearchBoxState();
		SearchActionHandler.getInstance().getCallbacks().setSearchVisible(false);
	}

	@Override
	public void showRoute(FavoritePlace place, Location location,
			RouteInformation routeInfo, boolean addToHistory) {
		panel.onRouteFound(place, location, routeInfo, addToHistory);
	}

	@Override
	public void showRoutes(FavoritePlace place, Location location,
			RouteInformation[] routeInfoArray) {
		panel.onRoutesFound(place, location, routeInfoArray);
	}
	
	/**
	 * Legacy route info is accepted and ignored.
	 */
	@Override
	@Deprecated
	public void showLegacyRoute(FavoritePlace place, RouteInfo routeInfo) {
	}
	
	@Override
	public void showRouteInfo(FavoritePlace place,
			RouteInformation routeInfo) {
		panel.onRouteInfoReady(place, routeInfo);
	}
	
	/**
	 * Only stored; isNavigating reads it back.
	 */
	@Override
	public void setNavigating(boolean navigating) {
		this.navigating = navigating;
	}
	
	@Override
	public void setPanelMode(boolean isDriving) {
		panel.refresh(isDriving);
	}

	/**
	 * Collapses the fragment before hiding its container; dismissPanel also goes through here.
	 */
	@Override
	public void hideMainPanel() {
		panel.collapse(false);
		container.setVisibility(View.GONE);
	}

	/**
	 * The flag goes straight to collapse, so true matches expandPanel, and false collapses like
	 * hideMainPanel but leaves the container visible.
	 */
	@Override
	public void setPanelVisible(boolean visible) {
		panel.collapse(visible);
	}

	@Override
	public void expandPanel() {
		panel.collapse(true);
	}

	@Override
	public void setOverlayEnabled(boolean enabled) {
	}

	/**
	 * Open means full screen is allowed, while isSheetVisible reports whether the fragment is
	 * actually full screen.
	 */
	@Override
	public boolean isPanelOpen() {
		return panel.isFullScreenAllowed();
	}

	@Override
	public boolean isSheetVisible() {
		return panel.isFullScreen();
	}

	@Override
	public void dismissPanel() {
		hideMainPanel();
	}
	
	/**
	 * Not an override; only scrolls the fragment's content to the top.
	 */
	public void releasePanel() {
		panel.scrollToTop();
	}

	@Override
	public void onPanelClosed() {
		
	}

	@Override
	public void refreshActivity() {
        ((MainActivity)panel.getActivity()).updateSearchBoxState();
	}
	
	@Override
	public boolean isActive() {
		return this.active;
	}
	
	@Override
	@Deprecated
	public boolean isLegacyMode() {
		return false;
	}
	
	@Override
	@Deprecated
	public void onPanelOpened() {
		
	}

	@Override
	@Deprecated
	public void onPanelCollapsed() {
		
	}

	@Override
	public boolean isNavigating() {
		return navigating;
	}

}
