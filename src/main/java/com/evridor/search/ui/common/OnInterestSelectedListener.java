package com.evridor.search.ui.common;

import com.evridor.search.ui.model.Interest;
import com.evridor.search.ui.model.QuickSearch;

/**
 * The interface handles the result of a user selection of Interest or QuickSearch.
 */
public interface OnInterestSelectedListener {

    /**
     * A callback method to notify when a QuickSearch selected.
     */
    void onQuickSearchSelected(QuickSearch[] quickSearchSelected);

    /**
     * A callback method to notify when a Interest selected.
     */
    void onInterestSelected(Interest[] interestSelected);

}
