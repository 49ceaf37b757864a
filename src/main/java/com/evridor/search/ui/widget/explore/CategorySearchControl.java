/*
 * Drives the interest search screen by turning each text change into a keyword suggestion search
 * and reporting results, progress and selections back to the widget and listeners. lastQuery holds
 * the latest text, and each request's callback compares its own query against it, so answers for
 * outdated text are dropped. A Timer started when a search begins shows the progress wheel on the
 * main thread after delayMs, unless a response for the current query cancels it first. Selecting a
 * quick search notifies the interest listener and stores the selection through DataSourceManager.
 */
package com.evridor.search.ui.widget.explore;

import android.content.Context;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.internal.MainThreadPoster;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.OnInterestSelectedListener;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchHelper;
import com.evridor.search.ui.internal.search.SearchResult;
import com.evridor.search.ui.internal.search.params.KeywordSearchParams;
import com.evridor.search.ui.internal.utils.StringUtils;
import com.evridor.search.ui.model.DataSourceManager;
import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.model.Suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CategorySearchControl {

    public interface OnCategorySearchViewEventListener {
        void onLeftArrowSelected();
    }

    private Context mContext;
    private LTKContext ltkContext;
    private SearchListener searchListener;
    private OnInterestSelectedListener interestListener;
    /**
     * The view built around this control; every search outcome is reported to it.
     */
    private CategorySearchWidget widget;
    private OnCategorySearchViewEventListener viewEventListener;
    private LocationProvider locationProvider;
    private Timer timer;
    private String lastQuery;

    /**
     * Delay in milliseconds before the progress wheel appears, so requests answered sooner never
     * show it.
     */
    private final int delayMs = 1000;

    CategorySearchControl(Context context, LTKContext ltkContext,
            LocationProvider locationProvider, CategorySearchWidget widget) {
        this.mContext = context;
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;
        this.widget = widget;
    }

    void selectQuickSearch(QuickSearch quickSearch) {
        // Wrapped in a one-element array because both the listener and the store take arrays.
        QuickSearch[] quickSearches = new QuickSearch[] { quickSearch };

        if (interestListener != null) {
            interestListener.onQuickSearchSelected(quickSearches);
        }

        // The selection is stored whether or not an interest listener is set.
        DataSourceManager.Interests.addUserQuickSearchs(ltkContext, mContext,
                quickSearches);
    }

    void onQueryChanged(final String query) {
        // Recorded before anything else so the callbacks of earlier requests already see the new
        // text.
        lastQuery = query;

        // Whitespace-only text counts as empty. No request is made, any pending wheel timer is
        // stopped, and null tells the widget to hide its suggestions.
        if (query == null || query.trim().equals("")) {
            if (timer != null) {
                timer.cancel();
            }

            widget.dismissProgressWheel();
            widget.onSuggestionSearchComplete(null);

            return;
        }

        // Each request gets its own callback that captures its query and wraps whichever search
        // listener is set at this moment.
        KeywordSearchParams params = new KeywordSearchParams(
                new SearchCallback(
                        searchListener) {
                    @Override
                    public void onRequestTimeOut(LTKRequest request) {
                        super.onRequestTimeOut(request);

                        // Only a response for the latest query stops the timer. For example, after
                        // typing "caf" then "cafe", a late answer for "caf" leaves the timer of
                        // the "cafe" request running.
                        if (timer != null && query != null && query.equals(lastQuery)) {
                            timer.cancel();
                        }

                        widget.dismissProgressWheel();
                    }

                    @Override
                    public void onSearchCanceled() {
                        super.onSearchCanceled();

                        if (timer != null && query != null && query.equals(lastQuery)) {
                            timer.cancel();
                        }

                        widget.dismissProgressWheel();
                    }

                    @Override
                    public void onSearchResult(SearchResult result) {
                        super.onSearchResult(result);

                        if (timer != null && query != null && query.equals(lastQuery)) {
                            timer.cancel();
                        }

                        // The input was cleared or changed while this request was out, so its
                        // results are dropped.
                        if (StringUtils.isEmpty(lastQuery) || !query.equals(lastQuery)) {
                            return;
                        }

                        // Reached only for a response to the current, non-empty query.
                        widget.dismissProgressWheel();

                        Suggestion[] suggestions = result.getSuggestions();

                        // An empty result returns without updating the widget, so the previous
                        // list stays shown.
                        if (suggestions == null || suggestions.length == 0) {
                            return;
                        }

                        List<QuickSearch> quickSearches = new ArrayList<QuickSearch>();

                        // Null entries are skipped, so suggestions {a, null, b} produce two quick
                        // searches.
                        for (int i = 0; i < suggestions.length; i++) {
                            if (suggestions[i] != null) {
                                quickSearches
                                        .add(new QuickSearch(suggestions[i]));
                            }
                        }

                        widget.onSuggestionSearchComplete(quickSearches
                                .toArray(new QuickSearch[0]));
                    }

                    @Override
                    public void onSuggestionSearchError(
                            SearchException searchException, LTKRequest request) {
                        super.onSearchError(searchException, request);

                        if (timer != null && query != null && query.equals(lastQuery)) {
                            timer.cancel();
                        }

                        widget.dismissProgressWheel();
                    }

                    @Override
                    public void onSuggestionSearchStart(LTKRequest request) {
                        super.onSuggestionSearchStart(request);

                        // Any earlier timer is cancelled whatever its query, so only the newest
                        // request can show the wheel.
                        if (timer != null) {
                            timer.cancel();
                        }

                        timer = new Timer();
                        TimerTask task = new TimerTask() {

                            @Override
                            public void run() {
                                // The task runs on the Timer's own thread, so the widget call is
                                // posted to the main thread.
                                MainThreadPoster.getInstance().post(
                                        new Runnable() {

                                            @Override
                                            public void run() {
                                                widget.showProgressWheel();
                                            }
                                        });
                            }
                        };

                        timer.schedule(task, delayMs);
                    }
                });
        params.setKeyword(query);
        // Fixed context strings tag every request sent from this screen.
        params.setInvocationContext(new InvocationContext(
                "search", "add-explore", "user-search-input", "text-entry"));

        SearchHelper.searchInterestSuggestions(ltkContext, locationProvider,
                params);
    }

    void onLeftArrowSelected() {
        if (viewEventListener != null) {
            viewEventListener.onLeftArrowSelected();
        }
    }

    public void setOnInterestSelectedListener(
            OnInterestSelectedListener listener) {
        this.interestListener = listener;
    }

    public void setOnViewEventListener(OnCategorySearchViewEventListener listener) {
        this.viewEventListener = listener;
    }

    /**
     * Read when onQueryChanged builds a callback, so a listener set later only affects later
     * queries.
     */
    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }
}
