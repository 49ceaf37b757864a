/*
 * Presenter for the uncertain-map header, which shows a road name. On activation it takes the
 * active route's first major road primary name; if that is empty, it uses the current road of
 * maneuver 0. It then loads the name and shows the view. With no active route, nothing is loaded
 * or shown. Deactivation hides the view.
 */
package com.evridor.navigation.widget.view.uncertainmapheader;

import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.view.Widget;

public class UncertainMapHeaderPresenter extends PresenterBase {
    interface UncertainMapHeaderView extends Widget {
        public void loadMajorRoadName(String name);
    }

    private UncertainMapHeaderView view;

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.UNCERTAINMAP_HEADER;
    }

    @Override
    protected void onActivate(NavuiContext navuiContext) {
        RouteInformation route = navuiContext.getActiveRoute();
        if (route != null) {
            String name = route.getFirstMajorRoadPrimaryName();
            if (name.isEmpty()) {
                // Requires the maneuver list to have at least one entry.
                name = route.getManeuverList().getManeuver(0).getCurrentRoadPrimaryName();
            }
            view.loadMajorRoadName(name);
            view.show();
        }
    }

    @Override
    protected void onDeactivate() {
        view.hide();
    }

    @Override
    public void setWidget(Widget widget) {
        // No back-link is set, since this view makes no calls into the presenter. Throws
        // ClassCastException if the widget is of another type.
        view = (UncertainMapHeaderView) widget;
    }

}
