/*
 * Drives the arrival header view for the chosen route. On activation it takes the maneuver code of
 * the route's last maneuver, passes it with the destination to the view, and then shows the view.
 * On deactivation it hides the view. A touch on the header asks navigation to announce. setWidget
 * must run before activation, because onActivate calls the view it stores.
 */
package com.evridor.navigation.widget.view.arrivalheader;

import com.evridor.common.data.Maneuver;
import com.evridor.common.data.Place;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.view.Widget;

public class ArrivalHeaderPresenter extends PresenterBase {

    interface ArrivalHeaderView extends Widget {

        void loadDestinationInfo(Place destination, Maneuver.ManeuverCode maneuverCode);

        void setArrivalHeaderPresenter(ArrivalHeaderPresenter instance);
    }

    private ArrivalHeaderView view;

    public void headerIsTouched() {
        navuiContext.getNavigation().announce();
    }

    @Override
    protected void onActivate(NavuiContext navuiContext) {
        // With zero maneuvers the view gets no destination info but is still shown; with 5
        // maneuvers the code comes from index 4, the final maneuver.
        int numOfManeuver = navuiContext.getChosenRoute().getManeuverList().getNumberOfManeuvers();
        if (numOfManeuver > 0) {
            Maneuver.ManeuverCode maneuverCode = navuiContext.getChosenRoute().getManeuverList()
                    .getManeuver(numOfManeuver - 1).getManeuverCode();
            view.loadDestinationInfo(navuiContext.getDestination(), maneuverCode);
        }
        view.show();
    }

    @Override
    protected void onDeactivate() {
        view.hide();
    }

    @Override
    public void setWidget(Widget widget) {
        view = (ArrivalHeaderView) widget;
        // Links back so the view can forward header touches to headerIsTouched.
        view.setArrivalHeaderPresenter(this);
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.ARRIVAL_HEADER;
    }
}
