/*
 * Overview mini-map view that adds nothing to the base widget except connecting its presenter, so
 * taps on it reach OverviewMiniMapPresenter.handleTap.
 */
package com.evridor.navigation.widget.view.minimap.overview;

import android.content.Context;
import android.util.AttributeSet;

import com.evridor.navigation.widget.view.minimap.MiniMapWidget;

public class OverviewMiniMapWidget extends MiniMapWidget implements OverviewMiniMapPresenter.OverviewView {

    public OverviewMiniMapWidget(Context context) {
        super(context);
    }

    public OverviewMiniMapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverviewMiniMapWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOverviewMiniMapPresenter(OverviewMiniMapPresenter presenter) {
        // Called from the presenter's setWidget, which completes the two-way link between view and
        // presenter.
        super.setMiniMapPresenter(presenter);
    }
}
