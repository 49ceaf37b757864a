/*
 * Builds a category search view for the host screen and forwards its events to the
 * NavigationScreen that SearchActionHandler returns. onCreateView creates the view and initializes
 * it with that screen's search context and config. It can also set the query text size from a
 * dimension resource, then installs three listeners. Search errors go to showSearchError, and
 * choosing an interest or quick search calls onCategorySearchSelected. The left arrow hides the
 * keyboard and then calls onCategorySearchClosed. The view is kept in a field so that
 * dismissSuggestions can reach it later.
 */
package com.jalnetec.app.nexgen.detail;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.evridor.common.LTKRequest;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.common.OnInterestSelectedListener;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Interest;
import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.model.Suggestion;
import com.evridor.search.ui.widget.explore.CategorySearchControl;
import com.evridor.search.ui.widget.explore.CategorySearchView;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreen;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.alvedor.Generic.R;

/**
 * This is the fragment to provide category search view
 */
public class CategorySearchFragment extends Fragment {

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment after
     * the activity is re-created.
     */
    public CategorySearchFragment() {

    }

    /**
     * The Context argument is ignored, so this behaves exactly like the no-argument constructor.
     */
    public CategorySearchFragment(Context c) {

    }

    /**
     * Set only by onCreateView and null before that, which is why dismissSuggestions checks it.
     */
    CategorySearchView searchView;

    /**
     * Passes back whatever dismissSuggestionList reports, or false when no view has been created
     * yet.
     */
    public boolean dismissSuggestions() {
        if (searchView != null) {
            return searchView.dismissSuggestionList();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are unused because the view is built in code with the
        // activity as its context, so getActivity must not be null here.
        searchView = new CategorySearchView(getActivity());
        // Captured once per view creation, and the selection and close listeners below keep using
        // this same reference.
        final NavigationScreen parent = SearchActionHandler.getInstance().getCallbacks();
        searchView.initialize(parent.getSearchContext(), parent.getSearchConfig());
        // A zero dimension leaves the view's default text size unchanged. Otherwise the value is
        // applied as raw pixels, since getDimension already returns pixels.
        if (getResources().getDimension(R.dimen.ssb_text_height) != 0) {
            searchView.getSuggestionBoxView().getQueryTextView()
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ssb_text_height));
        }
        // Swallow clicks so they do not reach the views underneath
        searchView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });
        // Only onSearchError does anything. Every other callback is empty, and isRequestInProgress
        // always answers false.
        searchView.getControl().setSearchListener(new SearchListener() {

            @Override
            public void onSearchStart() {

            }

            @Override
            public boolean isRequestInProgress() {
                return false;
            }

            @Override
            public void onSearchRequestCreated(LTKRequest request) {

            }

            @Override
            public void onSearchResult(LTKRequest request, SingleSearchInformation searchInformation, Card[] cards) {

            }

            @Override
            public void onSearchError(SearchException excp) {
                // Fetches the callbacks again instead of using parent, so the error goes to
                // whichever screen is registered when the error arrives.
                SearchActionHandler.getInstance().getCallbacks().showSearchError(excp);
            }

            @Override
            public void onSearchCanceled() {

            }

            @Override
            public void onMoviesResult(LTKRequest request, SingleSearchInformation searchInformation,
                    ResultDescription description, EventSummary[] summaries, ProxMatchContent[] proxMatchContents,
                    Card[] cards) {

            }

            @Override
            public void onTheatersResult(LTKRequest request, SingleSearchInformation searchInformation,
                    EventSummary[] summaries, Card[] cards) {

            }

            @Override
            public void onTheaterDetailResult(LTKRequest request, SingleSearchInformation searchInformation, Card card) {

            }

            @Override
            public void onMovieDetailResult(LTKRequest request, SingleSearchInformation searchInformation,
                    ProxMatchContent proxMatchContent, Card[] cards) {

            }

            @Override
            public void onSuggestionSearchStart() {

            }

            @Override
            public void onRequestTimeout() {

            }

            @Override
            public void onSuggestionsResult(Suggestion[] suggestions) {

            }

            @Override
            public void onSuggestionSearchError(SearchException excp) {

            }
        });
        // Both kinds of selection end in the same notification, and the selected arrays are not
        // passed on.
        searchView.getControl().setOnInterestSelectedListener(new OnInterestSelectedListener() {

            @Override
            public void onQuickSearchSelected(QuickSearch[] interests) {
                parent.onCategorySearchSelected();
            }

            @Override
            public void onInterestSelected(Interest[] interests) {
                parent.onCategorySearchSelected();
            }
        });
        searchView.getControl().setOnViewEventListener(new CategorySearchControl.OnCategorySearchViewEventListener() {

            @Override
            public void onLeftArrowSelected() {
                // The soft keyboard is hidden through the view's window token before the close
                // notification, so it is not left open once the search screen is gone.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        android.content.Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                parent.onCategorySearchClosed();
            }

        });
        return searchView;
    }
}
