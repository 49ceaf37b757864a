/*
 * Implements a vertical drawer over a single child that rests at one of three tops: 0 (expanded),
 * layout height minus handle height (collapsed), or layout height (hidden). A ViewDragHelper
 * handles both dragging and animation. Its callback clamps moves, turns each top into slideOffset,
 * picks where a released drawer settles, and updates drawerState once the helper goes idle.
 * computeScroll keeps a settle running frame by frame. Until onLayout has run, every move request
 * only records drawerState, and onLayout then places the drawer there. Touch interception lets a
 * vertical move on the handle band, or optionally a downward move elsewhere, take over from
 * children.
 */
package com.evridor.navigation.widget.view.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.evridor.navigation.ui.R;

public class SlidingDrawerLayout extends FrameLayout {

    /**
     * onStateChanged receives the values mirrored by STATE_IDLE, STATE_DRAGGING and
     * STATE_SETTLING, and only when they change; the opened, closed and hidden callbacks fire only
     * on a real transition into that rest state.
     */
    public interface DrawerListener {

        /**
         * Called as the drawer moves between expanded and collapsed.
         *
         * @param slideOffset
         *            a fraction of the drawer moving.
         */
        public void onPositionChanged(float slideOffset);

        /**
         * Called as the drawer being closed.
         */
        public void onDrawerClosed();

        /**
         * Called as the drawer being expanded.
         */
        public void onDrawerOpened();

        /**
         * Called as the drawer being hidden.
         */
        public void onDrawerHidden();

        /**
         * Called when the state of the drawer changes.
         *
         * @param newState
         */
        public void onStateChanged(int newState);

    }

    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;

    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;

    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;

    /**
     * Rest positions kept in drawerState: expanded puts the drawer top at 0, collapsed at the
     * layout height minus the handle height, hidden at the layout height.
     */
    public static final int DRAWER_EXPANDED = 100;

    public static final int DRAWER_COLLAPSED = 101;

    public static final int DRAWER_HIDDEN = 102;

    /**
     * Defaults for the share of the travel a slow release must pass to change state, and for the
     * release speed in dp per second that changes state whatever the position; both are used in
     * onViewReleased.
     */
    private static final float DEFAULT_TRIGGER_PROPORTION = 0.3f;

    private static final float DEFAULT_TRIGGER_VELOCITY = 1000;

    private static final int INVALID_POINTER = -1;

    private DrawerListener drawerListener;

    private View drawerView;

    private View handleView;

    private ViewDragHelper dragHelper;

    /**
     * Kept in step with the helper by setDraggingState; starts at 0, the value of
     * ViewDragHelper.STATE_IDLE.
     */
    private int draggingState = 0;

    private int drawerState = DRAWER_COLLAPSED;

    /**
     * Until onLayout has run, open, close, hide and the animate methods only record drawerState,
     * and onLayout applies it.
     */
    private boolean laidOut = false;

    /**
     * True only while onLayout runs, so requestLayout can drop requests made during that pass.
     */
    private boolean inLayout = false;

    /**
     * 1 at the expanded top and 0 at the collapsed top; set in onViewPositionChanged and reused by
     * onLayout while dragging or settling.
     */
    private float slideOffset;

    private int handleResId;

    private float flingTriggerProportion;

    private float flingTriggerVelocity;

    private boolean singleTapAllowed;

    private boolean touchable = true;

    /**
     * Last pointer position seen by either touch handler; tryCaptureView reads it because the
     * helper passes it no coordinates. initialTouchY is the ACTION_DOWN y that move distances are
     * measured from.
     */
    private int touchX, touchY, initialTouchY;

    /**
     * Pointer that captured the drawer, cleared on release, so a second finger cannot take over a
     * drag in progress.
     */
    private int activePointerId = INVALID_POINTER;

    public SlidingDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.com_evridor_navui_slidingdrawerlayout);
        singleTapAllowed = a
                .getBoolean(
                        R.styleable.com_evridor_navui_slidingdrawerlayout_ltk_nkui_allowSingleTap,
                        false);
        handleResId = a
                .getResourceId(
                        R.styleable.com_evridor_navui_slidingdrawerlayout_ltk_nkui_drawer_handle,
                        0);
        // getResourceId returns the default 0 when the attribute is absent, so a missing handle
        // fails here at construction.
        if (handleResId == 0) {
            throw new IllegalArgumentException(
                    "The drawer_handle attribute is required and must refer to a valid child.");
        }
        flingTriggerProportion = a
                .getFloat(
                        R.styleable.com_evridor_navui_slidingdrawerlayout_ltk_nkui_flingTriggerProportion,
                        DEFAULT_TRIGGER_PROPORTION);
        // Example: 0.05 or 0.95 throws, while the bounds 0.1 and 0.9 themselves are accepted.
        if (flingTriggerProportion < 0.1 || flingTriggerProportion > 0.9) {
            throw new IllegalArgumentException(
                    "The value of flingTriggerProportion attribute must be between 0.1 and 0.9.");
        }
        float triggerVelocity = a
                .getFloat(
                        R.styleable.com_evridor_navui_slidingdrawerlayout_ltk_nkui_flingTriggerVelocity,
                        DEFAULT_TRIGGER_VELOCITY);

        a.recycle();

        // Zero is accepted. For the conversion below, the default 1000 dp/s on a density 2.0
        // screen becomes 2000 px/s, the unit of yvel in onViewReleased.
        if (triggerVelocity < 0) {
            throw new IllegalArgumentException(
                    "The value of flingTriggerVelocity attribute must be greater than 0.");
        }

        // the fling velocity is dp/sec. the actual value to pass in is
        // pixels/sec.
        flingTriggerVelocity = triggerVelocity * getResources().getDisplayMetrics().density;
        // dragCallback is a field initializer, and Java runs those before the constructor body, so
        // it is already set here.
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    /**
     * The helper's settle does the animated move; drawerState changes only when that settle goes
     * idle and onViewDragStateChanged calls updateDrawerState.
     */
    public void animateClose() {
        if (laidOut) {
            smoothSlideTo(drawerView, drawerView.getLeft(), getHeight() - getHandleHeight());
        } else {
            drawerState = DRAWER_COLLAPSED;
        }
    }

    /**
     * Targets the layout height, a top that dragging cannot reach because
     * clampViewPositionVertical stops at the collapsed top.
     */
    public void animateHide() {
        if (laidOut) {
            smoothSlideTo(drawerView, drawerView.getLeft(), getHeight());
        } else {
            drawerState = DRAWER_HIDDEN;
        }
    }

    public void animateOpen() {
        if (laidOut) {
            smoothSlideTo(drawerView, drawerView.getLeft(), 0);
        } else {
            drawerState = DRAWER_EXPANDED;
        }
    }

    /**
     * Ignored while dragging or settling, so it cannot fight the helper over the drawer's
     * position.
     */
    public void close() {
        if (draggingState != STATE_IDLE) {
            return;
        }

        if (laidOut) {
            // Offsetting by the difference puts the top on the collapsed position. With height
            // 800, handle 100 and the drawer expanded, the offset is 700 - 0 = 700.
            drawerView.offsetTopAndBottom(getHeight() - getHandleHeight() - drawerView.getTop());
            // updateDrawerState reads the new top and fires onDrawerClosed; when the drawer was
            // already collapsed, neither it nor the position callback runs.
            if (drawerState != DRAWER_COLLAPSED) {
                updateDrawerState();
                notifyPositionChanged(0);
            }
        } else {
            drawerState = DRAWER_COLLAPSED;
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the drawer one frame. Another frame is posted while it returns
        // true, and when it finishes the helper reports idle to the callback.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public int getDraggingState() {
        return draggingState;
    }

    public int getDrawerState() {
        return drawerState;
    }

    public void hide() {
        if (draggingState != STATE_IDLE) {
            return;
        }

        if (laidOut) {
            drawerView.offsetTopAndBottom(getHeight() - drawerView.getTop());
            if (drawerState != DRAWER_HIDDEN) {
                updateDrawerState();
                notifyPositionChanged(0);
            }
        } else {
            drawerState = DRAWER_HIDDEN;
        }
    }

    public boolean isCollapsed() {
        return drawerState == DRAWER_COLLAPSED;
    }

    public boolean isExpanded() {
        return drawerState == DRAWER_EXPANDED;
    }

    public boolean isHidden() {
        return drawerState == DRAWER_HIDDEN;
    }

    public boolean isTouchable() {
        return touchable;
    }

    private boolean interceptEnabled = false;

    private MotionEvent downEvent;

    public void needIntercept(boolean enabled) {
        interceptEnabled = enabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new attachment needs a fresh layout before the drawer may be moved directly.
        laidOut = false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A settle in progress is cut short, so the drawer does not keep animating toward a top
        // computed from the old size.
        if (draggingState == STATE_SETTLING) {
            dragHelper.abort();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        laidOut = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The single child becomes the drawer, and the handle is then found by id anywhere in this
        // layout's hierarchy.
        if (getChildCount() != 1) {
            throw new IllegalArgumentException(
                    "The layout should *ONLY* and *MUST* contain 1 child.");
        }
        drawerView = getChildAt(0);

        handleView = findViewById(handleResId);
        if (handleView == null) {
            throw new IllegalArgumentException(
                    "The drawer_handle attribute is must refer to an existing child.");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Coordinates are stored before the touchable check and before the helper sees the event,
        // because tryCaptureView reads them from inside the helper.
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();

        if (!touchable) {
            return false;
        }

        // The helper gets every event, even ones intercepted below, so its gesture tracking stays
        // in step.
        boolean interceptForDrag = dragHelper.shouldInterceptTouchEvent(ev);
        // While settling, the layout takes every event, so children do not get touches aimed at
        // the moving drawer.
        if (draggingState == STATE_SETTLING) {
            return true;
        }

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            initialTouchY = (int) ev.getY();
            if (downEvent != null) {
                downEvent.recycle();
            }
            // The framework reuses the event object, so a copy is kept for replay; the previous
            // copy is recycled first.
            downEvent = MotionEvent.obtain(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            // A move inside the handle band is taken once it passes the touch slop in either
            // direction. Example: slop 16 and a down at y 300, then a move to 320 or 280
            // intercepts.
            if (isHandleHit(touchX, touchY)
                    && Math.abs(touchY - initialTouchY) > ViewConfiguration.get(getContext())
                            .getScaledTouchSlop()) {
                if (downEvent != null) {
                    // After interception, later events go to onTouchEvent. Replaying the stored
                    // down lets the helper start its drag at the original touch point, and the
                    // copy is then recycled only once.
                    this.onTouchEvent(downEvent);
                    downEvent.recycle();
                    downEvent = null;
                }
                return true;
            } else if (interceptEnabled && !isHandleHit(touchX, touchY)
                    && (touchY - initialTouchY) > ViewConfiguration.get(getContext())
                            .getScaledTouchSlop()) {
                // With needIntercept(true), a move outside the handle is taken only downward: from
                // a down at 300, a move to 320 intercepts and a move to 280 does not.
                if (downEvent != null) {
                    this.onTouchEvent(downEvent);
                    downEvent.recycle();
                    downEvent = null;
                }
                return true;
            }
            break;
        default:
            break;
        }
        // Otherwise the helper's own decision applies, which turns true once it starts dragging
        // the drawer.
        return interceptForDrag;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Read before super.onLayout, which repositions the child from its layout params and would
        // lose the dragged top.
        int drawerTop = drawerView.getTop();
        // Set around the whole pass so that requestLayout calls made during it are ignored.
        inLayout = true;
        super.onLayout(changed, left, top, right, bottom);

        // At rest the drawer is placed from drawerState. During a drag or settle, super.onLayout
        // would reset the child, so it is put back at the top implied by slideOffset, or at its
        // previous top when it was below the collapsed position.
        if (draggingState == STATE_IDLE) {
            int top2;
            float offset;
            switch (drawerState) {
            case DRAWER_COLLAPSED:
                top2 = getHeight() - getHandleHeight();
                offset = 0;
                break;
            case DRAWER_HIDDEN:
                top2 = getHeight();
                offset = 0;
                break;
            case DRAWER_EXPANDED:
            default:
                top2 = 0;
                offset = 1;
                break;
            }
            drawerView.layout(0, top2, drawerView.getWidth(), top2
                    + drawerView.getHeight());
            // Every idle layout also reports the rest offset to the listener: 1 when expanded, 0
            // otherwise.
            notifyPositionChanged(offset);
        } else {
            // Example: height 800, handle 100 and slideOffset 0.25 give (800 - 100) * 0.75 = 525.
            int top2 = (int) ((getHeight() - getHandleHeight()) * (1.0 - slideOffset));
            if (drawerTop > getHeight() - getHandleHeight()) {
                top2 = drawerTop;
            }
            drawerView.layout(0, top2, drawerView.getWidth(), top2
                    + drawerView.getHeight());
        }
        // From here on, open, close and hide move the drawer at once.
        laidOut = true;
        inLayout = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchable) {
            return false;
        }

        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        // Each event reaches the helper first, and it may capture the drawer through
        // tryCaptureView.
        dragHelper.processTouchEvent(ev);
        if (draggingState == STATE_SETTLING) {
            return true;
        }
        // The event is consumed only when it lands on the drawer; returning false for a down
        // outside it means the rest of that gesture is not delivered here.
        if (isDrawerHit((int) ev.getX(), (int) ev.getY())) {
            return true;
        }

        return false;
    }

    public void open() {
        if (draggingState != STATE_IDLE) {
            return;
        }

        if (laidOut) {
            // Offsetting by minus the current top moves the drawer to 0, the expanded position.
            drawerView.offsetTopAndBottom(-drawerView.getTop());
            if (drawerState != DRAWER_EXPANDED) {
                updateDrawerState();
                notifyPositionChanged(1);
            }
        } else {
            drawerState = DRAWER_EXPANDED;
        }
    }

    @Override
    public void requestLayout() {
        if (!inLayout) {
            super.requestLayout();
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        drawerListener = listener;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    private void notifyPositionChanged(float offset) {
        if (drawerListener != null) {
            drawerListener.onPositionChanged(offset);
        }
    }

    private void smoothSlideTo(View child, int x, int y) {
        // smoothSlideViewTo returns true when the drawer still has distance to cover, and
        // invalidate then starts the computeScroll loop.
        if (dragHelper.smoothSlideViewTo(child, x, y)) {
            invalidate();
        }
    }

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps a dragged drawer between the expanded top 0 and the collapsed top. With height
            // 800 and handle 100, -20 becomes 0 and 750 becomes 700.
            if (top < 0) {
                return 0;
            }
            if (top > getHeight() - getHandleHeight()) {
                return getHeight() - getHandleHeight();
            }
            return top;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // drawerState is updated before the change is announced, so a listener receiving
            // onStateChanged(STATE_IDLE) already sees the final rest state and has had any opened,
            // closed or hidden callback.
            if (state == STATE_IDLE) {
                updateDrawerState();
            }
            setDraggingState(state);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Clamping again keeps the offset within 0 to 1, so a hide settle passing the
            // collapsed top reports 0. Example: top 350 of a 700 travel gives 1 - 0.5 = 0.5.
            top = clampViewPositionVertical(changedView, top, dy);
            slideOffset = 1 - (float) top / (getHeight() - getHandleHeight());

            notifyPositionChanged(slideOffset);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild != drawerView) {
                return;
            }

            // Cleared so the next gesture may capture the drawer with any pointer.
            activePointerId = INVALID_POINTER;
            int slideTop = releasedChild.getTop();
            if (singleTapAllowed) {
                if (drawerState == DRAWER_EXPANDED) {
                    // the drawer is expanded.
                    if (slideTop < dragHelper.getTouchSlop()) {
                        // single tap on the top block, collapse.
                        smoothSlideTo(releasedChild, releasedChild.getLeft(), getHeight()
                                - getHandleHeight());
                        return;
                    }
                } else if (drawerState == DRAWER_COLLAPSED) {
                    // the collapsed state, only the handle is visible by
                    // default.
                    if (getHeight() - slideTop - getHandleHeight() < dragHelper.getTouchSlop()) {
                        // single tap on the handle, expand.
                        smoothSlideTo(releasedChild, releasedChild.getLeft(), 0);
                        return;
                    }
                }
            }

            int triggerTop;
            if (drawerState == DRAWER_EXPANDED) {
                if (yvel >= flingTriggerVelocity
                        || (slideTop > (getHeight() - getHandleHeight()) * flingTriggerProportion && yvel > -flingTriggerVelocity)) {
                    triggerTop = getHeight() - getHandleHeight();
                } else {
                    triggerTop = 0;
                }
            } else if (drawerState == DRAWER_COLLAPSED) {
                // Collapsed: opens on an upward fling, or once above (1 - proportion) of the
                // travel unless flinging down fast. With travel 700 and proportion 0.3, the line
                // is 490.
                if (yvel <= -flingTriggerVelocity
                        || (slideTop < (getHeight() - getHandleHeight())
                                * (1 - flingTriggerProportion) && yvel < flingTriggerVelocity)) {
                    triggerTop = 0;
                } else {
                    triggerTop = getHeight() - getHandleHeight();
                }
            } else {
                // A hidden drawer is left where it is, with no settle.
                return;
            }
            // settleCapturedViewAt is only valid while the helper is delivering a release, so the
            // settle starts here.
            settleDrawer(releasedChild.getLeft(), triggerTop);
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Until the release clears activePointerId, only the pointer that captured the drawer
            // may capture it again.
            if (activePointerId != INVALID_POINTER && activePointerId != pointerId) {
                return false;
            }
            // Capture also needs the last recorded touch point to lie inside the drawer's current
            // bounds.
            boolean handled = child != null && child == drawerView
                    && isDrawerHit(touchX, touchY);
            if (handled) {
                activePointerId = pointerId;
            }
            return handled;
        }
    };

    private void updateDrawerState() {
        // Only exact rest tops change the state, and any top in between leaves it as it is. Each
        // branch fires its callback only on a real transition.
        if (drawerView.getTop() == 0 && drawerState != DRAWER_EXPANDED) {
            drawerState = DRAWER_EXPANDED;
            if (drawerListener != null) {
                drawerListener.onDrawerOpened();
            }
        } else if (drawerView.getTop() == getHeight() - getHandleHeight()
                && drawerState != DRAWER_COLLAPSED) {
            drawerState = DRAWER_COLLAPSED;
            if (drawerListener != null) {
                drawerListener.onDrawerClosed();
            }
        } else if (drawerView.getTop() == getHeight() && drawerState != DRAWER_HIDDEN) {
            drawerState = DRAWER_HIDDEN;
            if (drawerListener != null) {
                drawerListener.onDrawerHidden();
            }
        }
    }

    private boolean isDrawerHit(int x, int y) {
        return (x >= drawerView.getLeft() && x < drawerView.getRight()) && (y >= drawerView.getTop())
                && (y < drawerView.getBottom());
    }

    /**
     * Treats the top band of the drawer, as tall as the handle view, as the handle, wherever the
     * handle view sits inside the drawer.
     */
    private boolean isHandleHit(int x, int y) {
        return (x >= drawerView.getLeft() && x < drawerView.getRight())
                && (y >= drawerView.getTop())
                && (y < drawerView.getTop() + getHandleHeight());
    }

    /**
     * The two arguments go straight through as the target left and top.
     */
    private void settleDrawer(int xvel, int yvel) {
        if (dragHelper.settleCapturedViewAt(xvel, yvel)) {
            invalidate();
        }
    }

    /**
     * Reads 0 until the handle view has been laid out.
     */
    private int getHandleHeight() {
        return handleView.getHeight();
    }

    private void setDraggingState(int state) {
        // Listeners hear only real changes of state.
        if (draggingState != state) {
            draggingState = state;
            if (drawerListener != null) {
                drawerListener.onStateChanged(state);
            }
        }
    }

}
