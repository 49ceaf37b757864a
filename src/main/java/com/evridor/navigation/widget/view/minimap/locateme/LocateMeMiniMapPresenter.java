/*
 * Presenter for the locate-me mini-map: it binds itself to a LocateMeView and reacts to presenter
 * events by hiding the widget while the zooming camera is changed, showing it again when restored,
 * and recording whether the RTS header is shown.
 */
package com.evridor.navigation.widget.view.minimap.locateme;

import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;
import com.evridor.navigation.widget.view.minimap.MiniMapPresenter;

/**
 * This presenter is only for {@link LocateMeMiniMapWidget} not for other MiniMap widget.
 */
public class LocateMeMiniMapPresenter extends MiniMapPresenter {
    /**
     * Same object as the base class widget, held under the narrower type so the LocateMeView
     * methods can be called.
     */
    private LocateMeView widget;

    interface LocateMeView extends Widget {
        void setLocateMeMiniMapPresenter(LocateMeMiniMapPresenter presenter);

        void setRTSHeaderShown(boolean isRTSHeaderShown);

        boolean getIsRTSHeaderShown();
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.MINI_MAP_LOCATEME;
    }

    @Override
    public void setWidget(Widget widget) {
        super.setWidget(widget);
        // Throws ClassCastException unless the widget implements LocateMeView.
        this.widget = (LocateMeView) widget;
        this.widget.setLocateMeMiniMapPresenter(this);
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        switch (event.getEventID()) {
        case ZOOMING_CAMERA_CHANGED:
            widget.hide();
            break;
        case ZOOMING_CAMERA_RESTORED:
            widget.show();
            break;
        case RTS_HEADER_SHOWN:
            widget.setRTSHeaderShown(true);
            break;
        case RTS_HEADER_HIDDEN:
            widget.setRTSHeaderShown(false);
            break;
        default:
            break;
        }
    }
}
