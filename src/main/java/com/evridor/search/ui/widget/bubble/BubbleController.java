package com.evridor.search.ui.widget.bubble;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.analytics.Analytics;
import com.evridor.common.data.FavoritePlace;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.RouteInfo;

/**
 * Holds the card and super-favorite route shown by one bubble; each setter calls widget.refresh()
 * so the view is rebound from these fields.
 */
public class BubbleController {

    private FavoriteList<FavoritePlace> favoriteList;
    private Card card;
    private RouteInfo superFavoriteRouteInfo;
    private BubbleWidget widget;

    BubbleController(LTKContext ltkContext, BubbleWidget widget) {
        this.widget = widget;
        this.favoriteList = PlaceUtil.getFavoriteList(ltkContext);
    }

    /**
     * Adds the card's place to the favorites, or removes it if it is already bookmarked.
     *
     * @param card Non-null Card whose favorite state is toggled.
     */
    void toggleFavorite(Card card) {
        FavoritePlace place = PlaceUtil.getFavoritePlace(card.getPlace());
        // The card's current bookmark flag decides between remove and add, so it must reflect the
        // state before the toggle. Only an add is reported to analytics.
        if (card.isBookmarked()) {
            favoriteList.remove(place);
        }
        else {
            favoriteList.add(place);
            logAddFavorite(card);
        }
    }

    /**
     * Gets the bubble card.
     *
     * @return Card
     */
    public Card getCard() {
        return card;
    }

    /**
     * Gets the super favorite RouteInfo.
     *
     * @return RouteInfo
     */
    public RouteInfo getSuperFavoriteRouteInfo() {
        return superFavoriteRouteInfo;
    }

    /**
     * Sets the bubble card.
     *
     * @param card Card
     */
    public void setCard(Card card) {
        this.card = card;
        // refresh() reads the card back through getCard(), so the field has to be assigned before
        // it.
        this.widget.refresh();
    }

    /**
     * Sets the super favorite RouteInfo.
     *
     * @param routeInfo RouteInfo
     */
    public void setSuperFavoriteRouteInfo(RouteInfo routeInfo) {
        this.superFavoriteRouteInfo = routeInfo;
        this.widget.refresh();
    }

    /**
     * Reports an ADD_FAVORITES event tagged as a toggle from the map bubble and carrying the
     * card's input source.
     */
    private void logAddFavorite(Card card) {
        InvocationContext invocationContext = new InvocationContext();
        invocationContext.setScreenId("map-bubble");
        invocationContext.setSourceModule("search");
        invocationContext.setInvocationMethod("button-toggle");
        invocationContext.setInputSource(card.getInputSource());
        Analytics.log(Analytics.EventType.ADD_FAVORITES, card.getPoi(), true, invocationContext);
    }

}
