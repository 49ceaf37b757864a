package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.search.singlesearch.SuggestMatchInfo;

/**
 * Represents a related suggestion information.
 * A suggestion is a short string and most likely a search keyword.
 * Related suggestions will be returned from proximity match results.
 */
public class RelatedSearch implements LTKObject {

	SuggestMatchInfo nativeSearch;

	/**
	 * Wraps the given SuggestMatchInfo, and any other type fails with ClassCastException.
	 */
	public RelatedSearch(Object jccObj){
		nativeSearch = (SuggestMatchInfo) jccObj;
	}
	
	/* (non-Javadoc)
	 * @see com.evridor.common.LTKObject#getInternalObject()
	 */
	public Object getInternalObject() {
		return nativeSearch;
	}
	
	/**
	 * Get the first line of the suggestion.
	 * 
	 * @return The first line of the suggestion.
	 */
	public String getLine1(){
		return nativeSearch.getLine1();
	}
	
	/**
	 * Get the search filter of the suggestion.
	 * 
	 * @return The search filter of the suggestion, or null if it cannot be created.
	 */
	public SearchFilter getSearchFilter(){
		SearchFilter searchFilter;
		
		// Any exception while building the filter, including a null native filter, makes this
		// return null instead of throwing.
		try{
			searchFilter = new SearchFilter(nativeSearch.getSearchFilter());
		}catch(java.lang.Exception ex){
			searchFilter = null;
		}
		
		return searchFilter;
	}
}
