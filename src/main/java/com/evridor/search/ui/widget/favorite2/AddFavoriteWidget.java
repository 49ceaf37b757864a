/*
 * Widget contract for the add-favorite screen: its control is an AddFavoriteControl, and it
 * exposes the embedded recents and suggestion box views.
 */
package com.evridor.search.ui.widget.favorite2;

import com.evridor.search.ui.widget.Widget;
import com.evridor.search.ui.widget.recent2.RecentsView;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;

public interface AddFavoriteWidget extends Widget<AddFavoriteControl> {
    RecentsView getRecentsView();

    SuggestionBoxView getSuggestionBoxView();
}
