/*
 * Drives a loading footer while navigation finds a location and then a route. Activation registers
 * the presenter as a session listener and shows the location loading state. Session callbacks then
 * switch it to route loading and feed progress percentages to the view. Deactivation unregisters
 * the listener and hides the view. setWidget must run before activation, since every path uses the
 * view field.
 */
package com.evridor.navigation.widget.view.footer.request;

import com.evridor.common.LTKException;
import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.event.listeners.SessionListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class RequestFooterPresenter extends PresenterBase implements SessionListener
{
	protected RequestFooterView view;

	@Override
	public WidgetID getWidgetID()
	{
		return WidgetID.REQUEST_FOOTER;
	}
	
	@Override
	public void notifyEvent(PresenterEvent presenterEvent)
	{
		switch (presenterEvent.getEventID())
		{
		case NAV_RETRY_TRIGGERED:
			// A retry restarts the visible progress from zero before new progress callbacks
			// arrive.
			view.requestProgress(0);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivate(NavuiContext navuiContext)
	{
		// The listener is registered before the loading state is shown, so route callbacks can
		// update the view from then on.
		navuiContext.getNavigation().addSessionListener(this);
		view.showLoading(LoadingType.LOCATION);
	}

	@Override
	protected void onDeactivate()
	{
		// Removing the listener stops later session callbacks from touching a hidden view.
		navuiContext.getNavigation().removeSessionListener(this);
		view.hide();
	}

	@Override
	public void setWidget(Widget widget)
	{
		view = (RequestFooterView) widget;
		view.setRequestFooterPresenter(this);
	}

	@Override
	public void onroute()
	{

	}

	@Override
	public void offroute()
	{

	}

	@Override
	public void routeReceived(int requestId, RouteInformation[] routeInfos)
	{
		// Only request id 0 is tracked; a route for request 3, for example, leaves the bar
		// unchanged, while id 0 fills it to 100.
		if (requestId != 0)
			return;
		view.requestProgress(100);
	}

	@Override
	public void routeError(LTKException e)
	{

	}

	@Override
	public void routeRequested(int requestId)
	{
		// Progress callbacks are not filtered by request id, unlike routeRequested and
		// routeReceived.
		if (isActived && requestId == 0) view.showLoading(LoadingType.ROUTE);
	}

	@Override
	public void routeProgress(int percenct)
	{
		view.requestProgress(percenct);
	}

	@Override
	public void routeFinish()
	{

	}

	@Override
	public void routeUpdating()
	{

	}

	enum LoadingType
	{
		LOCATION, ROUTE
	}

	protected interface RequestFooterView extends Widget
	{
		void setRequestFooterPresenter(RequestFooterPresenter presenter);

		void requestProgress(int percenct);

		void showLoading(LoadingType type);
	}
}
