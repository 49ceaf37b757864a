/*
 * Presenter that drives the navigation loading footer from the navigation context and from session
 * events. On activation it registers for session callbacks, applies the current footer style and
 * shows the loading state that matches the context. It checks recalculation first, then detour,
 * then changed route options, and hides the footer if none applies. Route progress is passed on as
 * a percentage. Presenter events show the loading text, hide it when a route arrives, fails or a
 * detour is cancelled, or restyle the footer.
 */
package com.evridor.navigation.widget.view.footer.navloading;

import com.evridor.common.LTKException;
import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.event.listeners.SessionListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class NavLoadingFooterPresenter extends PresenterBase implements SessionListener {

	private LoadingView loadingView;
	
	@Override
	public void setWidget(Widget widget) {
	    // The widget must implement LoadingView, since any other Widget makes this cast throw
	    // ClassCastException.
	    loadingView = (LoadingView) widget;
	}

	@Override
	protected void onActivate(NavuiContext navuiContext) {
		navuiContext.getNavigation().addSessionListener(this);
		loadingView.styleChanged(navuiContext.isActionBarInFooterStyle());
		if(navuiContext.isInRecalculating()) {
			loadingView.showLoading(LoadingType.RECALC);
		} else if(navuiContext.isInRequestingDetour()) {
			loadingView.showLoading(LoadingType.DETOUR);
		} else if(navuiContext.isRouteOptionsChanged()){
			loadingView.showLoading(LoadingType.CHANGING_OPTIONS);
		} else {
		    loadingView.hide(); 
		}
	}
	
	@Override
	protected void onDeactivate() {
	    // Removes the listener added in onActivate so that a deactivated presenter stops updating
	    // the view.
	    navuiContext.getNavigation().removeSessionListener(this);
	    loadingView.hide();
	}
	
	@Override
	public WidgetID getWidgetID() {
		return WidgetID.NAV_LOADING_FOOTER;
	}

	@Override
	public void routeProgress(int progressPct) {
	    loadingView.loadingProgress(progressPct);
	}

	@Override
	public void onroute() {
	}

	@Override
	public void offroute() {
	}

	@Override
	public void routeUpdating() {
	}

	@Override
	public void routeRequested(int route) {
	}

	@Override
	public void routeFinish() {
	}

	@Override
	public void routeError(LTKException exception) {
	}

	@Override
	public void routeReceived(int routeTag, RouteInformation[] routes) {
		// Fills the bar to 100 because a received route ends the request, whatever progress value
		// came last.
		loadingView.loadingProgress(100);
	}

	@Override
	public void notifyEvent(PresenterEvent presenterEvent) {
		switch (presenterEvent.getEventID()) {
		case RECALC:
			loadingView.showLoading(LoadingType.RECALC);
			break;
		case CHANGING_OPTIONS:
			loadingView.showLoading(LoadingType.CHANGING_OPTIONS);
			break;
		case DETOUR:
			loadingView.showLoading(LoadingType.DETOUR);
			break;
		case RECALC_RECEIVED:
		case RECALC_ERROR:
		case CANCEL_DETOUR:
		case DETOUR_RECEIVED:
		case ROUTE_RECEIVED:
			loadingView.hide();
			break;
		case FOOTER_BAR_STYLE_CHANGED:
		    Object[] data = presenterEvent.getData();
		    // The first data element holds the footer-bar flag. A null or empty array leaves the
		    // style unchanged.
		    if (data != null && data.length > 0) {
		        boolean showFooter = (Boolean) data[0];
		        loadingView.styleChanged(showFooter);
		    }
		    break;
		}
	}
	
	enum LoadingType {
		RECALC,
		CHANGING_OPTIONS,
		DETOUR
	}
	
	interface LoadingView extends Widget {
		void showLoading(LoadingType type);
		void loadingProgress(int progressPct);
	    void styleChanged(boolean showAsFooterBar);
	}

}
