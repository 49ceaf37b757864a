/*
 * Hosts one child as a vertical drawer with three resting positions: at the top of the container
 * (open), with only the handle showing at the bottom (collapsed), or fully below the bottom edge
 * (hidden). A ViewDragHelper moves the drawer. Its callback clamps positions, reports a 0-to-1
 * slide offset and, on release, settles to open or hidden by velocity and distance. Touch
 * coordinates are stored in onInterceptTouchEvent and onTouchEvent before the helper runs, because
 * tryCaptureView and onViewReleased read them. onLayout places the drawer from drawerState while
 * idle, so the open, collapse and hide calls only record the state until onLayout has set
 * attached.
 */
package com.jalnetec.app.nexgen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.alvedor.Generic.R;

public class SlidingDrawerLayout extends FrameLayout {

	private static final int INVALID_POINTER = -1;

	/**
	 * Default share of the open-to-collapsed travel that a drag must cover before release settles
	 * the drawer at the other end.
	 */
	private static final float DEFAULT_FLING_PROPORTION = 0.3f;

	/**
	 * Default fling speed before the constructor scales it by screen density into pixels.
	 */
	private static final float DEFAULT_FLING_VELOCITY = 1000;

	/**
	 * The three drag states use the same values as ViewDragHelper's idle, dragging and settling
	 * states, so the helper's state is stored and compared against them directly.
	 */
	public static final int STATE_IDLE = 0;

	public static final int STATE_DRAGGING = 1;

	public static final int STATE_SETTLING = 2;

	/**
	 * Resting positions kept in drawerState, separate from the drag states so that both can be
	 * reported.
	 */
	public static final int STATE_TOP = 100;

	public static final int STATE_BOTTOM = 101;

	public static final int STATE_HIDDEN = 102;

	private View drawerView;

	private View handleView;

	/**
	 * Pointer that captured the drawer; tryCaptureView refuses other pointers while it is set, and
	 * onViewReleased clears it.
	 */
	private int activePointerId = INVALID_POINTER;

	/**
	 * Copy of the latest down event, replayed into onTouchEvent when a move is taken over from a
	 * child.
	 */
	private MotionEvent lastDownEvent;

	private int initialDownY;

	private int handleResId;

	/**
	 * Last drag-helper state passed on to the listener; the public open, collapse and hide calls
	 * do nothing unless it is idle.
	 */
	private int dragState = STATE_IDLE;

	/**
	 * Changes only when the drawer's top exactly matches a resting top, or when a position call is
	 * made before layout.
	 */
	private int drawerState = STATE_HIDDEN;

	/**
	 * Latest top reported during a drag, used by onLayout to keep the drawer in place if a layout
	 * pass happens mid-drag.
	 */
	private int currentTop;

	private boolean attached = false;

	private boolean inLayout = false;

	private boolean flingEnabled;

	private float flingProportion;

	/**
	 * Fling threshold in pixels per second, compared with release velocities.
	 */
	private float flingVelocity;

	private ViewDragHelper dragHelper;

	private DrawerListener drawerListener;

	private InterceptScrollListener interceptScrollListener;

	/**
	 * Last touch point, written at the start of each intercept and touch event and read by the
	 * drag callback.
	 */
	private int touchY;

	private int touchX;

	private int touchSlop;

	private boolean touchLocked;

	private void dispatchDrawerSlide(float slideOffset) {
		if(drawerListener != null) {
			drawerListener.onDrawerSlide(slideOffset);
		}
	}

	/**
	 * Repeats are ignored so the listener sees each state change once.
	 */
	private void dispatchStateChanged(int state) {
		if(dragState == state) {
			return;
		}
		dragState = state;
		if(drawerListener != null) {
			drawerListener.onDrawerStateChanged(state);
		}
	}

	/**
	 * smoothSlideViewTo moves a view that is not captured; invalidate starts the computeScroll
	 * frames that continue the slide.
	 */
	private void smoothSlideView(View child, int left, int top) {
		if(dragHelper.smoothSlideViewTo(child, left, top)) {
			invalidate();
		}
	}

	/**
	 * settleCapturedViewAt acts on the view being released, so this is used from onViewReleased.
	 */
	private void smoothSlideTo(int left, int top) {
		if(dragHelper.settleCapturedViewAt(left, top)) {
			invalidate();
		}
	}

	/**
	 * Falls back to the drawer's width while the handle has not yet been given a width.
	 */
	private int getHandleWidth() {
		return (handleView.getWidth() > 0 ? handleView : drawerView).getWidth();
	}

	/**
	 * Listener callbacks fire only on a change into a state; a top between the resting positions
	 * leaves drawerState unchanged.
	 */
	private void updateDrawerState() {
		if(drawerView.getTop() == 0 && drawerState != STATE_TOP) {
			drawerState = STATE_TOP;
			if(drawerListener != null) {
				drawerListener.onDrawerOpened();
			}
		} else if(drawerView.getTop() == getHeight() - getHandleHeight() && drawerState != STATE_BOTTOM) {
			drawerState = STATE_BOTTOM;
			if(drawerListener != null) {
				drawerListener.onDrawerCollapsed();
			}
		} else if(drawerView.getTop() == getHeight() && drawerState != STATE_HIDDEN) {
			drawerState = STATE_HIDDEN;
			if(drawerListener != null) {
				drawerListener.onDrawerHidden();
			}
		}
	}

	private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// Keeps drags between open (0) and collapsed; the hidden top is reached only by
			// settling or direct offsets.
			if(top < 0) {
				return 0;
			} else if(top > getHeight() - getHandleHeight()) {
				return getHeight() - getHandleHeight();
			}
			return top;
		}

		@Override
		public void onViewDragStateChanged(int state) {
			// The final position is classified before the state change is reported, so listeners
			// see the new drawerState.
			if(state == STATE_IDLE) {
				updateDrawerState();
			}
			dispatchStateChanged(state);
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			currentTop = top;
			// Example with height 1000 and handle 100: top 0 gives 1, top 450 gives 0.5 and top
			// 900 gives 0; a hidden top of 1000 is clamped to 900, so it also reports 0.
			float slideOffset = (1 - (float) clampViewPositionVertical(changedView, top, dy) / (getHeight() - getHandleHeight()));
			dispatchDrawerSlide(slideOffset);
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			if(releasedChild != drawerView) {
				return;
			}
			activePointerId = INVALID_POINTER;
			int left = releasedChild.getLeft();
			int top = releasedChild.getTop();
			int targetTop;

			// With fling enabled and the touch on the handle, a release near the top edge while
			// open goes straight to hidden, and one within touch slop of the bottom edge while
			// collapsed goes straight to open, skipping the velocity and distance test.
			if(flingEnabled) {
				if(drawerState == STATE_TOP) {
					if(top < dragHelper.getTouchSlop()) {
						if(isPointOnHandle(touchX, touchY)) {
							// just drag caused
							smoothSlideView(releasedChild, left, getHeight());
							return;
						}
					}
				} else if(drawerState == STATE_BOTTOM) {
					if(getHeight() - top < dragHelper.getTouchSlop()) {
						if(isPointOnHandle(touchX, touchY)) {
							// just drag caused
							smoothSlideView(releasedChild, left, 0);
							return;
						}
					}
				}
			}

			// Example with height 1000, handle 100, proportion 0.3 and no velocity: from open, a
			// release at top 300 passes 270 and hides the drawer; from collapsed, a release at top
			// 600 is under 630 and opens it. Here the target is only 0 or the full height.
			if(drawerState == STATE_TOP) {
				// Hide drawer when flung or dragged down a specific distance, keep it open otherwise
				if(yvel >= flingVelocity || (top > (getHeight() - getHandleHeight()) * flingProportion && (yvel > -flingVelocity))) {
					targetTop = getHeight();
				} else {
					targetTop = 0;
				}
			} else if(drawerState == STATE_BOTTOM) {
				// Open drawer when flung or dragged up a specific distance, hide it otherwise
				if(yvel <= -flingVelocity || (top < (getHeight() - getHandleHeight()) * (1 - flingProportion) && yvel < flingVelocity)) {
					targetTop = 0;
				} else {
					targetTop = getHeight();
				}
			} else {
				// Only an open or collapsed drawer is settled here
				return;
			}
			smoothSlideTo(releasedChild.getLeft(), targetTop);
		}

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			if(activePointerId != INVALID_POINTER && activePointerId != pointerId) {
				return false;
			}

			// Capture needs the drawer as the target and either the intercept listener approving
			// both interception and capture at the touch point, or the touch lying on the handle.
			if((interceptScrollListener != null && interceptScrollListener.canInterceptAt(touchX, touchY) && child != null
					&& child == drawerView && interceptScrollListener.canCaptureAt(touchX, touchY))
					|| (child != null && child == drawerView && isPointOnHandle(touchX, touchY))) {

				activePointerId = pointerId;
				return true;
			}
			return false;
		}
	};

	public SlidingDrawerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Used by onInterceptTouchEvent to decide when a downward move is long enough to take
		// over.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SlidingDrawerLayout);

		flingEnabled = typedArray.getBoolean(0, false);
		int resId = typedArray.getResourceId(1, 0);
		// The handle reference is required; the proportion must lie within 0.1 to 0.9 and the
		// velocity must not be negative.
		if(resId == 0) {
			throw new IllegalArgumentException("The drawer_handle attribute is required and must refer to a valid child.");
		} else {
			handleResId = resId;
		}
		float flingTriggerProportion = typedArray.getFloat(2, DEFAULT_FLING_PROPORTION);
		if(flingTriggerProportion < 0.1 || flingTriggerProportion > 0.9) {
			throw new IllegalArgumentException("The value of flingTriggerProportion attribute must be between 0.1 and 0.9.");
		} else {
			flingProportion = flingTriggerProportion;
		}
		float flingTriggerVelocity = typedArray.getFloat(3, DEFAULT_FLING_VELOCITY);
		if(flingTriggerVelocity < 0.0f) {
			throw new IllegalArgumentException("The value of flingTriggerVelocity attribute must be greater than 0.");
		}
		// Example: 1000 at density 2 becomes 2000 pixels per second.
		flingVelocity = flingTriggerVelocity * getResources().getDisplayMetrics().density;

		dragHelper = ViewDragHelper.create(this, dragCallback);
	}

	/**
	 * When the view is not shown, the drawer jumps without animation; before layout only the
	 * target state is recorded for onLayout.
	 */
	public void openDrawer() {
		if(dragState != STATE_IDLE) {
			return;
		}

		if(!isShown()) {
			openDrawerImmediately();
			return;
		}

		if(attached) {
			if(drawerListener != null) {
				drawerListener.onDrawerOpening();
			}
			smoothSlideView(drawerView, drawerView.getLeft(), 0);
		} else {
			drawerState = STATE_TOP;
		}
	}

	/**
	 * The handle is taken as given rather than found by the id from the attributes.
	 */
	public void setDrawerAndHandle(View drawer, View handle) {
		removeView(drawerView);
		addView(drawer);
		drawerView = drawer;
		handleView = handle;
		requestLayout();
	}

	public void setTouchLocked(boolean locked) {
		touchLocked = locked;
	}

	/**
	 * Hit test against the drawer's current bounds, in this layout's coordinates.
	 */
	public boolean isPointInDrawer(int x, int y) {
		return (x >= drawerView.getLeft() && x < drawerView.getRight()) && (y >= drawerView.getTop() && y < drawerView.getBottom());
	}

	public void collapseDrawer() {
		if(dragState != STATE_IDLE) {
			return;
		}

		if(!isShown()) {
			collapseDrawerImmediately();
			return;
		}

		if(attached) {
			if(drawerListener != null) {
				drawerListener.onDrawerCollapsing();
			}
			// The animated target is the top at which only the handle shows.
			smoothSlideView(drawerView, drawerView.getLeft(), getHeight() - getHandleHeight());
		} else {
			drawerState = STATE_BOTTOM;
		}
	}

	/**
	 * The handle area is taken as a strip at the drawer's top-left corner, one handle height tall
	 * and one handle width wide, wherever the handle view sits inside the drawer.
	 */
	public boolean isPointOnHandle(int x, int y) {
		return x >= drawerView.getLeft() && x < drawerView.getLeft() + getHandleWidth() && y >= drawerView.getTop()
				&& y < drawerView.getTop() + getHandleHeight();
	}

	public void hideDrawer() {

		if(dragState != STATE_IDLE) {
			return;
		}

		if(!isShown()) {
			hideDrawerImmediately();
			return;
		}

		if(attached) {
			if(drawerListener != null) {
				drawerListener.onDrawerHiding();
			}
			smoothSlideView(drawerView, drawerView.getLeft(), getHeight());
		} else {
			drawerState = STATE_HIDDEN;
		}
	}

	@Override
	public void computeScroll() {
		// Advances a running settle on each frame and keeps asking for frames until the helper
		// reports that it has finished.
		if(dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public void openDrawerImmediately() {
		if(dragState != STATE_IDLE) {
			return;
		}

		if(attached) {
			// Moves by the difference to top 0; callbacks and the full offset are reported only
			// when the state actually changes.
			drawerView.offsetTopAndBottom(-drawerView.getTop());
			if(drawerState != STATE_TOP) {
				updateDrawerState();
				dispatchDrawerSlide(1.0f);
			}
		} else {
			drawerState = STATE_TOP;
		}
	}

	public void collapseDrawerImmediately() {
		if(dragState != STATE_IDLE) {
			return;
		}

		if(attached) {
			// Example: height 1000, handle 100 and current top 1000 move the drawer by -100 to
			// 900.
			drawerView.offsetTopAndBottom(getHeight() - getHandleHeight() - drawerView.getTop());
			if(drawerState != STATE_BOTTOM) {
				updateDrawerState();
				dispatchDrawerSlide(0);
			}
		} else {
			drawerState = STATE_BOTTOM;
		}
	}

	public void hideDrawerImmediately() {
		if(dragState != STATE_IDLE) {
			return;
		}

		if(attached) {
			drawerView.offsetTopAndBottom(getHeight() - drawerView.getTop());
			if(drawerState != STATE_HIDDEN) {
				updateDrawerState();
				dispatchDrawerSlide(0);
			}
		} else {
			drawerState = STATE_HIDDEN;
		}
	}

	/**
	 * Unlike hideDrawerImmediately, this runs even while a drag or settle is active, and it sets
	 * drawerState itself afterwards.
	 */
	public void forceHideDrawer() {
		drawerView.offsetTopAndBottom(getHeight() - drawerView.getTop());
		if(drawerState != STATE_HIDDEN) {
			updateDrawerState();
			dispatchDrawerSlide(0);
			drawerState = STATE_HIDDEN;
		}
	}

	public int getDrawerState() {
		return drawerState;
	}

	public int getHandleHeight() {
		return handleView.getHeight();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Exactly one child is required; it becomes the drawer, and the handle id is searched in
		// this view's hierarchy.
		if(getChildCount() != 1) {
			throw new IllegalArgumentException("The layout should *ONLY* and *MUST* contain 1 child.");
		}
		drawerView = this.getChildAt(0);
		handleView = this.findViewById(handleResId);
		if(handleView == null) {
			throw new IllegalArgumentException("The drawer_handle attribute is must refer to an existing child.");
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		touchX = (int) ev.getX();
		touchY = (int) ev.getY();
		// During settling every event is taken, so the animation cannot be interrupted.
		if(dragState == STATE_SETTLING) {
			// We sure don't want that user do anything during animation
			return true;
		}
		// The helper sees every event first; for moves that pass the listener's test, its answer
		// is overridden.
		boolean result = dragHelper.shouldInterceptTouchEvent(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				initialDownY = (int) ev.getY();
				// obtain makes a copy that stays usable after this call returns.
				lastDownEvent = MotionEvent.obtain(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if(interceptScrollListener == null) {
					return result;
				}
				// Only downward moves count. A drag of more than touchSlop below the down point,
				// where the listener allows interception, takes over the gesture; off the handle,
				// the saved down event is first replayed into onTouchEvent so the drag helper
				// starts from the original touch.
				int deltaY = touchY - initialDownY;
				if(deltaY > touchSlop && interceptScrollListener.canInterceptAt(touchX, touchY)) {
					if(!isPointOnHandle(touchX, touchY)) {
						if(lastDownEvent != null) {
							onTouchEvent(lastDownEvent);
							lastDownEvent = null;
						}
					}
					result = true;
				}
				break;
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		inLayout = true;
		super.onLayout(changed, left, top, right, bottom);

		// While idle, the drawer is placed from drawerState and the matching offset is reported;
		// mid-drag it stays at currentTop so that a relayout does not snap it back.
		if(dragState == STATE_IDLE) {
			int targetTop;
			float offset;
			switch (drawerState) {
				case STATE_BOTTOM:
					targetTop = getHeight() - getHandleHeight();
					offset = 0.0f;
					break;
				case STATE_HIDDEN:
					targetTop = getHeight();
					offset = 0.0f;
					break;
				case STATE_TOP:
				default:
					targetTop = 0;
					offset = 1.0f;
					break;
			}
			drawerView.layout(0, targetTop, drawerView.getWidth(), targetTop + drawerView.getHeight());
			dispatchDrawerSlide(offset);
		} else {
			drawerView.layout(0, currentTop, drawerView.getWidth(), currentTop + drawerView.getHeight());
		}
		// From here on, the position calls animate instead of only storing the state.
		attached = true;
		inLayout = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		touchX = (int) ev.getX();
		touchY = (int) ev.getY();
		if(dragState == STATE_SETTLING) {
			return true;
		}
		try {
			dragHelper.processTouchEvent(ev);
		} catch (NullPointerException e) {
			return false;
		}
		// Events inside the drawer are consumed so that the rest of the gesture keeps arriving
		// here.
		if(isPointInDrawer((int) ev.getX(), (int) ev.getY())) {
			// handled by drawers
			return true;
		}
		return false;
	}

	@Override
	public void requestLayout() {
		// Layout requests raised while onLayout repositions the drawer are dropped.
		if(!inLayout) {
			super.requestLayout();
		}
	}

	/**
	 * Is used to capture acts and animations of a {@link com.jalnetec.app.nexgen.views.SlidingDrawerLayout}.
	 */
	public interface DrawerListener {

		public void onDrawerOpened();

		public void onDrawerOpening();

		public void onDrawerCollapsing();

		public void onDrawerCollapsed();

		public void onDrawerHiding();

		public void onDrawerHidden();

		public void onDrawerSlide(float slideOffset);

		public void onDrawerStateChanged(int state);
	}

	/**
	 * Offers some simple implements of a {@link com.jalnetec.app.nexgen.views.SlidingDrawerLayout.DrawerListener}.
	 */
	public static class SimpleDrawerListener implements DrawerListener {

		@Override
		public void onDrawerOpened() {
		}

		@Override
		public void onDrawerOpening() {
		}

		@Override
		public void onDrawerCollapsing() {
		}

		@Override
		public void onDrawerCollapsed() {
		}

		@Override
		public void onDrawerHiding() {
		}

		@Override
		public void onDrawerHidden() {
		}

		@Override
		public void onDrawerSlide(float slideOffset) {
		}

		@Override
		public void onDrawerStateChanged(int state) {
		}
	}

	/**
	 * Queried at the touch point: canInterceptAt gates taking over moves and capture, and
	 * canCaptureAt also gates capture.
	 */
	public interface InterceptScrollListener {

		public boolean canInterceptAt(int x, int y);

		public boolean canCaptureAt(int x, int y);
	}

	public void setDrawerListener(DrawerListener drawerListener) {
		this.drawerListener = drawerListener;
	}

	/**
	 * While null, moves are left to the drag helper alone and only touches on the handle capture
	 * the drawer.
	 */
	public void setInterceptScrollLinester(InterceptScrollListener interceptScrollListener) {
		this.interceptScrollListener = interceptScrollListener;
	}
}
