package com.jalnetec.nb.search.singlesearch;

import java.util.Vector;

/**
 * Returned by SuggestSearchListener.onSuggestResult()
 * 
 */
public class SingleSearchResult {
    /**
     * Lists keep the order they were added in.
     */
    private Vector<SuggestionList> suggestionLists = new Vector<SuggestionList>();

    /**
     * Add a new list to all the lists stored in this instance.
     * 
     * @param list to be added
     */
    public void addList(SuggestionList list) {
        suggestionLists.addElement(list);
    }

    /**
     * 
     * @return number of lists that this returned result have
     */
    public int getResultCount() {
        return suggestionLists.size();
    }

    /**
     * @param index in the returned result instance
     * @return the list at the specified index in this Result
     */
    public SuggestionList getList(int index) {
        // index must be below getResultCount(); elementAt throws ArrayIndexOutOfBoundsException
        // otherwise.
        return suggestionLists.elementAt(index);
    }
}
