/*
 * Shows the user's favorite places as a list inside this frame that can be reordered by dragging
 * and swiped sideways. The first four rows are drawn as super favorites with route and traffic
 * details. initialize must run first: it builds the FavoritesControl, the list, a placeholder item
 * and the undo popup, then attaches an observer so that adds, updates, moves, syncs and removals
 * in the favorite list rebuild the rows through refershList. Swiping a row away removes its place
 * and keeps it in pendingRemoval, so undo can re-add it at its old order number. Long-pressing
 * starts a platform drag, which DragListener turns into live row reordering and one final move in
 * the favorite list.
 */
package com.evridor.search.ui.widget.favorite;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import evridor.sdk.StringUtil2;
import com.evridor.common.internal.MainThreadPoster;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.internal.utils.StringUtils;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.internal.utils.image.ImageLoader;
import com.evridor.search.ui.internal.views.DragableListView;
import com.evridor.search.ui.internal.views.popup.UndoPopup;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.RouteInfo;
import com.evridor.search.ui.widget.mainpanel.MainPanelView;

import java.util.List;
import java.util.Map;

/**
 * getControl throws until initialize has created the control, and most members here use listView,
 * which initialize also creates.
 */
public class FavoritesView extends FrameLayout implements FavoritesWidget {

   private final static int ORIENTATION_LANDSCAPE = 2;
   /** Max count shown in super favorite area */
   static final int SUPER_FAV_MAX_NUM = 4;

   /**
    * Kept from the constructor and used to inflate row layouts and read dimensions.
    */
   private Context mContext;

   /**
    * All three constructors call this. It makes the view long-clickable and attaches the listener
    * that reorders rows during a drag. It also creates the distance unit listener, which only
    * redraws rows so distance text is formatted again; that listener is registered later, in
    * initialize or onAttachedToWindow.
    */
   private void init(Context context) {
      this.mContext = context;
      setLongClickable(true);
      setOnDragListener(new DragListener(this));

      distanceUnitListener = new LTKContext.OnDistanceUnitChangeListener() {
         @Override
         public void onDistanceUnitChange() {
            notifyListChanged();
         }
      };
   }

   /**
    * Sets the side margin dimension as both the left and right margin of the list, creating
    * match-parent frame params if the list has none yet. newConfig is not read; the margin comes
    * from the current resources.
    */
   private void setSidePadding(Configuration newConfig) {
      int sidePadding = (int) getContext().getResources().getDimension(R.dimen.ltk_suk_list_side_margin);

      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) listView.getLayoutParams();
      if (lp == null)
         lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

      lp.leftMargin = sidePadding;
      lp.rightMargin = sidePadding;

      listView.setLayoutParams(lp);
   }

   /**
    * Redraws the rows from the adapter's current contents without changing those contents.
    */
   void notifyListChanged() {
      listView.getListAdapter().notifyDataSetChanged();
   }

   public FavoritesView(Context context) {
      super(context);
      init(context);
   }

   /**
    * Constructor used for inflation from layout XML; attributes are read before init runs.
    */
   public FavoritesView(Context context, AttributeSet attrs) {
      super(context, attrs);
      applyStyleAttributes(attrs);
      init(context);
   }

   public FavoritesView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      applyStyleAttributes(attrs);
      init(context);
   }

   /**
    * Created in initialize; holds the route infos and super favorite state that refershList and
    * the row binding read.
    */
   private FavoritesControl control;
   private View footerView;

   /**
    * Created in initialize; it is swapped in and out of this frame with defaultItemView depending
    * on whether there are favorites.
    */
   private FavoriteListView listView;
   /**
    * Placeholder shown alone, in place of the list, while there are no favorites.
    */
   private View defaultItemView;

   private LTKContext ltkContext;
   private UndoPopup undoPopup;
   /**
    * Holds the favorites themselves; every rebuild of the adapter starts from a snapshot of this
    * list.
    */
   private FavoriteList<FavoritePlace> favoriteList;
   private DataSetObserver<FavoritePlace> favoritesObserver;
   /**
    * Set by startCardDrag on long press and cleared at ACTION_DRAG_ENDED; while it is false,
    * DragListener ignores all drag events.
    */
   private boolean dragDropMode = false;

   private void applyStyleAttributes(AttributeSet attrs) {
      if (attrs == null) {
         return;
      }
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SearchUIKit);

      a.recycle();
   }

   /**
    * Reapplies the side margins and the popup layout for the new configuration. It then runs
    * onDraggingEnd on every row currently attached as a child, which hides both swipe hints, so a
    * rotation during a swipe leaves no hint behind.
    */
   @Override
   protected void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      setSidePadding(newConfig);

      applyConfiguration(newConfig);

      if (undoPopup != null) {
         undoPopup.onConfigurationChanged(mContext, newConfig, this);
      }
      for (int i = 0; i < listView.getChildCount(); ++i) {
         listView.onDraggingEnd(listView.getChildAt(i));
      }
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // ltkContext is only set by initialize, so nothing is registered when attaching before that.
      // The flag prevents registering twice, and the redraw picks up any unit change missed while
      // the view was detached.
      if (ltkContext != null && !distanceUnitListenerAdded) {
         ltkContext.addOnDistanceUnitChangeListener(distanceUnitListener);
         distanceUnitListenerAdded = true;
         notifyListChanged();
      }
   }

   @Override
   protected void onDetachedFromWindow() {
      // Unregisters while detached so unit changes stop reaching this view; clearing the flag lets
      // onAttachedToWindow register again.
      if (ltkContext != null && distanceUnitListenerAdded) {
         ltkContext.removeOnDistanceUnitChangeListener(distanceUnitListener);
         distanceUnitListenerAdded = false;
      }
      super.onDetachedFromWindow();
   }

   private void applyConfiguration(Configuration newConfig) {
   }

   private Drawable thumbLandscape;
   private Drawable thumbPortrait;

   /**
    * Loads the landscape or portrait thumb drawable the first time it is needed for that
    * orientation and returns the cached instance after that.
    */
   private Drawable getThumbDrawable(Configuration newConfig) {
      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
         if (thumbLandscape == null) {
            thumbLandscape = getContext().getResources().getDrawable(R.drawable.ltk_suk_favorites_thumb_landscape);
         }
         return thumbLandscape;
      }
      if (thumbPortrait == null) {
         thumbPortrait = getContext().getResources().getDrawable(R.drawable.ltk_suk_favorites_thumb);
      }
      return thumbPortrait;
   }

   /**
    * Rebuilds the adapter from a snapshot of the favorite list. It clears the rows, drops route
    * infos past the super favorite range, converts places to cards, switches between the list and
    * the placeholder, and passes the cards to the control.
    */
   void refershList() {
      listView.getListAdapter().clear();
      FavoritePlace favPlaces[] = favoriteList.toArray();
      int length = favPlaces.length;
      // With six favorites, indexes 4 and 5 lose their route infos, so only the first four rows
      // keep route data.
      for (int i = 0; i < length; i++) {
         if (i >= SUPER_FAV_MAX_NUM) {
            control.getRouteInfos().remove(favPlaces[i]);
         }
      }

      // With no favorites the adapter stays cleared and only the placeholder is shown; the super
      // favorites are not updated on this path.
      if (favPlaces == null || favPlaces.length <= 0) {
         showDefaultItemOnly();
         return;
      }

      List<Card> cards = PlaceUtil.placesToCards(favPlaces);
      listView.getListAdapter().addAll(cards);
      updateList(cards);

      // The control gets the full card list only after the adapter already holds it.
      control.updateSuperFavorites(cards);
      notifyListChanged();
   }

   /**
    * Replaces every child of this frame, including the list, with the placeholder; updateList puts
    * the list back once there are cards.
    */
   private void showDefaultItemOnly() {
      removeAllViews();
      addView(defaultItemView);
   }

   /**
    * Chooses what this frame shows: the placeholder for an empty or null card list, otherwise the
    * list view alone.
    */
   private void updateList(List<Card> cards) {
      if (cards == null || cards.size() <= 0) {
         showDefaultItemOnly();
         /** Need to reconfigure it */
         onConfigurationChanged(getContext().getResources().getConfiguration());
      } else {
         removeAllViews();
         addView(listView);
      }
   }

   @Override
   public FavoritesControl getControl() {
      if (control == null) {
         throw new IllegalStateException("Can't use widget before initialize it!");
      }
      return control;
   }

   /**
    * Call once before anything else. The order matters: the control and location provider are set
    * before updateLocation, and listView, defaultItemView, undoPopup and favoriteList all exist
    * before the closing refershList fills the rows.
    */
   @Override
   public void initialize(LTKContext ltkContext, LocationProvider locationProvider) {
      control = new FavoritesControl(ltkContext, getContext(), locationProvider, this);
      this.ltkContext = ltkContext;
      this.locationProvider = locationProvider;
      // Needs locationProvider, which is assigned on the line above.
      updateLocation();
      defaultItemView = LayoutInflater.from(getContext()).inflate(R.layout.ltk_suk_favorite_panel_default_item, null);

      undoPopup = new UndoPopup(getContext(), UndoPopup.TYPE_FAVORITES);
      // Undo re-adds the removed place. The ADDED callback then matches it against pendingRemoval
      // and restores its saved order number.
      undoPopup.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if (pendingRemoval != null && pendingRemoval.first != null) {
               FavoritePlace favPlace = (FavoritePlace) ((Card) pendingRemoval.first).getPlace();
               favoriteList.add(favPlace);
            }
            undoPopup.dismiss();
         }
      });

      // The list is given the id of the row container that it treats as touchable.
      listView = new FavoriteListView(getContext(), R.id.ltk_suk_list_item);
      listView.setDividerHeight(0);
      listView.setDivider(null);
      listView.setSelectorDrawable(R.drawable.ltk_suk_list_bubble, R.drawable.ltk_suk_list_bubble_overlay_pressed);
      listView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

      footerView = LayoutInflater.from(mContext).inflate(R.layout.ltk_suk_add_favorite_footer_view, null);
      footerView.setVisibility(View.GONE);

      addView(listView);

      favoriteList = PlaceUtil.getFavoriteList(ltkContext);
      favoriteList.syncStatus();
      favoritesObserver = new DataSetObserver<FavoritePlace>() {
         @Override
         public void onNotify(FavoritePlace place, State state) {
            switch (state) {
            // If the added place is the one waiting for undo, its saved order number is written
            // back so it returns to its old slot. pendingRemoval is then cleared so a later add of
            // the same place is handled normally. There is no break, so this case falls through to
            // the refresh below.
            case ADDED:
               if ((pendingRemoval != null && ((Card) pendingRemoval.first).getPlace().equals(place))) {
                  place.setOrderNumber(pendingRemoval.second);
                  favoriteList.update(place);
                  pendingRemoval = null;
               }
            case UPDATED:
            case MOVED:
            case DATABASE_SYNCED:
               refershList();
               break;
            // Removes the place from the super favorite list before rebuilding, so a removed place
            // is not kept as a super favorite.
            case REMOVED:
               control.getSuperFavoriteList().remove(place);
               refershList();
               break;
            // The place is still in the list, so the rows are rebuilt unchanged and the undo offer
            // is withdrawn.
            case REMOVE_FAILED:
               refershList();
               undoPopup.dismiss();
               break;
            }
         }
      };

      favoriteList.setDataSetObserver(favoritesObserver);

      // Registers here if the view was attached before initialize, because onAttachedToWindow
      // skipped registration while ltkContext was null.
      if (!distanceUnitListenerAdded) {
         this.ltkContext.addOnDistanceUnitChangeListener(distanceUnitListener);
         distanceUnitListenerAdded = true;
      }
      setSidePadding(getContext().getResources().getConfiguration());
      refershList();
   }

   /**
    * Edit mode has no effect here: setEditMode, setEditable and the listener setter ignore their
    * arguments, and isEditMode returns false.
    */
   @Override
   public void setEditMode(boolean editMode) {
   }

   @Override
   public boolean isEditMode() {
      return false;
   }

   @Override
   public void setOnEditModeChandeListener(MainPanelView.OnEditModeChandeListener onEditModeChandeListener) {
   }

   @Override
   public void setEditable(boolean isEditable) {
   }

   /**
    * Closes the undo popup; before initialize there is no popup, and the call does nothing.
    */
   @Override
   public void hideUndoButton() {
      if (undoPopup != null) {
         undoPopup.dismiss();
      }
   }

   private LocationProvider locationProvider;

   /**
    * Asks for a single location fix. On success it posts a redraw through MainThreadPoster, so the
    * adapter is only touched on the main thread and distances are computed from the new position.
    * Errors are only logged. Needs locationProvider, so it works only after initialize.
    */
   public void updateLocation() {
      locationProvider.requestOneShotLocation(new LocationProvider.LocationListener() {
         @Override
         public void onLocationUpdated(Location location) {
            MainThreadPoster.getInstance().post(new Runnable() {
               @Override
               public void run() {
                  if(listView!=null){
                  if (listView.getListAdapter() != null)
                     listView.getListAdapter().notifyDataSetChanged();
                  }
               }
            });
         }

         @Override
         public void onLocationError(int errorCode) {
            Log.i("FavoritesView", "[FavoritesView][updateLocation]errorCode:" + errorCode);
         }
      }, 0);

   }

   /**
    * The last card swiped away, paired with the order number it had before removal.
    * showUndoForRemoved sets it, the undo click reads it, and the ADDED callback clears it. A
    * second swipe before undo overwrites it, so only the latest removal can be restored.
    */
   private Pair<Card, Integer> pendingRemoval;
   private LTKContext.OnDistanceUnitChangeListener distanceUnitListener;
   private boolean distanceUnitListenerAdded = false;
   private OnWindowFocusChangedListener windowFocusListener;
   private OnFavoritesViewEventListener viewEventListener;

   /**
    * Receives cards swiped toward go; swipes are dropped while no listener is set.
    */
   public interface OnFavoritesViewEventListener {
      void onSwipeTogo(Card card);
   }

   /**
    * Passes focus changes on to the listener set through setOnWindowFocusChangedListener.
    */
   @Override
   public void onWindowFocusChanged(boolean hasWindowFocus) {
      super.onWindowFocusChanged(hasWindowFocus);
      if (windowFocusListener != null) {
         windowFocusListener.onWindowFocusChanged(hasWindowFocus);
      }
   }

   @Override
   public void setOnWindowFocusChangedListener(OnWindowFocusChangedListener listener) {
      windowFocusListener = listener;
   }

   public void setOnViewEventListener(OnFavoritesViewEventListener listener) {
      viewEventListener = listener;
   }

   /**
    * Handles drag events that reach this frame while a card drag is running. It records the start
    * position, moves adapter rows under the finger, scrolls near the edges and commits one move to
    * the favorite list when the drag ends.
    */
   private class DragListener implements OnDragListener {
      /**
       * Adapter index of the dragged card when the drag started. It stays -1 until
       * ACTION_DRAG_STARTED sees a card, and ACTION_DRAG_ENDED passes it to favoriteList.move.
       */
      int dragStartPosition = -1;

      DragListener(ViewGroup target) {
      }

      @Override
      public boolean onDrag(View view, DragEvent de) {

         if (!getDragDropMode()) {
            // If dragging is not in progress ignore all dropEvent
            return true;
         }

         // Dragged item
         Card draggedCard = (Card) de.getLocalState();

         switch (de.getAction()) {
         case DragEvent.ACTION_DRAG_STARTED:
            // Child views are indexed from the first visible row, so the adapter position minus
            // getFirstVisiblePosition gives the on-screen row; null means that row is scrolled out
            // of view.
            if (draggedCard != null) {
               int startPosition = listView.getListAdapter().getPosition(draggedCard);
               dragStartPosition = startPosition;
               View vtemp = listView.getChildAt(startPosition - listView.getFirstVisiblePosition());
               if (vtemp != null) {
                  vtemp.setVisibility(View.VISIBLE);
               }
            }
            return true;

         case DragEvent.ACTION_DRAG_ENTERED:

            return true;

         case DragEvent.ACTION_DRAG_EXITED:
            return true;

         case DragEvent.ACTION_DRAG_LOCATION:

            // Maps the touch point to an adapter position; -1 means the finger is not over any
            // row, so nothing moves and no scroll happens.
            int currentPosition = listView.pointToPosition((int) de.getX(), (int) de.getY());
            if (currentPosition == -1) {
               return true;
            }
            if (draggedCard != null && currentPosition != -1) {
               int removedPosition = listView.getListAdapter().getPosition(draggedCard);
               if (removedPosition != -1) {
                  // Only the adapter changes here, so the rows follow the finger; the stored order
                  // changes once, at drag end. Dragging from 1 to 3 removes the card at 1, inserts
                  // it at 3, shows the row at 1 again and hides the row at 3 so the drag shadow
                  // stands in for it.
                  listView.getListAdapter().remove(draggedCard);
                  listView.getListAdapter().insert(draggedCard, currentPosition);
                  notifyListChanged();
                  if (removedPosition != currentPosition) {
                     View vdraged = listView.getChildAt(removedPosition
                           - listView.getFirstVisiblePosition());
                     if (vdraged != null) {
                        vdraged.setVisibility(View.VISIBLE);
                     }
                  }
                  View vtemp = listView.getChildAt(currentPosition - listView.getFirstVisiblePosition());
                  if (vtemp != null) {
                     vtemp.setVisibility(View.INVISIBLE);
                  }
               }
            }
            // Scrolls automatically near the edges. With rows 10 to 20 visible, position 19 is
            // past 18 and scrolls toward 20, and position 11 is below 12 and scrolls toward 10.
            if (currentPosition > listView.getLastVisiblePosition() - 2) {
               listView.smoothScrollToPosition(currentPosition + 1);

            } else if (currentPosition < listView.getFirstVisiblePosition() + 2) {

               listView.smoothScrollToPosition(currentPosition - 1);
            }
            return true;

         case DragEvent.ACTION_DROP:

            return true;

         case DragEvent.ACTION_DRAG_ENDED:
            // Shows the dragged row again wherever it ended and moves the place from its start
            // index to its final adapter index. Without a carried card, only the redraw and the
            // mode reset happen.
            if (draggedCard != null) {
               int endPosition = listView.getListAdapter().getPosition(draggedCard);
               View vdraged = listView.getChildAt(endPosition - listView.getFirstVisiblePosition());
               if (vdraged != null) {
                  vdraged.setVisibility(View.VISIBLE);
               }
               if (dragStartPosition >= 0) {
                  favoriteList.move(dragStartPosition, endPosition);
               }
            }
            notifyListChanged();
            // From here on, drag events are ignored until the next long press.
            dragDropMode = false;
            view.invalidate();
            return true;

         default:
            return false;
         }
      }
   }

   public boolean getDragDropMode() {
      return dragDropMode;
   }

   /**
    * Builds on DragableListView, turning its gesture callbacks into favorites actions and drawing
    * two row layouts: super favorite rows for positions below SUPER_FAV_MAX_NUM and normal rows
    * after that.
    */
   private class FavoriteListView extends DragableListView {

      public FavoriteListView(Context context, int touchableViewId) {
         super(context);
         setTouchableViewId(touchableViewId);
         initAdapter();
         setChoiceMode(ListView.CHOICE_MODE_SINGLE);
         setLoadingMoreIndicatorEnabled(false);
      }

      @Override
      protected void onLongPress(Object obj, View view) {
         Card data = (Card) obj;
         startCardDrag(data, view);
      }

      /**
       * Lets the base class handle the long press, turns on drag mode so DragListener reacts, and
       * starts a platform drag whose local state is the card at the pressed row. DragListener
       * reads that card back with getLocalState, so the clip data carries nothing.
       */
      protected void startCardDrag(Card data, View view) {
         super.onLongPress(data, view);
         dragDropMode = true;
         int position = listView.getPositionForView(view);
         Card item = (Card) listView.getListAdapter().getItem(position);
         if (item != null) {
            startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), item, 0);
         }
      }

      /**
       * Saves the card with its current order number, removes its place from the favorite list,
       * whose observer then handles the rebuild, and shows the undo popup.
       */
      protected void showUndoForRemoved(Card data, int position) {
         if (data == null) {
            return;
         }
         pendingRemoval = new Pair<Card, Integer>(data,
               ((FavoritePlace) data.getPlace()).getOrderNumber());
         favoriteList.remove((FavoritePlace) data.getPlace());
         undoPopup.show(FavoritesView.this);
      }

      @Override
      protected void onItemRemoved(Object item, int position) {
         Card data = (Card) item;
         showUndoForRemoved(data, position);
      }

      @Override
      protected void onSwipeTogo(Object obj) {
         Card data = (Card) obj;
         onSwipeTogo(data);
      }

      @Override
      protected void onSingleTapUp(Object obj) {
         Card data = (Card) obj;
         onSingleTapUp(data);
      }

      @Override
      protected View onGetItemView(int position, Object obj, View convertView, ViewGroup parent) {
         Card data = (Card) obj;
         return onGetItemView(position, data, convertView, parent);
      }

      /**
       * Routes the tap by the card's current adapter position: position 3 goes to
       * onSuperFavoriteSelected, while position 4 and later go to selectFavorite.
       */
      protected void onSingleTapUp(Card card) {
         if (getListAdapter().getPosition(card) < FavoritesView.SUPER_FAV_MAX_NUM) {
            control.onSuperFavoriteSelected(card);
         } else {
            control.selectFavorite(card);
         }
      }

      /**
       * Swipe hints: dragging right shows the go hint, dragging left shows the delete hint, and
       * onDraggingEnd hides both.
       */
      @Override
      protected void onDraggingRight(View item) {
         ViewUtils.setVisibility(item, R.id.ltk_suk_swipe_togo, View.VISIBLE);
         ViewUtils.setVisibility(item, R.id.ltk_suk_swipe_to_del, View.GONE);
      }

      @Override
      protected void onDraggingLeft(View item) {
         ViewUtils.setVisibility(item, R.id.ltk_suk_swipe_togo, View.GONE);
         ViewUtils.setVisibility(item, R.id.ltk_suk_swipe_to_del, View.VISIBLE);
      }

      @Override
      protected void onDraggingEnd(View item) {
         ViewUtils.setVisibility(item, R.id.ltk_suk_swipe_togo, View.GONE);
         ViewUtils.setVisibility(item, R.id.ltk_suk_swipe_to_del, View.GONE);
      }

      protected void onSwipeTogo(Card data) {
         if (viewEventListener != null) {
            viewEventListener.onSwipeTogo(data);
         }
      }

      /**
       * Two layouts, matching onGetItemViewType, so a recycled row is only reused for a row of the
       * same kind.
       */
      @Override
      public int onGetViewTypeCount() {
         return 2;
      }

      /**
       * Type 0 is the super favorite layout for positions 0 to 3; type 1 is the normal layout from
       * position 4 on.
       */
      @Override
      public int onGetItemViewType(int position) {
         if (position < SUPER_FAV_MAX_NUM) {
            return 0;
         }
         return 1;
      }

      /**
       * Holds the child views of a row so they are looked up once; createItemHolder stores it as
       * the row's tag. The super favorite fields are only used when the view type is 0.
       */
      private class ItemHolder {
         TextView line1;
         TextView line2;
         TextView line3;
         TextView distance;
         ImageView bookmark;
         ImageView category;
         ImageView pic;
         ViewGroup container;
         ImageView superFavIndicator;
         TextView superFavInfo;
         View superFavSection;
         View superFavSpinner;

      }

      private void bindBookmarkIcon(ItemHolder holder, Card data) {
         holder.bookmark.setVisibility(data.isBookmarked() ? View.VISIBLE : View.GONE);
      }

      /**
       * Fills one row: it reuses the holder of a recycled view or inflates the layout for the
       * row's type, binds the texts, distance and image, sets the top margin, and shows route
       * state for super favorite rows.
       */
      protected View onGetItemView(int position, final Card data, View convertView,
            ViewGroup parent) {
         ItemHolder holder;
         if (convertView == null) {
            if (onGetItemViewType(position) == 0) {
               convertView = LayoutInflater.from(mContext).inflate(R.layout.ltk_suk_super_favorite_item, null);
            } else {
               convertView = LayoutInflater.from(mContext).inflate(R.layout.ltk_suk_normal_favorite_item, null);
            }
            holder = createItemHolder(convertView);
         } else {
            holder = (ItemHolder) convertView.getTag();
            // Clears the recycled picture so the previous place's image is not shown while the new
            // one loads.
            holder.pic.setImageDrawable(null);
         }

         bindBookmarkIcon(holder, data);
         final ImageView categoryIcon = holder.category;

         // The category icon is set first as if there were no picture, then set again in the
         // download callback depending on whether a bitmap arrived.
         ViewUtils.setCategoryIcon(mContext, categoryIcon, false, data, ltkContext);

         String[] strings = ViewUtils.getAddressTextInfo(data);

         ViewUtils.setText(holder.line1, strings[0], View.GONE);
         ViewUtils.setText(holder.line2, strings[1], View.GONE);
         ViewUtils.setText(holder.line3, strings[2], View.GONE);

         ViewUtils.setText(holder.distance, data.getFormattedDistance(ltkContext, locationProvider, getContext()), View.GONE);

         // Prefers the full image URL and falls back to the thumbnail URL; with neither, the
         // picture is hidden.
         String url;
         if (StringUtils.isEmpty(data.getImageUrl())) {
            url = data.getThumbImageUrl();
         } else {
            url = data.getImageUrl();
         }

         if (!StringUtil2.isEmpty(url)) {
            ImageLoader.instance(getContext()).loadImage(
                  new ImageLoader.Config(url, holder.pic), new ImageLoader.OnImageDownloadedListener() {
                     @Override
                     public void onImageDownloaded(ImageView imageView, Bitmap bmp) {
                        // A download with no bitmap hides the picture.
                        imageView.setVisibility(bmp == null ? View.GONE : View.VISIBLE);
                        imageView.setImageBitmap(bmp);
                        ViewUtils.setCategoryIcon(mContext, categoryIcon, (bmp != null), data, ltkContext);
                     }
                  });
         } else {
            holder.pic.setVisibility(View.GONE);
         }

         RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.container
               .getLayoutParams();
         // The first row is spaced by the header's bottom margin and later rows by the divider
         // dimension; this margin takes the place of the list divider removed in initialize.
         int margin_top = (int) (position == 0 ?
               mContext.getResources().getDimension(R.dimen.ltk_suk_mainpanel_header_margin_bottom) :
               mContext.getResources().getDimension(R.dimen.ltk_suk_mainpanel_list_divider));
         lp.setMargins(0, margin_top, 0, 0);
         holder.container.setLayoutParams(lp);
         if (onGetItemViewType(position) == 0) {
            // get route and traffic infos
            RouteInfo routeInfo = null;
            // Keys are compared with PlaceUtil.equals rather than looked up in the map, and the
            // first matching key wins.
            Map<FavoritePlace, RouteInfo> routeInfos = control.getRouteInfos();
            for (FavoritePlace key : routeInfos.keySet()) {
               if (PlaceUtil.equals(data.getPlace(), key)) {
                  routeInfo = routeInfos.get(key);
                  break;
               }
            }

            holder.superFavSection.setVisibility(View.VISIBLE);
            // With no route yet, or one still loading, the spinner shows with empty text. A route
            // with an error hides the whole section. Otherwise the description and traffic color
            // indicator replace the spinner.
            if (routeInfo == null
                  || routeInfo.getTrafficColor() == RouteInfo.TrafficColor.Spinner) {
               holder.superFavInfo.setText("");
               holder.superFavIndicator.setVisibility(View.INVISIBLE);
               holder.superFavSpinner.setVisibility(View.VISIBLE);
            } else if (routeInfo.hasError()) {
               // hide fav section
               holder.superFavSection.setVisibility(View.GONE);

            } else {
               holder.superFavInfo.setText(routeInfo.getRouteDesc());
               holder.superFavIndicator.setBackgroundResource(routeInfo.getTrafficColorRes());
               holder.superFavIndicator.setVisibility(View.VISIBLE);
               holder.superFavSpinner.setVisibility(View.GONE);
            }
         }
         return convertView;
      }

      /**
       * Looks up every child the row binding uses, including the super favorite ones, and stores
       * the holder as the row's tag so recycled rows can skip these lookups.
       */
      private ItemHolder createItemHolder(View convertView) {
         ItemHolder itemHolder = new ItemHolder();
         itemHolder.line1 = (TextView) convertView.findViewById(R.id.ltk_suk_item_line1);
         itemHolder.line2 = (TextView) convertView.findViewById(R.id.ltk_suk_item_line2);
         itemHolder.line3 = (TextView) convertView.findViewById(R.id.ltk_suk_item_line3);
         itemHolder.distance = (TextView)convertView.findViewById(R.id.ltk_suk_item_distance);
         itemHolder.pic = (ImageView) convertView.findViewById(R.id.ltk_suk_item_pic);
         itemHolder.bookmark = (ImageView)convertView.findViewById(R.id.ltk_suk_item_bookmark);
         itemHolder.category = (ImageView)convertView.findViewById(R.id.ltk_suk_item_category);
         itemHolder.container = (ViewGroup) convertView.findViewById(R.id.ltk_suk_list_item);

         // super favorite info
         itemHolder.superFavIndicator = (ImageView) convertView.findViewById(R.id.ltk_suk_super_fav_indicator);
         itemHolder.superFavInfo =(TextView)convertView.findViewById(R.id.ltk_suk_super_fav_info);
         itemHolder.superFavSpinner = convertView.findViewById(R.id.ltk_suk_super_fav_spinner);
         itemHolder.superFavSection = convertView.findViewById(R.id.ltk_suk_super_fav_section);
         convertView.setTag(itemHolder);
         return itemHolder;
      }
   }

}
