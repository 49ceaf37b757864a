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

/**
 * Controls the turn-by-turn tip. It is shown only in portrait and only while the TBT preference
 * remains set. Activation reads the current orientation; in portrait with the preference set, it
 * shows the tip and arms a 15-second timer whose task posts to a main-looper Handler, which
 * dismisses the tip on the UI thread. Timeout, tap and deactivation all go through dismissToolTip.
 * The widget reports orientation changes: landscape hides the tip and sends a zero header height,
 * while any other orientation calls showToolTip. The configuration captured at activation, the
 * pending timer and the lazily created handler are the state shared by these paths.
 */
public class TBTTooltipsPresenter extends PresenterBase {

    /**
     * Message code posted by the timer task; the handler ignores any other code.
     */
    private static final int RESULT_SUCCESS = 1;

    interface TBTTooltipsView extends Widget {
        public void setTooltipsPresenter(TBTTooltipsPresenter presenter);
    }

    private TBTTooltipsView tooltipsView;

    /**
     * Captured once in onActivate; showToolTip tests this orientation, not the one passed to
     * onConfigationChange.
     */
    private Configuration   configuration;

    /**
     * Non-null only while a countdown is pending; showToolTip relies on this to avoid arming a
     * second timer.
     */
    private Timer           hideTimer;

    private TimerTask       hideTask;

    /**
     * Created on the first startHideTimer and reused; bound to the main looper so dismissal runs
     * on the UI thread.
     */
    private Handler         handler;

    private NavuiContext    navuiContext;

    public void configChangeHideToolTip() {
        tooltipsView.hide();
        // After hiding, this reports a header height of 0; the timer, tap and deactivation paths
        // send no such event.
        headerHeightChanged(0);
    }

    /**
     * Clearing the preference keeps the tooltip hidden in later activations. This also cancels
     * hideTimer.
     */
    private void dismissToolTip() {
        tooltipsView.hide();
        navuiContext.getNavPreference().setTBTToolTipVisibility(false);
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        // The task is cleared as well, so after dismissal no hide state is left.
        hideTask = null;
    }

    private void startHideTimer() {
        hideTimer = new Timer();
        hideTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, so it only posts a message and does not touch the
                // view.
                Message message = new Message();
                message.what = RESULT_SUCCESS;
                handler.sendMessage(message);
            }
        };
        // The task reads handler only when it fires, 15000 ms later, so creating the handler after
        // the task is early enough.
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
        // Fires once after 15000 ms; a cancelled Timer cannot be reused, so each start creates a
        // new one.
        hideTimer.schedule(hideTask, 15000);
    }

    @Override
    public void deactivate() {
        // onDeactivate runs at most once per activation; repeated calls are ignored.
        if (isActived) {
            onDeactivate();
            isActived = false;
        }
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.TBT_TOOLTIPS;
    }

    protected void headerHeightChanged(int height) {
        // Sends HEADER_HEIGHT_CHANGED with the height as the single payload element.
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
        // Square or undefined orientations match neither branch and leave the view untouched.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tooltipsView.hide();
        }
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                && navuiContext.getNavPreference().getTBTToolTipVisibility()) {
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
        tooltipsView = (TBTTooltipsView) widget;
        tooltipsView.setTooltipsPresenter(this);
    }

    public void showToolTip() {
        // Does nothing while inactive. With the preference cleared, it hides the tip. In landscape
        // with the preference set, it changes nothing.
        if (isActived) {
            if (navuiContext.getNavPreference().getTBTToolTipVisibility()) {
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

}
