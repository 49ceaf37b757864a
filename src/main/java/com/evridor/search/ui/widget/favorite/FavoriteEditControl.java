/*
 * Holds the favorite card being edited and renames its stored place in the favorite list.
 * setFavorite stores the card and asks the widget to refresh, and renameFavorite later reads that
 * same card, so setFavorite must come first.
 */
package com.evridor.search.ui.widget.favorite;

import android.content.Context;
import android.widget.Toast;

import com.evridor.common.LTKContext;
import com.evridor.common.data.FavoritePlace;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.internal.utils.StringUtils;
import com.evridor.search.ui.model.Card;

public class FavoriteEditControl
{
    private Context  mContext;
    private FavoriteList<FavoritePlace> favoriteList;

    private FavoriteEditWidget          widget;

    private Card  favoriteCard;

    FavoriteEditControl(LTKContext ltkContext, Context context, LocationProvider locationProvider,
                        FavoriteEditWidget widget)
    {
        mContext = context;
        favoriteList = PlaceUtil.getFavoriteList(ltkContext);
        this.widget = widget;
    }

    private void showAlreadyExistsToast()
    {
        Toast.makeText(mContext, R.string.ltk_suk_fav_already_exists, Toast.LENGTH_SHORT).show();
    }

    public Card getFavorite()
    {
        return favoriteCard;
    }

    /**
     * Returns false without saving for empty input or a duplicate name. The trimmed name is a
     * duplicate only when a favorite has it (ignoring case), it differs from the card's current
     * name, and that favorite is at the card's location. For example, renaming "Home" to "work"
     * while a "Work" favorite sits at the same location shows the toast and returns false.
     */
    boolean renameFavorite(String name)
    {
        if (StringUtils.isEmpty(name))
            return false;
        name = name.trim();
        boolean have = false;
        // Needs favoriteCard to be set, since its place is read here.
        String currentName = PlaceUtil.getFavoritePlace(favoriteCard.getPlace()).getName();
        FavoritePlace[] favorites = favoriteList.toArray();
        for (FavoritePlace favoritePlace : favorites)
        {
            if (favoritePlace.getName().equalsIgnoreCase(name)
                && !name.equalsIgnoreCase(currentName)
                && favoritePlace.getLocation().sameLocation(favoriteCard.getLocation()))
            {
                have = true;
                break;
            }
        }
        if (have)
        {
            showAlreadyExistsToast();
            return false;
        }

        // The place is fetched from the card again and written back through the list under the new
        // name.
        FavoritePlace favoritePlace = PlaceUtil.getFavoritePlace(favoriteCard.getPlace());
        favoritePlace.setName(name);
        favoriteList.update(favoritePlace);
        return true;
    }

    public void setFavorite(Card card)
    {
        this.favoriteCard = card;
        widget.refresh();
    }

}
