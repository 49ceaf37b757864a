package com.evridor.search.ui.widget.mainpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.evridor.search.ui.widget.mainpanel.MainPanelView.PanelState;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame payout that contains multiple stacked drag-able views. It supports moving all the other
 * views on top of the view you just moved, as well as controlling the sliding state of a single view
 * and not effecting the others.
 */
class SlidingPanelLayout extends FrameLayout {
    /**
     * A release that moved less than 5 px within 200 ms counts as a tap and calls togglePanel
     * instead of snapping.
     */
    private static final int CLICK_SLOP = 5;
    private static final int CLICK_TIME_MS = 200;
    /**
     * Collapsed position in registerChild: height minus 50, minus 50 more per later panel.
     * Example: height 1000, three panels gives panel 0 a bottom of 850.
     */
    private static final int EDGE_MARGIN = 50;
    /**
     * A drag must exceed this share of a range to change state. Example: middleTop 800 needs more
     * than 240 px.
     */
    private static final float SNAP_RATIO = 0.3f;

    private int animationDuration = 512;
    private Interpolator animationInterpolator;
    private Rect hitRect;
    private List<Integer> handleIds;
    private boolean dragging = false;

    /**
     * Kept in child order; each PanelChild.index equals its position here.
     */
    List<PanelChild> panels;

    // The gap between two panels when they are dock to the bottom.
    private int panelGap = 0;

    // The Y coordinate when the panel's state when it's in 'middle' position.
    private int topOffset = 0;

    // keep track of panel movements
    private float candidateStartTranslation = 0;
    private long candidateStartTime = 0;
    private PanelChild activePanel = null;
    private float touchStartY;

    public SlidingPanelLayout(Context context) {
        super(context);
        panels = new ArrayList<PanelChild>();
        // All three constructors repeat this setup, so any change must go into each of them.
        animationInterpolator = new DecelerateInterpolator(2.5f);
        handleIds = new ArrayList<Integer>();
        hitRect = new Rect();
        initTopOffset();
    }

    public SlidingPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panels = new ArrayList<PanelChild>();
        animationInterpolator = new DecelerateInterpolator(2.5f);
        handleIds = new ArrayList<Integer>();
        hitRect = new Rect();
        initTopOffset();
    }

    public SlidingPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        panels = new ArrayList<PanelChild>();
        animationInterpolator = new DecelerateInterpolator(2.5f);
        handleIds = new ArrayList<Integer>();
        hitRect = new Rect();
        initTopOffset();
    }

    /**
     * Find the top most panel that contains the given X/Y coordinate
     *
     * @param ev the motion event that was fired
     * @return the top most {@link PanelChild}
     */
    private PanelChild findPanelAt(MotionEvent ev) {
        // Raw screen coordinates, matching the global visible rects they are tested against.
        int xInt = (int) ev.getRawX();
        int yInt = (int) ev.getRawY();

        // If we have a panel in the fullscreen state, this is the thing we are touching
        // Check if we are touching the view's close/minimize icon
        PanelChild fullScreen = findFullScreenPanel();
        // While a panel is full screen, only its handle can start a drag; touches anywhere else
        // return null.
        if (fullScreen != null) {
            if (fullScreen.handleView == null) {
                return null;
            }
            // Get the rect of the handle, and disable the right side x poxels because of the close
            // button
            fullScreen.handleView.getGlobalVisibleRect(hitRect);
            // Remove the right 60dp since these will be the close buttons
            hitRect.right -= dpToPx(60);
            if (hitRect.contains(xInt, yInt)) {
                return fullScreen;
            } else {
                return null;
            }
        }

        // Iterate our panels in reverse so the top most items are checked first
        for (int idx = panels.size() - 1; idx >= 0; idx--) {
            PanelChild curPanel = panels.get(idx);
            if (curPanel.handleView != null) {
                curPanel.handleView.getGlobalVisibleRect(hitRect);
                if (hitRect.contains(xInt, yInt)) {
                    return curPanel;
                }
            }
        }

        return null;
    }

    /**
     * Initialize the 'top' coordiate for the middle state
     */
    private void initTopOffset() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Middle position defaults to half the screen height, e.g. 1920 px gives 960.
        setTopOffset((int) (metrics.heightPixels * 0.5));
    }

    /**
     * Find the handle in the given panel
     *
     * @param curPanel the panel to find the handle for
     */
    private void findHandle(PanelChild curPanel) {
        if (curPanel.handleView != null) {
            return;
        }

        for (int handleId : handleIds) {
            View handleView = curPanel.view.findViewById(handleId);
            if (handleView == null) {
                continue;
            }

            curPanel.handleView = handleView;
            // The 'top' is made up of the identity value and any handles we have infront of this panel
            if (curPanel.index > 0) {
                for (int idx = 0; idx < curPanel.index; idx++) {
                    if (panels.get(idx).handleView != null) {
                        // Example: two earlier handles of 100 px each with a gap of 10 add 180 to
                        // top.
                        curPanel.top += (panels.get(idx).handleView.getMeasuredHeight() - panelGap);
                    }
                }
            }

            break;
        }
    }

    private int dpToPx(float in) {
        // Adding 0.5 rounds to nearest: 3 dp at density 1.5 is 4.5, which becomes 5.
        return (int) ((in * getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * @param state the new state to animate to
     * @param animate true to animate the transition
     */
    private void animateToState(int state, boolean animate) {
        switch (state) {
            case PanelChild.STATE_COLLAPSED: {
                // Collapse the active panel and everything below it, settle the ones above
                for (PanelChild panel : panels) {
                    // The active panel and every later panel drop to their bottom. Earlier panels
                    // return to their own state's position.
                    if (panel.index >= activePanel.index) {
                        movePanel(panel.bottom, panel, state, animate);
                    } else {
                        settlePanel(panel, animate);
                    }
                }
                break;
            }
            case PanelChild.STATE_FULL_SCREEN: {
                // Since we are fullscreen, we don't need any of the others visible
                // so set their y pos to off bottom. Note that will need to reset them later
                movePanel(0, activePanel, PanelChild.STATE_FULL_SCREEN, animate);
                for (PanelChild panel : panels) {
                    if (panel != activePanel) {
                        // move off screen
                        panel.view.animate().translationY(getMeasuredHeight());
                    }
                }
                break;
            }
            case PanelChild.STATE_MIDDLE: {
                // set the active panel and everything below to our middle
                if (activePanel.state == PanelChild.STATE_FULL_SCREEN) {
                    for (PanelChild panel : panels) {
                        if (panel != activePanel && panel.index >= activePanel.index) {
                            // below our active pane
                            settlePanel(panel, animate);
                        } else {
                            // move to middle
                            movePanel(panel.middleTop, panel, state, animate);
                        }
                    }
                } else {
                    // We are either dragging, or we are coming in from "collapsed" state,
                    // so move the position of the panels being transitioned to top
                    for (PanelChild panel : panels) {
                        if (panel.index <= activePanel.index) {
                            movePanel(panel.middleTop, panel, state, animate);
                        }
                        // Also runs on panels just moved; their state is now MIDDLE, so they
                        // settle at middleTop.
                        settlePanel(panel, animate);
                    }
                }
                break;
            }
            default: {
                // NOOP
                break;
            }
        }
    }

    /**
     * Notify listeners that the active panel was changed
     *
     * @param activePanel the new active panel
     */
    private void notifyStateChanged(PanelChild activePanel) {
        if (activePanel == null) {
            return;
        }

        // Any state other than full screen or middle is reported as Collapse.
        PanelState hullOpenState = activePanel.state == PanelChild.STATE_FULL_SCREEN ? PanelState.FullScreen
                : activePanel.state == PanelChild.STATE_MIDDLE ? PanelState.Middle : PanelState.Collapse;
        onPanelStateChanged(activePanel.index, hullOpenState);
    }

    /**
     * Make sure that the given panel changes to the given state
     *
     * @param state the state to change to
     * @param panelIdx the panel to change
     */
    private void transitionPanel(int state, int panelIdx) {
        // Indexes past the end are ignored; a negative index would throw in get().
        if (panelIdx >= panels.size()) {
            return;
        }
        PanelChild meToggle = panels.get(panelIdx);
        if (meToggle != null) {
            // activePanel is set even for states that then do nothing.
            activePanel = meToggle;
            switch (state) {
                case PanelChild.STATE_FULL_SCREEN: {
                    // put us fullscreen first, then put the others
                    animateToState(state, true);
                    break;
                }
                case PanelChild.STATE_MIDDLE: {
                    moveAllPanels(activePanel.middleTop, state, true);
                    break;
                }
                // no collapse state
                default: {
                    break;
                }
            }
        }
    }

    /**
     * We are adding our child views as we go so we can keep track of what panels are on.
     * We assume that child panels are added sequentially to this, so when we find
     * a value in the list, we know it's been registered and we can exit out.
     *
     * @param child the child to register
     */
    private void registerChild(final View child) {
        // Registers only a view that is already a child of this layout, and only once.
        if (child == null) {
            return;
        }
        for (int idx = 0; idx < getChildCount(); idx++) {
            final View curChild = getChildAt(idx);
            if (child == curChild) {
                for (PanelChild panelChild : panels) {
                    if (panelChild.view == child) {
                        // this panel is already there
                        return;
                    }
                }
                // Since children are added sequentially, we will insert this entry
                // at the appropriate position in our list
                PanelChild newChild = new PanelChild();
                // Inserting at idx assumes every lower-indexed child is already registered;
                // otherwise add() throws.
                panels.add(idx, newChild);
                newChild.view = child;
                newChild.index = idx;

                // Sizes are known only at pre-draw. The listener removes itself, so it runs once.
                getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        // this causes the translation/layout to take place, so get the
                        // final middle position and add in the offsets based on index
                        newChild.middleTop = newChild.top + topOffset;
                        newChild.view.setTranslationY(newChild.middleTop);
                        newChild.bottom = getMeasuredHeight() - EDGE_MARGIN;
                        // Counts every panel after this one present at pre-draw time, including
                        // ones added later in the same pass.
                        for (int revIndex = panels.size() - 1; revIndex > newChild.index; revIndex--) {
                            PanelChild curPanelChild = panels.get(revIndex);
                            if (curPanelChild != null) {
                                newChild.bottom -= EDGE_MARGIN;
                            }
                        }
                        return true;
                    }
                });
                return;
            }
        }
    }

    /**
     * Move all the panels to the state that the given panel is at
     *
     * @param y the y coordinate to move active panel to
     * @param state the desired state
     * @param animate true to animate the change
     */
    void moveAllPanels(float y, int state, boolean animate) {
        // 1) set the active panel to the given Y
        activePanel.state = state;
        movePanel(y, activePanel, state, animate);

        // 2) get the offset difference and apply all the others
        final float yOffset = y - activePanel.top;

        // 3) move the others
        for (PanelChild curPanel : panels) {
            float newYPos = curPanel.top + yOffset;
            // Middle panels after the active one follow only once pushed below their middleTop.
            // Collapsed panels before it follow only when at or below middleTop. Full-screen
            // panels, and the active panel itself, are skipped.
            switch (curPanel.state) {
                case PanelChild.STATE_MIDDLE: {
                    // This one just stays in the middle position (unless we are in the collapsed state)
                    if (newYPos <= curPanel.middleTop || curPanel.index <= activePanel.index) {
                        continue;
                    }
                    break;
                }
                case PanelChild.STATE_COLLAPSED: {
                    if (curPanel.index >= activePanel.index || newYPos < curPanel.middleTop) {
                        continue;
                    }
                    break;
                }
                default: {
                    continue;
                }
            }

            movePanel(newYPos, curPanel, curPanel.state, animate);
        }
    }

    /**
     * Helper to animate to the given Y coordinate. This also ensures we are within the bounds of our
     * p ANEL. (Performer a bounds check)
     *
     * @param y the new Y coordinate
     * @param panel the panel to move
     * @param animate true to animate yhe change
     */
    void movePanel(float y, final PanelChild panel, int state, boolean animate) {
        // State is set before clamping, so the full-screen exemption sees the new state.
        panel.state = state;
        if (y < 0) {
            y = 0;
        } else if (y > panel.bottom && panel.state != PanelChild.STATE_FULL_SCREEN) {
            y = panel.bottom;
        }

        if (animate) {
            AnimatorListenerAdapter animListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    SlidingPanelLayout.this.onAnimationEnd(panel.index);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    SlidingPanelLayout.this.onAnimationStart(panel.index);
                }
            };
            // setListener replaces the view animator's previous listener, so only the latest move
            // reports start and end.
            panel.view.animate().setListener(animListener).setDuration(animationDuration).setInterpolator(animationInterpolator)
                    .translationY(y);
        } else {
            panel.view.setTranslationY(y);
        }

        // No state events during a drag. ACTION_UP clears dragging before snapping, so the final
        // state is reported.
        if (!dragging) {
            notifyStateChanged(panel);
        }
    }

    public void setAnimationInterpolator(Interpolator mInterpolator) {
        this.animationInterpolator = mInterpolator;
    }

    /**
     * This will position the panel it's middle/collapsed position, making sure it doesn't
     * overlap it's top/bottom panels.
     *
     * @param panel the panel to settle
     * @param animate true to animate
     */
    void settlePanel(PanelChild panel, boolean animate) {
        float yPos = 0;
        switch (panel.state) {
            case PanelChild.STATE_FULL_SCREEN: {
                yPos = 0;
                break;
            }
            case PanelChild.STATE_MIDDLE: {
                yPos = panel.middleTop;
                break;
            }
            case PanelChild.STATE_COLLAPSED: {
                yPos = panel.bottom;
                break;
            }
            // Unknown states leave the panel where it is.
            default: {
                return;
            }
        }
        movePanel(yPos, panel, panel.state, animate);
    }

    /**
     * Every addView overload registers the child, so panels are tracked however they are added.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        registerChild(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        registerChild(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        registerChild(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        registerChild(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        registerChild(child);
    }

    /**
     * Handles a tap on the given panel
     *
     * @param panel the panel that was tapped
     */
    void togglePanel(PanelChild panel) {
        // Tap handling depends on the panel's current state.
        final int state = panel.state;
        playSoundEffect(SoundEffectConstants.CLICK);
        switch (state) {
            case PanelChild.STATE_MIDDLE: {
                // move the panels below us down
                if (panel.index != panels.size() - 1 && panels.get(panel.index + 1).state != PanelChild.STATE_COLLAPSED) {
                    for (PanelChild curPanel : panels) {
                        if (curPanel.index > panel.index) {
                            movePanel(curPanel.bottom, curPanel, PanelChild.STATE_COLLAPSED, true);
                        }
                    }
                } else {
                    // we are already at the bottom, let's go full screen
                    animateToState(PanelChild.STATE_FULL_SCREEN, true);
                }
                break;
            }
            case PanelChild.STATE_FULL_SCREEN: {
                movePanel(panel.middleTop, panel, PanelChild.STATE_MIDDLE, true);
                // The tapped panel itself also reaches the else branch and is moved to middle
                // again.
                for (PanelChild curPanel : panels) {
                    if (curPanel != panel && curPanel.index > panel.index) {
                        settlePanel(curPanel, true);
                    } else {
                        movePanel(curPanel.middleTop, curPanel, PanelChild.STATE_MIDDLE, true);
                    }
                }
                break;
            }
            case PanelChild.STATE_COLLAPSED: {
                // This panel and all earlier ones return to middle; later panels keep their
                // position.
                for (PanelChild curPanel : panels) {
                    if (curPanel.index <= panel.index) {
                        movePanel(curPanel.middleTop, curPanel, PanelChild.STATE_MIDDLE, true);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Returns the first full-screen panel in child order, or null.
     */
    PanelChild findFullScreenPanel() {
        for (PanelChild curChild : panels) {
            if (curChild.state == PanelChild.STATE_FULL_SCREEN) {
                return curChild;
            }
        }
        return null;
    }

    /**
     * Handles moving all of our panels just past the bottom of the screen
     *
     * @param animate true to animate
     */
    public void moveAllOffscreen(boolean animate) {
        for (PanelChild panel : panels) {
            if (animate) {
                // Only the translation changes; states are kept, so settleAll can restore the
                // previous layout.
                panel.view.animate().translationY(getMeasuredHeight());
            } else {
                panel.view.setTranslationY(getMeasuredHeight());
            }
        }
    }

    void settleAll(boolean animate) {
        PanelChild fullScreen = findFullScreenPanel();
        for (PanelChild panel : panels) {
            if (fullScreen != null && panel != fullScreen) {
                // keep the others off screen while a panel is full screen
                if (animate) {
                    panel.view.animate().translationY(getMeasuredHeight());
                } else {
                    panel.view.setTranslationY(getMeasuredHeight());
                }
                continue;
            }
            settlePanel(panel, animate);
        }
    }

    /**
     * Hooks for subclasses; they do nothing here.
     */
    protected void onAnimationEnd(int index) {
        // NOOP
    }

    protected void onAnimationStart(int index) {
        // NOOP
    }

    protected void onDragEnd(int index) {
        // NOOP
    }

    protected void onDragStart(int index) {
        // NOOP
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Multi-touch and cancel are not tracked. Otherwise the gesture is fed to onTouchEvent
        // while the superclass result still decides interception, so children keep getting events.
        if (event.getPointerCount() > 1 || action == MotionEvent.ACTION_CANCEL) {
            return super.onInterceptTouchEvent(event);
        }
        onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    protected void onPanelStateChanged(int panelIdx, PanelState foo) {
        // NOOP
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Compute the new Y position of the panel being dragged
        float y1 = activePanel == null ? 0 : (activePanel.view.getTranslationY() + event.getRawY() - touchStartY);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // We started generating a drag event, let's see which panel we are moving
                activePanel = findPanelAt(event);
                if (activePanel == null) {
                    dragging = false;
                    return false;
                }

                // We have an active panel we are moving. Let's take note of where our drag started
                candidateStartTranslation = activePanel.view.getTranslationY();
                candidateStartTime = System.currentTimeMillis();
                touchStartY = event.getRawY();
                dragging = true;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                dragging = false;

                // cancel and ensure we do not have an active panel
                if (activePanel == null) {
                    return false;
                }
                onDragEnd(activePanel.index);
                // This activity is over, check if we were doing a drag or a click
                final float dragPixelDiff = Math.abs(y1 - candidateStartTranslation);
                long timeDiff = System.currentTimeMillis() - candidateStartTime;
                if (dragPixelDiff < CLICK_SLOP && timeDiff < CLICK_TIME_MS) {
                    togglePanel(activePanel);
                    return true;
                }
                // We were actually dragging, not tapping, let's do our swerve
                float mFullRange = getMeasuredHeight() - activePanel.middleTop;
                float mFromCollapsedRange = activePanel.middleTop;
                // Make sure we handle the logic based on our current state

                switch (activePanel.state) {
                    case PanelChild.STATE_MIDDLE: {
                        if (y1 < activePanel.middleTop && dragPixelDiff > mFromCollapsedRange * SNAP_RATIO) {
                            // we are above the middle and we go the drag threshold, let's fully succeed
                            animateToState(PanelChild.STATE_FULL_SCREEN, true);
                        } else if (y1 > activePanel.middleTop && dragPixelDiff > mFullRange * SNAP_RATIO) {
                            animateToState(PanelChild.STATE_COLLAPSED, true);
                        } else {
                            animateToState(PanelChild.STATE_MIDDLE, true);
                        }
                        break;
                    }
                    case PanelChild.STATE_FULL_SCREEN: {
                        if (dragPixelDiff > mFromCollapsedRange * SNAP_RATIO) {
                            // Past the threshold, the panel collapses when released more than 30%
                            // of the lower range below middleTop; otherwise it goes to middle.
                            if (y1 > activePanel.middleTop + (mFullRange * SNAP_RATIO)) {
                                animateToState(PanelChild.STATE_COLLAPSED, true);
                            } else {
                                animateToState(PanelChild.STATE_MIDDLE, true);
                            }
                        } else {
                            animateToState(PanelChild.STATE_FULL_SCREEN, true);
                        }
                        break;
                    }
                    case PanelChild.STATE_COLLAPSED: {
                        // Uses the absolute translation: released above 70% of middleTop (560 when
                        // middleTop is 800) means full screen.
                        if (activePanel.view.getTranslationY() < mFromCollapsedRange * 0.7f) {
                            // dragged well above the middle position, go full screen
                            animateToState(PanelChild.STATE_FULL_SCREEN, true);
                        } else if (dragPixelDiff > mFullRange * SNAP_RATIO) {
                            // dragged far enough up, go back to the middle
                            animateToState(PanelChild.STATE_MIDDLE, true);
                        } else {
                            // otherwise stay collapsed
                            animateToState(PanelChild.STATE_COLLAPSED, true);
                        }
                        break;
                    }
                    default: {
                        // NOOP
                        break;
                    }
                }

                // Cleared so a later MOVE or UP without a DOWN finds no panel.
                activePanel = null;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) {
                    return false;
                }

                if (activePanel == null) {
                    return false;
                }
                // Fires on every move event, not just the first one of a drag.
                onDragStart(activePanel.index);
                moveAllPanels(y1, activePanel.state, false);
                // Reset so the next y1 uses only the movement since this event.
                touchStartY = event.getRawY();
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                if (activePanel == null) {
                    return false;
                }
                onDragEnd(activePanel.index);
                // return the panels to the positions of their current states
                animateToState(activePanel.state, true);
                activePanel = null;
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public void setAnimationDuration(int mAnimationDuration) {
        this.animationDuration = mAnimationDuration;
    }

    /**
     * The gap between two panels
     *
     * @param gap the gap
     */
    public void setPanelGap(int gap) {
        panelGap = gap;
    }

    /**
     * Each call adds one run-once pre-draw pass that finds handles and recomputes middleTop and
     * bottom for every panel.
     */
    public void registerHandle(int handleId) {
        handleIds.add(handleId);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);

                // Iterate all our panels and find the handle, then apply the `top`/`middleTop` values
                for (PanelChild panel : panels) {

                    // find the panel's handle
                    findHandle(panel);

                    // set the middle top
                    panel.middleTop = panel.top + topOffset;
                    // this causes the translation/layout to take place, so get the
                    // final middle position and add in the offsets based on index
                    panel.view.setTranslationY(panel.middleTop);

                    if (panel.handleView == null) {
                        continue;
                    }

                    // bottom is height minus own handle, minus later handles, plus the gap per
                    // later panel. Example: 1600, 100 px handles, three panels, gap 10 gives panel
                    // 0 1320.
                    panel.bottom = getMeasuredHeight() - panel.handleView.getMeasuredHeight();

                    // add in the height of all other panel's handles
                    for (int revIndex = panels.size() - 1; revIndex > panel.index; revIndex--) {
                        PanelChild curPanel = panels.get(revIndex);
                        if (curPanel != null && curPanel.handleView != null) {
                            panel.bottom -= curPanel.handleView.getMeasuredHeight();
                        }
                    }
                    if (panel.index < panels.size() - 1) {
                        panel.bottom += (panelGap * (panels.size() - panel.index - 1));
                    }
                }
                return true;
            }
        });
    }

    /**
     * The top oriented Y pos of the main panel when it's in the middle position
     *
     * @param offset the offset
     */
    public void setTopOffset(int offset) {
        // Affects only middleTop values computed at a later pre-draw pass.
        topOffset = offset;
    }

    public void showMiddle(int panelIdx) {
        transitionPanel(PanelChild.STATE_MIDDLE, panelIdx);
    }

    public void showFullScreen(int panelIdx) {
        // Show only the one panel (we are effectively "opening" it)
        transitionPanel(PanelChild.STATE_FULL_SCREEN, panelIdx);
    }

    /**
     * top, middleTop and bottom are translationY values in pixels; index is the child position.
     */
    class PanelChild {
        static final int STATE_MIDDLE = 1;
        static final int STATE_FULL_SCREEN = 2;
        static final int STATE_COLLAPSED = 3;

        // This should be set during the onPreDraw
        View handleView;

        View view;
        /**
         * Stays -1 until registerChild assigns the child index.
         */
        int index = -1;
        int state = STATE_MIDDLE;
        float top = 0;
        float bottom = 0;
        float middleTop = 0;

    }
}
