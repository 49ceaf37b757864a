/*
 * Presenter behind the trip overview header. When activated, it gives the view the destination and
 * the current transportation mode and shows it. On a recalculation event it refreshes only the
 * mode, and on deactivation it hides the view. The view calls back into changeRouteOption when the
 * user asks for route options. setWidget must run before activation or any event, because every
 * callback uses the view without a null check.
 */
package com.evridor.navigation.widget.view.tovheader;

import com.evridor.common.data.Place;
import com.evridor.navigation.widget.NavigationController;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class TripOverviewHeaderPresenter1 extends PresenterBase {
    /**
     * Contract the header widget implements; the presenter drives it only through these calls plus
     * show and hide.
     */
    interface TripOverviewHeaderView extends Widget {
        void loadDestinationInfo(Place destination);

        void setTransportationMode(int transportationMode);

        void setTripOverviewHeaderPresenter(TripOverviewHeaderPresenter1 presenter);
    }

    /**
     * Stays null until setWidget.
     */
    private TripOverviewHeaderView view;

    /**
     * Called from the widget's route option button; the one-element argument array tells the
     * receiver to change options for navigation.
     */
    void changeRouteOption() {
        sendEvent(EventID.ROUTE_OPTIONS,
                new Object[]{NavigationController.SessionListener.ChangeOptionsTarget.NAVIGATION});
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.TRIP_OVERVIEW_HEADER;
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        // Event IDs other than RECALC_RECEIVED are ignored, so the destination text is not
        // reloaded after a recalculation.
        switch (event.getEventID()) {
            case RECALC_RECEIVED:
                // update display of the transportation mode
                view.setTransportationMode(navuiContext.getRouteOptions().getTransportationMode());
                break;
        }
    }

    @Override
    protected void onActivate(NavuiContext navuiContext) {
        view.loadDestinationInfo(navuiContext.getDestination());
        view.setTransportationMode(navuiContext.getRouteOptions().getTransportationMode());
        view.show();
    }

    @Override
    protected void onDeactivate() {
        view.hide();
    }

    @Override
    public void setWidget(Widget widget) {
        // Throws ClassCastException if the widget does not implement TripOverviewHeaderView; the
        // back-link is what lets the button click reach changeRouteOption.
        view = (TripOverviewHeaderView) widget;
        view.setTripOverviewHeaderPresenter(this);
    }
}
