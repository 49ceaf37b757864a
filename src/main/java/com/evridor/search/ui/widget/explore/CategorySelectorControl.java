/*
 * Connects the category selector view to the search and storage layers. It owns a SearchWrapper
 * that runs the interest request and passes outcomes to the caller's callback through
 * CallbackWrapper. It stores a picked quick search as a user search and relays view events to two
 * optional listeners, each checked for null before use.
 */
package com.evridor.search.ui.widget.explore;

import android.content.Context;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.OnInterestSelectedListener;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchResult;
import com.evridor.search.ui.internal.search.SearchWrapper;
import com.evridor.search.ui.model.DataSourceManager;
import com.evridor.search.ui.model.QuickSearch;

public class CategorySelectorControl {
	/**
	 * Events passed on from the view; the control calls them only when a listener has been set.
	 */
	public interface OnCategorySelectorViewEventListener {
		/**
		 * Called when the Add button is clicked.
		 */
		void onAddButtonClick();

		/**
		 * Called when the left arrow is clicked.
		 */
		void onLeftArrowClick();

		/**
		 * Called when a QuickSearch is clicked.
		 * 
		 * @param searchs
		 *            the quicksearch that was clicked.
		 */
		void onQuickSearchClick(QuickSearch searchs);
	}

	private Context mContext;
	private SearchWrapper searchWrapper;
	private OnInterestSelectedListener interestSelectedListener;
	private OnCategorySelectorViewEventListener viewEventListener;
	private LTKContext ltkContext;

	/**
	 * The SearchWrapper is built once here and reused for every interest request; the Context is
	 * kept only for the storage call in addUserSearch.
	 */
	CategorySelectorControl(LTKContext context, Context appContext,
			LocationProvider locationProvider) {
		mContext = appContext;
		ltkContext = context;
		searchWrapper = new SearchWrapper(context, appContext, locationProvider);
	}

	/**
	 * Wraps the caller's callback so each outcome reaches both it and the base SearchCallback
	 * behaviour, as described on CallbackWrapper.
	 */
	void requestInterests(SearchCallback searchCallback) {
		searchWrapper.requestSyncInterest(new CallbackWrapper(searchCallback));
	}

	void notifyAddButtonClick() {
		if (viewEventListener != null) {
			viewEventListener.onAddButtonClick();
		}
	}

	boolean isUserSearch(QuickSearch qs) {
		return DataSourceManager.Interests.isUserQuickSearch(ltkContext, qs);
	}

	/**
	 * Order: the interest listener is told first, then the search is stored, then the view
	 * listener is told.
	 */
	void addUserSearch(QuickSearch qsearch) {
		if (interestSelectedListener != null)
			interestSelectedListener
					.onQuickSearchSelected(new QuickSearch[] { qsearch });
		DataSourceManager.Interests.addUserQuickSearchs(ltkContext, mContext,
				new QuickSearch[] { qsearch });
		if (viewEventListener != null) {
			viewEventListener.onQuickSearchClick(qsearch);
		}
	}

	void onLeftArrowSelected() {
		if (viewEventListener != null) {
			viewEventListener.onLeftArrowClick();
		}
	}

	public void setOnInterestSelectedListener(
			OnInterestSelectedListener listener) {
		interestSelectedListener = listener;
	}

	public void setOnViewEventListener(OnCategorySelectorViewEventListener listener) {
		viewEventListener = listener;
	}

	/**
	 * Forwards timeout, cancel and error to the wrapped callback and then to the base class. For
	 * search start the base class runs first. Results reach only the wrapped callback, and
	 * suggestion-search start reaches only the base class.
	 */
	private class CallbackWrapper extends SearchCallback {

		private SearchCallback callback;

		public CallbackWrapper(SearchCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onRequestTimeOut(LTKRequest request) {
			callback.onRequestTimeOut(request);
			super.onRequestTimeOut(request);
		}

		@Override
		public void onSearchCanceled() {
			callback.onSearchCanceled();
			super.onSearchCanceled();
		}

		@Override
		public void onSearchError(SearchException exception, LTKRequest request) {
			callback.onSearchError(exception, request);
			super.onSearchError(exception, request);
		}

		@Override
		public void onSearchResult(SearchResult result) {
			callback.onSearchResult(result);
		}

		@Override
		public void onSearchStart(LTKRequest request) {
			super.onSearchStart(request);
			callback.onSearchStart(request);
		}

		@Override
		public void onSuggestionSearchStart(LTKRequest request) {
			super.onSuggestionSearchStart(request);
		}

	}

}
