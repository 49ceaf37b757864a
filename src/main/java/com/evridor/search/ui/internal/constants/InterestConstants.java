/*
 * Builds the default interest data for the explore screen: a list of named interest groups and a
 * short array of starter user interests, each rebuilt on every call from literal Interest entries.
 * Category entries pass the type string "categorie" together with a code, brand entries pass
 * "brand" with null in that third position, and the one movie entry uses "movie" for both. The
 * class also holds string keys for interest fields and stored preferences, though neither method
 * here reads them.
 */
package com.evridor.search.ui.internal.constants;

import com.evridor.search.ui.model.Interest;
import com.evridor.search.ui.widget.explore.InterestGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Constants for Interests represent group of Related Interests grouped as Essential,
 * Food & More, Things to Do and Popular Brands
 */
public class InterestConstants {
    /**
     * Key and tag strings kept as they are spelled; no code in this class reads any of them.
     */
    public static final String CATEGROY_PREFERENCE = "com.hurricane.preference.category";
    public static final String INTEREST_NAME = "name";
    public static final String INTEREST_CODE = "code";

    public static final String INTEREST_ICON = "icon";
    public static final String INTEREST_TYPE = "type";
    public static final String INTEREST_SUGGEST = "suggest";
    public static final String PREF_KEY_USER_CATEGORIES = "user_categories";
    public static final String JSON_TAG_INTEREST = "interests";
    public static final String PREF_KEY_USER_ATTACHED_CATEGORIES = "user_attached_categories";

    /* Interest Groups */

    public static List<InterestGroup> getDefaultCategories() {
        // A new list is created on each call, so a caller can change the returned groups without
        // affecting later calls. Groups are added in display order: Essentials (7 entries), Food &
        // More (5), Things to Do (8), Popular Brands (20).
        final List<InterestGroup> categories = new ArrayList<InterestGroup>();

        // Group Essentials
        InterestGroup groupEssentials = new InterestGroup();
        // Each setInterest call below passes one Interest, built with type, display name, code and
        // a trailing null.
        groupEssentials.setName("Essentials");

        groupEssentials.setInterest(new Interest("categorie", "Gas", "ACC", null));
        groupEssentials.setInterest(new Interest("categorie", "ATM", "AAA", null));
        groupEssentials.setInterest(new Interest("categorie", "Restaurants", "AE", null));
        groupEssentials.setInterest(new Interest("categorie", "Airports", "AIRPORTS", null));
        groupEssentials.setInterest(new Interest("categorie", "Car Wash", "ACJ", null));
        groupEssentials.setInterest(new Interest("categorie", "Malls", "AKH", null));
        groupEssentials.setInterest(new Interest("categorie", "Churches", "AIU", null));

        // The group is added to the result only after its interests are set, and the same pattern
        // repeats for each of the four groups.
        categories.add(groupEssentials);

        /*Group: Food & More*/
        InterestGroup groupFood = new InterestGroup();
        groupFood.setName("Food & More");

        groupFood.setInterest(new Interest("categorie", "Fast Food", "AEF", null));
        groupFood.setInterest(new Interest("categorie", "Coffee", "AEE", null));
        groupFood.setInterest(new Interest("categorie", "Bars", "AEC", null));
        groupFood.setInterest(new Interest("categorie", "Pizza", "AEK", null));
        groupFood.setInterest(new Interest("categorie", "Sushi", "AEOC", null));

        categories.add(groupFood);

        /*Group: Things to Do*/
        InterestGroup groupActives = new InterestGroup();
        groupActives.setName("Things to Do");

        groupActives.setInterest(new Interest("categorie", "Shopping", "AK", null));
        groupActives.setInterest(new Interest("categorie", "Golf Courses", "ABD", null));
        groupActives.setInterest(new Interest("categorie", "Hotels & Motels", "AHC", null));
        groupActives.setInterest(new Interest("categorie", "Casinos", "ABB", null));
        groupActives.setInterest(new Interest("categorie", "Hospitals", "ANB", null));
        // This constructor call is wrapped across two lines; its argument order matches the other
        // entries.
        groupActives.setInterest(new Interest("categorie", "Parks & Amusement Parks", "ABN",
                null));
        groupActives.setInterest(new Interest("categorie", "Post Offices", "AFD", null));
        groupActives.setInterest(new Interest("categorie", "Pharmacies", "ANC", null));

        categories.add(groupActives);

        /*Group: Brand*/
        InterestGroup groupBrand = new InterestGroup();
        groupBrand.setName("Popular Brands");

        // Brand entries carry null where category entries carry a code, so anything reading that
        // value from a brand interest receives null.
        groupBrand.setInterest(new Interest("brand", "Wal-Mart", null, null));
        groupBrand.setInterest(new Interest("brand", "Starbucks", null, null));
        groupBrand.setInterest(new Interest("brand", "McDonalds", null, null));
        groupBrand.setInterest(new Interest("brand", "Home Depot", null, null));
        groupBrand.setInterest(new Interest("brand", "Target", null, null));
        groupBrand.setInterest(new Interest("brand", "Bank of America", null, null));
        groupBrand.setInterest(new Interest("brand", "Walgreens", null, null));
        groupBrand.setInterest(new Interest("brand", "Lowes", null, null));
        groupBrand.setInterest(new Interest("brand", "Marriott", null, null));
        groupBrand.setInterest(new Interest("brand", "Costco", null, null));
        groupBrand.setInterest(new Interest("brand", "Wendy's", null, null));
        groupBrand.setInterest(new Interest("brand", "Kohl's", null, null));
        groupBrand.setInterest(new Interest("brand", "Verizon Wireless", null, null));
        groupBrand.setInterest(new Interest("brand", "UPS", null, null));
        groupBrand.setInterest(new Interest("brand", "FedEx", null, null));
        groupBrand.setInterest(new Interest("brand", "Barnes & Noble", null, null));
        groupBrand.setInterest(new Interest("brand", "Bed Bath & Beyond", null, null));
        groupBrand.setInterest(new Interest("brand", "Burger King", null, null));
        groupBrand.setInterest(new Interest("brand", "Holiday Inn", null, null));
        groupBrand.setInterest(new Interest("brand", "Subway", null, null));

        // Popular Brands is the last of the four groups.
        categories.add(groupBrand);

        return categories;
    }

    /**
     * Returns five starter interests in a fixed order: Restaurants, Coffee, Gas, ATM, then Movies.
     */
    public static Interest[] getDefaultUserInterests() {
        List<Interest> interests = new ArrayList<Interest>();
        // The list was created on the line above and is still empty, so these five entries are
        // added on every call.
        if (interests.size() == 0) {
            // The four category entries repeat the name and code pairs used in the Essentials and
            // Food & More groups, for example Restaurants with "AE" and Coffee with "AEE".
            interests.add(new Interest("categorie", "Restaurants", "AE", null));
            interests.add(new Interest("categorie", "Coffee", "AEE", null));
            interests.add(new Interest("categorie", "Gas", "ACC", null));
            interests.add(new Interest("categorie", "ATM","AAA", null));
            // The movie entry uses "movie" both as its type and in the code position, unlike the
            // category entries.
            interests.add(new Interest("movie", "Movies","movie", null));
        }

        // Passing a zero-length array makes toArray allocate a new Interest array sized to the
        // list, here five elements.
        return interests.toArray(new Interest[0]);
    }

}
