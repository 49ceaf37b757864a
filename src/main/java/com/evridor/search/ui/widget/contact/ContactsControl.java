/*
 * Handles taps and swipe-to-go gestures on contact cards. A tap either hands the card straight to
 * the selection listener or, when detail search is on and the place has search filters, runs a
 * place-detail search first; a swipe always runs the detail search. The first card of the detail
 * result takes the tapped card's name and first phone number, then goes to the swipe listener or
 * the selection listener. Listeners are set through the public setters, and while one is null its
 * events are dropped.
 */
package com.evridor.search.ui.widget.contact;

import android.content.Context;
import android.widget.Toast;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.Place;
import com.evridor.common.data.SearchFilter;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchHelper;
import com.evridor.search.ui.internal.search.SearchResult;
import com.evridor.search.ui.internal.search.params.SingleSearchParams;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Fuel;

public class ContactsControl {

    public interface OnContactsViewEventListener {
        void onSwipeTogo(Card card);
    }

    public interface OnContactSelectedListener {
        void onContactSelected(Card card);
    }

    private LTKContext ltkContext;

    private Context mContext;

    private LocationProvider locationProvider;

    private ContactsControl.OnContactSelectedListener contactSelectedListener;
    private ContactsControl.OnContactsViewEventListener viewEventListener;
    private SearchListener searchListener;

    /**
     * Set in onSearchRequestCreated. onContactTapped cancels it before starting another detail
     * search; the swipe path does not cancel it.
     */
    protected LTKRequest mLastSearchRequest;

    /**
     * On by default. When off, taps skip the detail search entirely.
     */
    private boolean detailSearchEnabled = true;

    /**
     * The widget argument is not kept; results leave this class only through the listeners.
     */
    ContactsControl(LTKContext ltkContext, Context context, LocationProvider locationProvider,
            ContactsWidget view) {
        this.ltkContext = ltkContext;
        this.mContext = context;
        this.locationProvider = locationProvider;
    }

    /**
     * 
     * @param card - The card to search details for.
     */
    void searchPlaceDetails(final Card card, final boolean isSwipeToGo) {

        // A new callback is made for each call and captures card and isSwipeToGo, which chooses
        // the listener. searchListener is read here, so a listener set later does not reach this
        // search.
        SearchCallback searchCallback = new SearchCallback(searchListener) {

            @Override
            public void onRequestTimeOut(LTKRequest request) {
                super.onRequestTimeOut(request);
                // The toast appears after the base timeout handling has run.
                Toast.makeText(mContext, "Request timed out. Please try again.",
                        Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onSearchError(SearchException error, LTKRequest request) {
                super.onSearchError(error, request);
                Toast.makeText(mContext, "Address not found.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSearchRequestCreated(LTKRequest request) {
                super.onSearchRequestCreated(request);
                mLastSearchRequest = request;
            }

            @Override
            public void onSearchResult(SearchResult searchResult) {
                super.onSearchResult(searchResult);
                Card[] results = searchResult.getCards();
                // A null or empty result array forwards nothing, so no listener hears about the
                // search.
                boolean hasMatchedCards = (results != null && results.length > 0);

                if (hasMatchedCards) {
                    // Override the place name by the name in card
                    Place placeInfo = card.getPlace();
                    // Only the tapped card's first phone number is added to the result's place.
                    // For example, a card with two numbers passes on just the first one.
                    if (placeInfo.getPhoneNumberCount() > 0) {
                        results[0].getPlace().addPhoneNumber(placeInfo.getPhoneNumber(0));
                    }

                    // The name is replaced on both the card and its place, so the result shows the
                    // same name as the tapped card.
                    results[0].setName(card.getPlace().getName());
                    results[0].getPlace().setName(card.getPlace().getName());

                    if (isSwipeToGo) {
                        if (viewEventListener != null) {
                            viewEventListener.onSwipeTogo(results[0]);
                        }
                    } else {
                        if (contactSelectedListener != null) {
                            contactSelectedListener.onContactSelected(results[0]);
                        }
                    }
                    // Runs after any matched result, whether or not a listener was set.
                    Fuel.disableCheapestPrice();
                }
            }
        };
        SingleSearchParams searchParams = new SingleSearchParams(searchCallback);
        searchParams.setPlace(card.getPlace());

        // Only favorite places get this invocation context; other places get none set here.
        if (PlaceUtil.isFavoritePlace(card.getPlace())) {
            searchParams.setInvocationContext(new InvocationContext("search", "recents-list",
                    "recents-list", "list-item"));
        }

        SearchHelper.searchDetails(ltkContext, locationProvider, searchParams);
    }

    void onContactTapped(Card card) {
        // With detail search off, the original card goes straight to the listener, whatever its
        // filters.
        if (!detailSearchEnabled) {
            if (contactSelectedListener != null) {
                contactSelectedListener.onContactSelected(card);
            }
            return;
        }

        SearchFilter searchFilter = card.getPlace().getSearchFilter();
        // A null filter or a filter count of 0 means there are no details to fetch, so the card is
        // passed on unchanged.
        boolean hasSearchDetails = (searchFilter != null && searchFilter.getFilterCount() != 0);
        if (!hasSearchDetails) {
            if (contactSelectedListener != null) {
                contactSelectedListener.onContactSelected(card);
            }
        } else {
            if (mLastSearchRequest != null) {
                mLastSearchRequest.cancelRequest();
                mLastSearchRequest = null;
            }

            searchPlaceDetails(card, false);
        }
    }

    /**
     * A swipe skips both the detailSearchEnabled check and the filter check.
     */
    void onSwipeTogo(Card card) {
        searchPlaceDetails(card, true);
    }

    /**
     * Whether to do POI detail search on the tap event.
     * 
     * @param enabled - <code>true</code> if enabled; <code>false</code> else.
     */
    public void setDetailSearchEnabled(boolean enabled) {
        detailSearchEnabled = enabled;
    }

    /**
     * Set the contact selected listener
     * 
     * @param onContactSelectedListener
     */
    public void setOnContactSelectedListener(OnContactSelectedListener onContactSelectedListener) {
        this.contactSelectedListener = onContactSelectedListener;
    }

    public void setOnViewEventListener(OnContactsViewEventListener onContactsViewEventListener) {
        this.viewEventListener = onContactsViewEventListener;
    }

    /**
     * Read each time a detail search starts, so the new listener applies only to later searches.
     */
    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }
}
