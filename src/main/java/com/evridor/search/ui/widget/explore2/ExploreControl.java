/*
 * Keeps the explore widget's quick search list and runs searches for it, and stores in private
 * shared preferences whether the add button was clicked. query() cancels the request that the
 * shared callback last recorded, then starts a new search through the wrapper with that same
 * callback. selectQuickSearch() clears the quick search's "new" mark, notifies the interest
 * listener and then queries. saveQuickSearchs() tells the update listener first and then stores
 * the list through DataSourceManager.
 */
package com.evridor.search.ui.widget.explore2;

import android.content.Context;
import android.content.SharedPreferences;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.OnInterestSelectedListener;
import com.evridor.search.ui.common.SUKDebugUtils;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchResult;
import com.evridor.search.ui.internal.search.SearchWrapper;
import com.evridor.search.ui.model.DataSourceManager;
import com.evridor.search.ui.model.QuickSearch;

import java.util.List;

public class ExploreControl {

    public interface OnQuickSearchsUpdatedListener {
        void onQuickSearchUpdated(QuickSearch[] quickSearch);
    }

    /**
     * Preferences file name used by both setAddButtonClicked and isAddButtonClicked, together with
     * the key below.
     */
    private static String PREFS_NAME = "com.evridor.search.ui.widget.explore";

    private static String ADD_BUTTON_CLICKED_KEY = "PREF_KEY_IS_ADD_BUTTON_CLICKED";

    static void setAddButtonClicked(Context context, boolean clicked) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(ADD_BUTTON_CLICKED_KEY, clicked);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate isAddButtonClicked call already sees the new value.
        editor.apply();
    }

    static boolean isAddButtonClicked(Context context) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	// Returns false until setAddButtonClicked has stored a value.
    	return settings.getBoolean(ADD_BUTTON_CLICKED_KEY, false);
    }

    private LTKContext ltkContext;

    private Context context;

    private SearchWrapper searchWrapper;

    private SearchCallback searchCallback = new SearchCallback() {

    	@Override
    	public void onSearchRequestCreated(LTKRequest request) {
    		super.onSearchRequestCreated(request);
    		// Kept so the next query() can cancel this request before it starts another.
    		mLastSearchRequest = request;
    	}

        @Override
        public void onSearchResult(SearchResult searchResult) {
            super.onSearchResult(searchResult);

            // A result with a null card array is logged as 0 results.
            int resultCount = searchResult.getCards() != null ? searchResult.getCards().length : 0;
            SUKDebugUtils.logP("[Explore]", resultCount + " Results returned.");

        }

    };

    protected LTKRequest mLastSearchRequest;

    private OnInterestSelectedListener interestListener;

    private OnQuickSearchsUpdatedListener quickSearchsUpdatedListener;

    public ExploreControl(LTKContext ltkContext, Context context, LocationProvider locationProvider) {
        this.ltkContext = ltkContext;
        this.context = context;

        searchWrapper = new SearchWrapper(ltkContext, context, locationProvider);
    }

    void query(QuickSearch... quickSearch) {
    	// cancel last search request
        if (mLastSearchRequest != null) {
        	// Cancelling the previous request first means its late results are not delivered
        	// alongside those of the new search.
        	mLastSearchRequest.cancelRequest();
        	// Cleared so a later query() does not cancel the same request again.
        	mLastSearchRequest = null;
        }
        // do new search
        if (searchCallback != null) {
        	searchWrapper.query(quickSearch, searchCallback);
        }

    }

    void saveQuickSearchs(List<QuickSearch> list) {
    	if (quickSearchsUpdatedListener != null) {
    		// toArray with an empty array allocates an array sized to the list, so two quick
    		// searches give a two-element array; the listener hears of the change before
    		// DataSourceManager stores it.
    		quickSearchsUpdatedListener.onQuickSearchUpdated(list.toArray(new QuickSearch[0]));
    	}
        DataSourceManager.Interests.updateUserQuickSearchs(ltkContext, list);
    }

    void selectQuickSearch(QuickSearch quickSearch) {
    	// The "new" mark is dropped before listeners are told and before the search runs.
    	DataSourceManager.Interests.removeNewQuickSearch(context, quickSearch);

    	if (interestListener != null) {
    		// The single selection is wrapped in a one-element array to match the listener's array
    		// signature.
    		interestListener.onQuickSearchSelected(new QuickSearch[]{quickSearch});
    	}
        // Cancels any search still pending before running this one.
        query(quickSearch);
    }

    List<QuickSearch> getQuickSearchList() {
    	return DataSourceManager.Interests.getUserQuickSearchs(ltkContext);
    }

    /**
     * Tells whether "Advertisement" is checked or not.
     *
     * @return true if ad search is enabled and false if disabled.
     */
    public boolean isWantAdvertisement() {
        return searchWrapper.isWantAdvertisement();
    }

    /**
     * Sets onInterestSelectedListener to notify the interest selected event
     *
     * @param listener the listener to notify
     */
    public void setOnInterestSelectedListener(OnInterestSelectedListener listener) {
    	interestListener = listener;
    }

    public void setOnQuickSearchsUpdatedListener(OnQuickSearchsUpdatedListener listener) {
    	quickSearchsUpdatedListener = listener;
    }

    public void setSearchListner(SearchListener searchListener) {
    	// change the user set listener into the global listener to listen the result of search
    	searchCallback.setSearchListener(searchListener);
    }

    /**
     * Enables or disables ad search.
     *
     * @param enableAd whether to enable or disable ad search.
     */
    public void setWantAdvertisement(boolean enableAd) {
        // The setting lives in the search wrapper, so it applies to every later query() from this
        // control.
        searchWrapper.setWantAdvertisement(enableAd);
    }

}
