/*
 * Hosts the search-result drawer. The drawer shows one of three lists, picked from the shape of
 * each search result: a plain card list, a local-deal category list, or a movie/theater list.
 * Results arrive through showSearchResults or handleSearchResponse, which store the cards, set
 * resultType and change which view the SlidingDrawerLayout uses as drawer and handle; viewState
 * records list versus detail. Card taps, swipes, scroll stops, tab changes and drawer moves go to
 * the callbacks object of the SearchActionHandler singleton. Both card lists and the theater list
 * write one shared set of scroll fields, and pendingSelection lets a scroll started by code report
 * the index that was asked for. Most methods need onCreateView to have run with permission held,
 * since only then are the drawer, header and listeners set.
 */
package com.jalnetec.app.nexgen.detail;

import android.app.Fragment;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.Location;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListenerAdapter;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.widget.categorylist.CategoryListView;
import com.evridor.search.ui.widget.movie.MovieTheaterControl;
import com.evridor.search.ui.widget.movie.MovieTheaterListView;
import com.evridor.search.ui.widget.searchlist2.SearchListControl;
import com.evridor.search.ui.widget.searchlist2.SearchListView;
import com.jalnetec.app.nexgen.NexgenApplication;
import com.jalnetec.app.nexgen.favorites.route.SearchControllerImpl;
import com.jalnetec.app.nexgen.listeners.SearchProgressListener;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.views.SlidingDrawerLayout;
import com.alvedor.Generic.R;

import java.util.Date;

/**
 * Acts as click listener for the map-list button and for the movie/theater header indicator.
 */
public class ResultListFragment extends Fragment implements View.OnClickListener {

    /**
     * Told when the drawer finishes opening (onExpanded) and when it starts opening (onCollapsed),
     * as wired in the drawer listener in onCreateView.
     */
    public interface ResultDrawerListener {
        void onExpanded();

        void onCollapsed();
    }

    /**
     * Told when the sliding drawer reports that it is hidden.
     */
    public interface DrawerDismissListener {
        void onDrawerDismissed();
    }

    /**
     * Values for titleMode; updateTitle has cases only for TITLE_RESULTS, TITLE_RECENTS and
     * TITLE_HIDDEN, so TITLE_NONE leaves the title gone just as TITLE_HIDDEN does.
     */
    public static final int TITLE_RESULTS = 0;
    public static final int TITLE_RECENTS = 1;
    public static final int TITLE_NONE = 2;
    public static final int TITLE_HIDDEN = 3;

    /**
     * Values for resultType, which picks the list that canInterceptAt checks and the list that
     * scrollToTheater moves.
     */
    public static final int RESULT_SEARCH = 0;

    public static final int RESULT_MOVIE = 1;

    public static final int RESULT_THEATER = 2;

    /**
     * Values for viewState: LIST while the card list container is the drawer, DETAIL while the
     * movie/theater list is.
     */
    public static final int VIEW_STATE_LIST = 0;

    public static final int VIEW_STATE_DETAIL = 1;

    private static final String TAG = "ResultListFragment";

    /**
     * Last card array received, from a plain search result or a theater list; scrollToCard checks
     * indexes against its length. It outlives view recreation because the instance is retained,
     * and it is cleared in onDestroy.
     */
    private Card[] cards;

    private View headerView;

    private SlidingDrawerLayout slidingDrawer;

    private SearchListView resultList;

    private CategoryListView categoryList;

    /**
     * The card list now shown: resultList, or the search list inside categoryList for local-deal
     * searches; scrollToCard and the drawer's intercept check act on it.
     */
    private SearchListView activeList;

    private ImageView listButton;

    private MovieTheaterListView movieTheaterList;

    /**
     * Starts at 0, which equals RESULT_SEARCH.
     */
    private int resultType;

    private ResultDrawerListener listener;

    private DrawerDismissListener dismissListener;

    private int viewState = VIEW_STATE_LIST;

    private int titleMode = TITLE_RESULTS;

    private TextView headerTitle;

    private ImageView headerIndicator;

    /**
     * Set at the end of onCreateView, and only on the path where permission allowed the full
     * setup; it gates the title refresh and the list switch in showSearchResults.
     */
    private boolean viewCreated = false;

    private View resultContainer;

    /**
     * Empty means updateTitle shows the default results string.
     */
    private String titleText = "";

    /**
     * Index asked for by scrollToCard or scrollToTheater. The next scroll callback that reports a
     * new position records this index in place of the list's own, then clears it.
     */
    private Integer pendingSelection = null;

    /**
     * Last header-adjusted first position seen by the card-list scroll listener, used to skip
     * repeat callbacks; both card lists share it.
     */
    private int lastCardPosition = -1;

    /**
     * Same role for the theater list's scroll listener, with raw positions.
     */
    private int lastTheaterPosition = -1;

    /**
     * These three hold what a scroll listener last saw and are passed to onListScrollIdle when
     * scrolling stops; each is -1 until the first scroll.
     */
    private int firstVisibleItem = -1;

    private int totalItemCount = -1;

    private int visibleItemCount = -1;

    /**
     * Location and phone permission state, read once in the constructor and not updated
     * afterwards.
     */
    private boolean hasPermission = false;

    private View spacerView;

    /**
     * Builds the two card lists from the application context, so they exist before any view is
     * created. They are initialized with the search context and location provider only when
     * permission is held, and activeList starts as the plain result list.
     */
    public ResultListFragment() {
        PermissionChecker permissionChecker = new PermissionChecker(NexgenApplication.getInstance()
                .getApplicationContext());
        if (permissionChecker != null) {
            hasPermission = permissionChecker.hasLocationAndPhonePermissions();
        }
        View view = LayoutInflater.from(NexgenApplication.getInstance().getApplicationContext()).inflate(
                R.layout.result_list, null);
        resultList = (SearchListView) view.findViewById(R.id.result_list);
        if (hasPermission) {
            resultList.initialize(SearchActionHandler.getInstance().getCallbacks().getLtkContext(), SearchActionHandler.getInstance()
                    .getCallbacks().getLocationProvider());
        }
        categoryList = (CategoryListView) view.findViewById(R.id.result_category);
        if (hasPermission) {
            categoryList.initialize(SearchActionHandler.getInstance().getCallbacks().getLtkContext(),
                    SearchActionHandler.getInstance().getCallbacks().getLocationProvider());
        }
        activeList = resultList;
    }

    /**
     * Shows the list that fits the current search and hands it the stored cards, so cards must be
     * set first. Local-deal searches use the category list: its control is reset, then its inner
     * search list gets the data; otherwise the plain list gets it. The chosen control is
     * registered as active with the callbacks, so outside code acts on the visible list.
     */
    private void switchToResultList2(LTKRequest request, SingleSearchInformation information) {
        if (PlaceUtil.isLocalDealSearched()) {
            categoryList.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            activeList = categoryList.getSearchListView();
            categoryList.getControl().reset();
            categoryList.getSearchListView().getControl().setData(request, information, cards);
            SearchActionHandler.getInstance().getCallbacks().setActiveListControl(categoryList.getSearchListView().getControl());
            Logger.info(
                    TAG,
                    "ResultListFragment, switchToResultList(), [SearchProfile:], Updating Result List [TS] : "
                            + System.currentTimeMillis());
        } else {
            resultList.setVisibility(View.VISIBLE);
            categoryList.setVisibility(View.GONE);
            activeList = resultList;
            resultList.getControl().setData(request, information, cards);
            SearchActionHandler.getInstance().getCallbacks().setActiveListControl(resultList.getControl());
            Logger.info(
                    TAG,
                    "ResultListFragment, switchToResultList(), [SearchProfile:], Updating Result List [TS] : "
                            + System.currentTimeMillis());
        }
        // Makes the result container the drawer again, undoing showMovieTheaterList.
        slidingDrawer.setDrawerAndHandle(resultContainer, headerView);
        viewState = VIEW_STATE_LIST;
    }

    /**
     * Wires one card list to the shared callbacks. It is called for both the plain list and the
     * category list, so both write the same scroll fields.
     */
    private void attachListeners(final SearchListView listView) {
        // on swiping the card based on the location of user save user invocation and the card properties
        listView.getControl().setOnViewEventListener(new SearchListControl.OnResultListViewEventListener() {
            public void onSwipeTogo(Card destination) {
                InvocationContext context = new InvocationContext();
                context.setInputSource(destination.getInputSource());
                context.setInvocationMethod("list-item-swipe");
                context.setScreenId("poi-list");
                Location location = SearchActionHandler.getInstance()
                    .getCallbacks()
                    .getLocationProvider()
                    .requestLastLocation();
                // When the provider has no last location, no point is set and navigation still
                // goes ahead.
                if(location != null) {
                    context.setPoint(new Coordinates(location.getLatitude(), location.getLongitude()));
                }
                destination.setInvocationContext(context);
                SearchActionHandler.getInstance().getCallbacks().navigateToCard(destination, null);
            }
        });

        listView.getControl().setOnCardSelectedListener(new SearchListControl.OnCardSelectedListener() {
            // Passes the whole array and the tapped index on to the callbacks.
            public void onCardSelected(Card[] cards, int index) {
                SearchActionHandler.getInstance().getCallbacks().onCardSelected(cards, index);
            }

            @Override
            public void onCardSelected(View view, Card[] cards, int index) {

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int pos, int count, int total) {
                // Turns the adapter position into a card index by removing header rows; e.g. with
                // one header and first visible position 3, pos becomes 2. A position inside the
                // header clamps to 0.
                pos = pos - listView.getHeaderViewsCount();
                if (pos < 0) {
                    pos = 0;
                }

                // Ignores callbacks that report the same first card as last time, so the fields
                // below and pendingSelection change only when the top card changes.
                if (pos == lastCardPosition) {
                    return;
                }
                lastCardPosition = pos;
                int rPos = pos;
                // After a jump started by code, the first new position may differ from the target;
                // e.g. after scrollToCard(5), a callback at 4 still records 5. The pending index
                // is used once and then cleared.
                if (pendingSelection != null && pos != pendingSelection.intValue()) {
                    rPos = pendingSelection.intValue();
                }
                pendingSelection = null;
                firstVisibleItem = rPos;
                totalItemCount = total;
                visibleItemCount = count;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Logger.debug(TAG, "onScrollStateChanged : " + scrollState);
                // 0 is AbsListView.SCROLL_STATE_IDLE; only then are the stored values reported,
                // once each time scrolling stops.
                if (scrollState == 0) {
                    Logger.debug(TAG, "onScrollStateChanged : Enter IDLE first visible item is : " + firstVisibleItem);
                    SearchActionHandler.getInstance().getCallbacks()
                            .onListScrollIdle(firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }

        });

        listView.getControl().setOnDataUpdatedListener(new SearchListControl.OnDataUpdatedListener() {
            // Only the first array is passed on. The cast requires the callbacks object to be a
            // SearchControllerImpl, otherwise a ClassCastException is thrown.
            @Override
            public void onDataUpdated(Card[] cards, Card[] cards1) {
                ((SearchControllerImpl) SearchActionHandler.getInstance().getCallbacks()).onCardsUpdated(cards);
            }
        });
    }

    /**
     * Used for theater taps; asks the callbacks to show details for the chosen card.
     */
    private void selectCard(Card[] cards, int index) {
        SearchActionHandler.getInstance().getCallbacks().showCardDetails(cards, index, null);
    }

    /**
     * Hides the title first, so any mode without a case, such as TITLE_NONE, leaves it hidden.
     */
    private void updateTitle() {
        headerTitle.setVisibility(View.GONE);
        switch (titleMode) {
            case TITLE_RESULTS:
                if (titleText.equals("")) {
                    headerTitle.setText(R.string.IDS_RESULTS_LIST);
                } else {
                    headerTitle.setText(titleText);
                }
                headerTitle.setVisibility(View.VISIBLE);
                break;
            case TITLE_RECENTS:
                headerTitle.setText("Recents");
                headerTitle.setVisibility(View.VISIBLE);
                break;
            case TITLE_HIDDEN:
                headerTitle.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Replaces the drawer's children with the movie/theater list and uses its header indicator as
     * the handle. The same indicator is wired to onClick, which treats it as back. viewState
     * becomes DETAIL.
     */
    public void showMovieTheaterList() {
        viewState = VIEW_STATE_DETAIL;
        slidingDrawer.removeAllViews();
        slidingDrawer.setDrawerAndHandle(movieTheaterList,
                movieTheaterList.findViewById(R.id.ltk_suk_header_indicator));
        headerIndicator = (ImageView) movieTheaterList.findViewById(R.id.ltk_suk_header_indicator);
        headerIndicator.setOnClickListener(this);
    }

    /**
     * Takes effect at once only if the view exists; otherwise onCreateView applies it.
     */
    public void setTitleMode(int mode) {
        titleMode = mode;
        if (viewCreated) {
            updateTitle();
        }
    }

    /**
     * Clears theaters before setting movies, then shows the list; cards is left unchanged.
     */
    public void showMovies(LTKRequest request, SingleSearchInformation profile, EventSummary[] eventSummaries,
            ProxMatchContent[] movies) {
        movieTheaterList.getControl().clearTheaters();
        movieTheaterList.getControl().setMovies(request, profile, eventSummaries, movies);
        showMovieTheaterList();
    }

    /**
     * Stores the theaters as cards, so the bound in scrollToCard follows the theater list.
     */
    public void showTheaters(LTKRequest request, SingleSearchInformation information, EventSummary[] events,
            Card[] theaters) {
        cards = theaters;
        movieTheaterList.getControl().setTheaters(request, information, events, theaters);
        showMovieTheaterList();
    }

    /**
     * Expects at least two entries: entry 0 holds Card[] or ProxMatchContent[], and entry 1 holds
     * EventSummary[] or null. Card[] with null summaries is a plain search, ProxMatchContent[]
     * means movies, and Card[] with summaries means theaters; e.g. {cards, null} goes to the card
     * list and {theaters, summaries} to the theater list. An array with both entries null changes
     * nothing.
     */
    public void showSearchResults(LTKRequest request, SingleSearchInformation information, Object[] result) {
        if (result[1] == null && result[0] != null && result[0] instanceof Card[]) {
            cards = (Card[]) result[0];
            // Before the view exists only the cards are kept, and resultType is left as it was.
            if (viewCreated) {
                switchToResultList2(request, information);
                resultType = RESULT_SEARCH;
            }
        } else if (result[0] != null) {
            if (result[0] instanceof ProxMatchContent[]) {
                // The cast requires entry 1 to be an EventSummary[] or null, otherwise a
                // ClassCastException is thrown.
                showMovies(request, information, (EventSummary[]) result[1], (ProxMatchContent[]) result[0]);
                resultType = RESULT_MOVIE;
            } else if (result[0] instanceof Card[]) {
                showTheaters(request, information, (EventSummary[]) result[1], (Card[]) result[0]);
                resultType = RESULT_THEATER;
            }
        }
    }

    public void setListener(ResultDrawerListener listener) {
        this.listener = listener;
    }

    public void setDismissListener(DrawerDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Not shown until updateTitle next runs, through setTitleMode or onCreateView.
     */
    public void setTitle(String text) {
        titleText = text;
    }

    /**
     * Both branches open the drawer; the flag only picks openDrawer or openDrawerImmediately.
     */
    public void setDrawerOpen(boolean open) {
        if (open) {
            slidingDrawer.openDrawer();
        } else {
            slidingDrawer.openDrawerImmediately();
        }
    }

    /**
     * open with force calls forceHideDrawer, open without force calls hideDrawer, and not open
     * calls hideDrawerImmediately; onClick passes (true, false) for the map button.
     */
    public void setDrawerExpanded(boolean open, boolean force) {
        if (open) {
            if (force) {
                slidingDrawer.forceHideDrawer();
            } else {
                slidingDrawer.hideDrawer();
            }
        } else {
            slidingDrawer.hideDrawerImmediately();
        }
    }

    public void selectMovie(ProxMatchContent[] movies, int index, Date[] dates) {
        SearchActionHandler.getInstance().getCallbacks().showMovieDetails(movies, index, dates);

    }

    /**
     * A reason of 0 with a Card[] makes the card list container the drawer again without giving
     * the lists new data. Any other non-null entry 0 shows the movie/theater list and is stored as
     * cards only when it is a Card[]. A null entry 0 does nothing, and resultType is never changed
     * here.
     */
    public void handleSearchResponse(Object[] result, int reason) {
        if (reason == 0 && result[0] != null && result[0] instanceof Card[]) {
            cards = (Card[]) result[0];
            slidingDrawer.setDrawerAndHandle(resultContainer, headerView);
            viewState = VIEW_STATE_LIST;
            return;
        }
        if (result[0] != null) {
            if (!(result[0] instanceof ProxMatchContent[]) && result[0] instanceof Card[]) {
                cards = (Card[]) result[0];
            }
            showMovieTheaterList();
        }
    }

    public int getViewState() {
        return viewState;
    }

    /**
     * Records the index even when it is out of range, so the next card scroll callback may still
     * report it. Adding the header count turns the card index back into a list position; e.g.
     * index 2 with one header selects position 3.
     */
    public void scrollToCard(int index) {
        pendingSelection = index;
        if (cards == null || !(cards instanceof Card[]) || index >= cards.length) {
            return;
        }

        activeList.setSelection(index + activeList.getHeaderViewsCount());
    }

    /**
     * true calls collapseDrawer, false calls collapseDrawerImmediately.
     */
    public void setDrawerEnabled(boolean enabled) {

        if (enabled) {
            slidingDrawer.collapseDrawer();
        } else {
            slidingDrawer.collapseDrawerImmediately();
        }
    }

    /**
     * With both entries null, showSearchResults takes neither branch. The local-deal flag is then
     * cleared, so switchToResultList2 uses the plain list for the next card result.
     */
    public void clearSearch() {
        showSearchResults(null, null, new Object[2]);
        PlaceUtil.setLocalDealSearched(false);
    }

    /**
     * Acts only on movie or theater results, and sets pendingSelection before the bound check. The
     * bound is the item count less the headers; e.g. 11 items with 1 header allows indexes 0 to 9,
     * and the selection is the index plus the header count.
     */
    public void scrollToTheater(int index) {
        if (resultType == RESULT_MOVIE) {
            pendingSelection = index;
            if (index >= movieTheaterList.getMovieListView().getCount()
                    - movieTheaterList.getMovieListView().getHeaderViewsCount()) {
                return;
            }

            movieTheaterList.setSelection(index
                    + movieTheaterList.getMovieListView().getHeaderViewsCount());
        } else if (resultType == RESULT_THEATER) {
            pendingSelection = index;
            if (index >= movieTheaterList.getTheaterListView().getCount()
                    - movieTheaterList.getTheaterListView().getHeaderViewsCount()) {
                return;
            }

            movieTheaterList.setSelection(index
                    + movieTheaterList.getTheaterListView().getHeaderViewsCount());
        }
    }

    /**
     * Drops the references to the title and list views; activeList, slidingDrawer and movie state
     * are kept.
     */
    public void clearViews() {
        headerTitle = null;
        resultList = null;
        movieTheaterList = null;
        categoryList = null;
    }

    public void clearTitle() {
        titleText = "";
    }

    /**
     * A null drawer, as when the view was never built, counts as closed; otherwise the drawer
     * state is compared with 100.
     */
    public boolean isDrawerOpen() {
        if (slidingDrawer == null) {
            return false;
        }
        return slidingDrawer.getDrawerState() == 100 ? true : false;
    }

    public int getResultType() {
        return resultType;
    }

    // ClickListener
    @Override
    public void onClick(View v) {
        // The list button (the map icon) hides the list, so the map shows its pins; the
        // movie/theater header indicator acts as back.
        if (v == listButton) {
            // open without force takes the hideDrawer branch of setDrawerExpanded.
            setDrawerExpanded(true, false);
            return;
        }
        // The indicator set in showMovieTheaterList.
        if (v == headerIndicator) {
            getActivity().onBackPressed();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained instance: cards, resultType and the listeners outlive activity recreation, and
        // onCreateView runs again on the same fields.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without permission the bare layout is returned. The drawer, header and listeners stay
        // unset and viewCreated stays false, so showSearchResults only stores cards.
        View markup = LayoutInflater.from(getActivity()).inflate(R.layout.result_list, null);
        if (!hasPermission) {
            return markup;
        }
        headerView = markup.findViewById(R.id.header);
        slidingDrawer = (SlidingDrawerLayout) markup.findViewById(R.id.sliding_drawer);
        resultContainer = markup.findViewById(R.id.result_list_container);
        slidingDrawer.setDrawerListener(new SlidingDrawerLayout.SimpleDrawerListener() {
            // Tracks which side of half open the drawer was on, so each crossing of 0.5 makes one
            // call; e.g. 0.4 then 0.6 calls onPastHalf once, and later moves above 0.5 call
            // nothing. An offset of exactly 0.5 changes nothing.
            private boolean belowHalf = true;

            @Override
            public void onDrawerSlide(final float offset) {
                if (offset > 0.5) {
                    if (belowHalf) {
                        onPastHalf();
                        belowHalf = false;
                    }
                } else if (offset < 0.5) {
                    if (!belowHalf) {
                        onBelowHalf();
                        belowHalf = true;
                    }
                }
            }

            @Override
            public void onDrawerOpened() {
                if (listener != null) {
                    listener.onExpanded();
                }
            }

            @Override
            public void onDrawerHidden() {
                if (dismissListener != null) {
                    dismissListener.onDrawerDismissed();
                }
            }

            @Override
            public void onDrawerCollapsed() {

            }

            private void onPastHalf() {
            }

            private void onBelowHalf() {
            }

            @Override
            public void onDrawerOpening() {
                if (listener != null) {
                    listener.onCollapsed();
                }
            }

            // Every drag state change is forwarded, without the state value.
            public void onDrawerStateChanged(int draggerState) {
                SearchActionHandler.getInstance().getCallbacks().onDrawerStateChanged();
            }

        });

        // The drawer may capture touches only inside itself, and may intercept only while the
        // current list is scrolled to its very top.
        slidingDrawer.setInterceptScrollLinester(new SlidingDrawerLayout.InterceptScrollListener() {
            @Override
            public boolean canCaptureAt(int x, int y) {
                return slidingDrawer.isPointInDrawer(x, y);
            }

            @Override
            public boolean canInterceptAt(int x, int y) {

                ListView list = null;
                // resultType picks the list; a value outside the three types never intercepts.
                if (resultType == RESULT_SEARCH) {
                    list = activeList;
                } else if (resultType == RESULT_MOVIE) {
                    list = movieTheaterList.getMovieListView();
                } else if (resultType == RESULT_THEATER) {
                    list = movieTheaterList.getTheaterListView();
                } else {
                    return false;
                }
                return isListAtTop(list);
            }

            // True only when item 0 is the first child and is fully on screen, meaning its global
            // visible rect has the view's full height. If the list has scrolled down a few pixels,
            // the rect is shorter and the result is false; a list with no children also gives
            // false.
            private boolean isListAtTop(ListView list) {
                if (list.getFirstVisiblePosition() == 0) {
                    View firstChild = list.getChildAt(0);
                    if (firstChild == null) {
                        return false;
                    }
                    if (list.getPositionForView(firstChild) != 0) {
                        return false;
                    }
                    Rect rect = new Rect();
                    firstChild.getGlobalVisibleRect(rect);
                    if (rect.height() == firstChild.getHeight()) {
                        return true;
                    }
                }
                return false;
            }
        });

        headerTitle = (TextView) markup.findViewById(R.id.header_title);

        // A one-pixel-high, full-width view, added as a header to the lists held at this point.
        spacerView = new View(getActivity());
        spacerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        resultList.addHeaderView(spacerView);
        categoryList.getSearchListView().addHeaderView(spacerView);
        resultList = (SearchListView) markup.findViewById(R.id.result_list);
        if (hasPermission) {
            resultList.initialize(SearchActionHandler.getInstance().getCallbacks().getLtkContext(), SearchActionHandler.getInstance()
                    .getCallbacks().getLocationProvider());
        }
        categoryList = (CategoryListView) markup.findViewById(R.id.result_category);
        if (hasPermission) {
            categoryList.initialize(SearchActionHandler.getInstance().getCallbacks().getLtkContext(),
                    SearchActionHandler.getInstance().getCallbacks().getLocationProvider());
        }
        // Progress listener that cancels on back, given only to the category list's control.
        SearchProgressListener listener = new SearchProgressListener(getActivity());
        listener.setCancelOnBack(true);
        categoryList.getControl().setSearchListner(listener);

        // Points the callbacks at the plain list's control until switchToResultList2 picks a list.
        activeList = resultList;
        SearchActionHandler.getInstance().getCallbacks().setActiveListControl(activeList.getControl());
        attachListeners(resultList);
        attachListeners(categoryList.getSearchListView());

        // Built in code from the application context, not taken from the layout; it is shown only
        // when showMovieTheaterList puts it into the drawer.
        movieTheaterList = new MovieTheaterListView(NexgenApplication.getInstance().getApplicationContext());
        if (hasPermission) {
            movieTheaterList.initialize(SearchActionHandler.getInstance().getCallbacks().getLtkContext(),
                    SearchActionHandler.getInstance().getCallbacks().getLocationProvider());
        }

        movieTheaterList.getControl().setOnTheaterClickListener(new MovieTheaterControl.OnTheaterClickListener() {
            @Override
            public void onTheaterClick(Card[] theaters, int index) {
                selectCard(theaters, index);
            }
        });

        movieTheaterList.getControl().setOnMovieClickListener(new MovieTheaterControl.OnMovieClickListener() {
            @Override
            public void onMovieClick(ProxMatchContent[] movies, Date[] dates, int index) {
                selectMovie(movies, index, dates);
            }
        });

        // Theater updates reach the callbacks; movie updates are not forwarded.
        movieTheaterList.getControl().setOnDataUpdatedListener(new MovieTheaterControl.OnDataUpdatedListener() {

            @Override
            public void onTheatersUpdated(Card[] newTheaters) {
                SearchActionHandler.getInstance().getCallbacks().onTheatersUpdated(newTheaters);
            }

            @Override
            public void onMoviesUpdated(ProxMatchContent[] newMovies) {

            }
        });

        // Writes the same shared fields as the card-list listener, but uses positions as reported,
        // with no header adjustment, and tracks repeats with lastTheaterPosition.
        movieTheaterList.setOnTheaterListScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (firstVisibleItem == lastTheaterPosition) {
                    return;
                }

                lastTheaterPosition = firstVisibleItem;
                int pos = firstVisibleItem;
                if (pendingSelection != null && pos != pendingSelection.intValue()) {
                    pos = pendingSelection.intValue();
                }
                pendingSelection = null;
                ResultListFragment.this.firstVisibleItem = pos;
                ResultListFragment.this.totalItemCount = totalItemCount;
                ResultListFragment.this.visibleItemCount = visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Logger.debug(TAG, "onScrollStateChanged : " + scrollState);
                if (scrollState == 0) {
                    Logger.debug(TAG, "onScrollStateChanged : Enter IDLE first visible item is : " + firstVisibleItem);
                    SearchActionHandler.getInstance().getCallbacks()
                            .onListScrollIdle(firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });

        // Tab taps set resultType, so canInterceptAt and scrollToTheater follow the tab being
        // shown.
        movieTheaterList.setOnMovieTabClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchActionHandler.getInstance().getCallbacks().onMovieTabSelected();
                resultType = RESULT_MOVIE;
            }

        });

        movieTheaterList.setOnTheaterTabClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchActionHandler.getInstance().getCallbacks().onTheaterTabSelected();
                resultType = RESULT_THEATER;
            }

        });

        movieTheaterList.getControl().setOnViewEventListener(new MovieTheaterControl.OnMovieTheaterViewEventsListener() {

            // Unlike the card-list swipe, no invocation context is attached before navigating.
            @Override
            public void onSwipeTogo(Card destination) {
                SearchActionHandler.getInstance().getCallbacks().navigateToCard(destination, null);
            }

        });

        // Only errors are forwarded; the result callbacks of the movie/theater control do nothing
        // here.
        movieTheaterList.getControl().setSearchListener(new SearchListenerAdapter() {

            @Override
            public void onSearchError(SearchException error) {
                SearchActionHandler.getInstance().getCallbacks().onSearchError(error);

            }

            @Override
            public void onSearchResult(LTKRequest request, SingleSearchInformation profile, Card[] results) {

            }

            @Override
            public void onSearchRequestCreated(LTKRequest request) {

            }

            @Override
            public void onMoviesResult(LTKRequest request, SingleSearchInformation profile,
                    ResultDescription description, EventSummary[] summaries, ProxMatchContent[] movies,
                    Card[] associates) {

            }

            @Override
            public void onTheatersResult(LTKRequest request, SingleSearchInformation profile,
                    EventSummary[] summaries, Card[] theaters) {

            }

        });

        // Applies the title mode and title text set before the view existed.
        updateTitle();
        listButton = (ImageView) markup.findViewById(R.id.list_button);
        listButton.setOnClickListener(this);

        // Reached only after all wiring, and never on the no-permission path above.
        viewCreated = true;
        return markup;
    }

    @Override
    public void onDestroy() {
        // With a retained instance this runs only when the fragment is finally destroyed, not on
        // rotation.
        cards = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
