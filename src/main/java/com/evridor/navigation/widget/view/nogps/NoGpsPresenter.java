/*
 * Watches for locations of type 1 and, while tracking, shows the no-GPS widget once none has
 * arrived for NO_GPS_TIMEOUT ms, or plays one error announcement per outage if navigation runs in
 * the background. A checker posted on the Handler polls every UPDATE_INTERVAL_MS from activation.
 * It stops reposting once the widget is shown, and a later qualifying LOCATION_UPDATED hides the
 * widget and restarts it. ENHANCED_NAV_STARTUP also shows the widget and stops polling. Other
 * events only move the widget: its top padding follows the lane-guidance and SAR panels, and its
 * anchor follows the RTS header.
 */
package com.evridor.navigation.widget.view.nogps;

import android.os.Handler;

import com.evridor.common.data.Location;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

/**
 * Displays a message if no GPS pulse has been received for some time. While
 * navigation runs in the background, an error announcement is played instead.
 */
public class NoGpsPresenter extends PresenterBase {

    interface NoGpsView extends Widget {
        void position(int topCfg);

        void showAtTop(boolean top);
    }

    /**
     * Milliseconds without a qualifying location before the checker acts; with 1000 ms polling the
     * widget appears about 25 to 26 s after the last fix.
     */
    public static final int NO_GPS_TIMEOUT = 25000;

    private static final int UPDATE_INTERVAL_MS = 1000;

    private NoGpsView noGpsView;

    /**
     * Time of the last qualifying location, and -1 while inactive; volatile so that a write on one
     * thread is seen by the checker.
     */
    private volatile long lastLocationTime = -1;

    private volatile boolean timeoutShown = false;

    private boolean laneGuidanceShown = false;

    private Handler mHandler = new Handler();

    private int topOffset = 0;

    private String lostSignalKey = "gps-signal-lost";

    private boolean announcementPlayed;

    Runnable timeoutChecker = new Runnable() {

        @Override
        public void run() {
            long elapsedTime = System.currentTimeMillis() - lastLocationTime;
            if (elapsedTime >= NO_GPS_TIMEOUT
                    && getNavuiContext().isInTracking()) {
                if (!getNavuiContext().isNavInBackground()) {
                    // The checker returns without reposting, so this flag is what tells
                    // LOCATION_UPDATED to hide the widget and restart polling.
                    timeoutShown = true;
                    noGpsView.show();
                    // polling resumes once a new location arrives
                    return;
                } else if (!announcementPlayed) {
                    // In the background the announcement plays once per outage, because only a
                    // qualifying location or activation clears announcementPlayed; polling goes on
                    // below.
                    getNavuiContext().getWidgetContainer().getController()
                            .playErrorAnnouncement(lostSignalKey);
                    announcementPlayed = true;
                }
            }

            mHandler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.NO_GPS;
    }

    @Override
    public void notifyEvent(PresenterEvent presenterEvent) {
        switch (presenterEvent.getEventID()) {
            case LANE_GUIDANCE_HIDE:
                laneGuidanceShown = false;
                noGpsView.position(0);
                break;
            case SAR_HIDE:
                if (!laneGuidanceShown) {
                    noGpsView.position(0);
                }
                break;
            case SAR_SHOW:
            case LANE_GUIDANCE_SHOW_IN_NO_SAR:
                // Both cases shift the widget down by topOffset, but only lane guidance sets the
                // flag that makes SAR_HIDE leave the offset in place.
                if (presenterEvent.getEventID() == EventID.LANE_GUIDANCE_SHOW_IN_NO_SAR)
                    laneGuidanceShown = true;
                noGpsView.position(topOffset);
                break;
            case LOCATION_UPDATED:
                Object[] data = presenterEvent.getData();
                // Only a non-null first datum of location type 1 resets the timer; any other
                // update lets the timeout keep running.
                if (data != null && data[0] != null
                        && ((Location) data[0]).getLocationType() == 1) {
                    lastLocationTime = System.currentTimeMillis();
                    announcementPlayed = false;
                    if (timeoutShown) {
                        timeoutShown = false;
                        noGpsView.hide();
                        mHandler.postDelayed(timeoutChecker, UPDATE_INTERVAL_MS);
                    }
                }
                break;
            case ENHANCED_NAV_STARTUP:
                if (!timeoutShown) {
                    // Polling stops here just as when the timeout fires, and it resumes with the
                    // next qualifying location.
                    mHandler.removeCallbacks(timeoutChecker);
                    timeoutShown = true;
                    noGpsView.show();
                }
                break;
            case RTS_HEADER_HIDDEN:
                noGpsView.showAtTop(true);
                break;
            case RTS_HEADER_SHOWN:
                noGpsView.showAtTop(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivate(NavuiContext navuiContext) {
        // Counting from activation keeps the checker from firing at once on the -1 timestamp.
        lastLocationTime = System.currentTimeMillis();
        mHandler.postDelayed(timeoutChecker, UPDATE_INTERVAL_MS);
        topOffset = (int) getNavuiContext().getContext().getResources()
                .getDimension(R.dimen.com_evridor_navui_nogps_padding_top);
        announcementPlayed = false;
    }

    @Override
    protected void onDeactivate() {
        lastLocationTime = -1;
        noGpsView.hide();
        mHandler.removeCallbacks(timeoutChecker);
    }

    @Override
    public void setWidget(Widget widgetView) {
        super.setWidget(widgetView);
        noGpsView = (NoGpsView) widgetView;
    }
}
