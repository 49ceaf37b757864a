/*
 * Control for the event list widget; its constructor accepts its arguments but stores none of
 * them.
 */
package com.evridor.search.ui.widget.event;

import android.content.Context;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.common.LocationProvider;

public class EventListControl {

    public EventListControl(Context mContext,
            LTKContext ltkContext,
            LocationProvider mLocationProvider) {

    }
}
