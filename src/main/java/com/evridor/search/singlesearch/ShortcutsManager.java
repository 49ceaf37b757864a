/*
 * Stores and serves the user's search shortcuts and grouped suggestion lists, keeping each as a
 * Java-serialized payload in a table managed by the helper built from the context. Saving replaces
 * a table's entries with one payload, and loading reads the last entry returned. Absent or
 * unreadable data falls back to an empty shortcut list or to a built-in set of suggestion lists.
 * Each built-in entry is a SuggestMatch whose filter bytes come from serializeFilter, a compact
 * key/value encoding that is separate from the object serialization. Shortcut reads drop entries
 * with an icon id starting with "DD" unless the feature manager reports the display feature as
 * supported.
 */
package com.evridor.search.singlesearch;

import com.evridor.common.FeatureManager;
import com.evridor.common.LTKContext;
import com.evridor.common.data.Pair;
import com.evridor.common.data.SearchFilter;
import com.evridor.common.data.SuggestMatch;
import com.evridor.common.data.SuggestionList;
import com.evridor.common.internal.NBIContextImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import evridor.sdk.ShortcutsDbHelper;
import evridor.sdk.TileData;

public class ShortcutsManager {
    /**
     * Deal category codes. Each is both the key and the icon id of an entry in getCategoryMap, and
     * all share the "DD" prefix that getShortcutList filters on.
     */
    public static final String CATEGORY_LOCAL_DEALS = "DD";
    public static final String CATEGORY_RESTAURANTS_DEALS = "DDA";
    public static final String CATEGORY_SHOPPING_DEALS = "DDB";
    public static final String CATEGORY_EVENTS_AND_ATTRACTIONS_DEALS = "DDC";
    public static final String CATEGORY_TRAVEL_DEALS = "DDD";
    public static final String CATEGORY_SERVICES_DEALS = "DDE";
    
    /**
     * Reads and replaces payload rows in the "shortcutsTable" and "suggestionListTable" tables.
     */
    private ShortcutsDbHelper store;
    private LTKContext context;

    /**
     * The context's internal object must be an NBIContextImpl, or the cast throws
     * ClassCastException. The context is kept for the feature check in getShortcutList.
     */
    public ShortcutsManager(LTKContext ltkContext) {
        context=ltkContext;
        NBIContextImpl contextImpl = (NBIContextImpl)context.getInternalObject();
        store = new ShortcutsDbHelper(contextImpl.getContext());
    }
    
    /*
     * internals
     */
    private SuggestMatch buildShortcutMatch(String resultType, String name, String iconId, String category, String checkinId) {
        SearchFilter sf = new SearchFilter();
        // Packs three fields into one value, e.g. type=category|brand=Walgreens|code=XKK for
        // result type "category", check-in id "Walgreens" and category "XKK".
        sf.addKeyValuePair("search-result-id", "type="+resultType+"|brand="+checkinId+"|code="+category);
        sf.addKeyValuePair("source", "explore-screen");
        sf.setResultStyle("interest");
        // The filter is kept as bytes from serializeFilter: a count of 2, the two pairs, then the
        // result style.
        byte[] filterIdBytes = serializeFilter(sf);
        ArrayList<String> iconIds = new ArrayList<String>();
        iconIds.add(iconId);
        return new SuggestMatch(0.0f, name, null, null, resultType, filterIdBytes, iconIds);
    }
    
    /**
     * Builds a category entry with isDefault written as "false".
     */
    private SuggestMatch buildCategoryMatch(String resultType, String name, String iconId, String category, boolean systemItem) {
        return buildCategoryMatchWithDefault(resultType, name, iconId, category, systemItem, false);
    }
    
    /**
     * Builds a category entry whose filter holds three pairs (category set to the icon id, source,
     * isDefault) and the result style "interest". systemItem sets the non-deletable flag, which
     * getCategoryMap sets on every deal entry.
     */
    private SuggestMatch buildCategoryMatchWithDefault(String resultType, String name, String iconId, String category, boolean systemItem, boolean isDefault) {
        SearchFilter sf = new SearchFilter();
        sf.addKeyValuePair("category", iconId);
        sf.addKeyValuePair("source", "explore-screen");
        sf.addKeyValuePair("isDefault", Boolean.toString(isDefault));
        sf.setResultStyle("interest");
        byte[] filterIdBytes = serializeFilter(sf);
        ArrayList<String> iconIds = new ArrayList<String>();
        iconIds.add(iconId);
        SuggestMatch sm = new SuggestMatch(0.0f, name, "", "", resultType, filterIdBytes, iconIds);
        sm.setNonDeletable(systemItem);
        return sm;
    }
    
    /**
     * Reads a Java-serialized list of suggestion lists. Any failure, including corrupt bytes or a
     * top-level object that is not a List, yields null, and getSuggestionLists treats null as a
     * signal to clear the stored data. The element type is not checked by the cast.
     */
    @SuppressWarnings("unchecked")
    private List<SuggestionList> deserializeSuggestionLists(byte[] payload, List<SuggestionList> defaultValue) {
        ByteArrayInputStream bstream = new ByteArrayInputStream(payload);
        DataInputStream dstream = new DataInputStream(bstream);
        try {
            ObjectInputStream ostream = new ObjectInputStream(dstream);
            return (List<SuggestionList>) ostream.readObject();
        } catch (Exception e) {
            return null;
        }
    }
       
    /**
     * Stores the list as the table's only payload. When serialization fails nothing is written, so
     * the previous shortcuts remain.
     */
    private void saveShortcutList(ShortcutList list) {
        byte[] payload = serialize(list);
        if (payload == null)
            return;
        store.replaceEntries(payload, "shortcutsTable");
    }
    
    /**
     * If reading fails, this prints the stack trace and returns an empty list rather than null. A
     * payload that decodes to null or to a list with no items also comes back as a fresh empty
     * list.
     */
    private ShortcutList deserializeShortcutList(byte[] payload) {
        ByteArrayInputStream bstream = new ByteArrayInputStream(payload);
        DataInputStream dstream = new DataInputStream(bstream);
        ShortcutList list = null;
        try {
            ObjectInputStream ostream = new ObjectInputStream(dstream);
            list = (ShortcutList) ostream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return new ShortcutList();
        }
        
        if (list == null || list.getResultCount() == 0) {
            return emptyShortcutList();
        }
        
        return list;
        
    }
    
    /**
     * Java-serializes an object to bytes. It returns null on IOException, for example
     * NotSerializableException when an object in the graph is not Serializable.
     */
    private byte[] serialize(Object item) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream dstream = new DataOutputStream(stream);
        ObjectOutputStream ostream;
        try {
            ostream = new ObjectOutputStream(dstream);
            ostream.writeObject(item);
        } catch (IOException e) {
            return null;
        }        
        return stream.toByteArray();
    }
    
    /**
     * Built-in lists used when nothing readable is stored: four groups with 9, 5, 6 and 19
     * entries. All entries are rebuilt on every call.
     */
    private List<SuggestionList> defaultSuggestionLists() {
        ArrayList<SuggestionList> result = new ArrayList<SuggestionList>();
        
        List<SuggestMatch> essentials = new ArrayList<SuggestMatch>();
        essentials.add(buildCategoryMatch("category", "Hotels & Motels", "AHC", "XHC,XHA,XHF", false));
        essentials.add(buildCategoryMatch("category", "Gas Stations", "ACC", "XCF", false));
        essentials.add(buildCategoryMatch("category", "Airports", "ALA", "XLB", false));
        essentials.add(buildCategoryMatch("category", "Car Wash", "ACJ", "XCE", false));
        essentials.add(buildCategoryMatch("category", "Pharmacy", "ANC", "XKK", false));
        essentials.add(buildCategoryMatch("category", "Post Office", "AFD", "XDC", false));
        essentials.add(buildCategoryMatch("category", "Grocery Stores", "AKD", "XKH", false));
        essentials.add(buildCategoryMatch("category", "ATMs", "AAA", "XAA", false));
        essentials.add(buildCategoryMatch("category", "Hospitals", "ANB", "XGE", false));
        result.add(new SuggestionList("Essentials", essentials));

        List<SuggestMatch> foodAndMore = new ArrayList<SuggestMatch>();
        foodAndMore.add(buildCategoryMatch("category", "Pizza", "AEK", "XEACO", false));
        foodAndMore.add(buildCategoryMatch("category", "Coffee Shops", "AEE", "XEABM", false));
        foodAndMore.add(buildCategoryMatch("category", "Restaurants & Bars", "AE", "XE", false));
        foodAndMore.add(buildCategoryMatch("category", "Fast Food", "AEF", "XEAAJ", false));
        foodAndMore.add(buildCategoryMatch("category", "Sushi", "AEOC", "XEACD", false));
        result.add(new SuggestionList("Food & More", foodAndMore));
        
        List<SuggestMatch> thingsToDo = new ArrayList<SuggestMatch>();
        thingsToDo.add(buildCategoryMatch("category", "Malls", "AKH", "XKS", false));
        thingsToDo.add(buildCategoryMatch("category", "Shopping", "AK", "XKD,XKS,XKT", false));
        thingsToDo.add(buildCategoryMatch("category", "Parks", "ABP", "XBL", false));
        thingsToDo.add(buildCategoryMatch("category", "Casinos", "ABB", "XBD", false));
        thingsToDo.add(buildCategoryMatch("category", "Churches", "AIU", "XJA", false));
        thingsToDo.add(buildCategoryMatch("category", "Golf Courses", "ABD", "XBG", false));
        result.add(new SuggestionList("Things to Do", thingsToDo));

        List<SuggestMatch> popularBrands = new ArrayList<SuggestMatch>();
        // Brand entries use buildShortcutMatch. The last argument becomes the brand field and may
        // hold several names joined by "::".
        popularBrands.add(buildShortcutMatch("category", "Walmart", "B0001", "XKU,XKT,XKK,XKL,XKR,XKD,XKF,XKH,XKI", "Walmart"));
        popularBrands.add(buildShortcutMatch("category", "Starbucks", "B0002", "XE,XEABM,XKF", "Starbucks"));
        popularBrands.add(buildShortcutMatch("category", "McDonald's", "B0003", "XEACA,XEAAA,XEAAJ,XE", "McDonald's::Mc Donald's"));
        popularBrands.add(buildShortcutMatch("category", "The Home Depot", "B0004", "XKR,XKI", "The Home Depot"));
        popularBrands.add(buildShortcutMatch("category", "Target", "B0005", "XKU,XKT,XKL,XKD,XKH", "Target"));
        popularBrands.add(buildShortcutMatch("category", "Bank of America", "B0007", "XAB,XAA", "Bank of America::Bank Of America"));
        popularBrands.add(buildShortcutMatch("category", "Walgreens", "B0006", "XKK", "Walgreens"));
        popularBrands.add(buildShortcutMatch("category", "Lowe's", "B0011", "XKR,XKG,XKI", "Lowe's::Lowe's Home Improvement"));
        popularBrands.add(buildShortcutMatch("category", "Marriott", "B0015", "XHC,XEABI", "Marriott"));
        popularBrands.add(buildShortcutMatch("category", "Costco", "B0016", "XECAC,XKZ,XKX,XKV,XKU,XKT,XEABC,XCF,XCH,XKK,XKL,XKC,XKD,XKG,XKH", "Costco"));
        popularBrands.add(buildShortcutMatch("category", "Kohl's", "poi", "XKL,XKD,XKV,XKT", "Kohl's"));
        popularBrands.add(buildShortcutMatch("category", "Verizon", "poi", "XKL", "Verizon"));
        popularBrands.add(buildShortcutMatch("category", "UPS Store", "poi", "XDA,XKX,XDB,XDC,XKL,XD-UPS Store", "UPS Store::Ups Store"));
        popularBrands.add(buildShortcutMatch("category", "FedEx", "poi", "XKL,XD,XDA,XDB,XKX", "FedEx::Fedex Office Print & Ship Ctr"));
        popularBrands.add(buildShortcutMatch("category", "Barnes & Noble", "B0038", "XKB", "Barnes & Noble::Barnes & Noble Booksellers"));
        popularBrands.add(buildShortcutMatch("category", "Bed Bath & Beyond", "B0050", "XKV,XKU,XKI", "Bed Bath & Beyond"));
        popularBrands.add(buildShortcutMatch("category", "Burger King", "B0010", "XEACA,XEAAA,XEAAJ,XE", "Burger King::BURGER KING"));
        popularBrands.add(buildShortcutMatch("category", "Holiday Inn", "B0008", "XEABI,XHC", "Holiday Inn"));
        popularBrands.add(buildShortcutMatch("category", "Subway", "B0012", "XEAAJ,XEABC,XE", "Subway::SUBWAY"));
        
        result.add(new SuggestionList("Popular Brands", popularBrands));
        
        return result;
    }
    
    /**
     * Uses only the last row returned from "shortcutsTable". With no rows, the result is an empty
     * list. A null result clears the stored shortcuts before falling back to an empty list.
     */
    private ShortcutList loadShortcutList() {
        ShortcutList shortcutList = emptyShortcutList();
        List<TileData> payloads = store.readEntries("shortcutsTable");
        int numPayload = payloads.size();
        if (numPayload > 0) {
            byte[] payload = payloads.get(numPayload - 1).getPayload();
            // verify if we can deserialize
            shortcutList = deserializeShortcutList(payload);
            if (shortcutList == null) {
                // throw away current shortcut data
                store.clearShortcuts();
                shortcutList = emptyShortcutList();
            }
        }
        return shortcutList;
    }
    
    private ShortcutList emptyShortcutList() {
        return new ShortcutList(); 
    }
    
    /**
     * Creates fresh entries on each call, keyed by the six deal codes. Each entry uses its code as
     * the icon id, is marked non-deletable and has isDefault "true". HashMap iteration order is
     * unspecified.
     */
    private Map<String, SuggestMatch> buildCategoryMap() {
        Map<String, SuggestMatch> categoriesMap = new HashMap<String, SuggestMatch>();        
        categoriesMap.put(CATEGORY_LOCAL_DEALS, buildCategoryMatchWithDefault("category", "Local Deals", CATEGORY_LOCAL_DEALS, CATEGORY_LOCAL_DEALS, true, true));
        categoriesMap.put(CATEGORY_RESTAURANTS_DEALS, buildCategoryMatchWithDefault("category", "Dining", CATEGORY_RESTAURANTS_DEALS, CATEGORY_RESTAURANTS_DEALS, true, true));
        categoriesMap.put(CATEGORY_SHOPPING_DEALS, buildCategoryMatchWithDefault("category", "Shopping", CATEGORY_SHOPPING_DEALS, CATEGORY_SHOPPING_DEALS, true, true));
        categoriesMap.put(CATEGORY_EVENTS_AND_ATTRACTIONS_DEALS, buildCategoryMatchWithDefault("category", "Attractions", CATEGORY_EVENTS_AND_ATTRACTIONS_DEALS, CATEGORY_EVENTS_AND_ATTRACTIONS_DEALS, true, true));
        categoriesMap.put(CATEGORY_TRAVEL_DEALS, buildCategoryMatchWithDefault("category", "Travel", CATEGORY_TRAVEL_DEALS, CATEGORY_TRAVEL_DEALS, true, true));
        categoriesMap.put(CATEGORY_SERVICES_DEALS, buildCategoryMatchWithDefault("category", "Services", CATEGORY_SERVICES_DEALS, CATEGORY_SERVICES_DEALS, true, true));

        return categoriesMap;
        
    }
    
    /**
     * Layout: a 4-byte count, then the key and value of each pair as length-prefixed modified
     * UTF-8 strings, then the result style. writeUTF throws NullPointerException on a null string
     * and UTFDataFormatException on a string that encodes to more than 65535 bytes. IOExceptions
     * are rethrown unchecked.
     */
    byte[] serializeFilter(SearchFilter filter) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream dstream = new DataOutputStream(stream);
        
        try {
            int filterCount = filter.getFilterCount();
            dstream.writeInt(filterCount);
            
            for (int i = 0; i < filterCount; i++) {
                Pair pair = filter.getSearchPair(i);
                dstream.writeUTF(pair.getKey());
                dstream.writeUTF(pair.getValue());
            }
              
            dstream.writeUTF(filter.getResultStyle());
                

            return stream.toByteArray();
        } catch (IOException e1) {
            throw new RuntimeException(e1);
        }
    }
    
    /*
     * public api
     */
    public Map<String, SuggestMatch> getCategoryMap() {
        // Returns a newly built map each time, so callers may change it without affecting later
        // calls.
        return buildCategoryMap();
    }

    /*
     * Returns the saved shortcuts; deal shortcuts are left out when the feature is not supported
     */
    public List<SuggestMatch> getShortcutList() {
        // The cast holds because the list comes from ShortcutList's ArrayList field. The list is
        // freshly loaded, so removing from it below changes nothing stored.
        ArrayList<SuggestMatch> shortcuts = (ArrayList<SuggestMatch>)loadShortcutList().getSuggestMatchs();
        FeatureManager featureManager = FeatureManager.getFeatureManager(context);
        boolean supported =featureManager.isSupported(FeatureManager.FeatureCode.FEATURE_CODE_ENT_DISPLAY);
        
        if (!supported) {
            // When an entry is removed, i is stepped back so the entry that slides into its slot
            // is also checked. For example, if index 2 is removed, i becomes 1 and then 2 again on
            // the next pass. The inner break stops scanning the removed entry's icon ids.
            for (int i = 0; i < shortcuts.size(); i++){
                if (shortcuts.get(i).getIconIds()!= null) {
                    for (String iconId : shortcuts.get(i).getIconIds()){
                       if(iconId.startsWith("DD")){
                           shortcuts.remove(i);
                           i--;
                           break;
                       }    
                    }
                }
            }
        }
        return shortcuts;
    }

    /**
     * Falls back to the built-in lists when the table has no rows or its last row cannot be read.
     * In the unreadable case, the stored suggestions are cleared first. A saved empty list is
     * returned as is, not replaced by defaults.
     */
    public List<SuggestionList> getSuggestionLists() {
        List<SuggestionList> categories = new ArrayList<SuggestionList>();
        List<TileData> payloads = store.readEntries("suggestionListTable");
        int numPayload = payloads.size();
        if (numPayload > 0) {
            byte[] payload = payloads.get(numPayload - 1).getPayload();
            // verify if we can deserialize
            categories = deserializeSuggestionLists(payload, categories);
            if (categories == null) {
                // throw away current suggestion list data
                store.clearSuggestions();
                categories = defaultSuggestionLists();
            }
        } else {
            categories = defaultSuggestionLists();
        }
        
        return categories;
    }
    
    public void removeAllShortcuts() {
        // After this, loadShortcutList finds no rows and getShortcutList returns an empty list.
        store.clearShortcuts();
    }

    /**
     * Replaces the stored suggestion lists with one payload. If any part of the lists is not
     * Serializable, serialize returns null and the stored data stays unchanged.
     */
    public void saveSuggestionLists(List<SuggestionList> lists) {
        byte[] payload = serialize(lists);
        if (payload == null)
            return;
        store.replaceEntries(payload, "suggestionListTable");
    }

    /**
     * Replaces the stored shortcuts with the given items in order, keeping only the first of any
     * equal items. An empty input stores an empty list, and a null input throws
     * NullPointerException in the loop.
     */
    public void updateShortcutList(List<SuggestMatch> items) {
        ShortcutList list = new ShortcutList();
        
        for (SuggestMatch item : items) {
            list.addShortCut(item);
        }
        saveShortcutList(list);
    }

}
