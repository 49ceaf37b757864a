/*
 * Connects the route-selection footer view to the presenter event bus. The view calls the
 * package-private notify methods, which send events such as LIST_OPENED, LIST_CLOSED,
 * START_BUTTON_PRESSED and MENU_PRESSED. notifyEvent turns incoming events back into view calls.
 * setWidget must run before activation or any event, because every handler uses view without a
 * null check. onActivate resets the footer to show the start button and then shows it;
 * onDeactivate hides it.
 */
package com.evridor.navigation.widget.view.footer.rts2;

import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class RouteSelectionFooterPresenter extends PresenterBase {
    
    private RouteSelectionFooterView view;
    
    /**
     * Contract the footer widget implements; the presenter drives the widget only through these
     * calls.
     */
    interface RouteSelectionFooterView extends Widget {
        public void setRouteSelectionFooterPresenter(RouteSelectionFooterPresenter presenter);
        public void showRouteInfo(RouteInformation rinfo, boolean animation);
        public void hideRouteInfo(boolean animation);
        public void setMenuButtonStyle();
        public void handleMenuKey();
        public void enableActionBar(boolean enable);
        public void onCloseList();
        public void onContentScrolledToTop(boolean scrolledToTop);
    }
    
    void notifyListOpened() {
        sendEvent(EventID.LIST_OPENED, null);
    }
    
    void notifyListClosed() {
        sendEvent(EventID.LIST_CLOSED, null);
    }
    
    void notifyStartButtonPressed() {
        sendEvent(EventID.START_BUTTON_PRESSED, null);
    }

    /**
     * Sends the start-navigation announcement only when the multiple-routes preference is on,
     * otherwise does nothing; navuiContext is inherited from PresenterBase.
     */
    void announceStartNav() {
    	if(navuiContext.getPreference().isMultipleRoutesEnabled()) {
    		sendEvent(EventID.ANNOUNCE_INSTRUCTION_STARTNAV, null);
    	}
    }
    
    void notifyMenuPressed(Object button) {
        sendEvent(EventID.MENU_PRESSED, new Object[]{button});
    }
    
    void notifyFooterBarStyleChanged(boolean inFooterStyle) {
    	sendEvent(EventID.FOOTER_BAR_STYLE_CHANGED, new Object[]{inFooterStyle});
    }
    
    @Override
    public WidgetID getWidgetID() {
        return WidgetID.ROUTE_SELECT_FOOTER;
    }
    
    @Override
    public void notifyEvent(PresenterEvent event) {
        // CHANGING_OPTIONS fades the action bar out, and both ROUTE_RECEIVED and RECALC_ERROR fade
        // it back in, so a failed recalculation also restores it; event IDs not listed here are
        // ignored.
        switch (event.getEventID()) {
        case BACK_PRESSED:
            view.onCloseList();
            break;
        case MENU_KEY_EVENT:
            view.handleMenuKey();
            break;
        case CHANGING_OPTIONS:
            view.enableActionBar(false);
            break;
        case ROUTE_RECEIVED:
            view.enableActionBar(true);
            break;
        case RECALC_ERROR:
            view.enableActionBar(true);
            break;
        case CONTENT_SCROLLED_TO_TOP:
            // The payload is optional; its first element must be a Boolean, otherwise the cast
            // throws ClassCastException, and a null element throws NullPointerException on
            // unboxing.
            if (event.getData() != null && event.getData().length > 0) {
                boolean scrolledToTop = (Boolean) event.getData()[0];
                view.onContentScrolledToTop(scrolledToTop);
            }
            break;
        case ENHANCED_NAV_STARTUP:
            // With no active route nothing happens; otherwise the list is closed and the route
            // summary replaces the start button with animation.
            if (navuiContext.getActiveRoute() != null) {
                view.onCloseList();
                view.showRouteInfo(navuiContext.getActiveRoute(), true);
            }
            break;
        case MENU_DISMISS:
            view.setMenuButtonStyle();
            break;
        }
    }
    
    @Override
    protected void onActivate(NavuiContext context) {
        view.hideRouteInfo(false);
        view.show();
    }
    
    @Override
    protected void onDeactivate() {
        view.hide();
    }
    
    @Override
    public void setWidget(Widget widget) {
        // Throws ClassCastException if the widget does not implement RouteSelectionFooterView; the
        // back-reference lets the view send its notifications.
        this.view = (RouteSelectionFooterView) widget;
        this.view.setRouteSelectionFooterPresenter(this);
    }
}
