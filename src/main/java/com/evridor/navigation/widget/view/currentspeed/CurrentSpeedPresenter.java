/*
 * Shows the vehicle's current speed and heading while navigation is running. While active, it
 * listens for navigation updates; of those callbacks, only positionUpdated does any work. That
 * method converts the speed from m/s to km/h or mph and rounds it up to a whole number, then
 * passes the speed text, heading text and unit to a CurrentSpeedView. setWidget must be called
 * before activation or any position update, because onActivate, onDeactivate and positionUpdated
 * all use the view.
 */
package com.evridor.navigation.widget.view.currentspeed;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.ManeuverList;
import com.evridor.navigation.Navigation;
import com.evridor.navigation.event.listeners.NavigationUpdateListener;
import com.evridor.navigation.widget.NavUtils;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.view.Widget;

public class CurrentSpeedPresenter extends PresenterBase implements NavigationUpdateListener {

    /** converting rate from meter/second to miles/hour */
    private static double mpsToMph = 2.236936;

    /** converting rate from meter/second to kilometers/hour */
    private static double mpsToKph = 3.6;

    /**
     * Read again from the LTK context on every position update, so a change of units shows up on
     * the next update.
     */
    private LTKContext.Measurement measurement;

    /**
     * Assigned only in setWidget, by casting the widget passed to it.
     */
    private CurrentSpeedView view;

    @Override
    public void currentRoadName(final String currentRoadName, String currentRoadWithLang) {

    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.CURRENT_SPEED;
    }

    @Override
    public void maneuverExitNumber(String maneuverExitNumber) {

    }

    @Override
    public void maneuverImageId(String maneuverImageId) {

    }

    @Override
    public void maneuverPoint(Coordinates maneuverPoint) {

    }

    @Override
    public void maneuverRemainingDelay(final int maneuverRemainingDelay) {

    }

    @Override
    public void maneuverRemainingDistance(final double maneuverRemainingDistance) {

    }

    @Override
    public void maneuverRemainingTime(final int maneuverRemainingTime) {

    }

    @Override
    public void maneuverType(String maneuverType) {

    }

    @Override
    public void nextRoadName(String nextRoadName, String nextRoadWithLang) {

    }

    @Override
    protected void onActivate(NavuiContext navuiContext) {
        // The listener is registered only when both the context and its Navigation exist, but the
        // view is shown in every case.
        if (navuiContext != null) {
            final Navigation nav = navuiContext.getNavigation();
            if (nav != null) {
                nav.addNavigationUpdateListener(this);
            }
        }
        view.show();
    }

    @Override
    protected void onDeactivate() {
        // This uses the inherited navuiContext field because onDeactivate takes no parameter, and
        // it unregisters from the same kind of Navigation lookup that onActivate registered with.
        if (navuiContext != null) {
            Navigation nav = navuiContext.getNavigation();
            if (nav != null) {
                nav.removeNavigationUpdateListener(this);
            }
        }
        view.hide();
    }

    @Override
    public void positionUpdated(final Coordinates position, final double currentSpeed, final int currentHeading) {
        measurement = navuiContext.getLtkContext().getMeasurement();

        // This text stays in place unless the rounded speed reaches at least 6 in the chosen unit.
        String speedText = "--";
        // The heading text comes from NavUtils, using both the heading and the raw m/s speed.
        String heading = NavUtils.getHeading(navuiContext.getContext(), currentHeading
                , currentSpeed, false);

        // convert speed unit
        final boolean metric = measurement == LTKContext.Measurement.METRIC;
        // METRIC chooses km/h and every other measurement chooses mph; for example, 3 m/s in
        // metric gives 10.8, which rounds up to 11.
        int speed = (int) Math.ceil(currentSpeed * (metric ? mpsToKph : mpsToMph));
        // Speed is rounded up after converting to km/h or mph, and anything below 6 stays "--". For
        // example, in mph 2.5 m/s gives 5.59, which rounds to 6 and shows "6"; 2.2 m/s gives 4.92, which
        // rounds to 5 and shows "--".
        switch (measurement) {
            // Every case, the default included, uses the same threshold of 6, so the measurement
            // changes the result only through the conversion factor above.
            case METRIC:
            case NON_METRIC:
            case NON_METRIC_YARDS:
                if(speed >= 6 ) {
                    speedText = Integer.toString(speed);
                }
                break;
            default:
                if(speed >= 6 ) {
                    speedText = Integer.toString(speed);
                }
        }

        // The unit passed here matches the conversion above.
        view.updateCurrentSpeed(speedText, heading
                , metric ? CurrentSpeedView.UNITTYPE.KPH : CurrentSpeedView.UNITTYPE.MPH);

    }

    @Override
    public void setWidget(Widget widget) {
        super.setWidget(widget);
        // The widget must implement CurrentSpeedView, or the cast throws ClassCastException.
        view = (CurrentSpeedView)widget;
    }

    @Override
    public void stackTurnImageTTF(String stackTurnImageTTF) {

    }

    @Override
    public void tripRemainingDelay(final int tripRemainingDelay) {

    }

    @Override
    public void tripRemainingDistance(final double tripRemainingDistance) {

    }

    @Override
    public void tripRemainingTime(final int tripRemainingTime) {

    }

    @Override
    public void updateManeuverList(ManeuverList maneuverlist) {

    }

    /**
     * A view that only displays what it is given: the presenter hands it finished text and the
     * unit to label.
     */
    public interface CurrentSpeedView extends Widget{

        public enum UNITTYPE {
            KPH,
            MPH
        }

        /**
         * currentSpeed is either "--" or a whole number already in targetUnit.
         */
        public void updateCurrentSpeed(final String currentSpeed, final String heading, UNITTYPE targetUnit);

    }
}
