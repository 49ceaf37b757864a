/*
 * Pedestrian variant of the trip overview header widget. It adds nothing to
 * TripOverviewHeaderWidget1 and passes each constructor's arguments straight to the parent.
 */
package com.evridor.navigation.widget.view.tovheader.pedestrian;

import android.content.Context;
import android.util.AttributeSet;

import com.evridor.navigation.widget.view.tovheader.TripOverviewHeaderWidget1;

public class PedestrianTripOverviewHeaderWidget1 extends TripOverviewHeaderWidget1 {

    public PedestrianTripOverviewHeaderWidget1(Context context) {
        super(context);
    }

    public PedestrianTripOverviewHeaderWidget1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PedestrianTripOverviewHeaderWidget1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
