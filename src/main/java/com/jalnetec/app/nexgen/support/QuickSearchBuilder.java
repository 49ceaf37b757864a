/*
 * Turns a table of explore-screen entries into QuickSearch items: each valid row becomes a
 * SuggestMatch via SuggestMatchFactory, paired with a SearchFilter tagged for the explore screen,
 * and a second pass wraps each match in a QuickSearch, keeping row order.
 */
package com.jalnetec.app.nexgen.support;

import com.evridor.appsupport.shortcut.SuggestMatchFactory;
import com.evridor.common.data.SearchFilter;
import com.evridor.common.data.SuggestMatch;
import com.evridor.search.ui.model.QuickSearch;
import com.jalnetec.app.nexgen.resources.AppContext;

import java.util.ArrayList;
import java.util.List;

public class QuickSearchBuilder {

    /**
     * The filter is built from externalListName alone, plus the fixed source tag and result style.
     */
    private static SearchFilter createExploreFilter(String className, String displayText, String externalListName) {
        SearchFilter filter = new SearchFilter();
        filter.addKeyValuePair("category", externalListName);
        filter.addKeyValuePair("source", "explore-screen");
        filter.setResultStyle("interest");
        return filter;
    }

    public static List<QuickSearch> buildQuickSearches(Object[][] searchList) {
        List<SuggestMatch> suggestMatches = new ArrayList<SuggestMatch>();
        for (Object[] searchData : searchList) {
            // Rows that are null or not exactly five long are skipped silently; a valid row holds
            // class name, an Integer resource id for the localized name, display value, list name
            // and map-overlay flag, and a value of another type throws ClassCastException.
            if (searchData != null && searchData.length == 5) {
                String className = (String) searchData[0];
                String displayText = AppContext.getInstance().getLocalizedName((Integer) searchData[1]);
                String displayValue = (String) searchData[2];
                String externalListName = (String) searchData[3];
                Boolean hasMapOverlay = (Boolean) searchData[4];

                SuggestMatch tempSuggestMatch = SuggestMatchFactory.buildSuggestMatch(className, displayText,
                                displayValue, externalListName, createExploreFilter(className, displayText, externalListName),
                                hasMapOverlay);
                suggestMatches.add(tempSuggestMatch);
            }
        }

        List<QuickSearch> searchItems = new ArrayList<QuickSearch>();
        for (SuggestMatch suggestMatch : suggestMatches) {
            QuickSearch explore = new QuickSearch(suggestMatch);
            searchItems.add(explore);
        }

        return searchItems;
    }

}
