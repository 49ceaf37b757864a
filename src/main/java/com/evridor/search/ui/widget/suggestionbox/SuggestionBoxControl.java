/*
 * Drives a search suggestion box by merging local matches from device contacts, favorites, recents
 * and saved search history with remote suggestions, and turns a chosen suggestion or typed keyword
 * into a search. Typing goes through loadSuggestions, which sends a remote suggestion request.
 * When the result comes back for the still-current query, it is trimmed and merged with
 * collectSuggestions output, then pushed to the widget and the update listener. Submitting goes
 * through submitQuery, which notifies the query listener, optionally saves history, and calls
 * performSearch; that method picks a keyword, detail, contact-address or locally built card path
 * from the target's type and the suggestion's type. The shared searchCallback, rewired by
 * setSearchListener, records the last request so the next search cancels it; the progress wheel
 * appears only after a one-second delay, and the result, error, timeout and cancel handlers call
 * hideProgress.
 */
package com.evridor.search.ui.widget.suggestionbox;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Place;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.common.data.SearchFilter;
import com.evridor.common.data.SuggestMatch;
import com.evridor.common.util.Logt;
import com.evridor.common.internal.MainThreadPoster;
import com.evridor.search.place.DataFactory;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.place.PlaceList;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.singlesearch.SuggestionSearchInformation;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SUKDebugUtils;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.common.SearchListenerAdapter;
import com.evridor.search.ui.internal.SQLiteHelper;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchHelper;
import com.evridor.search.ui.internal.search.SearchResult;
import com.evridor.search.ui.internal.search.params.KeywordSearchParams;
import com.evridor.search.ui.internal.search.params.SingleSearchParams;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.internal.utils.StringUtils;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Fuel;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.model.SearchHistory;
import com.evridor.search.ui.model.Suggestion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the state of one suggestion box: the listeners, the history database handle, the favorites
 * and recents lists, the pending progress timer, the last typed query and the last search request.
 * Only loadSuggestions is synchronized.
 */
public class SuggestionBoxControl {

    /**
     * Caps the merged suggestion list. The same number is requested from the remote suggestion
     * search and from the history store when the query is empty.
     */
    protected static final int SUGGESTION_RESULT_COUNT = 10;

    /**
     * Smallest number of local suggestions kept even when remote results fill the list. With 10
     * remote results the local share is max(0, 2) = 2.
     */
    protected static final int LOCAL_SUGGESTION_MIN_COUNT = 2;

    /**
     * Delay in milliseconds before the progress wheel is shown, so a response that arrives sooner
     * cancels the timer first.
     */
    private final int searchTimeout = 1000;

    private SearchListener searchListener;

    private LocationProvider locationProvider;

    private LTKContext ltkContext;

    private Context mContext;

    /**
     * Shared callback for keyword and exact-match searches. setSearchListener replaces its
     * listener with a progress-aware adapter.
     */
    private SearchCallback searchCallback = new SearchCallback() {

        @Override
        public void onSearchRequestCreated(final LTKRequest request) {
            super.onSearchRequestCreated(request);
            // Recorded so that cancelPreviousSearchRequest can abort this request when the next
            // performSearch starts.
            mLastSearchRequest = request;
        }

        @Override
        public void onSearchResult(final SearchResult result) {
            super.onSearchResult(result);
            // Only logs here; delivery to the listener happens in super.onSearchResult.
            SUKDebugUtils.logP("[SSB]", "Search results returned.");

        }
    };

    /**
     * When false, submitted queries are not saved, and an empty query leaves the suggestion list
     * as it was.
     */
    private boolean searchHistoryEnabled = false;

    private OnSuggestionsUpdatedListener suggestionsUpdatedListener;

    private OnMovieTipClickListener movieTipClickListener;

    private SearchQueryListener searchQueryListener;

    /**
     * Copied into every search params object that performSearch builds.
     */
    private boolean wantAdvertisement = true;

    private SQLiteHelper historyDb;

    /**
     * Sorts each local source before merging, ascending by line1.
     */
    private Comparator<Suggestion> suggestionComparator = new Comparator<Suggestion>() {

        @Override
        public int compare(final Suggestion lhs, final Suggestion rhs) {
            return compareByLine1(lhs, rhs);
        }

        // A null line1 on the left returns 1 and on the right returns -1, so entries without a
        // first line sort after named ones.
        public int compareByLine1(final Suggestion lhs, final Suggestion rhs) {
            if (lhs.getLine1() == null) {
                return 1;
            }

            if (rhs.getLine1() == null) {
                return -1;
            }
            return lhs.getLine1().compareTo(rhs.getLine1());
        }

    };

    /**
     * A new Timer is made on each showProgressAfterDelay call because a cancelled Timer cannot
     * schedule again; hideProgress cancels it so a pending wheel does not appear.
     */
    private Timer suggestionTimer;

    /**
     * Query from the latest loadSuggestions call; a remote suggestion result for any other query
     * is discarded.
     */
    private String lastQuery = "";

    private SuggestionBoxWidget suggestionBoxWidget;

    /**
     * Loaded once in the constructor and scanned on every collectSuggestions call for name and
     * address matches tagged type 9.
     */
    private FavoriteList<FavoritePlace> favoriteList;

    /**
     * Loaded once in the constructor and scanned for name and address matches tagged type 10.
     */
    private PlaceList<Place> recentsList;

    /**
     * Set by setVoiceInput and cleared at the end of performSearch, so it affects only the next
     * keyword search's invocation context.
     */
    private boolean voiceInput = false;

    /**
     * Set only through searchCallback's onSearchRequestCreated. Requests from
     * ContactsSearchCallback or the favorite/recent detail callback are not recorded here.
     */
    protected LTKRequest mLastSearchRequest;

    /**
     * Fetches the history database singleton and initialises DataFactory with the same LTKContext
     * before PlaceUtil reads the favorite and recent lists.
     */
    SuggestionBoxControl(final Context context, final LTKContext ltkContext,
                         final LocationProvider locationProvider,
                         final SuggestionBoxWidget suggestionBoxWidget) {

        this.suggestionBoxWidget = suggestionBoxWidget;
        mContext = context;
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;
        historyDb = SQLiteHelper.getInstance(mContext);
        DataFactory.instance().init(ltkContext);

        favoriteList = PlaceUtil.getFavoriteList(ltkContext);
        recentsList = PlaceUtil.getRecentsList(ltkContext);

        // Called with null so that searchCallback already carries the progress-handling adapter
        // before a caller sets a real listener.
        setSearchListener(null);
    }


    /**
     * Routes by the runtime type of target: a String starts a keyword card search, a Suggestion
     * takes a path chosen by its type and data, and a ProxMatchContent[] goes to the movie tip
     * listener. Nothing happens until a searchListener is set, and a target of any other type only
     * cancels the last request and clears voiceInput.
     */
    private void performSearch(final Object target, final boolean fromHistory) {
        if (searchListener == null) {
            return;
        }

        // Runs before every path, including the movie tip path, so any request tracked through
        // searchCallback is aborted.
        cancelPreviousSearchRequest();

        if (target instanceof String) {
            //no exact suggestion match, start SearchAPI by keyword


            final SingleSearchParams searchParams = new SingleSearchParams(searchCallback);
            searchParams.setWantAdvertisement(isWantAdvertisement());
            searchParams.setKeyword((String) target);
            // The third field tells history apart from typed input, and the fourth prefers voice,
            // then a history list item, then a button. For example, voiceInput true with
            // fromHistory true gives "keywords-history" and "asr-input".
            searchParams.setInvocationContext(new InvocationContext(
                    "search",
                    "map",
                    fromHistory ? "keywords-history" :
                            "user-search-input",
                    voiceInput ? "asr-input" :
                            fromHistory ? "list-item" :
                                    "button"));

            SearchHelper.searchCards(ltkContext, locationProvider, searchParams);
        } else if (target instanceof Suggestion) {

            final Suggestion suggestion = (Suggestion) target;

            // contact address suggestion
            if (suggestion.getType() == 8) {
                // Contact suggestions search line2, the contact's flattened address, as an address
                // only; ContactsSearchCallback then puts the contact name from line1 on the first
                // card and tags every card "contacts".
                final SearchCallback callback =
                        new ContactsSearchCallback(suggestion.getLine1());

                if (searchCallback != null) {
                    // searchCallback is set at declaration and never reassigned, so this hands the
                    // contact callback the same progress-hiding adapter that setSearchListener
                    // installed.
                    callback.setSearchListener(searchCallback.getSearchListener());
                }


                final SingleSearchParams searchParams = new SingleSearchParams(callback);
                searchParams.setWantAdvertisement(isWantAdvertisement());
                searchParams.setSearchAddressOnly(true);
                searchParams.setKeyword(suggestion.getLine2());
                searchParams.setInvocationContext(suggestion.getInvocationContext());
                SearchHelper.searchCards(ltkContext, locationProvider, searchParams);
                // Returning here skips the voiceInput reset at the end of the method.
                return;

            } else {

                // A suggestion without match data or a stored object is searched again as a plain
                // keyword from line1. Its history flag is passed on, so history entries built by
                // addHistorySuggestion get the "keywords-history" context.
                if (suggestion.getSuggestMatch() == null
                        && suggestion.getInternalObject() == null) {
                    // no match data in the suggestion, search by its keyword
                    performSearch(suggestion.getLine1(), suggestion.isHistory());
                } else if ((suggestion.getType() == 9)
                        || suggestion.getType() == 10) {
                    // favorite or recent suggestion
                    final SearchFilter filter = suggestion.getSearchFilter();
                    // A favorite or recent with a non-empty filter needs a detail search on its
                    // stored Place. Otherwise a card is built locally with no network call.
                    if (filter != null && filter.getFilterCount() != 0) {
                        // Wraps the raw searchListener, not the adapter. It renames the first
                        // card's place to the suggestion's line1 and tags all cards "favorites"
                        // (type 9) or "recents" (type 10) before super delivers them.
                        final SingleSearchParams searchParams =
                                new SingleSearchParams(new SearchCallback(searchListener) {

                                    @Override
                                    public void onSearchResult(final SearchResult result) {
                                        // Guards both null and empty card arrays before the first
                                        // card is touched.
                                        if (result.getCards() != null
                                                && result.getCards().length > 0) {
                                            if (result.getCards()[0].getPlace() != null) {
                                                // keep the suggestion's name on the first card
                                                result.getCards()[0].getPlace()
                                                        .setName(suggestion.getLine1());
                                            }
                                        }

                                        // set card type
                                        final String inputSourceType =
                                                suggestion.getType() == 9 ?
                                                        "favorites" :
                                                        "recents";

                                        if (result.getCards() != null
                                                && result.getCards().length > 0) {
                                            // Every returned card is tagged, not only the renamed
                                            // first one.
                                            for (final Card card : result.getCards()) {
                                                card.setInputSource(inputSourceType);
                                            }
                                        }

                                        super.onSearchResult(result);
                                    }

                                });

                        searchParams.setWantAdvertisement(isWantAdvertisement());
                        searchParams.setPlace((Place) suggestion.getInternalObject());
                        searchParams.setInvocationContext(suggestion.getInvocationContext());

                        SearchHelper.searchDetails(ltkContext,
                                locationProvider,
                                searchParams);

                    } else {
                        // The card is built from the stored Place when there is one; otherwise a
                        // Place is made from line1, the possibly null or empty filter and line2 as
                        // the card address.
                        final Card card = new Card();
                        if (suggestion.getInternalObject() instanceof Place) {
                            card.setPlace((Place) suggestion.getInternalObject());
                        } else {
                            final Place place = new Place();
                            place.setName(suggestion.getLine1());
                            card.setPlace(place);
                            place.setSearchFilter(filter);
                            card.setAddress(suggestion.getLine2());
                        }

                        final String inputSourceType =
                                suggestion.getType() == 9 ?
                                        "favorites" :
                                        "recents";

                        card.setInputSource(inputSourceType);

                        // Delivered straight to searchListener, bypassing the adapter, so no
                        // progress timer starts. The request and info arguments are null because
                        // nothing was sent.
                        searchListener.onSearchStart();
                        searchListener.onSearchResult(null, null, new Card[] { card });
                        return;
                    }

                } else {
                    // there is exact match in suggestion, use its suggestMatch for the search
                    final SingleSearchParams searchParams = new SingleSearchParams(searchCallback);
                    searchParams.setWantAdvertisement(isWantAdvertisement());
                    searchParams.setSuggestionSearchInformation(new
                            SuggestionSearchInformationImpl(suggestion));
                    searchParams.setSuggestion(suggestion);
                    searchParams.setSuggestIndex(0); // first element of suggestions
                    searchParams.setInvocationContext(suggestion.getInvocationContext());

                    SearchHelper.searchCards(ltkContext,
                            locationProvider,
                            searchParams);

                }
            }
        } else if (target instanceof ProxMatchContent[]) {
            //only movie tip can satisfy here
            if (movieTipClickListener != null) {
                // A movie tip starts no search; only the click listener is told, after the cancel
                // above.
                movieTipClickListener.onMovieTipClicked((ProxMatchContent[]) target);
            }
        }
        // Cleared so the voice flag cannot carry over into a later search's invocation context.
        voiceInput = false;
    }


    /**
     * No-op when nothing is tracked; otherwise cancels the request and drops the reference so it
     * is not cancelled twice.
     */
    private void cancelPreviousSearchRequest() {
        if (mLastSearchRequest != null) {
            mLastSearchRequest.cancelRequest();
            mLastSearchRequest = null;
        }
    }

    /**
     * A stored suggestion is reused with distance 0 and the history flag set. Without one, a type
     * 10 placeholder is built from the saved query text. Both go through an equals check against
     * the list, so repeated history rows are added once.
     */
    private void addHistorySuggestion(final List<Suggestion> suggestions, final SearchHistory history) {
        final Suggestion s = history.getSuggestion();

        if (suggestions.contains(s)) {
            return;
        }

        if (s != null) {
            s.setDistance(0);
            suggestions.add(s);
            // The history flag makes performSearch pass fromHistory when this entry is picked and
            // has no match data.
            s.setHistory(true);
        } else {
            final Suggestion fakeSuggestion = new Suggestion();
            fakeSuggestion.setHistory(true);
            fakeSuggestion.setLine1(history.getQuery());
            fakeSuggestion.setType(10);

            // Checked after the fields are set because equality with existing entries can depend
            // on them.
            if (suggestions.contains(fakeSuggestion)) {
                return;
            }
            suggestions.add(fakeSuggestion);
        }

    }

    /**
     * Reads up to searchHistorySize rows matching the trimmed query; a row whose conversion throws
     * is logged and skipped so the others still appear.
     */
    private void addHistorySuggestions(final List<Suggestion> suggestions,
                                       final String query, final int searchHistorySize) {
        final List<SearchHistory> historys = new ArrayList<SearchHistory>();

        historys.addAll(historyDb.findSearchHistoryByKeyword(query.trim(), searchHistorySize));
        for (final SearchHistory history : historys) {
            try {
                addHistorySuggestion(suggestions, history);
            } catch (Exception e) {
                Logt.e(this.getClass().getSimpleName(), e.toString());
            }
        }
    }


    /**
     * Removes from the secondary list every element equal to any primary element, leaving the
     * primary list untouched. Either list being null leaves both as they are.
     */
    private void removeDuplicateSuggestions(final List<Suggestion> suggestionsPrimary,
                                            final List<Suggestion> suggestionsSecondary) {

        if (suggestionsPrimary == null || suggestionsSecondary == null) {
            return;
        }

        final List<Suggestion> duplicateSuggestions = new ArrayList<>();
        for (final Suggestion secondarySuggestion : suggestionsSecondary) {
            for (final Suggestion primarySuggestion : suggestionsPrimary) {
                if (primarySuggestion.equals(secondarySuggestion)) {
                    duplicateSuggestions.add(secondarySuggestion);
                }
            }
        }

        suggestionsSecondary.removeAll(duplicateSuggestions);
    }

    /**
     * Restarts the delay: it cancels any pending timer and schedules a one-shot task after
     * searchTimeout ms. The task runs on the Timer's own thread, so it posts showProgressWheel to
     * the main thread.
     */
    private void showProgressAfterDelay() {
        if (suggestionTimer != null) {
            suggestionTimer.cancel();
        }

        suggestionTimer = new Timer();

        final TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                MainThreadPoster.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        suggestionBoxWidget.showProgressWheel();
                    }
                });
            }
        };

        suggestionTimer.schedule(timerTask, searchTimeout);
    }

    /**
     * Cancels a pending show and dismisses the wheel at once, covering both the not-yet-shown and
     * already-shown cases.
     */
    private void hideProgress() {
        if (suggestionTimer != null) {
            suggestionTimer.cancel();
        }

        suggestionBoxWidget.dismissProgressWheel();
    }

    /**
     * Gathers local matches in a fixed order: contact names, favorite names, recent names, contact
     * addresses, favorite addresses, recent addresses, each block sorted by line1. The
     * LinkedHashSet keeps first-seen order and drops any entry equal to an earlier one, so a
     * favorite matching by both name and address stays at its name position. An empty query
     * returns an empty list without touching any source.
     */
    private List<Suggestion> collectSuggestions(final String query) {
        if (StringUtils.isEmpty(query)) {
            return new ArrayList<>(0);
        }

        final Set<Suggestion> ret = new LinkedHashSet<Suggestion>();

        List<Suggestion> subSuggestions = null;

        subSuggestions = this.contactsNameSuggestions(query);
        Collections.sort(subSuggestions, suggestionComparator);
        ret.addAll(subSuggestions);

        subSuggestions = this.favoriteNameSuggestions(query);
        Collections.sort(subSuggestions, suggestionComparator);
        ret.addAll(subSuggestions);
        
		/*
		 * recent name match before address match
		 */

        subSuggestions = this.recentNameSuggestions(query);
        Collections.sort(subSuggestions, suggestionComparator);
        ret.addAll(subSuggestions);


        subSuggestions = this.contactsAddressSuggestions(query);
        Collections.sort(subSuggestions, suggestionComparator);
        ret.addAll(subSuggestions);

        subSuggestions = this.favoriteAddressSuggestions(query);
        Collections.sort(subSuggestions, suggestionComparator);
        ret.addAll(subSuggestions);

        subSuggestions = this.recentAddressSuggestions(query);
        Collections.sort(subSuggestions, suggestionComparator);
        ret.addAll(subSuggestions);

        return new ArrayList<Suggestion>(ret);
    }


    /**
     * Matches contacts whose display name starts with the query or has a word after a space
     * starting with it. For example, "lee" matches "Lee Park" through the first pattern and "Anna
     * Lee" through the second. Rows without an address are skipped, and newlines in the address
     * become spaces. Any exception is logged, the rows gathered so far are returned, and the
     * cursor is closed in finally.
     */
    private List<Suggestion> contactsNameSuggestions(final String query) {
        final List<Suggestion> ret = new ArrayList<Suggestion>();
        final String queryTrim = query.trim();
        Cursor cursor = null;
        try {
            final String selection = ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME + " LIKE ? " +
                    " or " +
                    ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME + " LIKE ? ";

            cursor = mContext.getContentResolver().query(
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                    new String[] {
                            ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS },
                    selection,
                    new String[] { queryTrim + "%", "% " + queryTrim + "%" }, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    if (StringUtils.isEmpty(cursor
                            .getString(1))) {
                        continue;
                    }

                    final Suggestion suggestion = new Suggestion();
                    suggestion.setType(8);
                    suggestion.setLine1(cursor.getString(0));
                    final String line2 = cursor.getString(1).replace("\n", " ");
                    suggestion.setLine2(line2);
                    ret.add(suggestion);
                }
            }
        } catch (final Exception e) {
            Logt.e("", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Uses the same two LIKE patterns on the formatted address, then keeps only rows that
     * PlaceUtil.isFirstAddressStringMatch accepts on the newline-flattened address. line1 is left
     * unset when the contact has no name, and the comparator then sorts such entries last.
     */
    private List<Suggestion> contactsAddressSuggestions(final String query) {
        final List<Suggestion> ret = new ArrayList<Suggestion>();

        final String queryTrim = query.trim();
        Cursor cursor = null;
        try {
            final String selection = ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS + " LIKE ? " +
                    " or " +
                    ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS + " LIKE ? ";

            cursor = mContext.getContentResolver().query(
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                    new String[] {
                            ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS },
                    selection,
                    new String[] { queryTrim + "%", "% " + queryTrim + "%" },
                    null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    if (StringUtils.isEmpty(cursor
                            .getString(1))) {
                        continue;
                    }

                    final String addr = cursor.getString(1).replace("\n", " ");

                    if (PlaceUtil.isFirstAddressStringMatch(addr, queryTrim)) {
                        final Suggestion suggestion = new Suggestion();
                        suggestion.setType(8);
                        final String name = cursor.getString(0);
                        if (name != null) {
                            suggestion.setLine1(name);
                        }
                        suggestion.setLine2(addr);
                        ret.add(suggestion);
                    }
                }
            }
        } catch (final Exception e) {
            Logt.e("", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Wraps each favorite in a Card so PlaceUtil.isNameMatch can test it. Matches carry the Place
     * as their internal object, which sends them down the favorite path in performSearch. Address
     * newlines become ", ", so "1 Main St\nSpringfield" shows as "1 Main St, Springfield".
     */
    private List<Suggestion> favoriteNameSuggestions(final String query) {

        final List<Suggestion> ret = new ArrayList<Suggestion>();

        Card card;
        for (final FavoritePlace place : favoriteList.toArray()) {
            card = new Card(place);
            final String name = place.getName();
            if (PlaceUtil.isNameMatch(card, query)) {
                final Suggestion suggestion = new Suggestion();
                suggestion.setType(9);
                suggestion.setLine1(name);
                String addr = card.getAddress();
                if (addr.contains("\n")) {
                    addr = addr.replaceAll("\n", ", ");
                }
                suggestion.setLine2(addr);
                suggestion.setInternalObject(place);

                ret.add(suggestion);
            }
        }

        return ret;
    }

    /**
     * Same as favoriteNameSuggestions, but the test is PlaceUtil.isFirstAddressStringMatch on the
     * card's address.
     */
    private List<Suggestion> favoriteAddressSuggestions(final String query) {
        final List<Suggestion> ret = new ArrayList<Suggestion>();

        Card card;
        for (final FavoritePlace place : favoriteList.toArray()) {
            card = new Card(place);
            final String name = place.getName();
            if (PlaceUtil.isFirstAddressStringMatch(card, query)) {
                final Suggestion suggestion = new Suggestion();
                suggestion.setType(9);
                suggestion.setLine1(name);
                String addr = card.getAddress();
                if (addr.contains("\n")) {
                    addr = addr.replaceAll("\n", ", ");
                }
                suggestion.setLine2(addr);
                suggestion.setInternalObject(place);

                ret.add(suggestion);
            }
        }

        return ret;
    }

    /**
     * Recent places matched by name and tagged type 10, with the address flattened the same way as
     * for favorites.
     */
    private List<Suggestion> recentNameSuggestions(final String query) {

        final List<Suggestion> ret = new ArrayList<Suggestion>();

        Card card;
        for (final Place place : recentsList.toArray()) {
            card = new Card(place);
            if (PlaceUtil.isNameMatch(card, query)) {
                final Suggestion suggestion = new Suggestion();
                suggestion.setType(10);
                suggestion.setLine1(place.getName());
                String addr = card.getAddress();
                if (addr.contains("\n")) {
                    addr = addr.replaceAll("\n", ", ");
                }
                suggestion.setLine2(addr);
                suggestion.setInternalObject(place);
                ret.add(suggestion);
            }
        }

        return ret;
    }

    /**
     * Recent places matched by the start of their address, tagged type 10; collectSuggestions runs
     * this last.
     */
    private List<Suggestion> recentAddressSuggestions(final String query) {
        final List<Suggestion> ret = new ArrayList<Suggestion>();

        Card card;
        for (final Place place : recentsList.toArray()) {
            card = new Card((Place) place);
            if (PlaceUtil.isFirstAddressStringMatch(card, query)) {
                final Suggestion suggestion = new Suggestion();
                suggestion.setType(10);
                suggestion.setLine1(place.getName());
                String addr = card.getAddress();
                if (addr.contains("\n")) {
                    addr = addr.replaceAll("\n", ", ");
                }
                suggestion.setLine2(addr);
                suggestion.setInternalObject(place);
                ret.add(suggestion);
            }
        }

        return ret;
    }

    /**
     * Asks for up to SUGGESTION_RESULT_COUNT remote suggestions with a fixed text-entry invocation
     * context; results and errors come back through suggestionCallback.
     */
    void searchSuggestions(final String query, final SearchCallback suggestionCallback) {
        final KeywordSearchParams keywordSearchParams = new KeywordSearchParams(suggestionCallback);
        keywordSearchParams.setInvocationContext(new InvocationContext(
                "search",
                "map",
                "user-search-input",
                "text-entry"));
        keywordSearchParams.setKeyword(query);
        keywordSearchParams.setResultCount(SUGGESTION_RESULT_COUNT);
        SearchHelper.searchSuggestions(ltkContext, locationProvider, keywordSearchParams);

    }

    /**
     * Must be set before submitQuery; performSearch reads it and then clears it.
     */
    void setVoiceInput(final boolean isVoiceInput) {
        voiceInput = isVoiceInput;
    }

    /**
     * A Suggestion or String notifies the query listener and, when history is enabled, is saved
     * before the search starts. Any other target skips both steps. performSearch is always called
     * with fromHistory false; history entries carry that flag on the Suggestion itself.
     */
    void submitQuery(final Object target) {

        if (target instanceof Suggestion) {
            final Suggestion suggestion = (Suggestion) target;
            SUKDebugUtils.logP("[SSB]",
                    "Start search for: " + suggestion.getLine1());

            if (searchQueryListener != null) {
                searchQueryListener.onQuerySubmit(suggestion);
            }

            if (searchHistoryEnabled) {
                historyDb.saveUserSearchHistory(suggestion);
            }

        } else if (target instanceof String) {

            if (searchQueryListener != null) {
                searchQueryListener.onQuerySubmit((String) target);
            }

            if (searchHistoryEnabled) {
                historyDb.saveUserSearchHistory((String) target);
            }

            SUKDebugUtils.logP("[SSB]",
                    "Start search for: " + target);
        }

        performSearch(target, false);
    }

    /**
     * Deletes every saved history row; lookups after this return nothing until new queries are
     * submitted.
     */
    public void clearAllSearchHistory() {
        historyDb.deleteAllSearchHistory();
    }

    /**
     * Searches with whatever listener is currently set.
     */
    public void getCardBySuggestion(final Suggestion suggestion) {
        submitQuery(suggestion);
    }

    /**
     * Replaces the box-wide listener and rewraps searchCallback, so this listener stays in place
     * for later searches too.
     */
    public void getCardBySuggestion(final Suggestion suggestion, final SearchListener listener) {
        this.setSearchListener(listener);
        submitQuery(suggestion);
    }

    public boolean isWantAdvertisement() {
        return wantAdvertisement;
    }

    /**
     * An empty query cancels progress and, when history is enabled, shows only history; otherwise
     * the list is left unchanged. A non-empty query is recorded as lastQuery and a remote
     * suggestion request is sent, whose callback merges local and remote results.
     */
    synchronized void loadSuggestions(final String query) {
        if (StringUtils.isEmpty(query)) {
            lastQuery = query;
            hideProgress();
            suggestionBoxWidget.dismissProgressWheel();

            //Only show search history
            if (searchHistoryEnabled) {
                List<Suggestion> histories = new ArrayList<>();
                // The empty query is passed to the history lookup, so what comes back depends on
                // historyDb's matching, capped at SUGGESTION_RESULT_COUNT rows.
                addHistorySuggestions(histories, query, SUGGESTION_RESULT_COUNT);
                Suggestion[] historyArray = histories.toArray(new Suggestion[0]);

                if (suggestionsUpdatedListener != null) {
                    suggestionsUpdatedListener.onSuggestionsUpdated(historyArray);
                }

                suggestionBoxWidget.updateSuggestionList(historyArray, query);
            }
            return;
        }

        // Recorded before the request is sent, so a later call makes this request's result stale.
        lastQuery = query;
        SUKDebugUtils.logP("[SSB]",
                "Start loading suggestions for: " + query);

        // This callback drives the wheel itself: the start hook schedules the delayed wheel, and
        // the error, timeout and cancel hooks hide it.
        searchSuggestions(query, new SearchCallback(searchListener) {

            @Override
            public void onRequestTimeOut(final LTKRequest request) {
                hideProgress();
                super.onRequestTimeOut(request);
            }

            @Override
            public void onSearchCanceled() {
                hideProgress();
                super.onSearchCanceled();
            }

            @Override
            public void onSearchResult(final SearchResult result) {
                super.onSearchResult(result);
                // Results are dropped when the box is now empty or holds another query. Local
                // matches below are collected with the query this request was made for.
                if (StringUtils.isEmpty(lastQuery) || !query.equals(lastQuery)) {
                    //return early if user has already deleted or changed the query
                    return;
                }
                // Hidden only for the current query; a stale result returns above without touching
                // the wheel.
                hideProgress();
                final List<Suggestion> suggestionList = new ArrayList<Suggestion>();

                // collect suggestions from local source
                List<Suggestion> localSuggestions = collectSuggestions(query);

                // collect suggestions from remote
                List<Suggestion> remoteSuggestions = new ArrayList<Suggestion>(Arrays.asList(result
                        .getSuggestions()));

                // limit the suggestions which from local source

                final int suggestionNeedsCount = SUGGESTION_RESULT_COUNT
                        - remoteSuggestions.size();
                // Local quota is max(10 minus the remote count, 2). For example, 7 remote results
                // give 3 local slots and 12 give max(-2, 2) = 2.
                final int localSuggestionSize = suggestionNeedsCount > LOCAL_SUGGESTION_MIN_COUNT ?
                        suggestionNeedsCount : LOCAL_SUGGESTION_MIN_COUNT;


                if (localSuggestions.size() > localSuggestionSize) {
                    // subList is a view over the fresh list returned by collectSuggestions, so
                    // trimming does not touch any shared data.
                    localSuggestions = localSuggestions.subList(0, localSuggestionSize);
                }


                // Duplicates are removed from the remote side. remoteSuggestions was copied into
                // an ArrayList because the fixed-size Arrays.asList list would throw on removeAll.
                removeDuplicateSuggestions(localSuggestions, remoteSuggestions);

                // limit the suggestion which from remote source
                int remoteSuggestionSize = SUGGESTION_RESULT_COUNT - localSuggestions.size();

                // The remote limit is 10 minus the kept local count. With 12 remote results and 2
                // local, one of them a duplicate, 11 remote results remain, the limit is 8, and 10
                // are shown. With 7 remote and 1 local, the limit of 9 keeps all 7.
                if (remoteSuggestions.size() > remoteSuggestionSize) {
                    remoteSuggestions = remoteSuggestions.subList(0, remoteSuggestionSize);
                }

                // Local matches come before remote ones in the shown order.
                suggestionList.addAll(localSuggestions);
                suggestionList.addAll(remoteSuggestions);

                SUKDebugUtils.logP("[SSB]",
                        suggestionList.size() + " suggestions start to show.");

                // The widget and the update listener each get their own array copy of the merged
                // list.
                suggestionBoxWidget.updateSuggestionList(suggestionList.toArray(new Suggestion[0]),
                        query);

                if (suggestionsUpdatedListener != null) {
                    suggestionsUpdatedListener.onSuggestionsUpdated(suggestionList.toArray(new Suggestion[0]));
                }
            }

            @Override
            public void onSuggestionSearchError(final SearchException e, final LTKRequest request) {
                hideProgress();
                super.onSearchError(e, request);
            }

            @Override
            public void onSuggestionSearchStart(final LTKRequest request) {
                // Starts the delayed wheel before the parent handles the start.
                showProgressAfterDelay();
                super.onSuggestionSearchStart(request);
            }

        });

    }

    /**
     * Reloads suggestions for the current box text, where empty text shows history, then tells the
     * query listener about the click.
     */
    void handleQueryBoxClick(final String query) {
        this.loadSuggestions(query);

        if (searchQueryListener != null) {
            searchQueryListener.onQueryBoxClick();
        }
    }

    public void setOnMovieTipClickListener(final OnMovieTipClickListener listener) {
        movieTipClickListener = listener;
    }

    public void setOnSuggestionsUpdatedListener(final OnSuggestionsUpdatedListener listener) {
        suggestionsUpdatedListener = listener;
    }

    public void setSearchHistoryEnabled(final boolean enabled) {
        searchHistoryEnabled = enabled;
    }

    /**
     * Stores the listener and gives searchCallback a new adapter that forwards every event to it.
     * The start hook schedules the delayed wheel, and each result, error, timeout and cancel hook
     * hides it first. Called from the constructor with null.
     */
    public void setSearchListener(final SearchListener listener) {
        searchListener = listener;
        searchCallback.setSearchListener(new SearchListenerAdapter(this.searchListener) {

            @Override
            public void onMovieDetailResult(final LTKRequest request,
                                            final SingleSearchInformation info,
                                            final ProxMatchContent movieTipsContent,
                                            final Card[] cards) {
                hideProgress();
                super.onMovieDetailResult(request, info, movieTipsContent, cards);
            }

            @Override
            public void onMoviesResult(final LTKRequest request,
                                       final SingleSearchInformation info,
                                       final ResultDescription description,
                                       final EventSummary[] event,
                                       final ProxMatchContent[] movieTipsContent,
                                       final Card[] cards) {
                hideProgress();
                super.onMoviesResult(request, info, description,
                        event, movieTipsContent, cards);

                // Movie results also replace the suggestion list with the description and movie
                // tips. A ProxMatchContent[] submitted back through submitQuery is routed by
                // performSearch to movieTipClickListener.
                suggestionBoxWidget.updateSuggestionList(description, movieTipsContent);
            }

            @Override
            public void onRequestTimeout() {
                hideProgress();
                super.onRequestTimeout();
            }

            @Override
            public void onSearchCanceled() {
                hideProgress();
                super.onSearchCanceled();
            }

            @Override
            public void onSearchError(final SearchException e) {
                hideProgress();
                super.onSearchError(e);
            }

            @Override
            public void onSearchResult(final LTKRequest request,
                                       final SingleSearchInformation info, final Card[] cards) {
                hideProgress();
                super.onSearchResult(request, info, cards);
            }

            @Override
            public void onSearchStart() {
                super.onSearchStart();
                // Unlike the other hooks, the wheel is scheduled after the parent has run.
                showProgressAfterDelay();
            }

            @Override
            public void onTheaterDetailResult(final LTKRequest request,
                                              final SingleSearchInformation info,
                                              final Card card) {
                hideProgress();
                super.onTheaterDetailResult(request, info, card);
            }

            @Override
            public void onTheatersResult(final LTKRequest request,
                                         final SingleSearchInformation info,
                                         final EventSummary[] event, final Card[] cards) {
                hideProgress();
                super.onTheatersResult(request, info, event, cards);
            }

        });

    }

    public void setSearchQueryListener(final SearchQueryListener listener) {
        searchQueryListener = listener;
    }

    public void setWantAdvertisement(final boolean wantAdvertisement) {
        this.wantAdvertisement = wantAdvertisement;
    }

    /**
     * Receives the movie tip array chosen in the box; no search is started for it.
     */
    public interface OnMovieTipClickListener {
        void onMovieTipClicked(final ProxMatchContent[] proxMatchContents);
    }

    /**
     * Told the final merged list after each remote suggestion result, or the history-only list for
     * an empty query.
     */
    public interface OnSuggestionsUpdatedListener {
        void onSuggestionsUpdated(final Suggestion[] suggestions);
    }

    /**
     * onQueryBoxClick comes from handleQueryBoxClick; each onQuerySubmit comes from submitQuery
     * before history is saved and the search starts.
     */
    public interface SearchQueryListener {
        void onQueryBoxClick();

        void onQuerySubmit(final Suggestion suggestion);

        void onQuerySubmit(final String query);
    }

    /**
     * Presents one suggestion as a one-result suggestion set: a count of 1, no more results, a
     * null internal object, and the suggestion's own SuggestMatch for any index asked for.
     */
    private class SuggestionSearchInformationImpl implements SuggestionSearchInformation {
        Suggestion suggestion;

        SuggestionSearchInformationImpl(final Suggestion suggestion) {
            this.suggestion = suggestion;
        }

        @Override
        public Object getInternalObject() {
            return null;
        }

        @Override
        public int getResultCount() {
            return 1;
        }

        @Override
        public SuggestMatch getSuggestMatch(final int index) {
            return suggestion.getSuggestMatch();
        }

        @Override
        public boolean hasMoreResults() {
            return false;
        }
    }

    /**
     * Empty implementation so callers can override only the query events they need.
     */
    public static class SearchQueryAdapter implements SearchQueryListener {

        @Override
        public void onQueryBoxClick() {

        }

        @Override
        public void onQuerySubmit(final Suggestion suggestion) {

        }

        @Override
        public void onQuerySubmit(final String query) {

        }
    }


    /**
     * Handles address searches started from a contact suggestion. It replaces SearchCallback's
     * result handling entirely instead of calling super: it tags cards, resets the cheapest fuel
     * price, puts the contact name on the first place, and forwards to the listener.
     */
    private class ContactsSearchCallback extends SearchCallback {
        private String name;

        public ContactsSearchCallback(final String name) {
            this.name = name;
        }

        @Override
        public void onSearchResult(final SearchResult searchResult) {

            // set card type
            String inputSourceType = "contacts";
            final Card[] cards = searchResult.getCards();
            if (cards != null) {
                for (final Card card : cards) {
                    // Null entries in the card array are skipped, not tagged.
                    if (card != null) {
                        card.setInputSource(inputSourceType);
                    }
                }
            }

            SUKDebugUtils.logP("[SSB]",
                    "Search results returned.");


            final SearchListener listener = getSearchListener();
            if (listener != null) {
                //reset the cheapest fuel price for the new result
                Fuel.resetCheapestPrice();

                // The search ran on the address text, so the contact's name from line1 replaces
                // whatever name the first result had.
                if (cards != null && cards.length > 0 && cards[0].getPlace() != null) {
                    cards[0].getPlace().setName(name);
                }

                final LTKRequest ltkRequest = searchResult.getLtkRequest();
                final SingleSearchInformation singleSearchInfo = searchResult
                        .getSingleSearchInformation();
                // The listener gets the cards only when the result carries a single-search
                // request; otherwise nothing is delivered.
                if (searchResult.getSingleSearchRequest() != null) {
                    listener.onSearchResult(ltkRequest, singleSearchInfo, cards);
                }
            }
        }
    }

}
