/*
 * Wraps a SuggestionList as a named group of quick-search buttons, taking its name from that list
 * and building one QuickSearch per suggest match on request.
 */
package com.evridor.search.ui.model;

import com.evridor.common.data.SuggestionList;

import java.util.ArrayList;
import java.util.List;

public class QuickSearchGroup {

    private String  name;
	private List<QuickSearch> quickSearchList = new ArrayList<QuickSearch>();
	private SuggestionList suggestionList;

	public QuickSearchGroup(SuggestionList suggestionList) {
		setSuggestionList(suggestionList);
	}
	
	public String getName() {
        return name;
    }
	
	/**
	 * The same list object is cleared and refilled on every call, so a list returned earlier
	 * changes too; entries follow match indexes 0 to getResultCount()-1.
	 */
	public List<QuickSearch> getQuickSearchList() {
		if (suggestionList == null) return null;
		quickSearchList.clear();
		for(int i =0;i< suggestionList.getResultCount();i++) {
			quickSearchList.add(new QuickSearch(suggestionList.getSuggestMatch(i)));
		}
		return quickSearchList;
	}

	public SuggestionList getSuggestionList() {
        return suggestionList;
    }

	public void setSuggestionList(SuggestionList suggestionList) {
	    this.suggestionList = suggestionList;
	    this.name = suggestionList.getName();
    }
}
