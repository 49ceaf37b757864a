/*
 * Moves itself by view translation along one of four axes, following the finger and then animating
 * to one of two positions when the finger lifts. onInterceptTouchEvent feeds each single-pointer
 * event through onTouchEvent while still letting children receive it. A down event records the raw
 * position and whether it began in the optional touch zone; moves change the translation, and an
 * up event calls the settle method for the current mode, which compares the dragged share with
 * slideThreshold. The resting translation is offsetY, and the far position comes from the window
 * frame and the view's own bounds, both captured at the first pre-draw.
 */
package com.jalnetec.app.nexgen.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.jalnetec.app.nexgen.util.DisplayUtil;

public class SlidingLayout extends FrameLayout {

	public enum SlidingMode {
		SlidingX, SlidingY, SlidingXReverse, SlidingYReverse
	}

	private SlideListener slideListener;

	private VisibilityListener showListener;

	private VisibilityListener hideListener;

	private SlidingMode slidingMode = SlidingMode.SlidingY;

	/**
	 * Share of the travel a drag must pass for release to send the panel to the far position; at
	 * exactly this share neither branch runs and the panel stays where it is.
	 */
	private float slideThreshold = 0.3f;

	/**
	 * True after animateOpen and false after animateClose; while it is false, any release returns
	 * the panel to offsetY.
	 */
	private boolean isOpen = true;

	/**
	 * Raw screen coordinates of the last accepted point; they advance only when a move is applied.
	 */
	private float lastRawY;

	private float lastRawX;

	private int animationDuration = 200;

	private boolean slidingEnabled = true;

	private int touchZoneId;

	private int headerId;

	/**
	 * Resting translation in pixels, a share of the measured height set by setSlidingOffset; it is
	 * 0 until then.
	 */
	private int offsetY;

	/**
	 * Captured once at the first pre-draw and used to measure the distance to the window edges.
	 */
	private Rect windowFrame = new Rect();

	private Rect parentRect = new Rect();

	/**
	 * False when the current gesture began outside the touch zone, so later moves and the release
	 * are ignored.
	 */
	private boolean touchInZone = true;

	public SlidingLayout(android.content.Context context) {
		super(context);
		initWindowFrame();
	}

	public SlidingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWindowFrame();
	}

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWindowFrame();
	}

	/**
	 * Animates translationY between the two values over animationDuration, requesting a layout on
	 * each frame.
	 */
	private void animateTranslationY(final float fromDy, float toDy) {
		ValueAnimator animator = ValueAnimator.ofFloat(fromDy, toDy);
		animator.setDuration(animationDuration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float tmp = (Float) animation.getAnimatedValue();
				setTranslationY(tmp);
				requestLayout();
				invalidate();
			}
		});
		animator.start();
	}

	private synchronized void settleAfterDragY(MotionEvent event, float dragOffset) {
		if(dragOffset > 0) {
			// Example with measured height 1000, offsetY 0 and threshold 0.3: translation 400
			// gives 0.4, so openPanel slides the panel out and the slide listener is told;
			// translation 200 gives 0.2 and the panel returns to offsetY.
			float percent = (getTranslationY() - offsetY) / (getHeightToWindowBottom());
			if(!isOpen || percent < slideThreshold) {
				closePanel(true);
			} else if(percent > slideThreshold) {
				openPanel(true);
				slideListener.onSlideOpened();
			}
		}
	}

	private boolean isTouchInZone(MotionEvent event) {
		// If no zone view is found, drags can start anywhere in the layout; otherwise the raw
		// touch must fall inside the zone's visible part in global coordinates.
		if(findViewById(touchZoneId) == null) {
			return true;
		}

		if(findViewById(touchZoneId) != null) {
			Rect touchZoneRect = new Rect();
			boolean visible = findViewById(touchZoneId).getGlobalVisibleRect(touchZoneRect);

			return visible && touchZoneRect.contains((int) event.getRawX(), (int) event.getRawY());
		}
		return false;
	}

	private void initWindowFrame() {
		// Children in every visibility state count toward this layout's measured size.
		setMeasureAllChildren(true);
		// The listener removes itself, so the frame and bounds are read only once, before the
		// first draw.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				getViewTreeObserver().removeOnPreDrawListener(this);
				getWindowVisibleDisplayFrame(windowFrame);
				parentRect.top = getTop();
				parentRect.bottom = getBottom();
				parentRect.left = getLeft();
				parentRect.right = getRight();
				return true;
			}
		});
	}

	private synchronized void settleAfterDragX(MotionEvent event) {
		// slide from left to right
		float parentWidth = getWidthToWindowRight();
		// Share of the width to the window's right edge that the current translation covers.
		float percent = getTranslationX() / parentWidth;
		if(!isOpen || percent < slideThreshold) {
			closePanel(true);
		} else if(percent > slideThreshold) {
			openPanel(true);
		}
	}

	private synchronized void settleAfterDragYReverse(MotionEvent event, float dragOffset) {
		if(dragOffset < 0) {
			// Measures the upward drag against the height that remains once offsetY is taken away.
			float percent = Math.abs(dragOffset) / (getMeasuredHeight() - offsetY);
			if(!isOpen || percent < slideThreshold) {
				closePanel(true);
			} else if(percent > slideThreshold) {
				openPanel(true);
			}
		}
	}

	private synchronized void settleAfterDragXReverse(MotionEvent event) {
		float parentWidth = getWidthToWindowLeft();
		float percent = Math.abs(getTranslationX()) / parentWidth;
		if(!isOpen || percent < slideThreshold) {
			closePanel(true);
		} else if(percent > slideThreshold) {
			openPanel(true);
		}
	}

	private int getHeaderHeight() {
		View header = findViewById(headerId);
		return header != null ? header.getMeasuredHeight() : 0;
	}

	private int getHeightToWindowBottom() {
		// Once the panel has reached its resting translation, the remaining travel is the height
		// less offsetY; before that it is the full height.
		return getTranslationY() >= offsetY ? getMeasuredHeight() - offsetY : getMeasuredHeight();
	}

	private int getWidthToWindowLeft() {
		return parentRect.right;
	}

	private int getWidthToWindowRight() {
		// Example: a window frame 1080 wide and an own left of 40 give 1040.
		return windowFrame.width() - parentRect.left;
	}

	/**
	 * Runs the close animation and notifies the hide listener when it ends.
	 * 
	 * @param slowly
	 */
	public synchronized void openPanel(boolean slowly) {
		animateClose(slowly, new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				if(hideListener != null) {
					hideListener.onAnimationFinished();
				}
			}
		});
	}

	/**
	 * Synchronize open
	 * 
	 * @param slowly
	 * @param listener
	 */
	public synchronized void animateOpen(boolean slowly, AnimatorListenerAdapter listener) {
		// All four modes return to offsetY; the X modes apply it along the X axis.
		isOpen = true;
		requestLayout();
		invalidate();
		switch (slidingMode) {
			case SlidingX:
			case SlidingXReverse:
				if(slowly) {
					// setListener replaces any listener from an earlier animation on this view's
					// animator, so only the latest caller is notified.
					animate().setListener(listener).setDuration(animationDuration).translationX(0 + offsetY);
				} else {
					setTranslationX(0 + offsetY);
				}
				break;

			case SlidingY:
				if(slowly) {
					animate().setListener(listener).setDuration(animationDuration).translationY(0 + offsetY);
				} else {
					setTranslationY(0 + offsetY);
				}
				break;
			case SlidingYReverse:
				if(slowly) {
					animate().setListener(listener).setDuration(animationDuration).translationY(0 + offsetY);
				} else {
					setTranslationY(0 + offsetY);
				}
				break;
			default:
				break;
		}
	}

	public boolean isOpen() {
		return isOpen;
	}

	public interface VisibilityListener {

		void onAnimationFinished();
	}

	public interface SlideListener {

		void onSlideOpened();

		void onSlideClosed();
	}

	/**
	 * Runs the open animation and notifies the show listener when it ends.
	 * 
	 * @param slowly
	 *            animate with the animation duration, 200ms by default
	 */
	public synchronized void closePanel(boolean slowly) {
		animateOpen(slowly, new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				if(showListener != null) {
					showListener.onAnimationFinished();
				}
			}
		});
	}

	/**
	 * Synchronize close
	 * 
	 * @param slowly
	 * @param listener
	 */
	public synchronized void animateClose(boolean slowly, AnimatorListenerAdapter listener) {
		isOpen = false;
		switch (slidingMode) {
			case SlidingX:
				if(slowly) {
					// Leaves a strip as wide as the header height inside the window edge; window
					// width 1080, own left 0 and header 120 give a translation of 960.
					animate().setListener(listener).setDuration(animationDuration).translationX(getWidthToWindowRight() - getHeaderHeight());
				} else {
					setTranslationX(getWidthToWindowRight() - getHeaderHeight());
				}
				break;
			case SlidingXReverse:
				if(slowly) {
					animate().setListener(listener).setDuration(animationDuration).translationX(-getWidthToWindowLeft() + getHeaderHeight());
				} else {
					setTranslationX(-getWidthToWindowLeft() + getHeaderHeight());
				}
				break;
			case SlidingY:
				// Slides the panel down until its top reaches the screen height; the header height
				// plays no part in this mode.
				float targetY = DisplayUtil.getScreenHeight(getContext()) - parentRect.top;
				if(slowly) {
					animate().setListener(listener).setDuration(animationDuration).translationY(targetY);
				} else {
					setTranslationY(targetY);
				}
				break;
			case SlidingYReverse:
				if(slowly) {
					// Moves up by the full height less the header, so only the header stays in
					// view.
					animate().setListener(listener).setDuration(animationDuration).translationY(-getMeasuredHeight() + getHeaderHeight());
				} else {
					setTranslationY(-getMeasuredHeight() + getHeaderHeight());
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Multi-touch and disabled sliding fall through to default interception; otherwise the
		// event passes through onTouchEvent for tracking, but super's answer is returned so
		// children still get the gesture.
		if(event.getPointerCount() > 1 || !slidingEnabled) {
			return super.onInterceptTouchEvent(event);
		}
		onTouchEvent(event);
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!slidingEnabled) {
			return super.onTouchEvent(event);
		}
		// Each offset is the current translation plus the raw distance from the last accepted
		// point; translation 50, last raw Y 300 and raw Y 340 give 90.
		float dragOffsetY = getTranslationY() + event.getRawY() - lastRawY;
		float dragOffsetX = getTranslationX() + event.getRawX() - lastRawX;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastRawX = event.getRawX();
				lastRawY = event.getRawY();
				// handled here
				if(!isTouchInZone(event)) {
					touchInZone = false;
					return true;
				} else {
					touchInZone = true;
					return true;
				}
			case MotionEvent.ACTION_UP: // restore the state based on drag distance
				if(!touchInZone) {
					return false;
				}
				switch (slidingMode) {
					case SlidingX:
						settleAfterDragX(event);
						break;
					case SlidingXReverse:
						settleAfterDragXReverse(event);
						break;
					case SlidingY:
						settleAfterDragY(event, dragOffsetY);
						break;
					case SlidingYReverse:
						settleAfterDragYReverse(event, dragOffsetY);
						break;
					default:
						break;
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if(!touchInZone) {
					return false;
				}
				switch (slidingMode) {
					case SlidingX:
						// Judge left to right drag
						if(dragOffsetX > 0) {
							setTranslationX(dragOffsetX);
							lastRawX = event.getRawX();
						} else {
							setTranslationX(0);
							return false;
						}
						break;
					case SlidingXReverse:
						// Judge right to left drag
						if(dragOffsetX < 0) {
							setTranslationX(dragOffsetX);
							lastRawX = event.getRawX();
						} else {
							return false;
						}
						break;
					case SlidingY:
						// Judge up to down drag
						if(dragOffsetY > 0) {
							setTranslationY(dragOffsetY);
							lastRawY = event.getRawY();
						} else {
							setTranslationY(0);
							return false;
						}
						break;
					case SlidingYReverse:
						// Judge down to up drag
						if(dragOffsetY < offsetY) {
							setTranslationY(dragOffsetY);
							lastRawY = event.getRawY();
						} else {
							return false;
						}
						break;
					default:
						break;
				}
				return true;
			default:
				// no type action intercept this event
				return false;
		}
	}

	public void setAnimationDuration(int animationDuration) {
		this.animationDuration = animationDuration;
	}

	public void setDisplayHeader(int displayHeaderId) {
		this.headerId = displayHeaderId;
	}

	public void setOnHideAnimatorListener(VisibilityListener hideAnimator) {
		this.hideListener = hideAnimator;
	}

	public void setOnShowAnimatorListener(VisibilityListener showAnimator) {
		this.showListener = showAnimator;
	}

	public void setOnSlideListener(SlideListener slideListener) {
		this.slideListener = slideListener;
	}

	/**
	 * @param isEnabled
	 *            the isSlidingEnabled to set
	 */
	public void setSlidingEnabled(boolean isEnabled) {
		this.slidingEnabled = isEnabled;
	}

	/**
	 * Set the sliding mode, e.g. SlidingX/SlidingY/SlidingXReverse/SlidingYReverse
	 * 
	 * @param slidingMode
	 *            the slidingMode to set
	 */
	public void setSlidingMode(SlidingMode slidingMode) {
		this.slidingMode = slidingMode;
	}

	/**
	 * @param offset
	 *            must >= 0.1 & <= 0.9
	 */
	public void setSlidingOffset(final float offset) {
		// Rejects shares outside 0.1 to 0.9.
		if(offset < 0.1 || offset > 0.9) {
			throw new IllegalArgumentException("offset must >= 0.1 and <= 0.9");
		}
		// Applied at the next pre-draw, when the measured height is known; a share of 0.5 of 800
		// gives offsetY 400, and the panel moves there at once.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				getViewTreeObserver().removeOnPreDrawListener(this);
				offsetY = (int) (getMeasuredHeight() * offset);
				setTranslationY(offsetY);
				return true;
			}
		});
	}

	/**
	 * Looked up inside this layout on each down event; an id with no matching view lets drags
	 * start anywhere.
	 */
	public void setTouchZone(int touchZoneId) {
		this.touchZoneId = touchZoneId;
	}
}
