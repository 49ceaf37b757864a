/*
 * Controls a tip that appears only in portrait and only while a stored preference says it is still
 * wanted. On activation it reads the current orientation; in portrait with the preference set, it
 * shows the tip and starts a 15-second timer. The timer thread posts a message to a Handler on the
 * main looper, which dismisses the tip on the UI thread. Dismissal by timeout, tap or deactivation
 * hides the view, clears the preference so later activations keep it hidden, and cancels the
 * timer. The widget reports orientation changes: landscape hides the tip for the moment, and any
 * other orientation calls showToolTip.
 */
package com.evridor.navigation.widget.view.tooltips;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;

import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

import java.util.Timer;
import java.util.TimerTask;

public class RTSTooltipsPresenter extends PresenterBase {

    /**
     * Message code posted by the timer task; the handler ignores any other code.
     */
    private static final int RESULT_SUCCESS = 1;

    interface RTSTooltipsView extends Widget {
        public void setTooltipsPresenter(RTSTooltipsPresenter presenter);
    }

    private RTSTooltipsView tooltipsView;

    /**
     * Captured once in onActivate; showToolTip tests this orientation, not the one passed to
     * onConfigationChange.
     */
    private Configuration   configuration;

    /**
     * Non-null while a hide countdown is pending; showToolTip checks it so it does not start a
     * second timer.
     */
    private Timer           hideTimer;

    private TimerTask       hideTask;

    /**
     * Created on the first startHideTimer and reused after that; it is bound to the main looper,
     * so dismissToolTip runs on the UI thread.
     */
    private Handler         handler;

    private NavuiContext    navuiContext;

    /**
     * Hides the tip for now only; unlike dismissToolTip, it leaves the preference and any pending
     * timer as they are.
     */
    public void configChangeHideToolTip() {
        tooltipsView.hide();
    }

    private void dismissToolTip() {
        tooltipsView.hide();
        navuiContext.getNavPreference().setRTSToolTipVisibility(false);
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    @Override
    public void deactivate() {
        // onDeactivate runs at most once per activation; repeated calls do nothing.
        if (isActived) {
            onDeactivate();
            isActived = false;
        }
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.RTS_TOOLTIPS;
    }

    protected void headerHeightChanged(int height) {
        // Sends HEADER_HEIGHT_CHANGED with the height as the only element of the payload.
        sendEvent(EventID.HEADER_HEIGHT_CHANGED, new Object[] {
            height
        });
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        switch (event.getEventID()) {

        }
    }

    @Override
    protected void onActivate(NavuiContext navuiContext) {
        this.navuiContext = navuiContext;
        configuration = navuiContext.getContext().getResources().getConfiguration();
        // Square or undefined orientations match neither branch and leave the view as it was.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tooltipsView.hide();
        }
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                && navuiContext.getNavPreference().getRTSToolTipVisibility()) {
            tooltipsView.show();
            startHideTimer();
        }
    }

    public void onConfigationChange(Configuration newConfig) {
        int orientation = newConfig.orientation;
        if (this != null && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            configChangeHideToolTip();
        } else if (this != null) {
            showToolTip();
        }
    }

    @Override
    protected void onDeactivate() {
        dismissToolTip();
    }

    @Override
    public void setWidget(final Widget widget) {
        tooltipsView = (RTSTooltipsView) widget;
        tooltipsView.setTooltipsPresenter(this);
    }

    public void showToolTip() {
        if (isActived) {
            if (navuiContext.getNavPreference().getRTSToolTipVisibility()) {
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    tooltipsView.show();
                    // A pending countdown keeps its original deadline instead of restarting.
                    if (hideTimer == null) {
                        startHideTimer();
                    }
                }
            } else {
                tooltipsView.hide();
            }
        }
    }

    public void tapToolTip() {
        dismissToolTip();
    }

    private void startHideTimer() {
        hideTimer = new Timer();
        hideTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, so it only posts to the handler and does
                // not touch the view.
                Message message = new Message();
                message.what = RESULT_SUCCESS;
                handler.sendMessage(message);
            }
        };
        // The task reads handler only when it fires, 15000 ms later, so creating the handler after
        // building the task is early enough.
        if (handler == null) {
            handler = new Handler(navuiContext.getContext().getMainLooper()) {
                @Override
                public void handleMessage(final Message msg) {
                    if (msg.what == RESULT_SUCCESS) {
                        dismissToolTip();
                    }
                }
            };
        }
        // Fires once after 15000 ms; a cancelled Timer cannot schedule again, so each start
        // creates a new one.
        hideTimer.schedule(hideTask, 15000);
    }

}
