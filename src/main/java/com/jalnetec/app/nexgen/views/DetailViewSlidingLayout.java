/*
 * Sliding panel that rests at a translation of slidingOffsetPx, follows vertical finger drags, and
 * on release either animates away or snaps back to the resting offset. onInterceptTouchEvent
 * claims downward drags longer than the touch slop and passes them to onTouchEvent. onTouchEvent
 * moves the panel and, on release, calls settleDown or settleUp according to slidingMode. Those
 * two compare the dragged fraction with slideThreshold and call expand or collapse, which set the
 * shared isOpen flag and the translation through collapseWith and expandWith. Pre-draw listeners
 * capture sizes once the layout is known, so setSlidingOffset takes effect only at the next draw.
 */
package com.jalnetec.app.nexgen.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.jalnetec.app.nexgen.detail.DetailFragment;
import com.jalnetec.app.nexgen.detail.TrafficDetailFragment;
import com.jalnetec.app.nexgen.util.DisplayUtil;
import com.jalnetec.app.nexgen.support.Logger;

public class DetailViewSlidingLayout extends FrameLayout {

    private static final String TAG = "DetailViewSlidingLayout";

    // 基础属性 相关
    private ViewConfiguration viewConfig;
    // 默认10dp
    private static final float DEFAULT_OFFSET_DP = 10f;

    /**
     * Translation in pixels at which the open panel rests. It stays 0 until the pre-draw listener
     * registered by setSlidingOffset computes it.
     */
    private int slidingOffsetPx;
    private SlidingMode slidingMode = SlidingMode.SlidingY;
    // 默认滑动超过0.3时执行动画
    private float slideThreshold = 0.3f;

    private VisibilityListener showListener;
    private VisibilityListener hideListener;

    private SlideListener slideListener;
    /**
     * Starts true. collapseWith sets it to false and expandWith sets it to true, and settleDown
     * and settleUp only send the panel away while it is true.
     */
    private boolean isOpen = true;
    private int animationDuration = 200;
    private boolean slidingEnabled = true;

    /**
     * Id of a child view whose measured height stays visible when the panel is pulled up in
     * SlidingYReverse; an id that matches no view counts as height 0.
     */
    private int headerId;
    /**
     * Id of the child that must contain the down point; an id that matches no view accepts touches
     * anywhere.
     */
    private int touchZoneId;

    /**
     * Filled once by the pre-draw listener in init. collapseWith uses parentRect.top to push the
     * panel below the screen.
     */
    private Rect windowFrame = new Rect();
    private Rect parentRect = new Rect();

    /**
     * Decided on ACTION_DOWN. When it is false, onTouchEvent ignores the rest of that gesture.
     */
    private boolean touchAccepted = true;

    private DetailFragment detailFragment;
    private TrafficDetailFragment trafficDetail;

    // 触摸点纵坐标和最后一次纵坐标
    private float downRawY = 0f;
    /**
     * Raw Y of the last applied event. onTouchEvent adds the difference from it to the current
     * translation.
     */
    private float lastRawY;

    /**
     * Set in init to 10dp in pixels, for example 30 px at density 3. hasDetailContent compares the
     * detail fragment's selected position against it.
     */
    private float minDetailPx = 0;

    /**
     * 指定滑动模式
     *
     */
    public enum SlidingMode {
        SlidingY, SlidingYReverse
    }

    /**
     * DetailViewSlidingLayout可见性改变结束监听回调
     *
     */
    public interface VisibilityListener {
        public void onFinished();
    }

    /**
     * DetailViewSlidingLayout滑动距离超过指定阈值执行滑动监听
     *
     */
    public interface SlideListener {
        public void onOpened();

        public void onClosed();
    }

    public DetailViewSlidingLayout(Context context) {
        super(context);
        init();
    }

    public DetailViewSlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailViewSlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Decides where a SlidingY drag ends, and handles only a release with a positive offset. With
     * height 1000 and slidingOffsetPx 300, a translation of 700 gives 400/700 ≈ 0.57, which is
     * above 0.3, so the open panel is sent away and onClosed fires. A translation of 400 gives
     * 100/700 ≈ 0.14, so collapse snaps the panel back to 300. A fraction exactly equal to the
     * threshold leaves the panel where it is.
     */
    private synchronized void settleDown(MotionEvent event, float top) {
        // 只允许向下滑动
        if (top <= 0) {
            return;
        }

        float threshold = (getTranslationY() - slidingOffsetPx) / getHeightToWindowBottom();
        if (isOpen && !(threshold < slideThreshold)) {
            if (threshold > slideThreshold) {
                expand(true);
                slideListener.onClosed();
            }
        } else {
            collapse(true);
        }
    }

    /**
     * Raw screen coordinates are used because getGlobalVisibleRect reports the zone in screen
     * space, and a zone that is not visible at all rejects the touch.
     */
    private boolean isTouchInTouchZone(MotionEvent event) {
        if (findViewById(touchZoneId) == null) {
            return true;
        }

        if (findViewById(touchZoneId) != null) {
            Rect zoneRect = new Rect();
            if (findViewById(touchZoneId).getGlobalVisibleRect(zoneRect)) {

                if (zoneRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void init() {
        viewConfig = ViewConfiguration.get(getContext());
        minDetailPx = DEFAULT_OFFSET_DP * getContext().getResources()
                .getDisplayMetrics().density;

        // 保障所有子view都被测量
        setMeasureAllChildren(true);

        // 添加预绘制监听器，记录窗口可见区域和自身位置
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself at once, so the window frame and the panel's own
                // bounds are captured only on the first draw and later layout changes do not
                // update them.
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

    /**
     * Mirror of settleDown for SlidingYReverse: it handles only releases above the resting offset,
     * and the fraction is the distance above that offset divided by the height below it. With
     * height 1000 and slidingOffsetPx 300, a top of 0 gives 300/700 ≈ 0.43, which is past 0.3, so
     * the open panel is sent away through expand. A smaller fraction, or a panel that is not open,
     * goes to collapse.
     */
    private synchronized void settleUp(MotionEvent event, float top) {
        if (top >= slidingOffsetPx) {
            return;
        }

        // 计算是否需要执行动画
        float threshold = (slidingOffsetPx - top) / (getMeasuredHeight() - slidingOffsetPx);
        if (isOpen && !(threshold < slideThreshold)) {
            if (threshold > slideThreshold) {
                expand(true);
            }
        } else {
            collapse(true);
        }

    }

    /**
     * Gates dragging in onInterceptTouchEvent. With a DetailFragment set, it returns true only
     * while that fragment's selected position is at most minDetailPx. Otherwise it returns true
     * only when a TrafficDetailFragment is set.
     */
    private boolean hasDetailContent() {
        if (detailFragment != null) {

            if (detailFragment.getSelectedPosition() > minDetailPx) {
                return false;
            }
            return true;
        } else if (trafficDetail != null) {
            return true;
        }
        return false;
    }

    private int getHeaderHeight() {
        View header = findViewById(headerId);
        if (header != null) {
            return header.getMeasuredHeight();
        }
        return 0;
    }

    /**
     * Denominator for settleDown: the height below the resting offset once the panel is at or past
     * that offset, otherwise the full measured height.
     */
    private int getHeightToWindowBottom() {
        if (getTranslationY() >= slidingOffsetPx) {
            return getMeasuredHeight() - slidingOffsetPx;
        }
        return getMeasuredHeight();
    }

    /**
     * 执行滑动前动画
     */
    public synchronized void expand(boolean animated) {
        // Goes through collapseWith, so the panel moves to its off-screen position and isOpen
        // becomes false. hideListener is told when the animation ends.
        collapseWith(animated, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hideListener != null) {
                    hideListener.onFinished();
                }
            }
        });
    }

    /**
     * 执行滑动前动画并设置监听器
     */
    public void expandWith(boolean animated, AnimatorListenerAdapter listener) {
        // The public entry point never snaps back, so the panel is always placed at its start
        // position first and then slides in.
        expandWith(animated, false, listener);
    }

    private void expandWith(boolean animated, boolean snapBack, AnimatorListenerAdapter listener) {
        // Only collapse passes snapBack as true. Together with isOpen and VISIBLE, it marks a
        // panel that is only being returned to rest.
        boolean alreadyShown = snapBack && isOpen && getVisibility() == View.VISIBLE;
        isOpen = true;
        // Stops any running slide first, so its listener and end value cannot override this one.
        animate().cancel();
        // 先隐藏掉再让其滑出来; a snap back of a shown panel slides from where it is.
        if (!alreadyShown) {
            // Start positions: in SlidingY the panel sits one pixel short of its own height below
            // its top. In SlidingYReverse it is pulled up so that only the header height shows.
            setTranslationY(slidingMode == SlidingMode.SlidingY ? getHeight() - 1
                    : slidingMode == SlidingMode.SlidingYReverse ? -getMeasuredHeight() + getHeaderHeight() : 0);
        }
        setVisibility(View.VISIBLE);
        // 重新布局，避免测量失败导致拿到宽高是0
        requestLayout();
        invalidate();
        // Both modes end at the same resting translation, slidingOffsetPx.
        switch (slidingMode) {
            case SlidingY:
                if (animated) {
                    animate().setListener(listener).setDuration(animationDuration)
                            .translationY(0 + slidingOffsetPx);
                } else {
                    setTranslationY(0 + slidingOffsetPx);
                }
                break;
            case SlidingYReverse:
                if (animated) {
                    animate().setListener(listener).setDuration(animationDuration)
                            .translationY(0 + slidingOffsetPx);
                } else {
                    setTranslationY(0 + slidingOffsetPx);
                }
                break;

            default:
                break;
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * 执行滑动后动画
     */
    public synchronized void collapse(boolean animated) {
        // Reuses expandWith with snapBack set to true, which returns the panel to slidingOffsetPx
        // and sets isOpen. showListener is told when the animation ends.
        expandWith(animated, true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.info(TAG, "this Over Rect, top:" + getTop() + ", left:" + getLeft() + ", bottom:" + getBottom()
                        + ", right:" + getRight());
                if (showListener != null) {
                    showListener.onFinished();
                }
            }
        });
    }

    /**
     * 执行滑动后动画并设置监听器
     */
    public synchronized void collapseWith(boolean animated, AnimatorListenerAdapter listener) {
        float offset = 0;

        // Cleared before the move starts, so a drag released meanwhile goes to collapse in
        // settleDown or settleUp.
        isOpen = false;
        switch (slidingMode) {
            case SlidingY:
                // Screen height minus the top captured at first draw moves the panel's top to the
                // bottom edge of the screen. For example, a screen of 1920 and a top of 200 give a
                // translation of 1720.
                offset = DisplayUtil.getScreenHeight(getContext()) - parentRect.top;
                if (animated) {
                    animate().setListener(listener).setDuration(animationDuration).translationY(offset);
                } else {
                    setTranslationY(offset);
                }
                break;
            case SlidingYReverse:
                // Pulls the panel up so that only the header's measured height stays visible.
                offset = -getMeasuredHeight() + getHeaderHeight();
                if (animated) {
                    animate().setListener(listener).setDuration(animationDuration).translationY(offset);
                } else {
                    setTranslationY(offset);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without detail content, with several pointers, or with sliding turned off, the children
        // get the events unchanged.
        if (!hasDetailContent())
            return super.onInterceptTouchEvent(ev);
        if (ev.getPointerCount() > 1 || !slidingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both values start at the down point, so the first delta in onTouchEvent is
                // measured from here.
                lastRawY = ev.getRawY();
                downRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward drag longer than the touch slop is claimed. Upward moves stay
                // with the children.
                if (ev.getRawY() - downRawY > viewConfig.getScaledTouchSlop()) {
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slidingEnabled) {
            return super.onTouchEvent(event);
        }

        // Candidate translation: the current translation plus the finger's movement since the last
        // applied event, for example 300 + (820 − 800) = 320.
        float offset = (getTranslationY() + event.getRawY() - lastRawY);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = event.getRawY();

                // A down outside the touch zone is still consumed, so the rest of the gesture
                // arrives here and the touchAccepted checks drop it.
                if (!isTouchInTouchZone(event)) {
                    touchAccepted = false;
                    return true;
                }
                touchAccepted = true;

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!touchAccepted)
                    return false;

                switch (slidingMode) {
                    case SlidingY:
                        settleDown(event, offset);
                        break;
                    case SlidingYReverse:
                        settleUp(event, offset);
                        break;

                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!touchAccepted)
                    return false;

                switch (slidingMode) {
                    case SlidingY:
                        // SlidingY clamps at 0 so the panel cannot be dragged above its
                        // container's top. SlidingYReverse ignores moves that would pass the
                        // resting offset.
                        if (offset <= 0) {
                            setTranslationY(0);
                            return false;
                        }
                        break;
                    case SlidingYReverse:
                        if (offset >= slidingOffsetPx) {
                            return false;
                        }
                        break;

                    default:
                        return true;
                }
                setTranslationY(offset);
                // Updated only after a move is applied, so the distance of a rejected move is
                // added to the next delta.
                lastRawY = event.getRawY();
                break;
            default:
                // Other actions do not settle the panel, so it stays where the last move left it.
                return false;
        }

        return true;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setDetailFragment(DetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    public void setDisplayHeader(int headerId) {
        this.headerId = headerId;
    }

    public void setOnHideAnimatorListener(VisibilityListener listener) {
        hideListener = listener;
    }

    public void setOnShowAnimatorListener(VisibilityListener listener) {
        showListener = listener;
    }

    public void setOnSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public void setSlidingMode(SlidingMode slidingMode) {
        this.slidingMode = slidingMode;
    }

    /**
     * Takes a fraction of the measured height from 0.1 to 0.9 inclusive, and throws otherwise. The
     * pixel offset is computed at the next pre-draw, when the height is known. For example, a
     * height of 1000 and a fraction of 0.4 give 400, and the panel moves there at once.
     */
    public void setSlidingOffset(final float offset) {
        if (offset < 0.1 || offset > 0.9) {
            throw new IllegalArgumentException("offset must >= 0.1 and <= 0.9");
        }

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                slidingOffsetPx = (int) (getMeasuredHeight() * offset);
                setTranslationY(slidingOffsetPx);
                return true;
            }
        });

    }

    public void setTouchZone(int touchZoneId) {
        this.touchZoneId = touchZoneId;
    }

    public void setTrafficDetail(TrafficDetailFragment trafficDetail) {
        this.trafficDetail = trafficDetail;
    }
}
