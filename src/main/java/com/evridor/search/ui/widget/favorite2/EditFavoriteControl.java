/*
 * Saves a place into the favorites list under a chosen name, using the card being edited and the
 * card the edit started from. card and originalCard are static, so every EditFavoriteControl
 * instance reads and writes the same pair, and setCard also asks the widget to refresh.
 * saveFavorite either renames an existing favorite in place or swaps the original favorite for a
 * renamed entry.
 */
package com.evridor.search.ui.widget.favorite2;

import android.widget.Toast;

import com.evridor.common.LTKContext;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Place;
import com.evridor.search.place.DataFactory;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.model.Card;

public class EditFavoriteControl {

    private EditFavoriteWidget widget;

    private FavoriteList<FavoritePlace> favoriteList = DataFactory.instance().createFavoriteListProxy();

    private static Card card;

    private static Card originalCard;

    public EditFavoriteControl(LTKContext context, LocationProvider locationProvider, EditFavoriteWidget widget) {
        this.widget = widget;
    }

    /**
     * Saves the place as a favorite under the given name.
     *
     * @param place
     * @param favoriteName
     */
    void saveFavorite(Place place, String favoriteName) {
        // A null place is ignored. If a copy of the place under the new name already exists, the
        // method only shows a toast and writes nothing.
        if (place == null) {
            return;
        }
        Place favPlace = new FavoritePlace(place);
        favPlace.setName(favoriteName);
        if (PlaceUtil.isFavoriteExists(favPlace)) {
            Toast.makeText(widget.getContext(), R.string.ltk_suk_fav_already_exists, Toast.LENGTH_LONG).show();
            return;
        }

        FavoritePlace removeFavorite = PlaceUtil.getFavoritePlace(place);
        FavoritePlace originalFavoritePlace = null;
        if (originalCard != null) {
            originalFavoritePlace = PlaceUtil.getFavoritePlace(originalCard.getPlace());
        }
        // If the place already matches a stored favorite, that entry is renamed and updated.
        // Otherwise the favorite behind originalCard, when it is one, is removed, and the place's
        // entry is added under the new name, so the original entry is exchanged for the new one.
        if (PlaceUtil.isReplacingExistingFavorite(place)) {
            removeFavorite.setName(favoriteName);
            favoriteList.update(removeFavorite);
        } else {
            if (originalFavoritePlace != null
                    && PlaceUtil.isFavoritePlace(originalFavoritePlace)) {
                favoriteList.remove(originalFavoritePlace);
            }
            removeFavorite.setName(favoriteName);
            favoriteList.add(removeFavorite);
        }
    }

    FavoriteList<FavoritePlace> getFavoriteList() {
        return favoriteList;
    }

    public Card getCard() {
        return card;
    }
    public Card getOriginalCard() {
        return originalCard;
    }
    /**
     * The assignment is static, so the new card replaces the one seen by all instances before the
     * widget redraws.
     */
    public void setCard(Card card) {
        EditFavoriteControl.card = card;
        this.widget.refresh();
    }
    public void setOriginalCard(Card originalCard) {
        EditFavoriteControl.originalCard = originalCard;
    }

}
