/*
 * Shows the user's favorite places as a list, keeps it in step with a persistent favorites store,
 * and handles tap, swipe, long-press and drag gestures on its rows. The first SUPER_FAV_MAX_NUM
 * rows are super favorites, shown with icons, route text and distance, and the remaining rows are
 * normal favorites. On each refresh, refershList sorts the store, turns its places into Cards,
 * fills the inner FavoriteListView's adapter, and hands the same cards to FavoritesControl. Store
 * changes reach the view through a DataSetObserver that refreshes it, and a removal can be undone
 * from an UndoPopup until new input or detaching clears the pending removal. initialize must run
 * before anything else, because it creates the control, the list, the popups and the observer.
 */
package com.evridor.search.ui.widget.favorite2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.common.internal.MainThreadPoster;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.ImageUtils;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.internal.views.DragableListView;
import com.evridor.search.ui.internal.views.popup.BasePopupWindow;
import com.evridor.search.ui.internal.views.popup.ReplaceSuperFavoritePopup;
import com.evridor.search.ui.internal.views.popup.UndoPopup;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.RouteInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The constructors only set the context, long-click support, the drag listener and the unit
 * listener. The list, control, undo popup and store exist only after initialize, and getControl
 * throws until then.
 */
public class FavoritesView extends FrameLayout implements FavoritesWidget {

    /**
     * Called by the menu's edit button with the card the menu was opened for. It is called only
     * when a listener has been set.
     */
    public interface OnEditMenuItemClickListener {
        void onEditMenuItemClick(Card card);
    }

    /**
     * Called when a row is swiped to the go side. The view forwards the card and does nothing else
     * with it.
     */
    public interface OnFavoritesViewEventListener {
        void onSwipeTogo(Card card);
    }

    /**
     * Binds Card rows and turns the drag-list base class's gestures into favorites actions. A tap
     * selects, a swipe removes or goes, and a long press opens the menu. Rows below
     * SUPER_FAV_MAX_NUM use the super layout and the rest use the normal layout.
     */
    private class FavoriteListView extends DragableListView {

        /**
         * Stored in each row view's tag, so a recycled row skips the findViewById lookups.
         * textContainerBottomPadding keeps the layout's own bottom padding, so a recycled row can
         * get it back after the third-row padding was applied.
         */
        private class ItemViewHolder {

            TextView line1;

            TextView line2;

            TextView line3;

            TextView distanceText;

            TextView routeText;

            ImageView superFavIcon;

            ImageView pinIcon;

	    View textContainer;

	    int textContainerBottomPadding;
        }

        /**
         * The touchable view id is handed to the base class before the adapter is built, and
         * single choice mode lets one row be selected at a time.
         */
        public FavoriteListView(Context context, int touchableViewId) {
            super(context);

            setTouchableViewId(touchableViewId);

            initAdapter();

            setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        /**
         * The original bottom padding is read here, at inflation, before onGetItemView can
         * overwrite it. Fields stay null when the layout lacks a view, so textContainer and
         * pinIcon are null-checked by the code that uses them.
         */
        private ItemViewHolder createHolder(View view) {
            ItemViewHolder holder = new ItemViewHolder();
            holder.line1 = (TextView) view.findViewById(R.id.ltk_suk_item_line1);
            holder.line2 = (TextView) view.findViewById(R.id.ltk_suk_item_line2);
            holder.line3 = (TextView) view.findViewById(R.id.ltk_suk_item_line3);
            holder.distanceText = (TextView) view.findViewById(R.id.ltk_suk_item_line4);
            holder.routeText = (TextView) view.findViewById(R.id.ltk_suk_item_line4);
            holder.superFavIcon = (ImageView) view.findViewById(R.id.ltk_suk_super_fav_icon);
            holder.pinIcon = (ImageView) view.findViewById(R.id.ltk_suk_super_fav_pin);
	    holder.textContainer = view.findViewById(R.id.ltk_suk_txt_container);
	    if (holder.textContainer != null) {
		holder.textContainerBottomPadding = holder.textContainer.getPaddingBottom();
	    }
            view.setTag(holder);
            return holder;
        }

        /**
         * The base handling runs first. One menu popup is created lazily and reused for every
         * later long press.
         */
        protected void onLongPressCard(Card card,View v) {
            super.onLongPress(card, v);
            if (menuPopup == null) {
                menuPopup = new FavoriteMenuPopup();
            }
            menuPopup.showFor(card, v);            
        }

        /**
         * The base class calls this when a row is swiped away. It goes through removeFavoriteAt,
         * which ignores a null card.
         */
        @Override
        protected void onItemRemoved(Object obj, int position) {
            removeFavoriteAt((Card)obj, position);
        }

        /**
         * Hides both swipe hints. onConfigurationChanged also calls it on every visible child to
         * clear hints left from an interrupted swipe.
         */
        @Override
        protected void onDraggingEnd(View itemView) {
            ViewUtils.setVisibility(itemView, R.id.ltk_suk_swipe_togo, GONE);
            ViewUtils.setVisibility(itemView, R.id.ltk_suk_swipe_to_del, GONE);
        }

        /**
         * Dragging left shows only the delete hint.
         */
        @Override
        protected void onDraggingLeft(View itemView) {
            ViewUtils.setVisibility(itemView, R.id.ltk_suk_swipe_togo, GONE);
            ViewUtils.setVisibility(itemView, R.id.ltk_suk_swipe_to_del, VISIBLE);
        }

        /**
         * Dragging right shows only the go hint.
         */
        @Override
        protected void onDraggingRight(View itemView) {
            ViewUtils.setVisibility(itemView, R.id.ltk_suk_swipe_togo, VISIBLE);
            ViewUtils.setVisibility(itemView, R.id.ltk_suk_swipe_to_del, GONE);
        }

        /**
         * A new row is inflated by view type and given a holder. A recycled row reuses the holder
         * from its tag, which matches because the view types keep the two layouts apart. The
         * binding then sets padding, address lines, route and distance in that order.
         */
        protected View onGetItemView(int position, Card card, View convertView, ViewGroup parent) {
            View itemView = null;
            ItemViewHolder holder = null;
            if (convertView == null) {
                int type = onGetItemViewType(position);
                if (type == 0) {
                    itemView = LayoutInflater.from(mContext).inflate(
                            R.layout.ltk_suk_super_favorite_item2, null);
                } else {
                    itemView = LayoutInflater.from(mContext)
                            .inflate(R.layout.ltk_suk_normal_favorite_item2, null);
                }
                holder = createHolder(itemView);
            } else {
                itemView = convertView;
                holder = (ItemViewHolder) itemView.getTag();
            }
            
            // Position 2 is the last super row when SUPER_FAV_MAX_NUM is 3, and it gets 23dp of
            // bottom padding. Every other row gets the cached padding back, because a recycled
            // view may still carry the 23dp.
            if (holder.textContainer != null && position==2) {
		holder.textContainer.setPadding(holder.textContainer.getPaddingLeft(), holder.textContainer.getPaddingTop(), 
			holder.textContainer.getPaddingRight(),
			WindowUtils.dip2px(mContext, 23));
	    } else if (holder.textContainer != null) {
		holder.textContainer.setPadding(holder.textContainer.getPaddingLeft(), holder.textContainer.getPaddingTop(),
			holder.textContainer.getPaddingRight(),
			holder.textContainerBottomPadding);
	    }
	    
            
            String[] addrTexts = ViewUtils.getAddressTextInfo(card);
	    if (PlaceUtil.isMyHome(addrTexts[0])) {
		ViewUtils.setText(holder.line1, getResources().getString(R.string.ltk_suk_my_home),
			View.GONE);
	    } else if (PlaceUtil.isMyWork(addrTexts[0])) {
		ViewUtils.setText(holder.line1, getResources().getString(R.string.ltk_suk_my_work),
			View.GONE);
	    } else {
		ViewUtils.setText(holder.line1, addrTexts[0], View.GONE);
	    }
            ViewUtils.setText(holder.line2, addrTexts[1], View.GONE);
            ViewUtils.setText(holder.line3, addrTexts[2], View.GONE);

            // The map is scanned with PlaceUtil.equals against the card's place instead of calling
            // get, so matching follows PlaceUtil's rule and not the key's own equals. routeInfo
            // stays null when no entry matches, and the route text is then hidden.
            Map<FavoritePlace, RouteInfo> superFavoritesRoute = control.getSuperFavoriteRouteInfos();
            RouteInfo routeInfo = null;
            for (FavoritePlace favoritePlace : superFavoritesRoute.keySet()) {
                if (PlaceUtil.equals(card.getPlace(), favoritePlace)) {
                    routeInfo = superFavoritesRoute.get(favoritePlace);
                    break;
                }
            }

            // Rows 0 to 2 are super favorites. Only they get the favorite icon and route text.
            if (position < SUPER_FAV_MAX_NUM) {                
                holder.superFavIcon.setImageResource(ImageUtils.getFavoriteIconRes(mContext, card.getPlace()));
                
                String distance = card.getFormattedDistance(ltkContext, locationProvider,
                        getContext());
                // While a search is shown, super rows show just the plain distance with no
                // compound drawable and no icons. The early return skips the route binding below.
                if (searching) {
                    ViewUtils.setText(holder.distanceText, distance,
                            View.VISIBLE);
                    holder.distanceText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    if (holder.pinIcon != null) {
                        holder.pinIcon.setVisibility(View.GONE);
                    }
                    holder.superFavIcon.setVisibility(View.GONE);
                    return itemView;                    
                }
                
                String unitString = mContext.getString(R.string.ltk_suk_away);
                // Strips the localized "away" suffix so the route text can append the bare
                // distance. This assumes the formatted distance ends with that suffix. A distance
                // of 0 (a favourite where the user stands) formats as empty and stays empty.
                // Example: a 10-char distance with a 4-char suffix keeps the first 6 chars.
                distance = distance.substring(0, Math.max(0, distance.length()-unitString.length()));

                // Outside a search, both icons are shown for super rows.
                holder.pinIcon.setVisibility(View.VISIBLE);
                holder.superFavIcon.setVisibility(View.VISIBLE);
                // With a route description of "12 min" and a stripped distance of "4 km", the text
                // reads "12 min, 4 km", with the traffic color drawable on its left.
                if (routeInfo != null) {
                    holder.routeText.setVisibility(View.VISIBLE);
                    holder.routeText.setText(routeInfo.getRouteDesc() + ", " + distance);
                    holder.routeText.setCompoundDrawablesWithIntrinsicBounds(
                            routeInfo.getTrafficColorRes(), 0, 0, 0);
                } else {
                    holder.routeText.setVisibility(View.GONE);
                }
            } else {
                // Normal rows show the full formatted distance. The pin icon is made visible only
                // when the layout has one.
                String distance = card.getFormattedDistance(ltkContext, locationProvider,
                        getContext());

                ViewUtils.setText(holder.distanceText, distance, View.GONE);
                if (holder.pinIcon != null) {
                    holder.pinIcon.setVisibility(View.VISIBLE);
                }
            }

            return itemView;
        }

        @Override
        public int onGetViewTypeCount() {
            return 2;
        }

        @Override
        public int onGetItemViewType(int position) {
            if (position < SUPER_FAV_MAX_NUM) {
                return 0;
            }
            return 1;
        }

        
        /**
         * The row position comes from the adapter. A super row goes to onSuperFavoriteSelected and
         * any other row to selectFavorite.
         */
        protected void onSingleTapUp(Card card) {
            int position = getListAdapter().getPosition(card);
            if (position < SUPER_FAV_MAX_NUM) {
                control.onSuperFavoriteSelected(card);
            } else {
                control.selectFavorite(card);
            }
        }

        /**
         * A null card is ignored. Otherwise removal goes through removeFavorite, which records the
         * card for undo.
         */
        protected void removeFavoriteAt(Card card, int position) {
            if (card == null) {
                return;
            }
            removeFavorite(card, position);
        }

        /**
         * Does nothing when no view event listener is set.
         */
        protected void onSwipeTogo(Card card) {
            if (viewEventListener != null) {
                viewEventListener.onSwipeTogo(card);
            }
        }

        /**
         * The base class passes untyped data. The adapter is filled only with Card lists, so each
         * of these overloads casts and forwards to its Card version.
         */
        @Override
        protected View onGetItemView(int position, Object data, View convertView, ViewGroup parent) {
            return onGetItemView(position, (Card)data, convertView, parent);
        }

        @Override
        protected void onSwipeTogo(Object data) {
            onSwipeTogo((Card)data);
        }

        @Override
        protected void onLongPress(Object data, View view) {
            onLongPressCard((Card)data, view);
        }

        @Override
        protected void onSingleTapUp(Object data) {
            onSingleTapUp((Card)data);
        }

    }

    /**
     * Installed on the whole FavoritesView by init. The event's local state is taken to be the
     * dragged Card. Reordering is allowed only among the super rows, and the store is updated
     * once, when the drag ends.
     */
    private class FavoriteDragListener implements OnDragListener {

        FavoriteDragListener(ViewGroup parent) {
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {
            // When drag-drop mode is off, every event is consumed and ignored.
            if(!getDragDropMode()) {
                return true;
            }         
            Card cardData = (Card) event.getLocalState();
            View itemView = null;
            switch (event.getAction()) {
                // Returning true on ACTION_DRAG_STARTED is what makes Android deliver the later
                // drag events to this listener. The dragged row is made visible at the start.
                case (DragEvent.ACTION_DRAG_STARTED):
                    if (cardData != null) {
                        int pos = listView.getListAdapter().getPosition(cardData);
                        itemView = (View) listView.getChildAt(pos - listView.getFirstVisiblePosition());
                        if (itemView != null) {
                            itemView.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                case (DragEvent.ACTION_DRAG_ENTERED):
                    break;
                case (DragEvent.ACTION_DRAG_EXITED):
                case (DragEvent.ACTION_DROP):
                    break;
                case (DragEvent.ACTION_DRAG_LOCATION):

                    // pointToPosition gives a negative value when the pointer is over no row. A
                    // position at or past SUPER_FAV_MAX_NUM ends the handling, so cards can't be
                    // dragged into the normal rows.
                    int itemPos = listView.pointToPosition((int) event.getX(), (int) event.getY());
                    if (itemPos >= 0) {

                        if (itemPos >= SUPER_FAV_MAX_NUM) {
                            return true;
                        }

                        // The card is moved in the adapter at once by removing it and inserting it
                        // again. Example: card A at 0 over row 2 turns [A,B,C] into [B,C,A]. The
                        // row at 0 is shown again, and the row at 2 is hidden as a drop
                        // placeholder.
                        if (cardData != null) {
                            int originalPos = listView.getListAdapter().getPosition(cardData);
                            if (originalPos != -1) {
                                FavoritesView.this.listView.getListAdapter().remove(cardData);
                                FavoritesView.this.listView.getListAdapter().insert(cardData, itemPos);
                                refreshAdapter();
                                if (originalPos != itemPos) {
                                    itemView = (View) listView.getChildAt(originalPos
                                            - listView.getFirstVisiblePosition());
                                    if (itemView != null) {
                                        itemView.setVisibility(View.VISIBLE);
                                    }
                                }

                                itemView = (View) listView.getChildAt(itemPos
                                        - listView.getFirstVisiblePosition());
                                if (itemView != null) {
                                    itemView.setVisibility(View.INVISIBLE);
                                }

                            }
                        }

                        // The list scrolls by one row when the pointer is within two rows of
                        // either visible edge. Example: with rows 0 to 5 visible, itemPos 4 is
                        // above 3, so the list scrolls to 5.
                        if (itemPos > listView.getLastVisiblePosition() - 2) {
                            listView.smoothScrollToPosition(itemPos + 1);
                        } else if (itemPos < listView.getFirstVisiblePosition() + 2) {
                            listView.smoothScrollToPosition(itemPos - 1);
                        }
                    }
                    break;

                // The adapter position reached during the drag becomes the card's new store index.
                // The store's old index is found by the place's equals, and the card is moved only
                // when found. Drag mode is then turned off.
                case (DragEvent.ACTION_DRAG_ENDED):

                    if (cardData != null) {
                        int originalPos = listView.getListAdapter().getPosition(cardData);
                        itemView = (View) listView.getChildAt(originalPos
                                - listView.getFirstVisiblePosition());
                        if (itemView != null) {
                            itemView.setVisibility(View.VISIBLE);
                        }

                        FavoritePlace[] el = favorites.toArray();
                        int oldIndex = -1;
                        for (int i = 0, n = el.length; i < n; i++) {
                            if (el[i].equals(cardData.getPlace())) {
                                oldIndex = i;
                                break;
                            }
                        }

                        if (oldIndex >= 0) {
                            favorites.move(oldIndex, originalPos);
                        }
                    }
                    refreshAdapter();
                    dragDropMode = false;
                    v.invalidate();
                    return true;
                // Unknown actions return false. Handled actions that break out of the switch
                // return true below.
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * The menu has pin, edit and remove buttons. showFor stores the card and the row view so
     * onClick knows which favorite it acts on.
     */
    private class FavoriteMenuPopup extends BasePopupWindow implements OnClickListener {
        private View view;

        private Card menuCard;

        /**
         * Heights in px are used only to keep the menu on screen. The compact height applies when
         * the pin button is hidden.
         */
        private int menuHeight = WindowUtils.dip2px(mContext, 160);;
        private int compactMenuHeight = WindowUtils.dip2px(mContext, 115);
        private View menuView;

        private FavoriteMenuPopup() {
            super(mContext);
            menuView = LayoutInflater.from(mContext).inflate(R.layout.ltk_suk_favorite_popup_menu,
                    null);
            setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            setContentView(menuView);
            // FIXME do we really need it?
            setClippingEnabled(false);

            menuView.findViewById(R.id.ltk_suk_btn_pin).setOnClickListener(this);
            menuView.findViewById(R.id.ltk_suk_btn_edit).setOnClickListener(this);
            menuView.findViewById(R.id.ltk_suk_btn_remove).setOnClickListener(this);
        }

        /**
         * The menu is placed at the row's top if it fits below it, otherwise it is moved up to
         * fit. Example: with a 1920 px screen, a row top of 1800 and a 480 px menu, 120 is not
         * above 480, so the top is 1440.
         */
        private int computeMenuTop(View view, boolean compact) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int screenHeight = WindowUtils.getScreenHeight(mContext);
            int n = compact?compactMenuHeight:menuHeight; 
            if (screenHeight - rect.top > n) {
                return rect.top;
            } else {
                return screenHeight - n;
            }
        }
        
        /**
         * Landscape devices without a hardware menu key get a 42dp x offset, measured against the
         * right edge used by showFor's gravity. All other cases use 0.
         */
        private int getX() {
            boolean hasPermanentKey = ViewConfiguration.get(mContext).hasPermanentMenuKey();
            boolean isLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (!hasPermanentKey && isLandscape) {
                return WindowUtils.dip2px(mContext, 42);
            }
            
            return 0;
        }

        /**
         * A card found among the first SUPER_FAV_MAX_NUM store entries is already a super
         * favorite, so the pin button is hidden and the compact height is used. If the card is not
         * in the store, the pin button keeps its last visibility and the full height is used.
         */
        public void showFor(Card card, View view) {
            this.menuCard = card;
            this.view = view;
            FavoritePlace[] allfavorites = favorites.toArray();
            boolean smallMenu = false;
            for (int i = 0, n = allfavorites.length; i < n; i++) {
                FavoritePlace place = allfavorites[i];
                if (!PlaceUtil.equals(card.getPlace(), place)) {
                    continue;
                }
                if (i < SUPER_FAV_MAX_NUM) {
                    smallMenu = true;
                }

                ViewUtils.setVisibility(menuView, R.id.ltk_suk_btn_pin, smallMenu ? View.GONE
                        : View.VISIBLE);
                break;
            }

            showAtLocation(view, Gravity.TOP|Gravity.RIGHT, getX(), computeMenuTop(view, smallMenu));
        }

        /**
         * Pin opens the lazily created replace popup for the card, and edit reaches the listener
         * only when one is set. Remove uses the list position of the row the menu was opened from.
         * The menu closes after any button click.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ltk_suk_btn_pin) {
                if (replacePopup == null) {
                    replacePopup = new ReplaceSuperFavoritePopup(mContext, ltkContext);
                }
                replacePopup.show(FavoritesView.this, menuCard);
            } else if (id == R.id.ltk_suk_btn_edit && editMenuListener != null) {
                editMenuListener.onEditMenuItemClick(menuCard);
            } else if (id == R.id.ltk_suk_btn_remove) {
                removeFavorite(menuCard, listView.getPositionForView(view));
            }
            dismiss();
        }
    }

    // threshold of scrolling
    private static final int SCROLL_MARGIN = 2;
    
    /**
     * The number of top rows treated as super favorites. View types, drag limits, sorting, menu
     * size and route-info pruning all use this value.
     */
    public static final int SUPER_FAV_MAX_NUM = 3;

    /**
     * Null until initialize runs.
     */
    private FavoritesControl control;

    private Context mContext;

    private View emptyView;

    private LTKContext ltkContext;

    private FavoritesWidget.OnWindowFocusChangedListener windowFocusListener;

    private DataSetObserver<FavoritePlace> favoritesObserver;

    /**
     * True while a non-empty query is shown. While it is true, refershList returns early, so store
     * notifications don't overwrite the search results. Only an empty query resets it.
     */
    private boolean searching = false;

    private FavoriteMenuPopup menuPopup;

    private ReplaceSuperFavoritePopup replacePopup;

    private UndoPopup undoPopup;

    /**
     * Read through getDragDropMode by the drag listener. The drag listener resets it to false when
     * a drag ends.
     */
    private boolean dragDropMode = false;

    private LTKContext.OnDistanceUnitChangeListener distanceUnitListener;

    /**
     * The last removed card and its store index. Undo reads them and new input clears them.
     */
    private Pair<Card, Integer> pendingRemoval;

    /**
     * Loaded lazily for each orientation and set back to null on each list refresh, so
     * getThumbDrawable reloads it the next time it is asked.
     */
    private Drawable portraitThumbDrawable;

    private Drawable landscapeThumbDrawable;
    
    public boolean getDragDropMode() {
        return dragDropMode;
    }

    /**
     * Picks the cached drawable for the configuration's orientation and loads it on first use.
     */
    private Drawable getThumbDrawable(Configuration config) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landscapeThumbDrawable == null) {
            landscapeThumbDrawable = getContext().getResources().getDrawable(R.drawable.ltk_suk_favorites_thumb_landscape);
            }
            
            return landscapeThumbDrawable;
        } else {
            if (portraitThumbDrawable == null) {
                portraitThumbDrawable = getContext().getResources().getDrawable(R.drawable.ltk_suk_favorites_thumb);
            }
            return portraitThumbDrawable;
        }
    }

    /**
     * undoPopup is null before initialize, so this does nothing then.
     */
    @Override
    public void hideUndoButton() {
        if (undoPopup != null) {
            undoPopup.dismiss();
        }
    }

    private LocationProvider locationProvider;

    private FavoriteListView listView;

    private FavoriteList<FavoritePlace> favorites;

    /**
     * The XML constructors read attributes before init. No constructor builds the list, so
     * initialize is still needed.
     */
    public FavoritesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);

        init(context);
    }

    public FavoritesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);

        init(context);
    }

    public FavoritesView(Context context) {
        super(context);

        init(context);
    }

    /**
     * Fails fast when the widget is used before initialize, because control is created only there.
     */
    @Override
    public FavoritesControl getControl() {
        if (control == null) {
            throw new IllegalStateException("Can't use widget before initialize it!");
        }
        return control;
    }

    /**
     * The order matters. control and locationProvider are set before updateLocation and
     * refershList use them, and the undo popup and list exist before the observer can fire. The
     * unit listener was already created in init, so it is not null when added.
     */
    @Override
    public void initialize(LTKContext ltkContext, LocationProvider locationProvider) {
        control = new FavoritesControl(ltkContext, getContext(), locationProvider, this);
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;

        // quickly update place distance
        updateLocation();

        // empty view
        emptyView = LayoutInflater.from(getContext()).inflate(
                R.layout.ltk_suk_favorite_panel_default_item, null);

        // undo
        undoPopup = new UndoPopup(getContext(), UndoPopup.TYPE_FAVORITES);
        // Undo puts the pending card's place back at the store index recorded by removeFavorite.
        // It then clears the record and closes the popup.
        undoPopup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendingRemoval != null && pendingRemoval.first != null) {
                    favorites.insertAt(pendingRemoval.second,
                            PlaceUtil.getFavoritePlace(pendingRemoval.first.getPlace()));
                }
                pendingRemoval = null;
                undoPopup.dismiss();
            }
        });

        listView = new FavoriteListView(getContext(), R.id.ltk_suk_list_item);
        listView.setDivider(getContext().getResources().getDrawable(R.drawable.ltk_suk_list_divider));
        listView.addSelectorDrawable(R.drawable.ltk_suk_super_favorite_item_bg,
                R.drawable.ltk_suk_favorite_item_pressed_bg, 0);
        listView.addSelectorDrawable(R.drawable.ltk_suk_normal_favorite_item_bg,
                R.drawable.ltk_suk_favorite_item_pressed_bg, 1);
        listView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        addView(listView, android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT);

        favorites = PlaceUtil.getFavoriteList(ltkContext);
        favorites.syncStatus();

        // REMOVED also drops the place from the control's super favorites. Re-adding the place
        // that is pending undo clears the record, so undo can't insert it a second time. Each
        // state ends with refershList.
        favoritesObserver = new DataSetObserver<FavoritePlace>() {

            public void onPlaceChanged(FavoritePlace data, State state) {
                switch (state) {
                    case REMOVED:
                        control.getSuperFavoriteList().remove(data);
                        break;
                    case ADDED:
                    case INSERTED:

                        // we must remove it when user input new favorite.
                        if (pendingRemoval != null && pendingRemoval.first.getPlace().equals(data)) {
                            pendingRemoval = null;
                        }
                        // falls through
                    // a failed removal closes the undo popup as well
                    case REMOVE_FAILED:
                        if (undoPopup.isShowing()) {
                            undoPopup.dismiss();
                        }
                        break;
                    default:
                        break;
                }
                refershList();
            }

			// Store notifications all go to onPlaceChanged.
			@Override
			public void onNotify(FavoritePlace data, State state) {
				onPlaceChanged(data, state);                
			}

        };
        favorites.setDataSetObserver(favoritesObserver);
        this.ltkContext.addOnDistanceUnitChangeListener(distanceUnitListener);
        refershList();
    }

    /**
     * Runs from every constructor. A unit change only rebinds the rows, because distance text is
     * formatted again in onGetItemView.
     */
    private void init(Context context) {
        mContext = context;
        setLongClickable(true);
        setOnDragListener(new FavoriteDragListener(this));

        distanceUnitListener = new LTKContext.OnDistanceUnitChangeListener() {

            @Override
            public void onDistanceUnitChange() {
                refreshAdapter();
            }
        };
    }

    /**
     * Null attrs, as from the code-only constructor, skip the styled-attribute lookup.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        Context context = getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchUIKit);
        a.recycle();
    }

    /**
     * The card and its store index are recorded before the store removal, so undo can put the card
     * back at the same index. Only one removal is remembered, and a new one replaces it. The card
     * is also taken out of the adapter so the row disappears at once.
     */
    private void removeFavorite(Card card, int position) {            
        // The row position is the fallback index when the card's place is not found in the store.
        int index = position;
        FavoritePlace[] allfavorites = favorites.toArray();
        for (int i = 0, n = allfavorites.length; i < n; i++) {
            if (PlaceUtil.equals(card.getPlace(), allfavorites[i])) {
                index = i;
                break;
            }
        }
        pendingRemoval = new Pair<Card, Integer>(card, index);
        favorites.remove(PlaceUtil.getFavoritePlace(card.getPlace()));
        listView.getListAdapter().remove(card);
        undoPopup.show(FavoritesView.this);
    }

    /**
     * The menu is dismissed because its position was computed for the old layout. Swipe hints on
     * visible rows are reset. updateContentView also calls this when it switches to the empty
     * view.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        handleConfigChange(newConfig);
        if (undoPopup != null) {
            undoPopup.onConfigurationChanged(mContext, newConfig, this);
        }

        for (int i = 0; i < listView.getChildCount(); i++) {
            listView.onDraggingEnd(listView.getChildAt(i));
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingRemoval != null) {
            favorites.remove((FavoritePlace) pendingRemoval.first.getPlace());
            pendingRemoval = null;
        }
    }
    
    private void handleConfigChange(Configuration newConfig) {
    }

    /**
     * An empty query leaves search mode and rebuilds the full list. Any other query sorts the
     * store, prunes route infos past the super rows, and keeps cards whose name or first address
     * string matches.
     */
    public void onQueryTextChange(String query) {
	if (query.equals("")) {
	    searching = false;
	    refershList();
	    return;
	} else {
	    sortSuperFavorites();
	    FavoritePlace[] allfavorites = favorites.toArray();
	    for (int i = 0, n = allfavorites.length; i < n; i++) {
		if (i < SUPER_FAV_MAX_NUM) {
		    continue;
		}
		control.getSuperFavoriteRouteInfos().remove(allfavorites[i]);
	    }
            // searching is set only when the store has places. With an empty store, the empty view
            // is shown and the mode stays as it was.
            if (allfavorites != null && allfavorites.length > 0) {
                portraitThumbDrawable = null;
                landscapeThumbDrawable = null;
                List<Card> cards = PlaceUtil.placesToCards(allfavorites);
                List<Card> searchedCards = new ArrayList<Card>();
                for (Card card : cards) {
                    if (PlaceUtil.isNameMatch(card, query)
                            || PlaceUtil.isFirstAddressStringMatch(card, query)) {
                        searchedCards.add(card);
                    }
                }
                searching = true;
                refershSearchedList(searchedCards);
            } else {
                showEmptyView();
            }
	}
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        refershList();
        refreshAdapter();

        if (windowFocusListener != null) {
            windowFocusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Keeps the super favorites first and sorts the other favorites A-Z by
     * address, then renumbers all of them.
     */
    private void sortSuperFavorites() {
        // The list is a new copy, so the sort itself does not reorder the store. The result is
        // applied only through setOrderNumber on each place. Example: [S1,S2,S3,"b st","a st"]
        // gets numbers 0 to 4 as [S1,S2,S3,"a st","b st"]. With three or fewer places, nothing is
        // renumbered.
        List<FavoritePlace> favoritePlaces = new ArrayList<FavoritePlace>(Arrays.asList(favorites
                .toArray()));
        if (favoritePlaces.size() > SUPER_FAV_MAX_NUM) {
            List<FavoritePlace> needSortList = new ArrayList<FavoritePlace>();
            for (int i = 0; i < SUPER_FAV_MAX_NUM; i++) {
                needSortList.add(favoritePlaces.get(i));
            }
            
            for (int i = 0; i < SUPER_FAV_MAX_NUM; i++) {
                favoritePlaces.remove(0);
            }
            
            Collections.sort(favoritePlaces, addressComparator);

            for (int i = 0; i < SUPER_FAV_MAX_NUM; i++) {
                favoritePlaces.add(i, needSortList.get(i));
            }

            for (int i = 0; i < favoritePlaces.size(); i++) {
                favoritePlaces.get(i).setOrderNumber(i);
            }
        }
    }

    /**
     * Compares the lowercased first address line, so "Apple St" sorts before "banana Rd".
     */
    private Comparator<FavoritePlace> addressComparator = new Comparator<FavoritePlace>() {
        private String sortKey(FavoritePlace place) {
            return ViewUtils.getAddressTextInfo(new Card(place))[0].toLowerCase();
        }

        public int compareByAddress(FavoritePlace first, FavoritePlace second) {
            return sortKey(first).compareTo(sortKey(second));
        }

        @Override
        public int compare(FavoritePlace one, FavoritePlace two) {
            return compareByAddress(one, two);
        }
    };

    /**
     * Rebinds the rows currently in the adapter without reloading them from the store.
     */
    void refreshAdapter() {
        listView.getListAdapter().notifyDataSetChanged();
    }

    /**
     * Returns at once while a search is shown. Otherwise it clears the adapter, sorts, drops route
     * infos for places past the super rows, and fills the adapter and the control from the same
     * card list. An empty store leaves the adapter empty and shows the empty view.
     */
    public void refershList() {
	if (searching) {
	    return;
	}
	searching = false;
	
        listView.getListAdapter().clear();
        sortSuperFavorites();
        FavoritePlace[] allfavorites = favorites.toArray();
        for (int i = 0, n = allfavorites.length; i < n; i++) {
            if (i < SUPER_FAV_MAX_NUM) {
                continue;
            }
            control.getSuperFavoriteRouteInfos().remove(allfavorites[i]);
        }
        if (allfavorites != null && allfavorites.length > 0) {
            portraitThumbDrawable = null;
            landscapeThumbDrawable = null;
            List<Card> cards = PlaceUtil.placesToCards(allfavorites);
            listView.getListAdapter().addAll(cards);
            updateContentView(cards);
            control.updateSuperFavoritesFromCards(cards);
            refreshAdapter();
        } else {
            showEmptyView();
        }
    }
    
    /**
     * The list is taken out of the layout. updateContentView adds it back when cards arrive.
     */
    private void showEmptyView() {
        removeAllViews();
        addView(emptyView);
    }
    
    /**
     * Works like refershList but without sorting or pruning. The control receives the search
     * results as the source of its super favorites. An empty result switches to the empty view.
     */
    public void refershSearchedList(List<Card> searchedCards) {
        listView.getListAdapter().clear();
        portraitThumbDrawable = null;
        landscapeThumbDrawable = null;
        listView.getListAdapter().addAll(searchedCards);
        updateContentView(searchedCards);
        control.updateSuperFavoritesFromCards(searchedCards);
        refreshAdapter();
    }
    
    /**
     * Both listeners are optional and are null-checked before each call.
     */
    private OnEditMenuItemClickListener editMenuListener;
    private OnFavoritesViewEventListener viewEventListener;

    public void setOnEditMenuItemClickListener(OnEditMenuItemClickListener listener) {
        this.editMenuListener = listener;
    }

    public void setOnViewEventListener(OnFavoritesViewEventListener listener) {
        viewEventListener = listener;
    }

    @Override
    public void setOnWindowFocusChangedListener(OnWindowFocusChangedListener listener) {
        windowFocusListener = listener;
    }

    /**
     * Asks for one location and rebinds the rows so they show new distances. The result is posted
     * to the main thread before the adapter is touched. The null checks matter because initialize
     * calls this before the list exists. Errors are only logged.
     */
    public void updateLocation() {
        locationProvider.requestOneShotLocation(new LocationProvider.LocationListener() {

            @Override
            public void onLocationUpdated(Location location) {
                MainThreadPoster.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        if (listView != null && listView.getListAdapter() != null) {
                            listView.getListAdapter().notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onLocationError(int errorCode) {
                Log.i("FavoritesView", "[FavoritesView2][updateLocation]errorCode:" + errorCode);
            }

        }, 0);
    }
    
    /**
     * Swaps between the list and the empty view. The list is added back with FrameLayout's default
     * match-parent params. The empty branch runs onConfigurationChanged with the current
     * configuration to close the menu and reset swipe hints.
     */
    private void updateContentView(List<Card>cards) {
        if (cards != null && cards.size() > 0) {            
            removeAllViews();
            addView(listView);
        } else {
            showEmptyView();
            onConfigurationChanged(getContext().getResources().getConfiguration());
        }
    }
}
