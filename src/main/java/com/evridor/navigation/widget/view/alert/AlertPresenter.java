/*
 * Shows and hides a text alert in response to presenter events, passing the event's first data
 * item as text to the attached AlertView; the view must be set through setWidget before any event
 * or deactivation arrives.
 */
package com.evridor.navigation.widget.view.alert;

import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class AlertPresenter extends PresenterBase {
    interface AlertView extends Widget {
        void loadText(String strText);
        void setAlertPresenter(AlertPresenter alertPresenter);
    }

    private AlertView view;

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.ALERT;
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        switch (event.getEventID()) {
        case SHOW_ALERT:
            // Events with no data leave the alert unchanged; otherwise the first element is cast
            // to String, so a payload of another type throws ClassCastException.
            if(event.getData() != null && event.getData().length > 0) {
				String strText =(String)(event.getData()[0]);
				view.loadText(strText);
				view.show();
            }
            break;
        case HIDE_ALERT:
            view.hide();
            break;
        }
    }

    @Override
    protected void onActivate(NavuiContext navContext) {
    }


    @Override
    protected void onDeactivate() {
		view.hide();
    }

    @Override
    public void setWidget(Widget view) {
        // The cast requires the widget to implement AlertView.
        this.view = (AlertView) view;
        this.view.setAlertPresenter(this);
    }
}
