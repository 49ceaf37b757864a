/*
 * Shows one result's details through two SearchActions views. detailView serves the session's
 * active list item and routeView the session's detail data, chosen by showingRoute. Activation
 * either starts a fresh lookup for a pending item or fills detailView from the session's list
 * data, index and dates. onExitState switches to routeView, and the back key steps back out.
 * Lookups report through SearchCallback2, which publishes only while its item is still
 * pendingItem. A reply is therefore dropped after a newer lookup or a deactivate.
 */
package com.jalnetec.app.nexgen.favorites.route;

import com.evridor.common.LTKRequest;
import com.evridor.common.data.Location;
import com.evridor.common.data.Place;
import com.evridor.map3d.model.StaticPOI;
import com.evridor.map3d.model.Pin;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListenerAdapter;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.core.controller.AppControllerImpl;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.ui.CameraController;
import com.jalnetec.app.nexgen.ui.CardListView;
import com.jalnetec.app.nexgen.ui.CardView;
import com.jalnetec.app.nexgen.ui.MainPanelCallback;
import com.jalnetec.app.nexgen.ui.MapLayer2;
import com.jalnetec.app.nexgen.ui.MapLayer3;
import com.jalnetec.app.nexgen.ui.ProgressPanel;
import com.jalnetec.app.nexgen.ui.SearchActions;

import java.util.Date;

/**
 * Handles the state where result details are shown.
 */
public class ResultDetailState extends BaseState
{
    private static final String TAG = "ResultDetailState";
    private SearchActions detailView;
    private SearchActions routeView;

    private CameraController resultsView;

    private MapLayer2 mapMarkers;

    private CardView cardSelector;

    private CardListView overlayControl;

    private MainPanelCallback nextView;

    private ProgressPanel statePanel;

    /**
     * True while routeView is the active view; set by onExitState and cleared by the back key.
     */
    private boolean showingRoute = false;

    /**
     * Entry state, used by populateDetail for pin selection and for re-enabling search after
     * navigation.
     */
    private ScreenState previousState;

    /**
     * Only written while routeView isn't showing; deactivate turns the scale bar on when it is set
     * and the next state is the result list.
     */
    private boolean pendingSelect;

    /**
     * Item of the latest lookup, compared by identity in SearchCallback2; deactivate nulls it so
     * late replies are ignored.
     */
    private Object pendingItem;

    protected ResultDetailState(ScreenHost host, SearchActions detailView,
            SearchActions routeView, CameraController resultsView,
            MapLayer2 mapMarkers, CardView cardSelector,
            CardListView overlayControl, MainPanelCallback nextView,
            MapLayer3 viewHelper, ProgressPanel statePanel)
    {
        super(host, viewHelper);
        this.detailView = detailView;
        this.routeView = routeView;
        this.resultsView = resultsView;
        this.mapMarkers = mapMarkers;
        this.cardSelector = cardSelector;
        this.overlayControl = overlayControl;
        this.nextView = nextView;
        this.statePanel = statePanel;
    }

    @Override
    boolean isDetailMode()
    {
        return pendingSelect;
    }

    @Override
    void onExitState()
    {
        // Runs once until back clears showingRoute. It loads routeView with the session's detail
        // data at index 0 and the request date as a one-element date array, then selects its first
        // card.
        if (showingRoute)
        {
            return;
        }

        showingRoute = true;
        detailView.setAnimated(true);
        routeView.setVisible(false);
        routeView.onResultWithDates(host.getSessionState().getDetailData()[0],
                host.getSessionState().getDetailData()[1], 0,
                new Date[] { host.getSessionState().getRequestDate() },
                host.getSessionState().getViewMode());
        routeView.setEnabled(false);
        routeView.setExpanded(true);

        // Detail data slot 0 holds either a Card array or a single Card; for an array the first
        // element is taken, so an empty array throws.
        Card card = host.getSessionState().getDetailData()[0] instanceof Card[]
                ? ((Card[]) host.getSessionState().getDetailData()[0])[0]
                : (Card) host.getSessionState().getDetailData()[0];
        routeView.selectCard(card);
        routeView.clear();
        statePanel.setBusy(true);
    }

    @Override
    void onPause()
    {
        // Reopens whichever view is active.
        if (showingRoute)
        {
            routeView.open();
        } else
        {
            detailView.open();
        }
    }

    @Override
    public void selectIndex(int index)
    {
        // The index is stored as the detail-mode index only while detailView is active; in route
        // view it is ignored.
        if (!showingRoute)
        {
            host.getSessionState().setIndexForMode(index,
                    ResultSession.MODE_DETAIL);
        }
    }

    @Override
    void setBusy(boolean isBusy)
    {
        // Each view reloads from its own data: routeView from the detail data, detailView from the
        // active list data. Traffic visibility then follows the busy flag.
        if (showingRoute)
        {
            routeView.onResult(host.getSessionState().getDetailData()[0],
                    host.getSessionState().getDetailData()[1]);
        } else
        {
            detailView.onResult(
                    host.getSessionState().getActiveListData()[0],
                    host.getSessionState().getActiveListData()[1]);
        }
        mapMarkers.setTrafficVisible(isBusy);
    }

    @Override
    boolean selectCard(Card card)
    {
        // Showing a card makes detailView selectable and clears the busy flag; the back key
        // reverses both when the selector is visible.
        detailView.setSelectable(true);
        cardSelector.setCard(card);
        overlayControl.bindCard(card);
        cardSelector.hide();
        statePanel.setBusy(false);
        return true;
    }

    @Override
    protected boolean activate(ScreenState fromState)
    {
        Logger.debug(TAG, "[Performance Test][APP][activate] Begin at: "
                + System.currentTimeMillis());
        previousState = fromState;
        // Any entry except from navigation counts as detail entry, which decides whether
        // populateDetail fills detailView or closes it.
        boolean isDetail = (previousState != ScreenState.NavState);

        if (viewHelper != null)
        {
            viewHelper.closeMenu();
            viewHelper.disableMenu();
        }

        if (resultsView != null)
        {
            // The camera zooms before the detailView null check, so it zooms even if activation
            // fails.
            resultsView.zoomIn();
        }
        if (detailView == null)
        {
            return false;
        }

        // detailView is enabled while the session is loading.
        detailView.setEnabled(host.getSessionState().isLoading());
        detailView.setVisible(true);
        // A pending reload starts a fresh lookup for the session's pending item, using the view
        // mode as request id, instead of showing list data.
        if (host.getSessionState().isReloadPending())
        {
            showItem(host.getSessionState().getPendingItem(), host
                    .getSessionState().getViewMode());
        } else
        {
            populateDetail(isDetail);
        }

        Logger.debug(TAG, "[Performance Test][APP][activate] End at: "
                + System.currentTimeMillis());
        return true;
    }

    @Override
    void setDetailMode(boolean status)
    {
        // In route view the flag is left unchanged.
        if (showingRoute)
        {

        } else
        {
            pendingSelect = status;
        }
    }

    @Override
    boolean onBackPressed()
    {
        if (super.onBackPressed())
            return true;

        // Back steps, each consuming the press: the base menu close, then refreshing an empty
        // overlay, clearing a visible card selector, and leaving route view. When none applies the
        // press passes on.
        if (overlayControl.isEmpty())
        {
            overlayControl.refresh();
            return true;
        }

        if (cardSelector.isVisible())
        {
            cardSelector.clearCard();
            statePanel.setBusy(true);
            detailView.setSelectable(false);
            return true;

        } else if (showingRoute)
        {
            showingRoute = false;
            routeView.pause();
            routeView.setAnimated(true);
            detailView.setLocked(true);
            // After leaving route view the panel is left not busy if detailView is empty, the host
            // or session is missing, or the session is in detail mode, and busy otherwise.
            if (detailView.isEmpty() || host == null
                    || host.getSessionState() == null
                    || host.getSessionState().getDataMode() == ResultSession.MODE_DETAIL)
            {
                statePanel.setBusy(false);
            } else
            {
                statePanel.setBusy(true);
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean deactivate(ScreenState toState)
    {
        Logger.debug(TAG, "[Performance Test][APP][deactivate] Begin at: "
                + System.currentTimeMillis());
        // Clearing pendingItem first makes any lookup still running drop its reply.
        pendingItem = null;
        if (viewHelper != null)
        {
            viewHelper.enableMenu();
        }

        if (detailView == null)
        {
            return false;
        }

        if (toState == ScreenState.ResultListState && pendingSelect)
        {
            resultsView.setScaleBar(true);
        }

        Card card = null;
        SearchActions curView;
        if (showingRoute)
        {
            curView = routeView;
        } else
        {
            curView = detailView;
            // In list or route mode the current card is the Card array element at the mode's index
            // when in range, or the single Card. With index 2 in a 2-card array, card stays null.
            // Its marker is removed, and the pin from createSelectedPin is set unselected.
            if (host.getSessionState().getDataMode() == ResultSession.MODE_LIST
                    || host.getSessionState().getDataMode() == ResultSession.MODE_ROUTE)
            {
                if (host.getSessionState().getActiveListData()[0] instanceof Card[])
                {
                    if ((Card[]) host.getSessionState().getActiveListData()[0] != null
                            && host.getSessionState().getIndexForMode(
                                    host.getSessionState().getDataMode()) < ((Card[]) host
                                    .getSessionState().getActiveListData()[0]).length)
                    {
                        card = ((Card[]) host.getSessionState()
                                .getActiveListData()[0])[host.getSessionState()
                                .getIndexForMode(host.getSessionState().getDataMode())];
                    }
                } else if (host.getSessionState().getActiveListData()[0] instanceof Card)
                {
                    card = (Card) host.getSessionState().getActiveListData()[0];
                }
                mapMarkers.removeCard(card);
                Pin pin = mapMarkers.createSelectedPin(card);
                if (pin != null)
                {
                    pin.setSelected(false);
                }
            }
        }

        // Resets whichever view was active.
        curView.reset();
        Logger.debug(TAG, "[Performance Test][APP][deactivate] End at: "
                + System.currentTimeMillis());
        return true;
    }

    @Override
    boolean findIndex(int index)
    {
        // Selects the overlay entry, clears the overlay and clears the busy flag; the select is
        // always reported as taken.
        overlayControl.select(index);
        overlayControl.clear();
        statePanel.setBusy(false);
        return true;
    }

    // Looks up details for a card, location or POI; only the reply for the
    // latest pending item is published.
    private void showItem(Object item, int index)
    {
        // Recording the item before the request lets SearchCallback2 tell replies for earlier
        // items apart by identity.
        pendingItem = item;
        detailView.setExpanded(false);
        detailView.clear();

        if (item == null)
        {
            // A null item matches no branch below, so the host's lock query runs both here and in
            // the final else.
            host.isLocked();
        }

        // The callback keeps the item and the view mode as request id, which publishing passes to
        // the view, session and host.
        SearchCallback2 callback = new SearchCallback2(item, index);
        // detailView is reset to an empty result with this view mode before the lookup starts.
        detailView.onResultWithDates(null, null, 0, null, index);

        if (item instanceof Card)
        {
            Card card = (Card) item;
            detailView.searchCard(card, callback);
        } else if (item instanceof Location)
        {
            Location location = (Location) item;
            new Card(new Place(location));
            detailView.searchLocation(location, callback);
        } else if (item instanceof StaticPOI)
        {
            StaticPOI poi = (StaticPOI) item;
            
            Location location = new Location();
            location.setLatitude(poi.getLatitude());
            location.setLongitude(poi.getLongitude());
            new Card(new Place(location));
            detailView.searchPoi(poi, callback);
        } else
        {
            host.isLocked();
        }
    }

    private void populateDetail(boolean isDetail)
    {
        Date[] dates = host.getSessionState().getDates();

        if (isDetail == true)
        {
            // Dates are passed only when present and long enough for the current index; for
            // example, index 3 with 3 dates passes null.
            if (dates == null
                    || host.getSessionState().getIndexForMode(
                            host.getSessionState().getDataMode()) >= dates.length)
            {
                detailView.onResultWithDates(host.getSessionState()
                        .getActiveListData()[0], host.getSessionState()
                        .getActiveListData()[1], host.getSessionState()
                        .getIndexForMode(host.getSessionState().getDataMode()),
                        null, host.getSessionState().getViewMode());
            } else
            {
                detailView.onResultWithDates(host.getSessionState()
                        .getActiveListData()[0], host.getSessionState()
                        .getActiveListData()[1], host.getSessionState()
                        .getIndexForMode(host.getSessionState().getDataMode()),
                        dates, host.getSessionState().getViewMode());
            }
        } else
        {
            // On entry from navigation detailView is closed instead of filled.
            detailView.close();
        }

        if (host.getSessionState().getDataMode() == ResultSession.MODE_LIST
                || host.getSessionState().getDataMode() == ResultSession.MODE_ROUTE)
        {
            Card card = null;
            if (host.getSessionState().getActiveListData()[0] instanceof Card[])
            {
                if ((Card[]) host.getSessionState().getActiveListData()[0] != null
                        && host.getSessionState().getIndexForMode(
                                host.getSessionState().getDataMode()) < ((Card[]) host
                                .getSessionState().getActiveListData()[0]).length)
                {
                    card = ((Card[]) (host.getSessionState()
                            .getActiveListData()[0]))[host.getSessionState()
                            .getIndexForMode(host.getSessionState()
                                    .getDataMode())];
                }
            } else if (host.getSessionState().getActiveListData()[0] instanceof Card)
            {
                card = (Card) host.getSessionState().getActiveListData()[0];
            }
            detailView.setEnabled(true);

            // The card's pin is selected only when entering from the main view and the view mode
            // isn't 1004.
            if (previousState == ScreenState.MainViewState
                    && 1004 != host.getSessionState().getViewMode())
            {
                mapMarkers.selectCard(card);
            }

        } else
        {
            detailView.setEnabled(false);
        }

        detailView.setExpanded(true);
        // Returning from navigation re-enables search on the host.
        if (previousState == ScreenState.NavState)
        {
            host.setSearchEnabled(true);
        }

        // While the tutorial is not active, the status panel is busy exactly when the detail view has content.
        if (!AppControllerImpl.getInstance().isTutorialActive())
        {
            statePanel.setBusy(!detailView.isEmpty());
        }

        SearchActions view;
        // The active view is loaded last. routeView also gets the dated detail data on detail
        // entry, and the chosen view is cleared at the end of either path.
        if (showingRoute)
        {
            view = routeView;
            routeView.setVisible(false);
            if (isDetail)
            {
                view.onResultWithDates(host.getSessionState().getDetailData()[0],
                        host.getSessionState().getDetailData()[1], 0,
                        new Date[] { host.getSessionState().getRequestDate() },
                        host.getSessionState().getViewMode());
            }
            routeView.setEnabled(false);
            view.onResult(host.getSessionState().getDetailData()[0],
                    host.getSessionState().getDetailData()[1]);

        } else
        {
            view = detailView;
            view.onResult(host.getSessionState().getActiveListData()[0],
                    host.getSessionState().getActiveListData()[1]);
        }

        view.clear();
    }

    @Override
    protected ScreenState stateType()
    {
        return ScreenState.ResultDetailState;
    }

    @Override
    void scrollTo(int delta)
    {
        // Mode changes go to whichever view is active.
        SearchActions view = (showingRoute ? routeView : detailView);
        view.setMode(delta);
    }

    @Override
    protected boolean isRouteShown()
    {
        return showingRoute;
    }

    @Override
    int getScrollOffset()
    {
        SearchActions view = showingRoute ? routeView : detailView;
        // The offset is the active view's zoom, truncated to int.
        return (int) view.getZoom();
    }

    @Override
    boolean showNavigation()
    {
        host.setState(ScreenState.NavState);
        return true;
    }

    @Override
    boolean showDetail()
    {
        host.setState(ScreenState.ResultDetailState);
        return true;
    }

    @Override
    boolean onMenuKey()
    {
        Card card = null;
        // The current card is found as in deactivate; when none is found nothing is removed, but
        // the key is still consumed.
        if (host.getSessionState().getActiveListData()[0] instanceof Card[])
        {
            if ((Card[]) host.getSessionState().getActiveListData()[0] != null
                    && host.getSessionState().getIndexForMode(
                            host.getSessionState().getDataMode()) < ((Card[]) host
                            .getSessionState().getActiveListData()[0]).length)
            {
                card = ((Card[]) host.getSessionState().getActiveListData()[0])[host
                        .getSessionState().getIndexForMode(
                                host.getSessionState().getDataMode())];
            }
        } else if (host.getSessionState().getActiveListData()[0] instanceof Card)
        {
            card = (Card) host.getSessionState().getActiveListData()[0];
        }
        if (card != null)
        {
            detailView.removeCard(card);
        }
        return true;
    }

    @Override
    void showSearchBox()
    {
        // Shows the next view's panel and main panel; the state itself is not changed here.
        nextView.setPanelVisible(true);
        nextView.showMainPanel();
    }

    private class SearchCallback2 extends SearchListenerAdapter
    {
        /**
         * Item this lookup was started for, compared by identity with pendingItem.
         */
        private Object requestKey;

        /**
         * View mode at request time, used as the id when publishing or reporting a timeout.
         */
        private int requestId;

        public SearchCallback2(Object requestKey, int requestId)
        {
            this.requestKey = requestKey;
            this.requestId = requestId;
        }

        @Override
        public void onSearchError(SearchException exception)
        {
            if (requestKey == pendingItem && pendingItem instanceof Card)
            {

                // The failed item itself is shown as a single card. A point (a dropped pin) has no
                // card to show, and fails as a timeout does.
                publishResults(new Card[] { (Card) pendingItem });
            } else
            {
                // Errors for an outdated item also land here, and onRequestTimeout ignores them by
                // its own identity check.
                onRequestTimeout();
            }
        }

        @Override
        public void onSearchResult(LTKRequest request,
                SingleSearchInformation information, Card[] cards)
        {
            // Results for an outdated item are dropped.
            if (requestKey == pendingItem)
            {
                publishResults(cards);
            }
        }

        private void publishResults(Card[] cards)
        {
            // Shows the cards in detailView and stores them as route data at index 0. It then
            // marks the panel busy, updates its footer and hands the cards to the host.
            detailView.onResultWithDates(cards, null, 0, null, requestId);
            host.getSessionState().setRouteData(cards, 0, requestId, false);
            statePanel.setBusy(true);
            statePanel.updateFooter();
            host.showCards(cards, requestId);

        }

        @Override
        public void onRequestTimeout()
        {
            if (requestKey == pendingItem)
            {
                // For the current item the host gets null cards with the request id, after the
                // lock query.
                host.isLocked();
                host.showCards(null, requestId);
            }
        }
    }
}
