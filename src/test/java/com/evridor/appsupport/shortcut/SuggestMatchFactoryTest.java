/*
 * Checks that SuggestMatchFactory.buildSuggestMatch puts the given search filter into the match it
 * builds. The filter keeps both key-value pairs and its result style, and the match reports type 5
 * and is both default and non-deletable.
 */
package com.evridor.appsupport.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evridor.common.data.SearchFilter;
import com.evridor.common.data.SuggestMatch;

import org.junit.Test;

public class SuggestMatchFactoryTest {

    @Test
    public void shortcutKeepsItsFilter() {
        SearchFilter filter = new SearchFilter();
        filter.addKeyValuePair("category", "XE");
        filter.addKeyValuePair("isDefault", "true");
        filter.setResultStyle("interest");

        SuggestMatch match = SuggestMatchFactory.buildSuggestMatch("category", "Coffee", "coffee",
                null, filter, true);

        SearchFilter back = match.getSearchFilter();
        // Both pairs come back, the isDefault pair included, so the count is 2.
        assertEquals(2, back.getFilterCount());
        assertEquals("XE", back.getValue("category"));
        assertEquals("interest", back.getResultStyle());
        assertEquals(5, match.getMatchType());
        assertTrue(match.isDefault());
        assertTrue(match.isNonDeletable());
    }
}
