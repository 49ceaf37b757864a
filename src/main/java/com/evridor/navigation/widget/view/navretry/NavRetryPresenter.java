/*
 * Presenter for a countdown retry popup: a NAV_RETRY_DIALOGUE event shows the countdown, and
 * error-handle, no-detour or detour-retry events or deactivation hide it. The view calls back
 * through triggerNavRetry or endTrip, which send NAV_RETRY_TRIGGERED or END_TRIP with no payload.
 * setWidget must run before any event or deactivation, because view is only assigned there.
 */
package com.evridor.navigation.widget.view.navretry;

import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class NavRetryPresenter extends PresenterBase {

    interface NavRetryView extends Widget {
        void showCountdownRetry();

        void setNavRetryPresenter(NavRetryPresenter presenter);
    }

    private NavRetryView view;

    @Override
    protected void onActivate(NavuiContext navuiContext) {
    }

    @Override
    protected void onDeactivate() {
        // The view is hidden on deactivation, but onActivate does not show it; only a
        // NAV_RETRY_DIALOGUE event does.
        view.hide();
    }

    @Override
    public void notifyEvent(PresenterEvent evt) {
        switch (evt.getEventID()) {
        case NAV_RETRY_DIALOGUE:
            view.showCountdownRetry();
            break;
        case ERROR_HANDLE_DIALOGUE:
        case NO_DETOUR_DIALOGUE:
        case DETOUR_RETRY_DIALOGUE:
            view.hide();
            break;
        default:
            break;
        }
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.NAV_RETRY;
    }

    @Override
    public void setWidget(Widget widget) {
        // Registering this presenter on the view lets the view call triggerNavRetry and endTrip.
        view = (NavRetryView)widget;
        view.setNavRetryPresenter(this);
    }

    void triggerNavRetry() {
        sendEvent(EventID.NAV_RETRY_TRIGGERED, null);
    }

    void endTrip() {
        sendEvent(EventID.END_TRIP, null);
    }
}
