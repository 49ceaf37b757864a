package com.evridor.search.ui.widget.explore2;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evridor.common.FeatureManager;
import com.evridor.common.FeatureStatusListener;
import com.evridor.common.LTKContext;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SUKDebugUtils;
import com.evridor.search.ui.common.views.SUKScrollView;
import com.evridor.search.ui.internal.utils.ImageUtils;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.model.DataSourceManager;
import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.widget.mainpanel.MainPanelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ExploreView extends FrameLayout implements ExploreWidget {

    public interface OnQuickSearchClickListener {
        void onQuickSearchClick(QuickSearch quickSearch);
    }

    /**
     * The add button is shown while the grid holds at most this many children.
     */
    private static int MAX_SHORTCUTS = 100;

    private View addButton;

    /**
     * The number of pixels the scroll view is scrolled by when the dragged shortcut is near its
     * top or bottom bounds.
     */
    private static final int DRAG_SCROLL_STEP = 20;

    /**
     * The delay in milliseconds before the dragged shortcut is moved to the position of the
     * shortcut it is hovering over.
     */
    private static final int DRAG_SCROLL_DELAY_MS = 300;

    private LTKContext ltkContext;

    private ExploreControl control;

    private GridLayout interestContainer;

    /**
     * The shortcut batch posted by addShortcutViews() that has not run yet, if any.
     */
    private Runnable pendingShortcutBatch;

    private Context mContext;

    /**
     * Notified whenever the edit mode changes.
     */
    private MainPanelView.OnEditModeChandeListener editModeListener;

    private OnQuickSearchClickListener quickSearchClickListener;

    /**
     * Rebuilds the grid on a feature update; registered with the shared FeatureManager while this
     * view is in a window.
     */
    private FeatureStatusListener localDealsFeatureStatusListener;

    /**
     * For auto-scrolling this view inside of the scroll view when being dragged.
     */
    private SUKScrollView scrollView;

    /**
     * To know if it is in edit mode.
     */
    private boolean editMode = false;

    /**
     * Reference to the quick searchs that are saved if the user has removed or dragged any of them.
     * Whenever original quick searchs updated, the list needs to be updated also at the same time.
     */
    private List<QuickSearch> quickSearchs;

    /**
     * Keeping the reference to the "remove" header view.
     */
    private LinearLayout removeHeader;

    /**
     * Keeping the reference to the current dragged view.
     */
    private View draggedView;

    /**
     * The number of columns to display in landscape mode.
     */
    private int landscapeColumnCount = 5;

    /**
     * The number of columns to display in portrait mode.
     */
    private int portraitColumnCount = 3;

    /**
     * The left/right margin to apply around the GridLayout containing the explore's shortcuts when
     * in landscape mode.
     */
    private int landscapeMargin = 0;

    private DataSourceManager.OnNewQuickSearchRemovedListener newQuickSearchRemovedListener = new DataSourceManager.OnNewQuickSearchRemovedListener() {

        @Override
        public void onNewQuickSearchRemoved(QuickSearch quickSearch) {
            // Only the first matching shortcut has its "new" badge hidden. The scan also stops at
            // the first child whose tag is not a QuickSearch.
            if (quickSearch == null || interestContainer == null) {
                return;
            }
            if (interestContainer.getChildCount() <= 0) {
                return;
            }
            for (int i = 0; i < interestContainer.getChildCount(); i++) {
                View view = interestContainer.getChildAt(i);
                if (!(view.getTag() instanceof QuickSearch)) {
                    return;
                }
                QuickSearch oldQuickSearch = (QuickSearch) view.getTag();
                if (oldQuickSearch.getCategoryCodeString().equals(quickSearch.getCategoryCodeString())) {
                    view.findViewById(R.id.ltk_suk_txt_new).setVisibility(View.GONE);
                    return;
                }

            }
        }
    };

    private DataSourceManager.OnQuickSearchChangedListener quickSearchChangedListener = new DataSourceManager.OnQuickSearchChangedListenerAdapter() {

        private void addQuickSearchViews(QuickSearch[] quickSearchs) {
            // Reloads the list first so that findQuickSearch() can match the views appended below.
            ExploreView.this.quickSearchs = control.getQuickSearchList();

            for (QuickSearch quickSearch : quickSearchs) {
                View view = createShortcutView(quickSearch);

                interestContainer.addView(view, interestContainer.getChildCount());

                // Sized after addView(), because only then does the view carry
                // GridLayout.LayoutParams.
                sizeShortcutView(view);
            }
        }

        @Override
        public void onUserQuickSearchsAdded(QuickSearch[] quickSearchs) {
            // A toast is shown only when exactly one quick search was added.
            if ((quickSearchs != null) && (quickSearchs.length == 1)) {
                Toast.makeText(mContext, quickSearchs[0].getName()
                        + mContext.getResources().getString(R.string.ltk_suk_shortcut_add), Toast.LENGTH_SHORT)
                        .show();
            }

            addQuickSearchViews(quickSearchs);

            // After one second, scrolls to y = 10000, a target past the end of the content, where
            // the new shortcuts were appended.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (interestContainer != null && scrollView != null) {
                        scrollView.smoothScrollTo(0, 10000);
                    }
                }

            }, 1000);
        }

        @Override
        public void onUserQuickSearchsExist(QuickSearch[] quickSearchs) {
            if ((quickSearchs != null) && (quickSearchs.length == 1)) {
                Toast.makeText(
                        mContext,
                        quickSearchs[0]
                                .getName() + mContext.getResources().getString(R.string.ltk_suk_shortcut_exist),
                        Toast.LENGTH_SHORT).show();
            }
        }

    };

    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (editMode == false) {
                return false;
            }
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
            }
            return false;
        }
    };

    /**
     * Highlights the remove header while a shortcut is dragged over it and removes the shortcut
     * when it is dropped there.
     */
    private class RemoveHeaderDragListener implements OnDragListener {

        int normalColor = mContext.getResources().getColor(R.color.ltk_suk_mainpanel_remove_header_bg);

        int dragEnterColor = mContext.getResources()
                .getColor(R.color.ltk_suk_mainpanel_remove_header_bg_drag_enter);

        View contentView = removeHeader.findViewById(R.id.ltk_suk_remove_header_content);

        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Returning true here registers the header for the rest of the drag's events.
                    return true;
                case DragEvent.ACTION_DRAG_LOCATION:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    contentView.setBackgroundColor(dragEnterColor);
                    return true;
                case DragEvent.ACTION_DRAG_EXITED:
                    contentView.setBackgroundColor(normalColor);
                    return true;
                case DragEvent.ACTION_DROP: {
                    // The local state is the shortcut view that was passed to startDrag() on long
                    // click.
                    View view = (View) event.getLocalState();
                    removeInterest(view);
                    break;
                }
                case DragEvent.ACTION_DRAG_ENDED:
                    contentView.setBackgroundColor(normalColor);
                    return true;
                default:
                    return false;
            }

            return true;
        }
    }

    /**
     * Listens to drags over shortcuts. Scrolls list if near the top or bottom of the outer scroll
     * view.
     */
    private final View.OnDragListener dragListener = new View.OnDragListener() {

        // A cancelled Timer cannot schedule again, so DRAG_ENTERED replaces it before scheduling a
        // move.
        private Timer dragTimer = new Timer();

        /**
         * Holds the current visible rectangle of the view being dragged. Global coordinate system
         * will be used to match the dimensions/coordinates of the scroll view.
         */
        private final Rect viewRect = new Rect();

        /**
         * Holds the current visible rectangle of the scroll view used for dragging shortcuts.
         * Global coordinate system will be used to match the dimensions/coordinates of the view
         * being dragged.
         */
        private final Rect scrollRect = new Rect();

        /**
         * Whether the pending move of the dragged shortcut has been cancelled.
         */
        private boolean removalCancelled = false;

        /**
         * Performs a smooth scroll "up" or "down" (depending on the vertical swipe direction) whenever
         * the current drag shadow is near the top or bottom of the scroll view's viewing bounds.
         * 
         * @param v the view being dragged.
         */
        private void autoScroll(View v) {
            // Ensure that v is visible. If not, escape early.
            if (!v.getGlobalVisibleRect(viewRect)) {
                return;
            }

            // Get scroll view visible area. This is the area within which drag events
            // will be detected and scrolling will occur.
            scrollView.getGlobalVisibleRect(scrollRect);

            // Determine if bounds of drag shadow are near enough to top of the explore tab
            // for scrolling to begin.
            if (viewRect.top <= scrollRect.top + viewRect.height() / 2) {
                scrollView.smoothScrollBy(0, -DRAG_SCROLL_STEP);
            } else
            // Determine if bounds of drag shadow are near enough to bottom of the explore tab
            // for scrolling to begin.
            if (viewRect.bottom > WindowUtils.getScreenHeight(getContext()) - viewRect.height() / 2) {
                scrollView.smoothScrollBy(0, DRAG_SCROLL_STEP);
            }
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {
            final Rect localRect = new Rect();

            // When the explore view is not visible on screen, this returns false. A false return
            // to DRAG_STARTED stops this view from receiving the rest of the drag.
            if (!ExploreView.this.getGlobalVisibleRect(localRect)) {
                return false;
            }

            autoScroll(v);

            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Posted to the UI queue so the header and alpha change after the current drag
                    // dispatch.
                    draggedView.post(new Runnable() {

                        @Override
                        public void run() {
                            removeHeader.setVisibility(View.VISIBLE);
                            draggedView.setAlpha(0f);
                        }

                    });
                    // falls through
                case DragEvent.ACTION_DRAG_EXITED:
                    // Any pending move is voided. The flag is checked on the UI thread, so a task
                    // that already fired but has not run yet is also dropped.
                    dragTimer.cancel();
                    removalCancelled = true;
                    break;
                case DragEvent.ACTION_DROP:
                    dragTimer.cancel();
                    removalCancelled = true;
                    draggedView.setAlpha(1f);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // Restores both the view alpha and child 0's alpha, which was set to 0 on long
                    // click, and then leaves edit mode. Posted to the explore view, since a view
                    // that the remove header took is detached and would never run it.
                    ExploreView.this.post(new Runnable() {

                        @Override
                        public void run() {
                            removeHeader.setVisibility(View.GONE);
                            dragTimer.cancel();
                            removalCancelled = true;
                            draggedView.setAlpha(1f);
                            ((ViewGroup) draggedView).getChildAt(0).setAlpha(1.0f);
                            setEditMode(false);
                        }

                    });
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    if (v == draggedView) {
                        // Hovering over the dragged view's own slot schedules no move.
                        return editMode ? true : false;
                    }

                    // The index is captured now. A view outside the grid maps to the child count,
                    // which means the end.
                    final int index = indexOfShortcut(v);
                    dragTimer.cancel();
                    removalCancelled = true;
                    dragTimer = new Timer();
                    TimerTask removeTask = new TimerTask() {

                        @Override
                        public void run() {
                            // TimerTask runs on the timer thread, so the move is posted to the UI
                            // thread.
                            draggedView.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (removalCancelled) {
                                        return;
                                    }

                                    // Removing and re-adding puts the dragged shortcut at the
                                    // hovered slot. The new order is then saved.
                                    interestContainer.removeView(draggedView);
                                    interestContainer.addView(draggedView, index);
                                    persistInterests();
                                }

                            });
                        }

                    };
                    removalCancelled = false;
                    dragTimer.schedule(removeTask, DRAG_SCROLL_DELAY_MS);
                    break;
                default:
                    break;
            }
            // Only edit mode keeps this view receiving drag events.
            return editMode ? true : false;
        }
    };

    public ExploreView(Context context) {
        super(context);
        mContext = context;
    }

    public ExploreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ExploreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Inflates the layout and registers the listeners. Called from initialize().
     */
    private void initViews() {
        // Inflated with no parent, so the layout params come from addView().
        ViewGroup child = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.ltk_suk_explore_view2, null);
        scrollView = (SUKScrollView) child.findViewById(R.id.ltk_suk_explore_scroller);
        interestContainer = (GridLayout) child.findViewById(R.id.ltk_suk_interest_container);

        child.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (editMode) {
                        setEditMode(false);
                        return true;
                    }
                }
                return false;
            }
        });

        DataSourceManager.Interests.addOnQuickSearchChangedListener(quickSearchChangedListener);

        removeHeader = (LinearLayout) child.findViewById(R.id.ltk_suk_mainpanel_remove_header);
        removeHeader.setOnDragListener(new RemoveHeaderDragListener());

        // Rebuilds the grid only when the orientation differs from the orientation seen at the
        // previous layout pass.
        interestContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            int lastOrientation = mContext.getResources().getConfiguration().orientation;

            @Override
            public void onGlobalLayout() {
                final int orientation = mContext.getResources().getConfiguration().orientation;
                if (lastOrientation != orientation) {
                    refresh();
                }
                lastOrientation = orientation;
            }
        });

        addView(child);

        // Requires initialize() to have created control and set ltkContext first.
        quickSearchs = control.getQuickSearchList();

        refresh();
        
        localDealsFeatureStatusListener = new FeatureStatusListener() {
            @Override
            public void onFeaturesUpdated(List<FeatureManager.FeatureCode> featureCodes) {
                // Any feature update rebuilds the whole grid.
                refresh();
            }
        };
        FeatureManager.getFeatureManager(ltkContext).addFeatureStatusListener(localDealsFeatureStatusListener);

        DataSourceManager.Interests.addOnNewQuickSearchRemovedListener(newQuickSearchRemovedListener);

    }

    private void populateShortcuts() {
        // A null list leaves the grid empty.
        interestContainer.removeAllViews();

        if (quickSearchs == null) {
            return;
        }
 
        final List<View> shortcutViews = new ArrayList<View>();

        for (int i = 0, size = quickSearchs.size(); i < size; i++) {
            QuickSearch quickSearch = quickSearchs.get(i);
            if (quickSearchs.indexOf(quickSearch) == i) {
                View view = createShortcutView(quickSearch);
                shortcutViews.add(view);
            }
        }
   
        // Views are added in one posted batch, so the loop above skips a shortcut already earlier
        // in the list rather than one in the still empty container.
        addShortcutViews(shortcutViews);
    }

    /**
     * Shows the irremovable marker on non-deletable shortcuts while in edit mode.
     */
    private void updateRemoveButtons() {
        for (int i = 0, count = interestContainer.getChildCount(); i < count; i++) {
            final View child = interestContainer.getChildAt(i);

            ImageView irremovableBtn = (ImageView) child.findViewById(R.id.ltk_suk_interest_irremovable_btn);
            // INVISIBLE keeps the marker's layout space, so shortcuts do not shift when edit mode
            // toggles.
            irremovableBtn.setVisibility(editMode && isNonDeletable(child) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Stores the current order of the shortcuts.
     */
    private void persistInterests() {
        // The child order of the grid becomes the saved order. Children whose tag is not found in
        // quickSearchs are left out.
        ArrayList<QuickSearch> orderedSearches = new ArrayList<QuickSearch>();
        for (int i = 0, count = interestContainer.getChildCount(); i < count; i++) {
            final View item = interestContainer.getChildAt(i);
            final QuickSearch quickSearch = findQuickSearch(item);
            if (quickSearch != null) {
                orderedSearches.add(quickSearch);
            }
        }
        // The add button becomes visible while there are 100 children or fewer.
        if (interestContainer.getChildCount() < MAX_SHORTCUTS + 1) {
            if (addButton != null) {
                addButton.setVisibility(View.VISIBLE);
            }
        }
        // Replaced before saving so that later findQuickSearch() lookups use the new order.
        quickSearchs = orderedSearches;
        control.saveQuickSearchs(orderedSearches);
    }

    private int getLeftMargin(Configuration config) {
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 0;
        } else {
            return landscapeMargin;
        }
    }

    /**
     * Ensures that all of the provided shortcut views are added to the interest container at the
     * same time so that they all re-layout before being drawn. This prevents a flash where shortcut
     * views may appear to slide into a particular position in the container, briefly seen in
     * certain orientation changes.
     */
    private void addShortcutViews(final List<View> shortcutViews) {
        // Post the request to add all the children into the same job so that they do not
        // start drawing until all views are re-sized, avoiding a quick "slide" animation for each
        // view when mode is changed.
        interestContainer.removeCallbacks(pendingShortcutBatch);
        pendingShortcutBatch = new Runnable() {
            @Override
            public void run() {
                for (View view : shortcutViews) {
                    // Fresh GridLayout params are needed here because sizeShortcutView() casts to
                    // that type, and a view inflated with no parent has none.
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.setGravity(Gravity.CENTER);
                    view.setLayoutParams(params);
                    sizeShortcutView(view);
    
                    interestContainer.addView(view);
                }
    
                invalidate();
                requestLayout();
            }

        };
        interestContainer.post(pendingShortcutBatch);
   
    }

    private View createShortcutView(final QuickSearch quickSearch) {
        final View shortcutView = LayoutInflater.from(getContext())
                .inflate(R.layout.ltk_suk_explore_category_item2, null);

        shortcutView.setTag(quickSearch);

        // Set shortcut text
        ViewUtils.setText(R.id.ltk_suk_interest_name, shortcutView, quickSearch.getName());

        // Set shortcut image
        ViewUtils.setImage(R.id.ltk_suk_interest_image, shortcutView,
                ImageUtils.getImageResourceIdForShortcut(getContext(), quickSearch.getIcons()));

        // Whether the "new" badge shows is decided when the view is built. The badge is hidden
        // later by newQuickSearchRemovedListener.
        boolean isNew = DataSourceManager.Interests.isNewQuickSearch(mContext, quickSearch);
        shortcutView.findViewById(R.id.ltk_suk_txt_new).setVisibility(isNew ? View.VISIBLE : View.GONE);

        shortcutView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!editMode) {
                    TextView textView = (TextView) v.findViewById(R.id.ltk_suk_interest_name);
                    QuickSearch quickSearch = (QuickSearch) shortcutView.getTag();
                    String category = quickSearch.getSuggestMatch().getSearchFilter().getValue("category");
                    // A category value starting with "DD" marks the search as a local-deal search.
                    // Every other click clears that mark.
                    if (category != null && category.startsWith("DD")) {
                        PlaceUtil.setLocalDealSearched(true);
                    } else {
                        PlaceUtil.setLocalDealSearched(false);
                    }
                    SUKDebugUtils.logP("[Explore]", "ShortCut:" + textView.getText().toString() + " clicked!");
                    if (quickSearchClickListener != null) {
                        quickSearchClickListener.onQuickSearchClick(findQuickSearch(v));
                    }
                    control.selectQuickSearch(findQuickSearch(v));
                }
            }
        });

        shortcutView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A long click enters edit mode and starts the drag at once. The view itself is
                // the local state that the remove header reads on drop.
                if (editMode == false) {
                    setEditMode(!editMode);

                    ClipData data = ClipData.newPlainText("", "");
                    DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(shortcutView);
                    shortcutView.startDrag(data, shadowBuilder, shortcutView, 0);
                    draggedView = shortcutView;

                    ((ViewGroup) draggedView).getChildAt(0).setAlpha(0.f);

                }
                // Consuming the long click keeps the click listener from firing afterwards.
                return true;
            }

        });

        shortcutView.setOnTouchListener(touchListener);

        // View.OnDragListener implemented to cause the GridLayout container hosting the shortcuts
        // to scroll if the current drag shadow is ever near the top or bottom of the scroll view
        // dimensions.
        shortcutView.setOnDragListener(dragListener);

        return shortcutView;
    }

    /**
     * Sets the size of a shortcut view.
     * 
     * @param view the shortcut view
     */
    private void sizeShortcutView(View view) {
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) view.getLayoutParams();
        // Width is the container's measured width divided by the number of columns. For example,
        // 900 px with 3 columns gives 300 px. Before the first measure this is 0.
        params.width = interestContainer.getMeasuredWidth() / interestContainer.getColumnCount();
        params.height = (int) getResources().getDimension(R.dimen.ltk_suk_explore_shortcut_height);

        view.setLayoutParams(params);
    }

    private boolean isNonDeletable(View child) {
        // Assumes the child's tag is a QuickSearch.
        QuickSearch quickSearch = (QuickSearch) child.getTag();
        return quickSearch.getSuggestMatch().isNonDeletable();
    }

    /**
     * Looks up the quick search in the local list that equals the view's tag.
     * 
     * @param view
     * @return <code>null</code> if the view has no QuickSearch tag, or there is no known local
     * quick search with the associated data.
     */
    private QuickSearch findQuickSearch(View view) {

        QuickSearch tag = (QuickSearch) view.getTag();
        if (tag == null) {
            return null;
        }

        // Returns the list's own instance, not the tag object.
        for (QuickSearch quickSearch : quickSearchs) {
            if (tag.equals(quickSearch)) {
                return quickSearch;
            }
        }

        return null;
    }

    /**
     * Returns index of view in the interest container
     * 
     * @param view the child view to have its index found
     * 
     * @return the number of children the interest container has if view is not in the interest
     *         container
     */
    private int indexOfShortcut(View view) {
        for (int i = 0, count = interestContainer.getChildCount(); i < count; i++) {
            if (interestContainer.getChildAt(i) == view) {
                return i;
            }
        }
        return interestContainer.getChildCount();
    }

    /**
     * Gets The ExploreControl reference of this view
     * 
     * @return ExploreControl
     */
    @Override
    public ExploreControl getControl() {
        return control;
    }

    /**
     * Initialize the Widget
     * 
     * @param context the LTK context instance
     * 
     */
    @Override
    public void initialize(LTKContext context, LocationProvider locationProvider) {
        // The order matters: initViews() reads both control and ltkContext.
        control = new ExploreControl(context, getContext(), locationProvider);

        this.ltkContext = context;

        initViews();
    }

    @Override
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again what onDetachedFromWindow released, once initialize() has run.
        if (localDealsFeatureStatusListener != null) {
            DataSourceManager.Interests.addOnQuickSearchChangedListener(quickSearchChangedListener);
            FeatureManager.getFeatureManager(ltkContext).addFeatureStatusListener(localDealsFeatureStatusListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The shared managers outlive this view, so a detached view stops hearing them.
        DataSourceManager.Interests.removeOnQuickSearchChangedListener(quickSearchChangedListener);
        if (localDealsFeatureStatusListener != null) {
            FeatureManager.getFeatureManager(ltkContext).removeFeatureStatusListener(localDealsFeatureStatusListener);
        }
    }

    /**
     * Refreshes the explore view layout according to the current configuration orientation and
     * the landscape style. This method should be called any time the configuration changes so the
     * view layout can update along with it.
     */
    public void refresh() {
        // Side margins apply only in landscape. Portrait uses 0.
        final LayoutParams layoutParams = (FrameLayout.LayoutParams) interestContainer.getLayoutParams();
        final int leftMargin = getLeftMargin(mContext.getResources().getConfiguration());
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = leftMargin;
        interestContainer.removeAllViews();
        // The column count must be set before the shortcuts are repopulated, because sizing
        // divides by it.
        interestContainer.setColumnCount(WindowUtils.isLandscape(getContext()) ? landscapeColumnCount
                : portraitColumnCount);
        
        quickSearchs = control.getQuickSearchList();
        populateShortcuts();
    }

    /**
     * Removes the shortcut view if in edit mode and the shortcut is deletable.
     * 
     * @param interest the shortcut view
     */
    public void removeInterest(View interest) {
        if (editMode && !isNonDeletable(interest)) {
            interestContainer.removeView(interest);

            // Removing the last shortcut also leaves edit mode.
            if (interestContainer.getChildCount() == 0) {
                setEditMode(!editMode);
            }

            persistInterests();
        }
    }

    /**
     * To change the edit mode and notify everyone who register editModeListener
     * 
     * @param isInEditMode
     */
    @Override
    public void setEditMode(boolean isInEditMode) {
        editMode = isInEditMode;
        if (editModeListener != null) {
            editModeListener.onRemoveMode(editMode);
        }
        updateRemoveButtons();
    }

    /**
     * Set the number of ShortcutColumn, and margin when in landscape
     * 
     * @param shortcutColumn the number of shortcuts in one row
     * @param margin the margin from left side and right side
     */
    public void setLandscapeStyle(final int shortcutColumn, final int margin) {
        // Takes effect only at the next refresh().
        landscapeColumnCount = shortcutColumn;
        landscapeMargin = margin;
    }

    /**
     * Sets onEditModeChangedListener
     * 
     * @param listener the listener to notify
     */
    @Override
    public void setOnEditModeChandeListener(MainPanelView.OnEditModeChandeListener listener) {
        editModeListener = listener;
    }

    /**
     * Sets the click listener for the quick searchs so that it can be handled outside of this
     * class.
     * 
     * @param quickSearchClickListener the click listener to set on quick search views.
     */
    @Override
    public void setOnQuickSearchClickListener(OnQuickSearchClickListener quickSearchClickListener) {
        this.quickSearchClickListener = quickSearchClickListener;
    }

    /**
     * To set quick searchs
     * 
     * @param quickSearchs to set
     */
    @Override
    public void setQuickSearchs(QuickSearch[] quickSearchs) {
        // Arrays.asList returns a fixed-size list backed by the array. persistInterests() replaces
        // the list rather than changing it.
        this.quickSearchs = Arrays.asList(quickSearchs);
        populateShortcuts();
        updateRemoveButtons();
    }

    /**
     * Sets scrolling enable or not
     * 
     * @param enabeld whether enable
     */
    @Override
    public void setScrollingEnabled(boolean enabeld) {
        scrollView.setScrollingEnabled(enabeld);
    }

    /**
     * Smoothly scroll to a position
     * 
     * @param x new x
     * @param y new y
     * 
     */
    @Override
    public void smoothScrollTo(int x, int y) {
        scrollView.smoothScrollTo(x, y);
    }
}
