/*
 * Drives a detour-retry popup from presenter events. NO_DETOUR_DIALOGUE and DETOUR_RETRY_DIALOGUE
 * show the matching message, and the navigation-retry and error dialogue events hide it. setWidget
 * gives the view a reference back to this presenter, so that tapping the retry message calls
 * triggerRetry, which sends DETOUR_RETRY_TRIGGERED.
 */
package com.evridor.navigation.widget.view.detourretry;

import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class DetourRetryPresenter extends PresenterBase {

    interface DetourRetryView extends Widget {
        public void showRetry();

        public void showNoDetour();

        public void setDetourRetryPresenter(DetourRetryPresenter presenter);
    }

    private DetourRetryView view;

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.DETOUR_RETRY;
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        // Any other event is ignored; the popup gives way when the navigation-retry or
        // error-handling dialogue arrives.
        switch (event.getEventID()) {
            case NAV_RETRY_DIALOGUE:
            case ERROR_HANDLE_DIALOGUE:
                view.hide();
                break;
            case NO_DETOUR_DIALOGUE:
                view.showNoDetour();
                break;
            case DETOUR_RETRY_DIALOGUE:
                view.showRetry();
                break;
            default:
                break;
        }
    }

    /**
     * Activation does nothing; only events make the view appear.
     */
    @Override
    protected void onActivate(NavuiContext navuiContext) {
    }

    @Override
    protected void onDeactivate() {
        // hide the view no matter what
        view.hide();
    }

    @Override
    public void setWidget(Widget widget) {
        // The widget must implement DetourRetryView; it is handed this presenter so its touch
        // handling can call triggerRetry.
        view = (DetourRetryView) widget;
        view.setDetourRetryPresenter(this);
    }

    /**
     * Package-private so that only the widget in this package calls it; the event carries no data.
     */
    void triggerRetry() {
        sendEvent(EventID.DETOUR_RETRY_TRIGGERED, null);
    }

}
