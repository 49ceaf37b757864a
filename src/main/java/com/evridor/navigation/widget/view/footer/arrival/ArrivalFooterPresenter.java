/*
 * Connects the arrival footer widget to the presenter event system. The menu key is forwarded to
 * the widget, the widget is shown on activation and hidden on deactivation, and the widget's taps
 * come back as END_TRIP and MENU_PRESSED events. setWidget must run first, because the event and
 * activation paths both dereference the widget.
 */
package com.evridor.navigation.widget.view.footer.arrival;

import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class ArrivalFooterPresenter extends PresenterBase {

    private ArrivalFooterWidget arrivalFooterWidget;

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.ARRIVAL_FOOTER;
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        // Only MENU_KEY_EVENT is handled; every other event ID is ignored.
        switch (event.getEventID()) {
            case MENU_KEY_EVENT:
                arrivalFooterWidget.handleMenuKey();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivate(NavuiContext context) {
        arrivalFooterWidget.show();
    }

    @Override
    protected void onDeactivate() {
        arrivalFooterWidget.hide();
    }

    @Override
    public void setWidget(Widget widget) {
        // The cast needs an ArrivalFooterWidget, not just any ArrivalFooterView, or it throws
        // ClassCastException; the widget then gets a back-reference so its taps can reach endTrip
        // and notifyMenuPressed.
        arrivalFooterWidget = (ArrivalFooterWidget) widget;
        arrivalFooterWidget.setArrivalFooterPresenter(this);

    }

    void endTrip() {
        // END_TRIP carries no data.
        sendEvent(EventID.END_TRIP, null);
    }

    void notifyMenuPressed(Object src) {
        // The source view is carried as the single element of the event data.
        Object[] data = {src};
        sendEvent(EventID.MENU_PRESSED, data);
    }

    public interface ArrivalFooterView extends Widget {

        /**
         * To set the presenter for the View
         * 
         * @param presenter
         */
        public void setArrivalFooterPresenter(ArrivalFooterPresenter presenter);

        /**
         * Handle the menu key pressed
         */
        public void handleMenuKey();
    }

}
