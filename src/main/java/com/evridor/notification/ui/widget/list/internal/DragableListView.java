/*
 * A ListView of NotificationListItem rows in which a row, or a child picked by id, can be dragged
 * sideways. Each touch goes through mTouchListener. The gesture detector handles taps and long
 * presses first. A move past the slop starts a swipe, and setSwipePosition translates the view and
 * fades in a swipe background. On release, animateSwipe either slides the row back and fires
 * onSwipeTogo for a far enough right drag, or slides it out and lets animateOtherViews remove the
 * item and glide the remaining rows into place. The shared flags mSwiping, mAnimating and
 * mSingleTapEnabled gate input until enabledListView resets them, and initAdapter must run before
 * any row is touched.
 */
package com.evridor.notification.ui.widget.list.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evridor.notification.R;
import com.evridor.notification.ui.model.NotificationListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DragableListView extends ListView {

    /**
     * Static and set in init to 84dp in pixels, so each new instance overwrites it for all
     * instances. Right drags beyond it count as swipe-to-go and are damped.
     */
    private static int EVENT_TRIGGER_OFFSET; // the position which to trigger event
    private static final int MOVE_DURATION = 150;
    private static final int SWIPE_DURATION = 500;

    private StableArrayAdapter mAdapter;
    private GestureDetector mGestureDetector;
    private DragableListViewListener mListener;
    private boolean mSwiping = false;
    protected View mSwipingView;
    /**
     * System touch slop plus 15 px; a horizontal drag must exceed this before a swipe starts.
     */
    private int mSwipeSlop;
    private Drawable mSwipingBg;

    /**
     * Row tops taken just before a removal, keyed by stable item id. The pre-draw pass after
     * relayout reads them and then clears the map.
     */
    private HashMap<Long, Integer> mItemIdTopMap = new HashMap<Long, Integer>();
    /**
     * True from the start of animateSwipe until enabledListView; while set, touches are swallowed
     * and taps and long presses are ignored.
     */
    private boolean mAnimating = false;
    /**
     * -1 means no child id has been set; the adapter then attaches no touch listener.
     */
    private int mTouchableViewId = -1;
    private boolean mSwipToDeleteEnabled = true;
    private boolean mSwipToGoEnabled = true;
    /**
     * Maps a row's touch target to its row view so backgrounds are applied to the whole row. Weak
     * keys let entries go once a view is no longer referenced.
     */
    private Map<View, View> mTouchableViewMap = new WeakHashMap<View, View>();
    /**
     * Rows whose background enabledListView restores; setSwipePosition adds a row the first time
     * it is dragged.
     */
    private Map<View, Drawable> mDefaultBGMap = new WeakHashMap<View, Drawable>();
    /**
     * Set by onLongPress so that onTouch consumes the next event of that gesture and clears it
     * again.
     */
    private boolean mIsLongPress;
    private View mCurrentTouchedView;
    private Handler mHandler = new Handler();
    /**
     * Cleared when a swipe starts and set back one second after enabledListView, so the lift at
     * the end of a drag is not taken as a tap.
     */
    protected boolean mSingleTapEnabled=true;

    /**
     * The adapter installs this on each row's touch target; every event is consumed, so the target
     * never passes touches on.
     */
    private OnTouchListener mTouchListener = new OnTouchListener() {

        // X of the last ACTION_DOWN in the touched view's own coordinates.
        float mDownX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Pressed and normal colours are applied before any filtering, so they change even
            // while other rows are animating.
            activeSelector(event, v);
            mCurrentTouchedView = v;
            // The detector sees every event. A recognised tap, or the event right after a long
            // press, ends handling here.
            if (mGestureDetector.onTouchEvent(event) || mIsLongPress) {
                mIsLongPress = false;
                return true;
            }

            if (mAnimating) {
                return true;
            }

            // While one row is being swiped, touches on any other row are swallowed.
            if (mSwiping && v != mSwipingView) {
                return true;
            }

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture puts the view back at 0 and resets all swipe state at once,
                // without animation.
                setSwipePosition(v, 0);
                enabledListView(v, true);
                break;

            case MotionEvent.ACTION_UP: {
                if (mSwiping) {
                    float swipingTranslation = v.getTranslationX();
                    // getX is relative to the already translated view, so adding the translation
                    // gives the drag from the down point. Example: down at 100, view moved 50,
                    // finger still at 100 locally, giving 100 + 50 - 100 = 50.
                    float deltaX = event.getX() + swipingTranslation
                            - mDownX;
                    float deltaXAbs = Math.abs(deltaX);
                    float fractionCovered;
                    float endX;
                    // Past half the width the row flies out to the full width. Example: width
                    // 1000, deltaX -600, so fractionCovered is 0.6, endX is -1000 and the duration
                    // is 0.4 × 500 = 200 ms.
                    if (deltaXAbs > v.getWidth() / 2) {
                        fractionCovered = deltaXAbs / v.getWidth();
                        endX = deltaX < 0 ? -v.getWidth() : v.getWidth();
                    } else {
                        // Under half the width the row stays where it is if it is right of the
                        // trigger offset, and otherwise returns to 0. Example: deltaX 200, width
                        // 1000 gives a fraction of 0.8 and 100 ms.
                        fractionCovered = 1f - deltaXAbs / v.getWidth();
                        endX = deltaX > EVENT_TRIGGER_OFFSET ? deltaX : 0;
                    }
                    // If the drag exceeds the width, fractionCovered is above 1 and this value
                    // turns negative; the delete branch of animateSwipe clamps it to 0.
                    long duration = (int) ((1 - fractionCovered) * SWIPE_DURATION);
                    animateSwipe(v, endX, duration);
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float swipingTranslation = v.getTranslationX();
                float deltaX = event.getX() + swipingTranslation - mDownX;
                float deltaXAbs = Math.abs(deltaX);

                if (!mSwiping) {
                    // Once past the slop this view becomes the only swiping view, taps are
                    // suppressed, and the list and its ancestors stop intercepting, so vertical
                    // scrolling can't take over the gesture.
                    if (deltaXAbs > mSwipeSlop) {
                        mSwiping = true;
                        mSingleTapEnabled=false;
                        mSwipingView = v;
                        requestDisallowInterceptTouchEvent(true);
                    }
                }

                if (mSwiping && v == mSwipingView) {
                    setSwipePosition(v, deltaX);
                    return true;
                }
                break;
            }
            }

            return true;
        }
    };

    /**
     * Every constructor runs init, which sets the shared trigger offset, the slop and the gesture
     * detector.
     */
    public DragableListView(Context context) {
        super(context);
        init();
    }

    public DragableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Ids are the items' message ids rather than their positions. animateOtherViews keys row tops
     * by these ids.
     */
    private class StableArrayAdapter extends ArrayAdapter<NotificationListItem> {
        /**
         * Attached to each bound row's touch target in getView.
         */
        OnTouchListener mTouchListener;

        public StableArrayAdapter(Context context,
                List<NotificationListItem> objects, OnTouchListener touchListener) {
            super(context, 0, objects);
            mTouchListener = touchListener;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            // Out-of-range positions give -1 instead of throwing; the position walks in
            // animateOtherViews stop before reaching them.
            if (position < 0 || position >= getCount()) {
                return -1;
            }
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; only a missing one is inflated.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(
                        R.layout.com_evridor_notification_widget_notice_list_item,
                        parent, false);
            }
            NotificationListItem item = getItem(position);
            TextView title = (TextView) convertView
                    .findViewById(R.id.com_evridor_notification_widget_list_title);
            TextView content = (TextView) convertView
                    .findViewById(R.id.com_evridor_notification_widget_list_content);
            // Only the text before the first "<br>" is shown as the title.
            String titleStr = parseTitle(item.getTitle())[0];

            title.setText(titleStr);
            content.setText(item.getMessage());

            if (item.isUnRead()) {
                title.setTextColor(getResources().getColor(
                        R.color.com_evridor_notification_unread_text_color));
                content.setTextColor(getResources().getColor(
                        R.color.com_evridor_notification_unread_text_color));
            } else {
                title.setTextColor(getResources().getColor(
                        R.color.com_evridor_notification_read_text_color));
                content.setTextColor(getResources().getColor(
                        R.color.com_evridor_notification_read_text_color));
            }

            // Registers target-to-row so swipe backgrounds land on the row rather than on the
            // dragged child.
            if (mTouchableViewId != -1) {
                View view = convertView.findViewById(mTouchableViewId);
                view.setOnTouchListener(mTouchListener);
                mTouchableViewMap.put(view, convertView);
            }

            // Recycled rows can carry offsets from a swipe or from moveView, so translation is
            // reset on every bind.
            if (mTouchableViewId != -1) {
                convertView.findViewById(mTouchableViewId).setTranslationX(0);
                convertView.findViewById(mTouchableViewId).setTranslationY(0);
            } else {
                convertView.setTranslationX(0);
                convertView.setTranslationY(0);
            }

            return convertView;
        }

        /**
         * Splits at the first "<br>": "A<br>B" gives ["A", "B"], and text without the marker gives
         * [title, ""]. The title must not be null, since indexOf is called on it.
         */
        private String[] parseTitle(String title) {
            String desc = "<br>";

            String mainTitle = "";
            String subTitle = "";

            int descPosition = title.indexOf(desc);
            if (descPosition != -1) {

                mainTitle = title.substring(0, descPosition);
                subTitle = title.substring(descPosition + desc.length(),
                        title.length());
            } else {
                mainTitle = title;
            }

            return new String[] { mainTitle, subTitle };
        }

        @Override
        public int getItemViewType(int position) {
            // View types come from overridable hooks; the defaults give a single type.
            return onGetItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return onGetViewTypeCount();
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

    };

    /**
     * Forwards to the listener only when one is set; the position excludes header rows.
     */
    protected void onItemRemoved(NotificationListItem item, int postion) {
        if (mListener != null) {
            mListener.onItemRemoved(item, postion);
        }

    }

    protected void onSingleTapUp(NotificationListItem item) {
        if (mListener != null) {
            mListener.onItemClick(item);
        }

    }

    /**
     * Hooks with empty bodies for subclasses. The two-argument form drops the view and calls the
     * one-argument form.
     */
    protected void onLongPress(NotificationListItem item, View view) {
        onLongPress(item);
    }

    protected void onLongPress(NotificationListItem item) {

    }

    /**
     * Receives the row view from enabledListView when a drag finishes and isCallBack is true.
     */
    protected void onDraggingEnd(View item) {

    }

    protected void onDown(View child) {

    }

    /**
     * Called from setSwipePosition on each update with positive translation; onDraggingLeft is
     * called for negative translation, and zero calls neither.
     */
    protected void onDraggingRight(View child) {

    }

    protected void onDraggingLeft(View child) {

    }

    public int onGetItemViewType(int position) {
        return 0;
    }

    public int onGetViewTypeCount() {
        return 1;
    }

    private void animateOtherViews(final ListView listView, View removedView) {
        // Records the on-screen top of each visible row except the removed one, keyed by stable
        // id, so rows can be matched after the adapter shifts.
        int start = listView.getFirstVisiblePosition();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            int position = start + i;
            if (position >= mAdapter.getCount()) {
                break;
            }
            long itemId = mAdapter.getItemId(position);
            if (child != removedView) {
                mItemIdTopMap.put(itemId, child.getTop());
            }
        }
        // The item is read before removal, because afterwards the view's position no longer maps
        // to it.
        NotificationListItem itemToRemove = getItem(removedView);
        mAdapter.remove(getItem(removedView));
        onItemRemoved(itemToRemove, getPositionForView(removedView)
                - getHeaderViewsCount());

        final ViewTreeObserver observer = listView.getViewTreeObserver();
        // Runs once after the relayout caused by the removal, and unregisters first so it doesn't
        // repeat on later frames.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                observer.removeOnPreDrawListener(this);
                int firstVisiblePosition = listView
                        .getFirstVisiblePosition();
                for (int index = 0; index < listView.getChildCount(); index++) {
                    View child = listView.getChildAt(index);
                    int position = firstVisiblePosition + index;
                    if (position >= mAdapter.getCount()) {
                        break;
                    }
                    long itemId = mAdapter.getItemId(position);
                    Integer startTop = mItemIdTopMap.get(itemId);
                    int top = child.getTop();
                    // A row that was not visible before, such as one scrolled in at the bottom,
                    // starts one row height away: below the new spot for index > 0, above it for
                    // index 0. Example: height 100, divider 2, top 500 at index 5 gives startTop
                    // 602 and delta 102.
                    if (startTop == null) {
                        int childHeight = child.getHeight()
                                + listView.getDividerHeight();
                        startTop = top + (index > 0 ? childHeight : -childHeight);
                    }
                    int delta = startTop - top;
                    if (delta != 0) {
                        // Only translationY differs, so the row slides from its old spot back to 0
                        // over MOVE_DURATION.
                        moveView(child, 0, 0, delta, 0, null);
                    }
                }
                // Cleared so stale tops can't affect the next removal.
                mItemIdTopMap.clear();
                return true;
            }
        });
    }

    /**
     * 
     * @param view
     * @param translation
     * @param duration
     */
    private void animateSwipe(final View view, float translation,
            long duration) {
        mAnimating = true;
        // Drops a listener left on the view's animator from an earlier swipe so its end callback
        // can't fire for this one.
        view.animate().setListener(null);
        // The go branch is tested first, so removal can only happen in the other branch, i.e. when
        // translation is at most the trigger offset.
        boolean isSwipToGo = translation > EVENT_TRIGGER_OFFSET;//move right
        final boolean toRemoved = Math.abs(translation) > view.getMeasuredWidth() / 2 ? true
                : false;

        // The row view when the touch target is mapped, otherwise the dragged view itself.
        View backgroundView = mTouchableViewMap.get(view) == null ? view
                : mTouchableViewMap.get(view);
        if (isSwipToGo) {
            if (!mSwipToGoEnabled) {
                // With swipe-to-go off, state is reset at once and nothing animates.
                enabledListView(view, true);
                return;
            }
            // The list stays disabled until the end callback calls enabledListView.
            setEnabled(false);
            backgroundView.setBackground(mDefaultBGMap.get(backgroundView));
            // The row slides back to 0, and only then are onSwipeTogo and the reset run.
            view.animate()
                    .setDuration(duration)
                    .translationX(0)
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.animate().setListener(null);
                            super.onAnimationEnd(animation);
                            onSwipeTogo(getItem(view));
                            enabledListView(view, true);
                        }
                    });
            

        } else {
            // With delete off, only a drag that would remove is blocked; a snap back still
            // animates.
            if (!mSwipToDeleteEnabled) {
                if (toRemoved) {
                    enabledListView(view, true);
                    return;
                }
            }
            setEnabled(false);
            backgroundView.setBackground(mDefaultBGMap.get(backgroundView));
            view.animate()
                    .setDuration(duration < 0 ? 0 : duration)
                    .translationX(translation)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // Translation is reset before removal so the recycled view isn't left
                            // off screen.
                            view.setTranslationX(0);
                            if (toRemoved) {
                                animateOtherViews(DragableListView.this, view);
                            }
                            enabledListView(view, true);
                        }
                    });
        }
    }

    protected void onSwipeTogo(NotificationListItem item) {

    }

    private void init() {
        setVerticalScrollBarEnabled(false);

        // set touch bg transparent
        setSelector(getContext().getResources().getDrawable(
                android.R.color.transparent));

        // 84dp at density 3 is 252 px.
        EVENT_TRIGGER_OFFSET = dip2px(84);
        mSwipingBg = getContext()
                .getResources()
                .getDrawable(
                        R.drawable.com_evridor_notification_noti_list_item_swip_bg);
        mSwipeSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() + 15;
        mGestureDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Taps are ignored after a swipe until the delayed reset in
                        // enabledListView has run.
                        if(mSingleTapEnabled){
                            if (mAnimating) {
                                return false;
                            }
                            if (mSwiping) {
                                return false;
                            }
                            DragableListView.this
                                    .onSingleTapUp(getItem(mCurrentTouchedView));
                            return true;
                        }else {
                            return false;
                        }
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        if (mAnimating) {
                            return;
                        }
                        if (mSwiping) {
                            return;
                        }
                        // Marks the long press so onTouch consumes the next event of this gesture.
                        mIsLongPress = true;
                        DragableListView.this.onLongPress(
                                getItem(mCurrentTouchedView),
                                mCurrentTouchedView);

                    }

                });

    }

    /**
     * The list position minus the header rows is the adapter position; a null view gives null.
     */
    private NotificationListItem getItem(View view) {
        if (view == null) {
            return null;
        }
        int position = getPositionForView(view);
        position = position - getHeaderViewsCount();
        return mAdapter.getItem(position);
    }

    /**
     * Resets swipe and animation state, re-enables the list and interception, and restores a
     * recorded background. Each call also posts its own delayed tap re-enable.
     */
    private void enabledListView(final View view, boolean isCallBack) {
        
        //add delay
        mHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                mSingleTapEnabled=true;
            }
        }, 1000);
        mSwiping = false;
        mAnimating = false;
        setEnabled(true);
        requestDisallowInterceptTouchEvent(false);
        View backgroundV = mTouchableViewMap.get(view) == null ? view
                : mTouchableViewMap.get(view);
        if (mDefaultBGMap.containsKey(backgroundV)) {
            backgroundV.setBackground(mDefaultBGMap.get(backgroundV));
        }

        if (isCallBack) {
            onDraggingEnd(backgroundV);
        }
    }

    /**
     * Down paints the pressed colour; up and cancel paint the normal colour; moves leave it
     * unchanged.
     */
    protected void activeSelector(MotionEvent event, View view) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            view.setBackgroundColor(getContext().getResources().getColor(
                    R.color.com_evridor_notification_list_item_pressed_color));
            break;
        case MotionEvent.ACTION_UP:
            view.setBackgroundColor(getContext().getResources().getColor(
                    R.color.com_evridor_notification_list_item_normal_color));
            break;
        case MotionEvent.ACTION_CANCEL:
            view.setBackgroundColor(getContext().getResources().getColor(
                    R.color.com_evridor_notification_list_item_normal_color));
            break;
        default:
            break;
        }
    }

    private void setSwipePosition(View view, float translation) {
        // With delete off, leftward positions are ignored; with go off, rightward ones are. In
        // either case the view stays where it was.
        if (!mSwipToDeleteEnabled) {
            if (translation < 0) {
                return;
            }
        }

        if (!mSwipToGoEnabled) {
            if (translation > 0) {
                return;
            }
        }

        // Past the offset the view moves at half speed. Example: offset 252, translation 352 gives
        // 252 + 50 = 302.
        if (translation > EVENT_TRIGGER_OFFSET) {
            translation = EVENT_TRIGGER_OFFSET + (translation - EVENT_TRIGGER_OFFSET) / 2;
        }

        View backgrounView = mTouchableViewMap.get(view) == null ? view
                : mTouchableViewMap.get(view);
        if (backgrounView == null) {
            return;
        }
        int position = 0;
        // If the row's list position can't be looked up, this update is dropped without moving the
        // view.
        try {
            position = getPositionForView(backgrounView);
        } catch (Exception e) {
            return;
        }

        Drawable bg = mDefaultBGMap.get(backgrounView);
        if (!mDefaultBGMap.keySet().contains(backgrounView)) {
            mDefaultBGMap.put(backgrounView, bg);
        }

        // The swipe background covers the view's drawing rect, shifted down 6dp for the first data
        // row and widened 100 px on each side.
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        if (position - getHeaderViewsCount() == 0) {
            rect.top += dip2px(6);
            rect.bottom += dip2px(6);
        }

        rect.left -=100;
        rect.right +=100;
        mSwipingBg.setBounds(rect);

        // Alpha tracks the drag distance capped at 255, so the background fades in over the first
        // 255 px. Example: -100 gives alpha 100.
        int alpha = (int) Math.abs(translation) <= 255 ? (int) Math
                .abs(translation) : 255;
        mSwipingBg.setAlpha(alpha);

        backgrounView.setBackground(mSwipingBg);

        if (translation > 0) {
            onDraggingRight(backgrounView);
        } else {
            if (translation < 0) {
                onDraggingLeft(backgrounView);
            }
        }
        view.setTranslationX(translation);
    }

    /**
     * Null until initAdapter has run.
     */
    public ArrayAdapter<NotificationListItem> getListAdapter() {
        return mAdapter;
    }

    /**
     * Must run before rows are touched; the touch and removal paths all read mAdapter.
     */
    public void initAdapter(ArrayList<NotificationListItem> dataArrayList) {
        mAdapter = new StableArrayAdapter(getContext(), dataArrayList,
                mTouchListener);
        setAdapter(mAdapter);
    }

    /**
     * Rounds to the nearest pixel: 6dp at density 1.75 is 10.5 + 0.5, which is 11.
     */
    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before initAdapter there are no rows to reset.
        if (getListAdapter() == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationX(0);
            child.setTranslationY(0);
            // Passes false, so onDraggingEnd is not called for rows reset by a configuration
            // change.
            enabledListView(child, false);
        }
        invalidate();
        requestLayout();
        getListAdapter().notifyDataSetChanged();
    }

    private void moveView(View moveView, float startX, float endX,
            float startY, float endY, Runnable endAction) {
        // Each axis gets its own ObjectAnimator only when its start and end differ. The end action
        // goes to the first animator created so that it runs once.
        moveView.animate().setDuration(MOVE_DURATION);
        if (startX != endX) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(moveView,
                    View.TRANSLATION_X, startX, endX);
            animatorX.setDuration(MOVE_DURATION);
            animatorX.start();
            setAnimatorEndAction(animatorX, endAction);
            // the end action runs only once
            endAction = null;
        }

        if (startY != endY) {
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(moveView,
                    View.TRANSLATION_Y, startY, endY);
            animatorY.setDuration(MOVE_DURATION);
            animatorY.start();
            setAnimatorEndAction(animatorY, endAction);
        }
    }

    private void setAnimatorEndAction(Animator animator,
            final Runnable endAction) {
        // A null action adds no listener.
        if (endAction != null) {
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    endAction.run();
                }
            });
        }
    }

    public void removeItem(NotificationListItem notificationItem, View view) {
        // Starts the delete slide over 500 ms. When swipe-to-delete is off, animateSwipe only
        // resets state. The row is resolved from the view, not from the item argument.
        animateSwipe(view, -view.getMeasuredWidth(), 500);
    }

    public void setEditMode(boolean isEdited) {
    }

    public void setSwipToDeleteEnabled(boolean swipToDeleteEnabled) {
        this.mSwipToDeleteEnabled = swipToDeleteEnabled;
    }

    public void setSwipToGoEnabled(boolean swipToGoEnabled) {
        this.mSwipToGoEnabled = swipToGoEnabled;
    }

    /**
     * Takes effect for rows bound afterwards, since getView reads it on each bind.
     */
    public void setTouchableViewId(int touchableViewId) {
        this.mTouchableViewId = touchableViewId;
    }

    /**
     * May be null; the notify hooks check for it.
     */
    public void setDragableListViewListener(DragableListViewListener listener) {
        this.mListener = listener;
    }
}
