package com.evridor.search.ui.widget.mainpanel;

import android.content.Context;
import android.util.AttributeSet;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.common.LocationProvider;

/**
 * The sliding main panel: stacked panels, each collapsed, in the middle or full screen. Drags,
 * animations and state changes go to the control's listener; panelCode is a panel's child index.
 */
public class MainPanelView extends SlidingPanelLayout implements MainPanelWidget {

    public enum PanelState {
        Collapse, Middle, FullScreen
    }

    /**
     * Told when a list inside a panel enters or leaves edit mode or remove mode.
     */
    public interface OnEditModeChandeListener {
        void OnEditMode(boolean isEditMode);

        void onRemoveMode(boolean isRemoveMode);
    }

    private MainPanelControl control;

    public MainPanelView(Context context) {
        super(context);
    }

    public MainPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public MainPanelControl getControl() {
        return control;
    }

    @Override
    public void initialize(LTKContext context, LocationProvider provider) {
        control = new MainPanelControl(getContext(), context, provider);
    }

    /**
     * Codes of panels that do not exist are skipped. settlePanel reports the new state.
     */
    @Override
    public void setPanelState(PanelState panelState, boolean animation, int... panelCode) {
        for (int code : panelCode) {
            if (code >= 0 && code < panels.size()) {
                PanelChild panel = panels.get(code);
                panel.state = panelState == PanelState.FullScreen ? PanelChild.STATE_FULL_SCREEN
                        : panelState == PanelState.Middle ? PanelChild.STATE_MIDDLE : PanelChild.STATE_COLLAPSED;
                settlePanel(panel, animation);
            }
        }
    }

    /**
     * Moves every panel just below the screen; their states are kept.
     */
    @Override
    public void invisibleAllPanels(boolean animation) {
        moveAllOffscreen(animation);
    }

    /**
     * The code of the first full-screen panel, or -1 when none is.
     */
    @Override
    public int getFullScreenPanelCode() {
        PanelChild panel = findFullScreenPanel();
        return panel == null ? -1 : panel.index;
    }

    /**
     * Brings a full-screen panel back to the middle; false when no panel was full screen.
     */
    @Override
    public boolean exitFullScreenState() {
        PanelChild panel = findFullScreenPanel();
        if (panel == null) {
            return false;
        }
        showMiddle(panel.index);
        return true;
    }

    @Override
    public PanelState getPanelState(int panelCode) {
        int state = panels.get(panelCode).state;
        return state == PanelChild.STATE_FULL_SCREEN ? PanelState.FullScreen
                : state == PanelChild.STATE_MIDDLE ? PanelState.Middle : PanelState.Collapse;
    }

    @Override
    protected void onAnimationEnd(int index) {
        if (control != null) {
            control.onAnimationEnd(index);
        }
    }

    @Override
    protected void onAnimationStart(int index) {
        if (control != null) {
            control.onAnimationStart(index);
        }
    }

    @Override
    protected void onDragEnd(int index) {
        if (control != null) {
            control.onDragEnd(index);
        }
    }

    @Override
    protected void onDragStart(int index) {
        if (control != null) {
            control.onDragStart(index);
        }
    }

    @Override
    protected void onPanelStateChanged(int panelIdx, PanelState state) {
        if (control != null) {
            control.onPanelStateChanged(panelIdx, state);
        }
    }
}
