/*
 * Shows the stored recent places as a swipeable list inside a FrameLayout, swapping in an
 * empty-state view when there is nothing to show. initialize() must run before most other calls:
 * it builds the control, the list with any header views added earlier, the undo popup, and
 * subscriptions to the recent place list and to distance unit changes. Removing a card takes two
 * steps: the card leaves the adapter and pendingUndo keeps the card and its row, the undo click
 * puts it back, and the place is deleted from the store only when the popup is dismissed or the
 * view is detached. Store notifications, query text and location fixes all end in refresh,
 * refreshList or notifyDataSetChanged.
 */
package com.evridor.search.ui.widget.recent2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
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
import com.evridor.search.ui.internal.views.popup.BasePopupWindow;
import com.evridor.search.ui.internal.views.popup.UndoPopup;
import com.evridor.search.ui.model.Card;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecentsView extends FrameLayout implements RecentsWidget {
	private PlaceList<Place> placeList;
	private DataSetObserver<Place> dataSetObserver;
	/**
	 * Created by initialize(); getControl() throws while it is still null.
	 */
	private RecentsControl control;
	private LocationProvider locationProvider;
	private LTKContext ltkContext;
	private LTKContext.OnDistanceUnitChangeListener distanceUnitChangeListener;
	private Context context;
	private RecentsListView listView;
	/**
	 * When false, an empty list leaves the view blank instead of showing the empty-state view.
	 */
	private boolean defaultItemEnabled = true;
	private View emptyView;
	private RecentsPopupMenu popupMenu;
	private UndoPopup undoPopup;
	/**
	 * Card awaiting undo together with its adapter index; null when no removal is pending, and
	 * cleared by undo, by the store's notice for that place, or on detach.
	 */
	private Pair<Card, Integer> pendingUndo;
	/**
	 * Read only inside initialize(), so header views must be added before it runs.
	 */
	private List<View> headerViews = new ArrayList<View>();
	
	public RecentsView(Context context) {
        super(context);
        initContext();
    }

	public RecentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext();
    }
	
	private void initContext() {
        context = getContext();
    }
	
	private void showDefaultItem() {
        if (!defaultItemEnabled) {
            return;
        }
        // Replaces whatever child is showing, usually the list, with the empty-state view.
        removeAllViews();
        addView(emptyView);
    }
	
	/**
	 * The card and its row are kept so undo can put it back at the same position. The store
	 * removal happens when the undo popup is dismissed.
	 */
	private void removeCardWithUndo(Card card, final int position) {
        pendingUndo = new Pair<Card, Integer>(card, position);
        // Only the adapter changes here; the place stays in the store until the undo popup is
        // dismissed without undo.
        listView.getListAdapter().remove(card);
        undoPopup.show(this);
    }
	
	public void addHeaderView(View view) {
        if (view != null) headerViews.add(view);
    }
	
	@Override
	public RecentsControl getControl() {
		if (control == null) {
            throw new IllegalStateException(
                "Can't use widget before initialize it! Invoke initialize() first.");
        }
        return control;
	}
    
	public void hideUnDoButton() {
        if (undoPopup != null) undoPopup.dismiss();
    }

	@Override
	public void initialize(LTKContext ltkContext, LocationProvider locationProvider) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
        emptyView = inflater.inflate(R.layout.ltk_suk_contacts_widget_default_item, null);
        ((TextView)emptyView.findViewById(R.id.empty_text)).setText(getResources().getString(R.string.ltk_suk_no_recents_yet));
		this.ltkContext = ltkContext;
		// The control gets this view as its widget, so getControl() works from here on.
		control = new RecentsControl(ltkContext, getContext(), locationProvider, this);
		this.locationProvider = locationProvider;
		updateLocation();
		
		listView = new RecentsListView(getContext(), R.id.ltk_suk_list_item);
		
		// Headers are added before initAdapter(), the same order the list setup follows here.
		if (headerViews != null && !headerViews.isEmpty()) {
			for (View view : headerViews) {
				listView.addHeaderView(view);
			}
		}
		
		listView.initAdapter();
		listView.setDivider(getContext().getResources().getDrawable(R.drawable.ltk_suk_list_divider));
		listView.setSelectorDrawable(R.drawable.ltk_suk_recent_item_bg,
        R.drawable.ltk_suk_recent_item_pressed_bg);
	    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll start or stop hides the soft keyboard, for example when the user
                // begins scrolling after typing a query.
                WindowUtils.hideKeyboard(getContext(), getWindowToken());
            }
        });
	    
	    undoPopup = new UndoPopup(getContext(), UndoPopup.TYPE_RECENTS);
        undoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // After an undo click pendingUndo is already null, so this commits nothing; any
                // other dismissal deletes the pending place from the store.
                if (pendingUndo != null && pendingUndo.first != null) {
                    placeList.remove(pendingUndo.first.getPlace());
                }
            }
        });
	    
        undoPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendingUndo != null) {
                    // Reinserts the card at the index it had when removed; clearing pendingUndo
                    // before dismissing keeps the dismiss listener from deleting it.
                    listView.getListAdapter().insert(pendingUndo.first, pendingUndo.second);
                    pendingUndo = null;
                    hideUnDoButton();
                }
            }
        });
	    
		showDefaultItem();
		
		// Posted to the view's queue so the popups adjust to the current configuration after
		// initialize() has returned.
		post(new Runnable() {
            @Override
            public void run() {
                onConfigurationChanged(getContext().getResources().getConfiguration());
            }
        });
		
		DataFactory.instance().init(ltkContext);
		placeList = DataFactory.instance().createRecentListProxy();
		placeList.syncStatus();
		dataSetObserver = new DataSetObserver<Place>() {
            public void onPlaceStateChanged(Place place, DataSetObserver.State state) {
                switch (state) {
                    case ADDED:
                    case REMOVED:
                    case DATABASE_SYNCED:
                        // The store's notice about the place that was just removed with undo is
                        // consumed here without a refresh, because the adapter already lacks that
                        // card; other places refresh the list.
                        if (pendingUndo != null && pendingUndo.first.getPlace().equals(place)) {
                            pendingUndo = null;
                            return;
                        }
                        refresh();
                        break;
                    case UPDATED:
                    case REORDERED:
                        refresh();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onNotify(Place item, DataSetObserver.State state) {
                onPlaceStateChanged(item, state);
            }
        };
		placeList.setDataSetObserver(dataSetObserver);
		
		distanceUnitChangeListener = new LTKContext.OnDistanceUnitChangeListener() {
			
			@Override
			public void onDistanceUnitChange() {
				// Rows show distances, so a unit change only needs the visible rows redrawn, not a
				// reload.
				if (listView != null && listView.getListAdapter() != null) {
					listView.getListAdapter().notifyDataSetChanged();
				}
			}
		};
		this.ltkContext.addOnDistanceUnitChangeListener(distanceUnitChangeListener);
		
		refresh();
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // A rotation or other configuration change closes the long-press menu and lets the undo
        // popup re-place itself against this view.
        if (popupMenu != null) popupMenu.dismiss();
        if (undoPopup != null) undoPopup.onConfigurationChanged(context, newConfig, this);
    }
	
	@Override
	protected void onDetachedFromWindow() {
        // Dismissing first lets the dismiss listener commit a pending removal before the view
        // goes.
        undoPopup.dismiss();
        super.onDetachedFromWindow();
        
        // Any card still pending undo is deleted from the store here, so the removal is not lost
        // when the view leaves the window.
        if (pendingUndo != null) {
            placeList.remove(pendingUndo.first.getPlace());
            pendingUndo = null;
        }
    }
	
	public void onQueryTextChange(String newText) {
        // Expects a non-null query; the empty string restores the full list, anything else keeps
        // only cards whose name or first address string matches it.
        if (newText.equals("")) {
            refresh();
        } else {
            List<Card> recentCards = PlaceUtil.placesToCards(placeList.toArray());
            List<Card> filteredList = new ArrayList<Card>();
            Iterator<Card> it = recentCards.listIterator();
            while (it.hasNext()) {
                Card card = it.next();
                if (PlaceUtil.isNameMatch(card, newText) || PlaceUtil.isFirstAddressStringMatch(card, newText)) {
                    filteredList.add(card);
                }
            }
            refreshList(filteredList);
        }
    }

    public void refresh() {
    	// Rebuilds the rows from the current contents of the recent place list.
    	refreshList(PlaceUtil.placesToCards(placeList.toArray()));
    }
    
    public void refreshList(List<Card> cards) {
        // Views and adapter are cleared first, so the result shows exactly the given cards; a null
        // or empty list shows the empty-state view, or nothing when it is disabled.
        removeAllViews();
        listView.getListAdapter().clear();
        if (cards != null && cards.size() > 0) {
            addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            listView.getListAdapter().addAll(cards);
            listView.getListAdapter().notifyDataSetChanged();
        } else {
            if (defaultItemEnabled) {
                showDefaultItem();
            }
        }
    }
    
    public void setDefaultItemEnable(boolean enable) {
        defaultItemEnabled = enable;
        // Refreshes at once so the change takes effect on the current contents; needs initialize()
        // first.
        refresh();
    }
    
    public void setDivider(int dividerId) {
        // The list exists only after initialize(), so this and the setters below need it to have
        // run.
        listView.setDivider(getContext().getResources().getDrawable(dividerId));
    }
    
    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }
    
    @Override
    public void setScrollingEnabled(boolean scrollingEnable) {
        listView.setEnabled(scrollingEnable);
    }
    
    @Override
    public void setSwipToDeleteEnabled(boolean enabled) {
        listView.setSwipToDeleteEnabled(enabled);
    }

    @Override
    public void setSwipToGoEnabled(boolean enabled) {
        listView.setSwipToGoEnabled(enabled);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        listView.smoothScrollToPosition(position);
    }
    
    public void updateLocation() {
    	// Asks for a single location fix; rows are redrawn on the main thread when it arrives, so
    	// distances update, while an error leaves the list unchanged.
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
				
			}
		}, 0);
    }
	
	/**
	 * Binds Card items to recent rows and turns the drag list's gestures into control calls,
	 * popups and swipe hints.
	 */
	private class RecentsListView extends DragableListView {
		
		public RecentsListView(Context context, int id) {
			super(context);
			setTouchableViewId(id);
		}

		@Override
		protected View onGetItemView(int position, Object item, View convertView, ViewGroup parent) {
			return onGetItemView(position, (Card) item, convertView, parent);
		}
		
		protected View onGetItemView(int position, Card card, View convertView, ViewGroup parent) {
	        // Row views are reused when given; only a missing convertView inflates a new one.
	        if (convertView == null) {
	        	convertView = createItemView(card, parent);
	        }
	        
	        // The card is stored as the row's tag so the row can be mapped back to its card.
	        convertView.setTag(card);
	        
        	String[] addressTextInfo = ViewUtils.getAddressTextInfo(card);
            // When the first address string is the home or work entry, the row shows the localized
            // home or work label instead.
            if (PlaceUtil.isMyHome(addressTextInfo[0])) {
                ViewUtils.setText(R.id.ltk_suk_item_line1, convertView, getResources().getString(
                        R.string.ltk_suk_my_home), View.GONE);
            } else if (PlaceUtil.isMyWork(addressTextInfo[0])) {
                ViewUtils.setText(R.id.ltk_suk_item_line1, convertView, getResources().getString(
                        R.string.ltk_suk_my_work), View.GONE);
            } else {
                ViewUtils.setText(R.id.ltk_suk_item_line1, convertView, addressTextInfo[0], View.GONE);
            }
            ViewUtils.setText(R.id.ltk_suk_item_line2, convertView, addressTextInfo[1], View.GONE);
            ViewUtils.setText(R.id.ltk_suk_item_line3, convertView, addressTextInfo[2], View.GONE);
            TextView view = (TextView) convertView
            .findViewById(R.id.ltk_suk_item_distance);
            ViewUtils.setText(view, card.getFormattedDistance(ltkContext, locationProvider, getContext()), View.GONE);
	        return convertView;
		}
		
		private View createItemView(Card card, ViewGroup parent) {
	        LayoutInflater inflater = LayoutInflater.from(getContext());
			View contentView = inflater.inflate(
	        		R.layout.ltk_suk_recents_list_item2,
	                parent, false);
	        // Long-clickable so a long press can open the popup menu.
	        contentView.setLongClickable(true);
	        return contentView;
		}
		
		@Override
		protected void onLongPress(Object item, View strechableView) {
			showPopupMenu((Card) item, strechableView);
		}
		
		@Override
		protected void onItemRemoved(Object item, int position) {
			showUndo((Card) item, position);
		}
		
		protected void showUndo(Card card, int position) {
			// Records the swiped card and its row so undo can put it back, then shows the undo
			// popup over the list.
			pendingUndo = new Pair<Card, Integer>(card, position);
	        undoPopup.show(listView);
	    }
		
	    protected void showPopupMenu(Card card, View view) {
	    	super.onLongPress(card, view);
	    	
	    	// The menu is created on first long press and reused afterwards.
	    	if (popupMenu == null) {
	    		popupMenu = new RecentsPopupMenu();
	    	}
	    	
	    	popupMenu.showAt(card, view);
	    }
		
	    @Override
	    protected void onDraggingEnd(View contentView) {
	    	// Ending a drag hides both swipe hints.
	    	ViewUtils.setVisibility(contentView, R.id.ltk_suk_swipe_togo,
                    View.GONE);
    	ViewUtils.setVisibility(contentView, R.id.ltk_suk_swipe_to_del,
                    View.GONE);
	    }
	    
	    @Override
	    protected void onDraggingLeft(View contentView) {
	    	// A left drag shows the delete hint, while a right drag shows the go hint.
	    	ViewUtils.setVisibility(contentView, R.id.ltk_suk_swipe_togo,
                    View.GONE);
            ViewUtils.setVisibility(contentView, R.id.ltk_suk_swipe_to_del,
                    View.VISIBLE);
	    }
	    
	    @Override
	    protected void onDraggingRight(View contentView) {
	    	ViewUtils.setVisibility(contentView, R.id.ltk_suk_swipe_togo,
                    View.VISIBLE);
            ViewUtils.setVisibility(contentView, R.id.ltk_suk_swipe_to_del,
                    View.GONE);
	    }
	    
	    @Override
		protected void onSingleTapUp(Object item) {
	    	onSingleTapUp((Card) item);
	    }
	    
	    protected void onSingleTapUp(Card card) {
	    	// A tap hands the card to the control, which may run a details search before notifying
	    	// the selection listener.
	    	control.handleRecentSelected(card);
	    }
	    
	    @Override
		protected void onSwipeTogo(Object item) {
	    	onSwipeTogo((Card) item);
	    }
	    
	    protected void onSwipeTogo(Card card) {
	    	control.onSwipeTogo(card);
	    }
	}
	
	/**
	 * Long-press menu for a row; only its remove button has a click handler.
	 */
	private class RecentsPopupMenu extends BasePopupWindow implements
    View.OnClickListener {
		private View menuView;
	    private int popupWidth;
	    private int popupHeight;
	    private Card card;
	    private View view;

	    private RecentsPopupMenu() {
	        super(RecentsView.this.getContext());
	        // Sizes are fixed in dp and converted to pixels, and getMenuY() uses them as the
	        // menu's extent.
	        this.popupWidth = WindowUtils.dip2px(context, 160);
	        this.popupHeight = WindowUtils.dip2px(context, 115);
	        menuView = LayoutInflater.from(context).inflate(
	                R.layout.ltk_suk_favorite_popup_menu, null);
	        setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
	                LayoutParams.WRAP_CONTENT);
	        setContentView(menuView);
	        setClippingEnabled(false);
	        menuView.findViewById(R.id.ltk_suk_btn_remove)
	                .setOnClickListener(this);
	    }

	    private int getMenuY(View v, boolean isPopupMenu) {

	        Rect rect = new Rect();
	        v.getGlobalVisibleRect(rect);
	        int displayHeight = WindowUtils.getScreenHeight(context);
	        int menuSize = 0;
	        if (isPopupMenu) {
	            menuSize = popupHeight;
	        } else {
	            menuSize = popupWidth;
	        }
	        // If the space from the row's top to the screen bottom exceeds the menu size, the menu
	        // aligns to the row; otherwise it is pinned to the bottom, e.g. display 1920 px, row
	        // top 1800, menu 345 px gives y = 1575.
	        if ((displayHeight - rect.top) > menuSize) {
	            return rect.top;
	        } else {
	            return displayHeight - menuSize;
	        }
	    }

	    private int getX() {
	        boolean isHardKey = ViewConfiguration.get(context)
	                .hasPermanentMenuKey();
	        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	        int offset = 0;
	        // A 42 dp offset from the right edge applies only in landscape on devices without a
	        // permanent menu key; every other case uses 0.
	        if (isHardKey || !isLandscape) {
	            offset = 0;
	        } else {
	            offset = WindowUtils.dip2px(context, 42);
	        }
	        return offset;
	    }

	    public void showAt(Card card, View view) {
	        this.card = card;
	        this.view = view;
	        // Hides the pin and edit buttons, leaving remove as the action in use.
	        ViewUtils.setVisibility(menuView, R.id.ltk_suk_btn_pin, View.GONE);
	        ViewUtils.setVisibility(menuView, R.id.ltk_suk_btn_edit, View.GONE);
	        showAtLocation(view, Gravity.TOP | Gravity.RIGHT, getX(),
	                getMenuY(view, true));
	    }

	    @Override
	    public void onClick(View v) {
	        if (v.getId() == R.id.ltk_suk_btn_remove) {
	            // Subtracting the header count turns the list position into an adapter index, e.g.
	            // with 2 headers list position 5 becomes index 3.
	            removeCardWithUndo(card, listView.getPositionForView(view) - listView.getHeaderViewsCount());
	        }
	        dismiss();
	    }
	}
}
