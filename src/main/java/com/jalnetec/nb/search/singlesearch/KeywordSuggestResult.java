/*
 * Pairs a non-null keyword with the suggest matches found for it, kept in the order addMatch
 * received them and read back by index.
 */
package com.jalnetec.nb.search.singlesearch;

import java.util.Vector;

public class KeywordSuggestResult {
    private String keyword;
    private Vector suggestMatches = new Vector();

    public KeywordSuggestResult(String keyword) {
        if (keyword == null) {
            throw new IllegalArgumentException("keyword parameter is null");
        }
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void addMatch(SuggestMatch sm) {
        suggestMatches.addElement(sm);
    }

    public int getResultCount() {
        return suggestMatches.size();
    }

    /**
     * Valid indexes run from 0 to getResultCount() minus one; others throw
     * ArrayIndexOutOfBoundsException.
     */
    public SuggestMatch getMatch(int index) {
        return (SuggestMatch) suggestMatches.elementAt(index);
    }
}
