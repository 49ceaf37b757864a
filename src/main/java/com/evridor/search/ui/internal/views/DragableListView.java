/*
 * Provides a ListView base whose rows can be swiped sideways: a row released more than half its
 * width to the left slides out and is removed from the internal adapter, with the rows around it
 * sliding into place, and a row released more than half its width to the right snaps back and
 * raises the go callback. ItemAdapter gives each eligible row the touch listener, which with the
 * GestureDetector chooses between tap, long press and swipe. It drags the row through dragView and
 * on release hands off to settleSwipe, which always ends in resetSwipe. The swiping, settling and
 * mSwipingView fields carry the state of the current gesture between these calls. initAdapter must
 * run before items are added or touches arrive, since every path reads the adapter field it sets.
 */
package com.evridor.search.ui.internal.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evridor.search.ui.R;
import com.evridor.search.ui.common.views.SUKListView;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.model.Card;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class DragableListView<T> extends SUKListView {

  /**
   * Drag distance in pixels beyond which a rightward drag is damped and a settle counts as a go;
   * it is static, so each instance's init overwrites the value for all instances.
   */
  private static int swipeThresholdPx;

  private Drawable swipeBackground;

  private boolean swiping = false;

  /**
   * Tops of visible rows, keyed by item id, recorded just before a removal and cleared once the
   * slide animations have been started.
   */
  private HashMap<Long, Integer> itemPositions = new HashMap<Long, Integer>();

  /**
   * Set once a long press fires and cleared on the next ACTION_DOWN; while set, the touch listener
   * consumes every event of the gesture.
   */
  private boolean longPressed;

  /**
   * True from the start of settleSwipe until resetSwipe, so that taps and new touches are ignored
   * while a row animates.
   */
  private boolean settling = false;

  /**
   * Id of the child inside each row that receives touches and is translated; -1 means the whole
   * row is used.
   */
  private int touchableViewId = -1;

  private static final int animationDuration = 150;

  private static final int swipeDuration = 500;

  private boolean swipeToDeleteEnabled = true;

  private boolean swipeToGoEnabled = true;

  /**
   * Maps a row's touchable child to the row itself, so the background is swapped on the row while
   * only the child moves. The keys are weak.
   */
  private Map<View, View> viewParents = new WeakHashMap<View, View>();

  /**
   * Each swiped row's background from before the swipe background replaced it, restored on settle
   * and reset; only the first background seen is kept.
   */
  private Map<View, Drawable> viewBackgrounds = new WeakHashMap<View, Drawable>();

  private static final int swipeThresholdDp = 84;

  private int touchSlop, longPressTimeout;

  private View touchedView;

  private Handler mHandler = new Handler();

  /**
   * Normal and touched background colours per item view type; when this map exists it takes
   * precedence over selectorDrawables.
   */
  private Map<Integer, Pair<Integer, Integer>> selectorColors;

  private Map<Integer, Pair<Drawable, Drawable>> selectorDrawables;

  private float downX;

  private ItemAdapter adapter;

  protected boolean mSingleTapEnabled = true;

  protected View mSwipingView;

  public void setEditMode(boolean isEditMode) {

  }

  @SuppressWarnings({ "ClickableViewAccessibility", "UnusedDeclaration" })
  public DragableListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public DragableListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();

  }

  public DragableListView(Context context) {
    super(context);
    init();

  }

  /**
   * Hides the scrollbar, makes the list's own selector transparent so only the per-row selector
   * backgrounds show, and loads the swipe threshold, swipe background and system touch timings.
   */
  private void init() {
    setVerticalScrollBarEnabled(false);
    setSelector(getContext().getResources().getDrawable(R.drawable.ltk_suk_transparent));
    swipeThresholdPx = WindowUtils.dip2px(getContext(), swipeThresholdDp);
    swipeBackground = getContext().getResources()
            .getDrawable(R.drawable.ltk_suk_list_item_swip_bg);
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    longPressTimeout = ViewConfiguration.getLongPressTimeout();
  }

  /**
   * Runs endAction when the animator finishes; a null action adds no listener.
   */
  private void addEndListener(Animator animator, final Runnable endAction) {
    if (endAction != null) {
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          endAction.run();
        }
      });
    }
  }

  /**
   * Moves the touched view dx pixels sideways while fading in the swipe background on its row.
   * Directions that are disabled are ignored entirely. Rightward drags past the threshold move at
   * half speed: with a threshold of 200 px, dx = 300 becomes 200 + 100 / 2 = 250.
   */
  private void dragView(View dragView, float dx) {
    if (!swipeToDeleteEnabled && dx < 0) {
      return;
    }

    if (!swipeToGoEnabled && dx > 0) {
      return;
    }

    if (dx > swipeThresholdPx) {
      dx = swipeThresholdPx + (dx - swipeThresholdPx) / 2;
    }

    View swipedView = viewParents.get(dragView) == null ? dragView : viewParents.get(dragView);

    if (swipedView == null) {
      return;
    }
    Drawable bg = swipedView.getBackground();
    if (!viewBackgrounds.containsKey(swipedView)) {
      viewBackgrounds.put(swipedView, bg);
    }
    Rect drawableBound = new Rect();

    // The background is stretched 100 px past both edges so it still covers the row's edges while
    // the content is translated.
    dragView.getDrawingRect(drawableBound);
    drawableBound.left -= 100;
    drawableBound.right += 100;
    swipeBackground.setBounds(drawableBound);

    // Opacity grows with distance, so dx = 300 gives alpha 100, and the alpha stays at 255 from
    // 765 px on.
    int alpha = (int) (Math.abs(dx) / 3);
    alpha = alpha > 255 ? 255 : alpha;
    swipeBackground.setAlpha(alpha);
    swipedView.setBackgroundDrawable(swipeBackground);
    if (dx > 0) {
      onDraggingRight(swipedView);
    } else if (dx < 0) {
      onDraggingLeft(swipedView);
    }

    dragView.setTranslationX(dx);
  }

  /**
   * Animates the view's X and Y translations independently. endAction is attached to the X
   * animation when X changes, otherwise to the Y animation, so it runs at most once.
   */
  private void animateTranslation(View view, float fromX, float toX, float fromY, float toY,
          final Runnable endAction) {
    view.animate().setDuration(animationDuration);

    if (fromX != toX) {
      ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX);
      animator.setDuration(animationDuration);
      animator.start();
      addEndListener(animator, endAction);
    }

    if (fromY != toY) {
      ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY);
      animator.setDuration(animationDuration);
      animator.start();
      addEndListener(animator, fromX == toX ? endAction : null);
    }
  }

  /**
   * Finishes a swipe once the finger is lifted; dx is the target offset (0, plus or minus the
   * width). A target past the threshold to the right is a go: the row animates back to 0, then
   * onSwipeTogo gets the item. Otherwise the row animates to dx, and if that is beyond half the
   * measured width the item is removed. The list is disabled until resetSwipe re-enables it from
   * the animation's end listener. Negative durations are clamped to 0.
   */
  private void settleSwipe(final View view, float dx, long duration) {
    settling = true;
    AnimatorListenerAdapter listenerAdapter;
    ViewPropertyAnimator animator;

    // Drops any listener left from an earlier settle so its end action cannot fire for this
    // animation.
    view.animate().setListener(null);
    final boolean goMode = dx > swipeThresholdPx;
    final boolean deleteMode = Math.abs(dx) > view.getMeasuredWidth() / 2;

    final View swipedView = viewParents.get(view) == null ? view : viewParents.get(view);

    if (goMode) {
      if (!swipeToGoEnabled) {
        resetSwipe(view, true);
        return;
      }
      setEnabled(false);

      swipedView.setBackgroundDrawable(viewBackgrounds.get(swipedView));
      animator = view.animate().setDuration(duration < 0 ? 0 : duration).translationX(0);
      listenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          view.animate().setListener(null);
          super.onAnimationEnd(animation);
          onSwipeTogo(getItemAt(view));
          resetSwipe(view, true);
        }
      };
    } else {
      // A delete swipe while delete is disabled is cancelled at once without animation.
      if (!swipeToDeleteEnabled && deleteMode) {
        resetSwipe(view, true);
        return;
      }

      setEnabled(false);
      if (viewBackgrounds.containsKey(swipedView)) {
        swipedView.setBackgroundDrawable(viewBackgrounds.get(swipedView));
      }
      animator = view.animate().setDuration(duration < 0 ? 0 : duration).translationX(dx);

      listenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          // The offset is cleared before removal so a recycled view does not come back shifted.
          view.setTranslationX(0);
          if (deleteMode) {
            removeWithAnimation(DragableListView.this, view);
          }
          resetSwipe(view, true);
        }
      };
    }

    animator.setListener(listenerAdapter);
  }

  /**
   * Clears the swipe state, re-enables the list and lets parents intercept touches again, then
   * restores the row's saved background. Taps stay blocked for another second through a delayed
   * post, so lifting the finger after a swipe is not taken as a tap. raiseCallback controls
   * whether onDraggingEnd is called.
   */
  private void resetSwipe(final View view, boolean raiseCallback) {
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mSingleTapEnabled = true;
      }
    }, 1000);

    swiping = false;
    settling = false;
    setEnabled(true);
    requestDisallowInterceptTouchEvent(false);

    View swipedView = viewParents.get(view) == null ? view : viewParents.get(view);

    if (viewBackgrounds.containsKey(swipedView)) {
      swipedView.setBackgroundDrawable(viewBackgrounds.get(swipedView));
    }
    if (raiseCallback) {
      onDraggingEnd(swipedView);
    }
  }

  /**
   * Removes the item shown by viewToDelete and animates the remaining rows from their old to their
   * new positions. Tops are captured before the adapter changes, and the pre-draw listener
   * compares them with the laid-out tops on the next frame.
   */
  private void removeWithAnimation(final ListView list, final View viewToDelete) {
    int first = list.getFirstVisiblePosition();
    for (int i = 0; i < list.getChildCount(); i++) {
      View child = list.getChildAt(i);
      int position = first + i;
      if (position >= adapter.getCount()) {
        break;
      }
      long itemId = adapter.getItemId(position);
      if (child != viewToDelete) {
        itemPositions.put(itemId, child.getTop());
      }
    }

    final T item = getItemAt(viewToDelete);
    // delete the item
    adapter.remove(getItemAt(viewToDelete));
    // The position passed excludes header views.
    onItemRemoved(item, getPositionForView(viewToDelete) - getHeaderViewsCount());

    final ViewTreeObserver observer = list.getViewTreeObserver();
    observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // Removed first so the animation is set up only for the first frame after the change.
        observer.removeOnPreDrawListener(this);
        int first = list.getFirstVisiblePosition();
        for (int i = 0; i < list.getChildCount(); i++) {
          View child = list.getChildAt(i);
          int position = first + i;
          if (position >= adapter.getCount()) {
            break;
          }
          long itemId = adapter.getItemId(position);
          Integer startTop = itemPositions.get(itemId);
          int top = child.getTop();
          // A row that was not visible before slides in from one row below, or above for the first
          // child. For example, top 400, height 100 and divider 2 give a start of 502 and a delta
          // of 102.
          if (startTop == null) {
            int childHeight = child.getHeight() + list.getDividerHeight();
            startTop = i > 0 ? top + childHeight : top - childHeight;
          }
          int delta = startTop - top;
          if (delta != 0) {

            animateTranslation(child, 0, 0, delta, 0, null);

          }
        }
        itemPositions.clear();
        return true;
      }
    });
  }

  /**
   * Maps a row view to its adapter item, subtracting header views from the list position; a null
   * view yields null.
   */
  private T getItemAt(View view) {
    if (view == null) {
      return null;
    }
    int position = getPositionForView(view) - getHeaderViewsCount();
    return adapter.getItem(position);
  }

  /**
   * Applies the normal or touched background registered for the row's view type. Drawables are
   * consulted only when no colour map has ever been set up. Types without an entry are left
   * unchanged.
   */
  private void setSelectorBackground(View touchedView, boolean touchDown) {
    int touchedViewType = getListAdapter().getItemViewType(getPositionForView(touchedView));
    Pair<Integer, Integer> pair = null;
    Pair<Drawable, Drawable> drPair = null;

    if (selectorColors != null) {
      pair = selectorColors.get(touchedViewType);
    } else if (selectorDrawables != null) {
      drPair = selectorDrawables.get(touchedViewType);
    }

    if (pair != null) {
      touchedView.setBackgroundColor(touchDown ? pair.second : pair.first);
    } else if (drPair != null) {
      touchedView.setBackgroundDrawable(touchDown ? drPair.second : drPair.first);
    }
  }

  /**
   * Only Card items marked unmappable refuse a swipe; every other item can be swiped.
   */
  private boolean isSwipeable(View view) {
    T item = getItemAt(view);
    if (item instanceof Card) {
      return !((Card) item).isUnMappable();
    }
    return true;
  }

  /**
   * ACTION_DOWN shows the touched background and ACTION_UP or ACTION_CANCEL restores the normal
   * one; other actions leave the row as it is.
   */
  protected void activeSelector(MotionEvent event, View view) {

    boolean touchDown;
    switch (event.getAction()) {
      case MotionEvent.ACTION_CANCEL:
        touchDown = false;
        break;
      case MotionEvent.ACTION_UP:
        touchDown = false;
        break;
      case MotionEvent.ACTION_DOWN:
        touchDown = true;
        break;
      default:
        return;
    }

    setSelectorBackground(view, touchDown);

  }

  public void setSelectorColor(int normalColor, int touchColor) {
    addSelectorColor(normalColor, touchColor, 0);
  }

  /**
   * Both arguments are colour resource ids, resolved here to colour values before being stored for
   * viewType.
   */
  public void addSelectorColor(int normalColor, int touchColor, int viewType) {
    normalColor = getContext().getResources().getColor(normalColor);
    touchColor = getContext().getResources().getColor(touchColor);
    Pair<Integer, Integer> pair = new Pair<Integer, Integer>(normalColor, touchColor);
    if (selectorColors == null) {
      selectorColors = new HashMap<Integer, Pair<Integer, Integer>>();
    }

    selectorColors.put(viewType, pair);
  }

  /**
   * Both arguments are drawable resource ids, registered for view type 0.
   */
  public void setSelectorDrawable(int normalColor, int touchColor) {
    Drawable normalDr = getContext().getResources().getDrawable(normalColor);
    Drawable touchDr = getContext().getResources().getDrawable(touchColor);
    Pair<Drawable, Drawable> pair = new Pair<Drawable, Drawable>(normalDr, touchDr);
    if (selectorDrawables == null) {
      selectorDrawables = new HashMap<Integer, Pair<Drawable, Drawable>>();
    }

    selectorDrawables.put(0, pair);
  }

  public void setSelectorDrawable(Drawable normalDr, Drawable touchDr) {
    addSelectorDrawable(normalDr, touchDr, 0);
  }

  public void addSelectorDrawable(int normalDr, int touchDr, int viewType) {
    addSelectorDrawable(getContext().getResources().getDrawable(normalDr),
            getContext().getResources().getDrawable(touchDr), viewType);
  }

  public void addSelectorDrawable(Drawable normalDr, Drawable touchDr, int viewType) {
    Pair<Drawable, Drawable> pair = new Pair<Drawable, Drawable>(normalDr, touchDr);
    if (selectorDrawables == null) {
      selectorDrawables = new HashMap<Integer, Pair<Drawable, Drawable>>();
    }

    selectorDrawables.put(viewType, pair);
  }

  /**
   * Bridges detector callbacks to the subclass hooks for whichever row was touched last. Taps are
   * refused while taps are blocked, a settle is running or a swipe is active.
   */
  private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      if (!mSingleTapEnabled || settling || swiping) {
        return false;
      }

      DragableListView.this.onSingleTapUp(getItemAt(touchedView));
      return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
      if (swiping) {
        return;
      }
      // Marks the gesture as consumed so later events in it do not start a swipe.
      longPressed = true;
      DragableListView.this.onLongPress(getItemAt(touchedView), touchedView);
    }
  };

  private GestureDetector gestureDetector = new GestureDetector(gestureListener);

  public ArrayAdapter<T> getListAdapter() {
    return adapter;
  }

  protected void onSingleTapUp(T e) {

  }

  protected void onLongPress(T e) {

  }

  protected void onLongPress(T e, View view) {
    onLongPress(e);
  }

  protected void onSwipeTogo(T e) {

  }

  protected void onItemRemoved(T e, int position) {

  }

  protected void onDraggingRight(View view) {
  }

  protected void onDraggingLeft(View view) {
  }

  protected void onDraggingEnd(View view) {
  }

  protected void onDown(View touchedview) {
  }

  public int onGetViewTypeCount() {
    return 1;
  }

  public int onGetItemViewType(int position) {
    return 0;
  }

  protected abstract View onGetItemView(int position, T item, View convertView, ViewGroup parent);

  /**
   * The resource id -1 is never inflated, because getView is overridden to build views through
   * onGetItemView.
   */
  public void initAdapter() {   
    adapter = new ItemAdapter(getContext(), -1, new ArrayList<T>(), touchListener);
    setAdapter(adapter);
  }

  private long downTime = 0;

  /**
   * Installed on each eligible row or its touchable child, and consumes every event it receives.
   */
  private View.OnTouchListener touchListener = new View.OnTouchListener() {

    @Override
    public boolean onTouch(final View view, MotionEvent motionEvent) {

      if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
        downTime = System.currentTimeMillis();
        downX = motionEvent.getX();
        swiping = false;
        longPressed = false;
      }

      // touchedView must be updated before the detector runs, because its callbacks read it.
      activeSelector(motionEvent, view);

      touchedView = view;

      // When the detector consumes the event or a long press has fired in this gesture, the event
      // is taken. The flag is cleared on the next down.
      if (gestureDetector.onTouchEvent(motionEvent) || longPressed) {
        return true;
      }

      // Multi-touch gestures are swallowed rather than swiped.
      if (motionEvent.getPointerCount() > 1) {
        return true;
      }

      if (settling) {
        return true;
      }

      // Only one row swipes at a time; touches on other rows are ignored until reset.
      if (swiping && view != mSwipingView) {
        return true;
      }

      switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          break;
        case MotionEvent.ACTION_UP:
          if (swiping) {
            // Event X is relative to the translated view, so adding the translation gives the
            // finger's real displacement: downX 50, translation 30 and event X 40 give dx = 20.
            float dx = motionEvent.getX() + view.getTranslationX() - downX;
            float dxAbs = Math.abs(dx);
            float fractionCovered;
            float endX;
            if (dxAbs > view.getWidth() / 2) {
              // Greater than half of the width - animate it out
              fractionCovered = dxAbs / view.getWidth();
              endX = dx < 0 ? -view.getWidth() : view.getWidth();
            } else {
              // Not far enough - animate it back
              fractionCovered = 1 - (dxAbs / view.getWidth());
              endX = 0;
            }
            // A row that has already travelled far needs less time. With width 1000 and dx = -600
            // the row slides out in 0.4 x 500 = 200 ms, and with dx = 200 it returns in 0.2 x 500
            // = 100 ms.
            long duration = (int) ((1 - fractionCovered) * swipeDuration);

            settleSwipe(view, endX, duration);
          } else {
            // A release before the long-press timeout counts as a tap, raised directly here in
            // addition to the detector's own handling.
            if (System.currentTimeMillis() - downTime < longPressTimeout) {
              mSingleTapEnabled = true;
              gestureListener.onSingleTapUp(motionEvent);
            }
          }
          break;
        case MotionEvent.ACTION_MOVE: {
          if (!swiping) {
            // A long press is raised here once the timeout passes with no swipe started, even
            // while the finger is moving.
            if (System.currentTimeMillis() - downTime >= longPressTimeout) {
              gestureListener.onLongPress(motionEvent);
              return true;
            }
          }
          float dx = motionEvent.getX() + view.getTranslationX() - downX;
          float dxAbs = Math.abs(dx);

          // A swipe starts once movement exceeds the touch slop. Parents are then told not to
          // intercept, so a vertical scroll cannot take over the gesture.
          if (!swiping && dxAbs > touchSlop && isSwipeable(view)) {
            swiping = true;
            mSingleTapEnabled = false;
            mSwipingView = view;
            requestDisallowInterceptTouchEvent(true);
          }

          if (swiping && view == mSwipingView) {
            dragView(view, dx);
          }
          break;
        }
        case MotionEvent.ACTION_CANCEL:
          // Dragging to 0 zeroes the translation and the background's alpha before resetSwipe
          // restores the original background.
          dragView(view, 0);
          resetSwipe(view, true);
          break;
      }
      return true;
    }
  };

  public void setSwipToDeleteEnabled(boolean deleteEnabled) {
    swipeToDeleteEnabled = deleteEnabled;
  }

  public void setSwipToGoEnabled(boolean goEnabled) {
    swipeToGoEnabled = goEnabled;
  }

  @Override
  protected void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    for (int idx = 0; idx < getChildCount(); idx++) {
      View child = getChildAt(idx);
      child.setTranslationX(0);
      child.setTranslationY(0);
      resetSwipe(child, false);
    }
    invalidate();
    requestLayout();
    getListAdapter().notifyDataSetChanged();
  }

  /**
   * Deletes through the same animation as a full left swipe; the item argument is not used, since
   * the item is found from the view.
   */
  public void removeItem(T item, View view) {
    settleSwipe(view, -view.getMeasuredWidth(), swipeDuration);
  }

  public void setTouchableViewId(int touchableViewId) {
    this.touchableViewId = touchableViewId;
  }

  private class ItemAdapter extends ArrayAdapter<T> {

    View.OnTouchListener touchListener;

    public ItemAdapter(Context context, int resource, List<T> dataList,
            View.OnTouchListener touchListener) {
      super(context, resource, dataList);
      this.touchListener = touchListener;
    }

    @SuppressWarnings("unused")
    public void add(T item) {
      super.add(item);
    }

    @SuppressWarnings("unused")
    public void addAll(T... items) {
      super.addAll(items);
    }

    @SuppressWarnings("unused")
    public void addAll(final Collection<? extends T> collection) {
      super.addAll(collection);
    }

    @Override
    public int getCount() {
      return super.getCount();
    }

    @Override
    public long getItemId(int position) {
      // Ids follow the item's identity, or -1 when out of range.
      return position >= 0 && position < getCount() ? System.identityHashCode(getItem(position)) : -1;
    }

    @Override
    public int getItemViewType(int position) {
      return onGetItemViewType(position);
    }

    @Override
    public boolean hasStableIds() {
      return true;
    }

    /**
     * Only Card items whose place has a location get the touch listener, on the touchable child
     * when one is set. Every other row gets no listener, so it neither swipes nor raises the tap
     * and long-press callbacks. When touchableViewId is set, every row view must contain that
     * child.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = onGetItemView(position, getItem(position), convertView, parent);

      Card card = getItem(position) instanceof Card ? (Card) getItem(position) : null;
      boolean hasLocation = card != null && card.getPlace() != null && card.getPlace().getLocation() != null;

      if (touchableViewId != -1) {
        View touchableView = view.findViewById(touchableViewId);
        touchableView.setOnTouchListener(hasLocation ? touchListener : null);
        if (hasLocation) {
          viewParents.put(touchableView, view);
        }
      } else {
        view.setOnTouchListener(hasLocation ? touchListener : null);
      }

      // Recycled views may still carry offsets from an earlier swipe or slide, so both
      // translations are reset on each bind.
      if (touchableViewId != -1) {
        view.findViewById(touchableViewId).setTranslationX(0);
        view.findViewById(touchableViewId).setTranslationY(0);
      } else {
        view.setTranslationX(0);
        view.setTranslationY(0);
      }

      return view;
    }

    @Override
    public int getViewTypeCount() {
      return onGetViewTypeCount();
    }

  }
}
