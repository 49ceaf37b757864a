/*
 * Presenter for the navigation mini-map that also listens for traffic alerts. While active it is
 * registered as a TrafficListener on the navigation object from NavuiContext; each alert is stored
 * and passed to the NavView, and a disable clears it and tells the view to remove the icon. A tap
 * on the mini-map sends the last stored alert with TAP_MINIMAP, while a tap on the traffic icon
 * asks for the traffic detail.
 */
package com.evridor.navigation.widget.view.minimap.nav;

import com.evridor.common.data.TrafficEvent;
import com.evridor.common.traffic.TrafficInformation;
import com.evridor.navigation.event.listeners.TrafficListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.view.Widget;
import com.evridor.navigation.widget.view.minimap.MiniMapPresenter;

public class NavMiniMapPresenter extends MiniMapPresenter implements TrafficListener {
    private NavView widget;
    /**
     * Latest alert received while active, or null after a disable or before any alert.
     */
    private TrafficEvent trafficEvent;

    interface NavView extends Widget {
        void setNavMiniMapPresenter(NavMiniMapPresenter presenter);

        void onTrafficAlerted(TrafficEvent event);

        void onDisableTrafficAlerted();
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.MINI_MAP_NAV;
    }

    @Override
    public void setWidget(Widget widget) {
        super.setWidget(widget);
        this.widget = (NavView) widget;

        this.widget.setNavMiniMapPresenter(this);
    }

    /*
     * (non-Javadoc)
     * @see com.evridor.navigation.widget.view.minimap.MiniMapPresenter#handleTap()
     */
    @Override
    public void handleTap() {
        // The payload is always a one-element array, whose element is null when no alert is held.
        sendEvent(EventID.TAP_MINIMAP, new Object[] { trafficEvent });
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evridor.navigation.widget.view.minimap.MiniMapPresenter#handleTapTraffic()
     */
    @Override
    public void handleTapTraffic() {
        sendEvent(EventID.TRAFFIC_DETAIL_SHOW, null);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evridor.navigation.widget.view.minimap.MiniMapPresenter#onActivate(com.evridor.navigation.widget.internal
     * .NavuiContext)
     */
    @Override
    protected void onActivate(NavuiContext navuiContext) {
        // Registered before the widget is shown; the base call then shows it.
        navuiContext.getNavigation().addTrafficListener(this);

        super.onActivate(navuiContext);
    }

    /*
     * (non-Javadoc)
     * @see com.evridor.navigation.widget.view.minimap.MiniMapPresenter#onDeactivate()
     */
    @Override
    protected void onDeactivate() {
        // Uses the navuiContext field inherited from the base class, since onDeactivate receives
        // no context.
        navuiContext.getNavigation().removeTrafficListener(this);

        super.onDeactivate();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evridor.navigation.event.listeners.TrafficListener#trafficAlerted(com.evridor.common.data.TrafficEvent)
     */
    @Override
    public void trafficAlerted(TrafficEvent event) {
        // Alerts arriving while inactive are dropped, so trafficEvent keeps its previous value.
        if (isActived) {
            trafficEvent = event;
            widget.onTrafficAlerted(event);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.evridor.navigation.event.listeners.TrafficListener#disableTrafficAlerted()
     */
    @Override
    public void disableTrafficAlerted() {
        if (isActived) {
            trafficEvent = null;
            widget.onDisableTrafficAlerted();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evridor.navigation.event.listeners.TrafficListener#trafficChanged(com.evridor.common.traffic.TrafficInformation
     * )
     */
    @Override
    public void trafficChanged(TrafficInformation trafficInformation) {
    }
}
