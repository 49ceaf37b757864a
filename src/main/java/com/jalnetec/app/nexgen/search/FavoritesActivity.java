/*
 * Shows the favorites list with an optional filter box, a tooltip overlay and add and back
 * buttons. The list view is held in a static field so the query listener and other code can reach
 * it; lastQuery, searchActive and favoriteSelected are static too, so they outlive a single
 * instance. Picking or super-picking a favorite shows the card, sets favoriteSelected, saves the
 * typed filter into lastQuery and finishes. When the activity is later started with the
 * backFromDetails extra set to true, showSearchBox reopens the filter and reapplies that saved
 * query. Swiping a card opens it directly, with an invocation context describing how it was
 * reached.
 */
package com.jalnetec.app.nexgen.search;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.evridor.common.InvocationContext;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.favorite2.FavoritesControl;
import com.evridor.search.ui.widget.favorite2.FavoritesView;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.listeners.SearchProgressListener;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.resources.AppContext.TooltipType;
import com.jalnetec.app.nexgen.core.controller.AppControllerImpl;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.alvedor.Generic.R;

public class FavoritesActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Static so the query listener and other code can reach the current list; onDestroy clears it
     * only when it still points at this instance's view.
     */
    public static FavoritesView favoritesView;
    /**
     * Intent extra key; a true value opens the search box in onCreate and restores lastQuery.
     */
    public static String extraBackFromDetails = "backFromDetails";
    /**
     * Filter text saved on selection. Cancel sets it to the empty string, which stops
     * showSearchBox from restoring it.
     */
    private static String lastQuery;
    private static boolean searchActive;
    private static boolean favoriteSelected;
    private RelativeLayout searchContainer;
    private ImageView addButton;
    private SuggestionBoxView searchBox;
    private TextView cancelText;
    private ImageView tipsOverlayImage;
    private View tipsOverlay;
    private TextView queryText;
    private ImageView searchButton = null;
    /**
     * Copied from the backFromDetails extra in onCreate; showSearchBox restores lastQuery only
     * when it is true.
     */
    private boolean openSearchOnStart;

    public static void setFavoriteSelected(boolean b) {
        FavoritesActivity.favoriteSelected = b;
    }

    private static void setLastQuery(final String query) {
        FavoritesActivity.lastQuery = query;
    }

    private static void setSearchActive(final boolean b) {
        FavoritesActivity.searchActive = b;
    }

    public static boolean isFavoriteSelected() {
        return FavoritesActivity.favoriteSelected;
    }

    public static boolean isSearchActive() {
        return FavoritesActivity.searchActive;
    }

    /**
     * Swaps the search and add buttons for the search container and configures the box. It runs
     * from the search button and from onCreate, and initializes the box again on every call. It is
     * also the only place queryText is assigned, and cancel and the selection listeners depend on
     * that.
     */
    private void showSearchBox() {
        this.searchContainer.setVisibility(View.VISIBLE);
        this.searchButton.setVisibility(View.GONE);
        this.addButton.setVisibility(View.GONE);
        setSearchActive(true);
        this.searchBox.initialize(AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());
        this.searchBox.setQueryHint(this.getApplicationContext().getResources().getString(R.string.IDS_SEARCH_FAVORITES));
        this.searchBox.setIconifiedByDefault(false);
        this.searchBox.hideSearchIcon();
        this.searchBox.hideSearchPlate();
        this.searchBox.setSuggestionDisplayEnabled(false);
        this.queryText = this.searchBox.getQueryTextView();
        this.queryText.setTextAppearance(this.getApplicationContext(), R.style.ltk_suk_add_interest_suggestion_box_text);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching getDimension, which returns pixels.
        this.searchBox.getQueryTextView().setTextSize(0, this.getResources().getDimension(R.dimen.ssb_text_height));
        this.searchBox.setFocus();
        this.searchBox.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Each keystroke filters the list at once; returning true marks the change as handled.
            public boolean onQueryTextChange(final String s) {
                FavoritesActivity.favoritesView.onQueryTextChange(s);
                return true;
            }

            // Returning false leaves submission to the SearchView's default handling.
            public boolean onQueryTextSubmit(final String s) {
                return false;
            }
        });
        this.searchBox.setOnCloseListener(new SearchView.OnCloseListener() {
            public boolean onClose() {
                FavoritesActivity.favoritesView.refershList();
                return false;
            }
        });
        // Example: a user filters to "caf", opens a favorite, then comes back with the extra set;
        // the box shows "caf" and the list is filtered by it again. An empty or null lastQuery
        // skips this.
        if (this.openSearchOnStart && FavoritesActivity.lastQuery != null && !FavoritesActivity.lastQuery.isEmpty()) {
            this.queryText.setText((CharSequence) getLastQuery());
            FavoritesActivity.favoritesView.onQueryTextChange(getLastQuery());
        }
    }

    /**
     * tipsOverlay is null when onCreate returned early for missing permissions, so resume and
     * rotation then do nothing. Orientation 1 is Configuration.ORIENTATION_PORTRAIT; outside
     * portrait, or once the flag is cleared, the overlay becomes GONE.
     */
    private void updateTooltipVisibility() {
        if (this.tipsOverlay == null) {
            return;
        }
        if (this.getResources().getConfiguration().orientation == 1 && AppControllerImpl.getInstance()
                .isTooltipShown(TooltipType.FAVORITE_SCREEN_TOOLTIP)) {
            this.tipsOverlay.setVisibility(View.VISIBLE);
        } else {
            this.tipsOverlay.setVisibility(View.GONE);
        }
    }

    private static String getLastQuery() {
        return FavoritesActivity.lastQuery;
    }

    /**
     * Back clears searchActive before leaving, so isSearchActive reports false afterwards.
     */
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                this.startActivity(new Intent(this, AddFavoriteActivity.class));
                break;
            case R.id.btn_back:
                setSearchActive(false);
                this.onBackPressed();
                break;
            // Cancel hides the container, brings back both buttons, clears the filter and forgets
            // lastQuery.
            case R.id.text_cancel:
                this.searchContainer.setVisibility(View.INVISIBLE);
                this.searchButton.setVisibility(View.VISIBLE);
                this.addButton.setVisibility(View.VISIBLE);
                this.queryText.setText((CharSequence) "");
                FavoritesActivity.favoritesView.onQueryTextChange("");
                setLastQuery("");
                setSearchActive(false);
                break;
            default:
                break;
        }
    }

    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.updateTooltipVisibility();
    }

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PermissionChecker permissionChecker = new PermissionChecker(this);
        // Without the permissions onCreate returns with no content view and every view field left
        // null; the activity stays open.
        if (!permissionChecker.hasLocationAndPhonePermissions()) {
            return;
        }
        Intent intent = getIntent();
        this.openSearchOnStart = intent.getBooleanExtra(FavoritesActivity.extraBackFromDetails, false);
        // Reset on each creation, so a selection made in an earlier instance is not reported.
        FavoritesActivity.favoriteSelected = false;
        this.setContentView(R.layout.favorite_list);
        FavoritesActivity.favoritesView = (FavoritesView) this.findViewById(R.id.favorite_list);
        FavoritesActivity.favoritesView.initialize(AppContext.getInstance().getContext(),
                AppContext.getInstance().getLocationProvider());
        final SearchProgressListener searchProgressListener = new SearchProgressListener(this);
        FavoritesActivity.favoritesView.getControl().setSearchListener(searchProgressListener);
        this.addButton = (ImageView) this.findViewById(R.id.btn_add);
        this.searchContainer = (RelativeLayout) this.findViewById(R.id.search_container);
        this.cancelText = (TextView) this.findViewById(R.id.text_cancel);
        this.searchBox = (SuggestionBoxView) this.findViewById(R.id.ltk_suk_search_box_view);
        this.searchButton = (ImageView) this.findViewById(R.id.btn_search);
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                FavoritesActivity.this.showSearchBox();
            }
        });
        FavoritesActivity.favoritesView.getControl().setOnFavoriteSelectedListener(
                new FavoritesControl.OnFavoriteSelectedListener() {
                    @Override
                    public void onFavoriteSelected(Card card) {
                        // The card is shown as a one-card array starting at index 0. queryText is
                        // null until the search box has been opened, and in that case lastQuery
                        // keeps its earlier value.
                        SearchActionHandler.getInstance().getCallbacks().showCards(new Card[]{card}, 0);
                        FavoritesActivity.setFavoriteSelected(true);
                        if (FavoritesActivity.this.queryText != null) {
                            setLastQuery(FavoritesActivity.this.queryText.getText().toString());
                        }
                        FavoritesActivity.this.finish();
                    }

                    @Override
                    public void onSuperFavoriteSelected(Card card) {
                        SearchActionHandler.getInstance().getCallbacks().showCards(new Card[]{card}, 0);
                        FavoritesActivity.setFavoriteSelected(true);
                        if (FavoritesActivity.this.queryText != null) {
                            setLastQuery(FavoritesActivity.this.queryText.getText().toString());
                        }
                        FavoritesActivity.this.finish();
                    }
                });
        FavoritesActivity.favoritesView.getControl().setOnSuperFavoriteAddedListener(
                new FavoritesControl.OnSuperFavoriteAddedListener() {
                    @Override
                    public void onSuperFavoriteAdded(FavoritePlace[] places) {
                        // Null entries in the array are skipped; every other place is passed to
                        // addFavorite.
                        for (FavoritePlace fav : places) {
                            if (fav != null) {
                                SearchActionHandler.getInstance().getCallbacks().addFavorite(fav, false);
                            }
                        }
                    }
                });
        FavoritesActivity.favoritesView.setOnViewEventListener(new FavoritesView.OnFavoritesViewEventListener() {
            @Override
            public void onSwipeTogo(Card card) {
                // Example: if the card's place equals an entry of getFavoritePlaces(), the method
                // is "automatic", otherwise "list-item-swipe"; the scan stops at the first match.
                // The last known location is attached only when one is available.
                InvocationContext invocationContext = new InvocationContext();
                invocationContext.setInputSource(card.getInputSource());
                FavoritePlace[] favPlaces = SearchActionHandler.getInstance().getCallbacks().getFavoritePlaces();
                boolean isFavoritePlace = false;

                for (FavoritePlace place : favPlaces) {
                    if (card.getPlace().equals(place)) {
                        isFavoritePlace = true;
                        break;
                    }
                }
                invocationContext.setInvocationMethod(isFavoritePlace ? "automatic" : "list-item-swipe");
                invocationContext.setScreenId("favorites-list");
                Location lastKnownLocation = SearchActionHandler.getInstance().getCallbacks().getLocationProvider().requestLastLocation();
                if (lastKnownLocation != null) {
                    invocationContext.setPoint(new Coordinates(lastKnownLocation.getLatitude(),
                            lastKnownLocation.getLongitude()));
                }
                card.setInvocationContext(invocationContext);
                SearchActionHandler.getInstance().getCallbacks().openCard(card, null);
                FavoritesActivity.this.finish();
            }
        });
        FavoritesActivity.favoritesView
                .setOnEditMenuItemClickListener(new FavoritesView.OnEditMenuItemClickListener() {

                    @Override
                    public void onEditMenuItemClick(Card card) {
                        SearchActionHandler.getInstance().getCallbacks().editCard(card);
                    }
                });
        this.findViewById(R.id.btn_add).setOnClickListener(this);
        this.findViewById(R.id.btn_back).setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
        if (this.openSearchOnStart) {
            this.showSearchBox();
        }
        this.tipsOverlayImage = (ImageView) this.findViewById(R.id.tips_overlay_image);
        // With no super favorites (null or an empty array), the overlay image gets a placeholder
        // background instead of its layout one.
        if (FavoritesActivity.favoritesView.getControl().getSuperFavorites() == null
                || FavoritesActivity.favoritesView.getControl().getSuperFavorites().length == 0) {
            this.tipsOverlayImage.setBackgroundResource(R.drawable.tips_favorites_placeholder);
        }
        this.tipsOverlay = this.findViewById(R.id.tips_overlay);
        final boolean tooltipShown = AppControllerImpl.getInstance().isTooltipShown(TooltipType.FAVORITE_SCREEN_TOOLTIP);
        // While the world map is needed the overlay keeps its layout visibility here. onResume then applies the
        // portrait rule.
        if (!AppContext.getInstance().isWorldMapNeeded()) {
            this.tipsOverlay.setVisibility(tooltipShown ? View.VISIBLE : View.GONE);
        }
        this.tipsOverlayImage.setOnTouchListener((View.OnTouchListener) this);
    }

    protected void onResume() {
        super.onResume();
        this.updateTooltipVisibility();
    }

    public void onDestroy() {
        // Compares against this instance's view so that destroying an older instance does not
        // clear the view a newer instance has set.
        if (FavoritesActivity.favoritesView != null
                && FavoritesActivity.favoritesView == this.findViewById(R.id.favorite_list)) {
            FavoritesActivity.favoritesView = null;
        }
        super.onDestroy();
    }

    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (view == this.tipsOverlayImage) {
            // Action 0 is MotionEvent.ACTION_DOWN, and only that clears the tooltip flag and hides
            // the overlay; all events on the image are consumed.
            if (motionEvent.getAction() == 0) {
                AppControllerImpl.getInstance().setTooltipShown(TooltipType.FAVORITE_SCREEN_TOOLTIP, false);
                this.tipsOverlay.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }
}
