/*
 * Locate-me mini-map view: it adds no content beyond the base widget, connects its presenter
 * through setMiniMapPresenter, and keeps the RTS header flag that the presenter sets and
 * getIsRTSHeaderShown returns.
 */
package com.evridor.navigation.widget.view.minimap.locateme;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.evridor.navigation.widget.view.minimap.MiniMapWidget;

public class LocateMeMiniMapWidget extends MiniMapWidget implements LocateMeMiniMapPresenter.LocateMeView {

    /**
     * Only stored here; nothing in this view changes its appearance from it.
     */
    private boolean isRTSHeaderShown = false;

    public LocateMeMiniMapWidget(Context context) {
        super(context);
    }

    public LocateMeMiniMapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocateMeMiniMapWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Empty override, so the base configuration handling is not run for this widget.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void setLocateMeMiniMapPresenter(LocateMeMiniMapPresenter presenter) {
        super.setMiniMapPresenter(presenter);
    }

    @Override
    public void setRTSHeaderShown(boolean isRTSHeaderShown) {
        this.isRTSHeaderShown = isRTSHeaderShown;
    }

    @Override
    public boolean getIsRTSHeaderShown() {
        return isRTSHeaderShown;
    }
}
