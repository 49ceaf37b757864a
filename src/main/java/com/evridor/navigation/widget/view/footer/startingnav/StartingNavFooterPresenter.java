/*
 * Presenter for the footer shown while navigation starts. While active, it listens to navigation
 * updates. It sends START_NAV once per activation, after two signals have arrived in either order:
 * the next road name has been reported and the widget's show animation has ended. Three flags hold
 * this state; onActivate resets them, registers the listener, applies the footer style and shows
 * the view. onDeactivate unregisters the listener and hides the view. Of the listener callbacks,
 * only nextRoadName has an effect.
 */
package com.evridor.navigation.widget.view.footer.startingnav;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.ManeuverList;
import com.evridor.navigation.event.listeners.NavigationUpdateListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class StartingNavFooterPresenter extends PresenterBase implements NavigationUpdateListener {
    interface StartingNavFooterView extends Widget {
        void styleChanged(boolean showAsFooter);
        void setStartingNavFooterPresenter(StartingNavFooterPresenter presenter);
    }
    
    private StartingNavFooterView view;
    /**
     * Guard that keeps START_NAV from being sent again when later road-name updates arrive.
     */
    private boolean navStarted = false;
    private boolean animationEnded = false;
    private boolean nextRoadKnown = false;
    
    /**
     * Called by the widget when its show animation ends.
     */
    void notifyAnimationEnded() {
        animationEnded = true;
        startNavIfReady();
    }
    
    @Override
    public void currentRoadName(String roadName, String shortName) {}
    
    @Override
    public WidgetID getWidgetID() {
        return WidgetID.STARTINGNAV_FOOTER;
    }
    
    @Override
    public void maneuverExitNumber(String number) {}
    
    @Override
    public void maneuverImageId(String imageId) {}
    
    @Override
    public void maneuverPoint(Coordinates coordinates) {}
    
    @Override
    public void maneuverRemainingDelay(int delay) {}
    
    @Override
    public void maneuverRemainingDistance(double distance) {}
    
    @Override
    public void maneuverRemainingTime(int time) {}
    
    @Override
    public void maneuverType(String type) {}
    
    /**
     * The road names themselves are ignored; only the fact that this callback arrived counts.
     */
    @Override
    public void nextRoadName(String roadName, String shortName) {
        nextRoadKnown = true;
        startNavIfReady();
    }
    
    @Override
    public void notifyEvent(PresenterEvent event) {
        switch (event.getEventID()) {
            case FOOTER_BAR_STYLE_CHANGED:
                Object[] data = event.getData();
                // The first payload element must be a Boolean; an empty or null payload leaves the
                // style unchanged.
                if (data != null && data.length > 0) {
                    boolean inFooterStyle = (Boolean) data[0];
                    view.styleChanged(inFooterStyle);
                }
                break;
        }
    }
    
    @Override
    public void positionUpdated(Coordinates coordiantes, double heading, int speed) {}
    
    @Override
    public void setWidget(Widget widget) {
        this.view = (StartingNavFooterView) widget;
        this.view.setStartingNavFooterPresenter(this);
    }
    
    @Override
    protected void onActivate(NavuiContext context) {
        // Flags are reset before the listener is registered, so each activation waits for a fresh
        // road name and animation end.
        navStarted = false;
        animationEnded = false;
        nextRoadKnown = false;

        context.getNavigation().addNavigationUpdateListener(this);
        view.styleChanged(context.isActionBarInFooterStyle());
        view.show();
    }
    
    @Override
    protected void onDeactivate() {
        navuiContext.getNavigation().removeNavigationUpdateListener(this);
        view.hide();
    }

    @Override
    public void stackTurnImageTTF(String imageName) {}

    @Override
    public void tripRemainingDelay(int delay) {}

    @Override
    public void tripRemainingDistance(double distance) {}

    @Override
    public void tripRemainingTime(int time) {}
    
    @Override
    public void updateManeuverList(ManeuverList maneuverList) {}
    
    // Starts navigation once, after both the next road name and the end of the show animation arrived.
    private void startNavIfReady() {
        // Example: if the road name arrives first, nothing is sent. When the animation then ends,
        // START_NAV is sent and navStarted is set. A later nextRoadName finds navStarted true and
        // sends nothing.
        if (nextRoadKnown && animationEnded && !navStarted) {
            sendEvent(EventID.START_NAV, null);
            navStarted = true;
        }
    }
}
