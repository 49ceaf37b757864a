/*
 * Holds the search results and selection state that screen states read while moving between list,
 * detail, route and navigation screens. A new search enters through setProxResults, setCardResults
 * or setCardEventResults, which clear the previous one with reset and record which source produced
 * it. Further sections arrive through appendCards or addCardList. The latest result array lives in
 * a static two-slot array shared by every instance, while per-screen data sits in instance arrays
 * chosen by dataMode and viewMode, and getCurrentCard combines these to pick the selected card.
 */
package com.jalnetec.app.nexgen.favorites.route;

import com.evridor.common.LTKRequest;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.common.data.RouteOptions;
import com.evridor.navigation.Preferences;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.resources.AppContext;

import java.util.Date;
import java.util.Vector;

public class ResultSession {
    /**
     * Values stored in resultSource; the two card sources also record the card count in
     * cardCounts.
     */
    public static final int SOURCE_CARDS = 1;
    public static final int SOURCE_PROX = 2;
    public static final int SOURCE_CARDS_EVENTS = 3;
    /**
     * Values for dataMode; 0 is the cleared state set by resetAll, in which getCurrentCard reads
     * the shared results.
     */
    public static int MODE_LIST = 4;
    public static int MODE_DETAIL = 5;
    public static int MODE_ROUTE = 6;
    /**
     * Values for viewMode; VIEW_LIST, VIEW_DETAIL and VIEW_TRIP (1002, 1005, 1007) are treated as
     * list views that use cardListData, and the others use routeData.
     */
    public static final int VIEW_MAP = 1001;
    public static final int VIEW_LIST = 1002;
    public static final int VIEW_ROUTE = 1003;
    public static final int VIEW_TRAFFIC = 1004;
    public static final int VIEW_DETAIL = 1005;
    public static final int VIEW_NAV = 1006;
    public static final int VIEW_TRIP = 1007;
    /**
     * Static, so every ResultSession reads and overwrites the same slots: slot 0 holds the result
     * array, Card[] or ProxMatchContent[], and slot 1 the event summaries or null.
     */
    private static Object[] sharedResults = new Object[2];
    private Object[] cardListData = new Object[2];
    private Object[] routeData = new Object[2];
    private Object[] detailData = new Object[2];
    private Date[] dates = null;
    private int resultSource;
    private int viewMode = 1002;
    private int selectedIndex = 0;
    private int detailIndex = 0;
    private int dataMode;
    /**
     * Cumulative card totals, one per loaded section; a first section of 10 cards followed by a
     * list of 25 gives [10, 25].
     */
    private Vector<Integer> cardCounts = new Vector<>();
    private String pendingText;
    private boolean loading = false;
    private Card selectedCard;
    private Date requestDate;
    private RouteOptions routeOptions = new RouteOptions(0, 0, 1);
    private Preferences preferences = new Preferences();
    private boolean routeRequested = false;
    private boolean reloadPending = false;
    /**
     * Holds the data from a pending setRouteData call; getCurrentCard returns null until a
     * non-pending call clears the flag.
     */
    private Object pendingItem;
    private LTKRequest request;
    private SingleSearchInformation searchInfo;

    /**
     * Starts with speed-limit, lane, natural-language and bridge guidance and multiple routes all
     * off, and traffic used for alerts only.
     */
    public ResultSession() {
        this.preferences.setSpeedLimitAlertEnabled(false);
        this.preferences.setSpeedLimitSignEnabled(false);
        this.preferences.setLaneGuidanceEnabled(false);
        this.preferences.setNaturalGuidanceEnabled(false);
        this.preferences.setEnableBridgeManeuvers(false);
        this.preferences.setMultipleRoutes(false);
        this.preferences.setNavTrafficFor(Preferences.NAV_TRAFFIC_FOR_ALERT_ONLY);
    }

    /**
     * Registers the place of each card in shared slot 0 with the application context; slot 0 is
     * cast to Card[] without a type check.
     */
    public static void setSharedPlaces() {
        if (sharedResults != null) {
            Card[] tData = (Card[]) sharedResults[0];
            for (int i = 0; i < tData.length; i++) {
                AppContext.getInstance().setPlace(tData[i].getPlace());
            }
        }
    }

    // Sorts the section counts ascending and drops duplicate entries.
    private void sortCardCounts() {
        int i;
        for (i = 0; i < this.cardCounts.size(); i++) {
            // Each element i is compared with every earlier one: a larger earlier value is swapped
            // into position i and an equal one is marked -1. For example, [10, 5, 10] becomes [5,
            // 10, 10] at i=1 and [5, -1, 10] at i=2.
            for (int j = 0; j < i; j++) {
                if (((Integer) this.cardCounts.elementAt(j)).intValue() > ((Integer) this.cardCounts.elementAt(i)).intValue()) {
                    int temp = ((Integer) this.cardCounts.elementAt(i)).intValue();
                    this.cardCounts.setElementAt(Integer.valueOf(((Integer) this.cardCounts.elementAt(j)).intValue()), i);
                    this.cardCounts.setElementAt(Integer.valueOf(temp), j);
                } else if (((Integer) this.cardCounts.elementAt(j)).intValue() == ((Integer) this.cardCounts.elementAt(i)).intValue()) {
                    this.cardCounts.setElementAt(Integer.valueOf(-1), j);
                }
            }
        }
        // Removes the -1 markers; i steps back after each removal because the next element shifts
        // into the same slot, so [5, -1, 10] ends as [5, 10].
        i = 0;
        while (i < this.cardCounts.size()) {
            if (((Integer) this.cardCounts.elementAt(i)).intValue() == -1) {
                this.cardCounts.remove(i);
                i--;
            }
            i++;
        }
    }

    /**
     * Clears per-screen data and returns dataMode to 0 and viewMode to VIEW_LIST; shared results,
     * cardCounts and indices are left for reset.
     */
    private void resetAll() {
        this.dataMode = 0;
        this.cardListData[0] = null;
        this.cardListData[1] = null;
        this.routeData[0] = null;
        this.routeData[1] = null;
        this.detailData[0] = null;
        this.detailData[1] = null;
        this.dates = null;
        this.requestDate = null;
        this.viewMode = 1002;
        this.reloadPending = false;
        this.pendingItem = null;
    }

    private void resetDetail() {
        this.detailData[0] = null;
        this.detailData[1] = null;
        this.requestDate = null;
    }

    public RouteOptions getRouteOptions() {
        return this.routeOptions;
    }

    public Preferences getPreferences() {
        return this.preferences;
    }

    public void setRouteRequested(boolean requested) {
        this.routeRequested = requested;
    }

    /**
     * Proximity results record no count, so cardCounts stays empty and getCountAt falls back to
     * 10.
     */
    public void setProxResults(LTKRequest request, SingleSearchInformation searchInfo, ProxMatchContent[] tCards, EventSummary[] tEvents) {
        reset();
        this.resultSource = 2;
        sharedResults[0] = tCards;
        sharedResults[1] = tEvents;
        this.request = request;
        this.searchInfo = searchInfo;
    }

    public void setCardResults(LTKRequest request, SingleSearchInformation searchInfo, Card[] tCards) {
        reset();
        this.resultSource = 1;
        sharedResults[0] = tCards;
        sharedResults[1] = null;
        this.cardCounts.add(Integer.valueOf(tCards.length));
        this.request = request;
        this.searchInfo = searchInfo;
    }

    public void setCardEventResults(LTKRequest request, SingleSearchInformation searchInfo, Card[] tCards, EventSummary[] tEvents) {
        reset();
        this.resultSource = 3;
        sharedResults[0] = tCards;
        sharedResults[1] = tEvents;
        this.cardCounts.add(Integer.valueOf(tCards.length));
        this.request = request;
        this.searchInfo = searchInfo;
    }

    /**
     * Sorts the existing totals before adding, so the newest total sits unsorted at the end until
     * the next append; slot 0 is replaced by tCards, not extended.
     */
    public void appendCards(Card[] tCards) {
        sharedResults[0] = tCards;
        sortCardCounts();
        this.cardCounts.add(Integer.valueOf(tCards.length));
    }

    /**
     * This uses MODE_LIST, so getCurrentCard reads cardListData, not the shared results.
     */
    public void setListCards(Card[] cards, int index, Date[] tDates) {
        resetAll();
        this.dataMode = MODE_LIST;
        this.selectedIndex = index;
        this.cardListData[0] = cards;
        this.dates = tDates;
        this.viewMode = 1002;
    }

    public void setDetailCards(Card[] cards, EventContent detail, Date date) {
        resetDetail();
        this.detailData[0] = cards;
        this.detailData[1] = detail;
        this.requestDate = date;
    }

    /**
     * In MODE_DETAIL, getCurrentCard casts detailData[0] to a single Card, which matches what this
     * method stores.
     */
    public void setDetailCard(Card card, EventContent[] contents, Date date) {
        resetDetail();
        this.detailData[0] = card;
        this.detailData[1] = contents;
        this.requestDate = date;
    }

    /**
     * Always switches to MODE_LIST. A pending call parks the data, clears list and route data and
     * the index, and returns early. Otherwise list views take the data and index, and other views
     * store route data and keep the old selectedIndex.
     */
    public void setRouteData(Object data, int index, int viewMode, boolean pending) {
        this.viewMode = viewMode;
        this.dataMode = MODE_LIST;
        this.reloadPending = pending;
        if (pending) {
            this.pendingItem = data;
            this.selectedIndex = 0;
            this.cardListData[0] = null;
            this.cardListData[1] = null;
            this.routeData[0] = null;
            this.routeData[1] = null;
            return;
        } else if (this.viewMode == 1002 || this.viewMode == 1005 || this.viewMode == 1007) {
            this.selectedIndex = index;
            this.cardListData[0] = data;
            this.cardListData[1] = null;
        } else {
            this.routeData[0] = data;
            this.routeData[1] = null;
        }
        this.pendingItem = null;
    }

    /**
     * Slot 0 holds cards, which the result-list state passes as null, and slot 1 the proximity
     * matches; the selection is tracked in detailIndex rather than selectedIndex.
     */
    public void setMixedData(Card[] cards, ProxMatchContent[] details, int index, Date[] dates) {
        resetAll();
        this.dataMode = MODE_DETAIL;
        this.detailIndex = index;
        this.cardListData[0] = cards;
        this.cardListData[1] = details;
        this.dates = dates;
        this.viewMode = 1002;
    }

    public void addCardList(Card[] cards) {
        sharedResults[0] = cards;
        sortCardCounts();
        this.cardCounts.add(Integer.valueOf(cards.length));
    }

    /**
     * Clears the current search, including the static shared slots.
     */
    public void reset() {
        this.cardCounts.removeAllElements();
        this.resultSource = 0;
        this.selectedIndex = 0;
        this.detailIndex = 0;
        sharedResults[0] = null;
        sharedResults[1] = null;
        this.dates = null;
        this.request = null;
        this.searchInfo = null;
    }

    public LTKRequest getRequest() {
        return this.request;
    }

    public SingleSearchInformation getSearchInfo() {
        return this.searchInfo;
    }

    public Object[] getSharedResults() {
        return sharedResults;
    }

    public int getResultSource() {
        return this.resultSource;
    }

    /**
     * Returns the difference of consecutive totals for index 1 and up, the first total for index 0
     * or below, and 10 when the index is past the recorded sections. With [10, 25], index 1 gives
     * 15, index 0 gives 10 and index 2 gives 10.
     */
    public int getCountAt(int index) {
        if (index > 0) {
            if (this.cardCounts.size() > index) {
                return ((Integer) this.cardCounts.elementAt(index)).intValue() - ((Integer) this.cardCounts.elementAt(index - 1)).intValue();
            }
        } else if (this.cardCounts.size() > 0) {
            return ((Integer) this.cardCounts.firstElement()).intValue();
        }
        return 10;
    }

    /**
     * Total of all earlier sections, or 0 for index 0 or out of range; with [10, 25], index 1
     * gives 10 and index 2 gives 0.
     */
    public int getCountBefore(int index) {
        if (index > 0 && this.cardCounts.size() > index) {
            return ((Integer) this.cardCounts.elementAt(index - 1)).intValue();
        }
        return 0;
    }

    public void selectIndex(int index) {
        setIndexForMode(index, MODE_LIST);
    }

    /**
     * Non-detail modes read 0 outside list views, even though setIndexForMode still writes
     * selectedIndex there.
     */
    public int getIndexForMode(int mode) {
        return mode == MODE_DETAIL ? this.detailIndex : (this.viewMode == 1002 || this.viewMode == 1005 || this.viewMode == 1007) ? this.selectedIndex : 0;
    }

    public void setIndexForMode(int newIndex, int mode) {
        if (mode == MODE_DETAIL) {
            this.detailIndex = newIndex;
        } else {
            this.selectedIndex = newIndex;
        }
    }

    public Card getSelectedCard() {
        return this.selectedCard;
    }

    public void setSelectedCard(Card tCard) {
        this.selectedCard = tCard;
    }

    public void setPendingText(String searchText) {
        this.pendingText = searchText;
    }

    public String getPendingText() {
        return this.pendingText;
    }

    public void setProxData(ProxMatchContent[] proxMatchResultArray) {
        sharedResults[0] = proxMatchResultArray;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return this.loading;
    }

    /**
     * Returns the first section whose total exceeds cardIndex, else the last section, or 0 with no
     * totals; with [10, 25], card 3 maps to 0, card 12 to 1 and card 30 also to 1.
     */
    public int findSectionIndex(int cardIndex) {
        int index = 0;
        for (int i = 0; i < this.cardCounts.size(); i++) {
            if (cardIndex < ((Integer) this.cardCounts.elementAt(i)).intValue()) {
                return i;
            }
            index = i;
        }
        return index;
    }

    public Object[] getActiveListData() {
        return (this.viewMode == 1002 || this.viewMode == 1005 || this.viewMode == 1007) ? this.cardListData : this.routeData;
    }

    public Object[] getDetailData() {
        return this.detailData;
    }

    public int getDataMode() {
        return this.dataMode;
    }

    public int getViewMode() {
        return this.viewMode;
    }

    public Date[] getDates() {
        return this.dates;
    }

    public Date getRequestDate() {
        return this.requestDate;
    }

    public boolean isRouteRequested() {
        return this.routeRequested;
    }

    public boolean isReloadPending() {
        return this.reloadPending;
    }

    public Object getPendingItem() {
        return this.pendingItem;
    }

    /**
     * In list mode the array is indexed by selectedIndex, and the shared Card[] is used for any
     * mode other than list or detail; each cast assumes the slot holds that type.
     */
    public Card getCurrentCard() {
        if (this.reloadPending) {
            return null;
        }
        if (this.dataMode == MODE_DETAIL) {
            return (Card) this.detailData[0];
        }
        if (this.dataMode != MODE_LIST) {
            return ((Card[]) sharedResults[0])[this.selectedIndex];
        } else if (this.viewMode == 1002 || this.viewMode == 1005 || this.viewMode == 1007) {
            return ((Card[]) this.cardListData[0])[this.selectedIndex];
        } else {
            return ((Card[]) this.routeData[0])[this.selectedIndex];
        }
    }
}
