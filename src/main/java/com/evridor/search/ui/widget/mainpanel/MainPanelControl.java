/*
 * Passes panel animation, drag and state-change events on to one optional listener. Each
 * package-private method forwards its arguments unchanged and does nothing while no listener is
 * set. OnPanelEventAdapter implements every callback as an empty method, so a subclass overrides
 * only the events it needs.
 */
package com.evridor.search.ui.widget.mainpanel;

import android.content.Context;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.widget.mainpanel.MainPanelView.PanelState;

public class MainPanelControl {
    public interface OnPanelEventListener {
        void onAnimationEnd(int panelCode);

        void onAnimationStart(int panelCode);

        void onDragEnd(int panelCode);

        void onDragStart(int panelCode);

        void onPanelStateChanged(int panelCode, PanelState state);
    }

    public static class OnPanelEventAdapter implements OnPanelEventListener {

        @Override
        public void onAnimationEnd(int panelCode) {
            // NOOP
        }

        @Override
        public void onAnimationStart(int panelCode) {
            // NOOP
        }

        @Override
        public void onDragEnd(int panelCode) {
            // NOOP
        }

        @Override
        public void onDragStart(int panelCode) {
            // NOOP
        }

        @Override
        public void onPanelStateChanged(int panelCode, PanelState state) {
            // NOOP
        }
    }

    /**
     * Only one listener is held. Setting a new one replaces the old, and null stops all
     * forwarding.
     */
    private OnPanelEventListener listener;

    MainPanelControl(Context context, LTKContext ltkContext, LocationProvider locationProvider) {
        // NOOP
    }

    void onAnimationEnd(int panelCode) {
        if (listener != null) {
            listener.onAnimationEnd(panelCode);
        }
    }

    void onAnimationStart(int panelCode) {
        if (listener != null) {
            listener.onAnimationStart(panelCode);
        }
    }

    void onDragEnd(int panelCode) {
        if (listener != null) {
            listener.onDragEnd(panelCode);
        }
    }

    void onDragStart(int panelCode) {
        if (listener != null) {
            listener.onDragStart(panelCode);
        }
    }

    /**
     * The panel code and state are passed on as given, with no check or mapping.
     */
    void onPanelStateChanged(int panelCode, PanelState state) {
        if (listener != null) {
            listener.onPanelStateChanged(panelCode, state);
        }
    }

    public void setOnPanelEventListener(OnPanelEventListener listener) {
        this.listener = listener;
    }
}
