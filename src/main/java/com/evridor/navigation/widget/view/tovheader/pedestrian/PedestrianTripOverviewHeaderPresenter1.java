package com.evridor.navigation.widget.view.tovheader.pedestrian;

import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.view.tovheader.TripOverviewHeaderPresenter1;

/**
 * Trip overview header presenter that differs only by reporting the pedestrian widget ID.
 */
public class PedestrianTripOverviewHeaderPresenter1 extends TripOverviewHeaderPresenter1 {

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.PEDESTRIAN_TRIP_OVERVIEW_HEADER;
    }
}
