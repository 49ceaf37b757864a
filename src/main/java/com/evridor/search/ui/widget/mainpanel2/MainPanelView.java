/*
 * Renders the main search panel as three sections: a grid of quick searches, up to three favorites
 * and up to three recents, plus headers whose clicks and fonts callers can set. A caller must call
 * initialize before anything that touches the control, the adapter or the scroll view. It builds
 * the MainPanelControl, which loads favorites and recents and pushes them back through
 * updateFavorites and updateRecents, then it sets up the grid. Item taps go to the control, which
 * may run a detail search before calling the listener stored here; these listeners are read at tap
 * time, so they can be set after initialize.
 */
package com.evridor.search.ui.widget.mainpanel2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evridor.common.FeatureManager;
import com.evridor.common.FeatureStatusListener;
import com.evridor.common.LTKContext;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.common.data.Place;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.ImageUtils;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.DataSourceManager;
import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.model.RouteInfo;

import java.util.List;

public class MainPanelView extends FrameLayout implements MainPanelWidget {

    /**
     * Padding in dp for the filled favorites row, turned into pixels in applyPadding.
     */
    private static int paddingLeftDp = 20;
    private static int paddingTopDp = 17;
    private static int paddingRightDp = 20;
    private static int paddingBottomDp = 27;
    private LayoutInflater inflater;
    private MainPanelControl control;
    /**
     * Redraws the grid when a quick search loses its new mark; it uses exploreAdapter, which
     * initExploreGrid creates.
     */
    private DataSourceManager.OnNewQuickSearchRemovedListener newQuickSearchRemovedListener = new DataSourceManager.OnNewQuickSearchRemovedListener() {
        @Override
        public void onNewQuickSearchRemoved(QuickSearch removed) {
            exploreAdapter.notifyDataSetChanged();
        };
    };

    private LTKContext ltkContext;
    private LocationProvider locationProvider;
    private OnFavoriteItemClickListener favoriteItemClickListener;
    private OnRecentItemClickListener recentItemClickListener;
    private OnQuickSearchClickListener quickSearchClickListener;
    private GridView exploreGrid;
    private ArrayAdapter<QuickSearch> exploreAdapter;
    private ScrollView mainScrollView;
    private OnClickListener favoriteDefaultClickListener;
    private LTKContext.OnDistanceUnitChangeListener distanceUnitListener;

    public MainPanelView(Context context) {
        super(context);
        initView();
    }

    public MainPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Runs from every constructor: it inflates the panel layout into this frame and subscribes to
     * removals of new quick searches.
     */
    private void initView() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.ltk_suk_main_panel2, this);
        DataSourceManager.Interests.addOnNewQuickSearchRemovedListener(newQuickSearchRemovedListener);
    }

    private void setTypefaceById(int resId, Typeface typeface, int style) {
        TextView text = (TextView) findViewById(resId);
        text.setTypeface(typeface, style);
    }

    /**
     * Fills one favorite slot; a null place leaves the inflated slot as it is, with no text and no
     * click handler.
     */
    private void bindFavoriteItem(View view, final FavoritePlace favoritePlace) {
        if (favoritePlace == null) return;
        TextView name = (TextView) view.findViewById(R.id.ltk_suk_fav_item1);
        TextView route = (TextView) view.findViewById(R.id.ltk_suk_fav_item2);

        String[] text = ViewUtils.getAddressTextInfo(new Card(favoritePlace));
        String nameText = text[0];
        // Home and work favorites show localized labels instead of the stored name.
        if (PlaceUtil.isMyHome(nameText)) {
            nameText = getResources().getString(R.string.ltk_suk_my_home);
        } else if (PlaceUtil.isMyWork(nameText)) {
            nameText = getResources().getString(R.string.ltk_suk_my_work);
        }
        name.setText(nameText);
        name.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources()
                .getDrawable(ImageUtils.getFavoriteIconRes(getContext(), favoritePlace)), null, null);

        // The route line is shown only when the control holds route info for this favorite, with
        // the traffic color icon on its left.
        RouteInfo routeInfo = control.getSuperFavoriteRouteInfo(favoritePlace);
        if (routeInfo != null) {
            route.setText(routeInfo.getRouteDesc());
            route.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources()
                    .getDrawable(routeInfo.getTrafficColorRes()), null, null, null);
            route.setVisibility(VISIBLE);
        } else {
            route.setVisibility(GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Card is built on each tap, and the listener field is read now, not when
                // the slot was bound.
                control.openFavorite(new Card(favoritePlace), favoriteItemClickListener);
            }

        });
    }

    
    /**
     * Registers one fixed quick search as new with the data source; it is called only from the
     * first initExploreGrid.
     */
    private void addDefaultQuickSearch() {
        final QuickSearch newQuickSearch = new QuickSearch("DDA");
        DataSourceManager.Interests.addNewQuickSearchs(getContext(), new QuickSearch[] { newQuickSearch });
        
    }

    private void initExploreGrid() {
        // The guard keeps the default quick search from being added again and the adapter from
        // being rebuilt on repeated calls.
        if (exploreGrid != null) return;
        addDefaultQuickSearch();
        exploreGrid = (GridView) findViewById(R.id.ltk_suk_explore_grid);
        exploreGrid.setSelector(R.drawable.ltk_suk_item_selector);
        // The resource id -1 is never used, because getView inflates its own item layout and
        // reuses recycled views as they are. The new badge is made INVISIBLE rather than GONE, so
        // it keeps its space in the cell.
        exploreAdapter = new ArrayAdapter<QuickSearch>(getContext(), -1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.ltk_suk_explore_category_item2, null);
                }

                QuickSearch interest = getItem(position);
                ViewUtils.setText(R.id.ltk_suk_interest_name, convertView, interest.getName());
                ViewUtils.setImage(R.id.ltk_suk_interest_image, convertView,
                        ImageUtils.getImageResourceIdForShortcut(getContext(), interest.getIcons()));
                boolean isNew = DataSourceManager.Interests.isNewQuickSearch(getContext(), interest);
                convertView.findViewById(R.id.ltk_suk_txt_new).setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        };
        exploreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                QuickSearch quickSearch = exploreAdapter.getItem(pos);
                // Clears the new mark first, so the notifyDataSetChanged below redraws the cell
                // without its badge.
                DataSourceManager.Interests.removeNewQuickSearch(getContext(), quickSearch);

                // The local deal flag is set only when the match, filter and category all exist
                // and the category starts with DD; any missing part counts as false.
                if (quickSearch.getSuggestMatch() != null
                        && quickSearch.getSuggestMatch().getSearchFilter() != null
                        && quickSearch.getSuggestMatch().getSearchFilter()
                                .getValue("category") != null
                        && quickSearch.getSuggestMatch().getSearchFilter()
                                .getValue("category").startsWith("DD")) {
                    PlaceUtil.setLocalDealSearched(true);
                } else {
                    PlaceUtil.setLocalDealSearched(false);
                }
                if (quickSearchClickListener != null) {
                    quickSearchClickListener.onQuickSearchClick(quickSearch);
                }
                exploreAdapter.notifyDataSetChanged();
                // The search runs after the outer listener has been told, using the same item read
                // from the adapter at pos.
                control.runQuickSearch(exploreAdapter.getItem(pos));
            }
        });

        exploreGrid.setAdapter(exploreAdapter);
    }

    void updateFavorites(FavoritePlace[] favorites) {
        ViewGroup favoritesContainer = (ViewGroup) findViewById(R.id.ltk_suk_favorites_container);
        favoritesContainer.removeAllViews();
        // With no favorites, a single full-width default item replaces the row and the padding is
        // set to zero.
        if (favorites == null || favorites.length <= 0) {
            View favoriteDefaultItem = inflater.inflate(
                    R.layout.ltk_suk_main_panel_favorite_default_item, null);
            favoritesContainer.addView(favoriteDefaultItem);
            favoritesContainer.setPadding(0, 0, 0, 0);
            // The item was inflated without a parent, so these are the default params the
            // container assigned in addView; the cast holds only while the container is a
            // LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) favoriteDefaultItem.getLayoutParams();
            
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            favoriteDefaultItem.setLayoutParams(params);
            // The handler reads favoriteDefaultClickListener at click time and ignores clicks
            // while it is null.
            favoriteDefaultItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (favoriteDefaultClickListener != null) {
                        favoriteDefaultClickListener.onClick(v);
                    }
                }

            });
            return;
        }

        applyPadding(favoritesContainer);
        // There are always three equal-weight slots. With two favorites the third slot is inflated
        // but left unbound, and favorites beyond the third are not shown.
        for (int i = 0; i < 3; i++) {
            View itemView = inflater.inflate(R.layout.ltk_suk_main_panel_favorite_item, null);

            // bind
            FavoritePlace favoritePlace = null;
            if (favorites.length > i) {
                favoritePlace = favorites[i];
            }
            bindFavoriteItem(itemView, favoritePlace);

            // add to list
            favoritesContainer.addView(itemView);

            // set params
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            params.weight = 1;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Converts the dp constants with the screen density and truncates: at density 1.5, the values
     * 20, 17, 20 and 27 dp give 30, 25, 30 and 40 px.
     */
    private void applyPadding(View target) {
        float density = getResources().getDisplayMetrics().density;
        target.setPadding((int) (paddingLeftDp * density),
                (int) (paddingTopDp * density),
                (int) (paddingRightDp * density),
                (int) (paddingBottomDp * density));

    }

    /**
     * Rebuilds recents. The divider is hidden first and shown again only when there is at least
     * one place.
     */
    void updateRecents(final Place[] places) {
        ViewGroup recentsContainer = (ViewGroup) findViewById(R.id.ltk_suk_recents_container);

        ViewUtils.setVisibility(this, R.id.ltk_suk_contact_wide_divider, View.GONE);

        recentsContainer.removeAllViews();
        if (places == null || places.length <= 0) {
            recentsContainer.setVisibility(View.GONE);
        } else {
            recentsContainer.setVisibility(View.VISIBLE);

            ViewUtils.setVisibility(this, R.id.ltk_suk_contact_wide_divider, View.VISIBLE);

            // When no last location is known, a one-shot request re-renders the same places once a
            // fix arrives, so the distance text is rebuilt with it. Errors are ignored and the
            // rows drawn now stay.
            if (locationProvider.requestLastLocation() == null) {
                locationProvider.requestOneShotLocation(new LocationProvider.LocationListener() {

                    @Override
                    public void onLocationUpdated(Location location) {
                        updateRecents(places);
                    }

                    @Override
                    public void onLocationError(int errorCode) {
                    }
                }, 0);
            }

            for (int i = 0, count = places.length; i < count; i++) {
                // Only the first three places are drawn; return ends the method, since nothing
                // follows the loop.
                if (i == 3) return;
                final Card card = new Card(places[i]);
                View view = inflater.inflate(R.layout.ltk_suk_main_panel_recent_item, null);
                TextView tv = (TextView) view.findViewById(R.id.ltk_suk_recent_item);
                String address = card.getAddress();
                // The name line is left empty when the address already starts with the name: the
                // name Cafe with the address Cafe, 1 Main St gives an empty first line.
                String name = (card.getName() != null && !address.startsWith(card.getName())) ? card.getName()
                        : "";
                if (PlaceUtil.isMyHome(name)) {
                    name = getResources().getString(R.string.ltk_suk_my_home);
                } else if (PlaceUtil.isMyWork(name)) {
                    name = getResources().getString(R.string.ltk_suk_my_work);
                }
                name += "\n";
                // The text has three lines: the name, the address and the distance formatted with
                // the current unit.
                tv.setText(name + address + "\n"
                        + card.getFormattedDistance(ltkContext, locationProvider, getContext()));
                recentsContainer.addView(view);
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        control.openRecent(card, recentItemClickListener);
                    }
                });
            }
        }
    }

    /**
     * Replaces the grid contents with the control's list of at most six; it needs exploreAdapter,
     * so it runs after initExploreGrid.
     */
    void refreshQuickSearches() {
        List<QuickSearch> quickSearches = control.getQuickSearches();
        exploreAdapter.clear();
        exploreAdapter.addAll(quickSearches);
    }

    @Override
    public MainPanelControl getControl() {
        return control;
    }

    /**
     * Order matters here. control is assigned before initFavorites and initRecents because their
     * rendering calls bindFavoriteItem, which uses control, and initExploreGrid must create the
     * adapter before refreshQuickSearches fills it.
     */
    @Override
    public void initialize(LTKContext ltkContext,
                           LocationProvider locationProvider) {
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;
        control = new MainPanelControl(ltkContext, locationProvider, this);
        control.initFavorites();
        control.initRecents();
        control.registerQuickSearchListener();
        initExploreGrid();
        refreshQuickSearches();

        // scroll view used by scrollToTop
        mainScrollView = (ScrollView) findViewById(R.id.ltk_suk_main_panel_scrollview);
        
        // A change of distance unit re-renders recents so their distance text uses the new unit.
        this.distanceUnitListener = new LTKContext.OnDistanceUnitChangeListener() {
            @Override
            public void onDistanceUnitChange() {
                control.updateRecentView();
            }
        };
        ltkContext.addOnDistanceUnitChangeListener(distanceUnitListener);

        FeatureManager ltkFeatureManager = FeatureManager.getFeatureManager(ltkContext);
        // Any feature update refreshes the quick search grid, whichever features changed.
        ltkFeatureManager.addFeatureStatusListener(new FeatureStatusListener() {
            @Override
            public void onFeaturesUpdated(List<FeatureManager.FeatureCode> arg0) {
                refreshQuickSearches();
            }
        });
    }

    /**
     * mainScrollView is looked up in initialize, so this needs initialize to have run.
     */
    public void scrollToTop() {
        mainScrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Applies the same typeface and style to all four section headers.
     */
    public void setHeaderFont(Typeface typeface, int style) {
        setTypefaceById(R.id.ltk_suk_explore_header, typeface, style);
        setTypefaceById(R.id.ltk_suk_favorites_header, typeface, style);
        setTypefaceById(R.id.ltk_suk_recents_header, typeface, style);
        setTypefaceById(R.id.ltk_suk_contacts_header, typeface, style);
    }

    @Override
    public void setOnContactHeaderClickListener(OnClickListener onClickListener) {
        findViewById(R.id.ltk_suk_contacts_header).setOnClickListener(onClickListener);
    }

    @Override
    public void setOnExploreHeaderClickListener(OnClickListener onClickListener) {
        findViewById(R.id.ltk_suk_explore_header).setOnClickListener(onClickListener);
    }

    /**
     * Stored instead of set on a view, because the default item is recreated on each
     * updateFavorites.
     */
    @Override
    public void setOnFavoriteDefaultItemClickListener(OnClickListener onClickListener) {
        this.favoriteDefaultClickListener = onClickListener;
    }

    @Override
    public void setOnFavoriteHeaderClickListener(OnClickListener onClickListener) {
        findViewById(R.id.ltk_suk_favorites_header).setOnClickListener(onClickListener);
    }

    /**
     * Read at tap time by the favorite slots and passed on to the control.
     */
    @Override
    public void setOnFavoriteItemClickListener(OnFavoriteItemClickListener favoriteItemClickListener) {
        this.favoriteItemClickListener = favoriteItemClickListener;
    }

    @Override
    public void setOnQuickSearchClickListener(OnQuickSearchClickListener quickSearchClickListener) {
        this.quickSearchClickListener = quickSearchClickListener;
    }

    @Override
    public void setOnRecentHeaderClickListener(OnClickListener onClickListener) {
        findViewById(R.id.ltk_suk_recents_header).setOnClickListener(onClickListener);
    }

    @Override
    public void setOnRecentItemClickListener(OnRecentItemClickListener recentItemClickListener) {
        this.recentItemClickListener = recentItemClickListener;
    }

    /**
     * Receives the card for a tapped favorite: the detailed card when a lookup succeeded,
     * otherwise the original one.
     */
    public interface OnFavoriteItemClickListener {
        void onFavoriteItemClick(Card favoriteItem);
    }

    /**
     * Receives the tapped recent card, or the first detailed card when a lookup succeeded.
     */
    public interface OnRecentItemClickListener {
        void onRecentItemClick(Card recentItem);
    }

    /**
     * Called when a grid item is tapped, before its search starts.
     */
    public interface OnQuickSearchClickListener {
        void onQuickSearchClick(QuickSearch quickSearch);
    }
}
