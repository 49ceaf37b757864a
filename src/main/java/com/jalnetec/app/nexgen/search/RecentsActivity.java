/*
 * Shows the recents list with a filter box and a back button. Its static lastQuery, searchActive
 * and recentSelected outlive a single instance and are read by other code through the public
 * getters. Choosing a recent sets recentSelected, shows the card, stores the typed filter and
 * finishes. Starting again with the backFromDetails extra set to true reopens the box and
 * reapplies that filter. Swiping a card opens it with a fixed recents invocation context, and
 * search progress goes to a SearchProgressListener.
 */
package com.jalnetec.app.nexgen.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.evridor.common.InvocationContext;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Location;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.recent2.RecentsControl;
import com.evridor.search.ui.widget.recent2.RecentsView;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.listeners.SearchProgressListener;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.alvedor.Generic.R;

public class RecentsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filter text saved when a recent is chosen. Nothing in this class clears it, so cancel leaves
     * it in place to be restored later.
     */
    private static String lastQuery;
    private static boolean searchActive;
    private static boolean recentSelected;
    /**
     * Intent extra key; true makes onCreate open the search box and restore lastQuery.
     */
    public static String extraBackFromDetails = "backFromDetails";
    private RelativeLayout searchContainer;
    private SuggestionBoxView searchBox;
    private TextView cancelText;
    private RecentsView recentsView;
    private TextView queryText;
    private ImageView searchButton = null;
    private boolean openSearchOnStart;

    /**
     * Set by the selection listener and read elsewhere through isRecentSelected; onCreate resets
     * it.
     */
    public static void setRecentSelected(boolean b) {
        recentSelected = b;
    }

    private static void setLastQuery(final String query) {
        lastQuery = query;
    }

    private static void setSearchActive(final boolean b) {
        RecentsActivity.searchActive = b;
    }

    public static boolean isRecentSelected() {
        return RecentsActivity.recentSelected;
    }

    public static boolean isSearchActive() {
        return RecentsActivity.searchActive;
    }

    /**
     * Replaces the search button with the search container and configures the box. It is called
     * from the search button and from onCreate, and re-initializes the box every time. It also
     * assigns queryText, which cancel and the selection listener rely on.
     */
    private void showSearchBox() {
        this.searchContainer.setVisibility(View.VISIBLE);
        this.searchButton.setVisibility(View.GONE);
        setSearchActive(true);
        this.searchBox.initialize(AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());
        this.searchBox.setQueryHint(this.getApplicationContext().getResources().getString(R.string.IDS_SEARCH_RECENTS));
        this.searchBox.setIconifiedByDefault(false);
        this.searchBox.hideSearchIcon();
        this.searchBox.hideSearchPlate();
        this.searchBox.setSuggestionDisplayEnabled(false);
        this.queryText = this.searchBox.getQueryTextView();
        this.queryText.setTextAppearance(this.getApplicationContext(), R.style.ltk_suk_add_interest_suggestion_box_text);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels.
        this.searchBox.getQueryTextView().setTextSize(0, this.getResources().getDimension(R.dimen.ssb_text_height));
        this.searchBox.setFocus();
        this.searchBox.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Filters the list on every keystroke; submit returns false to keep the SearchView's
            // default handling.
            public boolean onQueryTextChange(final String s) {
                RecentsActivity.this.recentsView.onQueryTextChange(s);
                return true;
            }

            public boolean onQueryTextSubmit(final String s) {
                return false;
            }
        });
        this.searchBox.setOnCloseListener(new SearchView.OnCloseListener() {
            public boolean onClose() {
                RecentsActivity.this.recentsView.refresh();
                return false;
            }
        });
        // A null or empty saved query leaves the box empty even when the extra is set.
        if (this.openSearchOnStart && RecentsActivity.lastQuery != null && !RecentsActivity.lastQuery.isEmpty()) {
            this.queryText.setText((CharSequence) getLastQuery());
            this.recentsView.onQueryTextChange(getLastQuery());
        }
    }

    private static String getLastQuery() {
        return RecentsActivity.lastQuery;
    }

    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back clears searchActive before leaving, so isSearchActive reads false
                // afterwards.
                setSearchActive(false);
                this.onBackPressed();
                break;
            // Cancel hides the container, restores the search button, clears the filter and then
            // refreshes the list; lastQuery is left unchanged.
            case R.id.text_cancel:
                this.searchContainer.setVisibility(View.INVISIBLE);
                this.searchButton.setVisibility(View.VISIBLE);
                this.queryText.setText((CharSequence) "");
                this.recentsView.onQueryTextChange("");
                this.recentsView.refresh();
                setSearchActive(false);
                break;
            default:
                break;
        }
    }

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final PermissionChecker permissionChecker = new PermissionChecker(this);

        // Missing permissions leave the activity open with no content view.
        if (!permissionChecker.hasLocationAndPhonePermissions()) {
            return;
        }

        this.setContentView(R.layout.recent_list);
        this.openSearchOnStart = this.getIntent().getBooleanExtra(RecentsActivity.extraBackFromDetails, false);
        // Reset on every creation, so a previous instance's selection is not reported.
        RecentsActivity.recentSelected = false;
        (this.recentsView = (RecentsView) this.findViewById(R.id.recent_list)).initialize(AppContext
                .getInstance().getContext(), AppContext.getInstance().getLocationProvider());
        this.searchContainer = (RelativeLayout) this.findViewById(R.id.search_container);
        this.cancelText = (TextView) this.findViewById(R.id.text_cancel);
        this.searchBox = (SuggestionBoxView) this.findViewById(R.id.ltk_suk_search_box_view);
        this.searchButton = (ImageView) this.findViewById(R.id.btn_search);
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                RecentsActivity.this.showSearchBox();
            }
        });
        final SearchProgressListener searchProgressListener = new SearchProgressListener(this);
        this.recentsView.getControl().setOnRecentSelectedListener(new RecentsControl.OnRecentSelectedListener() {
            @Override
            public void onRecentSelected(Card card) {
                // queryText stays null until the search box has been opened; without it, lastQuery
                // keeps its earlier value.
                RecentsActivity.setRecentSelected(true);
                SearchActionHandler.getInstance().getCallbacks().showRecentCard(new Card[]{card}, 0);
                if (RecentsActivity.this.queryText != null) {
                    RecentsActivity.setLastQuery(RecentsActivity.this.queryText.getText().toString());
                }
                RecentsActivity.this.finish();
            }
        });
        this.recentsView.getControl().setOnViewEventListener(new RecentsControl.OnRecentsViewEventListener() {
            @Override
            public void onSwipeTogo(Card card) {
                // Unlike the favorites swipe, every field here is fixed. Only the point varies,
                // and it is set only when a last location exists.
                InvocationContext invocationContext = new InvocationContext();
                invocationContext.setInputSource("recents");
                invocationContext.setInvocationMethod("list-item-swipe");
                invocationContext.setScreenId("recents-list");
                Location lastKnownLocation = SearchActionHandler.getInstance().getCallbacks().getLocationProvider().requestLastLocation();
                if (lastKnownLocation != null) {
                    invocationContext.setPoint(new Coordinates(lastKnownLocation.getLatitude(),
                            lastKnownLocation.getLongitude()));
                }
                card.setInvocationContext(invocationContext);
                SearchActionHandler.getInstance().getCallbacks().openCard(card, null);
                RecentsActivity.this.finish();
            }
        });
        // The progress listener created earlier is attached after the selection and swipe
        // listeners.
        this.recentsView.getControl().setSearchListener(searchProgressListener);
        this.findViewById(R.id.btn_back).setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
        if (this.openSearchOnStart) {
            this.showSearchBox();
        }
    }
}
