/*
 * Shows the user's quick searches as a grid of shortcut tiles in a scroll view. An add tile is
 * kept as the grid's last child, and an edit mode lets the user reorder or remove tiles.
 * initialize must run first: it creates the ExploreControl that supplies the list and receives
 * clicks and the saved order. A long press enters edit mode and starts a drag. The shared drag
 * listener moves the dragged tile to a hovered tile's index after a delay, then saveShortcuts
 * writes the child order back. Orientation, screen-on and focus events rebuild the grid through
 * relayoutShortcuts.
 */
package com.evridor.search.ui.widget.explore;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SUKDebugUtils;
import com.evridor.search.ui.common.views.SUKScrollView;
import com.evridor.search.ui.internal.utils.ImageUtils;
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

    /**
     * Cap on shortcuts. addAddButton hides the add tile once the list holds this many.
     * saveShortcuts shows it again while the grid, counting the add tile, has at most this many
     * children.
     */
    private static int maxShortcutCount = 100;
    private MainPanelView.OnEditModeChandeListener editModeListener;
    private ExploreControl control;
    private SUKScrollView scrollView;
    private GridLayout interestContainer;
    private boolean editMode = false;
    private FrameLayout defaultPanelLandscape;
    private FrameLayout defaultPanel;
    private View draggedView;
    private BroadcastReceiver connectionReceiver;
    private boolean wasInBackground = false;
    private int landscapeColumnCount = 5;
    private int landscapeMarginOverride = 0;
    private int itemDrawableBoundOffset = 0; // offset for all item drawables
    private List<QuickSearch> quickSearches;
    private View addButtonView;
    /**
     * Pixels scrolled per drag event when the dragged-over tile nears the top of the scroll view
     * or the bottom of the screen.
     */
    private static final int SCROLL_STEP = 20;
    /**
     * Milliseconds a drag must stay over one tile before the dragged tile is moved to that tile's
     * position.
     */
    private static final int SCROLL_DELAY = 300;
    private Context mContext;

    /**
     * Registered with DataSourceManager.Interests in setupViews and onAttachedToWindow, and
     * removed in onDetachedFromWindow. It appends tiles for newly added searches and shows a toast
     * for a single added or already existing one.
     */
    private DataSourceManager.OnQuickSearchChangedListener quickSearchListener =
            new DataSourceManager.OnQuickSearchChangedListenerAdapter() {
                // Refreshes quickSearches from the control first, so findSearchForView can match
                // the new tiles' tags, then inserts one tile per search.
                private void addShortcuts(QuickSearch[] quickSearchs) {
                    quickSearches = control.getQuickSearchList();
                    for (QuickSearch quickSearch: quickSearchs) {
                        View vShortcut = createShortcutView(quickSearch);
                        // Inserting at childCount - 1 places each tile just before the add tile,
                        // keeping the add tile last; with 4 children the new tile goes to index 3.
                        interestContainer.addView(vShortcut,
                                interestContainer.getChildCount() - 1);
                        layoutShortcut(vShortcut);
                    }
                }

                @Override
                public void onUserQuickSearchsAdded(QuickSearch[] quickSearchs) {
                    // The toast names the search only when exactly one was added; a multi-item
                    // array adds its tiles silently.
                    if (quickSearchs != null && quickSearchs.length == 1) {
                        Toast.makeText(mContext,
                                quickSearchs[0].getName() +
                                        mContext.getResources().getString(
                                                R.string.ltk_suk_shortcut_add),
                                Toast.LENGTH_SHORT).show();
                    }
                    addShortcuts(quickSearchs);
                    // After one second the scroll view is asked to scroll to y 10000, toward the
                    // end of the grid where the new tiles were inserted.
                    ExploreView.this
                            .postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (interestContainer != null
                                                    && scrollView != null) {
                                                scrollView.smoothScrollTo(0, 10000);
                                            }
                                        }
                                    }, 1000);
                }

                @Override
                public void onUserQuickSearchsExist(QuickSearch[] quickSearchs) {
                    // Only a single already existing search produces a toast, and no tile is added
                    // for it.
                    if (quickSearchs != null && quickSearchs.length == 1) {
                        Toast.makeText(mContext,
                                quickSearchs[0].getName()
                                        + mContext.getResources().getString(
                                        R.string.ltk_suk_shortcut_exist),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            };
    /**
     * Every path returns false, so touches are never consumed here and the tiles' click and
     * long-click listeners still receive them.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (!editMode) {
                return false;
            }
            switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            }
            return false;
        }
    };

    private final View.OnDragListener dragListener = new View.OnDragListener() {
        // Runs the delayed reposition. It is replaced on each ACTION_DRAG_ENTERED because a
        // cancelled Timer cannot schedule new tasks.
        private Timer timer = new Timer();
        private final Rect viewRect = new Rect();
        private final Rect scrollRect = new Rect();
        // Set true by the other drag events, so a reposition already posted to the UI thread
        // returns without moving the tile. It is cleared only when a new reposition is scheduled.
        private boolean dropped = false;

        // Auto-scrolls while dragging. For a hovered tile 100 px tall, it scrolls up SCROLL_STEP
        // when the tile's top is within 50 px below the scroll view's top. It scrolls down when
        // the tile's bottom is within 50 px of the screen's bottom. Nothing happens if the tile is
        // not on screen.
        private void scrollToView(View view) {
            if (!view.getGlobalVisibleRect(viewRect)) {
                return;
            }
            scrollView.getGlobalVisibleRect(scrollRect);
            if (viewRect.top <= scrollRect.top + viewRect.height() / 2) {
                scrollView.smoothScrollBy(0, -SCROLL_STEP);
            } else if (viewRect.bottom > WindowUtils.getScreenHeight(getContext())-viewRect.height()/2){
                scrollView.smoothScrollBy(0, SCROLL_STEP);
            }
        }

        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            // Drag events are declined while this view is not on screen.
            if (!ExploreView.this.getGlobalVisibleRect(new Rect())) {
                return false;
            }
            scrollToView(view);
            switch (dragEvent.getAction()) {
            // The dragged tile is hidden, together with its irremovable marker, for the whole
            // drag; falling through also cancels any pending reposition.
            case DragEvent.ACTION_DRAG_STARTED:
                draggedView.setAlpha(0);
                draggedView.findViewById(
                        R.id.ltk_suk_interest_irremovable_btn).setVisibility(
                        INVISIBLE);
                // fall through
            case DragEvent.ACTION_DRAG_EXITED:
                timer.cancel();
                dropped = true;
                break;
            case DragEvent.ACTION_DROP:
                timer.cancel();
                dropped = true;
                draggedView.setAlpha(1);
                break;
            // When the drag finishes, the tile regains the opacity, background and child opacity
            // that the long press cleared, and edit mode is left.
            case DragEvent.ACTION_DRAG_ENDED:
                timer.cancel();
                dropped = true;
                draggedView.setAlpha(1);
                draggedView.setBackgroundResource(R.drawable.ltk_suk_list_bubble_selector);
                ((ViewGroup) draggedView).getChildAt(0).setAlpha(1);
                if (editMode) {
                    setEditMode(!editMode);
                }
                break;
            // Entering the dragged tile itself only reports acceptance. Entering any other tile
            // schedules a move of the dragged tile to that tile's index after SCROLL_DELAY ms.
            case DragEvent.ACTION_DRAG_ENTERED:
                if (view == draggedView) {
                    if (editMode) {
                        return true;
                    } else {
                        return false;
                    }
                }
                final int index = indexOfView(view);
                timer.cancel();
                dropped = true;
                timer = new Timer();
                TimerTask repositionTask = new TimerTask() {
                    @Override
                    public void run() {
                        // A TimerTask runs on the Timer's own thread, so the view change is posted
                        // back to the UI thread.
                        post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // A drag exit, drop or end since scheduling has set
                                        // dropped, which cancels the move.
                                        if (dropped)
                                            return;
                                        // Removing then re-adding at index puts the dragged tile
                                        // where the hovered one was, shifting the tiles between
                                        // them by one. saveShortcuts then persists the new order.
                                        interestContainer
                                                .removeView(draggedView);
                                        interestContainer.addView(draggedView,
                                                index);
                                        saveShortcuts();
                                    }
                                }
                        );
                    }
                };
                // Cleared only after the new timer exists, which arms this task.
                dropped = false;
                timer.schedule(repositionTask, SCROLL_DELAY);
                break;
            }
            // Returning true only in edit mode keeps this view receiving the drag's later events;
            // outside edit mode the events are declined.
            if (editMode) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Each constructor keeps the context in mContext; no child views exist until initialize calls
     * setupViews.
     */
    public ExploreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public ExploreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ExploreView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Builds the view tree and needs control, set by initialize, for the initial quick search
     * list. The inflated layout is added to this view last, after the shortcuts are loaded and the
     * panel visibility is set.
     */
    private void setupViews() {
        ViewGroup vGroup = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.ltk_suk_explore_view, null);

        defaultPanel = (FrameLayout) vGroup.findViewById(R.id.ltk_suk_explore_panel_default_item);
        defaultPanelLandscape = (FrameLayout) vGroup
                .findViewById(R.id.ltk_suk_explore_panel_default_item_landscape);

        // The default panels start visible only until the add tile has been clicked once, as
        // recorded by ExploreControl.
        if (!ExploreControl.isAddButtonClicked(getContext())) {
            defaultPanel.setVisibility(View.VISIBLE);
            defaultPanelLandscape.setVisibility(View.VISIBLE);
        }

        scrollView = (SUKScrollView) vGroup.findViewById(R.id.ltk_suk_explore_scroller);
        interestContainer = (GridLayout) vGroup.findViewById(R.id.ltk_suk_interest_container);

        setupLayoutTransition();
        // The back key leaves edit mode and is consumed; outside edit mode it is passed on.
        vGroup.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean bRet = false;
                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    if (editMode) {
                        setEditMode(false);
                        bRet = true;
                    }
                }
                    break;
                default:
                    break;
                }
                return bRet;
            }
        });

        DataSourceManager.Interests.addOnQuickSearchChangedListener(quickSearchListener);

        quickSearches = control.getQuickSearchList();

        // reloadShortcuts adds the tiles through a post, so they appear after this method returns.
        reloadShortcuts();

        updatePanelVisibility(this.mContext.getResources()
                .getConfiguration());

        addView(vGroup);
    }

    /**
     * Sets the top compound drawable with bounds grown by itemDrawableBoundOffset on every side
     * and made 3 px shorter. An offset of 4 with a 48x48 icon gives bounds (-4, -4, 52, 49).
     */
    private void setItemDrawable(TextView view, int resId) {
        Drawable iconDrawable = getContext().getResources().getDrawable(resId);
        iconDrawable.setBounds(0 - itemDrawableBoundOffset,
                0 - itemDrawableBoundOffset,
                iconDrawable.getMinimumWidth() + itemDrawableBoundOffset,
                iconDrawable.getMinimumHeight() - 3 + itemDrawableBoundOffset);
        view.setCompoundDrawables(null, iconDrawable, null, null);
    }

    /**
     * Defers the work to a later UI-thread message. Each view gets fresh centered GridLayout
     * params, replacing any earlier ones, before layoutShortcut sizes it. The add tile is appended
     * only when asked, since relayoutShortcuts re-adds the existing one among its views.
     */
    private void addViews(final List<View> views, final boolean shouldAddAddButton) {
        this.post(new Runnable() {
            @Override
            public void run() {
                for (View v : views) {
                    GridLayout.LayoutParams lParam = new GridLayout.LayoutParams();
                    lParam.setGravity(Gravity.CENTER_HORIZONTAL
                            | Gravity.CENTER_VERTICAL);
                    v.setLayoutParams(lParam);
                    layoutShortcut(v);
                    interestContainer.addView(v);
                }

                if (shouldAddAddButton) {
                    addAddButton();
                }

                ExploreView.this.invalidate();
                ExploreView.this.requestLayout();
            }
        });
    }

    /**
     * Keeps the default animators but sets a duration of zero, so children appear, disappear and
     * shift without visible animation during drags and reloads.
     */
    private void setupLayoutTransition() {
        final LayoutTransition transitioner = new LayoutTransition();
        final long duration = 0;
        transitioner.setDuration(duration);
        Animator disappearingAnimator = transitioner
                .getAnimator(LayoutTransition.DISAPPEARING);
        Animator standardAppearingAnimator = transitioner
                .getAnimator(LayoutTransition.APPEARING);
        Animator standardChangingAppearingAnimator = transitioner
                .getAnimator(LayoutTransition.CHANGE_APPEARING);
        Animator standardChangingDisappearingAnimator = transitioner
                .getAnimator(LayoutTransition.CHANGE_DISAPPEARING);

        transitioner.setAnimator(LayoutTransition.DISAPPEARING,
                disappearingAnimator);
        transitioner.setAnimator(LayoutTransition.APPEARING,
                standardAppearingAnimator);
        transitioner.setAnimator(LayoutTransition.CHANGE_APPEARING,
                standardChangingAppearingAnimator);
        transitioner.setAnimator(LayoutTransition.CHANGE_DISAPPEARING,
                standardChangingDisappearingAnimator);

        interestContainer.setLayoutTransition(transitioner);
    }

    /**
     * Inflates the add tile and appends it as the grid's last child. Clicking it leaves edit mode,
     * hides both default panels, records the click and notifies the control.
     */
    private void addAddButton() {
        addButtonView = LayoutInflater.from(getContext()).inflate(
                R.layout.ltk_suk_explore_category_item_add, null);

        TextView tvName = (TextView) addButtonView
                .findViewById(R.id.ltk_suk_interest_name);
        tvName.setCompoundDrawablePadding(
                (int) getResources().getDimension(R.dimen.ltk_suk_explore_shortcut_text_image_space)
        );

        tvName.setText(this.getContext().getResources()
                .getString(R.string.ltk_suk_mainpanel_explore_add));

        // With maxShortcutCount at 100, the tile is hidden once 100 or more searches exist.
        if (quickSearches.size() > maxShortcutCount - 1) {
            addButtonView.setVisibility(View.GONE);
        }

        addButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    setEditMode(!editMode);
                }
                defaultPanel.setVisibility(View.GONE);
                defaultPanelLandscape.setVisibility(View.GONE);
                ExploreControl.saveAddButtonClicked(getContext(), true);
                control.notifyAddInterestButtonClick();
            }
        });

        GridLayout.LayoutParams lParam = new GridLayout.LayoutParams();
        // The posted call runs after the setLayoutParams below, since layoutShortcut casts and
        // edits the params already on the view.
        addButtonView.post(new Runnable() {
            @Override
            public void run() {
                layoutShortcut(addButtonView);
            }
        });
        addButtonView.setLayoutParams(lParam);

        interestContainer.addView(addButtonView);

        setItemDrawable(tvName, R.drawable.ltk_suk_add_gray);
    }

    /**
     * Rebuilds the grid from quickSearches: it clears every child, builds one tile per distinct
     * search and adds them with the add tile last.
     */
    private void reloadShortcuts() {
        interestContainer.removeAllViews();
        if (quickSearches == null) {
            addAddButton();
            return;
        }
        List<View> vs = new ArrayList<View>();
        List<QuickSearch> added = new ArrayList<QuickSearch>();
        for (QuickSearch quickSearch: quickSearches) {
            // check duplicate shortcuts
            if (added.contains(quickSearch)) {
                continue;
            }
            // Only the first of several entries equal under QuickSearch.equals gets a tile.
            added.add(quickSearch);
            vs.add(createShortcutView(quickSearch));
        }
        addViews(vs, true);
    }

    /**
     * Stops before the last child, the add tile. The irremovable marker is shown only in edit
     * mode, and only on tiles whose search is non-deletable.
     */
    private void updateRemoveButtons() {
        int childCount = interestContainer.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            View childView = interestContainer.getChildAt(i);
            ImageView vRemoveBtn = (ImageView) childView
                    .findViewById(R.id.ltk_suk_interest_irremovable_btn);
            if (editMode && isNonDeletable(childView)) {
                vRemoveBtn.setVisibility(View.VISIBLE);
            } else {
                vRemoveBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Persists the grid's current child order by mapping tiles back to their searches. The add
     * tile, and any tile whose search is not in quickSearches, is skipped. The rebuilt list
     * replaces quickSearches and is passed to the control.
     */
    private void saveShortcuts() {
        ArrayList<QuickSearch> qs = new ArrayList<QuickSearch>();
        int count = interestContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = interestContainer.getChildAt(i);
            QuickSearch quickSearch = findSearchForView(v);
            if (quickSearch != null) {
                qs.add(quickSearch);
            }
        }
        // count includes the add tile, so with maxShortcutCount at 100 the add tile is shown again
        // for up to 99 shortcuts.
        if (count < maxShortcutCount + 1 && addButtonView != null) {
            addButtonView.setVisibility(View.VISIBLE);
        }
        quickSearches = qs;
        control.updateInterests(qs);
    }

    /**
     * Detaches every child, then on a later UI-thread message sets the column count:
     * landscapeColumnCount in landscape, 3 otherwise. It re-adds the same views through addViews,
     * which resizes them for the new width.
     */
    private void relayoutShortcuts(Configuration config) {
        final List<View> vs = new ArrayList<View>();
        int size = interestContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            vs.add(interestContainer.getChildAt(i));
        }
        interestContainer.removeAllViews();
        this.post(new Runnable() {
            @Override
            public void run() {
                try {
                    interestContainer
                            .setColumnCount(WindowUtils.isLandscape(getContext()) ? landscapeColumnCount
                                    : 3);
                    addViews(vs, false);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Once the add tile has been clicked, both default panels stay hidden. Otherwise the panel
     * matching the orientation shows, and any other orientation value leaves both unchanged.
     */
    private void updatePanelVisibility(Configuration config) {
        if (ExploreControl.isAddButtonClicked(getContext())) {
            defaultPanel.setVisibility(View.GONE);
            defaultPanelLandscape.setVisibility(View.GONE);
            return;
        }
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            defaultPanel.setVisibility(View.GONE);
            defaultPanelLandscape.setVisibility(View.VISIBLE);
        }
        else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            defaultPanel.setVisibility(View.VISIBLE);
            defaultPanelLandscape.setVisibility(View.GONE);
        }
    }

    /**
     * landscapeMarginOverride applies only in landscape and only when non-zero; zero falls back to
     * the dimension resource.
     */
    private int getHorizontalMargin(Configuration config) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE
                && landscapeMarginOverride != 0) {
            return landscapeMarginOverride;
        } else {
            return (int) getResources().getDimension(R.dimen.ltk_suk_explore_shortcut_margin_left_right);
        }
    }

    /**
     * The QuickSearch tag is what findSearchForView, isNonDeletable and saveShortcuts read back.
     */
    private View createShortcutView(QuickSearch quickSearch) {
        final View vInterest = LayoutInflater.from(getContext()).inflate(
                R.layout.ltk_suk_explore_category_item, null);
        vInterest.setTag(quickSearch);

        TextView tvName = (TextView) vInterest
                .findViewById(R.id.ltk_suk_interest_name);
        tvName.setCompoundDrawablePadding(
                (int) getResources().getDimension(R.dimen.ltk_suk_explore_shortcut_text_image_space)
        );
        tvName.setText(quickSearch.getName());

        int resId = ImageUtils.getImageResourceIdForShortcut(
                this.getContext(), quickSearch.getIcons());
        setItemDrawable(tvName, resId);

        vInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks select the search only outside edit mode. The value passed is the
                // matching entry from quickSearches, or null if none matches.
                if (!editMode) {

                    SUKDebugUtils.logP("[Explore]", "ShortCut:"
                            + ((TextView) v.findViewById(R.id.ltk_suk_interest_name)).getText()
                            .toString() + " clicked!");
                    control.selectQuickSearch(findSearchForView(v));
                }
            }
        });

        vInterest.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press outside edit mode enters edit mode and starts a drag with this tile
                // as shadow and local state. The tile's background and first child are then
                // blanked, and it is remembered in draggedView for the drag listener. The press is
                // always consumed.
                if (!editMode) {
                    setEditMode(!editMode);
                    ClipData data = ClipData.newPlainText("", "");
                    DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                            vInterest);
                    vInterest.startDrag(data, shadowBuilder, vInterest, 0);
                    draggedView = vInterest;
                    draggedView.setBackgroundResource(0);
                    ((ViewGroup) draggedView).getChildAt(0).setAlpha(0);
                }
                return true;
            }
        });

        vInterest.setOnTouchListener(touchListener);
        vInterest.setOnDragListener(dragListener);

        return vInterest;
    }

    /**
     * Sizes a tile to one grid column. The horizontal margin is doubled in portrait and subtracted
     * from the container's measured width before dividing by the column count. For a 1080 px
     * container, a 30 px margin and 3 columns in portrait, the width is (1080 - 60) / 3 = 340.
     */
    private void layoutShortcut(View vInterest) {
        GridLayout.LayoutParams gParam = (GridLayout.LayoutParams) vInterest
                .getLayoutParams();
        int margin_right = (int) getResources().getDimension(R.dimen.ltk_suk_explore_shortcut_margin_left_right);
        int margin_bottom = (int) getResources().getDimension(R.dimen.ltk_suk_explore_shortcut_margin_top);
        int dimen = getHorizontalMargin(getContext().getResources()
                .getConfiguration());
        if (!WindowUtils.isLandscape(this.getContext())) {
            dimen = dimen * 2;
        }
        gParam.width = (interestContainer.getMeasuredWidth() - dimen)
                / interestContainer.getColumnCount();
        gParam.rightMargin = margin_right;
        gParam.height = (int) getResources().getDimension(R.dimen.ltk_suk_explore_shortcut_height);
        gParam.topMargin = margin_bottom;
        vInterest.setLayoutParams(gParam);
    }

    /**
     * Casts the view's tag and calls into it, so the view must be a shortcut tile carrying a
     * QuickSearch tag.
     */
    private boolean isNonDeletable(View view) {
        QuickSearch qs = (QuickSearch) view.getTag();
        return qs.getSuggestMatch().isNonDeletable();
    }

    /**
     * Returns the entry in quickSearches equal to the tile's tag, not the tag object itself. It
     * returns null for an untagged view such as the add tile, or when no entry matches.
     */
    private QuickSearch findSearchForView(View v) {
        QuickSearch quickSearch = (QuickSearch) v.getTag();
        if (quickSearch == null) {
            return null;
        }
        for (QuickSearch s: this.quickSearches) {
            if (quickSearch.equals(s)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Finds v's position among the grid's children by identity; returns the child count when v is
     * not a child.
     */
    private int indexOfView(View v) {
        int size = interestContainer.getChildCount();

        for (int i = 0; i < size; i++) {
            if (interestContainer.getChildAt(i) == v) {
                return i;
            }
        }

        return size;
    }

    @Override
    public ExploreControl getControl() {
        return control;
    }

    /**
     * Creates the control before setupViews, which reads the quick search list from it.
     */
    @Override
    public void initialize(LTKContext ltkContext,
            LocationProvider locationProvider) {
        this.control = new ExploreControl(ltkContext, getContext(),
                locationProvider);
        setupViews();
    }

    @Override
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The quick search listener that onDetachedFromWindow released hears again, once
        // initialize has run.
        if (control != null) {
            DataSourceManager.Interests.addOnQuickSearchChangedListener(quickSearchListener);
        }
        // A new receiver is created on each attach; screen-on and user-present broadcasts trigger
        // a grid relayout.
        connectionReceiver = new BroadcastReceiver() {

            private String action = null;

            @Override
            public void onReceive(Context context, Intent intent) {
                action = intent.getAction();

                if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                    relayoutShortcuts(getContext().getResources()
                            .getConfiguration());
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getContext().registerReceiver(connectionReceiver, filter);
    }

    /**
     * Updates the grid's side margins for the new orientation, then rebuilds the grid and updates
     * the default panels.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        FrameLayout.LayoutParams glp = (FrameLayout.LayoutParams) interestContainer.getLayoutParams();
        glp.leftMargin = getHorizontalMargin(newConfig);
        glp.rightMargin = glp.leftMargin;

        relayoutShortcuts(newConfig);

        updatePanelVisibility(newConfig);
    }

    /**
     * Removes the quick search listener and the screen receiver registered on attach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DataSourceManager.Interests.removeOnQuickSearchChangedListener(quickSearchListener);
        if (connectionReceiver != null) {
            getContext().unregisterReceiver(connectionReceiver);
        }
    }

    /**
     * Relays out the grid when focus returns after the app was in the background. The background
     * flag is sampled on every focus change for the next call.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && wasInBackground) {
            relayoutShortcuts(getContext().getResources().getConfiguration());
        }
        wasInBackground = WindowUtils.isAppRunningBackground(this.getContext());
    }

    /**
     * Applies the same margin, relayout and panel updates as a configuration change, using the
     * current configuration.
     */
    public void refresh() {
        FrameLayout.LayoutParams glp = (FrameLayout.LayoutParams) interestContainer.getLayoutParams();
        glp.leftMargin = getHorizontalMargin(mContext.getResources()
                .getConfiguration());
        glp.rightMargin = glp.leftMargin;

        relayoutShortcuts(mContext.getResources().getConfiguration());

        updatePanelVisibility(mContext.getResources().getConfiguration());
    }

    /**
     * Removes a tile only in edit mode and only when its search is deletable, then persists the
     * remaining order.
     */
    public void removeInterest(View view) {
        if (editMode && !isNonDeletable(view)) {
            interestContainer.removeView(view);

            // Edit mode is left once only the add button remains.
            if (interestContainer.getChildCount() <= 1) {
                setEditMode(!editMode);
            }

            saveShortcuts();
        }
    }

    /**
     * Notifies the edit mode listener before refreshing the irremovable markers.
     */
    @Override
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editModeListener != null) {
            editModeListener.onRemoveMode(this.editMode);
        }
        updateRemoveButtons();
    }

    public void setItemDrawableBoundOffset(int item_drawable_bound_offset) {
        this.itemDrawableBoundOffset = item_drawable_bound_offset;
    }

    /**
     * Only stores the values; they take effect on the next relayout or margin update. A margin of
     * 0 keeps the dimension resource margin.
     */
    public void setLandscapeStyle(int columnCount, int landscapeMargin) {
        this.landscapeColumnCount = columnCount;
        this.landscapeMarginOverride = landscapeMargin;
    }

    @Override
    public void setOnEditModeChandeListener(
            MainPanelView.OnEditModeChandeListener listener) {
        editModeListener = listener;
    }

    /**
     * Replaces the list with a fixed-size view of the array and rebuilds the grid.
     */
    @Override
    public void setQuickSearchs(QuickSearch[] quickSearchs) {
        this.quickSearches = Arrays.asList(quickSearchs);
        reloadShortcuts();
        updateRemoveButtons();
    }

    /**
     * Both scrolling calls delegate to the scroll view, which exists only after initialize.
     */
    @Override
    public void setScrollingEnabled(boolean isEnabled) {
        scrollView.setScrollingEnabled(isEnabled);
    }

    @Override
    public void smoothScrollTo(int x, int y) {
        scrollView.smoothScrollTo(x, y);
    }
}
