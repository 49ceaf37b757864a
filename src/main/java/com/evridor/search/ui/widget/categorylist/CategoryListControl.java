/*
 * Runs category searches for the category list widget. Selecting a category updates the view, then
 * queries the quick search mapped to that category's code through a SearchWrapper. The in-flight
 * request is tracked in mLastSearchRequest: the shared callback sets it when a request is created
 * and clears it on result, timeout, cancel or error, so a new selection or a reset cancels only a
 * live request. Results go straight into the view's search list control before the base callback
 * handling runs.
 */
package com.evridor.search.ui.widget.categorylist;

import android.content.Context;

import com.evridor.search.ui.widget.categorylist.CategoryListWidget.CategoryItem;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SUKDebugUtils;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchResult;
import com.evridor.search.ui.internal.search.SearchWrapper;
import com.evridor.search.ui.model.DataSourceManager;
import com.evridor.search.ui.model.QuickSearch;

import java.util.Map;

public class CategoryListControl {
    private LTKContext ltkContext;
    /*
     * The resource holder of search related objects
     */
    private SearchWrapper searchWrapper;

    /**
     * Request currently in flight, or null. It is set in onSearchRequestCreated and cleared by
     * each terminal callback, so search and reset cancel only a live request.
     */
    protected LTKRequest mLastSearchRequest;

    private CategoryListView view;
    /**
     * Starts as Dining, the same value reset() restores. doSelectCategory ignores a repeat of the
     * stored value, so choosing this category again does not search.
     */
    private CategoryItem selectedCategory = CategoryItem.Dining;

    /**
     * Quick searches keyed by CategoryItem.getCode(), loaded once in the constructor.
     */
    private Map<String, QuickSearch> categoryQuickSearchs;

    public CategoryListControl(LTKContext ltkContext, Context context,
            LocationProvider locationProvider, CategoryListView view) {
        this.ltkContext = ltkContext;
        this.view = view;
        categoryQuickSearchs = loadCategoryQuickSearchs();
        searchWrapper = new SearchWrapper(ltkContext, context, locationProvider);
    }

    private Map<String, QuickSearch> loadCategoryQuickSearchs() {
        return DataSourceManager.Interests
                .getCategoryQuickSearchs(ltkContext);
    }

    /**
     * The previous request is cancelled first, so an earlier, slower search is not left running
     * beside the new one.
     */
    private void search(CategoryItem selectedCategory) {
        if (mLastSearchRequest != null) {
            mLastSearchRequest.cancelRequest();
            mLastSearchRequest = null;
        }
        if (searchCallback != null) {
            searchWrapper.query(getQuickSearches(selectedCategory), searchCallback);
        }
    }

    /**
     * Wraps the single mapped quick search in a one-element array. If the category's code has no
     * entry in the map, the array holds null.
     */
    private QuickSearch[] getQuickSearches(CategoryItem selectedCategory) {
        QuickSearch quickSearch = categoryQuickSearchs.get(selectedCategory.getCode());
        return new QuickSearch[] {
            quickSearch
        };
    }

    /**
     * Re-tapping the current category returns early: the list is not cleared and no search runs.
     * The view is updated, which clears its results, before the new search starts.
     */
    public void doSelectCategory(CategoryItem selectedCategory) {
        if (this.selectedCategory == selectedCategory) {
            return;
        }
        this.selectedCategory = selectedCategory;
        view.onCategorySelected(this.selectedCategory);
        search(this.selectedCategory);
    }

    /**
     * @return the wantAdvertisement
     */
    public boolean isWantAdvertisement() {
        return searchWrapper.isWantAdvertisement();
    }

    /**
     * Restores the selection and cancels any pending request; it does not start a search.
     */
    public void reset() {
        if (mLastSearchRequest != null) {
            mLastSearchRequest.cancelRequest();
            mLastSearchRequest = null;
        }
        this.selectedCategory = CategoryItem.Dining;
        this.view.onCategorySelected(this.selectedCategory);
    }

    /**
     * Search listener
     */
    public void setSearchListner(SearchListener searchListner) {
        // Sets the listener on the one callback instance, so every later search from this control
        // reports to it.
        searchCallback.setSearchListener(searchListner);
    }

    /**
     * One callback instance serves all searches from this control. Each override clears or sets
     * mLastSearchRequest to track the request's life.
     */
    private SearchCallback searchCallback = new SearchCallback() {
        @Override
        public void onRequestTimeOut(LTKRequest request) {
            super.onRequestTimeOut(request);
            mLastSearchRequest = null;
        }

        @Override
        public void onSearchCanceled() {
            super.onSearchCanceled();
            mLastSearchRequest = null;
        }

        @Override
        public void onSearchError(SearchException error, LTKRequest request) {
            super.onSearchError(error, request);
            mLastSearchRequest = null;
        }

        @Override
        public void onSearchRequestCreated(LTKRequest request) {
            super.onSearchRequestCreated(request);
            // Stored so the next selection or reset can cancel it.
            mLastSearchRequest = request;
        }

        @Override
        public void onSearchResult(SearchResult searchResult) {
            // Cleared first because the request has finished.
            mLastSearchRequest = null;
            String debugStr = "[Local Deals]";
            // A null cards array counts as 0 for the log line only; setData still receives the raw
            // value.
            int cardCount = searchResult.getCards() != null ? searchResult.getCards().length : 0;
            SUKDebugUtils.logP(debugStr, cardCount + " Results returned.");
            // The data reaches the list control before super.onSearchResult, so the list already
            // holds it when the base handling runs.
            view.getSearchListView()
                    .getControl()
                    .setData(
                            searchResult.getSingleSearchRequest(),
                            searchResult.getSingleSearchInformation(),
                            searchResult.getCards());
            super.onSearchResult(searchResult);
        }
    };
    /**
     * 
     * @param wantAdvertisement the wantAdvertisement to set
     */
    public void setWantAdvertisement(boolean wantAdvertisement) {
        searchWrapper.setWantAdvertisement(wantAdvertisement);
    }
}
