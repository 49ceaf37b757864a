/*
 * Mediates between the detour route selection footer view and the rest of the UI. Button and list
 * actions from the view become broadcast events through sendEvent. Incoming events are translated
 * into view calls: closing the list, handling the menu key, refreshing the start label and
 * resetting the menu icon. setWidget must bind the view before activation, because activation and
 * event handling call it directly.
 */
package com.evridor.navigation.widget.view.footer.rts.detour2;

import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class DetourRTSFooterPresenter extends PresenterBase
{

	private DetourRTSFooterView view;
	
	void startDetourPressed()
	{
		sendEvent(EventID.DETOUR_START_BUTTON_PRESSED, null);
	}
	
	void listOpened()
	{
	    sendEvent(EventID.LIST_OPENED, null);
	}
	
	void listClosed()
	{
	      sendEvent(EventID.LIST_CLOSED, null);
	}

	void menuPressed(Object sender)
	{
	    // The sender is passed as event data so receivers can tell which control opened the menu.
	    sendEvent(EventID.MENU_PRESSED, new Object[] {sender});
	}
	
	void footerBarStyleChanged(boolean isOverlay)
	{
		sendEvent(EventID.FOOTER_BAR_STYLE_CHANGED, new Object[] {isOverlay});
	}

	/**
	 * The view side of the contract, implemented by the widget this presenter is given in
	 * setWidget.
	 */
	interface DetourRTSFooterView extends Widget
	{
		void setDetourRTSFooterPresenter(DetourRTSFooterPresenter presenter);
		void setMenuButtonStyle();
	    void onCloseList(boolean animate);
	    void handleMenuKey();
	    void onRouteSelected(boolean chosen);
	    void onContentScrolledToTop(boolean chosen);
	}


    @Override
    public WidgetID getWidgetID()
    {
        return WidgetID.DETOUR_ROUTE_SELECT_FOOTER;
    }

    @Override
    public void notifyEvent(PresenterEvent presenterEvent)
    {
        switch (presenterEvent.getEventID())
        {
        	case DETOUR_RECEIVED:
        		// A received detour closes the list without animation, while a back press closes
        		// it with animation.
        		view.onCloseList(false);
    	        break;
        	case BACK_PRESSED:
        		view.onCloseList(true);
        		break;
        	case MENU_KEY_EVENT:
        		view.handleMenuKey();
        		break;
        	case NEW_ROUTE_SELECTED:
        		// The label depends on whether the active route is already chosen, read from the
        		// shared context at event time.
        		view.onRouteSelected(navuiContext.isActiveRouteChosen());
        		break;
        	case CONTENT_SCROLLED_TO_TOP:
        		// The first data element is expected to be a Boolean; empty or missing data skips
        		// the update instead of failing on the cast.
        		if (presenterEvent.getData() != null && presenterEvent.getData().length > 0)
        		{
        			boolean isScollToTop = (Boolean)presenterEvent.getData()[0];
        			view.onContentScrolledToTop(isScollToTop);
        		}
        		break;
        	case MENU_DISMISS:
        		view.setMenuButtonStyle();
        		break;
            default:
                break;
        }
    }

    @Override
    public void setWidget(Widget widget)
    {
        view = (DetourRTSFooterView) widget;
        view.setDetourRTSFooterPresenter(this);
    }

    @Override
    protected void onActivate(NavuiContext context)
    {
        // The label is set before the view appears so it never shows a stale start or resume text.
        view.onRouteSelected(context.isActiveRouteChosen());
    	view.show();
    }

    @Override
    protected void onDeactivate()
    {
        view.hide();
    }

}
