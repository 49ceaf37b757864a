/*
 * Provides a table-style route-selection header view for the detour case. It keeps the three
 * standard view constructors and enables detour mode once the base view has been initialised.
 */
package com.evridor.navigation.widget.view.routeselectheader.detour;

import android.content.Context;
import android.util.AttributeSet;

import com.evridor.navigation.widget.view.routeselectheader.RouteSelectionTableHeaderWidget;

public class DetourRTSTableHeaderWidget extends RouteSelectionTableHeaderWidget {

    public DetourRTSTableHeaderWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DetourRTSTableHeaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetourRTSTableHeaderWidget(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // The detour flag is set only after the base initView has completed, so base setup cannot
        // overwrite it.
        super.initView();
        setForDetour(true);
    }
}
