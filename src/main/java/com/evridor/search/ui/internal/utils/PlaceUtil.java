/*
 * Keeps process-wide static state for place screens: a one-time DataFactory initialization flag, a
 * cached favorites list, the current contact cards and a local-deal-searched flag. getFavoriteList
 * initializes the factory and fills the cached list, and getMyHomeFavoritePlace,
 * getMyWorkFavoritePlace, getPosition and isFavoriteExists read that cache without a null check,
 * so getFavoriteList must run first. The other methods compare places by identity or Place.equals,
 * match search text against names and addresses, and wrap places in Card objects.
 */
package com.evridor.search.ui.internal.utils;

import android.content.Context;

import com.evridor.common.LTKContext;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Place;
import com.evridor.search.place.DataFactory;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.place.PlaceList;
import com.evridor.search.ui.model.Card;

import java.util.ArrayList;
import java.util.List;

public final class PlaceUtil {

    /**
     * Guards initDataFactory so DataFactory.init runs once per process; nothing resets it.
     */
    private static boolean dataFactoryInitialized;

    /**
     * Matched case-insensitively by isMyHome and isMyWork; each English name has a Spanish
     * counterpart.
     */
    public static String HOME_DB_PLACE_NAME = "Home";

    public static String HOME_DB_PLACE_NAME_ES_MX = "Casa";

    public static String MY_HOME_DB_PLACE_NAME = "My Home";

    public static String MY_HOME_DB_PLACE_NAME_ES_MX = "Mi Casa";

    public static String MY_WORK_DB_PLACE_NAME = "My Work";

    public static String MY_WORK_DB_PLACE_NAME_ES_MX = "Mi Trabajo";

    public static String WORK_DB_PLACE_NAME = "Work";

    public static String WORK_DB_PLACE_NAME_ES_MX = "Trabajo";

    /**
     * Filled by the first getFavoriteList call and read by the favorite lookups below.
     */
    private static FavoriteList<FavoritePlace> favoriteList;

    private static List<Card> contactCards;
    private static boolean localDealSearched;

    private static void initDataFactory(LTKContext ltkContext) {
        if (!dataFactoryInitialized) {
            DataFactory.instance().init(ltkContext);
            dataFactoryInitialized = true;
        }
    }

    /**
     * Two null references count as equal, exactly one null is unequal, and otherwise Place.equals
     * decides.
     */
    public static boolean equals(Place p1, Place p2) {
        boolean result = false;
        if (p1 == p2) {
            result = true;
        } else if (p1 != null && p2 != null) {
            result = p1.equals(p2);
        }
        return result;
    }

    public static List<Card> getContactCardsList() {
        return contactCards;
    }

    /**
     * The first call caches a proxy in favoriteList for the lookups in this class; the returned
     * list comes from a separate createFavoriteListProxy call.
     */
    public static FavoriteList<FavoritePlace> getFavoriteList(final LTKContext ltkContext) {

        initDataFactory(ltkContext);

        if (PlaceUtil.favoriteList == null) {
            PlaceUtil.favoriteList = DataFactory.instance().createFavoriteListProxy();
        }
        return DataFactory.instance().createFavoriteListProxy();
    }

    /**
     * A stored favorite equal to p is returned first; otherwise p itself if it already is a
     * FavoritePlace, or a new FavoritePlace wrapping it, which is not added to the list.
     */
    public static FavoritePlace getFavoritePlace(Place p) {
        if (p == null) {
            return null;
        }

        if (PlaceUtil.favoriteList != null) {
            for (FavoritePlace item : PlaceUtil.favoriteList.toArray()) {
                if (equals(item, p)) {
                    return item;
                }
            }
        }

        if (p instanceof FavoritePlace) {
            return (FavoritePlace) p;
        }

        return new FavoritePlace(p);
    }

    public static FavoritePlace getMyHomeFavoritePlace(final Context context) {
        for (FavoritePlace fp : PlaceUtil.favoriteList.toArray()) {
            // Null names become empty and names are trimmed before comparing, so " Mi Casa "
            // matches but a null name does not.
            String name = fp.getName() == null ? "" : fp.getName().trim();
            if (isMyHome(name)) {
                return fp;
            }
        }
        return null;
    }

    public static FavoritePlace getMyWorkFavoritePlace(final Context context) {
        for (FavoritePlace fp : PlaceUtil.favoriteList.toArray()) {
            String name = fp.getName() == null ? "" : fp.getName().trim();
            if (isMyWork(name)) {
                return fp;
            }
        }
        return null;
    }

    /**
     * Returns the index within the cached favorites array, or -1 when no entry is equal.
     */
    public static int getPosition(Place favoritePlace) {
        int i = 0;
        FavoritePlace[] recentArray = PlaceUtil.favoriteList.toArray();
        for (FavoritePlace p : recentArray) {
            if (PlaceUtil.equals(favoritePlace, p)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /*
     * Returns the recent places list.
     */
    public static PlaceList<Place> getRecentsList(final LTKContext ltkContext) {
        initDataFactory(ltkContext);
        return DataFactory.instance().createRecentListProxy();
    }

    /**
     * @param place favorite place
     * @return true if the place is in the favorite list
     */
    public static boolean isFavoriteExists(Place place) {

        for (FavoritePlace fp : favoriteList.toArray()) {
            if (PlaceUtil.equals(fp, place)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isFavoriteExists, returns false when favorites have not been loaded yet.
     */
    public static boolean isFavoritePlace(Place p) {
        if (PlaceUtil.favoriteList == null) {
            return false;
        }
        for (FavoritePlace item : PlaceUtil.favoriteList.toArray()) {
            if (PlaceUtil.equals(item, p)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFirstAddressStringMatch(Card card, String needle) {
        if (card == null) {
            return false;
        }
        return isFirstAddressStringMatch(card.getAddress(), needle);
    }

    public static boolean isFirstAddressStringMatch(String address, String needle) {
        if (!StringUtils.isEmpty(address)) {
            if (StringUtils.isEmpty(needle)) {
                return false;
            }

            // TODO: this does not support other multi languages
            address = address.toLowerCase().replaceAll("\n", ", ");
            address = address.trim();
            needle = needle.toLowerCase().trim();

            // if first address string match exactly
            if (address.startsWith(needle)) {
                return true;
            }

            // Example: "123 Main St" with needle "main" fails the check above; the first token
            // "123" is all digits and is stripped, leaving "main st", which matches.
            final String[] tmp = address.split(" ");

            // if first address string's first numeric match
            if (tmp.length > 0) {
                if (tmp[0].trim().matches("\\d*")) {
                    address = address.substring(tmp[0].length()); // remove first number
                }
                address = address.trim();
                return address.startsWith(needle);
            }
        }

        // if address is null or not match
        return false;
    }

    public static boolean isLocalDealSearched() {
        return localDealSearched;
    }

    /**
     * @param name For matching home to my home or home
     */
    public static boolean isMyHome(final String name) {
        // No trimming happens here; callers such as getMyHomeFavoritePlace trim first.
        return (name != null &&
                (name.equalsIgnoreCase(MY_HOME_DB_PLACE_NAME) || name
                        .equalsIgnoreCase(MY_HOME_DB_PLACE_NAME_ES_MX) ||
                        name.equalsIgnoreCase(HOME_DB_PLACE_NAME) || name
                                .equalsIgnoreCase(HOME_DB_PLACE_NAME_ES_MX)));
    }

    /**
     * @param name For matching work to my work or work
     */
    public static boolean isMyWork(final String name) {
        return (name != null &&
                (name.equalsIgnoreCase(MY_WORK_DB_PLACE_NAME) || name
                        .equalsIgnoreCase(MY_WORK_DB_PLACE_NAME_ES_MX) ||
                        name.equalsIgnoreCase(WORK_DB_PLACE_NAME) || name
                                .equalsIgnoreCase(WORK_DB_PLACE_NAME_ES_MX)));
    }

    public static boolean isNameMatch(Card card, String needle) {
        if (card != null && card.getPlace() != null && card.getPlace().getName() != null) {
            // Check whether the name begins with the needle or contains it after a space

            String name = card.getPlace().getName().toLowerCase().trim();
            needle = needle.toLowerCase().trim();

            // Matches at the start of the name or of any later space-separated word: "joe's pizza"
            // matches "piz" but not "izza".
            if (name.startsWith(needle) || name.contains(" " + needle)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isReplacingExistingFavorite(Place place) {
        if (PlaceUtil.favoriteList == null) {
            return false;
        }

        for (FavoritePlace item : PlaceUtil.favoriteList.toArray()) {
            // Matching uses row ids only, so an edited copy of a stored favorite with the same id
            // counts as a replacement.
            if (item.getRowId() == place.getRowId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns a List of cards which contains the details of the places given.
     *
     * @param places places to be converted.
     * @return A List of Card containing details of the places given.
     */
    public static List<Card> placesToCards(List<FavoritePlace> places) {
        // Goes through an array so both overloads share one conversion.
        return placesToCards(places.toArray(new Place[0]));
    }

    /**
     * Returns a List of cards which contains the details of the places given.
     *
     * @param places places to be converted.
     * @return A List of Card containing details of the places given. An empty List if places is null.
     */
    public static List<Card> placesToCards(Place[] places) {
        List<Card> cards = null;

        // Null input yields an empty list, not null.
        if (places == null) {
            return new ArrayList<Card>();
        }

        cards = new ArrayList<Card>(places.length);

        for (Place p : places) {
            // One card per place, in input order.
            final Card card = new Card(p);
            cards.add(card);
        }

        return cards;
    }

    public static void setContactCardsList(final List<Card> cards) {
        // Stores the caller's list reference itself, not a copy.
        PlaceUtil.contactCards = cards;
    }

    public static void setLocalDealSearched(final boolean value) {
        PlaceUtil.localDealSearched = value;
    }

}
