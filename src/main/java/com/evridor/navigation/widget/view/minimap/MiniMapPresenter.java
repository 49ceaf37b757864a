/*
 * Base presenter for the mini-map variants: taps become presenter events with no payload,
 * activation shows the bound widget and deactivation hides it.
 */
package com.evridor.navigation.widget.view.minimap;

import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.view.Widget;

public abstract class MiniMapPresenter extends PresenterBase {

    /**
     * Set by setWidget, which must run before activation because onActivate and onDeactivate use
     * it without a null check.
     */
    private Widget widget;

    public void handleTap() {
        sendEvent(EventID.TAP_MINIMAP, null);
    }

    public void handleTapTraffic() {
        sendEvent(EventID.TRAFFIC_DETAIL_SHOW, null);
    }

    @Override
    protected void onActivate(NavuiContext navuiContext) {
        widget.show();
    }

    @Override
    protected void onDeactivate() {
        widget.hide();
    }

    @Override
    public void setWidget(Widget widget) {
        this.widget = widget;
    }
}
