/*
 * Drives the place-detail panel: it turns search action calls into expand and collapse animations
 * of a sliding layout, hands detail requests to the detail fragment, and tells the shared search
 * callbacks when map controls, toolbar and GPS mode should change. onResultWithDates chooses the
 * header title and whether the header children show from the runtime types of the result objects,
 * then passes the result on to the fragment. The active flag is shared by the expand and collapse
 * paths, so a collapse only hides views if no expand has started since. selectedCard and
 * pinSelectionPending let clear focus and select the card's map pin after expanding.
 */
package com.jalnetec.app.nexgen.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evridor.common.data.EventContent;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.map3d.model.StaticPOI;
import com.evridor.common.route.RouteInformation;
import com.evridor.map3d.MapController;
import com.evridor.map3d.model.Pin;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.RouteInfo;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.core.controller.AppControllerImpl;
import com.jalnetec.app.nexgen.ui.SearchActions;
import com.jalnetec.app.nexgen.detail.DetailFragment;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.views.DetailViewSlidingLayout;
import com.alvedor.Generic.R;

import java.util.Date;

public class ResultDetailWrapper implements SearchActions {

    private static final String LOG_TAG = "ResultDetailWrapper";
    private ViewGroup container;
    private DetailViewSlidingLayout slidingLayout;
    private DetailFragment fragment;
    private ViewGroup headerLayout;
    private TextView titleView;
    /**
     * Applied by updateChildVisibility to every container child except the sliding layout;
     * onResultWithDates recomputes it for each result.
     */
    private int headerVisibility = View.VISIBLE;
    /**
     * True from the start of an expand until a collapse begins; collapse end callbacks check it so
     * that an expand started during the animation keeps the panel shown.
     */
    private boolean active;
    private Card selectedCard;
    /**
     * Set through setExpanded; when true, clear selects the chosen card's pin after expanding.
     */
    private boolean pinSelectionPending;
    /**
     * Set only for a proximity match list without a card, and read back through isEmpty.
     */
    private boolean moviesMode = false;

    public ResultDetailWrapper(DetailFragment fragment, DetailViewSlidingLayout slidingLayout, View view) {
        this.fragment = fragment;
        this.slidingLayout = slidingLayout;
        this.container = (ViewGroup) view;

        this.slidingLayout.setDetailFragment(fragment);
        headerLayout = (ViewGroup)  container.findViewById(R.id.fade_header_layout);
        // The header layout must exist in the view or this lookup throws; the title view may be
        // absent and is checked below.
        titleView = (TextView) headerLayout.findViewById(R.id.header_title);

        if(titleView != null) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchActionHandler.getInstance().getCallbacks().onHeaderTitleClick();
                }
            });
        }

        this.slidingLayout.setOnSlideListener(new DetailViewSlidingLayout.SlideListener() {

            @Override
            public void onOpened() {
            }

            @Override
            public void onClosed() {
                SearchActionHandler.getInstance().getCallbacks().onDetailSlideClosed();
            }
        });

    }

    /**
     * Shows or hides every sibling of the sliding layout together, leaving the sliding layout's
     * own visibility to the callers.
     */
    private void updateChildVisibility() {
        if (container == null) return;
        int count = container.getChildCount();
        for (int index = 0; index < count; index++) {
            if (container.getChildAt(index) != slidingLayout) {
                container.getChildAt(index).setVisibility(headerVisibility);
            }
        }
    }

    @Override
    public void clear() {
        // Marked active before the animation so that a pending collapse end from reset or
        // setAnimated sees the flag and leaves the views visible.
        active = true;
        SearchActionHandler.getInstance().getCallbacks().setMapControlsVisible(false);
        SearchActionHandler.getInstance().getCallbacks().setToolbarVisible(false);
        SearchActionHandler.getInstance().getCallbacks().setGpsMode(MapController.GPSMode.GPS_MODE_STAND_BY);

        // The panel and its header siblings become visible only when the expand animation ends,
        // right after the callbacks are told the detail is shown.
        slidingLayout.expandWith(true, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                SearchActionHandler.getInstance().getCallbacks().onDetailShown();

                slidingLayout.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                updateChildVisibility();
            }

        });

        // The pin is selected 500 ms later; the runnable reads selectedCard when it fires, so a
        // newer result arriving in between changes which card gets focused.
        if (selectedCard != null && pinSelectionPending) {
            AppContext context = AppContext.getInstance();
            ((AppControllerImpl) context).postDelayed(new Runnable() {

                @Override
                public void run() {
                    SearchActionHandler.getInstance().getCallbacks().focusOnCard(selectedCard);
                    // The callbacks may have no pin for the card, in which case only the focus
                    // happens.
                    Pin pin = SearchActionHandler.getInstance().getCallbacks().getPinForCard(selectedCard);
                    if(pin != null)
                        pin.setSelected(true);

                }
            }, 500);
        }
    }

    @Override
    public void setMode(int mode) {
        fragment.getScrollRatio(mode);
    }

    @Override
    public void routeToFavorite(FavoritePlace card, RouteInformation route) {
        fragment.addFavoriteRoute(card,route);
    }

    @Override
    public void routeToFavoriteInfo(FavoritePlace card, RouteInfo route) {
        fragment.addFavoriteRouteInfo(card,route);
    }

    @Override
    public void searchLocation(Location location, SearchListener listener) {
        fragment.requestLocationDetail2(location, listener);
    }

    @Override
    public void searchPoi(StaticPOI placeFactual, SearchListener listener) {
        fragment.requestStaticPoiDetail(placeFactual, listener);
    }

    @Override
    public void selectCard(Card card) {
        SearchActionHandler.getInstance().getCallbacks().onCardSelected(card);
    }

    @Override
    public void searchCard(Card card, SearchListener listener) {
        fragment.requestPlaceDetail2(card, listener);
    }

    @Override
    public void onResult(Object defaultCard, Object defaultPoi) {
        fragment.updateTopEmptySpace(defaultCard, defaultPoi);

    }

    @Override
    public void onResultWithDates(Object defaultCard, Object defaultPoi, int cardIndex, Date[] dates, int searchType) {
        // Defaults are reset on every result so a previous card, header state or movies mode never
        // carries over; combinations that match no branch below keep the header visible and leave
        // the title and sliding unchanged.
        headerVisibility = View.VISIBLE;
        selectedCard = null;
        moviesMode = false;
        // A single card with an event array: the card's name is the title, and the header shows
        // only when the card is a theatre.
        if (defaultCard instanceof Card && defaultPoi instanceof EventContent[]) {
            Card card = (Card) defaultCard;
            selectedCard = card;
            if (!card.isTheater()) {
                headerVisibility = View.GONE;
            }
            String title = card.getName();
            searchText(title);
            slidingLayout.setSlidingEnabled(true);
        } else if (defaultCard instanceof Card[] && defaultPoi instanceof EventContent) {
            EventContent soloMatch = (EventContent) defaultPoi;
            searchText(soloMatch.getName());
            slidingLayout.setSlidingEnabled(false);
        } else if (defaultCard instanceof Card[] && defaultPoi == null) {
            // cardIndex must be a valid index into the card array, or this throws.
            Card card = ((Card[])defaultCard)[cardIndex];
            selectedCard = card;
            if (!card.isTheater()) {
                headerVisibility = View.GONE;
            }
            String name = card.getName();
            searchText(name);

            String title;

            if (name != null) {
                title = name.trim();
            } else {
                title = "";
            }

            // The search type can replace the card name: 1004 always uses the drop pin title,
            // while 1005 or 1006 use the favourite pin title and 1003 the avatar pin title only
            // when the trimmed name is empty. For example, a card named "  " with type 1005 trims
            // to "" and shows the favourite pin title, while the same card with type 1004 shows
            // the drop pin title.
            if (searchType == 1004) {
                title = fragment.getResources().getString(R.string.IDS_DROP_PIN);
                searchText(title);
            } else if (title.equals("") && (searchType == 1005 || searchType == 1006)) {
                title = fragment.getResources().getString(R.string.IDS_FAVORITE_PIN);
                searchText(title);
            } else if (title.equals("") && searchType == 1003) {
                title = fragment.getResources().getString(R.string.IDS_AVATAR_PIN);
                searchText(title);
            }

            slidingLayout.setSlidingEnabled(true);
        } else if (defaultCard == null && defaultPoi instanceof ProxMatchContent[]) {
            // Only this branch sets movies mode, which isEmpty then reports as true.
            moviesMode = true;
            String title = container.getResources().getString(R.string.IDS_MOVIES_TITLE);
            searchText(title);
            slidingLayout.setSlidingEnabled(false);
        } else if (defaultCard instanceof Card[]&& defaultPoi instanceof ProxMatchContent[]) {
            // Takes the event of the match at cardIndex, which must be in range of the match
            // array.
            EventContent match = ((ProxMatchContent[])defaultPoi)[cardIndex].getEventContent();
            String title = match.getName();
            searchText(title);
            slidingLayout.setSlidingEnabled(false);
        } else if (defaultCard == null && defaultPoi == null) {
            // Nothing to show: the header siblings are hidden but sliding stays enabled.
            headerVisibility = View.GONE;
            slidingLayout.setSlidingEnabled(true);
        }

        // The fragment is told whether the header is shown, and the header siblings are updated at
        // once rather than waiting for the next expand.
        fragment.showContent(defaultCard, defaultPoi, cardIndex, dates, (headerVisibility == View.VISIBLE));
        updateChildVisibility();
    }

    @Override
    public void searchText(String text) {
        // A null text keeps the current title, but the scroll ratio is still refreshed from the
        // fragment's current offset.
        if(text != null) {
            titleView.setText(text);
        }
        fragment.getScrollRatio(fragment.refreshScrollOffset());
    }

    @Override
    public void setEnabled(boolean isLoading) {

    }


    @Override
    public void reset() {
        // Cleared before the collapse so the end callback below can tell whether an expand has
        // started since.
        active = false;
        SearchActionHandler.getInstance().getCallbacks().setMapControlsVisible(true);
        SearchActionHandler.getInstance().getCallbacks().setToolbarVisible(true);

        slidingLayout.collapseWith(true, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                Logger.debug(LOG_TAG, "[Performance Test][APP][deactivate] onAnimationStart: " + System.currentTimeMillis());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If clear or setLocked ran during the animation, active is true again, so the
                // panel stays visible and the hidden notice is skipped.
                if(!active) {

                    slidingLayout.setVisibility(View.INVISIBLE);
                    container.setVisibility(View.INVISIBLE);
                    updateChildVisibility();
                    SearchActionHandler.getInstance().getCallbacks().onDetailHidden();
                }
                Logger.debug(LOG_TAG, "[Performance Test][APP][deactivate] onAnimationEnd: " + System.currentTimeMillis());
            }

        });
    }


    @Override
    public void removeCard(Card card) {

    }

    @Override
    public void setVisible(boolean isDatePickerPop) {

        fragment.setDatePickerVisible(isDatePickerPop);
    }

    @Override
    public void close() {
        fragment.refreshDistances();
    }

    @Override
    public void setExpanded(boolean locked) {
        // Only records the flag; it takes effect at the next clear.
        pinSelectionPending = locked;
    }

    @Override
    public void setHighlighted(boolean locked) {
        fragment.setLocked(locked);
    }

    @Override
    public boolean isExpanded() {
        return fragment.isLocked();
    }

    @Override
    public float getZoom() {
        // The vertical midpoint between the bottom of the header and the fragment's available
        // height: a 100 px header with 900 px available gives 100 + (900 - 100) / 2 = 500.
        float headerHeight = fragment.getResources().getDimensionPixelSize(R.dimen.screen_header_height);
        return headerHeight + ((fragment.getAvailableHeight() - headerHeight) /2);
    }

    @Override
    public void setLocked(boolean animated) {
        // Expands like clear, but without touching map controls, toolbar or GPS mode and without
        // notifying that the detail is shown.
        active = true;
        slidingLayout.expandWith(animated, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(slidingLayout != null) {
                    slidingLayout.setVisibility(View.VISIBLE);
                }

                if(container != null) {
                    container.setVisibility(View.VISIBLE);
                }
                updateChildVisibility();
            }

        });
    }

    @Override
    public void open() {
        fragment.clearControl();
    }

    @Override
    public void setAnimated(boolean locked) {
        // Collapses like reset, but the animation flag comes from the parameter, the header layout
        // is hidden as well, and the map controls, toolbar and callbacks are left alone.
        active = false;
        slidingLayout.collapseWith(locked,  new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!active) {
                    if (slidingLayout != null) {
                        slidingLayout.setVisibility(View.INVISIBLE);
                    }

                    if(container != null) {
                        container.setVisibility(View.INVISIBLE);
                    }
                    if (headerLayout != null) {
                        headerLayout.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    @Override
    public void pause() {
        SearchActionHandler.getInstance().getCallbacks().onDetailPaused();

    }

    @Override
    public void setSelectable(boolean selectable) {
        fragment.setSuppressScroll(selectable);
    }

    @Override
    public boolean isLoading() {
        // Reports whether the panel was last expanded rather than collapsed.
        return active;
    }

    @Override
    public boolean isEmpty() {
        return moviesMode;
    }

    public Card getCard() {
        return selectedCard;
    }
}
