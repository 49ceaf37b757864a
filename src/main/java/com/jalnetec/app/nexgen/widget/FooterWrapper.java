/*
 * Runs the map screen's footer bar: a grid menu of four layer toggles, a GPS follow-mode button, a
 * goto/map button and, in details mode, route, go and overflow buttons with a card popup menu. The
 * constructor binds every view and sends all clicks to onClick. updateFooter works out which
 * groups and icons show from SearchActionHandler's callbacks, the panel state and the footer
 * controller, and is re-run by setBusy, the goto button and a failed go. Whether the grid menu is
 * open is held only in gridMenuContainer's visibility, which setCancelable switches. CardMenuPopup
 * is a focusable list popup whose row positions map to plan route, feedback and edit favorite.
 */
package com.jalnetec.app.nexgen.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evridor.common.InvocationContext;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Location;
import com.evridor.map3d.MapController;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.MainActivity;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreen;
import com.jalnetec.app.nexgen.favorites.route.ScreenHost;
import com.jalnetec.app.nexgen.ui.MainPanelCallback;
import com.jalnetec.app.nexgen.ui.ProgressPanel;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.util.ErrorStrings;
import com.alvedor.Generic.R;

public class FooterWrapper implements View.OnClickListener, ProgressPanel {

	private static final String TAG = "FooterWrapper";

	private View footerView;
	private ImageView gpsButton;
	private ImageView moreButton;
	private TextView gotoButton;
	private View detailsView;
	/**
	 * updateFooter alternates defaultView and detailsView, so after a run that does not throw,
	 * exactly one of them is VISIBLE.
	 */
	private View defaultView;
	/**
	 * Looked up by the same id as moreButton in the same footer, so both fields refer to one view
	 * and hiding actionsView also hides the grid-menu toggle.
	 */
	private View actionsView;
	private View gotoView;
	private TextView satelliteButton;
	private TextView trafficButton;	
	private TextView dopplerButton;
	private TextView favoritesButton;
	private TextView routesButton;
	private TextView goButton;
	private ImageView overflowButton;	
	/**
	 * Its visibility is the grid menu's open state, read by isShowing and onClick and written only
	 * through setCancelable.
	 */
	private View gridMenuContainer;
	private MainActivity activity;
	private SearchResultPanel footerController;
	/**
	 * Set when a card popup is shown and cleared by that popup's dismiss listener, so a second tap
	 * cannot stack popups.
	 */
	private boolean menuShowing = false;

    private CardMenuPopup cardMenu;
    /**
     * Static, so the labels are loaded once from the first popup's context and then reused by
     * every later popup.
     */
    private static String[] menuLabels;

	/**
	 * Set through setProgressListener and may still be null when the goto button is tapped, which
	 * is why that path checks it.
	 */
	private MainPanelCallback listener;
	private ResultDetailWrapper panelState;
	
	/**
	 * Needs the activity layout already inflated, because every view is looked up by id and used
	 * with no null check. Needs SearchActionHandler's callbacks ready, because updateToggleIcons
	 * reads them at the end. Registers itself with footerController before any view is bound.
	 */
	public FooterWrapper(MainActivity activity, SearchResultPanel footerCont, ResultDetailWrapper panelState) {
		this.panelState = panelState;
		footerController = footerCont;
		footerController.setListener(this);
		this.activity = activity;
		footerView = activity.findViewById(R.id.main_footer);
		gpsButton = (ImageView) footerView.findViewById(R.id.main_footer_actions1);
		gotoButton = (TextView) footerView.findViewById(R.id.goto_textview);
		gotoButton.setOnClickListener(this);
		actionsView = footerView.findViewById(R.id.main_footer_actions3);
		gpsButton.setOnClickListener(this);
		
		routesButton = (TextView) footerView.findViewById(R.id.main_footer_routes);
		goButton = (TextView) footerView.findViewById(R.id.main_footer_go);
		overflowButton = (ImageView) footerView.findViewById(R.id.main_footer_more);
		routesButton.setOnClickListener(this);
		goButton.setOnClickListener(this);
		overflowButton.setOnClickListener(this);
		
		gotoView = footerView.findViewById(R.id.goto_view);
		defaultView = footerView.findViewById(R.id.main_footer_default);
		detailsView = footerView.findViewById(R.id.main_footer_details);

        ViewGroup footer = (ViewGroup) this.activity.findViewById(R.id.main_footer);

        this.gridMenuContainer = this.activity.findViewById(R.id.grid_menu_container); // Gets the layout view

        this.moreButton = (ImageView)footer.findViewById(R.id.main_footer_actions3);
        // This local shadows the field but finds the same view, since footer and footerView come
        // from the same id.
        TextView gotoButton = (TextView)footer.findViewById(R.id.goto_textview);
        footer.setVisibility(View.VISIBLE);
        gotoButton.setBackgroundResource(R.drawable.ltk_suk_item_selector);
        this.moreButton.setImageResource(R.drawable.footer_icon_more);
        this.moreButton.setBackgroundResource(R.drawable.ltk_suk_item_selector);
        this.moreButton.setOnClickListener(this);

        this.satelliteButton = (TextView) this.activity.findViewById(R.id.satellite_button);
        this.satelliteButton.setOnClickListener(this);
        this.satelliteButton.setBackgroundResource(R.drawable.ltk_suk_item_selector);

        this.trafficButton = (TextView) this.activity.findViewById(R.id.traffic_button);
        this.trafficButton.setOnClickListener(this);
        this.trafficButton.setBackgroundResource(R.drawable.ltk_suk_item_selector);

        this.dopplerButton = (TextView) this.activity.findViewById(R.id.doppler_button);
        this.dopplerButton.setOnClickListener(this);
        this.dopplerButton.setBackgroundResource(R.drawable.ltk_suk_item_selector);

        this.favoritesButton = (TextView) this.activity.findViewById(R.id.favorite_button);
        this.favoritesButton.setOnClickListener(this);
        this.favoritesButton.setBackgroundResource(R.drawable.ltk_suk_item_selector);

        // Sets the toggle icons once so they match the current layer state before the grid menu is
        // first opened.
        updateToggleIcons();
    }
	
	/**
	 * Creates a fresh popup for each call and anchors it to the tapped view; the dismiss listener
	 * and the item listener are both attached before it is shown.
	 */
	private void showCardMenu(final Card card, View anchor) {
		if (menuShowing) {
			return;
		}
		menuShowing = true;
		cardMenu = new CardMenuPopup(activity, card);
        cardMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuShowing = false;
            }
        }
        );
        // Must be set before the popup is shown, because a row click calls this listener with no
        // null check.
        cardMenu.setItemListener(new CardMenuListener() {

			@Override
            public void onMenuItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {

                // Positions follow the rows built by buildMenuItems; a card that is not
                // bookmarked, or a null card, gets only two rows, so position 2 can only arrive
                // for a bookmarked card.
                switch (position) {
                    case 0:

						SearchActionHandler.getInstance().getCallbacks().planRoute(card, null);
                        break;
                    case 1:
                    	
						SearchActionHandler.getInstance().getCallbacks().giveFeedback(card);
                        break;

                    case 2:

						SearchActionHandler.getInstance().getCallbacks().editFavorite(card);
                        break;
                }

            }


        });

		// On API 26 and later the y offset is minus the rows' height plus the content's measured
		// height, which moves the popup up from the anchor's bottom edge. For example, two 48px
		// rows and a 120px content measure give newY = -(96 + 120) = -216.
		if (Build.VERSION.SDK_INT >= 26) {

			// 获取ListView的高度
			int listViewHeight = cardMenu.measureItemsHeight();

			// 获取整个弹窗内容的高度
			int headerHeight = cardMenu.measureHeight();

			// 弹窗显示在锚点上方
			int newY = 0 - (listViewHeight + headerHeight);

			// 使用showAsDropDown时指定y坐标
			cardMenu.showAsDropDown(anchor, 0, newY);
		}else {
			// Below API 26 the popup uses the default drop-down position under the anchor.
			cardMenu.showAsDropDown(anchor);
		}
	}

    // 交通服务弹窗中四个按钮的图标状态
    private void updateToggleIcons() {
        // Each call places the state icon on top and passes 0 for left, right and bottom, which
        // clears any other compound drawable on the button.
        this.satelliteButton.setCompoundDrawablesWithIntrinsicBounds(0,
                SearchActionHandler.getInstance().getCallbacks().isSatelliteEnabled() ?
                        R.drawable.nav_menu_satellite_on : R.drawable.nav_menu_satellite_off, 0, 0);
        this.trafficButton.setCompoundDrawablesWithIntrinsicBounds(0,
                SearchActionHandler.getInstance().getCallbacks().isTrafficEnabled() ?
                        R.drawable.nav_menu_traffic_on : R.drawable.nav_menu_traffic_off, 0, 0);
        this.dopplerButton.setCompoundDrawablesWithIntrinsicBounds(0,
                SearchActionHandler.getInstance().getCallbacks().isDopplerEnabled() ?
                        R.drawable.nav_menu_doppler_on : R.drawable.nav_menu_doppler_off, 0, 0);
        this.favoritesButton.setCompoundDrawablesWithIntrinsicBounds(0,
                SearchActionHandler.getInstance().getCallbacks().isFavoritesEnabled() ?
                        R.drawable.nav_menu_favorites_on : R.drawable.nav_menu_favorites_off, 0, 0);
    }


    /**
     * Chooses one layout in this order: the details view while a search is active or the panel is
     * loading with content; otherwise the default view. While the controller is rotating, the
     * default view shows only the map button. With the main panel collapsed it shows GPS and
     * actions, plus the goto button unless an overlay is up. With the panel expanded it shows only
     * the map button, or nothing when an overlay is up.
     */
    @Override
    public void updateFooter() {

    	try {
	    	if (SearchActionHandler.getInstance().getCallbacks().isSearchActive() || 
	    			(panelState.isLoading() && !panelState.isEmpty())) {
	    		defaultView.setVisibility(View.GONE);
	    		detailsView.setVisibility(View.VISIBLE);
	    	} else {
	    		defaultView.setVisibility(View.VISIBLE);
	    		detailsView.setVisibility(View.GONE);
	    		// While rotating, the goto button turns into a map button; tapping it calls
	    		// setTilted(true) in onClick.
	    		if (footerController.isRotating()) {
	    			gpsButton.setVisibility(View.INVISIBLE);
	    			actionsView.setVisibility(View.INVISIBLE);
	    			gotoButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.footer_icon_map, 0, 0, 0);
	                gotoButton.setText(R.string.IDS_MAP);
	                gotoView.setVisibility(View.VISIBLE);
	                setCancelable(false); // 关闭网格菜单
	    		} else {

	    			if (!activity.isMainPanelExpanded()) {

	    				MapController.GPSMode mode = SearchActionHandler.getInstance()
								.getCallbacks().getGpsMode();

						// STAND_BY shows the off icon and FOLLOW_ME_ANY_HEADING the on icon; every
						// other mode, a null one included, falls through to the compass icon.
						if(mode == MapController.GPSMode.GPS_MODE_STAND_BY)
						{
							gpsButton.setImageResource(R.drawable.followme_off);
						}else if ( mode == MapController.GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING)
						{
							gpsButton.setImageResource(R.drawable.followme_on);
						}else
						{
							gpsButton.setImageResource(R.drawable.followme_compass);
						}
						gpsButton.setVisibility(View.VISIBLE);
		    			actionsView.setVisibility(View.VISIBLE);
						
	    				// An overlay takes the goto slot, so the button is made INVISIBLE, which
	    				// keeps its layout space.
	    				if (!footerController.isOverlayVisible()) {
			    			gotoView.setVisibility(View.VISIBLE);
			    			gotoButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.footer_icon_goto, 0, 0, 0);
			                gotoButton.setText(R.string.IDS_GOTO);
	    				} else {
			    			gotoView.setVisibility(View.INVISIBLE);
			    		}
	    			} else {
	    				// Because actionsView is the grid-menu toggle, the grid menu is also
	    				// closed here so it cannot stay open without its button.
	    				gpsButton.setVisibility(View.INVISIBLE);
		    			actionsView.setVisibility(View.INVISIBLE);
                        setCancelable(false);     // 关闭网格菜单
			            if (footerController.isOverlayVisible()) {
			    			gotoView.setVisibility(View.INVISIBLE);
	    				} else {
	    					gotoButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.footer_icon_map, 0, 0, 0);
			                gotoButton.setText(R.string.IDS_MAP);
			    			gotoView.setVisibility(View.VISIBLE);
	    				}
	    			}
	    		}
	    	}
    	} catch (RuntimeException e) {
    		// The error is only logged, so any view changed before the throw keeps its new state.
    		Log.e(TAG, "Exception updating footer");
    	}
    }
	
	/**
	 * The callback stored here is used only by the goto button while the main panel is expanded.
	 */
	@Override
	public void setProgressListener(MainPanelCallback panel) {
		listener = panel;
	}
	
	/**
	 * When showing, the footer is refreshed first so it appears in its current state; when hiding,
	 * the grid menu is closed too so it does not stay open over the map.
	 */
	@Override
	public void setBusy(boolean busy) {
		try {
			if (busy) {
				updateFooter();
			}
			footerView.setVisibility(busy ? View.VISIBLE : View.GONE);
			if (!busy)
				setCancelable(false);
		} catch (RuntimeException e) {
			Log.e(TAG, "Exception showing footer");
		}
	}
	
	/**
	 * true opens the grid menu and switches the more icon to its on variant; toggle icons are
	 * refreshed only on opening, because a toggle click closes the menu right after changing
	 * state.
	 */
	@Override
	public void setCancelable(boolean cancelable) {
		this.gridMenuContainer.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        this.moreButton.setImageResource(cancelable ? R.drawable.footer_icon_more_on : R.drawable.footer_icon_more);
        if (cancelable) {updateToggleIcons();}
	}
	
	/**
	 * Reports whether the grid menu is open, not whether the footer is.
	 */
	@Override
	public boolean isShowing() {
		return this.gridMenuContainer.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Returns true while the footer view is VISIBLE.
	 */
	@Override
	public boolean isCancelled() {
		return footerView.getVisibility()==View.VISIBLE;
	}

	/**
	 * Compares the clicked view by identity against each field. moreButton is tested first, so a
	 * tap on the shared actionsView/moreButton view always toggles the grid menu.
	 */
	@Override
	public void onClick(View v) {
		if (v == moreButton)  {

			if (this.gridMenuContainer.getVisibility() != View.VISIBLE) {

                updateToggleIcons();
                setCancelable(true);
            } else {
				setCancelable(false);
			}
		} else if (v == gpsButton) {

			// The GPS mode is changed through the callbacks, and refreshFooter is then called on
			// them so the follow-mode icon is redrawn.
			NavigationScreen callbacks = SearchActionHandler.getInstance().getCallbacks();

            callbacks.toggleGpsMode();
            callbacks.refreshFooter();

		} else if (v == satelliteButton) {
            // Each layer toggle flips the current state and closes the grid menu; the new icon
            // shows the next time the menu opens.
            SearchActionHandler.getInstance().getCallbacks().setSatelliteEnabled(!SearchActionHandler.getInstance().getCallbacks().isSatelliteEnabled());
            setCancelable(false);
        } else if (v == trafficButton) {
            SearchActionHandler.getInstance().getCallbacks().setTrafficEnabled(!SearchActionHandler.getInstance().getCallbacks().isTrafficEnabled());
            setCancelable(false);
        } else if (v == dopplerButton) {
            SearchActionHandler.getInstance().getCallbacks().setDopplerEnabled(!SearchActionHandler.getInstance().getCallbacks().isDopplerEnabled());
            setCancelable(false);
        } else if (v == favoritesButton) {
            SearchActionHandler.getInstance().getCallbacks().setFavoritesEnabled(!SearchActionHandler.getInstance().getCallbacks().isFavoritesEnabled());
            setCancelable(false);
        }else if(v == routesButton) {
			// The cast needs the callbacks object to also be a ScreenHost, or it throws
			// ClassCastException. The selected card may be null and is passed on as is.
			Card currentCard=((ScreenHost) SearchActionHandler.getInstance().getCallbacks()).getSessionState().getSelectedCard();
			SearchActionHandler.getInstance().getCallbacks() .startRouteFromCard(null, currentCard, null, null, true, false);
		}else if(v == goButton) {
            // Go needs a selected card that has an input source; otherwise it redraws the footer
            // and shows an error toast instead.
            Card currentCard = ((ScreenHost) SearchActionHandler.getInstance().getCallbacks()).getSessionState().getSelectedCard();

			if(null!=currentCard && null != currentCard.getInputSource())
			{
            // The context labels the request as coming from the details card through a button,
            // with the card's own input source.
            InvocationContext ctx = new InvocationContext();
            ctx.setScreenId("details-card");
            ctx.setInputSource(currentCard.getInputSource());
            ctx.setInvocationMethod("button");
			// With no last known location, the context is sent without a point.
			Location locations = SearchActionHandler.getInstance().getCallbacks().getLocationSource().requestLastLocation();

            if(null != locations) {
                ctx.setPoint(new Coordinates(locations.getLatitude(), locations.getLongitude()));
            }
			
			currentCard.setInvocationContext(ctx);
            // The route is shown before navigation starts, and both calls use the card that now
            // carries the invocation context.
            SearchActionHandler.getInstance().showRoute(null, currentCard, null, null, false, true);
            SearchActionHandler.getInstance().getCallbacks().startNavigation();
			}
            else {
				// When error code 2004 has no mapped string id (0), errMsg stays null.
				int stringId = ErrorStrings.getErrorStringId(2004);
				String errMsg = stringId != 0 ? activity.getString(stringId) : null;

				updateFooter();
				Toast.makeText(activity, errMsg, Toast.LENGTH_LONG)
						.show();
			}



		}else if(v == overflowButton) {
			// A null selected card still opens the popup, with only the plan route and feedback
			// rows.
			Card currentCard=((ScreenHost) SearchActionHandler.getInstance().getCallbacks()).getSessionState().getSelectedCard();
			showCardMenu(currentCard, v);
		} else if(v == gotoButton) {
			// The checks run in order, and only the first match acts; when the panel is expanded
			// and no listener is set, nothing happens except the footer redraw.
			if (footerController.isRotating()) {
                footerController.setTilted(true);
            } else if (!activity.isMainPanelExpanded()){
                SearchActionHandler.getInstance().getCallbacks().showGotoInput();
            } else if (listener != null){
                listener.setPanelVisible(true);
				SearchActionHandler.getInstance().getCallbacks().collapseSearch();
            }
            // Redraws after each goto action so the button label and icon follow the new state.
            updateFooter();
		}
	}

    /**
     * Called after the popup is dismissed, with the clicked row's adapter position.
     */
    public interface CardMenuListener {
        public void onMenuItemSelected(AdapterView<?> adapter, View view, int pos, long id);
    }

    /**
     * Inner class, so it shares menuLabels and, through the dismiss listener set in showCardMenu,
     * clears the outer menuShowing flag.
     */
    private class CardMenuPopup extends PopupWindow {
        private final static int ITEM_PLAN_ROUTE = 0;
        private final static int ITEM_GIVE_FEEDBACK = 1;
        private final static int ITEM_EDIT_FAVORITE = 2;

        private View contentView;
        private ListView listView;
        private ArrayAdapter<String> adapter;
        private CardMenuListener itemListener;

        public CardMenuPopup(Context context, Card card) {
            super(context);
            // Filled only when still null; a later popup built with another context keeps the
            // first labels.
            if (menuLabels == null) {
                menuLabels = new String[] { context.getString(R.string.IDS_PLAN_ROUTE),
                        context.getString(R.string.IDS_GIVE_FEEDBACK),
                        context.getString(R.string.IDS_EDIT_FAVORITE), };
            }
            initView(context, card);
        }

        /**
         * Non-bookmarked cards, and no card (no place selected), drop edit favorite. Because it is
         * the last item, the remaining positions still match ITEM_PLAN_ROUTE and ITEM_GIVE_FEEDBACK.
         */
        private String[] buildMenuItems(Card card) {
            if (card != null && card.isBookmarked()) {
                return menuLabels;
            } else {
                return new String[] { menuLabels[ITEM_PLAN_ROUTE], menuLabels[ITEM_GIVE_FEEDBACK] };
            }
        }

        /**
         * Inflates every row through the adapter with no recycled view and measures it
         * unconstrained, then sums the heights; three 48px rows give 144.
         */
        private int measureItemsHeight() {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, listView);
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                item.measure(widthMeasureSpec, heightMeasureSpec);
                totalHeight += item.getMeasuredHeight();
            }
            return totalHeight;
        }

        // Measured height of the popup content, 0 before it is inflated
        public int measureHeight() {
            if (contentView!=null) {
                // Passing 0 for both specs means UNSPECIFIED with size 0, so the content reports
                // the size it wants.
                contentView.measure(0,0);
                return contentView.getMeasuredHeight();
            } else {
                return 0;
            }
        }

        /**
         * Must run before measureHeight or measureItemsHeight is useful, because both read the
         * content view, list and adapter set here.
         */
        protected void initView(Context context, Card card) {

            contentView = LayoutInflater.from(context).inflate(R.layout.menu_list, null);

            listView = (ListView) contentView.findViewById(R.id.menu_container);

            adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,  buildMenuItems(card));
            listView.setAdapter(adapter);
            listView.setDivider(ContextCompat.getDrawable(context,R.drawable.ltk_suk_divider_horizontal_dim_gray));
            listView.setBackgroundResource(R.drawable.ltk_suk_bg_holo_light);

            // A transparent background, so only the list's own background shows.
            setBackgroundDrawable(new ColorDrawable(0));

            this.setContentView(contentView);

            // Focus lets the popup take key events; focus in touch mode lets the content's key
            // listener receive Back.
            this.setFocusable(true);
            contentView.setFocusableInTouchMode(true);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismisses before notifying, so menuShowing is already false when the action
                    // runs.
                    dismiss();
                    itemListener.onMenuItemSelected(parent, view, position, id);
                }
            });

            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back dismisses a showing popup and consumes the key; any other key passes
                    // through.
                    if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()){
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });

            // The width is a fixed dimension and the height wraps the rows.
            int viewWidth = context.getResources().getDimensionPixelSize(R.dimen.detail_menu_width);

            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setWidth(viewWidth);
        }
        public void setItemListener(CardMenuListener listener) {
            this.itemListener = listener;
        }
    }
}
