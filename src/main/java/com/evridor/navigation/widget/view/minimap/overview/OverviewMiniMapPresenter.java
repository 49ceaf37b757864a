/*
 * Presenter for the overview mini-map, which stays hidden on activation and is shown only while
 * the zooming camera is changed, then hidden again when it is restored. Deactivation still uses
 * the base hide, and a tap sends TAP_OVERVIEW_MINIMAP instead of TAP_MINIMAP.
 */
package com.evridor.navigation.widget.view.minimap.overview;

import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;
import com.evridor.navigation.widget.view.minimap.MiniMapPresenter;

public class OverviewMiniMapPresenter extends MiniMapPresenter {
    private OverviewView widget;

    interface OverviewView extends Widget {
        void setOverviewMiniMapPresenter(OverviewMiniMapPresenter presenter);
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.MINI_MAP_OVERVIEW;
    }

    // The widget is not shown on activation; it follows the zooming camera events.
    @Override
    protected void onActivate(NavuiContext navuiContext) {
    }

    @Override
    public void setWidget(Widget widget) {
        super.setWidget(widget);
        // Throws ClassCastException unless the widget implements OverviewView.
        this.widget = (OverviewView) widget;
        this.widget.setOverviewMiniMapPresenter(this);
    }

    @Override
    public void handleTap() {
        sendEvent(EventID.TAP_OVERVIEW_MINIMAP, null);
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        // The reverse of the locate-me mini-map, which hides on ZOOMING_CAMERA_CHANGED and shows
        // on ZOOMING_CAMERA_RESTORED.
        switch (event.getEventID()) {
        case ZOOMING_CAMERA_CHANGED:
            this.widget.show();
            break;
        case ZOOMING_CAMERA_RESTORED:
            this.widget.hide();
            break;
        default:
            break;
        }
    }
}
