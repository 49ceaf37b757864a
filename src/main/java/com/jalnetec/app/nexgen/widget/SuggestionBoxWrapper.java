/*
 * Wraps a search suggestion box inside a sliding layout. It forwards query submissions, search
 * results and errors from the box's control to SearchActionHandler's callbacks, and it keeps the
 * submitted text so that a non-empty result can be added to recent searches. As the query field
 * gains or loses focus, it shows or hides an overlay and a recents list and widens the layout.
 * acceptingResults is a one-shot gate: closing the box cancels the tracked request and closes the
 * gate, and the next gated listener callback is dropped and reopens it. pendingShow holds a
 * deferred suggestion display until close(), and suppressed blocks suggestion lists between hide()
 * and show().
 */
package com.jalnetec.app.nexgen.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.evridor.analytics.AnalyticsService;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.common.SearchListenerAdapter;
import com.evridor.search.ui.internal.utils.StringUtils;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.model.Suggestion;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxControl;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.ui.NavigationPanel;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.util.DisplayUtil;
import com.jalnetec.app.nexgen.views.SlidingLayout;
import com.alvedor.Generic.R;

public class SuggestionBoxWrapper extends NavigationPanel {
    private Context context;
    private SlidingLayout slidingLayout;
    private SuggestionBoxView suggestionBox;
    private View overlayView;
    private LinearLayout recentsLayout;
    /**
     * Set false only by the close listener. Whichever gated callback arrives first afterwards
     * swallows its event and sets this back to true, whether that event belongs to the cancelled
     * request or to a new one.
     */
    private boolean acceptingResults = true;

    /**
     * Set when a movie tip or suggestion list is held back by the callbacks or by the visible
     * recents list. close() shows the list and clears the flag.
     */
    private boolean pendingShow = false;
    /**
     * True from hide() until show(). While set, onBeforeSuggestionShowUp vetoes an undeferred
     * suggestion list.
     */
    private boolean suppressed = false;
    /**
     * Mirrors the query field's focus. It must be current before updateLayoutWidth runs, because
     * the landscape width depends on it.
     */
    private boolean queryFocused = false;
    private static final String SWITCH_TERM_SUFFIX = "& switching term";
    /**
     * Text of the last submission, kept until a handled result so it can be stored as a recent
     * search. Results, cancels and errors reset it to empty.
     */
    private String pendingQuery = "";
    private SearchListener searchListener;
    private String logTag = SuggestionBoxWrapper.class.getSimpleName();
    /**
     * Set at each submission and used only to log elapsed time when onSearchResult arrives.
     */
    private long searchStartTime;
    /**
     * Latest request reported by the control. The close listener and update() cancel it; nothing
     * here clears it afterwards.
     */
    private LTKRequest searchRequest;

    public SuggestionBoxWrapper(Activity activity, SlidingLayout slider,
            SuggestionBoxView suggestionBox, View overlayView, LinearLayout recentsLayout) {
        this.context = activity;
        this.slidingLayout = slider;
        this.suggestionBox = suggestionBox;
        this.overlayView = overlayView;
        this.recentsLayout = recentsLayout;

        this.suggestionBox.setOnSuggestionScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        this.suggestionBox.getControl().setOnMovieTipClickListener(
                new SuggestionBoxControl.OnMovieTipClickListener() {
                    @Override
                    public void onMovieTipClicked(ProxMatchContent[] proxContent) {
                        // Only the proximity content is passed on; the first three arguments are
                        // always null from this listener.
                        SearchActionHandler.getInstance().getCallbacks().onMovieTipClicked(null, null, null,
                                proxContent);
                    }
                });

        SuggestionBoxControl suggestionControl = this.suggestionBox.getControl();
        searchListener = new SearchListenerAdapter() {
            @Override
            public void onSearchStart() {
                // Most callbacks below share this shape: if the gate is closed, they reopen it and
                // return without forwarding the event or calling super.
                if (!acceptingResults) {
                    acceptingResults = true;
                    return;
                }
                super.onSearchStart();
            }

            @Override
            public void onSearchCanceled() {
                if (!acceptingResults) {
                    acceptingResults = true;
                    return;
                }
                pendingQuery = "";
                super.onSearchCanceled();
            }

            @Override
            public void onSearchError(SearchException e) {
                // Here super runs before the gate check, so the adapter sees the error even when
                // this wrapper drops it.
                super.onSearchError(e);
                if (!acceptingResults) {
                    acceptingResults = true;
                    return;
                }
                pendingQuery = "";
                SearchActionHandler.getInstance().getCallbacks().onSearchError(e);
                // A forwarded error is also sent to analytics together with the device id.
                AnalyticsService.getInstance().handleLogAppErrorEvent(e.getLTKException(),
                        AppContext.getInstance().getDeviceId());
            }

            @Override
            public void onRequestTimeout() {
                if (!acceptingResults) {
                    acceptingResults = true;
                    return;
                }
                pendingQuery = "";
                super.onRequestTimeout();
            }

            @Override
            public void onMoviesResult(LTKRequest request, SingleSearchInformation ssInfo,
                    ResultDescription resultDescription, EventSummary[] eventSummaries,
                    ProxMatchContent[] proximityMatched,
                    Card[] cards) {
                if (!acceptingResults) {
                    acceptingResults = true;
                    return;
                }

                // The list is dismissed before the result is forwarded, so it is already gone when
                // the callbacks display the movies.
                suggestionBox.dismissSuggestionList();
                // Only a result with at least one proximity match is saved as a recent search. An
                // empty array is still forwarded, and pendingQuery is cleared either way.
                if (proximityMatched.length != 0) {
                    SearchActionHandler.getInstance().getCallbacks().addRecentSearch(pendingQuery);
                }
                pendingQuery = "";
                SearchActionHandler.getInstance().getCallbacks()
                        .onMoviesResult(request, ssInfo, resultDescription,
                                eventSummaries, proximityMatched, cards);
                super.onMoviesResult(request, ssInfo, resultDescription,
                        eventSummaries, proximityMatched, cards);
            }

            @Override
            public void onMovieDetailResult(LTKRequest request, SingleSearchInformation ssInfo,
                    final ProxMatchContent proxMatchContent,
                    Card[] cards) {
                if (!acceptingResults) {
                    acceptingResults = true;
                    return;
                }
                // Wraps the single content in a one-element array for the callback. Unlike the
                // other result handlers, this one neither clears pendingQuery nor calls super.
                ProxMatchContent[] proxMatchContentArray = new ProxMatchContent[1];
                proxMatchContentArray[0] = proxMatchContent;
                SearchActionHandler.getInstance().getCallbacks()
                        .onMovieDetailResult(proxMatchContentArray, cards);
            }

            @Override
            public void onTheatersResult(LTKRequest request, SingleSearchInformation ssInfo,
                    EventSummary[] eventSummaries,
                    Card[] cards) {
                if (!acceptingResults) {
                    acceptingResults = true;
                    return;
                }
                // For theaters, whether to store the query depends on the cards array rather than
                // the event summaries.
                if (cards.length != 0) {
                    SearchActionHandler.getInstance().getCallbacks().addRecentSearch(pendingQuery);
                }
                pendingQuery = "";
                SearchActionHandler.getInstance().getCallbacks()
                        .onTheatersResult(request, ssInfo, eventSummaries, cards);
                super.onTheatersResult(request, ssInfo, eventSummaries, cards);
            }

            @Override
            public void onSearchRequestCreated(LTKRequest request) {
                // This callback is not gated, so a request created while the gate is closed is
                // still stored and can be cancelled later.
                searchRequest = request;
                super.onSearchRequestCreated(request);
            }

            @Override
            public void onSearchResult(LTKRequest request, SingleSearchInformation ssInfo,
                    Card[] cards) {
                // Elapsed time is measured from the last onQuerySubmit and logged before the gate
                // check, so a result that is then dropped is still timed.
                long time = System.currentTimeMillis();
                long elapsedTime = time - searchStartTime;

                Logger.debug(logTag, logTag
                        + ", onSearchResult(), [SearchProfile:], Search Result returns [TS] : "
                        + System.currentTimeMillis());

                Logger.debug(logTag,
                        logTag
                                + ", onSearchResult(), [SearchProfile:], Time to return results to UI (SuggestionBoxWrapper) "
                                + elapsedTime);

                if (!acceptingResults) {
                    acceptingResults = true;
                    return;
                }

                // As in the other result handlers, the query is stored only if there are cards,
                // and it is cleared regardless.
                if (cards.length != 0) {
                    SearchActionHandler.getInstance().getCallbacks().addRecentSearch(pendingQuery);
                }
                pendingQuery = "";
                SearchActionHandler.getInstance().getCallbacks()
                        .onSearchResult(request, ssInfo, cards);
            }

            @Override
            public void onSuggestionSearchError(SearchException error) {
                if (!acceptingResults) {
                    acceptingResults = true;
                    return;
                }
                pendingQuery = "";
                super.onSuggestionSearchError(error);
            }

            @Override
            public void onSuggestionSearchStart() {
                if (!acceptingResults) {
                    acceptingResults = true;
                    return;
                }
                super.onSuggestionSearchStart();
            }

            @Override
            public void onSuggestionsResult(Suggestion[] results) {
                if (!acceptingResults) {
                    acceptingResults = true;
                    return;
                }
                super.onSuggestionsResult(results);
            }

            @Override
            public void onTheaterDetailResult(LTKRequest request, SingleSearchInformation ssInfo, Card card) {
                if (!acceptingResults) {
                    acceptingResults = true;
                    return;
                }
                super.onTheaterDetailResult(request, ssInfo, card);
            }
        };
        suggestionControl.setSearchListener(searchListener);

        this.suggestionBox.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // The request is cancelled and the gate closed before the callbacks are told, so
                // one search event still in flight is dropped.
                AnalyticsService.getInstance().handleLogSSBClearEvent();
                if (searchRequest != null) {
                    searchRequest.cancelRequest();
                }
                acceptingResults = false;
                suggestionBox.dismissProgressWheel();
                // Under SearchView.OnCloseListener, returning true overrides the default clearing
                // and collapse, so the callback's result decides whether that default runs.
                return SearchActionHandler.getInstance().getCallbacks()
                        .onSearchBoxClosed();
            }
        });
        this.suggestionBox.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to SearchView's default handling; this
                // listener adds nothing for submits.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text, as after the field is cleared, is logged as a clear event; other
                // text changes are ignored here.
                if (newText.equals("")) {
                    AnalyticsService.getInstance().handleLogSSBClearEvent();
                }
                return false;
            }
        });

        this.suggestionBox.setOnSuggestionShowUpListener(new SuggestionBoxWidget.OnSuggestionShowUpListener() {
            public void onShowUp() {
                // Showing suggestions focuses the query field and raises the keyboard through
                // start().
                start();
            }
        });
        this.suggestionBox.setOnSuggestionDismissListener(new SuggestionBoxWidget.OnSuggestionDismissListener() {
            public void onDismiss() {
            }
        });
        this.suggestionBox.setOnQueryTextFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                // queryFocused is set before updateLayoutWidth because in landscape the layout is
                // widened only while it is true.
                if (isFocused) {
                    AnalyticsService.getInstance().handleLogSSBClickEvent();
                    queryFocused = true;
                    updateLayoutWidth(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                    overlayView.setVisibility(View.VISIBLE);
                    recentsLayout.setVisibility(View.VISIBLE);
                    SearchActionHandler.getInstance().getCallbacks()
                            .onSuggestionBoxActivated();
                } else {
                    queryFocused = false;
                    // After focus is lost, updateLayoutWidth changes nothing in landscape, so the
                    // width stays as focus left it. In portrait it is reset to MATCH_PARENT again.
                    updateLayoutWidth(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                    overlayView.setVisibility(View.GONE);
                    recentsLayout.setVisibility(View.GONE);
                    SearchActionHandler.getInstance().getCallbacks()
                            .onSuggestionBoxDeactivated();
                    // The callbacks are told before the suggestion list is dismissed.
                    suggestionBox.dismissSuggestionList();
                }
            }
        });
        this.suggestionBox.getControl().setSearchHistoryEnabled(true);
        this.suggestionBox.getControl().setSearchQueryListener(new SuggestionBoxControl.SearchQueryListener() {
            @Override
            public void onQuerySubmit(Suggestion suggestion) {
                // The first non-empty line of the suggestion becomes the query. If all three lines
                // are empty, pendingQuery keeps its previous value.
                if (!(StringUtils.isEmpty(suggestion.getLine1()))) {
                    pendingQuery = suggestion.getLine1();
                } else if (!(StringUtils.isEmpty(suggestion.getLine2()))) {
                    pendingQuery = suggestion.getLine2();
                } else if (!(StringUtils.isEmpty(suggestion.getLine3()))) {
                    pendingQuery = suggestion.getLine3();
                }

                searchStartTime = System.currentTimeMillis();

                Logger.debug(logTag,
                        logTag
                                + ", onQuerySubmit(), [SearchProfile:], KeyWord is = " + pendingQuery);

                Logger.debug(logTag,
                        logTag
                                + ", onQuerySubmit(), [SearchProfile:], Sending suggestion query from UI [TS]: "
                                + searchStartTime);

                SearchActionHandler.getInstance().getCallbacks().onQuerySubmitted();
                // Writes the chosen text into the field through setLabel, which turns suggestion
                // requests off around the write.
                setLabel(pendingQuery);
            }

            @Override
            public void onQuerySubmit(String query) {
                // A null query keeps the previous pendingQuery. Unlike the suggestion path, this
                // path does not rewrite the field text.
                if (query != null) {
                    pendingQuery = query;
                }

                searchStartTime = System.currentTimeMillis();

                Logger.debug(logTag,
                        logTag
                                + ", onQuerySubmit(), [SearchProfile:], query is " + pendingQuery);
                Logger.debug(
                        logTag,
                        logTag
                                + ", onQuerySubmit(), [SearchProfile:], Sending search query from UI [TS]: "
                                + searchStartTime);

                SearchActionHandler.getInstance().getCallbacks().onQuerySubmitted();

            }

            @Override
            public void onQueryBoxClick() {
            }
        });
        this.suggestionBox.setOnBeforeSuggestionShowUpListener(new SuggestionBoxWidget.OnBeforeSuggestionShowUpListener() {

            @Override
            public boolean onBeforeMovieTipShowUp(ResultDescription description,
                    ProxMatchContent[] contents) {
                // Movie tips are positioned with isPip set, which replaces the focus-based offset
                // with a fixed dimension.
                updateSuggestionPosition(false,true);
                // Any one of the three conditions defers the tip, including the recents list being
                // visible. pendingShow is set and false vetoes the display until close().
                if (SearchActionHandler.getInstance().getCallbacks().shouldDeferSuggestions()
                        || recentsLayout.getVisibility() == View.VISIBLE
                        || SearchActionHandler.getInstance().getCallbacks().isMovieTipBlocked()) {
                    pendingShow = true;
                    return false;
                } else {
                    SearchActionHandler.getInstance().getCallbacks().onMovieTipShown();
                    return true;
                }
            }

            @Override
            public boolean onBeforeSuggestionShowUp(Suggestion[] suggestions) {
                // The activation callback runs, and the list is positioned, even when the display
                // is then deferred or suppressed.
                SearchActionHandler.getInstance().getCallbacks().onSuggestionBoxActivated();
                updateSuggestionPosition(true, false);
                if (SearchActionHandler.getInstance().getCallbacks().shouldDeferSuggestions()) {
                    pendingShow = true;
                    return false;
                } else {
                    // An undeferred list is shown unless hide() set suppressed. A suppressed list
                    // is not marked pending, so close() will not bring it back.
                    return !suppressed;
                }
            }
        });

        // Applies the initial width for the orientation at construction, while queryFocused is
        // still false.
        updateLayoutWidth(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Sizes the suggestion list to the screen width minus the left margin on both sides; for
     * example, a 1080 screen with a 16 margin gives 1048. It then shifts the list horizontally.
     * With landscapeFocused the offset is 0. Otherwise, landscape uses the measured width minus
     * the visible right edge plus the margin, and portrait uses the margin minus the visible left
     * edge, so a margin of 16 and a left edge of 40 give -24. isPip replaces either result with a
     * fixed dimension for each orientation.
     */
    private void updateSuggestionPosition(boolean landscapeFocused, boolean isPip) {
        int offset = 0;
        Rect r = new Rect();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The global visible rect is only meaningful once the box has been laid out and is on
            // screen.
            suggestionBox.getGlobalVisibleRect(r);
            int listWidth = DisplayUtil.getScreenWidth(context) - 2
                    * (int) context.getResources().getDimension(R.dimen.suggestion_box_margin_left);
            suggestionBox.setSuggestionListWidth(listWidth);
            if (landscapeFocused) {
                offset = 0;
            } else {
                offset = suggestionBox.getMeasuredWidth() - r.right
                        + (int) context.getResources().getDimension(R.dimen.suggestion_box_margin_left);
            }
            if(isPip){
                offset  = (int) context.getResources().getDimension(R.dimen.suggestion_list_postion_landscape);
            }
        } else {
            suggestionBox.getGlobalVisibleRect(r);
            int listWidth = DisplayUtil.getScreenWidth(context) - 2
                    * (int) context.getResources().getDimension(R.dimen.suggestion_box_margin_left);
            suggestionBox.setSuggestionListWidth(listWidth);
            if (landscapeFocused) {
                offset = 0;
            } else {
                offset = (int) context.getResources().getDimension(R.dimen.suggestion_box_margin_left) - r.left;
            }
            if(isPip){
                offset  = (int) context.getResources().getDimension(R.dimen.suggestion_list_postion);
            }
        }
        suggestionBox.setSuggestionListPositionOffset(offset, 0);
    }

    /**
     * Only ever sets MATCH_PARENT: always in portrait, and in landscape only while the query has
     * focus. It never restores a narrower width, so the layout keeps whatever width it last had.
     */
    private void updateLayoutWidth(boolean isLandscape) {
        if (isLandscape) {
            if (queryFocused) {
                slidingLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else {
            slidingLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Runs only while the list is hidden and the trimmed text is non-empty. It sets the query to
     * the text plus SWITCH_TERM_SUFFIX and then back to the trimmed text, without submitting, so
     * the field changes twice and ends on the trimmed text.
     */
    private void refreshQuery() {
        String query = this.suggestionBox.getQueryTextView().getText().toString().trim();
        if (!this.suggestionBox.isSuggestionListShowing()) {
            if (query.length() != 0) {
                suggestionBox.setSuggestionRequestEnabled(true);
                suggestionBox.setQuery(query + SWITCH_TERM_SUFFIX, false);
                suggestionBox.setQuery(query, false);
            }
        }
    }

    public boolean isQueryFocused() {
        return queryFocused;
    }

    @Override
    public void show() {
        slidingLayout.setVisibility(View.VISIBLE);
        suggestionBox.setVisibility(View.VISIBLE);

        updateLayoutWidth(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        // Clearing suppressed lets onBeforeSuggestionShowUp allow lists again.
        suppressed = false;
    }

    @Override
    public void setLabel(String landmarkLabel) {
        // Suggestion requests are turned off around setText so writing the label does not start a
        // suggestion lookup, then turned back on. setSubtitle and stop follow the same pattern.
        suggestionBox.setSuggestionRequestEnabled(false);
        suggestionBox.getQueryTextView().setText(landmarkLabel);
        suggestionBox.setSuggestionRequestEnabled(true);
    }

    @Override
    public void setVisible(boolean visible) {
        // The argument only goes to closePanel. Both views are made visible whatever its value.
        slidingLayout.closePanel(visible);
        slidingLayout.setVisibility(View.VISIBLE);
        suggestionBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        slidingLayout.setVisibility(View.INVISIBLE);
        suggestionBox.setVisibility(View.GONE);
        // refresh() clears focus. If the field was focused, this runs the focus-lost branch above,
        // hiding the overlay and recents and dismissing the list before suppressed is set.
        refresh();
        suggestionBox.dismissProgressWheel();
        suppressed = true;
    }

    @Override
    public void setSubtitle(String title) {
        suggestionBox.setSuggestionRequestEnabled(false);
        suggestionBox.getQueryTextView().setText(title);
        suggestionBox.setSuggestionRequestEnabled(true);
    }

    @Override
    public void setEnabled(boolean enable) {
        // The hide-animation listener is registered after openPanel is called. When an animation
        // finishes, it hides the layout and removes the box with GONE.
        slidingLayout.openPanel(enable);
        slidingLayout.setOnHideAnimatorListener(new SlidingLayout.VisibilityListener() {
            @Override
            public void onAnimationFinished() {
                slidingLayout.setVisibility(View.INVISIBLE);
                suggestionBox.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void start() {
        suggestionBox.getQueryTextView().requestFocus();
        InputMethodManager manager = (InputMethodManager) suggestionBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly. reset() hides it with
        // no flags.
        manager.showSoftInput(suggestionBox, InputMethodManager.SHOW_FORCED);
        // toggleSoftInput shows the keyboard if it is still hidden. If the keyboard is already up,
        // HIDE_IMPLICIT_ONLY prevents the forced keyboard from being toggled off.
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void setMuted(boolean mute) {
        suggestionBox.dismissSuggestionList(mute);
    }

    @Override
    public void stop() {
        suggestionBox.setSuggestionRequestEnabled(false);
        suggestionBox.getQueryTextView().setText("");
        suggestionBox.setSuggestionRequestEnabled(true);
        // The list is dismissed with mute only if it is currently showing.
        if(isActive()){
            setMuted(true);
        }
    }

    @Override
    public void setExpanded(boolean expanded) {
        suggestionBox.setSuggestionDisplayEnabled(expanded);
    }

    @Override
    public void setSelected(boolean selected) {
        // The selected flag is passed to updateLayoutWidth as the landscape argument.
        updateLayoutWidth(selected);
        // A showing list is dismissed, repositioned for the current focus state, and reopened in a
        // posted runnable, so it shows again on a later pass of the UI thread's message queue.
        if (suggestionBox.isSuggestionListShowing()) {
            suggestionBox.dismissSuggestionList(false);
            if (queryFocused) {
                updateSuggestionPosition(true, false);
            } else {
                updateSuggestionPosition(false, false);
            }

            suggestionBox.post(new Runnable() {
                @Override
                public void run() {
                    suggestionBox.showSuggestionList();
                }
            });
        }
    }

    @Override
    public boolean isSelected() {
        return slidingLayout.isOpen();
    }

    @Override
    public void reset() {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(suggestionBox.getWindowToken(), 0);
    }

    @Override
    public void refresh() {
        suggestionBox.clearFocus();
    }

    @Override
    public boolean isActive() {
        return suggestionBox.isSuggestionListShowing();
    }

    @Override
    public void pause() {
        suggestionBox.dismissSuggestionList();
    }

    @Override
    public void resume() {
        suggestionBox.showProgressWheel();
    }

    @Override
    public void clear() {
        suggestionBox.dismissProgressWheel();
    }

    @Override
    public void close() {
        // Shows a list that was held back earlier, then clears the flag so the list is shown only
        // once.
        if (pendingShow) {
            suggestionBox.showSuggestionList();
            pendingShow = false;
        }
    }

    @Override
    public boolean isOpen() {
        return suggestionBox.getQueryTextView().hasFocus();
    }

    @Override
    public void open() {
        suggestionBox.showRecentsSuggestionList();
    }

    @Override
    public boolean isVisible() {
        // Reports whether the listener has a request in progress; it is false only if the listener
        // is null.
        if (searchListener != null) {
            return searchListener.isRequestInProgress();
        }
        return false;
    }

    @Override
    public void update() {
        // Cancels the tracked request but leaves the acceptingResults gate open, unlike the close
        // listener.
        if (searchRequest != null) {
            searchRequest.cancelRequest();
        }
    }

    @Override
    public String getText2() {
        return this.suggestionBox.getQueryTextView().getText().toString();
    }

    @Override
    public float getProgress() {
        // The bottom edge of the box in its parent's coordinates: y 24 and height 56 give 80.
        return suggestionBox.getY() + suggestionBox.getHeight();
    }

    @Override
    public void finish() {
        // Like setSelected, but it always shows the list afterwards, immediately rather than
        // posted, even if the list was not showing before.
        suggestionBox.dismissSuggestionList(false);
        if (queryFocused) {
            updateSuggestionPosition(true, false);
        } else {
            updateSuggestionPosition(false, false);
        }
        suggestionBox.showSuggestionList();
    }

}
