/*
 * Runs explore searches for quick searches and keeps the user's set of interests. A SearchWrapper
 * performs each query with one shared searchCallback, which keeps the request it created so the
 * next query can cancel it first. Selecting a quick search notifies the interest listener and then
 * starts such a query. Changes to the interest list go to the optional view listener and are
 * stored through DataSourceManager. Two static methods keep a flag in shared preferences recording
 * whether the add button was clicked.
 */
package com.evridor.search.ui.widget.explore;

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
	/**
	 * Implements both events as no-ops, so a listener can override only the ones it needs.
	 */
	public static class OnExploreViewEventAdapter implements
			OnExploreViewEventListener {

		@Override
		public void onAddInterestButtonClicked() {
		}

		@Override
		public void onUpdateSelectedInterests(QuickSearch[] qsearchs) {
		}

	}

	public interface OnExploreViewEventListener {

		void onAddInterestButtonClicked();

		void onUpdateSelectedInterests(QuickSearch[] qsearchs);
	}

	private static String prefsName = "com.evridor.search.ui.widget.explore";
	private static String addButtonClickedKey = "PREF_KEY_IS_ADD_BUTTON_CLICKED";

	/**
	 * Stored in private preferences under a fixed file name and key; apply updates the in-memory
	 * value at once and writes to disk in the background.
	 */
	static void saveAddButtonClicked(Context context, boolean isClicked) {

		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(addButtonClickedKey, isClicked);
		editor.apply();
	}

	static boolean isAddButtonClicked(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// Returns false when the flag was never saved.
		return pref.getBoolean(addButtonClickedKey, false);
	}

	private SearchCallback searchCallback = new SearchCallback() {
		@Override
		public void onSearchRequestCreated(LTKRequest request) {
			super.onSearchRequestCreated(request);
			// Kept so that searchQuickSearches can cancel this request before starting the next
			// one.
			mLastSearchRequest = request;
		}

		@Override
		public void onSearchResult(SearchResult result) {
			super.onSearchResult(result);
			// Logs the number of cards, or 0 when the result has none.
			SUKDebugUtils.logP("[Explore]", (result.getCards() != null ? result
					.getCards().length : 0)
					+ " Results returned.");
		}
	};

	/**
	 * reference to last search request
	 */
	protected LTKRequest mLastSearchRequest;

	private SearchWrapper searchWrapper;

	private OnInterestSelectedListener interestSelectedListener;

	private OnExploreViewEventListener viewEventListener;

	private LTKContext ltkContext;

	public ExploreControl(LTKContext context, Context appContext,
			LocationProvider locationProvider) {
		ltkContext = context;
		searchWrapper = new SearchWrapper(context, appContext, locationProvider);
	}

	/**
	 * Cancels and clears the previous request, if any, before querying again.
	 */
	void searchQuickSearches(QuickSearch... quickSearches) {
		if (mLastSearchRequest != null) {
			mLastSearchRequest.cancelRequest();
			mLastSearchRequest = null;
		}

		if (searchCallback != null) {
			searchWrapper.query(quickSearches, searchCallback);
		}
	}

	void notifyAddInterestButtonClick() {
		if (viewEventListener != null) {
			viewEventListener.onAddInterestButtonClicked();
		}
	}

	/**
	 * The view listener receives a new array built from the list before the list is stored as the
	 * user's quick searches.
	 */
	void updateInterests(List<QuickSearch> qSearches) {
		if (viewEventListener != null) {
			viewEventListener.onUpdateSelectedInterests(qSearches
					.toArray(new QuickSearch[0]));
		}

		DataSourceManager.Interests.updateUserQuickSearchs(ltkContext,
				qSearches);
	}

	/**
	 * The listener hears of the selection before the search for it starts.
	 */
	void selectQuickSearch(QuickSearch qSearch) {
		if (interestSelectedListener != null) {
			interestSelectedListener
					.onQuickSearchSelected(new QuickSearch[] { qSearch });
		}
		searchQuickSearches(qSearch);
	}

	List<QuickSearch> getQuickSearchList() {
		return DataSourceManager.Interests.getUserQuickSearchs(ltkContext);
	}

	public boolean isWantAdvertisement() {
		return searchWrapper.isWantAdvertisement();
	}

	public void setOnInterestSelectedListener(
			OnInterestSelectedListener interestSelectedListener) {
		this.interestSelectedListener = interestSelectedListener;
	}

	public void setOnViewEventListener(OnExploreViewEventListener listener) {
		this.viewEventListener = listener;
	}

	public void setSearchListner(SearchListener listener) {
		searchCallback.setSearchListener(listener);
	}

	public void setWantAdvertisement(boolean isWantAdvertisement) {
		searchWrapper.setWantAdvertisement(isWantAdvertisement);
	}
}
