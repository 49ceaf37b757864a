/*
 * Shows the recent places as a swipeable list, or a placeholder view when the list is empty, and
 * routes taps and swipes to a RecentsControl. initialize must run first: it builds the control,
 * list, undo popup and the recent-places proxy, and registers observers for data, distance-unit
 * and location changes that redraw rows. A removed row waits in pendingUndo and is deleted from
 * recentPlaces only when the undo popup is dismissed or another removal replaces it; tapping the
 * popup puts the row back. Edit mode shows each row's delete button and suppresses selection on
 * tap.
 */
package com.evridor.search.ui.widget.recent;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Location;
import com.evridor.common.data.Place;
import com.evridor.common.internal.MainThreadPoster;
import com.evridor.search.place.DataFactory;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.PlaceList;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.internal.views.DragableListView;
import com.evridor.search.ui.internal.views.popup.UndoPopup;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.mainpanel.MainPanelView;

import java.util.ArrayList;
import java.util.List;

public class RecentsView extends FrameLayout implements RecentsWidget {
    /**
     * List that turns each Card into a row view and maps the generic callbacks of DragableListView
     * (tap, swipe, removal) onto the Card-typed handlers below.
     */
    private class RecentsListView extends DragableListView {

        public RecentsListView(Context context, int touchableViewId) {
            super(context);
            setTouchableViewId(touchableViewId);
        }

        private View createItemView(Card card, ViewGroup parent) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.ltk_suk_recents_list_item, parent,
                    false);
            v.setLongClickable(true);
            return v;
        }

        /**
         * Registered again on every bind, so a recycled row deletes whichever card is currently in
         * its tag, not the card it first showed. Visibility follows editMode, which is why
         * entering or leaving edit mode calls notifyDataSetChanged.
         */
        private void bindDeleteButton(final View view) {
            ImageView deleteButton = (ImageView) view.findViewById(R.id.ltk_suk_btn_delete);
            deleteButton.setVisibility(RecentsView.this.editMode ? View.VISIBLE : View.GONE);
            deleteButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Card card = (Card) view.getTag();
                    removeItem(card, view);
                }
            });
        }

        /**
         * A removed row is only hidden from the list; recentPlaces still holds the place until the
         * removal is committed.
         */
        protected void showUndoPopup(Card card, int position) {
            // Only one removal can be undone. A new removal commits the pending one to
            // recentPlaces before replacing it.
            if (pendingUndo != null && pendingUndo.first != null) {
                // Commits the earlier removal before pendingUndo is overwritten, otherwise that
                // place would stay in recentPlaces and come back on the next refersh.
                recentPlaces.remove(pendingUndo.first.getPlace());
            }
            pendingUndo = new Pair<Card, Integer>(card, Integer.valueOf(position));
            undoPopup.show(listView);
        }

        /**
         * Hides both swipe hints once the drag finishes; the two handlers after this one show only
         * the hint matching the drag direction.
         */
        @Override
        protected void onDraggingEnd(View view) {
            ViewUtils.setVisibility(view, R.id.ltk_suk_swipe_togo, View.GONE);
            ViewUtils.setVisibility(view, R.id.ltk_suk_swipe_to_del, View.GONE);
        }

        @Override
        protected void onDraggingLeft(View view) {
            ViewUtils.setVisibility(view, R.id.ltk_suk_swipe_togo, View.GONE);
            ViewUtils.setVisibility(view, R.id.ltk_suk_swipe_to_del, View.VISIBLE);
        }

        @Override
        protected void onDraggingRight(View view) {
            ViewUtils.setVisibility(view, R.id.ltk_suk_swipe_togo, View.VISIBLE);
            ViewUtils.setVisibility(view, R.id.ltk_suk_swipe_to_del, View.GONE);
        }

        /**
         * Reuses convertView when the list offers one and always rebinds tag, delete button, text
         * and distance, so no state from the row's earlier card remains.
         */
        protected View onGetItemView(int position, Card card, View convertView, ViewGroup parent) {
            View retView = convertView;
            if (convertView == null) {
                retView = createItemView(card, parent);
            }

            retView.setTag(card);
            bindDeleteButton(retView);

            // Each of the three address lines, and the distance, are passed GONE as the fallback
            // visibility for empty text.
            String[] addressText = ViewUtils.getAddressTextInfo(card);

            ViewUtils.setText(R.id.ltk_suk_item_line1, retView, addressText[0], View.GONE);
            ViewUtils.setText(R.id.ltk_suk_item_line2, retView, addressText[1], View.GONE);
            ViewUtils.setText(R.id.ltk_suk_item_line3, retView, addressText[2], View.GONE);
            // Distance is recomputed on every bind from the provider's location, which is why
            // location and unit changes only need notifyDataSetChanged.
            String distanceText =card.getFormattedDistance(ltkContext, locationProvider, getContext());
            TextView distanceView = (TextView) retView.findViewById(R.id.ltk_suk_item_distance);
            ViewUtils.setText(distanceView, distanceText, View.GONE);

            LinearLayout listItem = (LinearLayout) retView.findViewById(R.id.ltk_suk_list_item);
            int margin = 0;
            // The first row gets the header bottom margin and every later row the divider margin,
            // because the list's own divider is removed in initialize. The cast requires the row's
            // parent in the layout to be a RelativeLayout.
            if (position == 0) {
                margin = (int) context.getResources().getDimension(R.dimen.ltk_suk_mainpanel_header_margin_bottom);
            } else {
                margin = (int) context.getResources().getDimension(R.dimen.ltk_suk_mainpanel_list_divider);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listItem.getLayoutParams();
            params.setMargins(0, margin, 0, 0);
            listItem.setLayoutParams(params);
            return retView;
        }

        @Override
        protected View onGetItemView(int position, Object item, View convertView, ViewGroup parent) {
            return onGetItemView(position, (Card) item, convertView, parent);
        }

        @Override
        protected void onItemRemoved(Object item, int position) {
            showUndoPopup((Card) item, position);
        }

        /**
         * In edit mode taps are ignored so that only the delete button acts; otherwise the control
         * either reports the card or first runs a detail search for it.
         */
        protected void onSingleTapUp(Card card) {
            if (!RecentsView.this.editMode) {
                control.selectCard(card);
            }
        }

        @Override
        protected void onSingleTapUp(Object item) {
            onSingleTapUp((Card) item);
        }

        protected void onSwipeTogo(Card card) {
            control.onSwipeTogo(card);
        }

        @Override
        protected void onSwipeTogo(Object item) {
            onSwipeTogo((Card) item);
        }

    }

    /**
     * Inflated in initialize and shown in place of the list when there are no recents and
     * defaultItemEnabled is true.
     */
    private View defaultItemView;
    private RecentsListView listView;
    private UndoPopup undoPopup;
    private boolean defaultItemEnabled = true;
    private boolean editable = true;
    /**
     * Copied into the list only during initialize, so headers added afterwards never appear.
     */
    private List<View> headerViews = new ArrayList<View>();
    /**
     * The card removed last and its former position, kept until the undo popup commits or reverses
     * the removal.
     */
    private Pair<Card, Integer> pendingUndo;
    private LocationProvider locationProvider;
    private LTKContext ltkContext;

    private MainPanelView.OnEditModeChandeListener editModeListener;
    private RecentsControl control;
    private boolean editMode = false;
    private Context context;
    private LTKContext.OnDistanceUnitChangeListener distanceUnitListener;
    private DataSetObserver<Place> dataObserver;
    private PlaceList<Place> recentPlaces;

    private Drawable landscapeThumb;
    private Drawable portraitThumb;

    public RecentsView(Context context) {
        super(context);
        this.context = context;
    }

    public RecentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Loads each orientation's thumbnail once and reuses it on later configuration changes.
     */
    private Drawable getThumbDrawable(Configuration newConfig) {
        Drawable draw;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landscapeThumb == null) {
                landscapeThumb = getContext().getResources().getDrawable(
                        R.drawable.ltk_suk_recents_thumb_landscape);
            }
            draw = landscapeThumb;
        } else {
            if (portraitThumb == null) {
                portraitThumb = getContext().getResources().getDrawable(R.drawable.ltk_suk_recents_thumb);
            }
            draw = portraitThumb;
        }
        return draw;
    }

    /**
     * When the default item is disabled the current content is left untouched.
     */
    private void showDefaultItem() {
        if (!defaultItemEnabled) {
            return;
        }
        this.removeAllViews();
        this.addView(defaultItemView);
    }

    /**
     * Both transitions notify the adapter so every visible row rebinds its delete button, then
     * tell the listener the new mode.
     */
    private void exitEditMode() {
        if (editMode) {
            editMode = false;
            listView.setEditMode(editMode);
            listView.getListAdapter().notifyDataSetChanged();
            if (editModeListener != null) {
                editModeListener.OnEditMode(editMode);
            }
        }
    }

    private void enterEditMode() {
        // A non-editable view never enters edit mode, whatever the caller asks.
        if (!editable) {
            return;
        }
        if (!editMode) {
            editMode = true;
            listView.setEditMode(editMode);
            listView.getListAdapter().notifyDataSetChanged();
            if (editModeListener != null) {
                editModeListener.OnEditMode(editMode);
            }
        }
    }

    /**
     * Landscape and portrait use separate description layouts; any other orientation value leaves
     * the current layout as it is.
     */
    private void updateOrientationLayout(Configuration configuration) {
        ImageView thumbIcon = (ImageView) defaultItemView.findViewById(R.id.ltk_suk_recents_thumb_icon);
        LinearLayout descText = (LinearLayout) defaultItemView.findViewById(R.id.ltk_suk_recents_desp_text);
        LinearLayout descTextLandscape = (LinearLayout) defaultItemView
                .findViewById(R.id.ltk_suk_recents_desp_text_landscape);

        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            thumbIcon.setImageDrawable(getThumbDrawable(configuration));
            descText.setVisibility(View.GONE);
            descTextLandscape.setVisibility(View.VISIBLE);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            thumbIcon.setImageDrawable(getThumbDrawable(configuration));
            descText.setVisibility(View.VISIBLE);
            descTextLandscape.setVisibility(View.GONE);
        }
    }

    private void setSidePadding(Configuration configuration) {
        int padding = (int) getContext().getResources().getDimension(R.dimen.ltk_suk_list_side_margin);
        ViewUtils.setLeftMargin(listView, padding);
        ViewUtils.setRightMargin(listView, padding);
    }

    public void addHeaderView(View header) {
        if (header == null) {
            return;
        }
        headerViews.add(header);
    }

    /**
     * Throws until initialize has created the control.
     */
    @Override
    public RecentsControl getControl() {
        if (control == null) {
            throw new IllegalStateException("Can't use widget before initialize it!");
        }
        return control;
    }

    /**
     * Dismissing the popup runs the dismiss listener registered in initialize, which is where a
     * pending removal is committed.
     */
    public void hideUnDoButton() {
        if (undoPopup != null) {
            undoPopup.dismiss();
        }
    }

    @Override
    public void initialize(LTKContext ltkContext, LocationProvider locationProvider) {
        defaultItemView = LayoutInflater.from(getContext()).inflate(R.layout.ltk_suk_recents_widget_default_item,
                null);
        this.ltkContext = ltkContext;
        // The widget reference passed here is not stored by the control.
        control = new RecentsControl(ltkContext,getContext(), locationProvider, this);
        // Must be assigned before updateLocation, which calls the provider straight away.
        this.locationProvider = locationProvider;

        updateLocation();
        listView = new RecentsListView(getContext(), R.id.ltk_suk_list_item);
        if (headerViews != null) {
            for (View headerView : headerViews) {
                listView.addHeaderView(headerView);
            }
        }
        // Headers are added before initAdapter, as the loop above requires.
        listView.initAdapter();
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setSelectorDrawable(R.drawable.ltk_suk_list_bubble, R.drawable.ltk_suk_list_bubble_overlay_pressed);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state, including scrolling starting, closes the soft
                // keyboard.
                WindowUtils.hideKeyboard(getContext(), getWindowToken());
            }
        });

        undoPopup = new UndoPopup(getContext(), UndoPopup.TYPE_RECENTS);
        undoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                // Commits the removal once the popup goes away without undo, so the place leaves
                // the recent store.
                if (pendingUndo != null && pendingUndo.first != null) {
                    recentPlaces.remove(pendingUndo.first.getPlace());
                }
            }
        });

        undoPopup.setOnClickListener(new OnClickListener() {

            // pendingUndo is cleared before the popup is hidden; in the other order the dismiss
            // listener would still see the card and delete the place just reinserted.
            public void onClick(View v) {
                if (pendingUndo != null) {
                    // Inserts the card at its old index; with cards A, B, C and B removed from
                    // index 1, undo places B back between A and C.
                    listView.getListAdapter().insert(pendingUndo.first, pendingUndo.second);
                    pendingUndo = null;
                    hideUnDoButton();
                }
            }
        });

        // The placeholder is shown until the refersh at the end of this method finds places to
        // list.
        showDefaultItem();

        // Posted so the first orientation layout and side margins are applied after this call
        // returns, once the list is in place.
        post(new Runnable() {
            public void run() {
                onConfigurationChanged(getContext().getResources().getConfiguration());
            }
        });
        DataFactory.instance().init(ltkContext);
        recentPlaces = DataFactory.instance().createRecentListProxy();

        recentPlaces.syncStatus();
        dataObserver = new DataSetObserver<Place>() {

            @Override
            public void onNotify(Place t, State state) {
                handleNotify(t, state);
            }

            public void handleNotify(Place place, State state) {
                // ADDED and REMOVED fall through to the DATABASE_SYNCED case. An event for the
                // place of the pending removal only clears pendingUndo without a refresh, since
                // the row is already gone from the list; any other such event, and every reorder
                // or update, reloads the list.
                switch (state) {
                case ADDED:

                case REMOVED:

                case DATABASE_SYNCED:
                    if (pendingUndo != null && pendingUndo.first.getPlace().equals(place)) {
                        pendingUndo = null;
                    } else {
                        refersh();
                    }
                    break;
                case REORDERED:
                case UPDATED:
                    refersh();
                    break;
                }
            }
        };
        recentPlaces.setDataSetObserver(dataObserver);
        distanceUnitListener = new LTKContext.OnDistanceUnitChangeListener() {

            public void onDistanceUnitChange() {
                if(listView != null && listView.getListAdapter()!=null){
                listView.getListAdapter().notifyDataSetChanged();
                }
            }
        };
        // Rows are rebound when the unit changes so their distances are formatted again in the new
        // unit.
        this.ltkContext.addOnDistanceUnitChangeListener(distanceUnitListener);

        refersh();
    }

    @Override
    public boolean isEditMode() {
        return this.editMode;
    }

    /**
     * Also called through the runnable posted in initialize, so it needs listView and
     * defaultItemView to exist.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientationLayout(newConfig);
        setSidePadding(newConfig);
        if (undoPopup != null) {
            undoPopup.onConfigurationChanged(context, newConfig, this);
        }
    }

    /**
     * Triggers view to update its data set
     * 
     */
    public void refersh() {
        listView.getListAdapter().clear();

        List<Card> cards = PlaceUtil.placesToCards(recentPlaces.toArray());
        if (defaultItemEnabled && (cards == null || cards.size() <= 0)) {
            showDefaultItem();
        } else {
            this.removeAllViews();
            this.addView(listView);
            listView.getListAdapter().addAll(cards);
            listView.getListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Read only by later refersh and showDefaultItem calls; what is on screen stays until the next
     * refresh.
     */
    public void setDefaultItemEnable(boolean enabled) {
        this.defaultItemEnabled = enabled;
    }

    /**
     * Turning editing on or off always leaves edit mode; when editable is false, later calls to
     * setEditMode(true) have no effect.
     */
    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
        setEditMode(false);
        listView.setEditMode(false);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        listView.smoothScrollToPosition(position);
    }

    /**
     * Both branches return early when there is no change, so a repeated call does not notify the
     * listener again.
     */
    @Override
    public void setEditMode(boolean editMode) {
        if (editMode) {
            enterEditMode();
        } else {
            exitEditMode();
        }
    }

    @Override
    public void setOnEditModeChandeListener(MainPanelView.OnEditModeChandeListener listener) {
        editModeListener = listener;
    }

    /**
     * Errors are ignored. On a fix, the redraw is posted to the main thread so distances are
     * recomputed with the new location.
     */
    public void updateLocation() {
        locationProvider.requestOneShotLocation(new LocationProvider.LocationListener() {
            @Override
            public void onLocationError(int errorCode) {
            }

            @Override
            public void onLocationUpdated(Location location) {
                MainThreadPoster.getInstance().post(new Runnable() {
                    public void run() {
                        if(listView!=null && listView.getListAdapter() != null){
                            listView.getListAdapter().notifyDataSetChanged(); 
                        }
                    }
                });
            }
        }, 0);
    }

    /**
     * Checks listView for null, so this and setSwipToDeleteEnabled have no effect before
     * initialize, where setScrollingEnabled needs listView to exist.
     */
    @Override
    public void setSwipToGoEnabled(boolean enabled) {
        if(listView!=null){
            listView.setSwipToGoEnabled(enabled);
        }
    }

    @Override
    public void setScrollingEnabled(boolean enable) {
        listView.setEnabled(enable);
    }

    @Override
    public void setSwipToDeleteEnabled(boolean enabled) {
        if(listView!=null){
            listView.setSwipToDeleteEnabled(enabled);
        }
    }
}
