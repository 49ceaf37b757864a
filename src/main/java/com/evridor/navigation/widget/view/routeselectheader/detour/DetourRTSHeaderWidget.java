/*
 * Provides a route-selection header view for the detour case, with the same three constructors as
 * its base. During view setup it switches the base widget into detour mode.
 */
package com.evridor.navigation.widget.view.routeselectheader.detour;

import android.content.Context;
import android.util.AttributeSet;

import com.evridor.navigation.widget.view.routeselectheader.RouteSelectionHeaderWidget;

public class DetourRTSHeaderWidget extends RouteSelectionHeaderWidget {

    public DetourRTSHeaderWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DetourRTSHeaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetourRTSHeaderWidget(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Base setup runs first, so the detour flag is applied on top of whatever the base
        // initialisation has already configured.
        super.initView();
        setForDetour(true);
    }

}
