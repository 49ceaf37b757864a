package com.evridor.search.ui.widget.explore;

import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.widget.Widget;

/**
 * Widget driven by a CategorySearchControl. It shows progress while a category search runs and
 * then receives the resulting quick searches.
 */
public interface CategorySearchWidget extends Widget<CategorySearchControl> {
	public void showProgressWheel();

	public void dismissProgressWheel();

	/**
	 * Called when a search by category has obtained a result.
	 * 
	 * @param searches
	 *            the search result.
	 */
	void onSuggestionSearchComplete(QuickSearch[] searches);

}
