/*
 * Drives the error popup from presenter events. ERROR_HANDLE_DIALOGUE shows the message carried in
 * the event's data. The detour and navigation-retry dialogue events hide the popup, and
 * UIVISIBLERANGE_CHANGED moves it back into place. When the view calls endTrip, the presenter
 * sends END_TRIP; the widget does this whenever the popup is dismissed.
 */
package com.evridor.navigation.widget.view.errorhandle;

import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class ErrorHandlePresenter extends PresenterBase {

    interface ErrorHandleView extends Widget {
        public void showErrorMessage(String errMessage);

        public void setErrorHandlePresenter(ErrorHandlePresenter presenter);

        public void updateUIPosition();
    }

    private ErrorHandleView view;

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.ERROR_HANDLE;
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        switch (event.getEventID()) {
            case ERROR_HANDLE_DIALOGUE:
                // The data must be non-null and hold a String as its first element, or the cast or
                // the indexing throws.
                Object[] data = event.getData();
                String errorMessage = (String) data[0];
                view.showErrorMessage(errorMessage);
                break;
            case NAV_RETRY_DIALOGUE:
            case NO_DETOUR_DIALOGUE:
            case DETOUR_RETRY_DIALOGUE:
                // With ErrorHandleWidget, hiding a visible popup dismisses it, and its dismiss
                // listener calls endTrip, so these events also send END_TRIP.
                view.hide();
                break;
            case UIVISIBLERANGE_CHANGED:
                view.updateUIPosition();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivate(NavuiContext navuiContext) {
    }

    /**
     * With ErrorHandleWidget, this also sends END_TRIP if the popup was showing.
     */
    @Override
    protected void onDeactivate() {
        // hide the view no matter what
        view.hide();
    }

    @Override
    public void setWidget(Widget widget) {
        view = (ErrorHandleView) widget;
        view.setErrorHandlePresenter(this);
    }

    /**
     * Package-private and called by the widget; the event carries no data.
     */
    void endTrip() {
        sendEvent(EventID.END_TRIP, null);
    }

}
